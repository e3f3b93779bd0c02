/*
 * Handles the DEST attribute for writing and reading, checking values against a restriction built
 * from "ECU-SW-COMPOSITION". getValues gets the node's values from the DEST_ECU_SW_COMPOSITION
 * hook and keeps only those that verifyValue accepts. endAttribute wraps a non-empty read value in
 * a one-element data-model attribute. Each step reports its problems through the OperationStatus
 * it is given.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.attribs.ecu_configuration.ecu_sw_composition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_ECU_SW_COMPOSITION;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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
 * Class for managing Attribute DEST
 * Attribut:            DEST
 */
@Customized
public class DEST implements IXSDAttributeReader {

    /**
     * Single shared reader; the class has no per-instance state.
     */
    public static final DEST INSTANCE = new DEST();

    public static final String TAG = "DEST"; //$NON-NLS-1$ 

    public static final String ATTR_NAME = ""; //$NON-NLS-1$ 

    /**
     * The same restriction object goes to the hook and to verifyValue.
     */
    public static final Restriction RESTRICTION = new Restriction("ECU-SW-COMPOSITION", "", -1); //$NON-NLS-1$ //$NON-NLS-2$

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = RESTRICTION;
        CommentedValues cValues = DEST_ECU_SW_COMPOSITION.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        // Failure in the hook stops the call with null, so values are never filtered after an
        // error.
        if (!status.isOk()) { return null; }
        if (cValues != null) {
            // perform additional validation
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // verifyValue accepts every value when validation is disabled; otherwise a
                    // value outside the restriction is not added, and its violation goes into
                    // status.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // After any check, a status that is no longer ok makes the method return null
                    // rather than a partly filtered result.
                    if (!status.isOk()) { return null; }
                }
            }
            // Writes the filtered array back into the hook's CommentedValues, so the comments it
            // carries are returned with the kept values.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String attribValue, AbstractWriterOptions options, OperationStatus status) {
        // verify restriction
        if (!options.isValidationEnabled()) { return true; }
        if (!RESTRICTION.isValid(attribValue)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, attribValue, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        if (ATTR_NAME.equals(name)) {
            // Null and empty input both return null, so no attribute is built.
            if ((value == null) || ("".equals(value))) { return null; } //$NON-NLS-1$
            try {
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
            } catch (InvalidOperationException e) {
                // The exception's status is added to the caller's status and the caller gets null.
                status.addStatus(e.getStatus());
                return null;
            }
        }
        return null;
    }

}
