/*
 * Handles the DEST attribute for writing and reading, checking values against a restriction built
 * from "SYSTEM". When writing, getValues asks the shared DEST_SYSTEM hook for the node's values
 * and then filters each one through verifyValue. When reading, endAttribute turns a non-empty
 * value into a data-model attribute. Problems are reported through the caller's OperationStatus
 * instead of being thrown.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.attribs.ecu_configuration.ecu_extract_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_SYSTEM;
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
     * Shared reader object; the class has no instance fields, so one object can serve every
     * caller.
     */
    public static final DEST INSTANCE = new DEST();

    public static final String TAG = "DEST"; //$NON-NLS-1$ 

    public static final String ATTR_NAME = ""; //$NON-NLS-1$ 

    /**
     * Used both in the hook call in getValues and in the check inside verifyValue.
     */
    public static final Restriction RESTRICTION = new Restriction("SYSTEM", "", -1); //$NON-NLS-1$ //$NON-NLS-2$

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = RESTRICTION;
        CommentedValues cValues = DEST_SYSTEM.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        // If the hook reports a problem, the method returns null before any filtering.
        if (!status.isOk()) { return null; }
        if (cValues != null) {
            // perform additional validation
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // With validation off, every value is kept; with it on, a value that fails the
                    // restriction is left out and a violation is recorded, e.g. from {a, b} where
                    // only b fails, just a remains.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) { return null; }
                }
            }
            // Replaces the hook's array on the same object; a null values array from the hook
            // becomes an empty array here.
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
            // A missing or empty value produces no attribute at all.
            if ((value == null) || ("".equals(value))) { return null; } //$NON-NLS-1$
            try {
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
            } catch (InvalidOperationException e) {
                // The factory's failure is added to the caller's status and null is returned
                // instead of the exception.
                status.addStatus(e.getStatus());
                return null;
            }
        }
        return null;
    }

}
