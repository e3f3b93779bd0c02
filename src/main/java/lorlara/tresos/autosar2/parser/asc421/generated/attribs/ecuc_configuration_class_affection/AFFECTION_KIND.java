/*
 * Handles the AFFECTION-KIND element by handing writing, and the value built at the end of
 * reading, to StatusRemoved.INSTANCE. The attribute lookup and child handling stay local: S and T
 * map to the ignore reader, and no child reader is offered. verifyValue checks a value against
 * RESTRICTION when validation is enabled, recording a restriction violation for each value it
 * rejects.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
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
 * Delegates reading and writing to StatusRemoved; the attributes S/T are ignored.
 */
@Customized
public class AFFECTION_KIND implements IGenericReader, IXSDAttributeContainer
{
	public static final AFFECTION_KIND INSTANCE = new AFFECTION_KIND();
	public static final String TAG = "AFFECTION-KIND";
	public static final String ATTR_NAME = "";
	/**
	 * Only verifyValue uses this restriction; write and endElement hand their work to
	 * StatusRemoved and do not consult it.
	 */
	public static final Restriction RESTRICTION = new Restriction("[LT-AFFECTS-PB   NO-AFFECT   PC-AFFECTS-LT   PC-AFFECTS-LT-AND-PB   PC-AFFECTS-PB   ]", "", -1 );

	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>( 2 );
	static {
		s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
		s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
	}

	public static Content write( INode node, WriterOptions options, OperationStatus status )
	{
		return StatusRemoved.INSTANCE.write( node, options, status );
	}

	public static boolean verifyValue( INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status )
	{
		// With validation disabled, every value is accepted unchecked.
		if( !options.isValidationEnabled() ) return true;

		if( !RESTRICTION.isValid( value ) )
		{
			// The rejected value and the restriction's text go into the status, so the report
			// shows both what was given and what is allowed.
			status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION( node, attribName, value, RESTRICTION.toString() ) );
			return false;
		}
		else return true;
	}

	public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		// Attribute names other than S and T give null.
		return s_attributes.get( attrName );
	}

	public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		// No nested reader is provided, so the element has no children to descend into.
		return null;
	}

	public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		// The value built at the end of the element comes from StatusRemoved, which receives the
		// parser and element unchanged.
		return StatusRemoved.INSTANCE.endElement( parser, xmlNode, options, status );
	}
}
