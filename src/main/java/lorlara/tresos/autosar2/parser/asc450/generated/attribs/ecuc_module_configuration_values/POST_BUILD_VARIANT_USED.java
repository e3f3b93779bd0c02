/*
 * Handles the POST-BUILD-VARIANT-USED element by handing writing and reading to the asc440 node
 * customizing hook. The class itself only keeps the value pattern with its verifyValue check and
 * the table of XML attributes that are ignored while reading. Unlike the sibling classes, it has
 * no getValues, and no attribute is built here; the hook produces the result of both write and
 * endElement.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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

/**
 * Attribute wrapper class for POST-BUILD-VARIANT-USED
 */
@Customized
public class POST_BUILD_VARIANT_USED implements IGenericReader, IXSDAttributeContainer {

	public static final POST_BUILD_VARIANT_USED INSTANCE = new POST_BUILD_VARIANT_USED();

	public static final String TAG = "POST-BUILD-VARIANT-USED";

	public static final String ATTR_NAME = "";

	/**
	 * The pattern allows exactly the alternatives "0", "1", "true" and "false".
	 */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

	public static Content write(INode node, WriterOptions options,
			OperationStatus status) {
		// All writing, including reading the node and any checks, happens in the hook.
		return lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.POST_BUILD_VARIANT_USED.INSTANCE.write(node, options, status);
	}

	public static boolean verifyValue(INode node, String attribName,
			String value, AbstractWriterOptions options,
			OperationStatus status) {
		// With validation off, any value passes; otherwise a value outside the four alternatives
		// records a restriction violation and gives false.
		if (!options.isValidationEnabled()) {
			return true;
		}

		if (!RESTRICTION.isValid(value)) {
			status.addStatus(
					ParserOperationStatus.VIOLATED_RESTRICTION(
							node, attribName,
							value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	/**
	 * Only S and T are listed, both skipped; other attribute names give null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	static {

		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	@Override
	public IXSDAttributeReader
			startAttribute(String attrName, XMLNode xmlNode,
					AbstractReaderOptions options,
					OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader
			startElement(XMLNode xmlNode,
					AbstractReaderOptions options,
					OperationStatus status) {
		// No nested elements are expected, so no child reader is returned.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser,
			XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// The hook reads the element text and returns whatever object represents it.
		return lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.POST_BUILD_VARIANT_USED.INSTANCE.endElement(parser, xmlNode, options, status);
	}
}
