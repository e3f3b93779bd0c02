package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_indexable_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * Reader and writer for the INDEX tag. Reading yields a single-valued attribute named INDEX;
 * writing is handed to the 4.0.3 hook of the same name.
 */
@Customized
public class INDEX implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Singleton instance.
	 *
	 */
	public static final INDEX INSTANCE = new INDEX();

	/**
	 * Constant value of XML tag name.
	 *
	 */
	public static final String TAG = "INDEX";

	/**
	 * Constant value of attribute name; may differ from XML tag name.
	 *
	 */
	public static final String ATTR_NAME = "INDEX";
	
	
	/**
	 * Restriction for value validation. 
	 */
	public static final Restriction RESTRICTION = new Restriction(
																"",
																"0|\\+?[1-9][0-9]*|0[xX][0-9a-fA-F]+|0[bB][0-1]+|0[0-7]+",
																-1);

	
	/**
	 * Map of attributes.
	 *
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	static {
		// S and T child attributes map to the ignore reader, so they are accepted but not stored.
		// Any other attribute name gets null from startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Writes DOM element; delegation to old 4.0.3 version with same names space of 
	 * this class.
	 *
	 * @param node
	 * @param options
	 * @param status
	 * @return Content object representing XML content of this attribute. 
	 */
	public static Content write(
							INode node, 
							WriterOptions options, 
							OperationStatus status) {

		// The whole write path is delegated to the 4.0.3 hook, so RESTRICTION and verifyValue in
		// this class are not applied here on write.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.INDEX.INSTANCE.write(node, options, status);
	}
	
	/**
	 * Verifies given value against XSD restrictions. 
	 *
	 * @param node
	 * @param attribName
	 * @param value
	 * @param options
	 * @param status
	 * @return true when value is valid, otherwise false.
	 */
	public static boolean verifyValue(
			INode node, 
			String attribName, 
			String value, 
			AbstractWriterOptions options, 
			OperationStatus status) {
		
		// When validation is off, every value passes, including one that does not match
		// RESTRICTION.
		if (!options.isValidationEnabled()) {
			return true;
		}
		
		// The pattern accepts decimal with an optional plus sign and no leading zero, hex with 0x,
		// binary with 0b, and octal with a leading 0. For example "+12", "0x1F", "0b101" and "017"
		// match, while "-1" and "09" do not.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
												node, 
												attribName, 
												value, 
												RESTRICTION.toString()));
			
			// The failure is also recorded in status, so a caller can check either the return
			// value or status.isOk().
			return false;
		}
		
		return true;
	}

	/**
	 * Starts attribute reading. Invoked by the parser.
	 *
	 * @param attrName
	 * @param xmlNode
	 * @param options
	 * @param status
	 * @return Attribute reader; can be null.
	 */
	public IXSDAttributeReader startAttribute(
			String attrName, 
			XMLNode xmlNode, 
			AbstractReaderOptions options, 
			OperationStatus status) {
		
		return s_attributes.get(attrName);
	}

	/**
	 * Starts element reading. Invoked by the parser.
	 *
	 * @param xmlNode
	 * @param options
	 * @param status
	 * @return IGenericReader; can be null.
	 */
	public IGenericReader startElement(
			XMLNode xmlNode, 
			AbstractReaderOptions options, 
			OperationStatus status) {
		
		// INDEX has no child elements of its own; returning null leaves nested elements to the
		// parser's default handling.
		return null;
	}
	
	/**
	 * Method reads attribute value and creates new attribute. Invoked by the parser.
	 *
	 * @param parser
	 * @param xmlNode
	 * @param options
	 * @param status
	 * @return Attribute value, null if parsing failed.
	 */
	public Object endElement(
			IXMLParser parser, 
			XMLNode xmlNode, 
			AbstractReaderOptions options,
			OperationStatus status) {
		
		Object ret;
		
		// ATTR_NAME is the constant "INDEX", so this branch never runs as the class is written.
		if ("".equals(ATTR_NAME)) {
			
			ret = null;
		} else {
			
			try {
				
				String value = xmlNode.getContent();

				// Empty element content becomes an empty string, so an empty INDEX tag still
				// creates an attribute holding "".
				if (value == null) {
					value = "";
				}
				
				// The null check never hits, because value was replaced by "" above.
				ret = (value == null) ? 
										null : 
										ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			} catch (InvalidOperationException ex) {
				
				// A failure to create the attribute is moved into status and read as null, never
				// thrown further.
				status.addStatus(ex.getStatus());
				return null;
			}			
		}
		
		return ret;
	}
}
