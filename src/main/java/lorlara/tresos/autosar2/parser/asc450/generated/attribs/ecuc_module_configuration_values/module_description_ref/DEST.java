package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_configuration_values.module_description_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEST_BSW_IMPLEMENTATION;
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
 * Handles the DEST attribute for a module description reference. The values come from the
 * DEST_BSW_IMPLEMENTATION hook, and the restriction's first argument is BSW-IMPLEMENTATION.
 */
@Customized
public class DEST implements IXSDAttributeReader {

    public final static DEST INSTANCE = new DEST();
    /* attribute identifier */
    public final static String TAG = "DEST";
    /* attribute name */
    public final static String ATTR_NAME = "";
    /* value restriction */
    public final static Restriction RESTRICTION = new Restriction("BSW-IMPLEMENTATION",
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
        // The hook receives the empty ATTR_NAME and the restriction. A non-ok status ends the call
        // before any value is checked.
        CommentedValues cValues = DEST_BSW_IMPLEMENTATION.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            // optional verification section
            List<String> verifiedValues = new ArrayList<String>();
            // Verified values are gathered into a new list. Rejected ones are dropped, and the
            // original order is kept.
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // check each value
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // Status is checked after each value. The first failure gives null, never a
                    // partial result.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // If every value is dropped, this leaves an empty array in place, not null.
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
        // When validation is disabled, every value counts as valid.
        if (!options.isValidationEnabled()) {
            return true;
        }
        // A violation is recorded against the name passed in, which is TAG at the call site above.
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
        // The empty ATTR_NAME means only an empty attribute name with a non-empty value gets past
        // this check.
        if (!ATTR_NAME.equals(name) || value == null || ATTR_NAME.equals(value)) {
            return null;
        }

        Object attr;
        try {
            // Exactly one value is wrapped into a new attribute.
            attr = ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

        return attr;
    }
}
