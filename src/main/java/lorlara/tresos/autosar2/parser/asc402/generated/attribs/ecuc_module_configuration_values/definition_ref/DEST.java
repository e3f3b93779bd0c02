package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_module_configuration_values.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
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
 * Parser attribute class for attribute DEST.
 */
@Customized
public class DEST implements IXSDAttributeReader {
    /**
     * Singleton instance.
     */
    public static final DEST INSTANCE = new DEST();

    /**
     * TAG is the attribute name reported in restriction violations; it differs from ATTR_NAME,
     * which is the name matched when reading.
     */
    public static final String TAG = "DEST";
    public static final String ATTR_NAME = "";
    /**
     * Only the first argument differs between these DEST classes; verifyValue checks every
     * outgoing value against this restriction.
     */
    public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", "", -1);

    /**
     * Returns the values of attribute.
     * @param parentNode The parent node of attribute.
     * @param options The operation options.
     * @param status The operation status.
     * @return values, or null if the status is not ok or no values exist.
     */
    public static CommentedValues getValues(INode parentNode, WriterOptions options, OperationStatus status){

        // The shared RESTRICTION is passed to the hook as-is, so the hook and verifyValue check
        // against the same rule.
        Restriction restriction = RESTRICTION;
        
        // get values with variation point
        // ADD_CUST_START DEST_value
        CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(parentNode, ATTR_NAME, restriction, options, status);
    	 // ADD_CUST_ENDE  
        if (!status.isOk()) {
            // A failed status from the hook stops the write before any value is verified.
            return null;
        }
        
        // A null result from the hook means there is no value, and null is returned unchanged.
        if (cValues != null) {
        	// ADD_CUST_START DEST_values_details
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            // Null values and an empty array both end up as an empty array on cValues.
            if (values != null) {
                for (String value : values) {
                    // verify the attribute value
                    if (verifyValue(parentNode, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (! status.isOk()) {
                        // The first non-ok status discards all values, including those already
                        // verified.
                        return null;
                    }
                }
            }
            // The verified subset replaces the values in the same CommentedValues object the hook
            // returned.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
            // ADD_CUST_ENDE
        }

        return cValues;
    }

    /**
     * Verifies value depending on options and attribute.
     * @param node The parent node of attribute.
     * @param attribName attribute name of value to verify.
     * @param value The value to be check.
     * @param options operation options.
     * @param status operation status.
     * @return true if value is verified.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // check if verification is enabled
        if (!options.isValidationEnabled()) {
            // With validation disabled every value is accepted and no status is added.
            return true;
        }
        
        // check value restriction
        if (!RESTRICTION.isValid(value)) {
            // The violation is added to status and the value is reported as rejected; the caller
            // then decides whether to abort.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    @Override
    public Object endAttribute(final String attribName, final String attributeValue, 
    		XMLNode xmlNode, AbstractReaderOptions options, OperationStatus _status) {

        // Check for incorrect declaration of attribute
        if (!ATTR_NAME.equals(attribName) || attributeValue == null
                || "".equals(attributeValue)) {
            // Only an attribute whose name equals ATTR_NAME, with a non-null, non-empty value,
            // yields an attribute; anything else returns null without a status entry.
            return null;
        }

        // Create new TreosAttribute
        try {
            return ASDataModelFactory.INSTANCE.createAttribute(attribName, new String[]{attributeValue});

        } catch (InvalidOperationException ex) {
            // Creation failure is recorded in the status rather than thrown, and null is returned.
            _status.addStatus(ex.getStatus());
            return null;
        }
    }
}
