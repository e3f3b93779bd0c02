package lorlara.tresos.autosar2.parser.asc460.generated.values.ecuc_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_reference_value.value_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The VALUE_REF element of the AR schema
 */
@Customized
public class VALUE_REF implements IGenericReader, IXSDAttributeContainer
{

   /**
    * A single ton instance of the VALUE_REF class
    */
   public static final VALUE_REF INSTANCE = new VALUE_REF();

   /**
    * The tag for this element when writing the XML
    */
   public static final String TAG = "VALUE-REF";

   /**
    * The value restriction for VALUE_REF
    */
   public static final Restriction RESTRICTION = new Restriction("",
                                                              "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*",
                                                              -1);

   /**
    * Map containing the attributes of the VALUE_REF element
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
   static
   {
      // DEST has its own reader; INDEX maps to a reader named for unsupported indexed references.
      s_attributes.put("DEST", DEST.INSTANCE);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
   }

   /**
    * Prevent direct instantiation.
    */
   protected VALUE_REF()
   {
   }

   /**
    * Writes the element for the parent node; at most one entry is allowed.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      Content content = null;

      List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk())
      {
         return null;
      }

      // for all children of this cardinality add the entries to the content
      for (INode node : nodes)
      {
         Content entry = doWrite(node, options, status);
         if (!status.isOk())
         {
            return null;
         }
         if (entry != null && !entry.isEmpty())
         {
            if (content == null)
            {
               content = new Content();
            }
            content.add(entry);
         }
      }

      // if there a more then one entry return error
      if (content != null && content.length() > 1)
      {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }

      return content;
   }

   /**
    * Return a list containing the nodes described by this xsd element, which is the parent node itself if it shall be
    * written.
    * 
    * @param parent the parent node
    * @param options
    * @param status
    * @return a {@link List} containing the nodes
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();

      INode[] sources =
      {
         parent
      };
      for (INode source : sources)
      {
         if (shallWrite(source, options, status))
         {
            children.add(source);
         }

         if (!status.isOk())
         {
            return children;
         }
      }

      return children;
   }

   /**
    * Always writes the element.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
      return true;
   }

   /**
    * Creates the content with its attributes for a single node, or null if it is empty.
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      Content content = new Content(TAG, -1);

      // Attributes are read first, so a DEST error stops the write before the value hook runs.
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk())
      {
         return null;
      }

      CommentedValue value = getValue(node, options, status);
      if (!status.isOk())
      {
         return null;
      }
      // in spec conform mode an empty value is written instead of none
      if (options.isSpecConform())
      {
         if (value == null)
         {
            value = new CommentedValue("");
         }
         else
            if (value.getValue() == null)
            {
               value.setValue("");
            }
      }
      if (value != null)
      {
         content.setValue(value.getValue());
      }

      // Content may still be non-empty here because of its DEST attribute even when there is no
      // value.
      if (content.isEmpty())
      {
         content = null;
      }

      return content;
   }

   /**
    * Reads the value of the node via the customizing hook and verifies it against the restriction.
    */
   public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
   {
      // check hooks
      CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE
            .getValue(node, options, status);
      if (!status.isOk())
      {
         return null;
      }

      // A null value skips the check. The check uses the value from the hook, not the raw node
      // value.
      verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
      if (!status.isOk())
      {
         return null;
      }

      return value;
   }

   /**
    * Adds a status if validation is enabled and the value violates the restriction.
    */
   public static void verifyValue(INode node, String attribName, String value, WriterOptions options,
                                  OperationStatus status)
   {
      // A missing value is never reported, even with validation on.
      if (value == null)
      {
         return;
      }

      if (!options.isValidationEnabled())
      {
         return;
      }

      // The restriction asks for one or more segments separated by '/', with an optional leading
      // '/'. Each segment starts with a letter and is followed by up to 127 letters, digits or
      // underscores. For example "/A/b_1" passes, while "/1A" and "A//B" fail.
      if (!RESTRICTION.isValid(value))
      {
         // Only a status is added; whether the caller goes on depends on how that status affects
         // isOk().
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      }
   }

   /**
    * @param node the node to be exported
    * @param value
    * @param options
    * @param status
    * @return the atributes
    */
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
                                                      OperationStatus status)
   {
      Map<String, String> attributes = new LinkedHashMap<String, String>();

      // On failure the map returned so far is empty, so no partial attributes get through.
      CommentedValues values = DEST.getValues(node, options, status);
      if (!status.isOk())
      {
         return attributes;
      }

      // cardinality 0-1
      if (values != null && values.size() > 0)
      {
         // violation of cardinality
         if (values.size() > 1)
         {
            // More than one DEST is reported as an error and no DEST attribute is set.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
            return attributes;
         }
         attributes.put("DEST", values.getValues()[0]);
      }

      return attributes;
   }

   /**
    * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
    *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // This element accepts no child elements.
      return null;
   }

   /**
    * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String,
    *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
    *      lorlara.tresos.lib2.util.OperationStatus)
    */
   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
                                          OperationStatus status)
   {
      return s_attributes.get(attrName);
   }

   /**
    * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser,
    *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
    *      lorlara.tresos.lib2.util.OperationStatus)
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      String val = xmlNode.getContent();
      // Same rule as for VALUE: the first value stored on the parent wins, and a second one stops
      // parsing.
      if (xmlNode.getParent().hasAttribute("VALUE"))
      {
         status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
         return null;// a duplicate value hints at a corrupt file, so parsing is stopped
      }
      // check hooks
      val = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF.INSTANCE.getValue(xmlNode,
                                                                                                       val,
                                                                                                       options,
                                                                                                       status);
      xmlNode.getParent().setAttribute("VALUE", val);

      return null;
   }

}
