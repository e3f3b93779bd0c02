/*
 * Maps the DEFAULT-VALUE element of an integer parameter definition to a data-model attribute
 * named DEFAULT and back. For writing, getValues fetches commented values from the asc402
 * DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF hook and filters them through verifyValue. write then
 * rejects more than one value and wraps each one in a DEFAULT-VALUE element. For reading,
 * startAttribute and startElement send known attributes and SYSC references to the ignore or
 * variation-not-supported readers. endElement then passes the text through the same hook before
 * building the attribute. A shared OperationStatus links the steps, and each step returns null as
 * soon as the status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {
   /**
    * Shared instance used by parser tables.
    */
   public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

   /**
    * TAG is the XML element name, while ATTR_NAME is the data-model attribute name. They differ,
    * so reading and writing use different names.
    */
   public final static String TAG = "DEFAULT-VALUE";
   public final static String ATTR_NAME = "DEFAULT";

   /**
    * S and T are ignored. The remaining keys are mapped to VARIATION_NOT_SUPPORTED.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

   static {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
      s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
      s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
      s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
   }

   public static Content write(INode attrNode, WriterOptions options, OperationStatus status) {
      
      CommentedValues attrValues = getValues(attrNode, options, status);
      // Status is checked before the null test, so an error raised inside getValues takes priority
      // over a missing value.
      if (!status.isOk()) {
         return null;
      }
      if (attrValues == null) {
         return null;
      }

      // For example, two stored values add VIOLATED_MAX_OCCURENCE_ATTRIBUTE with a limit of 1, and
      // nothing is written.
      if (attrValues.size() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, attrNode));
         return null;
      }
      String[] values = attrValues.getValues();
      Content content = new Content();
      // Comments go on the wrapper content, not on the individual DEFAULT-VALUE elements.
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      // A null value array produces content that carries only the comments.
      if (values != null) {
         for (String attrValue : values) {
            Content attr = new Content(TAG, attrValue);
            content.add(attr);
         }
      }
      return content;
   }

   /**
    * No restriction is passed to the hook. The values it returns are then filtered one by one
    * through verifyValue.
    */
   public static CommentedValues getValues(INode attrNode, WriterOptions options, OperationStatus status) {
      Restriction restriction = null;
      
      CommentedValues cValues = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(attrNode, ATTR_NAME, restriction, options, status);
      if (!status.isOk()) {
         return null;
      }
      if (cValues != null) {
         List<String> verifiedValues = new ArrayList<String>();
         String[] values = cValues.getValues();
         if (values != null) {
            for (String value : values) {
               if (verifyValue(attrNode, ATTR_NAME, value, options, status)) {
                  verifiedValues.add(value);
               }
               // The first value that leaves status not ok aborts the call and discards every
               // value already verified.
               if (!status.isOk()) {
                  return null; 
               }
            }
         }
         // The CommentedValues object is changed in place. Because verifyValue here always returns
         // true, every value is kept.
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      return cValues;
   }
      
   /**
    * Both branches return true. The method keeps the same signature as INDEX.verifyValue, which
    * does check a pattern.
    */
   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
      if (!options.isValidationEnabled()) {
         return true;
      }
      // no restriction defined for this attribute
      return true;
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // Only SYSC-STRING-REF and SYSC-REF children get a reader; any other child gets null.
      String tag = xmlNode.getLocalName();
      if (tag.equals("SYSC-STRING-REF")) {
         return ASParserFactory.VARIATION_NOT_SUPPORTED;
      }
      if (tag.equals("SYSC-REF")) {
         return ASParserFactory.VARIATION_NOT_SUPPORTED;
      }
      return null;
   }

   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) { 
      Object ret;
      
      // ATTR_NAME is "DEFAULT", so the else branch is always taken.
      if (ATTR_NAME.equals("")) {
         ret = null;
      } else {
         try {
            String value = xmlNode.getContent ();
            // The raw text goes through the hook, which may replace the value or report errors
            // into status.
            value = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
            // If the hook flagged an error, no attribute is built. A null value from the hook also
            // yields null.
            if (status.isOk()) {
               ret = value != null ? ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value}) : null;
            } else {
               return null;
            }
         } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      return ret;
   }
}
