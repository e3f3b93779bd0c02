package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_CONTAINER_DEF;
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

/**
 * [ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]
 *
 */
@Customized
public class DEST implements IXSDAttributeReader {
    public static final DEST INSTANCE = new DEST();
    public static final String TAG = "DEST";
    /**
     * An empty attribute name: every lookup and value this class reads or writes is keyed by it.
     */
    public static final String ATTR_NAME = "";

    /**
     * The allowed values are the listed container definition kinds; -1 is passed as the length
     * argument of the restriction.
     */
    public static final Restriction RESTRICTION
        = new Restriction("[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", ATTR_NAME, -1);

    /**
     * This method returns the values of the attribute DEST from the data model.
     *
     * @param node
     *            the node from where the value is regarded (in most cases the
     *            father).
     * @param options
     *            the writing options needed for the traveling through the data
     *            model ( e.g. current schema version ).
     * @param status
     *            an OperationStatus Object to add status messages.
     *
     * @return a CommentedValues object holding the verified values, or null.
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
        // The customizing hook collects the raw values; a status that is not ok after it aborts
        // the whole read with null.
        CommentedValues cValues = DEST_ECUC_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {

            // cValues may have multiple values -> verify each single one of these values
            List < String > verifiedValues = new ArrayList < String > ();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // Values that fail the restriction are dropped from the result, while the
                    // status records each violation.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // Checked after every value so that the first value leaving the status not ok
                    // stops the loop and discards all values collected so far.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The original values are replaced, so an empty array results when no value passes;
            // null input stays null.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * This method verifies a given value by verifying
     * attributes restrictions.
     *
     * @param value
     *            the value to verify.
     * @param options
     *            the writer options.
     * @param status
     *            a status object to set status information.
     * @return true if the value fulfills the restriction of the attribute, false if the value
     *         violates an attribute restriction and the implicitly status parameter contains
     *         this information.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options,
            final OperationStatus status) {

        // With validation off every value passes unchecked, including ones outside the
        // restriction.
        if (!options.isValidationEnabled()) {
            return true;
        }

        // check restrictions
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    @Override
    public Object endAttribute(final String name, final String value, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus operationStatus) {
        // Only the empty attribute name with a non-empty, non-null value produces an attribute;
        // everything else yields null.
        if (ATTR_NAME.equals(name) && value != null && !ATTR_NAME.equals(value)) {
            try {
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
            } catch (InvalidOperationException ex) {
                // A failed attribute creation is reported through the status and the method then
                // returns null.
                operationStatus.addStatus(ex.getStatus());
            }
        }
        return null;

    }
}
