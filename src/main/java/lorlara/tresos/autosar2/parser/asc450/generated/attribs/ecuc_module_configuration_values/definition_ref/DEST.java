package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_configuration_values.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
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
 * Handles the DEST attribute for a definition reference. The value list comes from the
 * DEST_ECUC_MODULE_DEF hook, and the restriction's first argument is ECUC-MODULE-DEF.
 */
@Customized
public class DEST implements IXSDAttributeReader {

    /**
     * Shared stateless instance. All data lives in the static constants.
     */
    public final static DEST INSTANCE = new DEST();
    /* attribute identifier */
    public final static String TAG = "DEST";
    /* attribute name */
    public final static String ATTR_NAME = "";
    /* value restriction */
    public final static Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF",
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
        // The hook receives the empty ATTR_NAME together with the restriction. Any error it
        // reports ends the call before verification runs.
        CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            // optional verification section
            List<String> verifiedValues = new ArrayList<String>();
            // Verification builds a filtered copy. Values that fail verification are dropped, and
            // those that pass keep their order.
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // check each value
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // Status is checked after each value, so one failing value stops the loop and
                    // the result is null, not partly filtered.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // When every value fails without an error status, this stores an empty array, not
            // null. The comments on the values are kept.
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
        // With validation turned off, every value is accepted, including null.
        if (!options.isValidationEnabled()) {
            return true;
        }
        // A failing value is reported under the name passed in as attribName; here that is TAG.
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
        // ATTR_NAME is the empty string. So this reader only accepts an empty attribute name, and
        // it rejects a null value or an empty value.
        if (!ATTR_NAME.equals(name) || value == null || ATTR_NAME.equals(value)) {
            return null;
        }

        Object attr;
        try {
            // The attribute is created under the incoming name with exactly one value.
            attr = ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

        return attr;
    }
}
