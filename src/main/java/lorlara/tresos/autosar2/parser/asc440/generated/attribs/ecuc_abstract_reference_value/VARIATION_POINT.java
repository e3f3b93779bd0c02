/*
 * Handles the VARIATION-POINT element of an ECUC reference value, which maps to no data-model
 * attribute since ATTR_NAME is empty. Writing and end-of-element handling are passed to the asc402
 * VARIATION_POINT hook. Reading here only skips content: the S and T XML attributes and eight
 * known child elements get the ignore reader, and any other name yields null.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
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
 * Represents attribute matching ecuc_abstract_reference_value_org.VARIATION_POINT.
 * <br>
 * 
 */
@Customized
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer {

	/**
	 * The singleton instance for this type.
	 */
	public final static VARIATION_POINT INSTANCE = new VARIATION_POINT();

	/** The xml tag for the attribute. (normally within an ecuc_abstract_reference_value structure) */
	public static final String TAG = "VARIATION-POINT";

	/** The attribute name in the data model. */
	public static final String ATTR_NAME = "";

	/** Store attribute readers mapped by their attrNames. */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * The hook produces the whole content for this element from the node.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
	}
	
	/**
	 * Every value is accepted whether validation is enabled or not.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}
		// if nothing else is specified all values are allowed
		return true;
	}

	/**
	 * Only S and T are mapped; any other XML attribute name returns null.
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * Each listed child tag, from SHORT-LABEL through SDG, is skipped whole by the ignore reader,
	 * so nothing inside it reaches the data model.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// all known child elements are ignored
		String tag = xmlNode.getLocalName();
		if (tag.equals("SHORT-LABEL")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("DESC")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("BLUEPRINT-CONDITION")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("FORMAL-BLUEPRINT-CONDITION")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if (tag.equals("FORMAL-BLUEPRINT-GENERATOR")) {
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
		// A child tag not in the list gets no reader.
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// No value is parsed here, so the hook receives null and its return value is the result.
		Object ret = null;
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret, xmlNode, options, status);
	}

}
