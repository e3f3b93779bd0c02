/*
 * Handles the DEST attribute of a module description reference, which points to a BSW
 * implementation. For writing, getValues takes the values that the DEST_BSW_IMPLEMENTATION hook
 * reports for the node and passes each through verifyValue, which checks it against RESTRICTION.
 * Values that fail are removed, and a status that turns not ok aborts the call with null. For
 * reading, endAttribute wraps a non-empty attribute value into a one-element data-model attribute.
 * All errors go into the shared OperationStatus, and callers must check it after each call.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_configuration_values.module_description_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEST_BSW_IMPLEMENTATION;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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

	/** Singleton instance */
	public static final DEST INSTANCE = new DEST();

	/** The attribute tag */
	public static final String TAG = "DEST";

	/** The attribute name */
	public static final String ATTR_NAME = "";

	/** The restriction */
	public static final Restriction RESTRICTION = new Restriction("BSW-IMPLEMENTATION", "", -1);

	public static CommentedValues getValues(INode node_, WriterOptions options, OperationStatus status) {
		CommentedValues cValues = DEST_BSW_IMPLEMENTATION.INSTANCE.getValues(node_, "", RESTRICTION, options, status);
		// An error from the hook ends the call with null before any value is checked.
		if(!status.isOk()) return null;
		if(cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if(values != null) {
				for(String value : values) {
					// The value is kept only when verifyValue returns true. A failed check is
					// recorded in status, and if that leaves status not ok, null is returned at
					// once. Example: {x, y, z} with only y failing, under an ok status, becomes
					// {x, z}.
					if(verifyValue(node_, TAG, value, options, status)) verifiedValues.add(value);
					if(!status.isOk()) return null;
				}
			}
			// The surviving values replace the original array in the CommentedValues that is
			// handed back to the caller.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node_, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// Skipping validation makes every value pass, including ones that RESTRICTION would
		// reject.
		if(!options.isValidationEnabled()) return true;
		if(!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node_, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * Only a name equal to ATTR_NAME, with a value that is neither null nor empty, produces an
	 * attribute. Any other input returns null. An InvalidOperationException from the factory is
	 * turned into a status entry and a null result.
	 */
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		if(ATTR_NAME.equals(name)) {
			if(value==null||"".equals(value)) return null;
			
			
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
			
		}
		return null;
	}
}
