/*
 * Reads and writes the DEST attribute of an instance-reference target. On writing, getValues
 * fetches the current values from a shared hook, then passes each one through verifyValue, which
 * checks it against the fixed RESTRICTION when validation is enabled. On reading, endAttribute
 * turns a non-empty value into a data-model attribute. A single OperationStatus is threaded
 * through every call, and any method returns null as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.any_instance_ref.target_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_TARGET;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
public class DEST
implements IXSDAttributeReader {
    /**
     * Shared stateless instance, since every member except endAttribute is static.
     */
    public static final DEST INSTANCE = new DEST();
    public static final String TAG = "DEST";
    public static final String ATTR_NAME = "";
    /**
     * The bracketed, space-separated list of names is the set that RESTRICTION.isValid checks
     * values against in verifyValue; the hook also receives it in getValues.
     */
    public static final Restriction RESTRICTION = new Restriction
            ("[ABSTRACT-PROVIDED-PORT-PROTOTYPE   " +
             "ABSTRACT-REQUIRED-PORT-PROTOTYPE   " +
             "APPLICATION-ARRAY-ELEMENT   " +
             "APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   " +
             "APPLICATION-RECORD-ELEMENT   " +
             "ARGUMENT-DATA-PROTOTYPE   " +
             "ASSEMBLY-SW-CONNECTOR   " +
             "ASYNCHRONOUS-SERVER-CALL-POINT   " +
             "ASYNCHRONOUS-SERVER-CALL-RESULT-POINT   " +
             "ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   " +
             "ATP-FEATURE   " +
             "ATP-PROTOTYPE   " +
             "ATP-STRUCTURE-ELEMENT   " +
             "AUTOSAR-DATA-PROTOTYPE   " +
             "BACKGROUND-EVENT   " +
             "BSW-INTERNAL-BEHAVIOR   " +
             "BSW-MODULE-DESCRIPTION   " +
             "BSW-SERVICE-DEPENDENCY-IDENT   " +
             "CLIENT-SERVER-OPERATION   " +
             "DATA-PROTOTYPE   " +
             "DATA-PROTOTYPE-GROUP   " +
             "DATA-RECEIVE-ERROR-EVENT   " +
             "DATA-RECEIVED-EVENT   " +
             "DATA-SEND-COMPLETED-EVENT   " +
             "DATA-WRITE-COMPLETED-EVENT   " +
             "DELEGATION-SW-CONNECTOR   " +
             "EXTERNAL-TRIGGER-OCCURRED-EVENT   " +
             "EXTERNAL-TRIGGERING-POINT-IDENT   " +
             "IDENT-CAPTION   " +
             "INIT-EVENT   " +
             "INTERNAL-BEHAVIOR   " +
             "INTERNAL-TRIGGER-OCCURRED-EVENT   " +
             "INTERNAL-TRIGGERING-POINT   " +
             "MODE-ACCESS-POINT-IDENT   " +
             "MODE-DECLARATION   " +
             "MODE-DECLARATION-GROUP-PROTOTYPE   " +
             "MODE-DECLARATION-MAPPING   " +
             "MODE-SWITCH-POINT   " +
             "MODE-SWITCHED-ACK-EVENT   " +
             "MODE-TRANSITION   " +
             "NV-BLOCK-DESCRIPTOR   " +
             "OPERATION-INVOKED-EVENT   " +
             "P-PORT-PROTOTYPE   " +
             "PARAMETER-ACCESS   " +
             "PARAMETER-DATA-PROTOTYPE   " +
             "PASS-THROUGH-SW-CONNECTOR   " +
             "PER-INSTANCE-MEMORY   " +
             "PORT-GROUP   " +
             "PORT-PROTOTYPE   " +
             "PORT-PROTOTYPE-BLUEPRINT   " +
             "PR-PORT-PROTOTYPE   " +
             "R-PORT-PROTOTYPE   " +
             "ROOT-SW-COMPOSITION-PROTOTYPE   " +
             "RTE-EVENT   " +
             "RUNNABLE-ENTITY   " +
             "RUNNABLE-ENTITY-GROUP   " +
             "SERVER-CALL-POINT   " +
             "SW-COMPONENT-PROTOTYPE   " +
             "SW-CONNECTOR   " +
             "SWC-BSW-MAPPING   " +
             "SWC-INTERNAL-BEHAVIOR   " +
             "SWC-MODE-MANAGER-ERROR-EVENT   " +
             "SWC-MODE-SWITCH-EVENT   " +
             "SWC-SERVICE-DEPENDENCY   " +
             "SYNCHRONOUS-SERVER-CALL-POINT   " +
             "SYSTEM   " +
             "TIMING-EVENT   " +
             "TRANSFORMER-HARD-ERROR-EVENT   " +
             "TRIGGER   " +
             "VARIABLE-ACCESS   " +
             "VARIABLE-DATA-PROTOTYPE   " +
             "]", "", -1);

    /**
     * @param node The node to write.
     * @param options WriterOptions to use.
     * @param status Will hold information if anything goes wrong.
     * @return A CommentedValues object containing the current value(s) of the attribute.
     */
    public static CommentedValues getValues(
                                            INode node, WriterOptions options, OperationStatus status) {
        // The restriction is handed to the hook so it can take part in producing the values;
        // verifyValue still checks each returned value afterwards.
        Restriction restriction = RESTRICTION;
        CommentedValues cValues = DEST_ANY_INSTANCE_REF_TARGET.INSTANCE.getValues(
                                                                        node, ATTR_NAME, restriction, options, status);
        // Checked before cValues is touched, because the hook may have reported an error and
        // returned a partial or null result.
        if (!status.isOk()) {
            return null;
        }
        // A null result from the hook passes straight through to the caller unchanged.
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // A value is kept only if verifyValue accepts it; rejected values are dropped,
                    // so order among the kept values is preserved.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // verifyValue may have just recorded a restriction violation; if that leaves
                    // the status not ok, the whole result is abandoned rather than returning a
                    // partly filtered list. For example, with values {"P-PORT-PROTOTYPE", X} where
                    // isValid rejects X, the call returns null if the recorded violation makes the
                    // status fail; otherwise it returns only {"P-PORT-PROTOTYPE"}.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // Overwrites the values of the same CommentedValues object the hook returned, so its
            // comments are kept and only the filtered values change.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Verifies the given value against the restriction.
     *
     * @param node The target node for possible error messages.
     * @param attribName The name of the attribute used in error messages.
     * @param value The value to verify.
     * @param options The AbstractWriterOptions to use.
     * @param status The OperationStatus to add errors to.
     * @return true if everything is ok or validation is disabled, false otherwise.
     */
    public static boolean verifyValue(
                                      INode node,
                                      String attribName,
                                      String value,
                                      AbstractWriterOptions options,
                                      OperationStatus status) {
        // With validation off, every value is accepted and nothing is recorded in status.
        if (!options.isValidationEnabled()) {
            return true;
        }
        //do some tests if the value is ok
        if (!RESTRICTION.isValid(value)) {
            // Records the node, attribute name, rejected value and the restriction's text, so the
            // report shows what was allowed.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                                                        attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * Reader callback invoked when an attribute ends; it builds a model attribute only for a name
     * equal to ATTR_NAME and returns null in every other case.
     */
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Null and empty values produce no attribute at all, instead of an attribute with an empty
        // value.
        if (ATTR_NAME.equals(name) &&
            value != null &&
            !"".equals(value)) {
            try {
                // The factory takes an array of values, so the single value is wrapped in a
                // one-element array.
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});
            } catch (InvalidOperationException ex) {
                // A factory failure carries its own status, which is copied into the caller's
                // status before null is returned.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return null;
    }
}
