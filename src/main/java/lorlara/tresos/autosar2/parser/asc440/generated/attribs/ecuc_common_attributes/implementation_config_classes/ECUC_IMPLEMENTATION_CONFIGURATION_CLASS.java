/*
 * Handles the ECUC-IMPLEMENTATION-CONFIGURATION-CLASS element, which has an empty attribute name.
 * Writing and closing the element are handed to the shared StatusRemoved instance, so their
 * results and any reported status come from there. Reading ignores the S and T XML attributes and
 * admits no child elements. verifyValue accepts every value, whether or not validation is enabled.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.implementation_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
 * Reader/writer for attribute -
 */
@Customized
public class ECUC_IMPLEMENTATION_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer
{
	/** the instance */
	public static final ECUC_IMPLEMENTATION_CONFIGURATION_CLASS INSTANCE=
		new ECUC_IMPLEMENTATION_CONFIGURATION_CLASS();

	/** tag name */
	public static final String TAG="ECUC-IMPLEMENTATION-CONFIGURATION-CLASS";
	/** attribute name */
	public static final String ATTR_NAME="";

	/** Contained attributes */
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);
	/**
	 * Filled once at class load; startAttribute returns null for any other attribute name.
	 */
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

   	/**
     * Writes the attribute.
     * @param node the node
     * @param options the options
     * @param status the status
     * @return the content
     */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
	{
		// No value lookup or occurrence check happens here; the returned Content is whatever
		// StatusRemoved produces.
		return StatusRemoved.INSTANCE.write(node,options,status);
	}
	
	/** see IAttributeWriter */
	public static boolean verifyValue(final INode node, final String attribName,
		final String value, final AbstractWriterOptions options, final OperationStatus status)
	{
		// Both branches return true, so no value is ever rejected and no status is added.
		if(!options.isValidationEnabled())
			return true;
		return true;
	}

	/** see IXMLElementReader */
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
		final AbstractReaderOptions options, final OperationStatus status)
	{
		// Returns the ignore reader for S or T, and null otherwise.
		return s_attributes.get(attrName);
	}

	/** see IXMLElementReader */
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		// No nested elements are read.
		return null;
	}

	/** see IXMLElementReader */
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, 
		final AbstractReaderOptions options, final OperationStatus status)
	{
		// The object built for the element is produced by StatusRemoved.
		return StatusRemoved.INSTANCE.endElement(parser,xmlNode,options,status);
	}
}
