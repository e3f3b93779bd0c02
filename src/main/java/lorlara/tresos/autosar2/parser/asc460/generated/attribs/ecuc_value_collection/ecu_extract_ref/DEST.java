package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_value_collection.ecu_extract_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_SYSTEM;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
 * Parser/Writer class for handling the Attribute DEST of type: synchronized
 */
@Customized
public class DEST implements IXSDAttributeReader
{
    /**
     * Constant Attribute content value for Attribute DEST which is of type synchronized.
     */
    public static final DEST INSTANCE = new DEST();
    
    /**
     * Attribute Tag for Attribute DEST which is of type synchronized.
     */
    public static final String TAG = "DEST";
    
    /**
     * Attribute Name for Attribute DEST which is of type synchronized.
     */
    public static final String ATTR_NAME = "";
    
    /**
     * This is not the "regex" of the surrounding tag, this is actually the "regex" for this attribute. Note also that this is a
     * synchronized reference, meaning that if we have multiple assigned values, the order is importand, therefore the number
     * of assigned values is set to infinite (=-1). But since this is a reference to a parameter or parameter container, no
     * duplicates are allowed therefore the number of allowed values is limited to '1'.
     */
    public static final Restriction RESTRICTION = new Restriction("SYSTEM", "", -1);
    
    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        // Only the attribute whose name equals ATTR_NAME (the empty string) and has a non-empty
        // value is turned into a data-model attribute; any other call returns null.
        if (ATTR_NAME.equals(name) && (value != null) && !"".equals(value))
        {
            try
            {
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
            }
            catch (final InvalidOperationException ex)
            {
                // A failure to create the attribute goes into the status, and the method falls
                // through to return null.
                status.addStatus(ex.getStatus());
            }
        }
        return null;
    }
    
    /**
     * Method to get all values from the node.
     * 
     * @param node
     *            the node the values are to be extracted for.
     * @param options
     *            the writer options.
     * @status the operation status object. The status has to be checked for an occurrence of an warning or error state.
     * @return the extracted value(s), if any, otherwise null.
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status)
    {
        // get all desired values from the node attribute
        final Restriction restriction = RESTRICTION;
        // Values are read through the DEST_SYSTEM hook with the "SYSTEM" restriction, and an empty
        // attribute name is passed.
        final CommentedValues cValues = DEST_SYSTEM.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk())
        {
            return null;
        }
        if (cValues != null)
        {
            // verify the matching value with respect to the restriction
            // create list with verified values only
            List<String> verifiedValues = new ArrayList<>();
            final String[] values = cValues.getValues();
            if (values != null)
            {
                for (final String value : values)
                {
                    // TAG is passed so that a restriction status names "DEST", not the empty
                    // attribute name.
                    if (verifyValue(node, TAG, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // Stops at the first value after which the status is no longer ok; a value
                    // that simply fails the check is just skipped.
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // The values are overwritten in place with the verified subset, which may be an empty
            // array.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    /**
     * Method to verify a attribute value with respect to his restriction.
     * 
     * @param node
     *            the node the verification belongs to.
     * @param attribName
     *            the attribute name.
     * @param value
     *            the value to be checked.
     * @param options
     *            the writer options.
     * @status the operation status object. The status has to be checked for an occurrence of an warning or error state.
     * @return true, if the value is valid. False otherwise.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value,
        final AbstractWriterOptions options, final OperationStatus status)
    {
        // With validation disabled, any value is accepted unchecked.
        if (!options.isValidationEnabled())
        {
            return true;
        }
        // check if the value is valid
        if (!RESTRICTION.isValid(value))
        {
            // A failed check records a status that names the node, the attribute and the
            // restriction text.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
}
