/*
 * Handles the VARIATION-POINT element, which builds no data of its own here. Writing is handed
 * entirely to the asc402 VARIATION_POINT hook. While reading, the S and T XML attributes and a
 * fixed set of child elements are all mapped to the ignore reader. endElement passes a null value
 * to the same hook, so that hook alone decides what the element yields.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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
	public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();
	public static final String TAG = "VARIATION-POINT";
	public static final String ATTR_NAME = "";
	/**
	 * Sized for the two entries registered below.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

    // -----------------------------------------------------------------------------
	// D A T A V E R S I O N W R I T E R
	// -----------------------------------------------------------------------------

	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// Output, and any limit on how often the element occurs, come entirely from the hook.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
	}

	/**
	 * Returns true whether or not validation is enabled, so no value is rejected and the status is
	 * never touched.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// skip verification when validation is disabled
		if (!options.isValidationEnabled()) return true;

		return true;
	}

	// -----------------------------------------------------------------------------
	// D A T A V E R S I O N R E A D E R
	// -----------------------------------------------------------------------------

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Only "S" and "T" are registered; any other attribute name yields null.
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {


		// identify and ignore subnodes
		String tag = xmlNode.getLocalName();
		// Each of these seven child tags is skipped through the ignore reader; any other child tag
		// returns null.
		if (tag.equals("SHORT-LABEL"))          return ASParserFactory.IGNORE_ELEMENT;
		else if (tag.equals("DESC"))            return ASParserFactory.IGNORE_ELEMENT;
		else if (tag.equals("BLUEPRINT-CONDITION")) return ASParserFactory.IGNORE_ELEMENT;
		else if (tag.equals("FORMAL-BLUEPRINT-CONDITION")) return ASParserFactory.IGNORE_ELEMENT;
		else if (tag.equals("SW-SYSCOND")) return ASParserFactory.IGNORE_ELEMENT;
		else if (tag.equals("POST-BUILD-VARIANT-CONDITIONS")) return ASParserFactory.IGNORE_ELEMENT;
		else if (tag.equals("SDG")) return ASParserFactory.IGNORE_ELEMENT;

		return null;
	}//startElement(...)

	/**
	 * There is no attribute value to parse, so ret stays null and the result is whatever the hook
	 * builds from the XML node.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		// call the hook class: hooks.attribs.VARIATION_POINT
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret, xmlNode, options, status);
	}
}
