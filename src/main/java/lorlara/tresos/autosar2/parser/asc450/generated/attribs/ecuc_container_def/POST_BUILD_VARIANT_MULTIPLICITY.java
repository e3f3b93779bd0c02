/*
 * Maps the data model attribute POSTBUILDVARIANTMULTIPLICITY to and from a single
 * POST-BUILD-VARIANT-MULTIPLICITY element holding 0, 1, true or false. write calls getValues,
 * which fetches the values through the WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY hook and keeps
 * those verifyValue accepts; write then emits at most one element, with no XSD attributes. On
 * read, endElement passes the element text through the same hook's getValue and wraps the result
 * in a single-valued attribute. The constants and the attribute table are fixed once the class is
 * initialized.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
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
public class POST_BUILD_VARIANT_MULTIPLICITY implements IGenericReader, IXSDAttributeContainer {

   public final static POST_BUILD_VARIANT_MULTIPLICITY INSTANCE = new POST_BUILD_VARIANT_MULTIPLICITY();
   public final static String                          TAG                = "POST-BUILD-VARIANT-MULTIPLICITY";
   public final static String                          ATTR_NAME          = "POSTBUILDVARIANTMULTIPLICITY";
   public final static Restriction                     RESTRICTION        = new Restriction("", "0|1|true|false", -1);

   /**
    * Only the two listed names are resolved, each to IGNORE_ELEMENT; any other name gives null.
    */
   private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

   static {
      s_attributes.put("S",           ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T",           ASParserFactory.IGNORE_ELEMENT);
   };

   /**
    * A failed or empty retrieval returns null. Otherwise the comments from getValues are attached
    * to the returned Content.
    */
   public static Content write(INode node, WriterOptions options, OperationStatus status) {
      CommentedValues attrValues = getValues(node, options, status);
      if (!status.isOk())          return null;
      if (attrValues == null)      return null;
      // The element may occur only once. Two or more values therefore record
      // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1, and nothing is written. The check comes
      // after getValues, which has already dropped any value that failed verifyValue.
      if (attrValues.size() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
         return null;
      }

      String[] values = attrValues.getValues();

      Content content = new Content();
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      if (values != null) {
         for (String attrValue : values) {
            // Each value becomes a plain element holding only text; no XSD attributes are added.
            Content attr = new Content(
                  TAG,
                  attrValue);
            content.add(attr);
         }
      }
      return content;
   }

   /**
    * The hook receives ATTR_NAME and RESTRICTION and supplies the values. The array is then
    * rebuilt with only the values that pass verifyValue, and a non-ok status after any check
    * returns null.
    */
   public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
      Restriction restriction = RESTRICTION;
      CommentedValues cValues = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
      if (!status.isOk())    return null;
      if (cValues != null) {
         List<String> verifiedValues = new ArrayList<String>();
         String[] values = cValues.getValues();
         if (values != null) {
            for(String value : values) {
               if (verifyValue(node, ATTR_NAME, value, options, status)) {
                  verifiedValues.add(value);
               }
               if (!status.isOk())  return null;
            }
         }
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      return cValues;
   }

   /**
    * With validation off every value passes. With it on, a value such as 2 fails the pattern, adds
    * VIOLATED_RESTRICTION and returns false.
    */
   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
      if (!options.isValidationEnabled())                               return true;
      if (!RESTRICTION.isValid(value)) {
                                                                        status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,RESTRICTION.toString()));
                                                                        return false; 
      }
      return true;
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }
   
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {return null;}

   /**
    * ATTR_NAME is non-empty, so the text branch runs. A null from the hook's getValue means no
    * attribute is created. An InvalidOperationException has its status merged, and null is
    * returned.
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret;
      if (ATTR_NAME.equals("")) {
         ret = null;
      } else {
         try {
            String value = xmlNode.getContent();
            value = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValue(xmlNode, value, options, status);
            // Checked before the attribute is built, so a failure reported by the hook yields null
            // instead of an attribute.
            if (!status.isOk())  return null;
            ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
         }catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      return ret;
   }

};
