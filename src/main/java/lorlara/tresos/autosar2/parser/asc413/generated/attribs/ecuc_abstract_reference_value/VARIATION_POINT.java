package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_reference_value;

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
 * Parser for the XML element <code>VARIATION-POINT</code> and its attributes
 * in the namespace 
 * <code>http://autosar.org/schema/r4.0</code>.
 * </p>
 * 
 * 
 */
@Customized
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer {
	/** Singleton instance of this class. */
	public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();
	/** XML tag of this element. */
	public static final String TAG = "VARIATION-POINT";
	/** Name of the IDATA definition. */
	public static final String ATTR_NAME = "";
	
	
	
	/** Map of attributes. */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	static {
		// Attributes other than S and T get no reader; S and T are read and discarded.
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
		// Writing is delegated to the asc402 VARIATION_POINT hook.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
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
		// No restriction applies, so every value is accepted whether or not validation is enabled.
		if (!options.isValidationEnabled()) return true;
		
		
		return true;
	}
	
	
	
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Returns null for unlisted attribute names.
		return s_attributes.get(attrName);
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		@SuppressWarnings("unused")
		String tag = xmlNode.getLocalName();
		
		/*
		 * Customized code.
		 */
		if (tag.equals("SHORT-LABEL")) return ASParserFactory.IGNORE_ELEMENT;
		// All of these condition and description children are skipped; none of their content
		// reaches the model.
		if (tag.equals("DESC")) return ASParserFactory.IGNORE_ELEMENT;
		if (tag.equals("BLUEPRINT-CONDITION")) return ASParserFactory.IGNORE_ELEMENT;
		if (tag.equals("FORMAL-BLUEPRINT-CONDITION")) return ASParserFactory.IGNORE_ELEMENT;
		if (tag.equals("SW-SYSCOND")) return ASParserFactory.IGNORE_ELEMENT;
		if (tag.equals("POST-BUILD-VARIANT-CONDITIONS")) return ASParserFactory.IGNORE_ELEMENT;
		if (tag.equals("SDG")) return ASParserFactory.IGNORE_ELEMENT;

		
		// Unlisted children get no reader.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Starts as null; the asc402 hook alone produces the result of reading VARIATION-POINT.
		Object ret = null;
		
		/*
		 * Customized code.
		 */
		ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret, xmlNode, options, status);	
		return ret;
	}

}
