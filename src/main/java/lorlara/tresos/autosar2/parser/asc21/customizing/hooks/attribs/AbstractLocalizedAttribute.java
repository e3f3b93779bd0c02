package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.asc.attribute.LocalizedAttributeUtility;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.GeneratorOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.XMLUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract class for localized attributes. The language prefix of a value
 * is written as the "L" attribute. Concrete classes supply the attribute name.
 */
public abstract class AbstractLocalizedAttribute implements IValuesHook, IXMLAttributesHook, IReadValueHook
{
	/**
	 * Marker text in an enumeration description.
	 */
	private static final String RANGE = "Range:";

	/** DESC of ENUMERATION. */
	private static final String DESC = "DESC";

	/** ENUMERATION. */
	private static final String ENUMERATION = "ENUMERATION";

	/**
	 * Returns the attribute get/set by this class.
	 */
	public abstract String getAttributeName();
	/**
	 * Returns the attribute values without their language prefix, XML-quoted.
	 */
	@Override
	public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options, OperationStatus status)
	{
		// Only adds a warning, so writing continues.
		addWarningIfEnumDescHasLiteralsDesc(node, attrName, status);

		IAttribute attrib = node.getAttribute(getAttributeName());
		String[] values = Helper.getValues(attrib, node, status);
		if ((!status.isOk()) || (values == null)) return null;
		for (int valNr=0; valNr < values.length; ++valNr)
		{
			// Each value may begin with a language prefix; values without one are written
			// unchanged apart from quoting.
			String prefix = LocalizedAttributeUtility.getPrefix(values[valNr]);
			String valueWP;
			if (prefix != null)
			{
				valueWP = LocalizedAttributeUtility.getWithoutPrefix(prefix, values[valNr]);
			} else
			{
				valueWP = values[valNr];
			}
			// Quoting comes after the prefix is removed, so getXSDAttributes must quote the same
			// way before comparing.
			valueWP = XMLUtils.quote(valueWP);
			values[valNr] = valueWP;
		}
		return new CommentedValues(values);
	}

	/**
	 * Warn in case of an "ENUMERATION" whose "DESC" contains "Range:".
	 * @param node The node to check.
	 * @param attrName The name of the attribute to check.
	 * @param status The OperationStatus to add warnings to.
	 */
	private void addWarningIfEnumDescHasLiteralsDesc(INode node, String attrName, OperationStatus status)
	{
		// Only the DESC attribute of an ENUMERATION node is checked; all other nodes and
		// attributes skip the check.
		if (node != null && ENUMERATION.equals(node.getNodeType()) && DESC.equals(attrName))
		{
			IAttribute descAttr = node.getAttribute(DESC);
			if (descAttr != null)
			{
				try
				{
					String valueAsString = node.getAttributeValueAsString(DESC);
					if (valueAsString != null && valueAsString.contains(RANGE))
					{
						status.addStatus(GeneratorOperationStatus.CODE_ENUM_DESC(node.getName()));
					}
				} catch (InvalidOperationException ex)
				{
					// A read failure is only logged, so the missing warning does not stop writing.
					ErrorLog.INSTANCE.log(ex);
				}
			}
		}
	}

	/**
	 * Reads the node and adds the alias-attributes to the node if a prefix exists.
	 */
	@Override
	public Map<String,String> getXSDAttributes(INode node, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// Returns null, not an empty map, when there is no value to match.
		if (value == null)
		{
			return null;
		}
		Map<String,String> attributes = new HashMap<>();
		IAttribute attrib = node.getAttribute(getAttributeName());
		String[] values = Helper.getValues(attrib, node, status);
		if ((!status.isOk()) || (values == null)) return null;
		for (int valNr=0; valNr < values.length; ++valNr)
		{
			String prefix = LocalizedAttributeUtility.getPrefix(values[valNr]);
			if (prefix != null)
			{
				String valueWP = LocalizedAttributeUtility.getWithoutPrefix(prefix, values[valNr]);
				valueWP = XMLUtils.quote(valueWP);
				// Matches the written text back to its source value to find its prefix; with
				// duplicate texts the first prefixed one wins.
				if (value.equals(valueWP))
				{
					// At most one L attribute is returned, so the loop stops at the first match.
					attributes.put("L", prefix);
					return attributes;
				}
			}
		}
		// An empty map means the value had no prefix and no L attribute is written.
		return attributes;
	}

	/**
	 * Prepends the language from the "L" attribute to the read value.
	 */
	@Override
	public String getValue(XMLNode xmlNode, String defaultValue, AbstractReaderOptions options, OperationStatus status)
	{
		String xsdValue = xmlNode.getAttribute("L");
		if ((xsdValue == null) || (xsdValue.length() == 0))
		{
			// Without a language the read text is kept as it is.
			return defaultValue;
		}
		if ((defaultValue != null) && (defaultValue.length() != 0))
		{
			// Rebuilds the prefixed form, for example L="EN" and text "abc" give "EN: abc".
			return xsdValue + ": " + defaultValue;
		}
		// A language with no text keeps just the language.
		return xsdValue;
	}
}
