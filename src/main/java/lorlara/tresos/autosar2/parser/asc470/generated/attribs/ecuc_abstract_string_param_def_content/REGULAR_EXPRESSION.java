/*
 * Maps the REGULAR-EXPRESSION element between the data model and XML. For writing, write asks
 * getValues for the node's values; getValues gets them from the asc402 REGULAR_EXPRESSION hook and
 * keeps only those that verifyValue accepts, and write then emits at most one REGULAR-EXPRESSION
 * element carrying the pre- and post-comments. For reading, startAttribute sends the S and T
 * attributes to the ignoring reader, startElement accepts no child elements, and endElement hands
 * the element to the same asc402 hook. Each step returns null as soon as the shared
 * OperationStatus is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
 * This represents an optional meta data tag in ecu configuration descriptions
 *
 */
@Customized
public class REGULAR_EXPRESSION implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared instance used as the reader for this element; the writer methods are all static and
	 * use no instance state.
	 */
	public static final REGULAR_EXPRESSION INSTANCE = new REGULAR_EXPRESSION();

	public static final String TAG = "REGULAR-EXPRESSION";
	public static final String ATTR_NAME = "";
	public static final Restriction RESTRICTION = new Restriction("","",-1);

	/**
	 * Readers for this element's XML attributes; startAttribute returns null for any name not
	 * listed here.
	 */
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Returns null when an error was recorded or there is nothing to write; otherwise returns a
	 * wrapper Content with one child element per value.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = REGULAR_EXPRESSION.getValues(node, options, status);
		if (!status.isOk()) return null;

		if (attrValues == null)
		{
			return null; // no values to write
		}

		// The element may occur once, so two or more values record a max-occurrence error and
		// nothing is written.
		if (attrValues.size() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(REGULAR_EXPRESSION.TAG,1,node));
			return null;
		}

		String[] values = attrValues.getValues();
		Content content = new Content();
		// The comments go on the wrapper rather than on each element, so they are kept even when
		// the value array is empty.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null)
		{
			for (String attrValue : values)
			{
				Content attr = new Content(REGULAR_EXPRESSION.TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * A status error from the hook or from any verification returns null, while a null result from
	 * the hook is passed through unchanged.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = REGULAR_EXPRESSION.RESTRICTION;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.INSTANCE
				.getValues(node, REGULAR_EXPRESSION.ATTR_NAME, restriction, options, status);
		
		if (!status.isOk())
		{
			return null;
		}

		if (cValues!=null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					if (verifyValue(node, REGULAR_EXPRESSION.TAG, value, options, status))
					{
						verifiedValues.add(value);
					}
					// Checked after each value so that the first recorded error ends the loop.
					if (!status.isOk())
					{
						return null;
					}
				}
			}
			// Replaces the hook's values with the accepted ones in their original order, e.g. [a,
			// b, c] with b rejected becomes [a, c].
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * With validation disabled every value is accepted; otherwise a value that fails RESTRICTION
	 * adds a violated-restriction status naming attribName and the restriction text, and is
	 * rejected.
	 */
	public static boolean verifyValue(INode node,
										String attribName,
										String value,
										AbstractWriterOptions options,
										OperationStatus status)
	{
		if (!options.isValidationEnabled())
		{
			return true;
		}

		if (!REGULAR_EXPRESSION.RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, REGULAR_EXPRESSION.RESTRICTION.toString()));
			return false;
		}
		return true;
	}

    @Override
    public IXSDAttributeReader startAttribute(String attrName,
                                              XMLNode xmlNode,
                                              AbstractReaderOptions options,
                                              OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return null;
    }

    /**
     * The element content is read entirely by the asc402 hook, and its result is returned
     * unchanged.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.REGULAR_EXPRESSION.INSTANCE.endElement(
                parser, xmlNode, options, status);
    }

}
