package lorlara.tresos.autosar2.parser.asc460.generated.values.ecuc_numerical_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The VALUE element of the AR schema
 */
@Customized
public class VALUE implements IGenericReader, IXSDAttributeContainer
{

   /**
    * A singleton instance of the VALUE class
    */
   public static final VALUE INSTANCE = new VALUE();

   /**
    * The XSD tag for this writer
    */
   public static final String TAG = "VALUE";

   /**
    * Map containing the attributes of the VALUE element
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
   static
   {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      // Variant attributes map to a reader named for unsupported variation, unlike S and T, which
      // are only ignored.
      s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
      s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
      s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
      s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
   }

   /**
    * Map containing the child elements of the VALUE element
    */
   private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
   static
   {
      // These references map to the same unsupported-variation reader.
      s_children.put("SYSC-STRING-REF", ASParserFactory.VARIATION_NOT_SUPPORTED);
      s_children.put("SYSC-REF", ASParserFactory.VARIATION_NOT_SUPPORTED);
   }

   /**
    * Prevent direct instantiation.
    */
   protected VALUE()
   {
   }

   /**
    * Writes the element for the parent node; at most one entry is allowed.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      Content content = null;

      // The list holds only the parent, or nothing, so there is at most one entry.
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk())
      {
         return null;
      }

      // for all children of this cardinality add the entries to the content
      for (INode node : nodes)
      {
         // Entries that are null or empty are skipped and never count toward the limit of one.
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
         // With two or more entries an occurrence error is reported and nothing is written, not
         // even the first entry.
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
    * Creates the content for a single node, or null if it is empty.
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // create the element and edit its attributes
      Content content = new Content(TAG, -1);

      // get the element value
      CommentedValue value = getValue(node, options, status);
      // On failure the spec-conform default below is never applied.
      if (!status.isOk())
      {
         return null;
      }

      // in spec conform mode an empty value is written instead of none
      if (options.isSpecConform())
      {
         // A missing value becomes an empty string in spec-conform mode, so the element is still
         // written.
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

      // filter empty groups
      if (content.isEmpty())
      {
         // Without spec-conform mode a missing value leaves the content empty, and the element is
         // left out.
         content = null;
      }

      return content;
   }

   /**
    * Reads the value of the node via the customizing hook.
    */
   public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
   {
      // check hooks
      CommentedValue value = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.VALUE.INSTANCE
            .getValue(node, options, status);
      // Any failure reported by the hook is passed on as a null value.
      if (!status.isOk())
      {
         return null;
      }
      return value;
   }

   /**
    * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
    *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      return s_children.get(xmlNode.getLocalName());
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
      // The value is stored as the VALUE attribute of the parent, so a second VALUE element under
      // the same parent finds it already set and is reported as a duplicate.
      if (xmlNode.getParent().hasAttribute("VALUE"))
      {
         // The status is added before val falls back to an empty string, so it may carry a null
         // value.
         status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(null, val));
         return null;// a duplicate value hints at a corrupt file, so parsing is stopped
      }

      if (val == null)
      {
         // Empty element content is stored as an empty string and not as null, so it still counts
         // as present for the duplicate check.
         val = "";
      }
      xmlNode.getParent().setAttribute("VALUE", val);

      return null;

   }

   /**
    * @return a copy of the child element readers
    */
   public Map<String, IGenericReader> getChildReaders()
   {
      return new HashMap<String, IGenericReader>(s_children);
   }
}
