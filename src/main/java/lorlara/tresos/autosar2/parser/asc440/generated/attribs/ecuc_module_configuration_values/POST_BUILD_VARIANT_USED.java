/*
 * Handles the POST-BUILD-VARIANT-USED element by handing both writing and reading to the asc440
 * customizing hook for this node, keeping only XML attribute lookup and value checking here. write
 * and endElement pass their arguments straight through to the hook. startElement allows no nested
 * elements, and the S and T XML attributes are ignored. verifyValue checks a value against
 * RESTRICTION unless validation is turned off in the writer options.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
public class POST_BUILD_VARIANT_USED implements IGenericReader, IXSDAttributeContainer
{

	public static final POST_BUILD_VARIANT_USED INSTANCE = new POST_BUILD_VARIANT_USED();

	public static final String TAG = "POST-BUILD-VARIANT-USED";

	public static final String ATTR_NAME = "";

	/**
	 * The pattern lists the four accepted spellings 0, 1, true and false.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	public POST_BUILD_VARIANT_USED()
	{
	}
	
	/**
	 * Returns whatever the hook produces, including a null result or status entries; no value
	 * filtering happens in this class.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.POST_BUILD_VARIANT_USED.INSTANCE.write(node, options, status);
	}

	/**
	 * With validation off every value passes. Otherwise a value outside the pattern, such as yes,
	 * records VIOLATED_RESTRICTION and returns false.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		if (options.isValidationEnabled() == false)
		{
			return true;
		}
		if (RESTRICTION.isValid(value) == false)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * Only S and T are registered, so every other attribute name yields null.
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	/**
	 * Passes the parser and XML node unchanged to the hook and returns its result as is.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.POST_BUILD_VARIANT_USED.INSTANCE.endElement(parser, xmlNode, options, status);
	}

}
