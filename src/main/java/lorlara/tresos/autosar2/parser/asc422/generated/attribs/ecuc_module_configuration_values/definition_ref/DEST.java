/*
 * Writes and reads the reference value that this DEST attribute holds for a module's definition.
 * When writing, getValues gets the node's values from the DEST_ECUC_MODULE_DEF hook. It then
 * checks each one with verifyValue against RESTRICTION and keeps only those that pass. When
 * reading, endAttribute turns one attribute value into a single-valued data-model attribute
 * through ASDataModelFactory. Both sides report problems by adding entries to the caller's
 * OperationStatus, and they signal failure with a null return.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_configuration_values.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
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
	public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", "", -1);

	public static CommentedValues getValues(INode node_, WriterOptions options, OperationStatus status) {
		CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node_, "", RESTRICTION, options, status);
		// If the hook recorded a problem, the method stops here and returns null rather than
		// filtering values it may have only partly collected.
		if(!status.isOk()) return null;
		if(cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if(values != null) {
				for(String value : values) {
					// verifyValue has already recorded the violation for a rejected value, so the
					// value is simply left out. If that status makes isOk false, the whole call
					// returns null instead of a shortened list. Example: with values {a, b}, where
					// b is rejected and the status stays ok, the result is {a}.
					if(verifyValue(node_, TAG, value, options, status)) verifiedValues.add(value);
					if(!status.isOk()) return null;
				}
			}
			// The filtered values are stored back into the same CommentedValues object that is
			// returned.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node_, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation turned off, every value is accepted and nothing is added to status.
		if(!options.isValidationEnabled()) return true;
		if(!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node_, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * Returns null when name differs from ATTR_NAME or when the value is null or empty. Otherwise
	 * it returns an attribute holding exactly that one value. A factory failure has its status
	 * copied into status and also yields null.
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
