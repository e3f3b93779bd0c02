package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_value_collection.ecu_extract_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_SYSTEM;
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
 * The type of the referenced element, here 'SYSTEM'.
 */

@Customized
@SuppressWarnings("unused")
public class DEST implements IXSDAttributeReader {
	
	// ============================= [attributes] =============================

	public static final String TAG = "DEST";

	/** Name of the attribute the value is stored in. */
	public static final String ATTR_NAME = "";

	/** Restriction to the ATTR_NAME. */
	public static final lorlara.tresos.lib2.util.Restriction RESTRICTION = new lorlara
			.tresos
			.lib2
			.util
			.Restriction("SYSTEM",
					"",
					-1
			);

	/**
	 * Shared stateless reader for DEST on the ECU extract reference.
	 */
	public static final DEST INSTANCE = new DEST();

	// ==================== Write mode (Tags/Attributes to XML File) ===================

	
	/**
	 * Gets the value {@link CommentedValues}.
	 * @param node the asAttributeNode.
	 * @param writerOptions the options for the write mode
	 * @param status the object that is used to publish warnings or errors
	 * @return the {@link CommentedValues}. NULL, if verification of one
	 * value fails.
	 */
	public static CommentedValues getValues(INode node, WriterOptions writerOptions, OperationStatus status) {
		// get the value
		final CommentedValues cValues = DEST_SYSTEM.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, writerOptions, status);

		// An error from DEST_SYSTEM stops processing and no values are returned.
		if (!status.isOk()) {
			return null;
		}

		// Null passes through to signal that the node holds no DEST value.
		if (cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// verify with extra restriction
					if (DEST.verifyValue(node, DEST.TAG, value, writerOptions, status)) {
						verifiedValues.add(value);
					}

					// stop if the status prohibits continuation
					if (!status.isOk()) {
						return null;
					}
				} // end foreach loop
			}
			// Rejected values are removed; if all fail, an empty array remains rather than null.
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
	 * @param status        objects to add the warnings or errors that occur.
	 * @return <code>true</code> if everything is ok, <code>false</code> if
	 * <code>opStatus</code> prohibits continuation.
	 */
	public static boolean verifyValue(INode node, String attName, String verifiedValue, AbstractWriterOptions writerOptions, OperationStatus status) {
		// With validation disabled any value passes, not only SYSTEM.
		if (!writerOptions.isValidationEnabled()) {
			return true;
		}

		// check value against own restriction
		if (!RESTRICTION.isValid(verifiedValue)) {
			// The restriction names SYSTEM as the permitted value, so others are reported here.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attName, verifiedValue, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

    // ============================= [read mode] =============================

	@Override
	public Object endAttribute(String attName, String attValue, XMLNode xmlNode, AbstractReaderOptions readerOptions, OperationStatus opStatus) {
		// An empty or null value yields no attribute, so the DEST is left out of the model.
		if (ATTR_NAME.equals(attName) && (attValue != null && !attValue.equals(""))) {
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(attName, new String[]{attValue});
			} catch (InvalidOperationException opEx) {
				// Creation failure is recorded in the status and null is returned, so parsing
				// continues.
				opStatus.addStatus(opEx.getStatus());
			}
		}
		
		return null;
	}	
}
