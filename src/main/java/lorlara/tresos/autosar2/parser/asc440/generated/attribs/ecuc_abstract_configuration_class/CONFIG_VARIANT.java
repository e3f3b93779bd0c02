package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CONFIG-VARIANT reader / writer.
 * attributes: []
 * XML Schema Type: Base type: string
 */
@Customized
public class CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer {
	
	/**
	 * Reader for the XML attributes "S" and "T"; both are ignored when reading, and any other
	 * attribute name gets null from the map.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
				s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
				s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	
	/** Instance of this reader/writer. */
	public final static CONFIG_VARIANT INSTANCE = new CONFIG_VARIANT();
	
	/** Assigned tag in XML. */
	public final static String TAG = "CONFIG-VARIANT";
	
	/** Assigned attribute name in XML. */
	public final static String ATTR_NAME = "";

	/** Allowed values. */
	public final static Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]",
				"", -1);
	
	/**
	 * Write node as content.
	 * @param node to be written
	 * @param options of the parser
	 * @param status of operation.
	 * @return Content with written data.
	 */
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {

		// get all attributes
		final CommentedValues attrValues = CONFIG_VARIANT.getValues(node, options, status);
		
		// status ok ?
		if (status.isOk() == false) {
			// A failed status from getValues, such as a restriction violation, produces no output.
			return null;
		}
		
		// null?
		if (attrValues == null) {
			return null;
		}
		
		// check occurence
		if (attrValues.size() > 1) {
			// The element may occur at most once, so two or more values are reported as an error
			// and nothing is written.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
			
		final String[] values = attrValues.getValues();

		// make new content
		final Content content = new Content();
		// Comments attached to the value are carried over to the output around the element.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
				
		if (values != null) {
			for (final String attrValue : values) {
				// Each value becomes one element tagged CONFIG-VARIANT; an empty array gives
				// content with comments only.
				final Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Get node attribute values as text.
	 * @param node to be written
	 * @param options to be used
	 * @param status of operation.
	 * @return attributes values or null.
	 */
	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
				
		final Restriction restriction = RESTRICTION;
		// The hook reads the node values under the empty attribute name, using the seven allowed
		// variant names as the restriction.
		final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_VARIANT.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
	
		// status ok ?
		if (status.isOk() == false) {
			// A failure reported by the hook aborts before any value is checked.
			return null;
		}

		if (cValues != null) {			
			
			final List<String> verifiedValues = new ArrayList<String> ();
			// check restrictions.
			final String values[] = cValues.getValues();
			if (values != null) {
				for (final String value : values) {
					// An invalid value is dropped from the result, and verifyValue also records an
					// error in the status.
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
	
					// status ok ?
					if (status.isOk() == false) {
						// Stops at the first value whose check leaves the status failed, so later
						// values are not checked.
						return null;
					}
				}
			}
			// Only the accepted values are kept, in their original order; if all are rejected the
			// array is empty, not null.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()])); 
		}
	
		return cValues;
	}

	/**
	 * Verify a value against the restriction.
	 * @param node to be used if error level to high
	 * @param attribName to be used as attribute name
	 * @param value to be written
	 * @param options for writing
	 * @param status of operation.
	 * @return true if valid, false if not valid
	 */		
	public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
		
		// With validation off every value passes, including ones outside the allowed list.
		if (options.isValidationEnabled() == false) {
			return true;
		}
		
		// check restrictions
		if (RESTRICTION.isValid(value) == false) {

			// violated?? -> error
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		
		return true;
	}
	
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

		// This element has plain text content, so there are no child readers.
		return null;
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Reading gives no result object from this class; the text value is not returned here.
		return null;
	}
}
