package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_module_configuration_values.module_description_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEST_BSW_IMPLEMENTATION;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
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
     * TAG is the name reported in violations; ATTR_NAME is the name matched when reading.
     */
    public static final String TAG = "DEST";
    public static final String ATTR_NAME = "";
    /**
     * Outgoing values are checked against this restriction in verifyValue.
     */
    public static final Restriction RESTRICTION = new Restriction("BSW-IMPLEMENTATION", "", -1);

    /**
     * Returns the values of attribute.
     * @param parentNode The parent node of attribute.
     * @param options The operation options.
     * @param status The operation status.
     * @return values, or null if the status is not ok or no values exist.
     */
    public static CommentedValues getValues(INode parentNode, WriterOptions options, OperationStatus status){

        // The same restriction object goes to the hook and to verifyValue.
        Restriction restriction = RESTRICTION;
        
        // get values with variation point
        // ADD_CUST_START DEST_value
        CommentedValues cValues = DEST_BSW_IMPLEMENTATION.INSTANCE.getValues(parentNode, ATTR_NAME, restriction, options, status);
    	 // ADD_CUST_ENDE  
        if (!status.isOk()) {
            // A failed status from the hook ends the call before verification.
            return null;
        }
        
        // A null result from the hook is passed through unchanged.
        if (cValues != null) {
        	// ADD_CUST_START DEST_values_details
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            // Null values become an empty array on cValues.
            if (values != null) {
                for (String value : values) {
                    // verify the attribute value
                    if (verifyValue(parentNode, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (! status.isOk()) {
                        // The first non-ok status discards every value collected so far.
                        return null;
                    }
                }
            }
            // This overwrites the hook result's values in place with only the verified ones.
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
            // With validation off, every value passes and status is left untouched.
            return true;
        }
        
        // check value restriction
        if (!RESTRICTION.isValid(value)) {
            // The violation is recorded in status and false is returned to drop the value.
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
            // A name mismatch, a null value or an empty value returns null with no status entry.
            return null;
        }

        // Create new TreosAttribute
        try {
            return ASDataModelFactory.INSTANCE.createAttribute(attribName, new String[]{attributeValue});

        } catch (InvalidOperationException ex) {
            // The factory failure is moved into the status and null is returned instead of
            // throwing.
            _status.addStatus(ex.getStatus());
            return null;
        }
    }
}
