package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_module_def.refined_module_def_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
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

/**
 * Reads and writes the DEST attribute of an ECUC-MODULE-DEF reference; value lookup is delegated
 * to the shared DEST_ECUC_MODULE_DEF hook with this class's restriction.
 */
@Customized
public class DEST implements IXSDAttributeReader 
{
	public static final DEST INSTANCE = new DEST();

	public static final String TAG = "DEST";	
	public static final String ATTR_NAME = "";
	/**
	 * Only the first restriction argument is set here, unlike the pattern-style second argument
	 * used for boolean elements.
	 */
	public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", "", -1);
	

	/**
	 * Method to retrieve values of DEST attribute.
	 * 
	 * @param parent
	 *            the parent node containing this attribute.
	 * @param options
	 *            the WriterOptions for the AUTOSAR parser to write.
	 * @param status
	 *            the OperationStatus to be updated if any error occurs.
	 * @return {@link CommentedValues} all values of attribute, or <code>null</code>.
	 */
	public static CommentedValues getValues(INode parent, WriterOptions options, OperationStatus status) {
		// A failed status from the hook wins over any values it returned, so callers never see
		// partial results.
		CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(parent, ATTR_NAME, RESTRICTION, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			// a filter is applied to original collection
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Each value is passed through verifyValue; a value that fails is dropped from
					// the result rather than aborting the loop by itself.
					if (verifyValue(parent, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// The status is checked after every value because verifyValue adds a violation
					// to it; the first status that is no longer ok stops the whole filter and
					// returns null.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The filtered array replaces the original, so an input whose values all fail yields
			// an empty array, not null, while comments are kept.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	/**
	 * Method to validate a value regarding its Restriction
	 * 
	 * @param parent
	 *            the parent node containing this attribute.
	 * @param ATTR_NAME
	 *            the attribute name
	 * @param value
	 *            the value to check.
	 * @param options
	 *            the WriterOptions for the AUTOSAR parser to write.
	 * @param status
	 *            the OperationStatus to be updated if any error occurs.
	 * @return <code>true</code> if value is valid or validation is disabled. Otherwise <code>false</code>.
	 */
	public static boolean verifyValue(INode parent, String ATTR_NAME, String value, AbstractWriterOptions options,
			OperationStatus status) {
		if (! options.isValidationEnabled()) {
			return true;
		}
		
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(parent, ATTR_NAME, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
		
	// ****************************************************************
	// IXSDAttributeReader interface implementation
	// ****************************************************************
	
	/** {@inheritDoc} */
	@Override
	public Object endAttribute(String TAG, String value, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// creates the attribute from the read value
		if (ATTR_NAME.equals(TAG) && value != null && !TAG.equals(value)) {
			// Creating the attribute can fail; the exception's status is handed to the caller and
			// null is returned instead of a node.
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(TAG, new String[] { value });
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		} else {
			return null;
		}
	}

}
