package lorlara.tresos.autosar2.parser.asc413.generated.attribs.autosar;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
 * <p>
 * Parser for the XML element <code>ADMIN-DATA</code> and its attributes
 * in the namespace 
 * <code>http://autosar.org/schema/r4.0</code>.
 * </p>
 * 
 * 
 */
@Customized
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer {
	/** Singleton instance of this class. */
	public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();
	/** XML tag of this element. */
	public static final String TAG = "ADMIN-DATA";
	/** Name of the IDATA definition. */
	public static final String ATTR_NAME = "";
	
	
	
	/** Map of attributes. */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	static {
		// Attributes not listed here make startAttribute return null; S and T are accepted but
		// their values are discarded.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	
	/**
	 * Customized code.
	 */
	/**
	 * The XML writer takes the content directly when serializing
	 * the configuration.
	 * 
	 * @param node the node for which the value should be read.
	 * @param options options during write operation.
	 * @param status the operation status to append any noteworthy events. 
	 *    One should always provide context information concerning
	 *    the node and the operation where the operation status originates
	 *    from. This helps to understand and debug the operation status
	 *    messages since only the message is displayed. 
	 * @return the values
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// Serialization is delegated to the ADMIN_DATA hook of the asc30 customizing package, so
		// this element is written the same way as in that schema version.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
	}

	/**
	 * Verifies if a value is valid by checking the restrictions
	 * (min/max value of number) or a matching regular expression.
	 * 
	 * @param node the node for which the value is verified.
	 * @param attribName name of the attribute.
	 * @param value the value to verify.
	 * @param options options during write operation.
	 * @param status the operation status to append any noteworthy events. 
	 *    One should always provide context information concerning
	 *    the node and the operation where the operation status originates
	 *    from. This helps to understand and debug the operation status
	 *    messages since only the message is displayed. 
	 * @return <code>true</code> if the value is conform to the restriction
	 *     or the restriction is an empty string.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation disabled every value passes; with it enabled every value passes too,
		// because this element carries no restriction of its own.
		if (!options.isValidationEnabled()) return true;
		
		
		return true;
	}
	
	
	
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Returns null for any attribute name other than S or T, which the caller receives as the
		// reader for that attribute.
		return s_attributes.get(attrName);
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The tag is compared by local name only, so a namespace prefix on the child element does
		// not change the match.
		@SuppressWarnings("unused")
		String tag = xmlNode.getLocalName();
		
		/*
		 * Customized code.
		 */
		if (tag.equals("LANGUAGE")) return ASParserFactory.IGNORE_ELEMENT;
		// These child elements are skipped entirely while reading, so their content never reaches
		// the data model.
		if (tag.equals("USED-LANGUAGES")) return ASParserFactory.IGNORE_ELEMENT;
		if (tag.equals("DOC-REVISIONS")) return ASParserFactory.IGNORE_ELEMENT;
		if (tag.equals("SDGS")) return ASParserFactory.IGNORE_ELEMENT;

		
		// Any child not listed above gets no reader.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The result of reading ADMIN-DATA comes entirely from the asc30 hook; this class adds
		// nothing to it.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
	}

}
