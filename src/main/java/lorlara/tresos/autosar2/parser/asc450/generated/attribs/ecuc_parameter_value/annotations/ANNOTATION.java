package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_value.annotations;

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
 * Reads and writes the ANNOTATION element; this class only adds the ignoring of LABEL,
 * ANNOTATION-TEXT and the S and T attributes, and passes everything else to the asc403 hook.
 */
@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer
{
	public static final ANNOTATION INSTANCE = new ANNOTATION();

	public static final String TAG = "ANNOTATION";
	public static final String ATTR_NAME = "";

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	static { 
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	// ATTRIBUTE-I/F methods

	// for writing
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// Writing is passed entirely to the asc403 hook, so this class contributes no attribute
		// values or validation of its own.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, options, status);
	}

	/**
	 * Verifies an attribute value according to the restrictions on the attribute. 
	 * @param node the node on which the attributes must comply with the restrictions
	 * @param attribName the name of the attribute
	 * @param value the value being verified
	 * @param options the writer options used to process the node
	 * @param status the operation status
	 * @return <code>true</code> if the value is accepted
	 */
	public static boolean verifyValue(INode node, 
			      						 String attribName,
			      						 String value, 
			      						 AbstractWriterOptions options, 
			      						 OperationStatus status) 
	{
		// Both branches return true, so no value is ever rejected whether validation is on or off.
		if (!options.isValidationEnabled()) {
			return true;
		}
		// so far no restrictions on ANNOTATION
		return true;
	}

	/* ***********************************************************************
	 *
	 *                             R E A D E R 
	 *
	 ************************************************************************/

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Only S and T are known; any other attribute name yields null from the map.
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		String tag = xmlNode.getLocalName();
		// LABEL and ANNOTATION-TEXT children are skipped here before the asc403 hook sees them, so
		// that hook's handling of these tags never runs.
		if (tag.equals("LABEL")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("ANNOTATION-TEXT")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
	}
	
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// ret is always null here, so the hook receives no element value of its own.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, xmlNode, options, status);
	}	

}
