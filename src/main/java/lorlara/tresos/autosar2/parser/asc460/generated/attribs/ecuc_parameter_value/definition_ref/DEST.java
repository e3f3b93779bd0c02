package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAMETER_VALUE;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

/**
* Generated from schema attribute with name: DEST
*/
@Customized()
public class DEST implements IXSDAttributeReader
{
	/**
	 * Singleton instance of parsing simple data type: DEST
	 */
	public static final DEST INSTANCE = new DEST();
	
    /**
     * Tag name of: DEST
     */	
	public static final String TAG = "DEST";
	/**
	 * Attribute name
	 */
	public static final String ATTR_NAME = "";
	/**
	 * Check restrictions
	 */
	public static final Restriction RESTRICTION = new Restriction(
          "[ECUC-ABSTRACT-STRING-PARAM-DEF   ECUC-ADD-INFO-PARAM-DEF   ECUC-BOOLEAN-PARAM-DEF   ECUC-ENUMERATION-PARAM-DEF   ECUC-FLOAT-PARAM-DEF   ECUC-FUNCTION-NAME-DEF   ECUC-INTEGER-PARAM-DEF   ECUC-LINKER-SYMBOL-DEF   ECUC-MULTILINE-STRING-PARAM-DEF   ECUC-PARAMETER-DEF   ECUC-STRING-PARAM-DEF   ]",
           "", -1);

	/**
	 * Values are fetched with an empty attribute name, so lookup depends only on the DEST
	 * restriction and the node.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) { 
		Restriction restriction = RESTRICTION;	
        CommentedValues cValues = DEST_ECUC_PARAMETER_VALUE.INSTANCE.getValues(node, ATTR_NAME,
				restriction, options, status);
		// check for errors
		if (!status.isOk()) {
			// A failed status stops processing and returns null rather than a partial value set.
			return null;
		}		
		// works only if there are values
		if (cValues != null) {	
			// verify given values (checks if value is not null)
			List<String> verifiedValues = new ArrayList<String>();		
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// The tag is passed as the attribute name, so restriction errors report
					// "DEST".
					if (verifyValue(node, TAG, value, options, status)) {
						// value verification was successful. Store it and continue
						verifiedValues.add(value);
					}
					// check for errors
					if (!status.isOk()) {
						// Checking after every value means the first error aborts at once, and
						// values that were already verified are discarded.
						return null;
					}				
				}
			}
			// The wrapper is reused, and values that were rejected without an error status are
			// silently removed.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	/**
	 * Verifies the value of the DEST complex data type. Creates necessary information in operation status. 
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
			OperationStatus status) {
		// verify value if enabled to do so
		if (!options.isValidationEnabled()) {
			return true;				
		}
	
		// The value must be one of the listed definition tags, for example ECUC-INTEGER-PARAM-DEF.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
					RESTRICTION.toString()));
			return false;
		}
		
		return true;
	}

	/**
	 * Reading is delegated to the shared asc402 DEST hook for parameter values.
	 */
	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode, 
			AbstractReaderOptions options, OperationStatus status) {
		return DEST_ECUC_PARAMETER_VALUE.INSTANCE.endAttribute(name, value, xmlNode, 
				options, status);
	}
}
