/*
 * Reads and writes ECUC-TEXTUAL-PARAM-VALUE elements as VariableDataNode instances. For output,
 * write gathers nodes with getNodesFromParent, which filters through shallWrite, and turns each
 * one into an element with doWrite. For input, startElement and startAttribute serve readers from
 * two static maps filled once when the class loads, and endElement creates the node and stores the
 * VALUE attribute as read. The same-named hook class in the asc402 customizing package handles
 * node selection and the final object returned from endElement. All methods share one
 * OperationStatus and return null or a partial result once it fails.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_container_value.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_value.IS_AUTO_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc403.generated.values.ecuc_textual_param_value.VALUE;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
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
 * AUTOSAR class reader/writer for ECUC-TEXTUAL-PARAM-VALUE.
**/
@Customized
public class ECUC_TEXTUAL_PARAM_VALUE implements IGenericReader,
   IXSDAttributeContainer
{
   /**
    * Single shared reader for this element; the protected constructor keeps creation within this
    * package and subclasses.
    */
   public final static ECUC_TEXTUAL_PARAM_VALUE INSTANCE = new ECUC_TEXTUAL_PARAM_VALUE();

   protected ECUC_TEXTUAL_PARAM_VALUE()
   {
   }

   public static final String TAG = "ECUC-TEXTUAL-PARAM-VALUE";
   public static final Class<? extends INode> CLASS = VariableDataNode.class;
   /**
    * Node type used when reading finds no TYPE attribute; it is also passed to the hook's
    * shallWrite as the required type.
    */
   public static final String TYPE = "STRING";


   /**
    * Attribute readers by name; S and T are ignored through IGNORE_ELEMENT, and any other
    * attribute name gives null from startAttribute.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes =
      new HashMap<String, IXSDAttributeReader>(2); // number of XML attributes
   /**
    * Child readers by local element name; only lookups use it, so the order of entries below has
    * no effect on output.
    */
   private static final Map<String, IGenericReader> s_children;

   static {
      // set XML attributes specific for this reader/writer
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

      // set reader/writer instances for all child elements
      s_children = new HashMap<String, IGenericReader>(8);
      s_children.put("INDEX", INDEX.INSTANCE);
      s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
      s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
      s_children.put("IS-AUTO-VALUE", IS_AUTO_VALUE.INSTANCE);
      s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
      s_children.put("VALUE", VALUE.INSTANCE);
   }

   /** 
    * Writes all matching nodes below the given parent.
   **/
   public static Content write(INode parent, WriterOptions options,
         OperationStatus status)
   {
      // Created only when the first non-empty entry appears, so a parent without matches gives
      // null.
      Content content = null;
      List<INode> nodes =
         ECUC_TEXTUAL_PARAM_VALUE.getNodesFromParent(parent, options, status);
      if (!status.isOk()) {
         return null;
      }
      for (INode node : nodes) {
         Content entry =
            ECUC_TEXTUAL_PARAM_VALUE.doWrite(node, options, status);
         // Any failed node ends the whole write, and the entries gathered so far are discarded.
         if (!status.isOk()) {
            return null;
         }
         // Example: four matching nodes where two render nothing give a Content with two entries.
         if ((entry != null) && !entry.isEmpty()) {
            if (content == null) {
               content = new Content();
            }
            content.add(entry);
         }
      }

      return content;
   }

   /**
    * Searches depth first; list data and list schema nodes are opened up by recursion rather than
    * returned, so nested matches come back as one flat list. A failed status returns the partial
    * list, so callers must look at the status.
    */
   public static List<INode> getNodesFromParent(INode parent,
         WriterOptions options, OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();
      // Whether every variant is visited comes from the ASC writer options and is passed to
      // Helper.getChildren.
      for (INode child : Helper.getChildren(parent, options.getAscWriterOptions()
         .isWriteAllVariants(), status)) {
         if (!status.isOk()) {
            return children;
         }
         // Checked before the list test, so a list node excluded here takes its whole subtree with
         // it.
         if (!options.shouldBeWritten(child)) {
            continue;
         }
         if ((child instanceof ListDataNode)
               || (child instanceof ListSchemaNode))
         {
            children.addAll(getNodesFromParent(child, options, status));
            if (!status.isOk()) {
               return children;
            }
            continue;
         }
         if (ECUC_TEXTUAL_PARAM_VALUE.shallWrite(child, options, status)) {
            children.add(child);
         }
         if (!status.isOk()) {
            return children;
         }
      }
      return children;
   }

   /**
    * The hook makes the whole decision, given the node, VariableDataNode.class and TYPE;
    * getNodesFromParent checks any failure it reports.
    */
   public static boolean shallWrite(INode node, WriterOptions options,
         OperationStatus status)
   {
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_TEXTUAL_PARAM_VALUE.INSTANCE.shallWrite(node,
         VariableDataNode.class, TYPE, options, status);
   }

   /**
    * Adds the children INDEX, DEFINITION-REF, ANNOTATIONS, IS-AUTO-VALUE, VARIATION-POINT and
    * VALUE in that fixed order, and returns null at the first failed status.
    */
   public static Content doWrite(INode node, WriterOptions options,
         OperationStatus status)
   {
      int desiredIndex = Helper.getDesiredIndex(node);
      Content content = new Content(TAG, desiredIndex);
      Content entry = INDEX.write(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      content.add(entry);
      entry = DEFINITION_REF.write(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      content.add(entry);
      entry = ANNOTATIONS.write(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      content.add(entry);
      entry = IS_AUTO_VALUE.write(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      content.add(entry);
      entry = VARIATION_POINT.write(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      content.add(entry);
      entry = VALUE.write(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      content.add(entry);
      // Null when no child writer contributed, so write skips this node.
      return (content.isEmpty() ? null : content);
   }

   public IGenericReader startElement(XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status)
   {
      // Unknown child names give null from the lookup.
      return s_children.get(xmlNode.getLocalName());
   }

   public IXSDAttributeReader startAttribute(String attrName,
         XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      return s_attributes.get(attrName);
   }

   public Object endElement(IXMLParser parser, XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status)
   {
      Object ret = null;
      String name = null;
      // NAME may be absent, and then the factory receives a null name.
      if (xmlNode.hasAttribute("NAME")) {
         name = xmlNode.getAttribute("NAME");
      }
      INode node;
      try {
         // A TYPE attribute overrides the default; otherwise the node is created with type STRING.
         String type = xmlNode.getAttribute("TYPE");
         if (type == null) {
            type = TYPE;
         }
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         // Only value nodes get a value; other node kinds are passed on without one.
         if (node instanceof IValueNode)
         {
            String value = null;
            if (xmlNode.hasAttribute("VALUE")) {
               value = xmlNode.getAttribute("VALUE");
            }

            // The VALUE attribute is stored without passing through a hook; when it is absent the
            // node's value is left unset.
            if (value != null)
            {
               ((IValueNode)node).setValue(value,
                  1024, status);
               if (!status.isOk()) {
                  return null;
               }
            }

         }

      } catch (InvalidOperationException ex) {
         // Errors from creation or setValue are added to the caller's status, and null is returned
         // instead of a node.
         status.addStatus(ex.getStatus());
         return null;
      }
      ret = node;
      // The created node goes through the hook's endElement, and its result is what the parser
      // receives.
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_TEXTUAL_PARAM_VALUE.INSTANCE
         .endElement(ret, xmlNode, options, status);
   }

   public Map<String, IGenericReader> getChildReaders()
   {
      // Returns a copy so the shared static map stays unchanged by callers.
      return new HashMap<String, IGenericReader>(s_children);
   }

}
