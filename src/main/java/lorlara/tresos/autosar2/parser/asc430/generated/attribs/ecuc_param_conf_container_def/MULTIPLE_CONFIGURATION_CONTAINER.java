/*
 * Handles the MULTIPLE-CONFIGURATION-CONTAINER element by delegating both writing and reading to
 * the StatusRemoved hook, while keeping a local value check. write and endElement pass their
 * arguments straight through, so their output and status reporting come from that hook.
 * startAttribute ignores the S and T attributes, and startElement reads no children.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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

import java.util.HashMap;
import java.util.Map;

@Customized
public class MULTIPLE_CONFIGURATION_CONTAINER implements IGenericReader, IXSDAttributeContainer
{
	public static final MULTIPLE_CONFIGURATION_CONTAINER INSTANCE = new MULTIPLE_CONFIGURATION_CONTAINER();

	public static final String TAG = "MULTIPLE-CONFIGURATION-CONTAINER";

	public static final String ATTR_NAME = "";

	/**
	 * Used only by verifyValue in this class; write and endElement do not consult it.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

	/**
	 * Lookup table for startAttribute: S and T map to the ignore reader, and other names return
	 * null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		return StatusRemoved.INSTANCE.write(node, options, status);
	}

	/**
	 * Reports a VIOLATED_RESTRICTION status and returns false for any value RESTRICTION rejects.
	 * With validation disabled it returns true without checking.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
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
		return null;
	}

	/**
	 * Whatever the hook returns becomes this element's value for the parser; nothing is checked
	 * here.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		ret = StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);

		return ret;
	}
}
