/*
 * Converts between the DEFAULT-VALUE XML element and the DEFAULT attribute of an enumeration
 * parameter definition. Writing runs write, then getValues, then verifyValue. The
 * DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF hook supplies the commented values, each is checked
 * against RESTRICTION, and at most one surviving value is emitted as a DEFAULT-VALUE element with
 * its comments. Reading ignores the listed XML attributes, accepts no children, and turns the
 * element's text into a DEFAULT attribute in endElement. Writing stops and returns null as soon as
 * status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF;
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

/**
 * &lt;xs:element name = "DEFAULT-VALUE">&lt;/xs:element>
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {
   public final static DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
   public final static String TAG = "DEFAULT-VALUE";
   public final static String ATTR_NAME = "DEFAULT";
   /**
    * A value must start with a letter followed by letters, digits or underscores; for example
    * "Mode_2" matches and "2Mode" does not.
    */
   public final static Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", 1024);
   private final static Map<String, IXSDAttributeReader> s_attributes;
   static {
      s_attributes = new HashMap<String, IXSDAttributeReader>(8);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
   }

   public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
      // getValues has already dropped any value that failed verification.
      final CommentedValues attrValues = getValues(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      if (attrValues == null) {
         return null;
      }
      // Only one value may be written; for example, two verified values add
      // VIOLATED_MAX_OCCURENCE_ATTRIBUTE to status and produce no output.
      if (attrValues.size() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFAULT-VALUE", 1, node));
         return null;
      }
      final String[] values = attrValues.getValues();
      final Content content = new Content();
      // The comments held by the values are put on the wrapper content before any element is
      // added.
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      // At most one value remains here, so the loop adds zero or one DEFAULT-VALUE element; an
      // empty array leaves content holding only the comments.
      if (values != null) {
         for (final String attrValue : values) {
            final Content attr = new Content("DEFAULT-VALUE", attrValue);
            content.add(attr);
         }
      }
      return content;
   }

   public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
      final Restriction restriction = RESTRICTION;
      // The hook receives the attribute name and the restriction and returns the raw values with
      // their comments.
      final CommentedValues cValues = DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
      if (!status.isOk()) {
         return null;
      }
      if (cValues != null) {
         final List<String> verifiedValues = new ArrayList<String>();
         final String[] values = cValues.getValues();
         if (values != null) {
            for (final String value : values) {
               // A value that fails verification is left out; if the status it recorded makes
               // status no longer ok, the whole result becomes null.
               if (verifyValue(node, ATTR_NAME, value, options, status)) {
                  verifiedValues.add(value);
               }
               if (!status.isOk()) {
                  return null;
               }
            }
         }
         // The hook's CommentedValues object is updated in place with only the verified values, so
         // its comments are kept.
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }
      return cValues;
   }

   /**
    * With validation off, every value is accepted. Otherwise a value outside RESTRICTION is
    * recorded in status as VIOLATED_RESTRICTION and rejected.
    */
   public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
      if (!options.isValidationEnabled()) {
         return true;
      }
      if (!RESTRICTION.isValid(value)) {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
         return false;
      }
      return true;
   }

   @Override
   public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      return s_attributes.get(attrName);
   }

   /**
    * No child elements are handled, so every child tag gets a null reader.
    */
   @Override
   public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      return null;
   }

   @Override
   public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
      Object ret;
      if (ATTR_NAME.equals("")) {
         ret = null;
      } else {
         try {
            String value;
            // Missing text is treated as an empty string, so an empty element still creates a
            // DEFAULT attribute holding "".
            value = xmlNode.getContent();
            if (value == null) {
               value = "";
            }
            ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
         } catch (final InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      return ret;
   }
}
