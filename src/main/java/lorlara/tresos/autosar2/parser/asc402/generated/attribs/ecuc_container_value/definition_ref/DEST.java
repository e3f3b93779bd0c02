package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_container_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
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
 * Handles the DEST XML attribute of DEFINITION-REF. Values are restricted to a fixed set of
 * container-definition kinds.
 */
@Customized
public class DEST implements IXSDAttributeReader {
	public static final DEST INSTANCE = new DEST();

	public final static String TAG = "DEST";

	public final static String ATTR_NAME = "";

	/**
	 * The first argument lists the allowed DEST values separated by spaces. The pattern is empty,
	 * so no regular-expression check is added.
	 */
	public final static Restriction RESTRICTION = new Restriction(
			"[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]",
			"", -1);

	/**
	 * Fetches the DEST values of the node and keeps only those that pass
	 * verification.
	 * 
	 * @param node
	 * @param options
	 * @param status
	 * @return the verified values, or null in case of an error.
	 */
	public static CommentedValues getValues(INode node,
			lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions options,
			OperationStatus status) {

		Restriction restriction = RESTRICTION;
		// The values are fetched through the ECUC container-definition hook, using the empty
		// attribute name.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_CONTAINER_DEF.INSTANCE
				.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk())
			return null;
		// there are values so verify them
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();

			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// The check is reported against the tag DEST, because ATTR_NAME is empty and
					// would not identify the attribute in the message.
					if (DEST.verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk())
						return null;
				}
			}
			cValues.setValues(verifiedValues
					.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Verify the value of the attribute and report an operation status in case
	 * of failure.
	 * 
	 * @param node
	 *            the data interface node the attribute is part of
	 * @param attribName
	 *            the name of the attribute
	 * @param value
	 *            the value of the attribute to verify
	 * @param options
	 *            the writer options, must not be null
	 * @param status
	 *            the operation status where the success of the operation will
	 *            be logged on and error report will be put, if any happend.
	 *            Must not be null.
	 * @return the boolean representation of the assesment.
	 */
	public static boolean verifyValue(INode node, String attribName,
			String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled())
			return true;

		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
					attribName, value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	public Object endAttribute(String name, String value, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {

		// Only the empty name yields a result. An empty or null value produces no attribute and is
		// treated the same as the attribute being absent.
		if ("".equals(name)) {
			if (value != null && !"".equals(value)) {
				try {
					return ASDataModelFactory.INSTANCE.createAttribute(name,
							new String[] { value });
				} catch (InvalidOperationException e) {
					status.addStatus(e.getStatus());
				}
			}
		}
		return null;
	}
}
