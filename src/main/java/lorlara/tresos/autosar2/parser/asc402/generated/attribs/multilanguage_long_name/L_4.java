/*
 * Reads and writes the "L-4" element, whose text the data model keeps as the LONG-NAME attribute.
 * write asks getValues for the values, and getValues fetches them from the customizing hook class
 * of the same name and passes each one through verifyValue; write then makes one L-4 Content per
 * value, with XML attributes also taken from the hook. On reading, attribute and child-tag
 * callbacks pick readers, and endElement turns the text into the LONG-NAME attribute. After each
 * hook call the shared OperationStatus is checked, and null is returned once it is not OK.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.multilanguage_long_name;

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
public class L_4 implements IGenericReader, IXSDAttributeContainer
{
   public static final L_4 INSTANCE = new L_4();

   public static final String TAG = "L-4";

   public static final String ATTR_NAME = "LONG-NAME";

   /**
    * Lookup from XML attribute name to reader, filled once in the static block. Its capacity of 4
    * holds the three entries without resizing.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

   /**
    * Only L has a reader of its own, L.INSTANCE. S and T are parsed and discarded through the
    * ignore reader.
    */
   static
   {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("L", L.INSTANCE);
   };

   /**
    * A failed status or a null result from getValues ends the method with null and writes nothing.
    * Otherwise the pre- and post-comments go onto a wrapper Content, and each value becomes one
    * L-4 child in the same order. If status fails while the XML attributes for a value are being
    * fetched, the whole result is dropped, including children already added.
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
    * No restriction is handed to the hook. Values that pass verifyValue replace the hook's array
    * in place, in their original order. A bad status partway through returns null, and the stored
    * values are left as they were.
    */
   public static CommentedValues getValues(INode node, WriterOptions writerOptions, OperationStatus status)
   {
      Restriction restriction = null;
      CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValues(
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
    * Pure delegation to the hook, called once per written value.
    */
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions writerOptions,
      OperationStatus status)
   {
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getXSDAttributes(
            node, value, writerOptions, status
         );
   }

   /**
    * Returns null for any name outside the table.
    */
   public IXSDAttributeReader startAttribute(String attrName, XMLNode node, AbstractReaderOptions readerOptions,
      OperationStatus status)
   {
      return s_attributes.get(attrName);
   }

   /**
    * Only TT, E, SUP, SUB and IE are skipped as inline markup here; any other child tag returns
    * null.
    */
   public IGenericReader startElement(XMLNode node, AbstractReaderOptions readerOptions, OperationStatus status)
   {
      String tag = node.getLocalName();
      if (tag.equals("TT")) return ASParserFactory.IGNORE_ELEMENT;
      if (tag.equals("E")) return ASParserFactory.IGNORE_ELEMENT;
      if (tag.equals("SUP")) return ASParserFactory.IGNORE_ELEMENT;
      if (tag.equals("SUB")) return ASParserFactory.IGNORE_ELEMENT;
      if (tag.equals("IE")) return ASParserFactory.IGNORE_ELEMENT;
      return null;
   }

   /**
    * When the element closes, its text is passed through the hook's getValue. A non-null result
    * becomes a single-value LONG-NAME attribute, and a null result makes the method return null
    * with no error added. An InvalidOperationException from the try block is turned into a status
    * entry, and null is returned.
    */
   public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions readerOptions, OperationStatus status)
   {
      Object ret = null;
      if (!"".equals(ATTR_NAME))
      {
         try
         {
            String value = node.getContent();
            value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValue(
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
