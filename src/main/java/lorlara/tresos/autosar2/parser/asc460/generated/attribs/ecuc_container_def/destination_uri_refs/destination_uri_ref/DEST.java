/*
 * Handles the DEST XML attribute of a DESTINATION-URI-REF element. On write, getValues asks the
 * asc421 DEST_DESTINATION_URI_REF hook for values and keeps those that verifyValue accepts against
 * RESTRICTION. DESTINATION_URI_REF.getXSDAttributes then puts the single result on the element and
 * reports an error if there is more than one. On read, endAttribute creates an attribute only when
 * the passed name equals the empty ATTR_NAME and the value is non-empty.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.destination_uri_refs.destination_uri_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DEST_DESTINATION_URI_REF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

@Customized
public class DEST implements IXSDAttributeReader {

   /**
    * This instance is registered under TAG in DESTINATION_URI_REF's attribute table, which hands
    * it out from startAttribute.
    */
   public final static DEST INSTANCE = new DEST();

   public final static String TAG = "DEST";
   /**
    * Empty. It is passed to the hook as the attribute name, and endAttribute matches against it.
    */
   public final static String ATTR_NAME = "";

   /**
    * Applied by verifyValue to each written DEST value when validation is enabled.
    */
   public final static Restriction RESTRICTION = new Restriction("ECUC-DESTINATION-URI-DEF", "", -1);

   /**
    * Uses the same fetch-then-filter steps as DESTINATION_URI_REF.getValues. It returns null on an
    * error status, the hook's result unchanged when that result is null, and otherwise the same
    * object with rejected values removed.
    */
   public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
      Restriction restriction = DEST.RESTRICTION;
      CommentedValues cValues = DEST_DESTINATION_URI_REF.INSTANCE.getValues(node, DEST.ATTR_NAME, restriction, options, status);

      if (!status.isOk()) {
         return null;
      }

      if (cValues != null) {
         List<String> verifiedValues = new ArrayList<String>();
         String[] values = cValues.getValues();
         if (values != null) {
            for (String value : values) {
               // Passes TAG instead of the empty ATTR_NAME, so a recorded violation names "DEST".
               if (DEST.verifyValue(node, DEST.TAG, value, options, status)) {
                  verifiedValues.add(value);
               }
               // Stops at the first value that leaves status not ok.
               if (!status.isOk()) {
                  return null;
               }
            }
         }
         // Only the value array is replaced; the comments on cValues are kept.
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }

      return cValues;
   }

   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
      // With validation off, every value is accepted and nothing is recorded.
      if (!options.isValidationEnabled()) {
         return true;
      }
      if (!DEST.RESTRICTION.isValid(value)) {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, DEST.RESTRICTION.toString()));
         return false;
      }
      return true;
   }

   @Override
   public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // A null or empty value, or a name other than ATTR_NAME, gives null and creates no
      // attribute.
      if (DEST.ATTR_NAME.equals(name) && !(value == null) && !value.equals("")) {
         try {
            return ASDataModelFactory.INSTANCE.createAttribute(DEST.ATTR_NAME, new String[] { value });
         } catch (InvalidOperationException ex) {
            // A creation failure is recorded in status instead of being thrown to the parser.
            status.addStatus(ex.getStatus());
            return null;
         }
      }
      return null;
   }

}
