/*
 * Reads and writes the CONTEXT-ELEMENT-REF XML element and maps it to and from reference data
 * nodes. To write, write gathers candidate nodes under a parent with getNodesFromParent, which
 * flattens list nodes and filters through CONTEXT_REF.shallWrite. For each node, doWrite then
 * builds one element from its DEST attribute and its value, which is checked against RESTRICTION
 * when validation is on. To read, startAttribute dispatches attribute names through s_attributes,
 * startElement accepts no children, and endElement builds a reference node from NAME, TYPE and
 * VALUE or the text content. Value adjustment and the parent-parsed hooks are delegated to
 * CONTEXT_REF, and every step stops as soon as the shared OperationStatus is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.CONTEXT_REF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.any_instance_ref.context_element_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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

/**
 * Stateless singleton used through INSTANCE; the protected constructor limits other instances to
 * subclasses and this package.
 */
@Customized
public class CONTEXT_ELEMENT_REF implements IGenericReader, IXSDAttributeContainer, IParentParsedHook
{
   @SuppressWarnings("hiding")
   public static final CONTEXT_ELEMENT_REF INSTANCE = new CONTEXT_ELEMENT_REF();
   public static final String TAG = "CONTEXT-ELEMENT-REF";
   public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
   public static final String TYPE = "REFERENCE";
   /**
    * Accepts slash-separated paths with an optional leading slash, each segment a letter followed
    * by up to 1024 letters, digits or underscores; for example "/Pkg/Elem_1" passes, while
    * "/Pkg/1x" and "Pkg//x" fail.
    */
   public static final Restriction RESTRICTION = new Restriction("",
         "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
   private static final Map<String, IXSDAttributeReader> s_attributes;

   static
   {
      // DEST has its own reader, S, T and BASE are read and dropped, and INDEX goes to the reader
      // for unsupported indexed references.
      s_attributes = new HashMap<String, IXSDAttributeReader>(8);
      s_attributes.put("DEST", DEST.INSTANCE);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
   }

   protected CONTEXT_ELEMENT_REF()
   {
   }

   /**
    * Returns null when no node yields non-empty content, so the caller can leave the element out;
    * otherwise a container with one entry per node in traversal order. Any failed status discards
    * everything built so far.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      Content content = null;
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk())
      {
         return null;
      }

      for (INode node : nodes)
      {
         Content entry = doWrite(node, options, status);
         if (!status.isOk())
         {
            return null;
         }

         if ((entry != null) && !entry.isEmpty())
         {
            if (content == null)
            {
               content = new Content();
            }
            content.add(entry);
         }
      }

      return content;
   }

   /**
    * Walks the children, including every variant when the writer options ask for it, and skips any
    * child the options exclude. A returned list may be partial when status has failed, so callers
    * must check status before using it.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();
      for (INode child : Helper.getChildren(parent, options.getAscWriterOptions(). //
            isWriteAllVariants(), status))
      {
         if (!status.isOk())
         {
            return children;
         }
         if (!options.shouldBeWritten(child))
         {
            continue;
         }
         if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
         {
            // recursively check listnodes
            children.addAll(getNodesFromParent(child, options, status));
            if (!status.isOk())
            {
               return children;
            }
            continue;
         }

         // shallWrite can itself record a failure, so status is checked after the decision whether
         // or not the child was added.
         if (shallWrite(child, options, status))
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

   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
      return CONTEXT_REF.INSTANCE.shallWrite(node, ReferenceDataNode.class, TYPE, options, status);
   }

   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // write attributes
      Content content = new Content(TAG, -1);
      // The value argument is passed as null; only the node is used to find DEST.
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk())
      {
         return null;
      }

      // write value
      CommentedValue value = getValue(node, options, status);
      if (!status.isOk())
      {
         return null;
      }
      if (value != null)
      {
         content.setValue(value.getValue());
      }
      // An element with neither a DEST attribute nor a value comes back as null, and write skips
      // it.
      return (content.isEmpty() ? null : content);
   }

   public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
   {
      // CONTEXT_REF produces the value; the node's own name is then used as the attribute name in
      // any restriction violation.
      CommentedValue value = CONTEXT_REF.INSTANCE.getValue(node, options, status);
      if (!status.isOk())
      {
         return null;
      }

      verifyValue(node, node.getName(), value == null ? null : value.getValue(), options, status);
      if (!status.isOk())
      {
         return null;
      }
      return value;
   }

   /**
    * A null value or disabled validation skips the check. A violation is recorded in status
    * instead of thrown, so callers must test status afterwards.
    */
   public static void verifyValue(INode node, String attribName, String value,
                                  WriterOptions options, OperationStatus status)
   {
      if (value == null)
      {
         // empty value, nothing to verify
         return;
      }
      if (!options.isValidationEnabled())
      {
         return;
      }
      if (!RESTRICTION.isValid(value))
      {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName,
               value, RESTRICTION.toString()));
      }
   }

   public static Map<String, String> getXSDAttributes(INode node, String value,
                                                      WriterOptions options, OperationStatus status)
   {
      // LinkedHashMap keeps attributes in insertion order for output. DEST may appear once: a
      // single value is copied, none leaves the map empty, and two or more record a max-occurrence
      // error and return the empty map.
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      {
         CommentedValues values = DEST.getValues(node, options, status);
         if (!status.isOk())
         {
            return attributes;
         }
         if ((values != null) && (values.size() > 0))
         {
            if (values.size() > 1)
            {
               status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                     "DEST", 1, node));
               return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
         }
      }
      return attributes;
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                      OperationStatus status)
   {
      // no nested elements
      return null;
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                             AbstractReaderOptions options,
                                             OperationStatus status)
   {
      // Any attribute name not in s_attributes yields null.
      return s_attributes.get(attrName);
   }

   @SuppressWarnings("null")
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
                            OperationStatus status)
   {
      // Builds a reference node from the finished element. A missing NAME attribute leaves the
      // name null when the node is created. A missing TYPE falls back to REFERENCE.
      Object ret = null;

      // obtain name attribute of ASI node
      String name = null;
      if (xmlNode.hasAttribute("NAME"))
      {
         name = xmlNode.getAttribute("NAME");
      }

      INode node = null;
      try
      {
         // default type
         String type = xmlNode.getAttribute("TYPE");
         if (type == null)
         {
            type = TYPE;
         }
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

         if (node instanceof IValueNode)
         {
            String value = null;
            // A VALUE attribute takes precedence over the element's text content.
            if (xmlNode.hasAttribute("VALUE"))
            {
               value = xmlNode.getAttribute("VALUE");
            }
            else
            {
               value = xmlNode.getContent();
            }

            // modify the value if required
            value = CONTEXT_REF.INSTANCE.getValue(xmlNode, value, options, status);
            if (!status.isOk())
            {
               return null;
            }

            // When CONTEXT_REF turns the value into null, the node is returned without a value.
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
         // Failures from node creation or setValue become entries in status, and null is returned
         // instead of a node.
         status.addStatus(ex.getStatus());
         return null;
      }
      ret = node;
      return ret;
   }

   // -----< IParentParsedHook >-------------------------

   @Override
   public Object parentParsedPre(Object result, XMLNode xmlParent,
                                 AbstractReaderOptions options, OperationStatus status)
   {
      // Both hooks pass the parsed result and parent element through to CONTEXT_REF unchanged and
      // return whatever it returns.
      return CONTEXT_REF.INSTANCE.parentParsedPre(result, xmlParent, options, status);
   }

   @Override
   public Object parentParsedPost(Object result, XMLNode xmlParent,
                                  AbstractReaderOptions options, OperationStatus status)
   {
      return CONTEXT_REF.INSTANCE.parentParsedPost(result, xmlParent, options, status);
   }
}
