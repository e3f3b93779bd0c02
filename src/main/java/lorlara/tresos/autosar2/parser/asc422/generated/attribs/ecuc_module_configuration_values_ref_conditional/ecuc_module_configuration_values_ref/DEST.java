/*
 * Covers the DEST attribute on the reference to module configuration values inside a conditional
 * reference. On the write path, getValues takes the node's values from the
 * DEST_ECUC_MODULE_CONFIGURATION_VALUES hook. It then filters them through verifyValue, so that
 * only values accepted by RESTRICTION are returned, or all of them when validation is off. On the
 * read path, endAttribute builds a single-valued attribute from the attribute text. Problems are
 * added to the OperationStatus passed in, and a null return marks every failure or skipped input.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_CONFIGURATION_VALUES;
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
	public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-CONFIGURATION-VALUES", "", -1);

	public static CommentedValues getValues(INode node_, WriterOptions options, OperationStatus status) {
		CommentedValues cValues = DEST_ECUC_MODULE_CONFIGURATION_VALUES.INSTANCE.getValues(node_, "", RESTRICTION, options, status);
		// The method bails out with null as soon as the hook leaves the status not ok.
		if(!status.isOk()) return null;
		if(cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if(values != null) {
				for(String value : values) {
					// A rejected value is left out after verifyValue records VIOLATED_RESTRICTION
					// under TAG. If the status is no longer ok, the method returns null instead of
					// the partial list. Example: {p, q} where p fails, with status still ok, gives
					// {q}.
					if(verifyValue(node_, TAG, value, options, status)) verifiedValues.add(value);
					if(!status.isOk()) return null;
				}
			}
			// The checked list overwrites the hook's values in the same object, so the caller
			// never sees a rejected value.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node_, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// Validation that is switched off short-circuits the check, so every value is returned
		// true.
		if(!options.isValidationEnabled()) return true;
		if(!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node_, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * A null or empty value gives no attribute. A matching name with a real value gives a
	 * one-value attribute. Factory failures are reported through status and turned into null.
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
