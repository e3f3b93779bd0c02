/*
 * Converts the destination attribute of a reference value for this schema version between the data
 * model and XML. Writing goes through getValues, which takes the hook's values and keeps those
 * that verifyValue finds valid under the RESTRICTION taken from asc450. Reading goes through
 * endAttribute, which builds a data-model attribute from a single non-empty value. A shared
 * OperationStatus carries every error, and getValues returns null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_reference_value.value_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_REFERENCE_VALUE_VALUE_REF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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

	public static final DEST INSTANCE = new DEST();
	
	public static final String TAG = "DEST";
	
	public static final String ATTR_NAME = "";
	
	public static final Restriction RESTRICTION;
	
	static {
		// No list of allowed destination elements of its own is known for this version; the next
		// newer version's list (asc450) holds all the older names, so it serves here too.
		RESTRICTION = lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_reference_value.value_ref.DEST.RESTRICTION;
	}
	
	/**
	 * Returns null on a hook failure, on a null hook result, or when a verification leaves the
	 * status not ok. In every other case it returns the hook's object, trimmed to the values that
	 * passed.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = 
				DEST_ECUC_REFERENCE_VALUE_VALUE_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (status.isOk() == false)
			return null;
		
		// Verify values
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Worked case: values P and Q with validation on, where Q fails, keep only P
					// and record one violation for Q. If the status is then not ok, the method
					// returns null instead.
					if (verifyValue(node, TAG, value, options, status))
						verifiedValues.add(value);
					if (status.isOk() == false)
						return null;
				}
			}
			// A null array from the hook becomes an empty array at this point.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// When the options disable validation, any value counts as valid and nothing is recorded.
		if (options.isValidationEnabled() == false)
			return true;
		
		if (RESTRICTION.isValid(value) == false) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		
		if ("".equals(name) == false)
			return null;
		
		// Only the empty attribute name is processed, and a null or empty value creates no
		// attribute; each of these cases returns null.
		if (value == null || "".equals(value))
			return null;
		
		try {
			return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
		} catch (InvalidOperationException ex) {
			// Creation errors end up in status rather than propagating, and the caller gets null.
			status.addStatus(ex.getStatus());
			return null;
		}
	}

}
