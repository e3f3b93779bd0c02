package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_module_def.refined_module_def_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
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
//----- BEGIN protected region: imports
//add your custom imports HERE
//----- END protected region: imports
public class DEST implements IXSDAttributeReader {

	/**
	 * Shared stateless instance used by the parser framework.
	 */
	public static final DEST INSTANCE = new DEST();

	/**
	 * <pre>
	 * RefType: ECUC-MODULE-DEF
	 * </pre>
	 */
	public static final String TAG = "DEST";

	/**
	 * <pre>
	 * This is the XML attribute name for reference
	 * DEST
	 * </pre>
	 */
	public static final String ATTR_NAME = "";

	/**
	 * <pre>
	 * ValueRestriction:
	 * RefType: ECUC-MODULE-DEF
	 * </pre>
	 */
	public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", "", -1);

	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
		// We have to set the attributename to ""
		final Restriction restriction = RESTRICTION;
		//----- BEGIN protected region: getValues
		// read value and comment
		final CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		// A failing status wins over a returned value, so callers see null whenever the hook
		// reported an error.
		if (!status.isOk()) {
			return null;
		} else if (cValues == null) {
			return null;
		}
		final List<String> verifiedValues = new ArrayList<String>();

		// check values
		final String[] values = cValues.getValues();

		if (values != null) {
			// validate all values
			for (final String value : values) {
				// Values are checked against TAG here, so a restriction violation is reported
				// under "DEST" rather than the empty ATTR_NAME.
				if (verifyValue(node, TAG, value, options, status)) {
					verifiedValues.add(value);
				}
				// A failed status stops the whole read at once, and values verified so far are
				// dropped, not written partially.
				if (!status.isOk())
				{
					return null;
				}
			}
		}
		// Invalid values are filtered out; with validation off every value passes, and a null
		// array becomes an empty one.
		cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		//----- END protected region: getValues

		return cValues;
	}

	/**
	 * <pre>
	 * This method verifies a String value against the attribute restriction.
	 * </pre>
	 *
	 * @param node the current node
	 * @param attribName the required attribute name
	 * @param value the value to check
	 * @param options the writer options
	 * @param status the operation status
	 * @return value is ok
	 */
	public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
		//----- BEGIN protected region: verifyValue
		// don't validate if disabled
		if (!options.isValidationEnabled()) {
			return true;
		}

		// The reference must match the ECUC-MODULE-DEF reference type, else a restriction
		// violation is recorded.
		if (!DEST.RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
		//----- END protected region: verifyValue
	}

	@Override
	public Object endAttribute(final String name, final String value, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Only an attribute whose name equals ATTR_NAME and whose value is non-empty becomes a
		// model attribute; since ATTR_NAME is empty, any named attribute or empty value yields
		// null.
		if (ATTR_NAME.equals(name) && (value != null) && !"".equals(value)) {
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});

			} catch (final InvalidOperationException ex) {
				// The exception's status is passed on so the reader sees why creation failed, and
				// null marks no attribute.
				status.addStatus(ex.getStatus());
				return null;
			}
		} else {
			return null;
		}
	}

	//----- BEGIN protected region: additional members
	//add your custom members HERE
	//----- END protected region: additional members
}
