package lorlara.tresos.autosar2.parser.asc32.generated.attribs.ecu_configuration.ecu_extract_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_SYSTEM;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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
 * Attribute handler for the DEST tag under ecu_extract_ref; writing goes through the static
 * getValues, reading through endAttribute on the shared INSTANCE.
 */
@Customized
public class DEST implements IXSDAttributeReader {
	/**
	 * The one instance of this class.
	 */
	public static final DEST INSTANCE = new DEST();

	/**
	 * The name of the tag in which the attribute could occur.
	 */
	public static final String TAG = "DEST";

	/**
	 * The name of the attribute.
	 */
	public static final String ATTR_NAME = "";

	/**
	 * The valid value range.
	 */
	public static final Restriction RESTRICTION = new Restriction("SYSTEM", "", -1);

	/**
	 * Returns the values defined for the attribute ecu_extract_ref / DEST, 
	 * taking DEST_SYSTEM into account.
	 * 
	 * @param node The node.
	 * @param writerOptions The writer options.
	 * @param status The operation status container.
	 * @return The attribute value.
	 */
	public static CommentedValues getValues(INode node, WriterOptions writerOptions, OperationStatus status) {
		// Stays null when the hook yields nothing, and null is then returned unchanged without
		// verification.
		CommentedValues result = null;
		{
			// The DEST_SYSTEM hook supplies the candidate values; ATTR_NAME and RESTRICTION are
			// passed so it works against the same name and range used for verification below.
			result = DEST_SYSTEM.INSTANCE.getValues(
				node, ATTR_NAME, RESTRICTION, writerOptions, status);
			// Any status problem raised by the hook aborts the whole lookup, so callers get null
			// rather than partial values.
			if (!status.isOk()) {
				return null;
			}
		}
		if (result != null) {
			// Values should be verified.
			List<String> valueList = new ArrayList<String>();
			// A null array from the hook skips the loop, and the result is then given an empty
			// array instead of null.
			String[] originalValues = result.getValues();
			if (originalValues != null) {
				for (String value : originalValues) {
					// Values failing the restriction are dropped while the others keep their
					// order; a failing value also adds a status entry.
					if (verifyValue(node, TAG, value, writerOptions, status)) {
						valueList.add(value);
					}
					// Checked after every value, so a status entry added during verification ends
					// the method with null and no values are written.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The filtered values replace the hook's originals on the same result object the
			// method returns.
			result.setValues(valueList.toArray(new String[valueList.size()]));
		}
		return result;
	}	
	
	/**
	 * If verification is enabled by the passed writer options, check for the value to
	 * be valid. If not, generate a violated restriction status entry.
	 * 
	 * @param node The node.
	 * @param tag The tag name of the containing XML tag.
	 * @param value The attribute value.
	 * @param writerOptions The writer options.
	 * @param status The operation status container.
	 * @return If the value is valid or verification is disabled, <code>true</code>, 
	 * otherwise <code>false</code>.
	 */
	public static boolean verifyValue(INode node, String tag, String value, 
			AbstractWriterOptions writerOptions, OperationStatus status) {
		// With validation off every value passes, so the restriction is never consulted and no
		// status entry is added.
		if (!writerOptions.isValidationEnabled()) {
			return true;
		}
		if (RESTRICTION.isValid(value)) {
			return true;
		} else {
			// The entry carries the node, tag, offending value and the restriction text, so the
			// report shows what was expected.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, tag, value, RESTRICTION.toString()));
			return false;
		}
	}
		
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeReader#endAttribute(java.lang.String, java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endAttribute(String name, String value,
			XMLNode xmlNode,
			AbstractReaderOptions readerOptions,
			OperationStatus status) 
	{
		// ATTR_NAME is the empty string, so only an attribute read with an empty name matches; a
		// null or empty value yields no attribute.
		if (ATTR_NAME.equals(name) && value != null && !"".equals(value)) {
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(name, 
					new String[] { value });
			} catch (InvalidOperationException e) {
				// A factory failure is reported through status and the attribute is skipped with
				// null instead of propagating.
				status.addStatus(e.getStatus());
				return null;
			}
		} else {
			return null;
		}
	}
}
