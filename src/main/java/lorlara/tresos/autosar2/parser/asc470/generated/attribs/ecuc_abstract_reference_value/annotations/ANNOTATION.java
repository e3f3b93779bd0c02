/*
 * Reads and writes an ANNOTATION element for ECUC reference values, and hands most of the work to
 * the ANNOTATION hook in the asc403 customizing package. On reading, the parser asks
 * startAttribute for readers of the S and T attributes, which are skipped. It asks startElement
 * for child readers: LABEL and ANNOTATION-TEXT are skipped and other children go to the hook. The
 * hook also builds the result in endElement, and writing goes to the hook too.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_reference_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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

@Customized
public class ANNOTATION implements IGenericReader, 
		IXSDAttributeContainer {
	
	// VARIABLES
	
	public static final ANNOTATION INSTANCE = new ANNOTATION();
	public static final String TAG = "ANNOTATION";
	public static final String ATTR_NAME = ""; // fake for customized stuff
	
	
	// SINGLE ATTRIBUTES
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		// Lookup table for startAttribute. Any attribute name not listed here gets null.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	
	// WRITE CUSTOMIZING
	
	public static Content write(INode node, WriterOptions options, 
			OperationStatus status) {
		// Nothing is built here: the node, options and status pass to the hook unchanged, and its
		// content is returned.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, options, status);
	}
	
	
	// RETRIEVE / VERIFY
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// Returns true whether validation is on or off, so every value passes.
		if (!options.isValidationEnabled()) return true;

		return true;
	}
	
	// READER CUSTOMIZING 
	
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}
	
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		String tag = xmlNode.getLocalName();
		// LABEL and ANNOTATION-TEXT children are matched by local name and read without keeping
		// anything.
		if (tag.equals("LABEL")) return ASParserFactory.IGNORE_ELEMENT;
		if (tag.equals("ANNOTATION-TEXT")) return ASParserFactory.IGNORE_ELEMENT;
		
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// No result is built locally. The hook receives null as the prior result, and its return
		// value becomes this element's result.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, xmlNode, options, status);
	}
	
}
