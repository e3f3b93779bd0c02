package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.destination_uri_refs.destination_uri_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DEST_DESTINATION_URI_REF;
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
 * A reader for obtaining values of the attribute named DEST 
 */
@Customized
public class DEST  implements IXSDAttributeReader {

	/**
	 * Shared stateless instance registered in the parent's attribute map under "DEST".
	 */
	public final static DEST INSTANCE = new DEST();
	
	public static final String TAG = "DEST";

	/**
	 * An empty ATTR_NAME means endAttribute only accepts an empty attribute name and rejects an
	 * empty value.
	 */
	public static final String ATTR_NAME = "";
	
	/**
	 * Unlike the URI pattern, this restriction carries a fixed name and an empty pattern; its
	 * checking is left to Restriction.isValid.
	 */
	public static final Restriction RESTRICTION = new Restriction("ECUC-DESTINATION-URI-DEF", "", -1);
		
	/**
	 * Obtains all values of this attribute from the model. This is relevant
	 * for writing.
	 *
	 * @param node The node that contains this value. 
	 * @param options The current options. 
	 * @param status The resulting status. 
	 *
	 * @return The values. 
	 */
	public static CommentedValues getValues(INode node, WriterOptions options,
	        OperationStatus status)
	{
	    // a restriction, to check values (if validation is enabled)
		Restriction restriction = DEST.RESTRICTION;
	    
		
		// Values come from the DEST-specific customizing hook, with the empty ATTR_NAME as the
		// key.
		CommentedValues cValues = DEST_DESTINATION_URI_REF.INSTANCE.getValues
		    (node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) return null;
		
		
		// check for errors:
		if (cValues != null)
		{
		    // verify data (if enabled in options)
		    List<String> verifiedValues = new ArrayList<String>();
		    String[] values = cValues.getValues();
		    if (values != null)
		    { 
			    for (String value : values)
			    {			        
			        // verify error states
			        if(DEST.verifyValue(node, TAG, value, options, status))
			        	verifiedValues.add(value);
			        
							
					// a problem occured, stop
					if (!status.isOk()) return null;
			    }
		    }
			// Only verified values remain; with validation off this is the original list.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}
	
	
	/**
	 * Does only check data semantic, the syntax is assumed to be correct.
	 * 
	 * @param node
	 *            The corresponding node.
	 * @param attribName
	 *            The attribute name.
	 * @param value
	 *            The value.
	 * @param options
	 *            The options.
	 * @param status
	 *            The operation status.
	 * 
	 * @return <code>true</code> if the value has no problem.
	 */
	public static boolean verifyValue(INode node, String attribName, String value,
			AbstractWriterOptions options, OperationStatus status) {		
		
		// Validation off accepts every value unchanged.
		if (!options.isValidationEnabled())
			return true;
		
		if (!RESTRICTION.isValid(value)) {
				status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, 
				        RESTRICTION.toString()));
				return false;
		}

		return true;
	}
	
	/**
	 * Notifies, that the attribute reader has ended reading all its data. The
	 * attribute reader is expected to return the attribute built out of the
	 * collected data now.
	 * 
	 * @param attrName
	 * 		The name of the attribute (Information is contained in reader, too, of course)
	 * 		
	 * @param value
	 * 		The value of the attribute as text (Information is contained in reader, too, of course)
	 * 
	 * @param node The node that contains the String. 
	 * 
	 * @param options
	 * 		The current options. 
	 * 
	 * @param status
	 * 		The resulting status.
	 * 
	 * @return The corresponding attribute (determined from internal values of
	 *         the reader).
	 */
	public Object endAttribute(String attrName, String value,
	                           XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		// Creates an attribute only for a non-null, non-empty value under the matching name;
		// anything else gives null with no status entry.
		if (ATTR_NAME.equals(attrName) && value != null && !ATTR_NAME.equals(value)) {
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(attrName, new String[] {value});
			}
			catch (InvalidOperationException ex) {
				// The factory error is reported through the status and no attribute is returned.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		
		return null;		
	}
	
}
