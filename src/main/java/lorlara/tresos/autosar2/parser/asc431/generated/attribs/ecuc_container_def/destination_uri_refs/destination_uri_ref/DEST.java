package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_def.destination_uri_refs.destination_uri_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DEST_DESTINATION_URI_REF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
 * Reader and writer for the DEST XML attribute of DESTINATION-URI-REF. Its ATTR_NAME is empty, and
 * the values come only from the DEST_DESTINATION_URI_REF hook.
 */
@Customized
public class DEST implements IXSDAttributeReader
{
    /**
     * Singleton instance of the class.
     */
    final public static DEST INSTANCE = new DEST();
    
    /**
     * Constant XML tag name of the element.
     */
    final public static String TAG = "DEST";

    /**
     * Constant internal attribute name of the element.
     */
    final public static String ATTR_NAME = "";
    
    /**
     * Static instance of the corresponding restriction for the element.
     */
    final public static Restriction RESTRICTION = new Restriction("ECUC-DESTINATION-URI-DEF", "",-1);

    /**
     * Get all values of the element from hook
     * @param node the ASDataObject containing the attribute
     * @param options the writer options
     * @param status container for errors to be returned
     * @return the array of values, null if element was not found
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = null;

        // get values from hook
        restriction = RESTRICTION;
        // The empty ATTR_NAME is passed on to the hook, so the hook alone decides where the DEST
        // value lives in the node.
        CommentedValues cValues = DEST_DESTINATION_URI_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if(!status.isOk()) return null;
        
        // validate values
        if(cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if(values !=  null)
            {
                for(java.lang.String value : values)
                {
                    // TAG is passed here instead of the empty ATTR_NAME, so that restriction
                    // errors name "DEST".
                    if(verifyValue(node, TAG, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    if(!status.isOk())
                    {
                        return null; // status already set at this point !
                    }
                }
            }

            // override values
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }    

    /**
     * Verifies if the given value is valid for writing.
     * @param node the node belonging to the element
     * @param attribName the attribute name of the element to be verified
     * @param value the value to verify
     * @param options used WriterOptions to determine if validation needs to be performed or not
     * @param status container for errors to be returned
     * @return true if value is ok, false if an error occurred
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        //ignore if validation not wanted
        if(!options.isValidationEnabled()) return true;

        // check against restrictions
        if(!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // This only holds when both name and value equal ATTR_NAME, which is the empty string. For
        // an attribute arriving as "DEST", the condition is false and the method returns null.
        if(ATTR_NAME.equals(name) && value != null && !ATTR_NAME.equals(value))
        {
            try
            {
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
