/*
 * Hands both writing and reading of the POST-BUILD-VARIANT-USED element to a node hook, passing
 * the arguments on unchanged. Locally it keeps only a value check and the attribute-name table, in
 * which S and T are ignored.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
public class POST_BUILD_VARIANT_USED implements IGenericReader, IXSDAttributeContainer {

	public static final POST_BUILD_VARIANT_USED INSTANCE = new POST_BUILD_VARIANT_USED();

	public static final String TAG = "POST-BUILD-VARIANT-USED";

	/**
	 * No node attribute name is set here; reading and writing go through the hook instead.
	 */
	public static final String ATTR_NAME = "";

	/**
	 * Accepts only 0, 1, true or false.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

	private static final Map<String, IXSDAttributeReader> s_attributes;

	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.POST_BUILD_VARIANT_USED.INSTANCE.write(node, options, status);
	}

	/**
	 * With validation off, every value passes. Otherwise a value outside the pattern, such as
	 * "yes", records a restriction violation and returns false.
	 */
	public static boolean verifyValue(INode node, @SuppressWarnings("hiding") String attribName, String value, @SuppressWarnings("hiding") AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) return true;

		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Offers no reader for child elements.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		// The hook builds the returned object from the element.
		ret = lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.POST_BUILD_VARIANT_USED.INSTANCE.endElement(parser, xmlNode, options, status);
		return ret;
	}
}
