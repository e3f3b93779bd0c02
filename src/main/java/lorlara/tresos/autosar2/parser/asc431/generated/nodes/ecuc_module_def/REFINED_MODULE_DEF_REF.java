/*
 * Converts between the REFINED-MODULE-DEF-REF XML element and a reference data node of type
 * REFINED_MODULE_DEF. Unlike a plain wrapper, getNodesFromParent searches the parent's children,
 * which Helper.getChildren supplies according to the write-all-variants option, skips those that
 * options.shouldBeWritten rejects, and descends into list nodes. write passes each found node to
 * doWrite, which builds the element from the DEST attribute and from getValue. getValue takes the
 * value from the asc402 hook and checks it against RESTRICTION. endElement performs the reverse
 * mapping, and one OperationStatus is threaded through every call and checked after each step.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_def.refined_module_def_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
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
public class REFINED_MODULE_DEF_REF implements IGenericReader, IXSDAttributeContainer
{
   /**
    * Shared stateless instance used as the reader for this element.
    */
   public static final REFINED_MODULE_DEF_REF INSTANCE = new REFINED_MODULE_DEF_REF();

   public static final String TAG = "REFINED-MODULE-DEF-REF";

   /**
    * shallWrite matches nodes on both CLASS and TYPE. endElement creates nodes from them, using
    * TYPE only when the XML has no TYPE attribute.
    */
   public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
   public static final String TYPE = "REFINED_MODULE_DEF";
   /**
    * Same path pattern as other references: segments start with a letter and are joined by single
    * slashes, with an optional leading slash. For example, "/Pkg/ModDef" passes, but "Pkg/" fails
    * because the trailing segment is empty.
    */
   public static final Restriction RESTRICTION =
      new Restriction(
         "",
         "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
         -1);

   protected REFINED_MODULE_DEF_REF()
   {
      super();
   }

   public static Content write(
      INode parent,
      WriterOptions options,
      OperationStatus status)
   {
      Content content = null;

      List<INode> nodes = REFINED_MODULE_DEF_REF.getNodesFromParent(parent, options, status);
      if (!status.isOk())
      {
         return null;
      }

      for (INode node : nodes)
      {
         // Each collected node is written independently. A failure on any node aborts the whole
         // write with null.
         Content entry = REFINED_MODULE_DEF_REF.doWrite(node, options, status);
         if (!status.isOk())
         {
            return null;
         }

         if ((null != entry) && !entry.isEmpty())
         {
            if (null == content)
            {
               content = new Content();
            }

            content.add(entry);
         }
      }

      // Only one REFINED-MODULE-DEF-REF is allowed. If the search finds two matching nodes, for
      // example two inside a list node, both are written to content and then rejected here with a
      // max-occurrence violation.
      if ((null != content) && content.length() > 1)
      {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
            REFINED_MODULE_DEF_REF.TAG,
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
      List<INode> children = new ArrayList<INode>();

      // Whether variant children are included depends on the asc writer option that
      // Helper.getChildren receives.
      for (INode child : Helper.getChildren(
         parent,
         options.getAscWriterOptions().isWriteAllVariants(),
         status))
      {
         // The status is checked at the top of each pass, which catches failures from getChildren
         // itself and from the previous iteration.
         if (!status.isOk())
         {
            return children;
         }

         // Children that the options exclude are skipped entirely, including any list nodes and
         // their contents.
         if (options.shouldBeWritten(child))
         {
            // list nodes are descended into, their elements are collected
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
            {
               // The recursion has no depth limit: nested lists are flattened and all matching
               // reference nodes at any depth are collected, while non-list children are not
               // searched further.
               children.addAll(getNodesFromParent(child, options, status));
               if (!status.isOk())
               {
                  return children;
               }
            }
            else
            {
               if (REFINED_MODULE_DEF_REF.shallWrite(child, options, status))
               {
                  children.add(child);
               }

               if (!status.isOk())
               {
                  return children;
               }
            }
         }
      }

      return children;
   }

   public static boolean shallWrite(
      INode node,
      WriterOptions options,
      OperationStatus status)
   {
      // Both checks are required; a reference node of any other type is ignored even if it sits
      // among the searched children.
      return ((node instanceof ReferenceDataNode) && REFINED_MODULE_DEF_REF.TYPE
         .equals(node.getNodeType()));
   }

   public static Content doWrite(
      INode node,
      WriterOptions options,
      OperationStatus status)
   {
      int desiredIndex = -1;
      Content content = new Content(REFINED_MODULE_DEF_REF.TAG, desiredIndex);

      // The value argument is passed as null because getXSDAttributes does not read it.
      Map<String, String> map = REFINED_MODULE_DEF_REF.getXSDAttributes(node, null, options, status);
      content.setAttributes(map);
      if (!status.isOk())
      {
         return null;
      }

      CommentedValue value = REFINED_MODULE_DEF_REF.getValue(node, options, status);
      if (!status.isOk())
      {
         return null;
      }

      if (null != value)
      {
         content.setValue(value.getValue());
      }

      // An element with no attributes and no value becomes null, and write skips it.
      return content.isEmpty() ? null : content;
   }

   public static CommentedValue getValue(
      INode node,
      WriterOptions options,
      OperationStatus status)
   {
      // The raw value comes from the asc402 hook class of the same name; this method adds only the
      // restriction check.
      CommentedValue value =
         lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(
            node,
            options,
            status);

      if (!status.isOk())
      {
         return null;
      }

      // The node name is used as the attribute name in any restriction error, and a null value is
      // passed through unchecked.
      REFINED_MODULE_DEF_REF.verifyValue(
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
      // A missing value, or disabled validation, skips the check. A failing value adds a status
      // entry, which makes getValue return null.
      if (null == value)
      {
         return;
      }

      if (!options.isValidationEnabled())
      {
         return;
      }

      if (!REFINED_MODULE_DEF_REF.RESTRICTION.isValid(value))
      {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
            node,
            attribName,
            value,
            REFINED_MODULE_DEF_REF.RESTRICTION.toString()));
      }
   }

   public static Map<String, String> getXSDAttributes(
      INode node,
      String value,
      WriterOptions options,
      OperationStatus status)
   {
      // Insertion-ordered map, so attributes are written in the order they are added.
      Map<String, String> attributes = new LinkedHashMap<String, String>();

      CommentedValues values = lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_def.refined_module_def_ref.DEST.getValues(
         node,
         options,
         status);

      if (!status.isOk())
      {
         return attributes;
      }

      // No DEST value means no attribute. Exactly one value becomes the DEST attribute. Two or
      // more report a violation and return the empty map.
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
    * DEST has its own reader; S, T and BASE are ignored; INDEX goes to the not-supported reader;
    * any other attribute name gets null from startAttribute.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes =
      new HashMap<String, IXSDAttributeReader>(8);
   static
   {
      s_attributes.put(
         "DEST",
         lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_def.refined_module_def_ref.DEST.INSTANCE);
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
      // The element has no child elements to read.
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
      // NAME is optional, and a missing one leaves the node name null.
      if (xmlNode.hasAttribute("NAME"))
      {
         name = xmlNode.getAttribute("NAME");
      }
      INode node;
      try
      {
         // A TYPE attribute in the XML replaces the default REFINED_MODULE_DEF type.
         String type = xmlNode.getAttribute("TYPE");
         if (type == null)
         {
            type = REFINED_MODULE_DEF_REF.TYPE;
         }
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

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

            // The asc402 hook may rewrite the value. A null result leaves the node without a value
            // instead of failing.
            value =
               lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(
                  xmlNode,
                  value,
                  options,
                  status);

            if (!status.isOk())
            {
               return null;
            }

            // setValue failures are reported through status and discard the node.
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
         // An InvalidOperationException from node creation or setValue becomes a status entry, and
         // no node is returned.
         status.addStatus(ex.getStatus());
         return null;
      }
      ret = node;
      return ret;
   }

}
