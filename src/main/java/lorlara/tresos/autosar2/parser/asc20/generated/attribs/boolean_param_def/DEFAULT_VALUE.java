/*
 * Converts a boolean default attribute between a data-model node and a DEFAULT-VALUE XML element,
 * in both directions. For writing, write calls getValues. getValues fetches the values from the
 * customizing hook of the same simple name, then passes each one through verifyValue. write then
 * rejects more than one value and wraps the value in a DEFAULT-VALUE element that carries the
 * hook's pre- and post-comments. For reading, endElement turns the element text into an attribute
 * named DEFAULT. Each step reports problems through the shared OperationStatus and returns null
 * once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.attribs.boolean_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

@Customized
public class DEFAULT_VALUE implements IGenericReader {

   /** Singleton pattern. */
   public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

   /**
    * XML element name given to each written value.
    */
   public static final String TAG = "DEFAULT-VALUE";

   /**
    * Key of this attribute on the node, used both when the hook reads it and when endElement
    * creates it.
    */
   static public final String ATTR_NAME = "DEFAULT" ;

   public static Content write(INode node, WriterOptions options,
      OperationStatus status) {
      // getValues can record an error and still return, so status is checked before the result is
      // used.
      CommentedValues attrValues = getValues(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      // Null means there is nothing to write, so no element is produced and write adds no status
      // of its own.
      if (attrValues == null) {
         return null;
      }
      // The element may occur only once; for example, verified values {true, false} give a
      // max-occurrence status and null.
      if (attrValues.size() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
         return null;
      }
      String[] values = attrValues.getValues();

      // Comments are attached to the container even when every value was filtered out, so an empty
      // content can still carry them.
      Content content = new Content();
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
    * Get the string values of the attribute from the node.
    *
    * Hook is implemented.
    */
   public static CommentedValues getValues(INode node,
                                            WriterOptions options,
                                            OperationStatus status) {
      // No restriction is passed for this attribute; its values are checked by type in verifyValue
      // instead.
      Restriction restriction = null;
      CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE.getValues(
         node, ATTR_NAME, restriction, options, status);
      if ( !status.isOk() ) {
         return null;
      }

      // verify - this interface
      if ( cValues != null ) {
         // Values that fail verification are dropped, so the result can be shorter than what the
         // hook returned; with validation off nothing is dropped.
         List<String> verifiedValues = new ArrayList<String>();
         String[] values = cValues.getValues();
         if ( values != null ) {
            for ( String value : values ) {
               if ( verifyValue(node, ATTR_NAME, value, options, status) ) {
                  verifiedValues.add(value);
               }
               // The loop stops at the first check that leaves the status not ok; a rejected value
               // whose status still counts as ok is only left out.
               if ( !status.isOk() ) {
                  return null;
               }
            }
         }
         // The hook's CommentedValues object is updated in place, so its comments stay with the
         // filtered values.
         cValues.setValues(verifiedValues
               .toArray(new String[verifiedValues.size()]));
      }

      return cValues;
   }
   
   /**
    * Any value passes when validation is off; otherwise Helper.isValidboolean decides, and a
    * failure records CANNOT_WRITE_INVALID_VALUE for the node.
    */
   static public boolean verifyValue(INode node, String attribName,
         String value, AbstractWriterOptions options, OperationStatus status) {
      
      // do validation only, when validation is enabled
      if ( ! options.isValidationEnabled() ) {
         return true;
      }
      
      // check type
      if ( ! Helper.isValidboolean(value) ) {
         status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
         return false;
      }
      return true;
   }

   /**
    * No nested reader is handed out; the value is read as element text in endElement.
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status) {
      return null;
   }

   /**
    * Implementation of the state interface.
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      if ( "".equals(DEFAULT_VALUE.ATTR_NAME) ) { //$NON-NLS-1$
         ret = null;
      } else {
         try {
            // Raw element text, which becomes the attribute value without a hook step.
            String value = xmlNode.getContent();
            
            // missing content is read as an empty value
            if ( value == null ) {
               value = "";
            }
            
            // The text is wrapped in a one-element array under ATTR_NAME; for example, text "true"
            // becomes attribute DEFAULT with values {"true"}.
            ret = (value == null) ? null
                  : ASDataModelFactory.INSTANCE.createAttribute(
                        DEFAULT_VALUE.ATTR_NAME, new String[] { value });
         } catch (InvalidOperationException ex) {
            // The exception's own status is kept, so the caller sees why attribute creation
            // failed.
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      return ret;
   }

}
