package lorlara.tresos.autosar2.parser.asc30.generated.attribs.autosar;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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

/* don't change this line, non_modifyable */

/**
 * read/write handler for node 'AUTOSAR/ADMIN-DATA'
 */
@Customized
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Singleton instance of the class.
	 */
	public final static ADMIN_DATA INSTANCE = new ADMIN_DATA();

	/**
	 * Tag name of node
	 */
	public final static String TAG = "ADMIN-DATA";
	/**
	 * An empty attribute name marks this element as carrying no attribute value of its own; the
	 * shared endElement pattern returns null for it.
	 */
	public final static String ATTR_NAME = "";
	
	private final static Map<String, IXSDAttributeReader> s_attributes;
	static {
		// Initial capacity 2 matches the two attribute names registered below.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		// Attributes S and T are accepted on ADMIN-DATA but their values are skipped rather than
		// stored.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/* don't change this line, non_modifyable */
	/** 
	 * This method is called whenever the node is written to XML.
	 * @param node the node to write
	 * @param options the options how to write
	 * @param status return status
	 * @return the content of the node to write
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
	}

	/* don't change this line, non_modifyable */
	/**
	 * This method is called whenever the value is set for a node
	 * and the attribute is validated against the XSD.
	 * @param node the node to write
	 * @param attribName the name of the attribute or element name for values inside elements
	 * @param value the value to set
	 * @param options the options how to write
	 * @param status return status
	 * @return <code>true</code> if the value is valid
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation enabled there is still no check, so every value is accepted either way.
		if (!options.isValidationEnabled()) return true;
		return true;
	}
	
	public IXSDAttributeReader 
	startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,	OperationStatus status) {
		// Attribute names not in the map yield null.
		return s_attributes.get(attrName);
	}

	public IGenericReader 
	startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		String tag = xmlNode.getLocalName();
		// These four child elements are parsed but discarded; any other child tag gets null from
		// this method.
		if (tag.equals("LANGUAGE")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("USED-LANGUAGES")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("DOC-REVISIONS")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		else if (tag.equals("SDGS")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		return null;
	}
	
	public Object 
	endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Building the result of the element is left wholly to the customizing hook.
		Object ret = 
		lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
		return ret;
	}
}
