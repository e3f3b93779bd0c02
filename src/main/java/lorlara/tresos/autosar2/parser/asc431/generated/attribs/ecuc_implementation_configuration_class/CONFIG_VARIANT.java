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
public class CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer
{

	/**
	 * singleton.
	 *
	 */
	public static final CONFIG_VARIANT INSTANCE = new CONFIG_VARIANT();

	/**
	 * Tag name of attribute.
	 */
	public static final String TAG = "CONFIG-VARIANT";

	/**
	 * Name of attribute in AST.
	 */
	public static final String ATTR_NAME = "";

	/**
	 * Restriction on attribut values.
	 */
	public static final Restriction RESTRICTION = new Restriction(
					"[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]",
					"", -1);

	/**
	 * Readers for the XML attributes of the element; S and T are ignored.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	static
	{
		// The map is filled once at class load and only read afterwards; S and T map to the ignore
		// reader.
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

		// At most one value is allowed; more gives a max-occurrence error and no content.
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
		// The values come from the asc30 customizing hook with an empty attribute name, so that
		// hook decides their source.
		final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_VARIANT.INSTANCE.getValues(node, ATTR_NAME, restriction,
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
					// The tag name is passed instead of the empty ATTR_NAME so that a restriction
					// error names the element.
					if (verifyValue(node, TAG, value, options, status))
					{
						verifiedValues.add(value);
					}
					// The first non-ok status ends the method with null and no partial list.
					if (!status.isOk())
					{
						return null;
					}
				}
			}

			// The verified values replace the originals in place, so write sees only accepted
			// variants.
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
		// With validation off any value passes, even one that is not a listed variant.
		if (!options.isValidationEnabled())
		{
			// validation disabled
			return true;
		}

		// The value must be one of the variant words in RESTRICTION, for example
		// "VARIANT-POST-BUILD".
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
		// Reading always yields null; the variant is not stored in the data model on input.
		return null;
	}

}
