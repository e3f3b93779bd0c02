package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_implementation_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
 * Reader and writer for the CONFIG-CLASS element.
 */
@Customized
public class CONFIG_CLASS implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Instance-Reference to this class.
	 */
	public static final CONFIG_CLASS INSTANCE = new CONFIG_CLASS();

	/**
	 * Tagname of the CONFIG-CLASS element.
	 */
	public static final String TAG = "CONFIG-CLASS";
	
	/**
	 * Name of the attribute in the data model.
	 */
	public static final String ATTR_NAME = "";

	/**
	 * Value restriction.
	 */
	public static final Restriction RESTRICTION = new Restriction("[LINK   POST-BUILD   PRE-COMPILE   PUBLISHED-INFORMATION   ]", "", -1);

	/**
	 * Map with the attributes.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = 
		new HashMap<String, IXSDAttributeReader>(2);

    static {
        // Attributes S and T are accepted but ignored; any other attribute gets no reader.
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

		// Failures from getValues appear only in status, so status is checked first.
		final CommentedValues attrValues = getValues(node, options, status);
		
		if (!status.isOk()) {
			return null;
		}
		
		if (attrValues == null) {
			// only optional attribute, nothing to do here...
			return null;
		}
		
		// CONFIG-CLASS may occur at most once; more than one value is reported and nothing is
		// written.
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
		
		// With no values, the Content holds only the comments.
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

		// Allowed values are LINK, POST-BUILD, PRE-COMPILE and PUBLISHED-INFORMATION, listed in
		// the restriction pattern.
		final Restriction restriction = RESTRICTION;
		
		// apply customizing hook
		final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_CLASS.INSTANCE.getValues(node, ATTR_NAME,
				restriction, options, status);
		
		if (!status.isOk()) {
			return null;
		}
		
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			
			if (values != null) {
				for (String value : values) {
					// TAG rather than ATTR_NAME is passed, so restriction errors name
					// CONFIG-CLASS; invalid values are dropped.
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					
					// Processing stops at the first value that leaves status not ok, and no
					// partial result is returned.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			
			// The hook's object is overwritten in place with only the verified values.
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
		
		// When validation is disabled, values outside the allowed list pass unchanged.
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
		// Returns null for any attribute except S and T.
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
		// The element has no child elements to read.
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
		
		// Reading always gives null, so CONFIG-CLASS content never reaches the data model through
		// this reader.
			
		return null;
	}
}
