package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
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

/**
 * Handles MULTIPLE-CONFIGURATION-CONTAINER of ECUC-PARAM-CONF-CONTAINER-DEF. Writing and
 * end-of-element reading are both delegated to the asc421 StatusRemoved hook. This class only
 * contributes validation and attribute routing.
 */
@Customized
public class MULTIPLE_CONFIGURATION_CONTAINER implements IGenericReader, IXSDAttributeContainer
{
    //
    //
    //
    
    /**
     * Working singleton instance.
     */
    public static final MULTIPLE_CONFIGURATION_CONTAINER INSTANCE = new MULTIPLE_CONFIGURATION_CONTAINER();
    
    //
    //
    //
    
    /**
     * An identification string constant for this AUTOSAR-element.
     */
    public static final String TAG = "MULTIPLE-CONFIGURATION-CONTAINER";
    
    /**
     * Contains the name of the attribute of this element.
     */
    public static final String ATTR_NAME = "";
    
    /**
     * Contains this element corresponding restrictions which must be satisfied 
     * in order to be written.
     */
    public static final Restriction RESTRICTION = new Restriction (
        MULTIPLE_CONFIGURATION_CONTAINER.ATTR_NAME, "0|1|true|false", -1
    );
    
    //
    //
    //
    
    /**
     * Contains the attribute names and their associated XSD attribute readers.
     */
    private final static Map < String, IXSDAttributeReader > s_attributes = new HashMap <String, IXSDAttributeReader>(2);
    
    /**
     * S and T are accepted and ignored. Any other XML attribute on this element maps to null in
     * startAttribute.
     */
    static
    {
        // - initialize attribute structure
        MULTIPLE_CONFIGURATION_CONTAINER.s_attributes.put ( "S", ASParserFactory.IGNORE_ELEMENT );
        // Two entries match the initial capacity given to the map; the map is not changed after
        // class initialization.
        MULTIPLE_CONFIGURATION_CONTAINER.s_attributes.put ( "T", ASParserFactory.IGNORE_ELEMENT );
    }
    
    //
    //
    //
    
    /**
     * @see lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved#write(
     *   INode, AbstractWriterOptions, OperationStatus
     * )
     */
    public static Content write ( INode node, final WriterOptions options, final OperationStatus status ) 
    {
        // The settings, options and status are passed unchanged to StatusRemoved, which alone
        // decides what content, if any, is produced. RESTRICTION is not applied here.
        return StatusRemoved.INSTANCE.write ( node, options, status );
    }
    
    /**
     * Returns true if the given value is valid regarding the restrictions.
     * 
     * @param node
     *      the node that should be writen
     * @param attribName
     *      contains the name of this attribute
     * @param value
     *      one of the attribute's value   
     * @param options
     *      contains the current writer options
     * @param status
     *      contains parser operation status and errors, if any
     * @return true if the given value is valid
     */
    public static boolean verifyValue ( final INode node, final String attribName, final String value, 
            final AbstractWriterOptions options, final OperationStatus status )
    {
        // - enabled ?
        if ( options.isValidationEnabled () == false ) return true;
        // - valid ?
        if ( MULTIPLE_CONFIGURATION_CONTAINER.RESTRICTION.isValid ( value ) == false )
        {
            // Accepted values are 0, 1, true and false. For example, "yes" is reported and
            // rejected, while "true" passes. A disabled validation option accepts everything.
            status.addStatus ( ParserOperationStatus.VIOLATED_RESTRICTION ( node, attribName, value, MULTIPLE_CONFIGURATION_CONTAINER.RESTRICTION.toString () ) );
            // The violation is recorded in status before returning false, so the caller can both
            // skip the value and inspect the reason.
            return false;
        }
        return true;
    }
    
    //
    //
    //
    
    /*
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(String, XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute ( final String attrName, final XMLNode xmlNode, 
            final AbstractReaderOptions options, final OperationStatus status )
    {
        // - determine whether element should be processed at all
        return MULTIPLE_CONFIGURATION_CONTAINER.s_attributes.get ( attrName );
    }
    
    /*
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public IGenericReader startElement ( final XMLNode xmlNode, final AbstractReaderOptions options, 
        final OperationStatus status )
    {
        // - no sub-elements
        return null;
    }
    
    /**
     * @see lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved#endElement(
     *   IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus
     * )
     */
    @Override
    public Object endElement ( final IXMLParser parser, final XMLNode xmlNode, 
            final AbstractReaderOptions options, final OperationStatus status )
    {
        // - read element value
        return StatusRemoved.INSTANCE.endElement ( parser, xmlNode, options, status );
    }

}
