/*
 * Handles the DEST reference attribute of a target reference in both directions. When writing,
 * getValues takes candidate values from the shared target hook and keeps only those that
 * verifyValue accepts against RESTRICTION. When reading, endAttribute turns one non-empty value
 * into a data-model attribute. Problems go into the OperationStatus instead of being thrown, and
 * getValues returns null once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.any_instance_ref.target_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_TARGET;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
 * Description: Generated Reader, Writer and Instance class for reference
 * attribute DEST.
 */
@Customized
public class DEST implements IXSDAttributeReader {

    public static final DEST INSTANCE = new DEST();
    public static final String TAG = "DEST";
    public static final String ATTR_NAME = "";
    /**
     * The same instance is given to the target hook and used by verifyValue, so both check against
     * one list of allowed kinds. Its toString text is quoted in violation messages.
     */
    public static final Restriction RESTRICTION = new Restriction("[ABSTRACT-PROVIDED-PORT-PROTOTYPE   ABSTRACT-REQUIRED-PORT-PROTOTYPE   APPLICATION-ARRAY-ELEMENT   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-RECORD-ELEMENT   ARGUMENT-DATA-PROTOTYPE   ASSEMBLY-SW-CONNECTOR   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RESULT-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   AUTOSAR-DATA-PROTOTYPE   BACKGROUND-EVENT   BSW-INTERNAL-BEHAVIOR   BSW-MODULE-DESCRIPTION   CLIENT-SERVER-OPERATION   DATA-PROTOTYPE   DATA-PROTOTYPE-GROUP   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-WRITE-COMPLETED-EVENT   DELEGATION-SW-CONNECTOR   EXTERNAL-TRIGGER-OCCURRED-EVENT   EXTERNAL-TRIGGERING-POINT-IDENT   IDENT-CAPTION   INIT-EVENT   INTERNAL-BEHAVIOR   INTERNAL-TRIGGER-OCCURRED-EVENT   INTERNAL-TRIGGERING-POINT   MODE-ACCESS-POINT-IDENT   MODE-DECLARATION   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-DECLARATION-MAPPING   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODE-TRANSITION   OPERATION-INVOKED-EVENT   P-PORT-PROTOTYPE   PARAMETER-ACCESS   PARAMETER-DATA-PROTOTYPE   PASS-THROUGH-SW-CONNECTOR   PER-INSTANCE-MEMORY   PORT-GROUP   PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   PR-PORT-PROTOTYPE   R-PORT-PROTOTYPE   ROOT-SW-COMPOSITION-PROTOTYPE   RTE-EVENT   RUNNABLE-ENTITY   RUNNABLE-ENTITY-GROUP   SERVER-CALL-POINT   SW-COMPONENT-PROTOTYPE   SW-CONNECTOR   SWC-BSW-MAPPING   SWC-INTERNAL-BEHAVIOR   SWC-MODE-MANAGER-ERROR-EVENT   SWC-MODE-SWITCH-EVENT   SWC-SERVICE-DEPENDENCY   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   TIMING-EVENT   TRIGGER   VARIABLE-ACCESS   VARIABLE-DATA-PROTOTYPE   ]", "", -1);

    /*
     * Calls the customizable operation to get the values and than verify them
     * again.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = RESTRICTION;
        // The hook can report problems into status itself. If status is not ok afterwards, the
        // method returns null before filtering, so no partly checked result reaches the caller.
        CommentedValues cValues = DEST_ANY_INSTANCE_REF_TARGET.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            // Values that fail verification are left out rather than failing the call, unless the
            // failure leaves status non-ok. For example, [R-PORT-PROTOTYPE, BAR] with BAR rejected
            // gives [R-PORT-PROTOTYPE] if status stays ok, or null if it does not.
            List<String> verifiedValues = new ArrayList<>();
            String[] values = cValues.getValues();
            // A null value array is handled like an empty one, leaving a zero-length array as the
            // result's values.
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The verified values replace those in the very CommentedValues object the hook
            // returned, and that object is what the caller receives.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /*
     * Verifies a value according to any restrictions and returns the result.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // When validation is turned off, every value passes and status is not touched.
        if (!options.isValidationEnabled()) {
            return true;
        }
        // A value outside the restriction records a VIOLATED_RESTRICTION entry with the node, the
        // attribute name and the allowed list. It then returns false so that getValues omits the
        // value.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /*
     * Creates the DEST attribute from the read value.
     */
    @Override
    public Object endAttribute(String name, String cValue, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        Object obj = null;
        // An attribute is created only for a non-null, non-empty value whose attribute name equals
        // ATTR_NAME. Other input yields null without adding to status.
        if (ATTR_NAME.equals(name) && cValue != null && !"".equals(cValue)) {
            try {
                obj = ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{cValue});
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
            }
        }
        return obj;
    }
}
