package lorlara.tresos.autosar2.parser.asc480.generated.attribs.any_instance_ref.context_element_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_CONTEXT;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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

/**
 * Implementation for XSD attribute <i>/attribs/any_instance_ref@DEST</i>
 * <p>
 * This class is automatically generated; do not modify it directly.
 */
@Customized
public class DEST implements IXSDAttributeReader {
   /** Singleton instance */
   public static final DEST INSTANCE = new DEST();

   /** This is just a readable name of this element, only used in logging, error messages. */
   public static final String TAG = "DEST";

   /** Name of this XSD attribute,  as defined in XSD converted to DataModel */
   public static final String ATTR_NAME = "";

   /** Restriction to base type of this element, used in validation. */
   public static final Restriction RESTRICTION = new Restriction(
      "[ABSTRACT-ACCESS-POINT   ABSTRACT-IMPLEMENTATION-DATA-TYPE-ELEMENT   ABSTRACT-PROVIDED-PORT-PROTOTYPE   ABSTRACT-REQUIRED-PORT-PROTOTYPE   ADAPTIVE-FIREWALL-MODULE-INSTANTIATION   ADAPTIVE-MODULE-INSTANTIATION   APPLICATION-ARRAY-ELEMENT   APPLICATION-ASSOC-MAP-ELEMENT   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-RECORD-ELEMENT   ARGUMENT-DATA-PROTOTYPE   ASSEMBLY-SW-CONNECTOR   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RESULT-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   AUTOSAR-DATA-PROTOTYPE   BACKGROUND-EVENT   BSW-INTERNAL-BEHAVIOR   BSW-MODULE-DESCRIPTION   BSW-SERVICE-DEPENDENCY-IDENT   BULK-NV-DATA-DESCRIPTOR   CLIENT-SERVER-OPERATION   CPP-IMPLEMENTATION-DATA-TYPE-ELEMENT   CRYPTO-MODULE-INSTANTIATION   DATA-PROTOTYPE   DATA-PROTOTYPE-GROUP   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-WRITE-COMPLETED-EVENT   DELEGATION-SW-CONNECTOR   DETERMINISTIC-CLIENT   DETERMINISTIC-SYNC-INSTANTIATION   DETERMINISTIC-SYNC-MASTER   DIAGNOSTIC-PARAMETER-IDENT   DO-IP-INSTANTIATION   EXTERNAL-TRIGGER-OCCURRED-EVENT   EXTERNAL-TRIGGERING-POINT-IDENT   FIELD   GENERIC-MODULE-INSTANTIATION   IAM-MODULE-INSTANTIATION   IDENT-CAPTION   IDS-PLATFORM-INSTANTIATION   IDSM-MODULE-INSTANTIATION   IMPLEMENTATION-DATA-TYPE-ELEMENT   INIT-EVENT   INTERNAL-BEHAVIOR   INTERNAL-TRIGGER-OCCURRED-EVENT   INTERNAL-TRIGGERING-POINT   LOG-AND-TRACE-INSTANTIATION   MACHINE   MACHINE-DESIGN   MODE-ACCESS-POINT-IDENT   MODE-DECLARATION   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-DECLARATION-MAPPING   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODE-TRANSITION   NM-INSTANTIATION   NON-OS-MODULE-INSTANTIATION   NV-BLOCK-DESCRIPTOR   OPERATION-INVOKED-EVENT   OS-MODULE-INSTANTIATION   OS-TASK-EXECUTION-EVENT   P-PORT-PROTOTYPE   PARAMETER-ACCESS   PARAMETER-DATA-PROTOTYPE   PASS-THROUGH-SW-CONNECTOR   PER-INSTANCE-MEMORY   PERSISTENCY-DATA-ELEMENT   PHM-CHECKPOINT   PHM-HEALTH-CHANNEL-STATUS   PORT-GROUP   PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   PR-PORT-PROTOTYPE   R-PORT-PROTOTYPE   ROOT-SW-CLUSTER-DESIGN-COMPONENT-PROTOTYPE   ROOT-SW-COMPONENT-PROTOTYPE   ROOT-SW-COMPOSITION-PROTOTYPE   RTE-EVENT   RUNNABLE-ENTITY   RUNNABLE-ENTITY-GROUP   SERVER-CALL-POINT   SOVD-GATEWAY-INSTANTIATION   SOVD-MODULE-INSTANTIATION   SOVD-SERVER-INSTANTIATION   STATE-MANAGEMENT-MODULE-INSTANTIATION   SW-COMPONENT-PROTOTYPE   SW-CONNECTOR   SWC-BSW-MAPPING   SWC-INTERNAL-BEHAVIOR   SWC-MODE-MANAGER-ERROR-EVENT   SWC-MODE-SWITCH-EVENT   SWC-SERVICE-DEPENDENCY   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   TIME-SYNC-MODULE-INSTANTIATION   TIMING-EVENT   TRANSFORMER-HARD-ERROR-EVENT   TRIGGER   UCM-MASTER-MODULE-INSTANTIATION   UCM-MODULE-INSTANTIATION   UCM-SUBORDINATE-MODULE-INSTANTIATION   VARIABLE-ACCESS   VARIABLE-DATA-PROTOTYPE   ]",
      ATTR_NAME, -1);

   /**
    * Retrieves the values as {@link CommentedValues} for a DM node <i>node</i>
    * from the DEST_ANY_INSTANCE_REF_CONTEXT hook.
    * The <i>RESTRICTION</i> of this attribute is used to validate the
    * data values; only values that conform to it are kept.
    */
   public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
      // Values are taken from the asc402 context hook and then filtered against this attribute's
      // restriction.
      Restriction restriction = RESTRICTION;
      CommentedValues cValues = DEST_ANY_INSTANCE_REF_CONTEXT.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
      if (!status.isOk()) {
         return null;
      }

      // A null result from the hook is passed through unchanged.
      if (cValues != null) {
         List<String> verifiedValues = new ArrayList<String>();
         String[] values = cValues.getValues();
         // A null value array is replaced by an empty array once filtering is done.
         if (values != null) {
            for (String value : values) {
               // When validation is enabled, invalid values are dropped and each one is reported.
               // Processing continues only while the status stays ok, so the first reported
               // violation ends with null unless the status tolerates it.
               if (verifyValue(node, TAG, value, options, status)) {
                  verifiedValues.add(value);
               }
               if (!status.isOk()) {
                  return null;
               }
            }
         }
         // Replaces the values inside the hook's returned object rather than building a new
         // CommentedValues.
         cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
      }

      return cValues;
   }

   /** This method verifies the passed value to check against the <i>restriction</i>.
    * <br> If validation is disabled in the <i>options</i> no verification is performed;
    * otherwise any detected invalidity is added to the <i>status</i>.
    */
   public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
      // With validation disabled every value passes, including ones outside the DEST list.
      if (!options.isValidationEnabled()) {
         return true;
      }

      if (!RESTRICTION.isValid(value)) {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
         return false;
      }
      return true;
   }

   // region [-- reader interface

   @Override
   public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // ATTR_NAME is the empty string, so only an attribute reported with an empty name is
      // converted.
      if (ATTR_NAME.equals(name)) {
         // handle attribute as usual
         if (value != null && !"".equals(value)) {
            try {
               return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
            } catch (InvalidOperationException ex) {
               status.addStatus(ex.getStatus());
               return null;
            }
         }
      }
      // Every other name, or an empty value, leaves the data model unchanged.
      return null; // so attribute is not generated in DM
   }
   // endregion
}
