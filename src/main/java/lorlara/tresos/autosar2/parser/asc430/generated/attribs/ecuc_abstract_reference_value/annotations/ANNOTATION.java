package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_reference_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
 * Contains the implementation of IGenericReader and IXSDAttributeContainer
 * for the element 'ANNOTATION'
 *
 *  eg. <ANNOTATIONS>
 *        <ANNOTATION>
 *           <ANNOTATION-TEXT>xxx</ANNOTATION-TEXT>
 *        </ANNOTATION>
 *      </ANNOTATIONS>
 */
@Customized
public class ANNOTATION
	implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Instance of this class
	 */
	public static final ANNOTATION INSTANCE = new ANNOTATION();

	/**
	 * Tag of this element.
	 */
	public static final String TAG = "ANNOTATION";

	/**
	 * Empty because this element maps to no attribute of its own.
	 */
	public static final String ATTR_NAME = "";

		
	/**
	 * attributes of this element
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

	// filling map
	static {
		// Attribute readers for this element. Names absent from the map get null from
		// startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
 	}
 	
 	/**
	 * writes the attribute by delegating to the customer hook
	 * @param node
	 * @param options
	 * @param status
	 * @return attribute content if not empty, null otherwise
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// Delegates to the asc403 hook's ANNOTATION, not to a class in this package, so the output
		// depends on that hook.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, options, status);
	}

	/**
	 * Returns true whether or not validation is enabled, because no restriction is defined for
	 * this element.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {

		if (!options.isValidationEnabled()) { return true; }

	return true;
	}
 	


	/**
	 * @see IXSDAttributeContainer#startAttribute(String, XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returns null for any attribute name other than "S" or "T".
		return s_attributes.get(attrName);
	}

	/**
	 * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Children are matched by local name, so a namespace prefix does not affect dispatch.
		String tag = xmlNode.getLocalName();
		// LABEL and ANNOTATION-TEXT are skipped on read. Any other child goes to the asc403 hook.
		if (tag.equals("LABEL")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else 	if (tag.equals("ANNOTATION-TEXT")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
	}

	/**
	 * No child reader yields data here, so the hook receives null as the collected value.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// no data to return from child parsers for attribute
		Object ret = null;
		// The hook's return value becomes the parse result for this element.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, xmlNode, options, status);
	}
}
