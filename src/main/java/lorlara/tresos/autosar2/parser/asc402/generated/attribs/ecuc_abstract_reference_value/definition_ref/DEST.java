/*
 * Handles the DEST XML attribute of DEFINITION-REF, which names the kind of definition that the
 * reference targets. On write, getValues takes the values from the
 * DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF hook, keeps those that RESTRICTION accepts and stores
 * them back into the same CommentedValues. DEFINITION_REF.getXSDAttributes then writes at most one
 * of them. On read, endAttribute turns a non-empty value whose name matches ATTR_NAME into a
 * data-model attribute.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_reference_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF;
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

	/**
	 * Shared instance, registered under DEST in the attribute table of DEFINITION_REF.
	 */
	public static final DEST INSTANCE = new DEST();

	/**
	 * The tag name of this element.
	 */
	public static final String TAG = "DEST";

	/**
	 * The name of this data container.
	 */
	public static final String ATTR_NAME = "";

	/**
	 * The restriction of this attribute.
	 */
	public static final Restriction RESTRICTION = new Restriction(
			"[ECUC-ABSTRACT-REFERENCE-DEF   ECUC-CHOICE-REFERENCE-DEF   ECUC-FOREIGN-REFERENCE-DEF   ECUC-INSTANCE-REFERENCE-DEF   ECUC-REFERENCE-DEF   ECUC-SYMBOLIC-NAME-REFERENCE-DEF   ]",
			"",
			-1);

	//----------------------------------------------------------------------
	// Writer

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		

		// The hook supplies the raw values; a failure it reports ends getValues with null.
		CommentedValues cValues = DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {return null;}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Violations are reported under the DEST tag rather than under a data
					// attribute name.
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {return null;}
				}
			}
			// Values that fail the check are removed; if every value fails, an empty array remains
			// and getXSDAttributes adds no DEST attribute.
			cValues.setValues(verifiedValues .toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {return true;}
		// RESTRICTION lists the allowed definition kinds, such as ECUC-REFERENCE-DEF; a value that
		// fails it is recorded as a restriction violation and dropped by getValues.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
					attribName,
					value,
					RESTRICTION.toString()
				));
			return false;
		}
		return true;
	}

	//----------------------------------------------------------------------
	// Reader

	public Object endAttribute(String name, String value, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// A null or empty value, or a name other than ATTR_NAME, produces no attribute.
		if (ATTR_NAME.equals(name) && value != null && !value.equals("")) {
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(name,
						new String[] { value });
			} catch (InvalidOperationException ex) {
				// Creation failures are recorded in status, and null is returned instead of
				// throwing.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return null;
	}
}
