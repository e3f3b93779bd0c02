/*
 * Writes and reads the RANGE values of SUPPORTED-CONFIG-VARIANT elements. On write, getValues asks
 * the asc30 hook for the values and keeps only those that pass verifyValue. write then turns each
 * kept value into its own SUPPORTED-CONFIG-VARIANT element, carrying the hook's pre- and
 * post-comments. On read, the element has no children and its S and T attributes are ignored;
 * endElement passes the text content through the same hook before storing it as a one-value RANGE
 * attribute. Any non-OK status stops either direction and yields null.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_module_def.supported_config_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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

@Customized
public class SUPPORTED_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer
{
	public static final SUPPORTED_CONFIG_VARIANT INSTANCE = new SUPPORTED_CONFIG_VARIANT();

	public static final String TAG = "SUPPORTED-CONFIG-VARIANT";

	public static final String ATTR_NAME = "RANGE";

	public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);

	/**
	 * Attribute readers keyed by XML attribute name. The S and T entries ignore those attributes,
	 * and any other name finds no reader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		if (status.isOk() == false)
			return null;
	
		// Null values from the hook mean nothing is written for this node, not an empty element.
		if (attrValues == null)
			return null;
	
		String[] values = attrValues.getValues();
	
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
	
		content.addPostComment(attrValues.getPostComment());
	
		if (values != null)
		{
			// There is one element per value: two kept values such as VARIANT-PRE-COMPILE and
			// VARIANT-LINK-TIME give two SUPPORTED-CONFIG-VARIANT children of the returned
			// content.
			for (String attrValue : values)
			{
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
	
		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (status.isOk() == false)
			return null;
	
		if (cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					if (verifyValue(node, ATTR_NAME, value, options, status))
						verifiedValues.add(value);
					// This is checked after each value, so a violation that leaves the status not
					// OK discards the values already kept and returns null.
					if (status.isOk() == false)
						return null;
				}
			}
			
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// With validation off every value passes and the status is untouched.
		if (options.isValidationEnabled() == false)
			return true;

		boolean ret = true;
		if (RESTRICTION.isValid(value) == false)
		{
			ret = false;
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}

		return ret;
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Returns null because no child elements are handled under this element.
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		if (!"".equals(ATTR_NAME))
		{
			try
			{
				String value = xmlNode.getContent();
		
				// The hook may replace the raw text or return null; null leads to no attribute
				// being created.
				value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValue(xmlNode, value, options, status);
		
				if (status.isOk() == false)
					return null;
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String []{value});
			}
			catch (InvalidOperationException ex)
			{
				// Creation failures are reported through the status and leave the result null.
				status.addStatus(ex.getStatus());
			}
		}

		return ret;
	}
}
