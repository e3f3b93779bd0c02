/*
 * Handles the VARIATION-POINT element of an abstract reference value and hands the real work in
 * both directions to the VARIATION_POINT customizing hook. Writing passes straight through to the
 * hook's write. Reading ignores the S and T attributes and the SHORT-LABEL, DESC, SW-SYSCOND,
 * POST-BUILD-VARIANT-CONDITIONS and SDG children, so this class builds no value of its own.
 * endElement passes null to the hook, which decides what the element yields.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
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
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared instance used for the reader callbacks; write and verifyValue are static.
	 */
	public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();

	/**
	 * The tag name of this element.
	 */
	public static final String TAG = "VARIATION-POINT";

	/**
	 * The name of this data container.
	 */
	public static final String ATTR_NAME = "";

	/**
	 * Holds all XML attributes that can occur
	 * on <code>VARIATION-POINT</code>.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes
		= new HashMap<String, IXSDAttributeReader>(2);

	static {
		// Both known attributes are read with IGNORE_ELEMENT, so their values are skipped.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	// ----------------------------------------------------------------------
	// Writer

	public static Content write(INode node, WriterOptions options, OperationStatus status) {

		// What gets emitted for the node, if anything, is decided entirely by the hook.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// No restriction is defined for this element, so any value is accepted whether or not
		// validation is enabled.
		if (!options.isValidationEnabled()) {return true;}		return true;
	}

	// ----------------------------------------------------------------------
	// Reader

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Attribute names other than S and T get null from the lookup.
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Each listed child tag is read with IGNORE_ELEMENT, which discards it; any other tag
		// returns null.
		String tag = xmlNode.getLocalName();
		if (tag.equals("SHORT-LABEL")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("DESC")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("SW-SYSCOND")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("POST-BUILD-VARIANT-CONDITIONS")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("SDG")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {

		// No value is built here, so the hook starts from null and decides the result.
		Object ret = null;

		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret,xmlNode, options, status);
	}

}
