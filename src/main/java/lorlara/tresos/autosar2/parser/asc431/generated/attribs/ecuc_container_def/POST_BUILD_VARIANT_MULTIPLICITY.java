/*
 * Converts the POSTBUILDVARIANTMULTIPLICITY attribute of a container definition to and from a
 * POST-BUILD-VARIANT-MULTIPLICITY element holding a boolean. Writing runs write, then getValues,
 * then verifyValue. The values come from the WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY hook and are
 * filtered against the 0/1/true/false restriction; at most one may remain, or an occurrence error
 * is recorded. Reading passes the element text through the same hook's getValue and wraps it as a
 * single-valued attribute. Every step stops with null once the shared OperationStatus is not ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY;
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
 * This attribute is a flag for post-build-variant aware configuration. If true,
 * multiple instances of the container can be configured for post-build-
 * variants.
 */
@Customized
public class POST_BUILD_VARIANT_MULTIPLICITY implements IGenericReader, IXSDAttributeContainer
{

	/**
	 * Shared instance used as the element reader; it holds no per-instance state, since the
	 * attribute map is static.
	 */
	public static final POST_BUILD_VARIANT_MULTIPLICITY INSTANCE = new POST_BUILD_VARIANT_MULTIPLICITY();

	/**
	 * The tag-name of the data node for every attribute defined
	 */
	public static final String TAG = "POST-BUILD-VARIANT-MULTIPLICITY";

	/**
	 * Data-model attribute name; it differs from TAG, which is the XML element name.
	 */
	public static final String ATTR_NAME = "POSTBUILDVARIANTMULTIPLICITY";

	/**
	 * Only 0, 1, true and false satisfy this pattern under a whole-string match; a value such as
	 * "yes" fails.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

	private static final Map<String, IXSDAttributeReader> s_attributes =
		new HashMap<String, IXSDAttributeReader>(2);

	static
	{
		// S and T are the only XML attributes with a reader, and both go to the ignoring reader.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{

		// getValues has already removed values that fail the restriction, so the multiplicity
		// check below counts only verified values.
		CommentedValues attrValues = getValues(node, options, status);

		if (!status.isOk())
		{
			return null;
		}
		if (attrValues == null)
		{
			return null;
		}

		/*
		 * Check for a max multiplicity of 1
		 */
		if (attrValues.size() > 1)
		{
			// When there are too many values, the error is recorded and nothing is written, rather
			// than writing the first value and dropping the rest.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();

		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null)
		{
			for (String attrValue : values)
			{

				// This element is written as plain text, with no XSD attributes.
				Content attr = new Content(TAG, attrValue);

				content.add(attr);
			}
		}

		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = RESTRICTION;

		/*
		 * Get the values from the node.
		 */
		CommentedValues cValues = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);

		// The hook decides which values the node yields; if the status it leaves is not ok,
		// writing ends here.
		if (!status.isOk())
		{
			return null;
		}

		if (cValues != null)
		{

			/*
			 * Verify the values
			 */
			List<String> verifiedValues = new ArrayList<String>();

			String[] values = cValues.getValues();

			if (values != null)
			{
				for (String value : values)
				{
					// A failing value is left out. If the violation makes the status not ok, the
					// result is abandoned rather than returning a partial list.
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

			/*
			 * Set the verified values to the CommentedValues object
			 */
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		// The same object is returned with only the verified values, so its comments are kept.
		return cValues;

	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{

		// With validation off, every value passes and no status is added.
		if (!options.isValidationEnabled())
		{
			return true;
		}

		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));

			return false;
		}

		return true;
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{

		// Returns null for any attribute name other than S or T.
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{

		// The element has no child elements to read.
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{

		// ATTR_NAME is non-empty, so this branch is always taken.
		if (!ATTR_NAME.equals(""))
		{
			try
			{
				String value = xmlNode.getContent();

				/*
				 * Customization
				 */
				value = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValue(xmlNode, value, options, status);

				if (!status.isOk())
				{
					return null;
				}

				// A null value from the hook means no attribute is created; otherwise the text
				// becomes the attribute's only value.
				return (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value }));
			}
			catch (InvalidOperationException ex)
			{
				// Failures while reading content or creating the attribute are recorded in the
				// status rather than thrown.
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		return null;
	}

}
