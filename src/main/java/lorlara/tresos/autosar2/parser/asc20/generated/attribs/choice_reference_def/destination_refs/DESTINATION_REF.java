/*
 * Writes and reads reference paths held in a node's REF attribute as DESTINATION-REF XML elements.
 * getValues asks the customizing hook of the same simple name for the values, passing RESTRICTION,
 * and keeps only those that verifyValue accepts. write emits one DESTINATION-REF element per kept
 * value, with no limit on how many. For reading, endElement lets the same hook adjust the element
 * text before it becomes a REF attribute. All methods report through the shared OperationStatus
 * and return null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.attribs.choice_reference_def.destination_refs;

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

@Customized
public class DESTINATION_REF implements IGenericReader {

   /** Singleton pattern. */
   public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

   public static final String TAG = "DESTINATION-REF";

   static public final String ATTR_NAME = "REF" ;
   
   /**
    * The pattern describes slash-separated segments, each a letter followed by up to 1024 letters,
    * digits or underscores, with an optional leading slash; "/Can/CanGeneral" and "Can" fit it,
    * while "1Can" does not.
    */
   static public final Restriction RESTRICTION = new Restriction("",
         "/?([a-zA-Z][a-zA-Z0-9_]{0,1024})(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
   

   public static Content write(INode node, WriterOptions options,
      OperationStatus status) {
      // No occurrence limit applies here, so each verified value becomes its own element; for
      // example, two refs give two sibling DESTINATION-REF elements.
      CommentedValues attrValues = getValues(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      if (attrValues == null) {
         return null;
      }
      String[] values = attrValues.getValues();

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
      // The same restriction is handed to the hook and checked again in verifyValue.
      Restriction restriction = RESTRICTION;
      CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE
            .getValues(node, ATTR_NAME, restriction, options, status);
      if ( !status.isOk() ) {
         return null;
      }

      // verify - this interface
      if ( cValues != null ) {
         // Rejected paths are dropped from the result, and the loop stops as soon as a check
         // leaves the status not ok.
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
         // Replaces the hook's values in place, so its pre- and post-comments stay with the
         // filtered list.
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
      
      // The failure status carries the node, the attribute name, the offending value and the
      // restriction's text, so a message can show which path broke which rule.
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
      // No nested reader is handed out; the reference is taken from the element text in
      // endElement.
      return null;
   }

   /**
    * Implementation of the state interface.
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      if (DESTINATION_REF.ATTR_NAME.equals("")) { //$NON-NLS-1$
         ret = null;
      } else {
         try {
            String value = xmlNode.getContent();
            
            // The hook gets the raw text and may return a changed value or null; a non-ok status
            // from it aborts before any attribute is built.
            value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE
                  .getValue(xmlNode, value, options, status);
            if ( ! status.isOk() ) {
               return null;
            }
            
            // A null value from the hook yields no attribute; otherwise, text "/A/B" becomes REF
            // with values {"/A/B"}.
            ret = (value == null) ? null
                  : ASDataModelFactory.INSTANCE.createAttribute(
                        DESTINATION_REF.ATTR_NAME, new String[] { value });
         } catch (InvalidOperationException ex) {
            // The creation failure is reported through its own status, and the element yields
            // null.
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      return ret;
   }

}
