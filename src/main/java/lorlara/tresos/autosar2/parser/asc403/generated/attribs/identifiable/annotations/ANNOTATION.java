package lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
 * Reader and writer for the ANNOTATION element; the actual write and end handling is delegated to
 * the customizing hook of the same name.
 */
@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer
{
	public static final ANNOTATION INSTANCE = new ANNOTATION();

	public static final String TAG = "ANNOTATION";

	/**
	 * Empty, so this element maps to no attribute name of its own.
	 */
	public static final String ATTR_NAME = "";



	/**
	 * Attributes S and T are accepted and skipped; any other attribute name yields null from
	 * startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap <String, IXSDAttributeReader>(2);
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * This method writes the complete content of this annotation tag.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		// All content generation is delegated to the customizing hook; this class adds nothing to
		// the written content.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node,
				options, status);
	}

	/**
	 * Used to validate values by the write method. 
	 * @param node the node to be checked for validity
	 * @param attribName the attribute name (for logging)
	 * @param value the value to be checked
	 * @param options the writer options
	 * @param status a valid operation status
	 * @return true if the values are valid
	 *         false otherwise, see status
	 */
	public static boolean verifyValue(INode node, String attribName, String value,
	                                  AbstractWriterOptions options, OperationStatus status)
	{
		// Both branches return true, so no value is ever rejected whether validation is enabled or
		// not.
		if (!options.isValidationEnabled())
		{
			return true;
		}
		return true;
	}


	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
											  AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		String tag = xmlNode.getLocalName();
		// LABEL and ANNOTATION-TEXT children are skipped here; every other child tag is handed to
		// the customizing hook.
		if (tag.equals("LABEL"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("ANNOTATION-TEXT"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}

		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(
					xmlNode,
					options,
					status);

	}


	public Object endElement(IXMLParser parser, XMLNode xmlNode,
	                         AbstractReaderOptions options, OperationStatus status)
	{
		// The hook receives null as the preliminary result, so whatever it returns is the
		// element's result.
		Object ret = null;

		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret,
		        	xmlNode,
		        	options,
		        	status);
	}



}
