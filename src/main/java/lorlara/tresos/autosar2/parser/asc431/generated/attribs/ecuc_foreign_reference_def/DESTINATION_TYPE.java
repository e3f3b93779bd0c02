package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_foreign_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_TYPE_FOREIGN;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
 * generated attribute reader.
 */
@Customized
public class DESTINATION_TYPE implements IGenericReader, IXSDAttributeContainer
{

	/**
	 * singleton.
	 *
	 */
	public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();

	/**
	 * Tag name of attribute.
	 */
	public static final String TAG = "DESTINATION-TYPE";

	/**
	 * Name of attribute in AST.
	 */
	public static final String ATTR_NAME = "REF";

	/**
	 * Restriction on attribut values.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "", -1);

	/**
	 * Readers for the XML attributes of the element; S and T are ignored.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	/**
	 * The map is filled once at class load and only read afterwards, so lookups from several
	 * parses need no locking.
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
		// A non-ok status is checked before null, so a failed lookup is reported as an error and
		// not treated as an unset attribute.
		final CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
		{
			return null;
		}

		if (attrValues == null)
		{
			// attribute not set in node, ok
			return null;
		}

		// The element may occur at most once; two values give a max-occurrence error and nothing
		// is written.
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

		// Values may be empty after verification dropped them, leaving only the comments in the
		// returned content.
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
		// The customizing hook supplies the values for the "REF" attribute of the node; the
		// restriction is handed on so the hook can see it.
		final CommentedValues cValues = DESTINATION_TYPE_FOREIGN.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);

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
					// Values that fail the restriction are left out rather than written, and each
					// failure adds a status entry.
					if (verifyValue(node, ATTR_NAME, value, options, status))
					{
						verifiedValues.add(value);
					}
					// The loop stops at the first non-ok status, so later values are not checked
					// and the caller gets null.
					if (!status.isOk())
					{
						return null;
					}
				}
			}

			// The surviving values replace the originals in place, so the caller sees only
			// verified values.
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
		// With validation off every value passes, including ones the restriction would reject.
		if (!options.isValidationEnabled())
		{
			// validation disabled
			return true;
		}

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
		// Only S and T are known; any other attribute name yields null from the map.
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
		// This test is always true here because ATTR_NAME is "REF"; with an empty name no
		// attribute would be built.
		if (!"".equals(ATTR_NAME))
		{
			try
			{
				String value = xmlNode.getContent();
				// the customizing hook may adjust the value read from XML
				value = DESTINATION_TYPE_FOREIGN.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk())
				{
					return null;
				}

				// A null from the hook means nothing is stored, and a value becomes a one-element
				// attribute named "REF".
				return (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
			}
			catch (final InvalidOperationException ex)
			{
				// A failure while creating the attribute is turned into a status entry, so this
				// method never throws it.
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		return null;
	}

}
