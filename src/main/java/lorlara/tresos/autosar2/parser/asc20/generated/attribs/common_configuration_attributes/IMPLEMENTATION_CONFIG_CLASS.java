/*
 * Writes and reads a node's IMPLEMENTATIONCONFIGCLASS attribute as a single
 * IMPLEMENTATION-CONFIG-CLASS XML element. getValues gets the values from the customizing hook of
 * the same simple name, passing RESTRICTION, and filters them through verifyValue. write then
 * allows at most one value and wraps it with the hook's comments. endElement lets the same hook
 * adjust the element text before the attribute is built. Problems are reported through the shared
 * OperationStatus, and each method returns null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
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
import java.util.List;

/**
 * LINK, POST-BUILD, POST-BUILD-LOADABLE, POST-BUILD-SELECTABLE, PRE-COMPILE
 */
@Customized
public class IMPLEMENTATION_CONFIG_CLASS implements IGenericReader {

   /** Singleton pattern. */
   public static final IMPLEMENTATION_CONFIG_CLASS INSTANCE = new IMPLEMENTATION_CONFIG_CLASS();

   public static final String TAG = "IMPLEMENTATION-CONFIG-CLASS";

   static public final String ATTR_NAME = "IMPLEMENTATIONCONFIGCLASS" ;
   
   /**
    * The single instance is passed both to the hook and to verifyValue, so a change to the allowed
    * set here affects both checks.
    */
   static public final Restriction RESTRICTION = new Restriction(
         "[LINK   POST-BUILD   POST-BUILD-LOADABLE   POST-BUILD-SELECTABLE   PRE-COMPILE   ]",
         "", -1);
   

   public static Content write(INode node, WriterOptions options,
      OperationStatus status) {
      // Status is checked first because getValues can record an error and still return values.
      CommentedValues attrValues = getValues(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      // Nothing to write: no element, and write adds no status of its own.
      if (attrValues == null) {
         return null;
      }
      // At most one value may be written; for example, "PRE-COMPILE" and "LINK" both surviving
      // verification give a max-occurrence status and no content.
      if (attrValues.size() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
         return null;
      }
      String[] values = attrValues.getValues();

      // Comments go on the container even if no value survived verification.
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
      // Handed to the hook, which gets the node, attribute key and options along with it.
      Restriction restriction = RESTRICTION;
      CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS.INSTANCE
            .getValues(node, ATTR_NAME, restriction, options, status);
      if ( !status.isOk() ) {
         return null;
      }

      // verify - this interface
      if ( cValues != null ) {
         // Values that fail verifyValue are left out, and the loop ends early once the status is
         // not ok.
         List<String> verifiedValues = new ArrayList<String>();
         String[] values = cValues.getValues();
         if ( values != null ) {
            for ( String value : values ) {
               if ( verifyValue(node, ATTR_NAME, value, options, status) ) {
                  verifiedValues.add(value);
               }
               if ( !status.isOk() ) {
                  return null;
               }
            }
         }
         // The hook's object is reused, so its pre- and post-comments carry over to the filtered
         // values.
         cValues.setValues(verifiedValues
               .toArray(new String[verifiedValues.size()]));
      }

      return cValues;
   }

   static public boolean verifyValue(INode node, String attribName,
         String value, AbstractWriterOptions options, OperationStatus status) {
      
      // do validation only, when validation is enabled
      if ( ! options.isValidationEnabled() ) {
         return true;
      }
      
      // With validation on, a failing value adds a status that includes RESTRICTION.toString(),
      // and false makes getValues drop the value.
      if ( ! RESTRICTION.isValid(value) ) {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
               node, attribName, value, RESTRICTION.toString()));
         return false;
      }
      return true;
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status) {
      // No nested reader is handed out; the value is taken from the element text.
      return null;
   }

   /**
    * Implementation of the state interface.
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      if (IMPLEMENTATION_CONFIG_CLASS.ATTR_NAME.equals("")) { //$NON-NLS-1$
         ret = null;
      } else {
         try {
            String value = xmlNode.getContent();
            
            // The hook may rewrite the raw text or return null; a non-ok status from it stops
            // reading here.
            value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS.INSTANCE
                  .getValue(xmlNode, value, options, status);
            if ( ! status.isOk() ) {
               return null;
            }
            
            // A non-null value becomes a one-element attribute; for example, text "PRE-COMPILE"
            // gives IMPLEMENTATIONCONFIGCLASS = {"PRE-COMPILE"}.
            ret = (value == null) ? null
                  : ASDataModelFactory.INSTANCE.createAttribute(
                        IMPLEMENTATION_CONFIG_CLASS.ATTR_NAME, new String[] { value });
         } catch (InvalidOperationException ex) {
            // The exception's status is kept for the caller, and the element yields null.
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      return ret;
   }

}
