package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
 * Reads and writes MULTIPLE-CONFIGURATION-CONTAINER, a single boolean-like element; reading and
 * parent hooks are delegated to the asc21 hook class.
 */
@Customized
public class MULTIPLE_CONFIGURATION_CONTAINER implements IGenericReader, IParentParsedHook, IXSDAttributeContainer
{
	public static final MULTIPLE_CONFIGURATION_CONTAINER INSTANCE = new MULTIPLE_CONFIGURATION_CONTAINER();

	public static final String TAG = "MULTIPLE-CONFIGURATION-CONTAINER";	
	public static final String ATTR_NAME = "";
	/**
	 * The pattern accepts exactly 0, 1, true or false; any other text fails validation when it is
	 * enabled.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);
	
	/**
	 * Map of XSD specified attributes
	 * @fills_attribute S {@link ASParserFactory#IGNORE_ELEMENT}
	 * @fills_attribute T {@link ASParserFactory#IGNORE_ELEMENT}
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	/**
	 * S and T attributes are accepted and ignored, as for other elements of this schema.
	 */
	static 
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	
	/**
	 * Method to write the MULTIPLE-CONFIGURATION-CONTAINER element.
	 * 
	 * @param parent
	 *            the parent node containing this attribute.
	 * @param options
	 *            the WriterOptions for the AUTOSAR parser to write.
	 * @param status
	 *            the OperationStatus to be updated if any error occurs.
	 * @return {@link Content} all elements contents, or <code>null</code>.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		CommentedValues cValues = getValues(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		if (cValues == null) {
			return null;
		}
		// The element may occur at most once; more than one value is reported as a max occurrence
		// violation and nothing is written, while zero values still produce an empty content with
		// the comments.
		if (cValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		String[] values = cValues.getValues();
		
		Content elementContent = new Content();

		elementContent.addPreComment(cValues.getPreComment());
		elementContent.addPostComment(cValues.getPostComment());
		
		if (values != null) {
			for (String value : values) {
				Content content = new Content(TAG, value);
				elementContent.add(content);
			}
		}
		
		return elementContent;
	}

	/**
	 * Method to retrieve values of MULTIPLE-CONFIGURATION-CONTAINER element.
	 * 
	 * @param parent
	 *            the parent node containing this attribute.
	 * @param options
	 *            the WriterOptions for the AUTOSAR parser to write.
	 * @param status
	 *            the OperationStatus to be updated if any error occurs.
	 * @return {@link CommentedValues} all values of element, or <code>null</code>.
	 */
	public static CommentedValues getValues(INode parent, WriterOptions options, OperationStatus status) {
		// ATTR_NAME is empty here, so which node attribute holds the value is left to the asc21
		// hook.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.getValues(parent, ATTR_NAME, RESTRICTION, options, status);
		if (!status.isOk()) {
			return null;
		} 
		
		if (cValues != null) {
			// a filter is applied to original collection
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Values are filtered as in the other readers; the first value that leaves
					// status not ok returns null.
					if (verifyValue(parent, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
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

	/** {@inheritDoc}*/
	@Override
	public IXSDAttributeReader startAttribute(String TAG, XMLNode node, AbstractReaderOptions options, OperationStatus status) 
	{
		return s_attributes.get(TAG);
	}

	/** {@inheritDoc}*/
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
	{
		return null;
	}
	
	/** {@inheritDoc}*/
	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// Element content is turned into a value entirely by the asc21 hook, including its error
		// handling.
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.endElement(parser, node, options, status);
	}

	/**
	 * Called before the parent element's own handling; delegated unchanged to the asc21 hook.
	 */
	@Override
	public Object parentParsedPre(Object parent, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.parentParsedPre(parent, node, options, status);
	}

	/**
	 * Called after the parent element has been parsed; delegated unchanged to the asc21 hook.
	 */
	@Override
	public Object parentParsedPost(Object parent, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.parentParsedPost(parent, node, options, status);
	}	

}
