package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_STRING_PARAM_DEF;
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
 * This class was generated from the XSD schema.
 * <p/>
 * This is class for a single attribute.
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer
{
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

	public static final String TAG = "DEFAULT-VALUE";

	public static final String ATTR_NAME = "DEFAULT";

	public static final Restriction RESTRICTION = new Restriction("", "", -1);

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

		// Values are already filtered by verifyValue, so anything written here has passed the
		// restriction when validation is on.
		final CommentedValues attrValues = DEFAULT_VALUE.getValues(node,
				options, status);

		if (!status.isOk())
			return null;

		if (attrValues == null)
		{
			return null;
		}
		// At most one default may be written; two or more values add a max-occurrence status and
		// write nothing, rather than writing the first.
		if (attrValues.size() > 1)
		{
			status
					.addStatus(ParserOperationStatus
							.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFAULT-VALUE",
									1, node));
			return null;
		}
		final String[] values = attrValues.getValues();
		final Content content = new Content();
		// Comments attached to the values are kept around the element, even when the values array
		// is null and no element is emitted.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null)
		{
			for (final String attrValue : values)
			{
				// Each value becomes its own DEFAULT-VALUE element; with the size check above that
				// means zero or one.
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

		// The string-parameter hook collects the values under the attribute name DEFAULT.
		final CommentedValues cValues = DEFAULT_VALUE_ECUC_STRING_PARAM_DEF.INSTANCE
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
					// Unlike MIN_LENGTH and MAX_LENGTH, ATTR_NAME rather than TAG is passed, so a
					// violation is reported under DEFAULT.
					if (DEFAULT_VALUE.verifyValue(node, ATTR_NAME, value, options,
							status))
					{
						// valid!
						verifiedValues.add(value);
					}
					// Stopping on the first bad status leaves cValues unfiltered, and null is
					// returned instead.
					if (!status.isOk())
						return null;
				}
			}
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

		// RESTRICTION has an empty enumeration and pattern, so the outcome here depends only on
		// how Restriction treats an empty rule.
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
		// DEFAULT-VALUE has no child elements of interest; its text content is the value.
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

		Object ret;

		// ATTR_NAME is DEFAULT here, so this branch is never taken and the value is always read
		// from content.
		if ("".equals(ATTR_NAME))
		{
			ret = null;
		}
		else
		{
			try
			{
				String value = xmlNode.getContent();

				// A missing text body becomes an empty string, so an empty DEFAULT-VALUE still
				// creates an attribute with one empty value.
				if (value == null)
					value = "";

				ret = (value == null) ? null : ASDataModelFactory.INSTANCE
						.createAttribute(ATTR_NAME, new String[] { value });

			}
			catch (final InvalidOperationException ex)
			{
				// On a creation failure the error goes to status and the element yields null.
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		return ret;
	}
}
