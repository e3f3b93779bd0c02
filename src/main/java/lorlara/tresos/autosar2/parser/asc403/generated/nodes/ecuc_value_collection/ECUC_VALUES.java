/*
 * Converts between the ECUC-VALUES XML element and ListDataNode instances in the data model. On
 * writing, write gathers the parent's matching children through getNodesFromParent and shallWrite,
 * and renders each one with doWrite, which hands the nested content to the
 * ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL writer. On reading, startElement looks up child
 * tags in s_children, and endElement builds the node. Every step shares one OperationStatus and
 * stops with null or a partial result as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_value_collection.ecuc_values.ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_VALUES implements IGenericReader {

   public static final ECUC_VALUES INSTANCE = new ECUC_VALUES();

   public static final String TAG = "ECUC-VALUES"; //$NON-NLS-1$

   public static final Class<? extends INode> CLASS = ListDataNode.class;

   public static final String TYPE = ""; //$NON-NLS-1$

   protected ECUC_VALUES() {
      // enforce singleton-pattern
   }

   public static Content write(INode parent, WriterOptions options, OperationStatus status) {
      Content content = null;
      
      // The list is built before any output, so a status failure while filtering aborts the call
      // before anything is rendered.
      List<INode> nodes = ECUC_VALUES.getNodesFromParent(parent, options, status);
      if (!status.isOk())
         return null;
      for (INode node : nodes) {
         Content entry = ECUC_VALUES.doWrite(node, options, status);
         if (!status.isOk())
            return null;
         // Entries that render as null or empty are skipped, so a child with nothing to write does
         // not count toward the occurrence limit.
         if (entry != null && !entry.isEmpty()) {
            if (content == null)
               content = new Content();
            content.add(entry);
         }
      }
      // The element may occur only once; for example, two list children that both produce content
      // give a length of 2, which records a violation and returns null.
      if (content != null && content.length() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ECUC_VALUES.TAG, 1, parent));
         return null;
      }
      return content;
   }

   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      List<INode> children = new ArrayList<INode>();
      
  			// Only direct children are examined; list children are not searched recursively here.
  			for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
				if (!status.isOk())
					return children;
         if (ECUC_VALUES.shallWrite(child, options, status))
            children.add(child);
         if (!status.isOk())
            return children;
      }

      return children;
   }

   public static boolean shallWrite(INode node, WriterOptions options,
           OperationStatus status) {
      // A node qualifies only if it is a ListDataNode and its node type equals TYPE exactly.
      return (node instanceof ListDataNode && ECUC_VALUES.TYPE.equals(node.getNodeType()));
   }

   public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      Content content = new Content(ECUC_VALUES.TAG, -1);
      
      
      content.add(ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.write(node, options, status));
      if (!status.isOk())
         return null;
      
      
      // Returning null when the nested writer produced nothing lets write drop this node
      // altogether.
      return (content.isEmpty() ? null : content);
   }



   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // A child tag missing from s_children yields null from the map lookup.
      return s_children.get(xmlNode.getLocalName());
   }

   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	   Object ret = null;
      INode node;
      // The node name comes from the MODULE_REFS hook, not from a NAME attribute, and a failure
      // there stops the call before any node is created.
      String name = MODULE_REFS.INSTANCE.getNodeName(xmlNode, options, status);
      if (!status.isOk())
         return null;
      try {
         String type = xmlNode.getAttribute("TYPE"); //$NON-NLS-1$
         // A TYPE attribute overrides the default node type; when it is absent, TYPE is used.
         if (type == null)
            type = TYPE;
         node = ASDataModelFactory.INSTANCE.createNode(name, ECUC_VALUES.CLASS, type);
         if (node instanceof IValueNode) {
            String value = null;
            if (xmlNode.hasAttribute("VALUE")) //$NON-NLS-1$
               value = xmlNode.getAttribute("VALUE"); //$NON-NLS-1$

            // A value is set only when a VALUE attribute exists, and only on nodes the factory
            // returns as IValueNode.
            if (value != null) {
               ((IValueNode)node).setValue(value, 1024, status);
               if (!status.isOk())
                  return null;
            }
         }
      } catch (InvalidOperationException e) {
         // Factory or setValue failures are turned into status entries instead of being passed on
         // as exceptions.
         status.addStatus(e.getStatus());
         return null;
      }

      ret = node;
      return ret;
   }

   // children
   private static final Map<String, IGenericReader> s_children;
   static {
      s_children = new HashMap<String, IGenericReader>(2);
      
      s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL", ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.INSTANCE); //$NON-NLS-1$
   }

   public Map<String, IGenericReader> getChildReaders() {
      // A copy is returned, so callers cannot change the shared static dispatch map.
      return new HashMap<String, IGenericReader>(s_children);
   }

}
