/*
 * Handles the DEST XML attribute of a DEFINITION-REF element. For writing, getValues fetches
 * candidate values through the DEST_CONFIG_REFERENCE hook and keeps those verifyValue accepts;
 * DEFINITION_REF.getXSDAttributes then uses the result. For reading, endAttribute builds a
 * data-model attribute from the parsed text. Errors are added to the shared OperationStatus, and
 * getValues stops with null once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.config_reference_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEST_CONFIG_REFERENCE;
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
public class DEST implements IXSDAttributeReader {

	public static final DEST INSTANCE = new DEST();

	/**
	 * TAG is the XML attribute name. ATTR_NAME is empty, and that empty name is what the hook is
	 * queried with and what endAttribute requires.
	 */
	public static final String TAG = "DEST";

	public static final String ATTR_NAME = "";

	public static final Restriction RESTRICTION = new Restriction(
			"[CHOICE-REFERENCE-PARAM-DEF   FOREIGN-REFERENCE-PARAM-DEF   INSTANCE-REFERENCE-PARAM-DEF   REFERENCE-PARAM-DEF   SYMBOLIC-NAME-REFERENCE-PARAM-DEF   ]",
			"", -1);

	/**
	 * Collects the DEST values of the node and keeps only those that pass the restriction check.
	 */
	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
		final Restriction restriction = DEST.RESTRICTION;
		// The hook is queried under the empty ATTR_NAME, while rejections below are reported under
		// TAG.
		CommentedValues cValues = DEST_CONFIG_REFERENCE.INSTANCE.getValues(node, DEST.ATTR_NAME, restriction, options, status);
		if (!status.isOk())
			return null;
		if (cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			final String values[] = cValues.getValues();
			if (values != null)
				for (final String value : values) {
					// A rejected value is dropped; if the check leaves the status not ok, the
					// method stops with null.
					if (DEST.verifyValue(node, DEST.TAG, value, options, status))
						verifiedValues.add(value);
					if (!status.isOk())
						return null;
				}
			// The value array is replaced on the same object, so DEFINITION_REF's occurrence check
			// counts only the kept values.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options,
			final OperationStatus status) {
		// With validation disabled, any value passes.
		if (!options.isValidationEnabled())
			return true;

		if (!DEST.RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, DEST.RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	public Object endAttribute(final String name, final String value, final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		// An attribute is created only when the name is empty and the value is non-empty; a null
		// or empty value returns null, because DEST is optional.
		if ("".equals(name) && value != null && !"".equals(value)) {
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
			} catch (final InvalidOperationException ex) {
				// A failure in creating the attribute is turned into a status entry instead of
				// being propagated.
				status.addStatus(ex.getStatus());
				return null;
			}
		} // optional attribute
		return null;
	}
}
