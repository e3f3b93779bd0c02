package lorlara.tresos.autosar2.parser.asc460.generated.values.ecuc_add_info_param_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.ECUC_ADDINFO_PARAM_VALUE_VALUE;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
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
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
   /**
    * The S and T attributes are accepted but ignored, so reading them never fails and their values
    * are dropped.
    */
   static
   {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
   }

   /**
    * Map containing the child elements of the VALUE element
    */
   private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
   /**
    * These child elements are ignored when read; startElement returns null for any other child
    * name.
    */
   static
   {
      s_children.put("MSR-QUERY-P-2", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("P", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("VERBATIM", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("LIST", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("DEF-LIST", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("LABELED-LIST", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("FORMULA", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("FIGURE", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("NOTE", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("TRACE", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("STRUCTURED-REQ", ASParserFactory.IGNORE_ELEMENT);
   }

   /**
    * Prevent direct instantiation.
    */
   protected VALUE()
   {
   }

   /**
    * Writes the element by delegating to the customizing hook.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      // Writing is left entirely to the hook; the getNodesFromParent, shallWrite and doWrite
      // methods here are not called by this write method.
      return ECUC_ADDINFO_PARAM_VALUE_VALUE.INSTANCE.write(parent, options, status);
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
      // The list holds at most one node, since the only source is the parent itself.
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

         // Stops at the first failed status and returns what was collected so far.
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
      // No condition is checked, so the parent is always included.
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
      // A failed read returns null right away, before spec-conform mode could turn the missing
      // value into an empty element.
      if (!status.isOk())
      {
         return null;
      }

      // in spec conform mode an empty value is written instead of none
      if (options.isSpecConform())
      {
         // In spec-conform mode a missing value becomes an empty string, so the element is still
         // written; otherwise a null value leaves the content empty and it is dropped below.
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
         // Returning null tells the caller to skip the element.
         content = null;
      }

      return content;
   }

   /**
    * Reads the value of the node; adds the error to the status on failure.
    */
   public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
   {
      try
      {
         // A node that cannot supply a value raises InvalidOperationException, which is turned
         // into a status entry instead of being thrown.
         return new CommentedValue(node.getValue());
      }
      catch (InvalidOperationException ex)
      {
         status.addStatus(ex.getStatus());
         return null;
      }
   }

   /**
    * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
    *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // Unknown child names give null.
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
      // The ignored content adds nothing to the parent.
      return null;

   }

   /**
    * @return a copy of the child element readers
    */
   public Map<String, IGenericReader> getChildReaders()
   {
      // The returned map is a fresh copy, so changing it does not change how children are read.
      return new HashMap<String, IGenericReader>(s_children);
   }
}
