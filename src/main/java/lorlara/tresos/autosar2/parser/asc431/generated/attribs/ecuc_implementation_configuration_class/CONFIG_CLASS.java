package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_implementation_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
 * generated attribute reader.
 */
@Customized
public class CONFIG_CLASS implements IGenericReader, IXSDAttributeContainer
{

	/**
	 * singleton.
	 *
	 */
	public static final CONFIG_CLASS INSTANCE = new CONFIG_CLASS();

	/**
	 * Tag name of attribute.
	 */
	public static final String TAG = "CONFIG-CLASS";

	/**
	 * Name of attribute in AST.
	 */
	public static final String ATTR_NAME = "";

	/**
	 * Restriction on attribut values.
	 */
	public static final Restriction RESTRICTION = new Restriction("[LINK   POST-BUILD   PRE-COMPILE   PUBLISHED-INFORMATION   ]", "", -1);

	/**
	 * Readers for the XML attributes of the element; S and T are ignored.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	/**
	 * The map is filled once at class load and only read afterwards; S and T map to the ignore
	 * reader.
	 */
	static
	{
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * write attribute to XML.
	 *
	 * @param node node
	 * @param options the writer options
	 * @param status the operation status to add errors to
	 * @return the xml content
	 */
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
	{
		final CommentedValues attrValues = getValues(node, options, status);
		// A non-ok status is checked before null, so a failed lookup is reported as an error and
		// not treated as an unset attribute.
		if (!status.isOk())
		{
			return null;
		}

		if (attrValues == null)
		{
			// attribute not set in node, ok
			return null;
		}

		// The element may occur at most once; a second value gives a max-occurrence error and
		// nothing is written.
		if (attrValues.size() > 1)
		{
			// too many occurrences
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		final String[] values = attrValues.getValues();

		final Content content = new Content();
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
	 * get values.
	 *
	 * @param node node
	 * @param options the writer options
	 * @param status the operation status to add errors and warnings to
	 * @return common values
	 */
	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status)
	{
		final Restriction restriction = RESTRICTION;
		// The values come from the asc30 customizing hook with an empty attribute name, so the
		// hook, not this class, decides where they are read from.
		final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_CLASS.INSTANCE.getValues(node, ATTR_NAME, restriction,
						options, status);

		if (!status.isOk())
		{
			return null;
		}

		if (cValues != null)
		{
			/* check if attribute is valid */
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			if (values != null)
			{
				for (final String value : values)
				{
					// The tag name, not the empty ATTR_NAME, is passed so that a restriction error
					// names the element.
					if (verifyValue(node, TAG, value, options, status))
					{
						verifiedValues.add(value);
					}
					// Processing stops at the first non-ok status, so the caller gets null and no
					// partial list.
					if (!status.isOk())
					{
						return null;
					}
				}
			}

			// Rejected values are dropped here, so write may emit comments without any element.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	/**
	 * verify attribute value.
	 *
	 * @param node node, which is written to XML
	 * @param attribName name of attribute to verify
	 * @param value value to verify
	 * @param options the writer options
	 * @param status operation status
	 * @return true, if value is valid, otherwise false
	 */
	public static boolean verifyValue(final INode node, final String attribName, final String value,
					final AbstractWriterOptions options, final OperationStatus status)
	{
		// With validation off any value passes, even one outside the allowed configuration
		// classes.
		if (!options.isValidationEnabled())
		{
			// validation disabled
			return true;
		}

		// The value must be one of the words listed in RESTRICTION, such as "PRE-COMPILE".
		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		// Attributes other than S and T give null from the map.
		return s_attributes.get(attrName);
	}

	/**
	 * {@inheritDoc}
	 * @return null
	 */
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		// Reading always yields null; this element produces nothing in the data model on input.
		return null;
	}

}
