package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
 * Reads and writes the REGULAR-EXPRESSION element; getting and parsing values is handed to the
 * asc402 hook of the same name.
 */
@Customized
public class REGULAR_EXPRESSION implements IGenericReader, IXSDAttributeContainer
{
	/** The singleton instance of this reader. */
	public static final REGULAR_EXPRESSION INSTANCE = new REGULAR_EXPRESSION();
	/** The tag name of this attribute container. */
	public static final String TAG = "REGULAR-EXPRESSION";
	/** The name of the attribute that is represented by this attribute container. */
	public static final String ATTR_NAME = "";
	/** The predefined restriction of this attribute. */
	public static final Restriction RESTRICTION = new Restriction(ATTR_NAME, "", -1);
	/** A map containing all known attributes and elements. */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	/**
	 * Registered at class load, before any reader call; "S" and "T" map to the ignore reader and
	 * any other name gets null from startAttribute.
	 */
	static 
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 * Writes the value of this attribute of the given node as content.
	 * @param node The node to write
	 * @param options The options
	 * @param status The status of the write
	 * @return The content element (or <code>null</code> in case of errors)
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		// A failed status wins over any returned values, so callers see null and the reason in the
		// status.
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// At most one value may be written; a second one is a max-occurrence error, not a silent
		// drop.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values)
			{
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Returns the value(s) of this attribute container. 
	 * @param node The accessed node
	 * @param options The writer options
	 * @param status The operation status
	 * @return The values of this attribute container, <code>null</code> otherwise
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Passes TAG, not the empty ATTR_NAME, so restriction errors name the element.
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// Checked after each value, so the first error stops the loop and no partially
					// verified list is stored.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Values that fail the restriction are dropped; an empty array is kept when none pass.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// With validation off every value passes unchecked.
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// may not have child elements
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Parsing the element text is wholly the asc402 hook's work; its result is returned as is.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.INSTANCE.endElement(parser, xmlNode, options, status);
	}

}
