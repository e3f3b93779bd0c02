package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_uri_reference_def.destination_uri_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DEST_DESTINATION_URI_REF;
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

import java.util.ArrayList;
import java.util.List;

/**
 * TAG       : DEST
 * ATTRIBUTE : none
 */

/**
 * Destination type of a destination URI reference.
 */
@Customized
@SuppressWarnings("unused")
public class DEST implements IXSDAttributeReader {

	// ============================= [attributes] =============================
	/** Name of the attribute the value is stored in. */
	public static final String ATTR_NAME = "";

	/** Restriction to the ATTR_NAME. */
	public static final lorlara.tresos.lib2.util.Restriction RESTRICTION = new lorlara.tresos.lib2.util.Restriction("ECUC-DESTINATION-URI-DEF", "", -1);

	/**
	 * Shared stateless reader used when DESTINATION-URI-REF maps its DEST XML attribute.
	 */
	public static final DEST INSTANCE = new DEST();

	public static final String TAG = "DEST";

	// ==================== Write mode (Tags/Attributes to XML File) ===================

	/**
	 * Gets the value {@link CommentedValues}.
	 * 
	 * @param node          the asAttributeNode.
	 * @param writerOptions the options for the write mode
	 * @param status        the object that is used to publish warnings or errors
	 * @return the {@link CommentedValues}. NULL, if verification of one value
	 * fails.
	 */
	public static CommentedValues getValues(INode node, WriterOptions writerOptions, OperationStatus status) {
		// get the value from the sub attribute
		final CommentedValues cValues = DEST_DESTINATION_URI_REF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, writerOptions, status);

		// An error from the hook ends the lookup before any value is verified.
		if (!status.isOk()) {
			return null;
		}

		// Null means no DEST value exists, and the caller then writes the reference without a DEST
		// attribute.
		if (cValues != null) {
			// value of this node was found
			final List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// verify with extra restriction
					if (DEST.verifyValue(node, TAG, value, writerOptions, status)) {
						verifiedValues.add(value);
					}

					// stop if the status prohibits continuation
					if (!status.isOk()) {
						return null;
					}
				} // end foreach loop
			}
			// Values failing the restriction are removed; the caller then sees size 0 and writes
			// no DEST.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		} // end have values

		return cValues;
	}

	/**
	 * Checks if value fits the restriction and writes problems into <code>opStatus</code>.
	 *
	 * @param node          the <code>AutosarAttribNode</code> to write to
	 * @param attName       the name of the content attribute
	 * @param verifiedValue the content to check
	 * @param writerOptions the WriterOptions
	 * @param status        object to add the warnings or errors that occur.
	 * @return <code>true</code> if everything is ok, <code>false</code> if
	 * <code>opStatus</code> prohibits continuation.
	 */
	public static boolean verifyValue(INode node, String attName, String verifiedValue, AbstractWriterOptions writerOptions, OperationStatus status) {
		// With validation off, any DEST string is written unchanged.
		if (!writerOptions.isValidationEnabled()) {
			return true;
		}

		// check value against own restriction
		if (!RESTRICTION.isValid(verifiedValue)) {
			// The restriction lists ECUC-DESTINATION-URI-DEF as its allowed value, so other values
			// are reported here.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attName, verifiedValue, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	// ============================= [read mode] =============================

	@Override
	public Object endAttribute(String attName, String attValue, XMLNode xmlNode, AbstractReaderOptions readerOptions, OperationStatus opStatus) {
		// Only the empty attribute name is accepted, and an empty value creates nothing, so a
		// blank DEST is dropped.
		if (ATTR_NAME.equals(attName) && (attValue != null && !attValue.equals(""))) {
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(attName, new String[]{attValue});
			} catch (InvalidOperationException opEx) {
				// After reporting the error the method falls through and returns null.
				opStatus.addStatus(opEx.getStatus());
			}
		}

		return null;
	}
}
