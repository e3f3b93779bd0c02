package lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.annotations;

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

/**
 * Reader and Writer for ANNOTATION attribute.
 * LABEL and ANNOTATION-TEXT child elements are ignored, all other child
 * elements are handled by the customizing hook.
 */
@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer {
	
	/**
	 * Shared stateless instance; the parser and other readers reach this reader through it rather
	 * than constructing their own.
	 */
	public static final ANNOTATION INSTANCE = new ANNOTATION();
	
	/** Element tag or name of the attribute */
	public static final String TAG = "ANNOTATION";
	
	/** Mapped attribute name */
	public static final String ATTR_NAME = "";
	
	/**
	 * Maps XML attribute names of the ANNOTATION element to their readers; any name not listed
	 * yields null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		// The S and T attributes are read but discarded, so they never reach the data model.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 * Writes the ANNOTATION element using the customizing hook.
	 * @param parentNode parent node of the element
	 * @param options writer options
	 * @param status status of the operation. will be set to ERROR in case of error
	 * @return written content
	 */
	public static Content write(INode parentNode, WriterOptions options, OperationStatus status) {
		// Writing is left entirely to the hook from the asc403 package, which this class reuses
		// unchanged.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(parentNode, options, status);
	}
	/**
	 * No value restriction applies to ANNOTATION, so every value is accepted whether or not
	 * validation is enabled.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) return true;
		return true;
	}
	
	/**
	 * Returns the XSDAttributeReader for the passed attribute or null.
	 * @param name XML name of the attribute
	 * @param xmlNode parsed XML element.
	 * @param options reader options. The options can be used to check whether
	 *        an attribute exists in the implemented xsd version.
	 * @return a Reader or null
	 */
	public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returns null for any attribute other than S or T, since only those two names are
		// registered.
		return s_attributes.get(name);
	}
	
	/**
	 * For the above listed elements the ignoring reader is returned, all
	 * other elements are delegated to
	 * {@link lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION}.
	 * @param xmlNode parsed XML element
	 * @param options reader options. The options can be used to check whether
	 *        an element exists in the implemented xsd version.
	 * @param status status of the operation. will be set to ERROR in case of error.
	 * @return a Reader or null
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Matching is on the local name only, so a namespace prefix on the child element does not
		// affect which branch is taken.
		String tag = xmlNode.getLocalName();
		if (tag.equals("LABEL")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else if (tag.equals("ANNOTATION-TEXT")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else {
			// Every child other than LABEL and ANNOTATION-TEXT, including unknown ones, goes to
			// the asc403 hook, which decides what is read.
			return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
		}
	}
	
	/**
	 * Returns the element which was parsed for this element.
	 * Parent attributes are set using this object.
	 * @param parser XML parser which parsed the element
	 * @param xmlNode parsed XML element
	 * @param options reader options
	 * @param status status of the operation. will be set to ERROR in case of error.
	 * @return obj object which will be passed to the parent element by calling
	 * addChild(element).
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// ANNOTATION maps to no attribute name of its own, so the hook receives null as the
		// default result and builds whatever is handed to the parent.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, xmlNode, options, status);
	}
	
}
