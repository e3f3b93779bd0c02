package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAMETER_VALUE;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
 * Reader and writer for the DEST attribute of a parameter value's definition reference; values
 * come from the asc402 DEST_ECUC_PARAMETER_VALUE hook.
 */
@Customized
public class DEST implements IXSDAttributeReader
{
	public static final DEST INSTANCE = new DEST();

	public static final String TAG = "DEST";
	public static final String ATTR_NAME = "";
	/**
	 * Lists the allowed DEST values; ATTR_NAME is empty, so the list rather than a pattern defines
	 * what is valid.
	 */
	public static final Restriction RESTRICTION = new Restriction("[ECUC-ABSTRACT-STRING-PARAM-DEF   ECUC-ADD-INFO-PARAM-DEF   ECUC-BOOLEAN-PARAM-DEF   ECUC-ENUMERATION-PARAM-DEF   ECUC-FLOAT-PARAM-DEF   ECUC-FUNCTION-NAME-DEF   ECUC-INTEGER-PARAM-DEF   ECUC-LINKER-SYMBOL-DEF   ECUC-MULTILINE-STRING-PARAM-DEF   ECUC-PARAMETER-DEF   ECUC-STRING-PARAM-DEF   ]", ATTR_NAME, -1);

	public static CommentedValues getValues(INode node, 
									   WriterOptions options, 
			      					   OperationStatus status) {
		Restriction restriction = RESTRICTION;
		
		// get the values via customize
		CommentedValues cValues = DEST_ECUC_PARAMETER_VALUE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		// A failed status aborts with null rather than returning partially checked values.
		if (!status.isOk()) {
			return null;
		}
		
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String values[] = cValues.getValues();
	
			// check the values
			if (values != null) {
				for (String value: values) {
					// TAG is passed as the attribute name, so a violation report names DEST.
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// Checked after every value: a rejected value with validation on also records
					// a status, so the first violation ends the loop.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The original values are replaced by the checked ones; an empty array results when
			// none pass or none were given.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	/**
	 * Verifies an attribute value according to the restrictions on the attribute. 
	 * @param node the node on which the attributes must comply with the restrictions
	 * @param attribName the name of the attribute
	 * @param value the value being verified
	 * @param options the writer options used to process the node
	 * @param status the operation status
	 * @return <code>true</code> if the value is accepted, <code>false</code> if it violates the restriction
	 */
	public static boolean verifyValue(INode node, 
			      						 String attribName,
			      						 String value, 
			      						 AbstractWriterOptions options, 
			      						 OperationStatus status) 
	{
		// With validation off every value is accepted without checking against RESTRICTION.
		if (!options.isValidationEnabled()) {
			return true;
		}
		Restriction restriction = RESTRICTION;
		if (!restriction.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}



	/* ***********************************************************************
	 *
	 *                             R E A D E R 
	 *
	 ************************************************************************/
	
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Reading is delegated to the same asc402 hook that supplies the values for writing.
		return DEST_ECUC_PARAMETER_VALUE.INSTANCE.endAttribute(name, value, xmlNode, options, status);
	}
}
