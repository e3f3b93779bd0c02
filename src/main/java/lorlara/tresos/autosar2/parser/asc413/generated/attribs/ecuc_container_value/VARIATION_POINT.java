package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_container_value;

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
 * Element VARIATION-POINT.
 * xs:anySimpleType is used as a type hint, but for performance reasons it isn't checked if a value matches anySimpleType.
 * Common element
 * Original definition:
 * 
 * <xs:complexType name="VARIATION-POINT">
 *   <xs:annotation>
 *     <xs:documentation>AUTOSAR Common element</xs:documentation>
 *     <xs:appinfo source="http://autosar.org/xmlschema/types/4_0;XML">VARIATION-POINT</xs:appinfo>
 *   </xs:annotation>
 *   <xs:sequence>
 *     <xs:element ref="SHORT-LABEL" minOccurs="0" maxOccurs="1"/>
 *     <xs:element ref="DESC" minOccurs="0" maxOccurs="1"/>
 *     <xs:element ref="BLUEPRINT-CONDITION" minOccurs="0" maxOccurs="1"/>
 *     <xs:element ref="FORMAL-BLUEPRINT-CONDITION" minOccurs="0" maxOccurs="1"/>
 *     <xs:element ref="SW-SYSCOND" minOccurs="0" maxOccurs="1"/>
 *     <xs:element ref="POST-BUILD-VARIANT-CONDITIONS" minOccurs="0" maxOccurs="1"/>
 *     <xs:element ref="SDG" minOccurs="0" maxOccurs="1"/>
 *   </xs:sequence>
 * </xs:complexType>
 * 
 */
 
@Customized 
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Shared singleton used by the parser for every VARIATION-POINT element.
	 */
	public static final VARIATION_POINT INSTANCE						= new VARIATION_POINT();
	
	public static final String TAG										= "VARIATION-POINT";
	/**
	 * ATTR_NAME is empty because this element maps to no single attribute; reading and writing go
	 * through the hook.
	 */
	public static final String ATTR_NAME								= "";
	
	/**
	 * Capacity 2 matches the two XML attributes registered below.
	 */
	private static final Map<String,IXSDAttributeReader> s_attributes	= new HashMap<String, IXSDAttributeReader>(2);
	
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	

	/**
	 * Write attribute.
	 * 
	 * @param node
	 * @param status
	 */
	final static public Content write(INode node, WriterOptions options, OperationStatus status)
	{
		// All writing goes to the customizing hook; this class adds no checks of its own.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node,options,status);
	}
	
	/**
	 * No restriction applies, so every value is accepted whether validation is on or off.
	 */
	final public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		//if not enabled - just return
		if (!options.isValidationEnabled()) return true;
		else return true;		
	}	



	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		final String tag = xmlNode.getLocalName();
		// All known child elements are skipped; any other tag returns null.
		if (tag.equals("SHORT-LABEL")) return ASParserFactory.IGNORE_ELEMENT;
		if (tag.equals("DESC")) return ASParserFactory.IGNORE_ELEMENT;
		if (tag.equals("BLUEPRINT-CONDITION")) return ASParserFactory.IGNORE_ELEMENT;
		if (tag.equals("FORMAL-BLUEPRINT-CONDITION")) return ASParserFactory.IGNORE_ELEMENT;
		if (tag.equals("SW-SYSCOND")) return ASParserFactory.IGNORE_ELEMENT;
		if (tag.equals("POST-BUILD-VARIANT-CONDITIONS")) return ASParserFactory.IGNORE_ELEMENT;
		if (tag.equals("SDG")) return ASParserFactory.IGNORE_ELEMENT;
		return null;
	}
	

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// No value is built here; the hook receives null and decides what the element yields.
		Object ret = null;
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret,xmlNode,options,status);
	}
	 
	 
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}
}
