/*
 * Handles the ORIGIN element: writing is passed to the asc402 ORIGIN hook singleton, while reading
 * only sends the two listed XML attributes to the ignore reader. Child elements are refused with
 * null and endElement returns null, so parsing this element produces no data-model value.
 * verifyValue checks a value against RESTRICTION, but only when validation is enabled.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_enumeration_literal_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
public class ORIGIN implements IGenericReader, IXSDAttributeContainer {
	final public static ORIGIN INSTANCE = new ORIGIN();
	
	final public static String TAG = "ORIGIN";
	/**
	 * Empty, which matches endElement building no attribute for this element.
	 */
	final public static String ATTR_NAME = "";
	
	/**
	 * Consulted by verifyValue; its toString text is placed in the violation status when a value
	 * fails.
	 */
	final public static Restriction RESTRICTION = new Restriction("", "", -1);
	
	/**
	 * Only the two names put in the static block map to a reader; any other attribute name gets
	 * null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		
	}
	
	public static Content write(INode node, WriterOptions options, OperationStatus status) {	
		// Fully qualified because this class shares the simple name ORIGIN with the hook class.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ORIGIN.INSTANCE.write(node, options, status);
	}
	
	public static boolean verifyValue(INode node, String attribName, 
			String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}
		// On failure the status records the node, attribute name, rejected value and restriction
		// text, and false tells the caller to drop the value.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// No child element is accepted inside ORIGIN.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Returns null whatever the element holds.
		return null;
	}


}
