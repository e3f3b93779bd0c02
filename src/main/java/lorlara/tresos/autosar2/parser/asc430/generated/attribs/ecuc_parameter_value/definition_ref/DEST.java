/*
 * Supplies and checks the DEST attribute values of a definition reference inside an ECUC parameter
 * value when writing, and reads that attribute back. Both directions are passed to the
 * DEST_ECUC_PARAMETER_VALUE hook of the asc402 package. getValues fetches candidate values from
 * the hook, filters them through verifyValue against RESTRICTION, and writes the accepted list
 * back into the same CommentedValues object.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAMETER_VALUE;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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

@Customized
public class DEST implements IXSDAttributeReader
{	
	public static final DEST INSTANCE = new DEST();
	public static final String TAG = "DEST";
	public static final String ATTR_NAME = "";
	/**
	 * The first argument lists the ECUC parameter-definition tag names that are checked against a
	 * DEST value.
	 */
	public static final Restriction RESTRICTION =
		new Restriction("[ECUC-ABSTRACT-STRING-PARAM-DEF   ECUC-ADD-INFO-PARAM-DEF   ECUC-BOOLEAN-PARAM-DEF   ECUC-ENUMERATION-PARAM-DEF   ECUC-FLOAT-PARAM-DEF   ECUC-FUNCTION-NAME-DEF   ECUC-INTEGER-PARAM-DEF   ECUC-LINKER-SYMBOL-DEF   ECUC-MULTILINE-STRING-PARAM-DEF   ECUC-PARAMETER-DEF   ECUC-STRING-PARAM-DEF   ]",  ATTR_NAME, -1);
	
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = DEST.RESTRICTION;
		CommentedValues cValues = DEST_ECUC_PARAMETER_VALUE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		// A failed status from the hook stops the method with null rather than a partial result,
		// so the status must be checked before the return value is used.
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					// Rejected values are left out of the list. The status check after each value
					// ends the loop with null as soon as verification leaves the status not ok.
					if (DEST.verifyValue(node, DEST.TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The filtered array replaces the original values in place, so the object the hook
			// returned keeps its comments but carries only accepted values. If no value is
			// accepted, it holds an empty array.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// With validation switched off, every value is accepted and nothing is added to the
		// status.
		if (!options.isValidationEnabled()) return true;
		boolean bVerifyResult = true;
													
		//Verify restriction
		if (!RESTRICTION.isValid(value) ) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
						node, attribName,value,RESTRICTION.toString()));
			bVerifyResult = false;
		}
		return bVerifyResult;
	}
	
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return DEST_ECUC_PARAMETER_VALUE.INSTANCE.endAttribute(name, value, xmlNode, options, status);
	}
}
