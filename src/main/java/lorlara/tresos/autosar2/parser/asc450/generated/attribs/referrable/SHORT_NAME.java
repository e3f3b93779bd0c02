/*
 * Writes and reads the SHORT-NAME attribute, which must occur exactly once per node and, when
 * validation is on, match an identifier pattern. write calls getValues, which fetches values
 * through the asc32 SHORT-NAME hook with RESTRICTION and drops every value that verifyValue
 * rejects. write then checks the count and emits a SHORT-NAME element. When reading, the element's
 * XML attributes are ignored and building the value is left to the same asc32 hook.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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

@Customized
@SuppressWarnings("all")
public class SHORT_NAME implements IGenericReader, IXSDAttributeContainer
{
	public static final SHORT_NAME INSTANCE = new SHORT_NAME();

	public static final String TAG = "SHORT-NAME";

	public static final String ATTR_NAME = "SHORT-NAME";

	/**
	 * The pattern requires a letter followed by letters, digits or underscores: "Speed_1" matches,
	 * while "1Speed" and "my-name" do not.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", 1024);

	private static final Map<String, IXSDAttributeReader> s_attributes = 
			new HashMap<String, IXSDAttributeReader>(8);

	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
	}

	public static Content write            (INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()              ) { return null; }
		// Exactly one value is required: a null result or zero values reports a minimum-occurrence
		// violation, and more than one reports a maximum-occurrence violation; each case returns
		// null. Because getValues has already removed rejected values, only names that passed
		// verification are counted.
		if (attrValues == null          ) { status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1       , node)); return null; }
		if (attrValues.size() <  1      ) { status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1       , node)); return null; }
		if (attrValues.size() >  1      ) { status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1       , node)); return null; }

		String[] values = attrValues.getValues();

		Content content = new Content();
		content.addPreComment( attrValues.getPreComment() );
		content.addPostComment( attrValues.getPostComment() );
		if (values != null)
		{
			for (String attrValue : values)
			{
				// Unlike L-4, the SHORT-NAME element is written without XSD attributes.
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues (INode node, WriterOptions options, OperationStatus status)
	{
		// The same RESTRICTION is passed to the hook and is checked again in verifyValue.
		Restriction restriction = RESTRICTION;

		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME	
				.INSTANCE
				.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) { return null; }
		if (cValues != null)
		{
			// Rejected values are removed from cValues; if the status fails inside the loop, null
			// is returned.
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					if (verifyValue(node, ATTR_NAME, value, options, status)) 
					{ 
						verifiedValues.add(value); 
					}
					if (!status.isOk()) 
					{ 
						return null; 
					}
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue (INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// With validation disabled, every value is kept. Otherwise a pattern mismatch records a
		// restriction violation naming the node, attribute, value and pattern, and returns false,
		// so getValues drops that value.
		if (!options.isValidationEnabled()         ) { return true; }
		if (!RESTRICTION.isValid(value)            ) { status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString())); return false; }
		return true;
	}

	public IXSDAttributeReader startAttribute (String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// SHORT-NAME has no child elements, so every child tag gets null.
		return null;
	}

	public Object endElement (IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// The element is turned into a data-model value entirely by the asc32 SHORT-NAME hook, the
		// same one getValues uses.
		return lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME
				.INSTANCE
				.endElement(parser, xmlNode, options, status);
	}
}
