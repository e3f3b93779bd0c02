package lorlara.tresos.autosar2.parser.asc20.generated.attribs.config_reference_value;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * GENERATED ASC20 GENERIC ATTRIBUTE READER / WRITER DEFINITION-REF.
 * 
 */
@Customized
public class DEFINITION_REF implements IGenericReader {

	/**
	 * Instance of this class
	 */
	public final static DEFINITION_REF INSTANCE = new DEFINITION_REF();

	/**
	 * XML tag name of this element
	 */
	public final static String TAG = "DEFINITION-REF";
	
	/**
	 * XML tag name of the corresonding attribute
	 */
	public final static String ATTR_NAME = "DEF";
		
	/**
	 * A name starts with a letter and is followed by up to 1024 letters, digits or underscores, so
	 * each part is at most 1025 characters. Names are joined by '/' and may have one leading '/'.
	 * Example: "/Mod/Cont1" matches, "/1x" and "a//b" do not.
	 */
	private static final String REGEX = "/?([a-zA-Z][a-zA-Z0-9_]{0,1024})(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*";

	/**
	 * The same restriction is handed to the customizing hook when reading values and also checked
	 * here in verifyValue, so both use one pattern.
	 */
	public static final Restriction RESTRICTION = new Restriction("", REGEX, -1);
	
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		// Get values
		final CommentedValues attrValues = getValues(node, options, status);
		// Status is checked before the null test so that a recorded failure always ends the write,
		// even if the hook returned values.
		if (!status.isOk()) return null;
		if (attrValues == null) {
			return null;
		}
		// Check if attribute is violating cardinality
		if (attrValues.size() > 1) {
			// DEFINITION-REF is single-valued; more than one value fails the write instead of
			// keeping the first.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;			
		}
		// Condense to a xml content object
		final String[] values = attrValues.getValues();
		final Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (final String attrValue : values) {
				final Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}	

	/**
	 * Get all attribute values.
	 *
	 * @param node   The node that contains the attribute value
	 * @param options   asc writer options
	 * @param status   status tracker
	 * @return values of the attribute
	 */
	public static CommentedValues getValues(final INode node,
			final WriterOptions options, final OperationStatus status) {
	    final Restriction restr = RESTRICTION;
		// The value source, and any changes to it, come from the customizing hook and not from the
		// attribute itself.
		final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restr, options, status);
		// A problem the hook reported ends the read before any verification.
		if (!status.isOk()) return null;
		// Verify values
		if (cValues != null) {
			final List<String> verifiedValues = new ArrayList<>();
			final String[] values = cValues.getValues();
			if (values != null) {
				for (final String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					// status not ok -> return
					if (!status.isOk()) {
						return null;			
					}
				}
			}
			// Update values
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	/**
	 * Verifies the given value of the attribute DEFINITION-REF.
	 *
	 * @param attribName the attribute name
	 * @param value the value to verify
	 * @param options the asc writer options
	 * @param status the global operation status object
	 * @return true if value is verified, else false
	 */
	public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options,
			final OperationStatus status) {
		if (!options.isValidationEnabled()) {
	        // no validation -> ok
			return true;		
		}
		// The whole value must match REGEX; a value that fails is reported as a restriction
		// violation and left out, not rewritten.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}	
		return true;
	}

	/**
	 * Called on start element.
	 * 
	 * @param n the node
	 * @param options asc reader options
	 * @param status the asc reader status
	 * @return always null
	 * 
	 */
	public IGenericReader startElement(final XMLNode n,
			final AbstractReaderOptions options,
			final OperationStatus status) {
		return null;
	}
	
	
	/**
	 * Called on end element.
	 * 
	 * @param parser the parent parser
	 * @param n the node
	 * @param options asc reader options
	 * @param status the asc reader status
	 * @return attribute object
	 */
	public Object endElement(final IXMLParser parser, final XMLNode n,
			final AbstractReaderOptions options,
			final OperationStatus status) {
		Object ret = null;
		// Do nothing default If == ""
		if (!"".equals(ATTR_NAME)) {			
			try {
				String value = n.getContent();
				// The hook may replace the raw content; if it returns null, no attribute is
				// created, but the end hook still runs.
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(n, value, options, status);
				// Status is checked after the hook so a reported problem stops attribute creation
				// and also skips the end hook.
				if (!status.isOk()) return null;
				ret = (value != null) ? ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value}) : null;
			} catch (final InvalidOperationException ex) {
	            status.addStatus(ex.getStatus());
	            return null;
			}
		}		
		// Invoke hook
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, n, options, status);
	}

}
