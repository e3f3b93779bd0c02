/*
 * Converts the DESTINATION-REF element between the data model and XML in both directions. On
 * write, getValues fetches reference values through the asc402 hook and keeps those passing
 * RESTRICTION when validation is on. write then emits at most one element, whose DEST attribute
 * comes from getXSDAttributes via the destination_ref DEST class. On read, startAttribute routes
 * attribute names through the static s_attributes table, and endElement turns the element text
 * into a REF attribute. All steps share one OperationStatus and stop as soon as it is no longer
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_reference_def.destination_ref.DEST;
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

/**
 * Implementation for element <em>DESTINATION-REF</em>.
 */
@Customized
public class DESTINATION_REF
   implements IGenericReader, IXSDAttributeContainer {

   /**
    * The single instance of DESTINATION_REF.
    */
   public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

   /**
    * The tag name.
    */
   public static final String TAG = "DESTINATION-REF";

   /**
    * The attribute name.
    */
   public static final String ATTR_NAME = "REF";

   /**
    * The restriction for the value.
    */
   public static final Restriction RESTRICTION =
      new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

   /**
    * The map containing all attributes of this element.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes =
         new HashMap<String, IXSDAttributeReader>(8);
   static {
      // DEST values are read by the destination_ref DEST reader, which applies that class's own
      // restriction rather than the path pattern below.
      s_attributes.put("DEST", DEST.INSTANCE);
      
      // S and T are accepted on read but mapped to the ignore reader, so their values are not
      // kept.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      
      s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
      // INDEX goes to its own reader instead of the ignore reader; any name not in this map gets
      // null from startAttribute.
      s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
   }


   /**
    * Writes the hierarchy of node.
    * @param node the asc node
    * @param status the OperationStatus for error reporting
    * @param options the AbstractWriterOptions
    * @return the content
    */
   public static Content write(INode node,
                                WriterOptions options,
                                OperationStatus status) {
      // getValues has already dropped values that fail verification, so any error status from it
      // ends the write here.
      final CommentedValues attrValues = getValues(node, options, status);
      if (!status.isOk()) {
         return null;
      }

      // check attribute count
      if (attrValues == null) {
         // dont write attribute
         return null;
      }

      // Only one occurrence is allowed: two values such as "/A/B" and "/A/C" report a
      // max-occurrence violation, and neither is written.
      if (attrValues.size() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE
            (TAG, 1, node));
         return null;
      }

      // write content
      final String[] values = attrValues.getValues();

      // The pre- and post-comments of the CommentedValues are attached to the outer content, not
      // to the element built in the loop.
      final Content content = new Content();
      content.addPreComment(attrValues.getPreComment());
      content.addPostComment(attrValues.getPostComment());
      // With one value, the loop adds one DESTINATION-REF child with the path as text and the DEST
      // attribute map; an empty array leaves only the comments.
      if (values != null) {
         for (final String attrValue : values) {
            // write xsd attrs
            final Content attr = new Content(TAG, attrValue, getXSDAttributes
               (node, attrValue, options, status));
            
            // getXSDAttributes can report an error yet still return a map, so this check keeps a
            // half-built element from being added.
            if (!status.isOk()) {
               return null;
            }
            
            content.add(attr);
         }
      }

      return content;
   }


   /**
    * Getter for the value: Conver to multivalue string.
    * @param node  the asc node
    * @param status the OperationStatus for error reporting
    * @param options the AbstractWriterOptions
    * @return the String array
    */
   public static CommentedValues getValues(INode node,
                                           WriterOptions options,
                                           OperationStatus status) {
      final Restriction restriction = RESTRICTION;
      CommentedValues cValues = null;

      // The asc402 hook reads the REF values from the node and receives the restriction along with
      // the attribute name.
      cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(
            node, ATTR_NAME, restriction, options, status);
      if (!status.isOk()) {
         return null;
      }

      // verify all values
      if (cValues != null) {
         // Values that fail verifyValue are left out of the result rather than kept; for example,
         // "1abc" fails because each segment must start with a letter.
         final List<String> verifiedValues = new ArrayList<String>();

         final String[] values = cValues.getValues();
         if (values != null) {
            for (final String value : values) {
               if (verifyValue(node, ATTR_NAME, value, options, status)) {
                  verifiedValues.add(value);
               }
               // If the status is not ok after a check, everything is discarded, including the
               // values verified so far.
               if (!status.isOk()) {
                  return null;
               }
            }
         }

         // overwrite with verified values
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }

      return cValues;
   }


    public static boolean verifyValue(INode node,
                                     String attribName,
                                     String value,
                                     AbstractWriterOptions options,
                                     OperationStatus status) {
      // With validation disabled, every value passes and no status is added.
      if (!options.isValidationEnabled()) {
         return true;
      }

      // The pattern allows an optional leading slash, then segments separated by slashes; each
      // segment is a letter followed by up to 1024 letters, digits or underscores.
      // "/Can/CanGeneral" passes, while "/Can//X" fails on the empty segment.
      if (!RESTRICTION.isValid(value)) {
          status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION
               (node, attribName, value, RESTRICTION.toString()));
          return false;
       }

      return true;
   }


   /**
    * Gets the xml attributes.
    * @param node  the node
    * @param value  the value string
    * @param options the WriterOptions
    * @param status the OperationStatus for error reporting
    * @return the attributes
    */
   public static Map<String, String> getXSDAttributes(INode node,
                                                       String value,
                                                       WriterOptions options,
                                                       OperationStatus status) {
      // A LinkedHashMap keeps the attributes in the order they are put.
      final Map<String, String> attributes = new LinkedHashMap<String, String>();

      // DEST
      final CommentedValues values = DEST.getValues(node, options, status);
      if (!status.isOk()) {
         return attributes;
      }

      // A null or empty DEST result leaves the map empty, so the element is written without a DEST
      // attribute.
      if (values != null && values.size() > 0) {
         // More than one DEST value reports a violation and returns the still-empty map, which
         // write then discards because the status is no longer ok.
         if (values.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE
               ("DEST", 1, node));
            return attributes;
         }
         attributes.put("DEST", values.getValues()[0]);
      }

      return attributes;
   }

   // ----------------------- IXSDAttributeContainer ----------------------

   /**
    * {@inheritDoc}
    */
   @Override
   public IXSDAttributeReader startAttribute(String attrName,
                                             XMLNode xmlNode,
                                             AbstractReaderOptions options,
                                             OperationStatus status) {
      // Unknown attribute names get null here, since there is no default reader.
      return s_attributes.get(attrName);
   }

   // ---------------------------- IGenericReader -------------------------

   /**
    * {@inheritDoc}
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode,
                                      AbstractReaderOptions options,
                                      OperationStatus status) {
      // No child element gets a reader; the element's value comes only from its text in
      // endElement.
      return null;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object endElement(IXMLParser parser,
                            XMLNode xmlNode,
                            AbstractReaderOptions options,
                            OperationStatus status) {
      Object ret = null;

      // ATTR_NAME is "REF", so the else branch is the one that runs.
      if ("".equals(ATTR_NAME)) {
         ret = null;
      } else {
         try {
            String value = xmlNode.getContent();
            // The asc402 hook may change the raw text or return null for it; a null result, or a
            // status that is no longer ok, produces no attribute.
            value =
                  lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(
                        xmlNode, value, options, status);
            if (status.isOk()) {
               if (value == null) {
                  ret = null;
               } else {
                  // Creates a single-valued REF attribute from the converted text.
                  ret = ASDataModelFactory.INSTANCE.createAttribute(
                              ATTR_NAME, new String[] { value });
               }
            } else {
               ret = null;
            }
         } catch (InvalidOperationException ex) {
            // The exception's own status is added to the shared status, and null is returned
            // instead of letting the exception propagate.
            status.addStatus(ex.getStatus());
            ret = null;
         }
      }

      return ret;
   }
}
