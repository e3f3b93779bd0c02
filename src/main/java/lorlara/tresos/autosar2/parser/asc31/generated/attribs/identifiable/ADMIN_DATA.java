package lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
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
 * Handles the ADMIN-DATA element. Writing and building the model object are both delegated to the
 * customized ADMIN_DATA hook in the asc30 package, so this schema shares that handling.
 */
@Customized
public class ADMIN_DATA implements IGenericReader , IXSDAttributeContainer
{
	// Fields
	// ===========================================================================
	/** Implementation of Singleton . */
	public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();
	/** Constant for tag ADMIN-DATA */
	public static final String TAG = "ADMIN-DATA";
	/** Constant for attribute */
	public static final String ATTR_NAME = "";
	/** Readers for the XML attributes of this element. */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	// XML attributes that are ignored while reading
	static{
		// XML attributes S and T on ADMIN-DATA are read and then discarded. Any other attribute
		// name gets a null reader from startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	// Methods
	// ===========================================================================
	/**
	 * Writes attribute ADMIN-DATA.
	 * @param node
	 *            The node.
	 * @param options
	 *            The options.
	 * @param status
	 *            The operation status.
	 * @return The written XML content.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		// The asc31 WriterOptions are handed directly to the asc30 hook. This class adds no
		// occurrence or validation checks of its own.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
	}

	/**
	 * Checks the value regarding all restrictions of the attribute.
	 * @param node
	 *            The node.
	 * @param attribName
	 *            The attribute name.
	 * @param value
	 *            The value to be checked.
	 * @param options
	 *            The options with validation flag.
	 * @param status
	 *            The operation status.
	 * @return True, if value passes all restrictions, else false.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// Both branches return true, so no ADMIN-DATA value is ever rejected here, whether or not
		// validation is enabled.
		if(!options.isValidationEnabled()){
			return true;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/**
	 * Returns the IGenericReader for the nested ELements of this Element. This
	 * is usually done by starting a parser for the given XMLNode.
	 * @param xmlNode
	 *            The XMLNode with the tag name and attributes.
	 * @param options
	 *            The options.
	 * @param status
	 *            The operation status.
	 * @return The IGenericReader for the nested Elements or null if not
	 *         required.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// The nested children listed below are consumed and ignored, so their content never
		// reaches the model. An unlisted child returns null, meaning no reader is provided for it.
		String tag = xmlNode.getLocalName();
		if(tag.equals("LANGUAGE")){
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if(tag.equals("USED-LANGUAGES")){
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if(tag.equals("DOC-REVISIONS")){
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if(tag.equals("SDGS")){
			return ASParserFactory.IGNORE_ELEMENT;
		}
		return null;
	}

	/**
	 * This function is called, if the Element is parsed completely and creates the IAttribute from the StartElement function.
	 * @param parser
	 *            The parser reading the input.
	 * @param xmlNode
	 *            The XMLNode with the tag name and attributes.
	 * @param options
	 *            The options.
	 * @param status
	 *            The operation status.
	 * @return The object representing the readed Element.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// The result is produced by the asc30 hook, which receives the parser so it can work with
		// what was read for this element.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
	}
}
