package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * XSD Element: ECUC-VALIDATION-CONDS
 */
@Customized
public class ECUC_VALIDATION_CONDS implements IGenericReader {
	
	/** Singleton instance**/
	public static final ECUC_VALIDATION_CONDS INSTANCE = new ECUC_VALIDATION_CONDS();
	
	/** The schema element name (tag)**/
	public static final String TAG = "ECUC-VALIDATION-CONDS";
	
	/** Constant for default (value) attribute name**/
	public static final String ATTR_NAME = "";
	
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
		// Writing goes entirely to the shared ECUC_VALIDATION_CONDS hook.
		return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.write(node, options, status);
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
		// No restriction exists, so every value is accepted whether or not validation is enabled.
		if(!options.isValidationEnabled()) {
			return true;
		}
		return true;
	}
	

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		String tag = xmlNode.getLocalName();
		// Each validation condition is read but ignored, so none reach the data model when
		// reading.
		if(tag.equals("ECUC-VALIDATION-CONDITION")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// The hook gets a null result and alone decides what the element yields.
		return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.endElement(ret, xmlNode, options, status);
	}
	
}
