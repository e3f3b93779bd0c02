/*
 * Checks and reads the DEST attribute of an ECUC reference value's definition reference. getValues
 * fetches candidate values from the asc440 DEST hook. It keeps only those that verifyValue accepts
 * against RESTRICTION, the list of allowed reference-definition tags. On the reader side,
 * endAttribute turns an attribute named ATTR_NAME into a single-valued data-model attribute.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_reference_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.attribs.dest.DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
public class DEST implements IXSDAttributeReader {
	
	// VARIABLES
	
	public static final DEST INSTANCE = new DEST();
	public static final String TAG = "DEST";
	public static final String ATTR_NAME = ""; // fake for customized stuff

	/**
	 * The first argument lists nine allowed DEST tags inside brackets, separated by three spaces.
	 * verifyValue checks each value against this restriction.
	 */
	public static final Restriction RESTRICTION = new Restriction(
			"[" +
			"ECUC-ABSTRACT-EXTERNAL-REFERENCE-DEF" + "   " +
			"ECUC-ABSTRACT-INTERNAL-REFERENCE-DEF" + "   " +
			"ECUC-ABSTRACT-REFERENCE-DEF" + "   " +
			"ECUC-CHOICE-REFERENCE-DEF" + "   " +
			"ECUC-FOREIGN-REFERENCE-DEF" + "   " +
			"ECUC-INSTANCE-REFERENCE-DEF" + "   " +
			"ECUC-REFERENCE-DEF" + "   " +
			"ECUC-SYMBOLIC-NAME-REFERENCE-DEF" + "   " +
			"ECUC-URI-REFERENCE-DEF" + "   " +
			"]", 
			"", -1
	);
	
	// RETRIEVE / VERIFY
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		// The hook receives ATTR_NAME and the restriction. If status is not OK afterward, the call
		// returns null before any filtering.
		CommentedValues cValues = DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) return null;
		
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Each value is checked with TAG as the name in error messages, and a rejected
					// value is dropped. If the recorded status makes status not OK, the whole call
					// returns null. Example: with values A and B, if B is rejected and status
					// stays OK, only A is left.
					if (verifyValue(node, TAG, value, options, status)) verifiedValues.add(value);
					if (!status.isOk()) return null;
				}
			}
			// Overwrites the values in place, so the returned CommentedValues carries only
			// accepted entries. A null value array becomes an empty one.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation off, every value is accepted and no status is added.
		if (!options.isValidationEnabled()) return true;
		
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		
		return true;
	}
	
	// CUSTOMIZING

	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Only an attribute whose name equals ATTR_NAME, the empty string, is handled. Any other
		// name returns null, and so does a null or empty value.
		if (!ATTR_NAME.equals(name)) return null;
		if ((value == null) || ATTR_NAME.equals(value)) return null;

		try {
			return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
		} catch (InvalidOperationException ex) {
			// A factory failure is recorded in status and reported as null rather than thrown.
			status.addStatus(ex.getStatus());
			return null;
		}
	}
}
