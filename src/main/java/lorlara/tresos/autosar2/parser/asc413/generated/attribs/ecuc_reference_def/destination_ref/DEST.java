/*
 * Produces and reads the DEST attribute values. When writing, getValues takes candidate values
 * from DEST_ECUC_PARAM_CONF_CONTAINER_DEF, then checks each one against RESTRICTION through
 * verifyValue and keeps only those that pass. Whenever the shared OperationStatus is no longer ok,
 * it returns null. When reading, endAttribute turns a non-empty value into a data-model attribute,
 * but only for a tag equal to ATTR_NAME.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_reference_def.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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

	/**
	 * The allowed values are this bracketed set of three container definition kinds, separated by
	 * spaces, and verifyValue checks each value against it.
	 */
	public static final Restriction RESTRICTION = new Restriction(
			"[" + "ECUC-CHOICE-CONTAINER-DEF" + "   " +
					"ECUC-CONTAINER-DEF" + "   " +
					"ECUC-PARAM-CONF-CONTAINER-DEF" + "   " +
					"]",
			"", -1);

	public static CommentedValues getValues(INode node, WriterOptions mp_options, OperationStatus status) {

		CommentedValues cValues;

		Restriction restriction = RESTRICTION;

		cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(
				node,
				ATTR_NAME,
				restriction,
				mp_options,
				status);

		// If the delegate leaves the status not ok, the whole result is null rather than a partial
		// value list.
		if (!status.isOk()) {
			return null;
		}

		if (cValues != null) {
			List<String> mp_verifiedValues;
			mp_verifiedValues = new ArrayList<String>();
			String[] mp_allValues = cValues.getValues();
			if (mp_allValues != null) {
				for (String mp_value : mp_allValues) {
					// A value that fails the check is dropped. If the status added for it makes
					// the status not ok, the next check ends the call with null.
					if (verifyValue(node, TAG, mp_value, mp_options, status)) {
						mp_verifiedValues.add(mp_value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The same cValues object is returned with only the kept values, in their original
			// order. For example, three values with one rejected leave two. If getValues gave
			// null, the result is an empty array.
			cValues.setValues(mp_verifiedValues.toArray(new String[mp_verifiedValues.size()]));
		}

		return cValues;
	}

	public static boolean verifyValue(INode node, String tag, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation off, every value passes and no status is added.
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, tag, value, RESTRICTION.toString()));
			return false;
		} else {
			return true;
		}
	}

	@Override
	public Object endAttribute(String tag, String value, XMLNode node, AbstractReaderOptions aro, OperationStatus status) {
		// A null or empty value returns null without adding any status. A factory failure records
		// its status and also returns null.
		if (ATTR_NAME.equals(tag)) {
			if (value != null && !"".equals(value)) {
				try {
					return ASDataModelFactory.INSTANCE.createAttribute(tag, new String[] { value });
				} catch (InvalidOperationException e) {
					status.addStatus(e.getStatus());
				}
			}
		}
		return null;
	}


}
