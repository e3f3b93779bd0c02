/*
 * Reads and writes the "L-2" element, whose text the data model keeps under the DESC attribute.
 * Writing runs write → getValues → verifyValue and then builds one Content per value, with XML
 * attributes from getXSDAttributes. Fetching the values and attributes is handed to the
 * customizing hook class of the same name. Reading goes through the parser callbacks:
 * startAttribute and startElement choose a reader for each XML attribute and child tag, and
 * endElement turns the text into a DESC attribute. The write path and endElement check the shared
 * OperationStatus after each delegated call and return null once it is not OK.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.multi_language_overview_paragraph;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.language_specific.L;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class L_2 implements IGenericReader, IXSDAttributeContainer
{
   public static final L_2 INSTANCE = new L_2();

   public static final String TAG = "L-2";

   public static final String ATTR_NAME = "DESC";

   /**
    * Maps XML attribute names to readers and is filled once in the static block below. A capacity
    * of 4 with the default load factor gives a threshold of 3, so the three entries fit without a
    * resize.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

   /**
    * S and T go to the ignore reader. L goes to L.INSTANCE, whose endAttribute also returns null,
    * so none of the three ends up in the model.
    */
   static
   {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("L", L.INSTANCE);
   };

   /**
    * Returns null when getValues fails or returns null, so no element is written. Otherwise it
    * builds a wrapper Content that carries the values' pre- and post-comments and adds one L-2
    * child per value in order; for example, values {"a","b"} give two L-2 children, "a" and then
    * "b". getXSDAttributes runs once per value, and if status goes bad after it, the children
    * already built are thrown away with the wrapper.
    */
   public static Content write(INode node, WriterOptions writerOptions, OperationStatus status)
   {
      CommentedValues attrValues = getValues(node, writerOptions, status);
      if (!status.isOk()) return null;
      if (attrValues == null) return null;
      String attrValue;
      String[] values = attrValues.getValues();
      Content attr;
      Content content = new Content();
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      if (values != null)
      {
         for (int i = 0; i < values.length; i++)
         {
            attrValue = values[i];
            attr = new Content(TAG,
                  attrValue,
                  getXSDAttributes(node, attrValue, writerOptions, status)
               );
            if (!status.isOk()) return null;
            content.add(attr);
         }
      }
      return content;
   }

   /**
    * The restriction passed to the hook is null, so no pattern is applied at this level. The
    * hook's values are run through verifyValue, and only the values it accepts are stored back
    * into the same CommentedValues, in their original order. If status fails partway through, the
    * method returns null before setValues, so the values are never replaced with a partly filtered
    * array.
    */
   public static CommentedValues getValues(INode node, WriterOptions writerOptions, OperationStatus status)
   {
      Restriction restriction = null;
      CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValues(
            node, ATTR_NAME, restriction, writerOptions, status
         );
      if (!status.isOk()) return null;
      if (cValues != null)
      {
         List<String> verifiedValues = new ArrayList<String>();
         String value;
         String[] values = cValues.getValues();
         if (values != null)
         {
            for (int i = 0; i < values.length; i++)
            {
               value = values[i];
               if (verifyValue(node, ATTR_NAME, value, writerOptions, status))
               {
                  verifiedValues.add(value);
               }
               if (!status.isOk()) return null;
            }
         }
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      return cValues;
   }

   public static boolean verifyValue(
      INode node, String attribName, String value,
      AbstractWriterOptions writerOptions,
      OperationStatus status
   )
   {
      if (!writerOptions.isValidationEnabled())
      {
         return true;
      }
      return true;
   }

   /**
    * Delegates fully to the hook. write calls this once per value and checks status straight after
    * each call.
    */
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions writerOptions,
      OperationStatus status)
   {
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getXSDAttributes(
            node, value, writerOptions, status
         );
   }

   /**
    * Attribute names not in s_attributes return null.
    */
   public IXSDAttributeReader startAttribute(String attrName, XMLNode node, AbstractReaderOptions readerOptions,
      OperationStatus status)
   {
      return s_attributes.get(attrName);
   }

   /**
    * Each inline child tag in this list gets the ignore reader, so its content is skipped. Any
    * other child tag returns null.
    */
   public IGenericReader startElement(XMLNode node, AbstractReaderOptions readerOptions, OperationStatus status)
   {
      String tag = node.getLocalName();
      if (tag.equals("BR")) return ASParserFactory.IGNORE_ELEMENT;
      if (tag.equals("TT")) return ASParserFactory.IGNORE_ELEMENT;
      if (tag.equals("XREF")) return ASParserFactory.IGNORE_ELEMENT;
      if (tag.equals("XREF-TARGET")) return ASParserFactory.IGNORE_ELEMENT;
      if (tag.equals("E")) return ASParserFactory.IGNORE_ELEMENT;
      if (tag.equals("FT")) return ASParserFactory.IGNORE_ELEMENT;
      if (tag.equals("SUP")) return ASParserFactory.IGNORE_ELEMENT;
      if (tag.equals("SUB")) return ASParserFactory.IGNORE_ELEMENT;
      if (tag.equals("IE")) return ASParserFactory.IGNORE_ELEMENT;
      return null;
   }

   /**
    * Runs when the element closes. The element's text goes through the hook's getValue, and a
    * non-null result is wrapped as a one-value DESC attribute by ASDataModelFactory. If the hook
    * returns null, the result is null and no error is added. An InvalidOperationException raised
    * in the try block has its status merged into status and also gives null.
    */
   public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions readerOptions, OperationStatus status)
   {
      Object ret = null;
      if (!"".equals(ATTR_NAME))
      {
         try
         {
            String value = node.getContent();
            value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValue(
                  node, value, readerOptions, status
               );
            if (!status.isOk()) return null;
            ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(
                  ATTR_NAME,
                  new String[]
                  {
                     value
                  }
               );
         }
         catch (InvalidOperationException ex)
         {
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      return ret;
   }
}
