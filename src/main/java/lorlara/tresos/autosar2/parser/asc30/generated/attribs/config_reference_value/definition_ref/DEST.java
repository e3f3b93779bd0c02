package lorlara.tresos.autosar2.parser.asc30.generated.attribs.config_reference_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEST_CONFIG_REFERENCE;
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
 * Attribute data for tag DEFINITION-REF/DEST
 */
@Customized
public class DEST implements IXSDAttributeReader
{
    /**
     * Shared stateless instance, registered in the attribute table of DEFINITION-REF.
     */
    public static final DEST INSTANCE = new DEST();

    public static final String TAG = "DEST";
    /**
     * Empty name: DEST is stored as the unnamed attribute of its data-model node, and endAttribute
     * accepts only this empty name.
     */
    public static final String ATTR_NAME = "";
    
    /**
     * Restriction for content of the attribute.
     * 
     * <b>Attribute ''</b>
     */
    public static final Restriction RESTRICTION = new Restriction("[CHOICE-REFERENCE-PARAM-DEF   FOREIGN-REFERENCE-PARAM-DEF   INSTANCE-REFERENCE-PARAM-DEF   REFERENCE-PARAM-DEF   SYMBOLIC-NAME-REFERENCE-PARAM-DEF   ]", "", -1);
    
    /*--
     * getValues
     */
    /**
     * Get attribute values from the node structure and checks for restrictions.
     * @param node The ASdataModel node.
     * @param options The writer options.
     * @param status The status.
     * @return <code>CommentedValues</code> with valid values. <code>Null</code> if there is a parsing problem.
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status)
    {
        // Values come from the DEST_CONFIG_REFERENCE hook and are checked against the fixed list
        // of reference definition kinds.
        CommentedValues cValues = DEST_CONFIG_REFERENCE.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
        if (!status.isOk()) return null; // parsing problem
        
        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            
            if(values != null)
            for (String value : values)
            {
                // TAG is passed instead of ATTR_NAME so an error message names "DEST" rather than
                // an empty string.
                if (verifyValue(node, TAG, value, options, status)) 
                {
                	verifiedValues.add(value);
                }
                // Any error recorded during verification discards all values and returns null.
                if (!status.isOk()) return null; // parsing problem
            }
            
            // Only values that passed verification remain in the returned object.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        
        return cValues;
    }
    

    /*--
     * verifyValue
     */
    /**
     * Verify restrictions on attribute value.
     * @param node The ASdataModel node.
     * @param attribName The name of the attribute value to verify. 
     *        (In some cases we want only to reuse the data writing algorithm and not the verification. 
     *        In this cases we write an empty string.)
     * @param value The value to verify.
     * @param options The writer options.
     * @param status The status.
     * @return <code>true</code> if value is valid or verification is not called.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value, 
                                      final AbstractWriterOptions options, final OperationStatus status)
    {
        // With validation off, values outside the allowed kinds are accepted unchanged.
        if (!options.isValidationEnabled()) return true; // no action if verification flag is false
        
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    
    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // An empty or null value creates no attribute, so an empty DEST is read as if it were
        // absent.
        if(ATTR_NAME.equals(name) && value != null && !"".equals(value))
        {
            try
            {
                // A factory failure is turned into a status entry rather than propagated.
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
            }
            catch(InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return null;
    }
}
