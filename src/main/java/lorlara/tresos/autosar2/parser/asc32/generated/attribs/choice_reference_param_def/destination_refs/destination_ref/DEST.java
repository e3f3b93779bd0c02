/*
 * Reads and writes the DEST value of a destination reference. For writing, getValues has the
 * DEST_PARAM_CONF_CONTAINER_DEF hook look up candidate values under RESTRICTION, then keeps only
 * those that verifyValue accepts. For reading, endAttribute turns an XML attribute into a
 * data-model attribute. All steps share one OperationStatus, and any step that leaves it not ok
 * ends getValues with null.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.choice_reference_param_def.destination_refs.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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

@Customized
public class DEST implements IXSDAttributeReader
{
    /**
     * Shared instance for callers that need an IXSDAttributeReader object; getValues and
     * verifyValue are static and need no instance.
     */
    public static final DEST INSTANCE = new DEST();
    public final static String TAG = "DEST";

    public static final String ATTR_NAME = "";
    
    /**
     * The same object goes to the hook in getValues and is checked again for each value in
     * verifyValue, so both stages apply one rule.
     */
    public static final Restriction RESTRICTION =
    		new Restriction( "PARAM-CONF-CONTAINER-DEF",
    				         ATTR_NAME,
    				         -1 );

    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status)
    {
		CommentedValues cValues = DEST_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, "", RESTRICTION, options, status);
		// Stops here when the hook reported a failure, so partial hook output is never passed on.
		if(!status.isOk())
    	    return null;
		if(cValues != null)
    	{
    	    final List<String> verifiedValues = new ArrayList<String>();
    	    final String[] values = cValues.getValues();
    	    if (values != null)
        	{
    	        for(String value : values)
        	    {
    	            // A rejected value is dropped, not fatal; the loop returns null only if the
    	            // status verifyValue recorded is no longer ok.
    	            if(verifyValue(node,TAG,value ,options, status))
    	                verifiedValues.add(value);
        	        if(! status.isOk()) 
        	            return null;
        	    }
    	    }
    	    // Example: the hook yields "a" and "b", and only "b" passes; the same CommentedValues
    	    // object is returned holding just "b". With null values it gets an empty array.
    	    cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    	}
		return cValues;
    }

    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options,
            final OperationStatus status) {
        // With validation off, every value passes and no status is recorded.
        if (!options.isValidationEnabled())
            return true;
        
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
                node,
                attribName,
                value,
                RESTRICTION.toString()));
            return false;
        }
        return true;
    }
   
    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {

		// only an attribute matching ATTR_NAME with a non-empty value is created
		if (!"".equals(name) || value == null || "".equals(value))
		    return null;
		
		try
		{
		    // When the factory throws, its status is recorded and null tells the caller no
		    // attribute was made.
		    return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});
		}
		catch(InvalidOperationException ex)
		{
		    status.addStatus(ex.getStatus());
		    return null;
		}
    }


}
