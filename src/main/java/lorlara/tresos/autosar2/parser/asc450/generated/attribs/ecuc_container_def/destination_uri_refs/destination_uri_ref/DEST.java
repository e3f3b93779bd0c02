/*
 * Reads and writes the DEST XML attribute of a DESTINATION-URI-REF element. getValues obtains the
 * values from the DEST_DESTINATION_URI_REF hook and filters them through verifyValue. endAttribute
 * builds a data-model attribute from a read attribute value.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.destination_uri_refs.destination_uri_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DEST_DESTINATION_URI_REF;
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
 * This class is responsible for reading/writing of the element DEST of the parent element: DESTINATION-URI-REF
 */
@Customized
public class DEST implements IXSDAttributeReader {

    /**
     * Singleton instance
     */
    public final static DEST INSTANCE = new DEST(); 

    /**
     * Tag this element is representing
     */
    public final static String TAG = "DEST"; 

    /**
     * Attribute name this element is holding
     */
    public final static String ATTR_NAME = ""; 

    /**
     * Valid value of this element
     */
    public final static Restriction RESTRICTION = new Restriction("ECUC-DESTINATION-URI-DEF", "", -1); //$NON-NLS-1$

	/**{@inheritDoc}*/
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		// Both ATTR_NAME (an empty string) and a restriction whose first argument is
		// "ECUC-DESTINATION-URI-DEF" are passed to the hook, which decides what values to return.
		CommentedValues cValues = DEST_DESTINATION_URI_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (status.isOk() == false) return null;
		if(cValues != null){
			List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			if(values != null){
				for(String value : values){
					// TAG is passed rather than ATTR_NAME, so any restriction violation names
					// "DEST".
					if(verifyValue(node, TAG, value, options, status)){
						verifiedValues.add(value);
					}
					// If a failed check leaves the status not ok, null is returned and the
					// remaining values are not examined.
					if(status.isOk() == false) return null;
				}
			}
			// The values are replaced in place with only those that passed.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	/**{@inheritDoc}*/
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// Disabling validation accepts every value unchecked.
		if(!options.isValidationEnabled()) return true;
		if(!RESTRICTION.isValid(value)){
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
	/**{@inheritDoc}*/
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// An attribute is created only when name equals ATTR_NAME and value is non-null and
		// non-empty. In every other case the result is null.
		if(ATTR_NAME.equals(name) && value != null && !"".equals(value)){ //$NON-NLS-1$
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
			} catch (InvalidOperationException ex){
				// A factory failure is recorded in the status rather than thrown.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return null;
	}
}
