/*
 * Converts between the DEFINITION-REF XML element and the DEF attribute of a node. The flow
 * matches DESTINATION_URI_REF, but uses the asc402 DEFINITION_REF hook for fetching and reading.
 * getValues fetches values and drops those that fail the path restriction. write then allows at
 * most one value and emits it with the DEST XML attribute from getXSDAttributes. On read,
 * endElement builds the attribute from the element text and then always passes the result,
 * possibly null, to the asc402 hook's endElement, whose return value is the final result.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_value.definition_ref.DEST;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {

   /**
    * Single shared reader; the class has no instance fields.
    */
   public final static DEFINITION_REF INSTANCE = new DEFINITION_REF();

   public final static String TAG = "DEFINITION-REF";
   /**
    * The node attribute that holds the definition path, used both to fetch values for writing and
    * to name the attribute built on reading.
    */
   public final static String ATTR_NAME = "DEF";

   /**
    * The same path pattern as DESTINATION_URI_REF: an optional leading slash and letter-first
    * segments of at most 128 characters. For example, "/Mod/Gen" fits, but "Mod//Gen" does not
    * because of the empty segment.
    */
   public final static Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

   /**
    * Filled once in the static block and only read afterwards, by startAttribute.
    */
   private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

   static {
      // Only DEST yields data; the other names are ignored or rejected.
      s_attributes.put(DEST.TAG, DEST.INSTANCE);
      // add ignores
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);

      // add not supported
      s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
   }

   /**
    * Returns null when getValues reports an error, finds nothing, or finds more than one value.
    * Otherwise it returns a container with the comments and at most one DEFINITION-REF child.
    */
   public static Content write(INode node, WriterOptions options, OperationStatus status) {
      CommentedValues attrValues = getValues(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      // A node without a DEF value writes no element.
      if (attrValues == null) {
         return null;
      }

      // A container may reference only one definition, so two values, such as {"/A", "/B"}, record
      // a max-occurrence error and nothing is written.
      if (attrValues.size() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEFINITION_REF.TAG, 1, node));
         return null;
      }

      String[] values = attrValues.getValues();
      Content content = new Content();
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      // A null array still returns the container with just its comments.
      if (values != null) {
         for (String attrValue : values) {
            // The DEST attribute comes from the node through getXSDAttributes, not from attrValue.
            Content attr = new Content(DEFINITION_REF.TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
            // If the DEST lookup recorded an error, the whole element is dropped.
            if (!status.isOk()) {
               return null;
            }
            content.add(attr);
         }
      }
      return content;
   }

   /**
    * Fetches raw DEF values through the asc402 hook with the restriction, then checks each one
    * again with verifyValue. Rejected values are left out, and their violations are recorded in
    * status.
    */
   public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
      Restriction restriction = DEFINITION_REF.RESTRICTION;
      CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, DEFINITION_REF.ATTR_NAME, restriction, options, status);

      if (!status.isOk()) {
         return null;
      }

      if (cValues != null) {
         List<String> verifiedValues = new ArrayList<String>();
         String[] values = cValues.getValues();
         if (values != null) {
            for (String value : values) {
               // verifyValue adds the status entry itself, so here the value is only kept or
               // skipped.
               if (DEFINITION_REF.verifyValue(node, DEFINITION_REF.ATTR_NAME, value, options, status)) {
                  verifiedValues.add(value);
               }
               // Ends at the first value that leaves status not ok, returning null instead of a
               // partial list.
               if (!status.isOk()) {
                  return null;
               }
            }
         }
         // Keeps the hook's comments and replaces only the value array.
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));

      }

      return cValues;
   }

   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
      // With validation disabled, every value is accepted.
      if (!options.isValidationEnabled()) {
         return true;
      }
      // A rejected value is reported under attribName along with the restriction text.
      if (!DEFINITION_REF.RESTRICTION.isValid(value)) {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, DEFINITION_REF.RESTRICTION.toString()));
         return false;
      }
      return true;
   }

   /**
    * Always returns a map, which may be empty. It is empty when DEST has no value, has more than
    * one, or the lookup failed.
    */
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      CommentedValues values = DEST.getValues(node, options, status);
      if (!status.isOk()) {
         return attributes;
      }
      if (values != null && values.size() > 0) {

         // Two or more DEST values are recorded as an error, and no DEST attribute is written.
         if (values.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
            return attributes;
         }

         // Exactly one value: it becomes the element's DEST attribute.
         attributes.put(DEST.TAG, values.getValues()[0]);

      }
      return attributes;
   }

   /**
    * Unknown names give null; "INDEX" is routed to the not-supported reader.
    */
   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }

   /**
    * Returns null for every child, so only the text content matters.
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return null;
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      // ATTR_NAME is "DEF", so this branch always runs.
      if (!DEFINITION_REF.ATTR_NAME.equals("")) {
         try {
            String value = xmlNode.getContent();
            // The asc402 hook may change the raw text or return null; null leaves ret null.
            value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
            if (!status.isOk()) {
               return null;
            }
            ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(DEFINITION_REF.ATTR_NAME, new String[] { value });
         } catch (InvalidOperationException ex) {
            // A creation failure is recorded and ends reading with null, skipping the hook call
            // below.
            status.addStatus(ex.getStatus());
            return null;
         }
      }

      // Runs even when ret is null, so the hook decides the final result in every case that
      // reaches this line.
      ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
      return ret;
   }

}
