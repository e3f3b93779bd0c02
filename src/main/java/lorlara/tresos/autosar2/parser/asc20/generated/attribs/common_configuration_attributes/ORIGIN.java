/*
 * Writes and reads a node's ORIGIN string attribute as a single ORIGIN XML element, without a
 * customizing hook. getValues reads the attribute straight from the node, skips defaults and
 * handles calculated attributes separately. The resulting values are filtered through verifyValue,
 * and write allows at most one value and wraps it with any comments. endElement turns the element
 * text, taken as empty when absent, into an ORIGIN attribute. Errors go through the shared
 * OperationStatus, and methods return null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

public class ORIGIN implements IGenericReader {

   /** Singleton pattern. */
   public static final ORIGIN INSTANCE = new ORIGIN();

   public static final String TAG = "ORIGIN";

   static public final String ATTR_NAME = "ORIGIN" ;

   public static Content write(INode node, WriterOptions options,
      OperationStatus status) {
      // getValues may set an error status, so status is checked before the result is used.
      CommentedValues attrValues = getValues(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      if (attrValues == null) {
         return null;
      }
      // Only one ORIGIN value may be written; two values give a max-occurrence status and null.
      if (attrValues.size() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
         return null;
      }
      String[] values = attrValues.getValues();

      // For a calculated attribute, getValues returns an object carrying only a pre-comment; the
      // content built here then carries that comment and may have no element.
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
    * Hook is not implemented.
    */
   public static CommentedValues getValues(INode node,
                                            WriterOptions options,
                                            OperationStatus status) {
      // A missing attribute, or one still at its default, is not written; null tells write to emit
      // nothing.
      IAttribute attr = node.getAttribute(ATTR_NAME);
      if ((attr == null) || (attr.isDefault())) {
         return null; // do not write default attributes
      }
      CommentedValues cValues = null;

      // Calculated attributes are evaluated and written only when XPath writing is on or the node
      // is a data node; otherwise they become a comment.
      if ( attr instanceof IAutomaticAttribute ) {
         try {
            if ( options.isWriteXPath() || (node instanceof IDataNode)) {
               // In this case the value is evaluated against InvalidNode.get() rather than against
               // the node itself.
               cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
            } else {
               // calculate of attribute/reference -> make comment
               try {
                  // The comment reads " @Calculated " followed by the path as returned by
                  // PathPointer.getWithoutType, then ": " and attr.toString().
                  String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                  CommentedValues comment = new CommentedValues();
                  comment.setPreComment(" @Calculated " +  path + ": " + attr.toString());
                  // A warning status is added for the node, because the attribute is written only
                  // as a comment.
                  status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(
                        ATTR_NAME, node));
                  // This returns before the verification loop, so the comment-only result never
                  // goes through verifyValue.
                  return comment;
               } catch (InvalidOperationException ioex) {
                  status.addStatus(ioex.getStatus());
                  return null;
               }
            }
         }
         catch(Exception ex) {
            // Any exception while evaluating the calculated value is reported as a
            // calculated-attribute error and is not thrown further.
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(
                  ATTR_NAME, node));
            return null;
         }
      } else {
         try {
            // A plain attribute is evaluated relative to the node itself, and a failure is turned
            // into a status.
            cValues = new CommentedValues(attr.getValues(node));
         } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
         }
      }

      // verify - this interface
      if ( cValues != null ) {
         // Values that fail verifyValue are dropped, and the loop stops as soon as the status is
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
      
      // check type
      if ( ! Helper.isValidstring(value) ) {
         status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
         return false;
      }
      return true;
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status) {
      // No nested reader is handed out; the value is read from the element text in endElement.
      return null;
   }

   /**
    * Implementation of the state interface.
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode,
         AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      if ( "".equals(ORIGIN.ATTR_NAME) ) { //$NON-NLS-1$
         ret = null;
      } else {
         try {
            // The raw text is used as is, since no hook is consulted for this attribute.
            String value = xmlNode.getContent();
            
            // missing content is read as an empty value
            if ( value == null ) {
               value = "";
            }
            
            // The text becomes a one-element ORIGIN attribute; for example, text "Tool" gives
            // ORIGIN = {"Tool"}, and an empty element gives {""}.
            ret = (value == null) ? null
                  : ASDataModelFactory.INSTANCE.createAttribute(
                        ORIGIN.ATTR_NAME, new String[] { value });
         } catch (InvalidOperationException ex) {
            // The exception's status is passed on to the caller, and the element yields null.
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      return ret;
   }

}
