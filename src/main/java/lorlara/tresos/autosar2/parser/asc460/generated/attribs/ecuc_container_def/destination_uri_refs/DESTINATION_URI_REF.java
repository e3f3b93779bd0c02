/*
 * Converts between the DESTINATION-URI-REF XML element and the node attribute named by ATTR_NAME.
 * On write, getValues fetches the raw values through the asc421 hook and keeps those that
 * verifyValue accepts. write then emits one element per kept value, and each element carries the
 * DEST XML attribute that getXSDAttributes takes from DEST.getValues. On read, startAttribute
 * returns attribute readers from the s_attributes table, startElement reads no child elements, and
 * endElement turns the element text into a one-value attribute. Each step stops and returns null,
 * or an empty map, once status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.destination_uri_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.destination_uri_refs.destination_uri_ref.DEST;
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
public class DESTINATION_URI_REF implements IGenericReader, IXSDAttributeContainer {

   /**
    * One shared reader serves every element, because the class has no instance fields.
    */
   public final static DESTINATION_URI_REF INSTANCE = new DESTINATION_URI_REF();

   public final static String TAG = "DESTINATION-URI-REF";
   public final static String ATTR_NAME = "DESTINATION-URI";

   /**
    * The pattern allows an optional leading slash and then one or more slash-separated segments,
    * each a letter followed by up to 127 letters, digits or underscores. For example,
    * "/Can/Can_General" fits, but "/Can/9x" does not because its second segment begins with a
    * digit.
    */
   public final static Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

   /**
    * Maps an XML attribute name to its reader. It is filled once in the static block below and
    * only read after that.
    */
   private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

   static {
      // DEST is the only attribute that is turned into data; the entries below route the remaining
      // names to the ignore or not-supported readers.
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
    * Returns null when getValues reports an error or finds nothing. Otherwise it returns a
    * container holding the comments and one DESTINATION-URI-REF child per value. Several values
    * give several sibling elements, because no single-occurrence check is made here, unlike
    * DEFINITION_REF.write.
    */
   public static Content write(INode node, WriterOptions options, OperationStatus status) {
      CommentedValues attrValues = getValues(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      // A node with no values produces no element at all, rather than an empty container.
      if (attrValues == null) {
         return null;
      }

      String[] values = attrValues.getValues();
      Content content = new Content();
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      // A null value array still yields a container, holding only the pre and post comments.
      if (values != null) {
         for (String attrValue : values) {
            // getXSDAttributes reads DEST from the node, so every element written for this node
            // carries the same DEST value.
            Content attr = new Content(DESTINATION_URI_REF.TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
            // Stops at the first element whose attribute lookup recorded an error, and discards
            // the content built so far.
            if (!status.isOk()) {
               return null;
            }
            content.add(attr);
         }
      }
      return content;
   }

   /**
    * Works in two stages. The asc421 hook supplies the raw values for ATTR_NAME, given the
    * restriction, and then each value is checked again by verifyValue. Values that fail are left
    * out, and the violation is recorded in status.
    */
   public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
      Restriction restriction = DESTINATION_URI_REF.RESTRICTION;
      CommentedValues cValues = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_URI_REF.INSTANCE.getValues(node, DESTINATION_URI_REF.ATTR_NAME, restriction, options, status);

      if (!status.isOk()) {
         return null;
      }

      if (cValues != null) {
         List<String> verifiedValues = new ArrayList<String>();
         String[] values = cValues.getValues();
         if (values != null) {
            for (String value : values) {
               // verifyValue records any violation itself, so the loop only decides whether to
               // keep the value.
               if (DESTINATION_URI_REF.verifyValue(node, DESTINATION_URI_REF.ATTR_NAME, value, options, status)) {
                  verifiedValues.add(value);
               }
               // Checked after every value, so an error status stops at that value instead of
               // collecting the rest.
               if (!status.isOk()) {
                  return null;
               }
            }
         }
         // Swaps only the value array of the hook's CommentedValues, so its comments are kept. For
         // example, with validation on, {"/A/B", "1x"} becomes {"/A/B"}.
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));

      }

      return cValues;
   }

   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
      // With validation off, every value passes, including ones that do not fit the pattern.
      if (!options.isValidationEnabled()) {
         return true;
      }
      // A failing value is reported with attribName and the restriction text, and the caller drops
      // it.
      if (!DESTINATION_URI_REF.RESTRICTION.isValid(value)) {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, DESTINATION_URI_REF.RESTRICTION.toString()));
         return false;
      }
      return true;
   }

   /**
    * Always returns a map, which may be empty. LinkedHashMap keeps the XML attributes in the order
    * they were put.
    */
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      CommentedValues values = DEST.getValues(node, options, status);
      if (!status.isOk()) {
         return attributes;
      }
      // When there are no DEST values, the element is written without a DEST attribute.
      if (values != null && values.size() > 0) {

         // More than one DEST value is recorded as an error, and the element gets no DEST
         // attribute rather than an arbitrary one.
         if (values.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
            return attributes;
         }

         attributes.put(DEST.TAG, values.getValues()[0]);

      }
      return attributes;
   }

   /**
    * Returns null for names not in the table. "S", "T", "BASE" and "BLUEPRINT-VALUE" map to the
    * ignore reader, and "INDEX" maps to the not-supported reader.
    */
   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }

   /**
    * Returns null for every child, so only the element's text is read.
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return null;
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      // ATTR_NAME is a non-empty constant, so this branch is always taken.
      if (!DESTINATION_URI_REF.ATTR_NAME.equals("")) {
         try {
            String value = xmlNode.getContent();
            // The asc421 hook may change the text or return null. A null result makes the element
            // yield null instead of an attribute.
            value = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_URI_REF.INSTANCE.getValue(xmlNode, value, options, status);
            if(!status.isOk()) return null;
            ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(DESTINATION_URI_REF.ATTR_NAME, new String[] { value });
         } catch (InvalidOperationException ex) {
            // A failed attribute creation becomes a status entry, and the element yields null.
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      return ret;
   }

}
