/*
 * Handles the POST-BUILD-VARIANT-USED element by passing both writing and the end of reading to
 * the asc440 POST_BUILD_VARIANT_USED node hook. This class itself supplies only the validation
 * pattern, the ignored S and T XML attributes, and the absence of child readers.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_configuration_values;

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
public class POST_BUILD_VARIANT_USED implements IGenericReader,
IXSDAttributeContainer {
	public static final POST_BUILD_VARIANT_USED INSTANCE =
	new POST_BUILD_VARIANT_USED();

	public static final String TAG = "POST-BUILD-VARIANT-USED";

	/**
	 * Empty, because the element is not mapped to a named attribute in this class.
	 */
	public static final String ATTR_NAME = "";

	/**
	 * Allowed values are 0, 1, true and false.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false",
	- 1);

	private static final Map<String, IXSDAttributeReader> s_attributes =
	new HashMap<String, IXSDAttributeReader>(2);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * All writing, including how the value is read from the node, is done by the asc440 hook.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.POST_BUILD_VARIANT_USED.INSTANCE.write(node,
				options, status);
	}

	/**
	 * With validation off, every value passes. Otherwise, a value outside the allowed set is
	 * reported together with the pattern text, and false is returned.
	 */
	public static boolean verifyValue(INode node, String attribName, String value,
			AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName,
					value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	public IXSDAttributeReader
	startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public IGenericReader
	startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	/**
	 * The whole result of reading comes from the hook's endElement, which receives the parser as
	 * well as the element.
	 */
	public Object
	endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.POST_BUILD_VARIANT_USED.INSTANCE.endElement(parser,
				xmlNode, options, status);
	}
}
