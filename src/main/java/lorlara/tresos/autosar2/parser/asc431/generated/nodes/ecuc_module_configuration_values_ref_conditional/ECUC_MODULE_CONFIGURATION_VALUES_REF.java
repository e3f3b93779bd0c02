/*
 * Converts between the ECUC-MODULE-CONFIGURATION-VALUES-REF XML element and a reference data node
 * of type MODULE_REF. On write, write() takes its candidates from getNodesFromParent, which offers
 * only the parent itself. doWrite then builds the element from the DEST attribute
 * (getXSDAttributes) and the node value (getValue, which asks the asc402 hook and then checks the
 * result in verifyValue). On read, startAttribute dispatches attribute names through s_attributes,
 * startElement accepts no child elements, and endElement creates the node. Every step shares one
 * OperationStatus and returns early as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_configuration_values_ref_conditional;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_MODULE_CONFIGURATION_VALUES_REF implements IGenericReader, IXSDAttributeContainer
{
   /**
    * Shared stateless instance used as the reader for this element; the protected constructor
    * keeps other callers from making more.
    */
   public static final ECUC_MODULE_CONFIGURATION_VALUES_REF INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF();

   /**
    * Element name, used both for the written Content and in the max-occurrence error that write
    * reports.
    */
   public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF";

   /**
    * CLASS and TYPE are used together: shallWrite writes only nodes that match both, and
    * endElement creates nodes of this class with this type unless the XML gives its own TYPE.
    */
   public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
   public static final String TYPE = "MODULE_REF";
   /**
    * Accepts slash-separated paths whose segments each start with a letter, with an optional
    * leading slash. For example, "/Ecuc/Can" and "Ecuc" pass, but "/1Can" fails because a segment
    * starts with a digit, and "Ecuc//Can" fails because of the empty segment.
    */
   public static final Restriction RESTRICTION =
      new Restriction(
         "",
         "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
         -1);

   protected ECUC_MODULE_CONFIGURATION_VALUES_REF()
   {
      super();
   }

   public static Content write(
      INode parent,
      WriterOptions options,
      OperationStatus status)
   {
      Content content = null;

      // getNodesFromParent only ever returns the parent or nothing, so the loop below runs at most
      // once.
      List<INode> nodes = ECUC_MODULE_CONFIGURATION_VALUES_REF.getNodesFromParent(parent, options, status);
      if (!status.isOk())
      {
         return null;
      }

      for (INode node : nodes)
      {
         Content entry = ECUC_MODULE_CONFIGURATION_VALUES_REF.doWrite(node, options, status);
         if (!status.isOk())
         {
            return null;
         }

         // Null or empty entries are skipped, so content stays null when nothing is written and
         // write returns null rather than an empty Content.
         if ((null != entry) && !entry.isEmpty())
         {
            if (null == content)
            {
               content = new Content();
            }

            content.add(entry);
         }
      }

      // The element may occur at most once under its parent; more than one entry reports the
      // violation and yields null instead of partial output.
      if ((null != content) && content.length() > 1)
      {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
            ECUC_MODULE_CONFIGURATION_VALUES_REF.TAG,
            1,
            parent));
         return null;
      }

      return content;
   }

   public static List<INode> getNodesFromParent(
      INode parent,
      WriterOptions options,
      OperationStatus status)
   {
      // Iterating over a one-element array holding the parent means the parent node itself is the
      // candidate, not its children.
      List<INode> children = new ArrayList<INode>();

      for (INode child : new INode[]
      {
         parent
      })
      {
         if (ECUC_MODULE_CONFIGURATION_VALUES_REF.shallWrite(child, options, status))
         {
            children.add(child);
         }

         if (!status.isOk())
         {
            return children;
         }
      }

      return children;
   }

   public static boolean shallWrite(
      INode node,
      WriterOptions options,
      OperationStatus status)
   {
      // Both checks are required: a ReferenceDataNode of any other node type is not written as
      // this element.
      return ((node instanceof ReferenceDataNode) && ECUC_MODULE_CONFIGURATION_VALUES_REF.TYPE.equals(node.getNodeType()));
   }

   public static Content doWrite(
      INode node,
      WriterOptions options,
      OperationStatus status)
   {
      int desiredIndex = -1;
      Content content = new Content(ECUC_MODULE_CONFIGURATION_VALUES_REF.TAG, desiredIndex);

      // The value argument is passed as null because getXSDAttributes does not read it. The
      // attributes are set on the Content before the status check, but a failed status discards
      // the whole Content anyway.
      Map<String, String> map = ECUC_MODULE_CONFIGURATION_VALUES_REF.getXSDAttributes(node, null, options, status);
      content.setAttributes(map);
      if (!status.isOk())
      {
         return null;
      }

      CommentedValue value = ECUC_MODULE_CONFIGURATION_VALUES_REF.getValue(node, options, status);
      if (!status.isOk())
      {
         return null;
      }

      if (null != value)
      {
         content.setValue(value.getValue());
      }

      // An element with neither attributes nor value becomes null, which write then skips.
      return content.isEmpty() ? null : content;
   }

   public static CommentedValue getValue(
      INode node,
      WriterOptions options,
      OperationStatus status)
   {
      // The raw value comes from the hook class of the same name in the asc402 customizing
      // package; this method only adds the restriction check on top of it.
      CommentedValue value =
         lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE.getValue(
            node,
            options,
            status);

      if (!status.isOk())
      {
         return null;
      }

      // The node name is reported as the attribute name in any restriction error. A null hook
      // value is passed as null and is therefore not checked.
      ECUC_MODULE_CONFIGURATION_VALUES_REF.verifyValue(
         node,
         node.getName(),
         (null != value) ? value.getValue() : null,
         options,
         status);

      if (!status.isOk())
      {
         return null;
      }

      return value;
   }

   public static void verifyValue(
      INode node,
      String attribName,
      String value,
      WriterOptions options,
      OperationStatus status)
   {
      // Absent values are not checked at all, and nothing is checked when validation is off. A
      // failing value only adds a status entry, which makes getValue return null.
      if (null == value)
      {
         return;
      }

      if (!options.isValidationEnabled())
      {
         return;
      }

      if (!ECUC_MODULE_CONFIGURATION_VALUES_REF.RESTRICTION.isValid(value))
      {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
            node,
            attribName,
            value,
            ECUC_MODULE_CONFIGURATION_VALUES_REF.RESTRICTION.toString()));
      }
   }

   public static Map<String, String> getXSDAttributes(
      INode node,
      String value,
      WriterOptions options,
      OperationStatus status)
   {
      // LinkedHashMap keeps the attributes in insertion order for output; DEST is the only one
      // added here.
      Map<String, String> attributes = new LinkedHashMap<String, String>();

      CommentedValues values = lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref.DEST.getValues(
         node,
         options,
         status);

      if (!status.isOk())
      {
         return attributes;
      }

      // With no DEST value, no attribute is written. With exactly one value, it becomes the
      // attribute. With two or more values, the violation is reported and the empty map is
      // returned.
      if ((null != values) && (values.size() > 0))
      {
         if (values.size() > 1)
         {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
               "DEST",
               1,
               node));
            return attributes;
         }

         attributes.put(
            "DEST",
            values.getValues()[0]);
      }

      return attributes;
   }

   /**
    * Attribute readers by XML attribute name. DEST has its own reader; S, T and BASE are ignored;
    * INDEX is mapped to the not-supported reader; any other name gets null from startAttribute.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes =
      new HashMap<String, IXSDAttributeReader>(8);
   static
   {
      s_attributes.put(
         "DEST",
         lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref.DEST.INSTANCE);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
   }

   public IGenericReader startElement(
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status)
   {
      // The element holds only text and attributes, so no child reader is offered.
      return null;
   }

   public IXSDAttributeReader startAttribute(
      String attrName,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status)
   {
      return s_attributes.get(attrName);
   }

   public Object endElement(
      IXMLParser parser,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status)
   {
      Object ret = null;
      String name = null;
      // NAME is optional; without it the node is created with a null name.
      if (xmlNode.hasAttribute("NAME"))
      {
         name = xmlNode.getAttribute("NAME");
      }
      INode node;
      try
      {
         // A TYPE attribute in the XML overrides the default MODULE_REF type.
         String type = xmlNode.getAttribute("TYPE");
         if (type == null)
         {
            type = ECUC_MODULE_CONFIGURATION_VALUES_REF.TYPE;
         }
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

         // Only value nodes receive a value; for any other node created by the factory, the
         // content is not read.
         if (node instanceof IValueNode)
         {
            String value = null;
            // The VALUE attribute takes precedence over the element's text content.
            if (xmlNode.hasAttribute("VALUE"))
            {
               value = xmlNode.getAttribute("VALUE");
            }
            else
            {
               value = xmlNode.getContent();
            }

            // The asc402 hook may transform the raw value. If it returns null, the node is kept
            // but has no value set.
            value =
               lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE.getValue(
                  xmlNode,
                  value,
                  options,
                  status);

            if (!status.isOk())
            {
               return null;
            }

            // setValue reports problems through status, and a failure there discards the node.
            if (value != null)
            {
               ((IValueNode) node).setValue(value, 1024, status);
               if (!status.isOk())
               {
                  return null;
               }
            }
         }
      }
      catch (InvalidOperationException ex)
      {
         // Failures that the factory or setValue raise as InvalidOperationException are moved into
         // the status, and no node is returned.
         status.addStatus(ex.getStatus());
         return null;
      }
      ret = node;
      return ret;
   }

}
