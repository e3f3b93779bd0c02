/*
 * Reads and writes the TARGET-REF XML element and maps it to and from reference data nodes. Node
 * selection, node naming and value conversion are delegated to VALUE_REF_INSTANCE, keyed by this
 * element's CLASS and TYPE. write collects the selected nodes and builds one element per node
 * through doWrite, which takes DEST from getXSDAttributes and a value checked against RESTRICTION.
 * If more than one element results, write reports an error instead of returning them. Reading goes
 * through startAttribute, which looks names up in s_attributes, and endElement, which creates the
 * node; every step stops as soon as the shared OperationStatus is not ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF_INSTANCE;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.any_instance_ref.target_ref.DEST;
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

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless singleton used through INSTANCE; the protected constructor limits other instances to
 * subclasses and this package.
 */
@Customized
public class TARGET_REF implements IGenericReader, IXSDAttributeContainer
{
   @SuppressWarnings("hiding")
   public static final TARGET_REF INSTANCE = new TARGET_REF();
   public static final String TAG = "TARGET-REF";
   public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
   public static final String TYPE = "REFERENCE";
   /**
    * Slash-separated path with an optional leading slash and letter-led segments of letters,
    * digits and underscores; for example "A/B_2" passes and "A/2B" fails.
    */
   public static final Restriction RESTRICTION = new Restriction("",
         "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
   private static final Map<String, IXSDAttributeReader> s_attributes;

   static
   {
      // DEST is read by its own reader, S, T and BASE are ignored, and INDEX is routed to the
      // unsupported-indexed-reference reader.
      s_attributes = new HashMap<String, IXSDAttributeReader>(8);
      s_attributes.put("DEST", DEST.INSTANCE);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
   }

   protected TARGET_REF()
   {
   }

   /**
    * Each selected node contributes at most one element; empty results are skipped, and a failed
    * status discards partial output.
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

      // special case: TARGET-REF may occur only once
      if ((content != null) && (content.length() > 1))
      {
         // For example, two nodes with values give a container of length 2; the error is recorded
         // against the parent and nothing is written, not even the first entry.
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }
      return content;
   }

   public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
                                                OperationStatus status)
   {
      // Selection is done by VALUE_REF_INSTANCE for nodes matching CLASS and TYPE.
      return VALUE_REF_INSTANCE.INSTANCE.getNodesFromParent(parent, CLASS, TYPE,//
            options, status);
   }

   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // write attributes
      Content content = new Content(TAG, -1);
      // The value argument is passed as null; DEST is derived from the node alone.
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
      // Returns null when neither DEST nor a value was set, so write does not count it towards the
      // single-occurrence limit.
      return (content.isEmpty() ? null : content);
   }

   public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
   {
      // The value comes from VALUE_REF_INSTANCE and is then checked against RESTRICTION, with the
      // node's name reported as the attribute name.
      CommentedValue value = VALUE_REF_INSTANCE.INSTANCE.getValue(node, options, status);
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
    * A null value or disabled validation skips the check. A mismatch is recorded in status rather
    * than thrown.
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
      // Keeps insertion order. A single DEST value is copied, none leaves the map empty, and
      // several record a max-occurrence error and return the empty map.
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
      // Any attribute name not listed in s_attributes yields null.
      return s_attributes.get(attrName);
   }

   @SuppressWarnings("null")
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
                            OperationStatus status)
   {
      // The node name comes from VALUE_REF_INSTANCE rather than a NAME attribute; if that lookup
      // fails, no node is created.
      Object ret = null;

      // obtain name of element node and check if it should be read
      String name = VALUE_REF_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
      if (!status.isOk())
      {
         return null;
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
            // A VALUE attribute wins over the text content, and VALUE_REF_INSTANCE may then
            // rewrite the value or turn it into null, which leaves the node unset.
            if (xmlNode.hasAttribute("VALUE"))
            {
               value = xmlNode.getAttribute("VALUE");
            }
            else
            {
               value = xmlNode.getContent();
            }

            value = VALUE_REF_INSTANCE.INSTANCE.getValue(xmlNode, value, options, status);
            if (!status.isOk())
            {
               return null;
            }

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
         // Creation or setValue failures are turned into status entries, and null replaces the
         // node.
         status.addStatus(ex.getStatus());
         return null;
      }
      ret = node;
      return ret;
   }
}
