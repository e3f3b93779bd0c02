/*
 * Handles the DEST value of an ECUC reference definition link in both directions. On writing,
 * getValues asks the DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF hook for the node's values under the
 * empty attribute key. It then filters each value through verifyValue against the enumerated
 * RESTRICTION, so only the listed reference-definition kinds remain. On reading, endAttribute
 * turns a non-empty value of the unnamed attribute into a single-valued data-model attribute.
 * Errors travel through the shared OperationStatus, and each step checks it before going on.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_reference_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
 * This class represents the attribute 'DEST'
 * and contains the IXSDAttributeReader implementation.
 * Allowed values:
 * 							ECUC-ABSTRACT-EXTERNAL-REFERENCE-DEF
 * 							ECUC-ABSTRACT-INTERNAL-REFERENCE-DEF
 * 							ECUC-ABSTRACT-REFERENCE-DEF
 * 							ECUC-CHOICE-REFERENCE-DEF
 * 							ECUC-FOREIGN-REFERENCE-DEF
 * 							ECUC-INSTANCE-REFERENCE-DEF
 * 							ECUC-REFERENCE-DEF
 * 							ECUC-SYMBOLIC-NAME-REFERENCE-DEF
 * 							ECUC-URI-REFERENCE-DEF
 */
@Customized
public class DEST
	implements IXSDAttributeReader
{
	/**
	 * Instance of this class
	 */
	public static final DEST INSTANCE = new DEST();

	/**
	 * Tag of element this attribute is contained in.
	 */
	public static final String TAG = "DEST";

	/**
	 * Name of this attribute i.e. the attribute key.
	 */
	public static final String ATTR_NAME = "";

	/**
	 * Restrictions as defined in ARXML.
	 */
	public static final Restriction RESTRICTION = new Restriction(
			"[ECUC-ABSTRACT-EXTERNAL-REFERENCE-DEF   ECUC-ABSTRACT-INTERNAL-REFERENCE-DEF   ECUC-ABSTRACT-REFERENCE-DEF   ECUC-CHOICE-REFERENCE-DEF   ECUC-FOREIGN-REFERENCE-DEF   ECUC-INSTANCE-REFERENCE-DEF   ECUC-REFERENCE-DEF   ECUC-SYMBOLIC-NAME-REFERENCE-DEF   ECUC-URI-REFERENCE-DEF   ]",
		ATTR_NAME,
        -1);

	/**
	 * Returns the values of the attribute and its comments
	 * @param node
	 * @param options
	 * @param status
	 * @return CommentedValues
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		// delegate writing to customer hook
		Restriction restriction = RESTRICTION;

		CommentedValues cValues = DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		// A hook failure ends the call with null. Because null is also returned when the hook
		// yields no CommentedValues, callers must look at status to tell the two apart.
		if (!status.isOk()) { return null; }
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String values[] = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Rejections are reported under TAG, since ATTR_NAME is empty here. A value
					// outside the enumeration, such as ECUC-PARAM-DEF, is dropped, and the status
					// verifyValue adds can make the check below end the whole call with null.
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) { return null; }
				}
			}
			// The hook's CommentedValues object is updated in place: it keeps its comments but now
			// carries only the values that passed.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {

		// With validation switched off, every value passes and nothing is added to the status.
		if (!options.isValidationEnabled()) { return true; }

		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}


	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		// Only the unnamed attribute key produces data; any other key, and a null or empty value,
		// yield null. For example, the value ECUC-REFERENCE-DEF becomes an attribute with the same
		// empty name holding the one-element array [ECUC-REFERENCE-DEF].
		if (("").equals(name)) {
			if (value != null && !("").equals(value)) {
				try {
					ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});
				} catch (InvalidOperationException ex) {
					// A failed creation is copied into status and null is returned, so the caller
					// receives no attribute.
					status.addStatus(ex.getStatus());
					return null;
				}
			} else { ret = null; }
		} else {
			ret = null;
		}
		return ret;
	}
}
