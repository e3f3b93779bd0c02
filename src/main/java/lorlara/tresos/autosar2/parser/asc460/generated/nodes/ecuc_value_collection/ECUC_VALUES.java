package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_value_collection.ecuc_values.ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL;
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

/**
 * Automatically generated reader.
 */
@Customized
public class ECUC_VALUES
   implements IGenericReader
{
   /**
    * Singleton instance.
    */
   public static final ECUC_VALUES INSTANCE = new ECUC_VALUES();

   /**
    * Tag name.
    */
   public static final String TAG = "ECUC-VALUES";

   /**
    * Node class.
    */
   public static final Class<? extends INode> CLASS = ListDataNode.class;

   /**
    * Node type.
    */
   public static final String TYPE = "";

   /**
    * Protected constructor for this singleton class.
    */
   protected ECUC_VALUES()
   {
      // nothing to do
   }

   /**
    * Returns and writes all available elements for this location.
    * @param parent the parent node
    * @param options the writer options
    * @param status operation status
    * @return the content to be written, <code>null</code> if not applicable or in case of error
    */
   public static Content write(final INode parent, WriterOptions options, OperationStatus status)
   {
      // Stays null until a non-empty entry is found, so a parent with nothing to write yields null
      // rather than an empty element.
      Content content = null;
      final List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk()) {
         return null;
      }
      for (final INode node : nodes) {
         Content entry = doWrite(node, options, status);
         if (!status.isOk()) {
            return null;
         }
         if ((entry != null) && !entry.isEmpty()) {
            if (content == null) {
               content = new Content();
            }
            content.add(entry);
         }
      }
      // The schema allows at most one ECUC-VALUES element per parent; a second matching child is
      // reported as an error and nothing is written.
      if ((content != null) && (content.length() > 1)) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }
      return content;
   }

   /**
    * Gets all nodes from parent.
    * @param parent the parent
    * @param options the writer options
    * @param status the operation status
    * @return the children
    */
   static public List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status)
   {
      final List<INode> children = new ArrayList<INode>();
      // Unlike ECU_EXTRACT_REF, this does not descend into list children: only direct children of
      // the parent are candidates.
      for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
         if (!status.isOk()) {
            return children;
         }
         if (shallWrite(child, options, status)) {
            children.add(child);
         }
         if (!status.isOk()) {
            return children;
         }
      }
      return children;
   }

   /**
    * Tests if a node should be written.
    * @param node the node
    * @param options the writer options
    * @param status the operations status
    * @return true if node should be written
    */
   static public boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
   {
      // Only list nodes whose type is exactly the empty TYPE match, so typed list nodes under the
      // same parent are not written here.
      if ((node instanceof ListDataNode) && TYPE.equals(node.getNodeType())) {
         return true;
      }
      return false;
   }

   /**
    * Returns and writes the single element.
    * @param node the element node
    * @param options the writer options
    * @param status the operation status
    * @return the content to be written
    */
   static public Content doWrite(final INode node, WriterOptions options, OperationStatus status)
   {
      // A negative index is passed to Content, the same value every reader here uses for elements
      // with no requested position.
      final int desiredIndex = -1;
      Content content = new Content(TAG, desiredIndex);
      // The element's only child content comes from the conditional module reference writer; if it
      // produces nothing the element is dropped.
      content.add(ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      // An element without any child content is returned as null so write() skips it.
      return content.isEmpty() ? null : content;
   }

   /**
    * Starts up this reader with an opening element.
    * @param xmlNode the opening element
    * @param options the parser options
    * @param status operation status
    * @return returns the reader for the child element
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // Child tags not in the map yield null, so only
      // ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL gets a reader.
      return s_children.get(xmlNode.getLocalName());
   }

   /**
    * Ends up this reader with a closing element and creates the node.
    * @param parser the parser instance
    * @param xmlNode the closing element
    * @param options the parser options
    * @param status operation status
    * @return returns the created node
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      INode ret = null;
      // The node name comes from the MODULE_REFS hook rather than a NAME attribute, so naming
      // follows that hook's rules.
      String name = MODULE_REFS.INSTANCE.getNodeName(xmlNode, options, status);
      if (!status.isOk()) {
         return null;
      }
      try {
         String type = xmlNode.getAttribute("TYPE");
         // Without a TYPE attribute the node gets the empty default type, which is what
         // shallWrite() checks for on writing, so read nodes are written back.
         if (type == null) {
            type = ECUC_VALUES.TYPE;
         }
         INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         // The ListDataNode class normally gives a node that is not an IValueNode, so the VALUE
         // branch only runs if the factory returns a value node.
         if (node instanceof IValueNode) {
            String value = null;
            if (xmlNode.hasAttribute("VALUE")) {
               value = xmlNode.getAttribute("VALUE");
            }
            if (value != null) {
               ((IValueNode) node).setValue(value, 1024, status);
               if (!status.isOk()) {
                  return null;
               }
            }
         }
         ret = node;
      } catch (InvalidOperationException ex) {
         // Factory failures are turned into status entries so the caller sees an error status and
         // a null result instead of an exception.
         status.addStatus(ex.getStatus());
         return null;
      }
      return ret;
   }
   
   /**
    * Returns all child readers.
    * @return a map with tagnames and readers of all child elements 
    */
   public Map<String, IGenericReader> getChildReaders()
   {
      // A copy is returned so callers cannot change the shared static map.
      return new HashMap<String, IGenericReader>(s_children);
   }

   /**
    * Child reader map.
    */
   final private static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

   /**
    * Static initializer to populate child reader map.
    */
   static {
      s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL", ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.INSTANCE);
   }
}
