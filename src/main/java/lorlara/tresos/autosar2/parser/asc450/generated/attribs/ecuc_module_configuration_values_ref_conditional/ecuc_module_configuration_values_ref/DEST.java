package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_CONFIGURATION_VALUES;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
 * Handles the DEST attribute for a module configuration values reference. The values come from the
 * DEST_ECUC_MODULE_CONFIGURATION_VALUES hook, and the restriction's first argument is
 * ECUC-MODULE-CONFIGURATION-VALUES.
 */
@Customized
public class DEST implements IXSDAttributeReader {

    public final static DEST INSTANCE = new DEST();
    /* attribute identifier */
    public final static String TAG = "DEST";
    /* attribute name */
    public final static String ATTR_NAME = "";
    /* value restriction */
    public final static Restriction RESTRICTION = new Restriction("ECUC-MODULE-CONFIGURATION-VALUES",
            "",
            -1);

    /**
     * ***************************************************************************************************************
     * CommentedValues getValues(INode, WriterOptions, OperationStatus)
     * ***************************************************************************************************************
     *
     * This is the exported access API to this attribute. This function extracts the attribute values from the
     * passed node through the customizing hook and applies the verification.
     *
     * @param node The node structure from where to get the attribute from. This is the holding node where the
     * attribute is attached to.
     * @param options (IN + OUT) The writer options resource.
     * @param status (OUT) The operation status.
     *
     * @return the attribute content representation or null on error. Check the operation status before!
     */
    public static CommentedValues getValues(INode node,
                                            WriterOptions options,
                                            OperationStatus status) {
        // hook access
        Restriction restriction = RESTRICTION;
        // The hook gets the empty ATTR_NAME and the restriction. If it sets an error, the call
        // returns null at once.
        CommentedValues cValues = DEST_ECUC_MODULE_CONFIGURATION_VALUES.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            // optional verification section
            List<String> verifiedValues = new ArrayList<String>();
            // The filtered copy keeps only the values that pass, in their original order.
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // check each value
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // Status is checked after each value, so an error on any value discards the
                    // whole result.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // If every value is rejected without an error, an empty array replaces the values, not
            // null.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * ***************************************************************************************************************
     * boolean verifyValue(INode, String, String, AbstractWriterOptions, OperationStatus)
     * ***************************************************************************************************************
     *
     * This function verifies the given value against the restriction and the other attribute constraints.
     *
     * @param node The attribute holding node.
     * @param value The value to verify.
     * @param status (OUT) The operation status.
     *
     * @return true if the value is valid for the attribute, false otherwise, check the operation status.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // Disabled validation accepts every value unchecked.
        if (!options.isValidationEnabled()) {
            return true;
        }
        // The violation is reported with the caller's attribName, which is TAG here.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                    attribName,
                    value,
                    RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /* *****************************************************************
     * IXSDAttributeReader
     */
    public Object endAttribute(String name,
                               String value,
                               XMLNode xmlNode,
                               AbstractReaderOptions options,
                               OperationStatus status) {
        // ATTR_NAME is empty, so only the empty attribute name passes, and only with a non-null,
        // non-empty value.
        if (!ATTR_NAME.equals(name) || value == null || ATTR_NAME.equals(value)) {
            return null;
        }

        Object attr;
        try {
            // Any factory failure is added to status, and null is returned.
            attr = ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

        return attr;
    }
}
