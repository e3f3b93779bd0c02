package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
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
 * Reads and writes the VARIATION-POINT element. Writing is handed entirely to the customizing
 * hook.
 */
@Customized
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer {
	public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();

	public final static String TAG = "VARIATION-POINT";

	/**
	 * The empty name means this element does not map to any attribute of its own.
	 */
	public final static String ATTR_NAME = "";

	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			2);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Writes a VARIATION-POINT to an XML content.
	 * 
	 * @param node
	 *            the node which contains the data to write out
	 * @param options
	 *            the writer options
	 * @param status
	 *            the operation status where the success of the operation will
	 *            be logged on and error report will be put, if any happend.
	 * 
	 * @return the content or null in case of an error.
	 */
	public static Content write(INode node, lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE
				.write(node, options, status);
	}

	/**
	 * Verify the value of the attribute and report an operation status in case
	 * of failure.
	 * 
	 * @param node
	 *            the data interface node the attribute is part of
	 * @param attribName
	 *            the name of the attribute
	 * @param value
	 *            the value of the attribute to verify
	 * @param options
	 *            the writer options, must not be null
	 * @param status
	 *            the operation status where the success of the operation will
	 *            be logged on and error report will be put, if any happend.
	 *            Must not be null.
	 * @return the boolean representation of the assesment.
	 */
	public static boolean verifyValue(INode node, String attribName,
			String value, AbstractWriterOptions options, OperationStatus status) {
		// No restriction exists for variation points, so every value passes whether or not
		// validation is on.
		if (!options.isValidationEnabled())
			return true;

		return true;
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Only these known child elements are read past and dropped. Any other child returns null,
		// meaning no reader is given for it.
		String tag = xmlNode.getLocalName();
		if (tag.equals("SHORT-LABEL")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else if (tag.equals("DESC")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else if (tag.equals("SW-SYSCOND")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else if (tag.equals("POST-BUILD-VARIANT-CONDITIONS")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else if (tag.equals("SDG")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Nothing is parsed here. The hook alone decides the result, and it receives null as the
		// value.
		Object ret = null;

		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE
				.endElement(ret, xmlNode, options, status);
	}
}
