/*
 * Handles the ECUC-IMPLEMENTATION-CONFIGURATION-CLASS element by handing writing, and the value
 * built at the end of reading, to StatusRemoved.INSTANCE. Only the attribute lookup and child
 * handling stay local: the XML attributes S and T map to the ignore reader, and startElement
 * offers no child reader. verifyValue accepts every value.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.implementation_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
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
 * Delegates reading and writing to StatusRemoved; the attributes S/T are ignored.
 */
@Customized
public class ECUC_IMPLEMENTATION_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer
{
	public static final ECUC_IMPLEMENTATION_CONFIGURATION_CLASS INSTANCE = new ECUC_IMPLEMENTATION_CONFIGURATION_CLASS();
	public static final String TAG = "ECUC-IMPLEMENTATION-CONFIGURATION-CLASS";
	/**
	 * ATTR_NAME is empty and none of the methods below use it.
	 */
	public static final String ATTR_NAME = "";
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>( 2 );

	static {
		s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
		s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
	}

	public static Content write( INode node, WriterOptions options, OperationStatus status )
	{
		// The node's content comes entirely from StatusRemoved, which receives the same options
		// and status.
		return StatusRemoved.INSTANCE.write( node, options, status );
	}

	public static boolean verifyValue( INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status )
	{
		// Both branches return true, so no value is ever rejected and status is never changed
		// here.
		if( !options.isValidationEnabled() ) return true;
		return true;
	}

	public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		// Attribute names other than S and T give null.
		return s_attributes.get( attrName );
	}

	public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		return null;
	}

	public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		// The result at the end of the element comes from StatusRemoved, which receives the parser
		// and element unchanged.
		return StatusRemoved.INSTANCE.endElement( parser, xmlNode, options, status );
	}
}
