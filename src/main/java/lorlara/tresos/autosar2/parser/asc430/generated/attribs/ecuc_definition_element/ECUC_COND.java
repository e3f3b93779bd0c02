package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
 * XSD Element: ECUC-COND
 */
@Customized
public class ECUC_COND implements IGenericReader, IXSDAttributeContainer {
	
	/** Singleton instance**/
	public static final ECUC_COND INSTANCE = new ECUC_COND();
	
	/** The schema element name (tag)**/
	public static final String TAG = "ECUC-COND";
	
	/** Constant for default (value) attribute name**/
	public static final String ATTR_NAME = "";
	
	/** XML-Attributes of the element**/
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	static {
		// S and T are read but ignored, so they never reach the data model.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 * Writes the attributes and sub-elements of the current
	 * element from the data model
	 * 
	 * @param node the node instance
	 * @param options the options containing client specific settings
	 * @param status placeholder for error messages
	 * @return the content object or null if an error occured. The status variable contains the error if null is returned.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// Writing is left entirely to the shared ECUC_COND hook; this class adds no content of its
		// own.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.write(node, options, status);
	}
	
	/**
	 * Verifies/Validates single attribute values. No restrictions apply,
	 * so every value is accepted.
	 * 
	 * @param node the node instance
	 * @param attribName the name of the attribute
	 *	@param value the value to verify (return false if not to be set)
	 * @param options the options containing client specific settings
	 * @param status placeholder for error messages
	 * @return true if value can be set, otherwise false
	 */	
	public static boolean verifyValue(INode node,  String attribName,  String value, AbstractWriterOptions options, OperationStatus status) {
		// Both branches accept, so the result does not depend on the validation setting.
		if(!options.isValidationEnabled()) {
			return true;
		}
		return true;
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// An attribute not listed in the map yields null from the lookup.
		return s_attributes.get(attrName);
	} 

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		String tag = xmlNode.getLocalName();
		// All three known children are consumed and ignored, so a condition's formula and queries
		// are not kept when reading.
		if(tag.equals("CONDITION-FORMULA")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if(tag.equals("ECUC-QUERYS")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if(tag.equals("INFORMAL-FORMULA")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		// Any other child gets null.
		return null;
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// No value is built from the element itself; the hook receives null and decides the
		// result.
		Object ret = null;
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.endElement(ret, xmlNode, options, status);
	}
	
}
