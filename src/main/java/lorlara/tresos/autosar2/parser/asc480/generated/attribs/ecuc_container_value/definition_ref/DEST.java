package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
 * Helper class to store information about the DEST attribute
 * of the element ECUC-CONTAINER-VALUE.
 *
 */
@Customized
public class DEST implements IXSDAttributeReader {

	/**
	 * Static instance-object of this class to allow easy access
	 */
	public static final DEST INSTANCE = new DEST();

	/**
	 * Tag name used as the attribute name when a value is reported as a restriction violation from
	 * getValues.
	 */
	public static final String TAG = "DEST";

	/**
	 * Constant that contains the name of the attribute
	 */
	public static final String ATTR_NAME = "";

	/**
	 * Possible values of the attribute
	 */
	public static final Restriction RESTRICTION =
			new Restriction("[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]",
					ATTR_NAME, -1);

	/**
	 * Read the current attribute values from the node provided
	 * @param node Node to get the attribute value from
	 * @param options The writer options specifying the parsers behavior
	 * @param status Instance that will be extended with status information if needed
	 * @return The CommentedValues instance containing the values as well as their comments,
	 *         null if an error occured
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;

		// The customizing hook from the asc402 package reads the values; this class only filters
		// them against RESTRICTION afterwards.
		CommentedValues cValues =
			DEST_ECUC_CONTAINER_DEF.INSTANCE.getValues(
					 node, ATTR_NAME, restriction, options, status);

		// A failure reported by the hook aborts the read, so callers get null rather than a
		// partial result.
		if (!status.isOk()) {
			return null;
		}

		if (cValues != null) {
			// Values that fail verification are dropped, not kept; only the accepted ones are
			// written back into cValues.
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// With validation on, a rejected value adds a status entry, and this check
					// returns null as soon as that status is no longer ok, even if earlier values
					// were accepted.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// An empty array replaces the values when none pass or when the hook returned none, so
			// cValues is never left with a null value array here.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	/**
	 * Checks if the given value is consistent with the restriction for this attribute
	 * @param node The node from the file. Usually this is a choice node
	 * @param attribName The name of the attribute
	 * @param value The value that will be checked
	 * @param options The writer options specifying the parsing behaviant
	 * @param status Will be extended with status information if needed
	 * @return true if the restriction is met
	 */
	public static boolean verifyValue(
			INode node,
			String attribName,
			String value,
			AbstractWriterOptions options,
			OperationStatus status)
	{
		// With validation disabled every value is accepted, including ones outside RESTRICTION.
		if (!options.isValidationEnabled()) {
			return true;
		}

		// A value not listed in RESTRICTION is rejected and reported with the allowed values,
		// taken from RESTRICTION.toString(), in the status message.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(
					ParserOperationStatus.VIOLATED_RESTRICTION(
							node,
							attribName,
							value,
							RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	/**
	 * Reader method for IXSDAttributeReader. Creates an attribute for the DataModel
	 * and assigns parsed values if an attribute was parsed
	 *
	 * @param name Name of the attribute
	 * @param value Value of the attribute
	 * @param xmlNode XMLNode allowing access to parsers internals
	 * @param options Reader options
	 * @param status will be extended with status information if needed
	 * @return The newly created attribute, null if an error occured
	 */
	@Override
	public Object endAttribute(
			String name,
			String value,
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status)
	{
		// An attribute is created only for the empty attribute name and a non-empty value; any
		// other name, a null value or an empty value yields null with no status entry.
		if (("").equals(name) && (value != null) && (!"".equals(value))) {
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
			} catch (InvalidOperationException ex) {
				// A factory failure is passed on through status and the attribute is skipped.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return null;
	}
}
