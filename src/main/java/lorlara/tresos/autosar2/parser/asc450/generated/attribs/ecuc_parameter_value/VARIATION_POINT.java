/*
 * Reads and writes VARIATION-POINT elements by delegating the data work to the asc402
 * VARIATION_POINT hook. write hands the node straight to the hook, and endElement passes a null
 * result to the hook's endElement, so the hook alone decides what the element yields. While
 * reading, the S and T attributes and eight known child tags are routed to
 * ASParserFactory.IGNORE_ELEMENT, and any other child or attribute gets null.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * This class can be customized.
 */
@Customized
public class VARIATION_POINT
	implements IGenericReader, IXSDAttributeContainer
{

	public final static VARIATION_POINT INSTANCE = new VARIATION_POINT();
	public final static String TAG = "VARIATION-POINT";
	/**
	 * Empty, since this element maps to no data-model attribute of its own.
	 */
	public final static String ATTR_NAME = "";
	
	private static final Map<String, IXSDAttributeReader> s_attributes;

	static
	{   
	    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	} // end of static()

	
	public static Content write(INode node, WriterOptions options, OperationStatus opStatus)
	{
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, opStatus);
	} // end of write()

	/**
	 * Every value passes, whether or not validation is enabled, because no restriction is checked
	 * for this element.
	 */
	public static boolean verifyValue(INode node, String attrName, String value, AbstractWriterOptions options, OperationStatus opStatus)
	{
		if (options.isValidationEnabled() == false)
		{
			return true;
		}
		return true;
	} // end of verifyValue()

	/**
	 * Only S and T are listed, so every other attribute name yields null.
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Matching uses the local name, so a namespace prefix on the child tag does not change the
		// result.
		String tag = xmlNode.getLocalName();
		if (tag.equals("SHORT-LABEL"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("DESC"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("BLUEPRINT-CONDITION"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("FORMAL-BLUEPRINT-CONDITION"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("FORMAL-BLUEPRINT-GENERATOR"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("SW-SYSCOND"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("POST-BUILD-VARIANT-CONDITIONS"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("SDG"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		// Child tags outside the eight listed above receive no reader.
		return null;
	} // end of startElement()
	

	/**
	 * After all child elements and attributes of this node were parsed, then this method is called.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// No attribute is built here; the hook's endElement receives null and produces the result
		// itself.
		Object ret = null;
		// Specific call: this class shall be customizable!
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret, xmlNode, options, status);
	} // end of endElement()

} // end of class VARIATION_POINT
