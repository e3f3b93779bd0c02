/*
 * Maps the POST-BUILD-VARIANT-VALUE element to and from the POSTBUILDVARIANTVALUE node attribute,
 * with the WRITE_DEFAULT_ATTRIBUTE hook supplying values on writing and adjusting them on reading.
 * The write path is write, then getValues, then verifyValue: the hook's values are filtered
 * against RESTRICTION, and each survivor becomes one element under the XML tag. The read path is
 * endElement, which runs the element's text through the hook and wraps the result as a one-value
 * attribute. Errors are collected in the shared OperationStatus rather than thrown.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE;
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
 * <p>
 * Tag: POST-BUILD-VARIANT-VALUE
 * </p>
 * <p>
 * Attribute Name: 'POSTBUILDVARIANTVALUE' <attribute>
 * </p>
 */
@Customized
public class POST_BUILD_VARIANT_VALUE implements IGenericReader, IXSDAttributeContainer
{
	public static final POST_BUILD_VARIANT_VALUE INSTANCE = new POST_BUILD_VARIANT_VALUE();

	public static final String TAG = "POST-BUILD-VARIANT-VALUE";

	public static final String ATTR_NAME = "POSTBUILDVARIANTVALUE";

	/**
	 * Values are limited to 0|1|true|false. For example, "1" is kept, while "2" is filtered out
	 * with a restriction entry when validation is on.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		// Nothing to write and an error both return null; only the status distinguishes them.
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
			return null;

		if (attrValues == null)
			return null;

		// if the multiplicity of this attribute is != 1:
		if (attrValues.size() > 1)
		{
			// At most one value is allowed, so two verified values such as "true" and "false"
			// produce a max-occurrence error against the tag and no output.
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
				// Each value is written under TAG, the hyphenated XML name, not under ATTR_NAME.
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}

		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		// The hook reads the node's attribute with RESTRICTION and options in hand; a null result
		// bypasses verification and is returned directly.
		CommentedValues cValues = WRITE_DEFAULT_ATTRIBUTE.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
		if (!status.isOk())
			return null;

		if (cValues != null)
		{
			// verify the values:
			List<String> verifiedValues = new ArrayList<String>();

			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					// Failing values are dropped individually; the method gives up only when the
					// status is no longer ok.
					if (verifyValue(node, ATTR_NAME, value, options, status))
					{
						verifiedValues.add(value);
					}
					if (!status.isOk())
						return null;
				}
			}

			// use the verified list of values only:
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// Disabled validation accepts every value and reports nothing.
		if (options.isValidationEnabled() == false)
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

	// **** Deserialization of AUTOSAR ARXML files

	private static final Map<String, IXSDAttributeReader> s_attributes;

	static
	{
		// S and T XML attributes are mapped here; startAttribute returns null for any other name.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// the S and T attributes are ignored:
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// <POST-BUILD-VARIANT-VALUE> does not have child nodes
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret;
		// safety check: return null in case of simple type elements which mean the same as an attribute inside another
		// container
		if (ATTR_NAME.equals(""))
		{
			ret = null;
		}
		else
		{
			try
			{
				// The hook may rewrite the raw content; if it yields null, no attribute is created
				// and null is returned.
				String value = xmlNode.getContent();
				// let the hook adjust the read value:
				value = WRITE_DEFAULT_ATTRIBUTE.INSTANCE.getValue(xmlNode, value, options, status);
				// Anything the hook records that leaves the status not ok discards the element.
				if (!status.isOk())
				{
					return null;
				}

				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
			}
			catch (InvalidOperationException ex)
			{
				// A factory failure is recorded, and the element produces no attribute.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}
}
