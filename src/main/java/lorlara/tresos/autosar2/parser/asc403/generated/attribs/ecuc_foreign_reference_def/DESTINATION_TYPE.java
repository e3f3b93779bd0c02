package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_foreign_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_TYPE_FOREIGN;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the DESTINATION-TYPE element.
 */
@Customized
public class DESTINATION_TYPE implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Instance-Reference to this class.
	 */
	public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();

	/**
	 * Tagname of the DESTINATION-TYPE element.
	 */
	public static final String TAG = "DESTINATION-TYPE";
	
	/**
	 * Name of the attribute in the data model.
	 */
	public static final String ATTR_NAME = "REF";

	/**
	 * Value restriction.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "", -1);

	/**
	 * Map with the attributes.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = 
		new HashMap<String, IXSDAttributeReader>(2);

    static {
        // Attributes S and T are accepted on the element but their values are discarded; any other
        // attribute name gets no reader from startAttribute.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /* ------------------------------------------------
     * Write-methods. 
     * ------------------------------------------------ */
    
	/**
	 * Write the Content of the Node.
	 * @param node Node which contains the data.
	 * @param options Options to write the Data. 
	 * @param status Status variable for errorlogging.
	 * @return XML-Elements within the Content-Object.
	 */
	public static Content write(
			final INode node,
			final WriterOptions options,
			final OperationStatus status) {

		// getValues reports failures only through status, so status is checked before the returned
		// value is trusted.
		final CommentedValues attrValues = getValues(node, options, status);
		
		if (!status.isOk()) {
			return null;
		}
		
		if (attrValues == null) {
			// only optional attribute, nothing to do here...
			return null;
		}
		
		// The element may appear at most once, so several values are reported as a max-occurrence
		// violation and nothing is written.
		if (attrValues.size() > 1) {
			// attribute with maxOccurrence = 1, but more than one value in the list
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
					TAG, 1, node));
			return null;
		}
		
		final String[] values = attrValues.getValues();

		final Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		// An empty or null value array still yields a Content carrying only the pre and post
		// comments.
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}

		return content;
	}

	/**
	 * Get the values from the data model that are to be written in the XML like type.
	 * @param node Node which contains the values.
	 * @param options Options for the Writer
	 * @param status To log the status.
	 * @return CommentedValues, the verified values to be written.
	 */
	public static CommentedValues getValues(
			final INode node, 
			final WriterOptions options,
			final OperationStatus status) {

		// RESTRICTION has an empty pattern, so whether a value passes depends entirely on how
		// Restriction treats an empty pattern.
		final Restriction restriction = RESTRICTION;
		
		// apply customizing hook
		final CommentedValues cValues = DESTINATION_TYPE_FOREIGN.INSTANCE.getValues(node, ATTR_NAME,
				restriction, options, status);
		
		if (!status.isOk()) {
			return null;
		}
		
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			
			if (values != null) {
				for (String value : values) {
					// Values failing the restriction are dropped from the result; the loop stops
					// at the first value that leaves status not ok.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					
					if (!status.isOk()) {
						return null;
					}
				}
			}
			
			// The hook's CommentedValues object is changed in place, so the caller sees only the
			// verified values.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	/**
	 * Checks the value against the restriction. If validation is disabled
	 * in the options, every value is accepted.
	 * 
	 * @param node The Node 
	 * @param attribName The name of the attribure
	 * @param value The value to be checked
	 * @param options Options to write to
	 * @param status The Status variable for error-Logging
	 * 
	 * @return true if value is ok, otherwise false. If value is false the operationstatus
	 *         should contain the error.
	 */
	public static boolean verifyValue(final INode node, final String attribName,
									  final String value, AbstractWriterOptions options,
									  final OperationStatus status) {
		
		// With validation disabled every value is accepted, including ones that would break the
		// restriction.
		if (!options.isValidationEnabled()) {
			return true;
		}
		
		if (!RESTRICTION.isValid(value)) {
	    	status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
	    			RESTRICTION.toString()));
	    	return false;
		}
		
		return true;
	}
	
	/* ------------------------------------------------
	 * Reading Methods
	 * ------------------------------------------------ */

	/**
	 * @param attrName name of the Attribute
	 * @param xmlNode xmlNode to read from.
	 * @param options Options to read from 
	 * @param status Status to log errors.
	 * 
	 * @return ReaderInstance to read the attribute, or null if
	 *         the attribute with attrName should not be parsed. 
	 */
	@Override
	public IXSDAttributeReader startAttribute(
			final String attrName,
			final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status) {
		// Returns null for any attribute other than S or T, which tells the caller not to parse
		// it.
		return s_attributes.get(attrName);
	}

	/**
	 * Returns the ReaderInstance for the subelements. 
	 * @param xmlNode XMLNode to read the data from.
	 * @param options Options to read from.
	 * @param status Status to log errors.
	 */
	@Override
	public IGenericReader startElement(
			final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status) {
		// The element holds text only, so no child element has a reader.
		return null;
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(
	 *         lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser,
	 *         lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *         lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *         lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(
			final IXMLParser parser,
			final XMLNode elementNode,
			final AbstractReaderOptions options,
			final OperationStatus status) {
		
		// ATTR_NAME is the constant REF, so this branch is always taken and the else branch never
		// runs.
		if (!ATTR_NAME.equals("")) {
			try {
				String value = elementNode.getContent();
				// The customizing hook may rewrite the text or return null; null means no
				// attribute is created.
				value = DESTINATION_TYPE_FOREIGN.INSTANCE.getValue(elementNode, value, options, status);
				if (status.isOk()) {
					if (value == null) {
						return null;
					}
					
					// The attribute is stored as a single-element value array under REF.
					return ASDataModelFactory.INSTANCE.createAttribute(
							ATTR_NAME,
							new String[]{value});
				} else {
					return null;
				}
			} catch (InvalidOperationException ex) {
				// A hook failure is turned into a status entry rather than passed on, and the
				// element yields no attribute.
				status.addStatus(ex.getStatus());
				return null;
			}
		} else {
			return null;
		}
	}
}
