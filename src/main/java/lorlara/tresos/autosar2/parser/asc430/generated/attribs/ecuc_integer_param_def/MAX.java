/*
 * Reads and writes the MAX element of an integer parameter definition, relying mostly on the
 * asc402 MAX_ECUC_INTEGER_PARAM_DEF hook. For writing, getValues asks the hook for commented
 * values, using an empty attribute name, and filters them through verifyValue. write then allows
 * at most one value and wraps it in a MAX element. For reading, only attribute and child routing
 * lives here. endElement and the parentParsedPre and parentParsedPost callbacks are passed
 * unchanged to the hook, so the read result and any post-processing come from there. Every write
 * step returns null once the shared status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MAX_ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class MAX implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {
   /**
    * Shared instance used by parser tables.
    */
   public static final MAX INSTANCE = new MAX();
   
   public final static String TAG = "MAX";
   /**
    * Empty name, passed unchanged to the hook's getValues. This class never builds an attribute
    * from it.
    */
   public final static String ATTR_NAME = "";

   /**
    * S and T map to the ignore reader. The remaining keys map to VARIATION_NOT_SUPPORTED, and
    * other names get null.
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
      // An error from getValues wins over the null check below.
      if (!status.isOk()) {
         return null;
      }
      if (attrValues == null) {
         return null;
      }

      // For example, two values add VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and return null.
      if (attrValues.size() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, attrNode));
         return null;
      }
      String[] values = attrValues.getValues();
      Content content = new Content();
      // Pre and post comments are attached to the wrapper, around the MAX element.
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      if (values != null) {
         for (String attrValue : values) {
            Content attr = new Content(TAG, attrValue);
            content.add(attr);
         }
      }
      return content;
   }

   /**
    * The restriction stays null. Checking is left to the hook and to verifyValue.
    */
   public static CommentedValues getValues(INode attrNode, WriterOptions options, OperationStatus status) {
      Restriction restriction = null;
      
      CommentedValues cValues = MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(attrNode, ATTR_NAME, restriction, options, status);
      if (!status.isOk()) {
         return null;
      }
      if (cValues != null) {
         List<String> verifiedValues = new ArrayList<String>();
         String[] values = cValues.getValues();
         if (values != null) {
            for (String value : values) {
               // The XML tag is passed as the name here, because ATTR_NAME is empty.
               if (verifyValue(attrNode, TAG, value, options, status)) {
                  verifiedValues.add(value);
               }
               // Stops at the first value that leaves status not ok and drops the whole result.
               if (!status.isOk()) {
                  return null; 
               }
            }
         }
         // Overwrites the values in place. Since verifyValue always returns true, no value is
         // removed.
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      return cValues;
   }
      
   /**
    * Returns true whether validation is on or off.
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
      // SYSC-STRING-REF and SYSC-REF children are routed to VARIATION_NOT_SUPPORTED, and any other
      // child gets null.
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
      // The read result comes entirely from the hook.
      return MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.endElement(parser, xmlNode, options, status);
   }
   
   public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // Passes the parent's result and node to the hook and returns the hook's result as is.
      return MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
   }

   public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // Same pass-through as parentParsedPre, for the post callback.
      return MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
   }
}
