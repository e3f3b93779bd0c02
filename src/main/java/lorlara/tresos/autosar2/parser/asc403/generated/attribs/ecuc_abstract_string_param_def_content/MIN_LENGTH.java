package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content;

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
 * This class was generated from the XSD schema.
 * <p/>
 * This is class for a single attribute.
 */
@Customized
public class MIN_LENGTH implements IGenericReader, IXSDAttributeContainer
{
	public static final MIN_LENGTH INSTANCE = new MIN_LENGTH();

	public static final String TAG = "MIN-LENGTH";

	public static final String ATTR_NAME = "";

	/**
	 * Same number forms as MAX-LENGTH: for example 5, 0x5, 05 and 0b101 pass, while -1 and 0XF do
	 * not.
	 */
	public static final Restriction RESTRICTION = new Restriction("",
			"[1-9][0-9]*|0x[0-9a-f]*|0[0-7]*|0b[0-1]*", -1);

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			2);

	static
	{
		// S and T attributes are read and dropped; other attribute names yield null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Returns attribute contents of a given node, specified by given attribute
	 * name.
	 */
	public static Content write(final INode node, final WriterOptions options,
		final OperationStatus status)
	{

		final CommentedValues attrValues = MIN_LENGTH.getValues(node, options,
				status);

		if (!status.isOk())
			return null;

		if (attrValues == null)
		{
			return null;
		}
		// Only one MIN-LENGTH may be written; more than one adds a status and writes nothing.
		if (attrValues.size() > 1)
		{
			status
					.addStatus(ParserOperationStatus
							.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("MIN-LENGTH", 1,
									node));
			return null;
		}
		final String[] values = attrValues.getValues();
		final Content content = new Content();
		// Pre and post comments are kept even when the values array is null.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null)
		{
			for (final String attrValue : values)
			{
				final Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}

		return content;

	}

	/**
	 * Returns attribute contents of a given node, specified by given attribute
	 * name, filtered by the customizable verifyValue-hook. These values are
	 * included in the xml tree.
	 */
	public static CommentedValues getValues(final INode node,
		final WriterOptions options, final OperationStatus status)
	{

		final Restriction restriction = RESTRICTION;

		// Collection is delegated to the shared MIN_LENGTH hook with the empty attribute name and
		// this restriction.
		final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_LENGTH.INSTANCE
				.getValues(node, ATTR_NAME, restriction, options, status);

		if (!status.isOk())
			return null;

		if (cValues != null)
		{
			// check each collected value by verify value restriction: filter
			// invalid values!
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();

			if (values != null)
			{
				for (final String value : values)
				{
					// TAG is passed so a violation names MIN-LENGTH.
					if (MIN_LENGTH.verifyValue(node, TAG, value, options,
							status))
					{
						// valid!
						verifiedValues.add(value);
					}
					// The first bad status aborts with null and discards values already accepted.
					if (!status.isOk())
						return null;
				}
			}
			// Rejected values are dropped in place; an all-rejected list becomes an empty array.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues
					.size()]));
		}

		return cValues;
	}

	/**
	 * Verifies the value for this attribute.
	 */
	public static boolean verifyValue(final INode node,
		final String attribName, final String value,
		final AbstractWriterOptions options, final OperationStatus status)
	{
		if (!options.isValidationEnabled())
		{
			return true;
		}

		// With validation off this check is skipped and any string, even a non-number, is written.
		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
					attribName, value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	/**
	 * Returns the according reader of an attribute child node.
	 */
	public IXSDAttributeReader startAttribute(final String attrName,
		final XMLNode xmlNode, final AbstractReaderOptions options,
		final OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/**
	 * Returns the according reader of an element child node.
	 */
	public IGenericReader startElement(final XMLNode xmlNode,
		final AbstractReaderOptions options, final OperationStatus status)
	{
		// Child elements are ignored; the value comes from the element content through the hook.
		return null;
	}

	/**
	 * standard tag is end of node for element - so, return attribute value
	 * object from reader. all other tags are maybe a default expressed by a
	 * child tag, not as the tag itself So return null - the value comes from
	 * the child (see startAttribute)
	 */
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
		final AbstractReaderOptions options, final OperationStatus status)
	{

		// Reading and converting the value is left entirely to the shared MIN_LENGTH hook.
		final Object ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_LENGTH.INSTANCE
				.endElement(parser, xmlNode, options, status);

		return ret;
	}
}
