package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_def.supported_config_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles SUPPORTED-CONFIG-VARIANT elements of ECUC-MODULE-DEF. Each stored RANGE value becomes
 * its own element on write. On read, the element text becomes one RANGE value after the asc30 hook
 * has processed it.
 */
@Customized
public class SUPPORTED_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer
{
    //
    //
    //
    
    /**
     * Working singleton instance.
     */
    public static final SUPPORTED_CONFIG_VARIANT INSTANCE = new SUPPORTED_CONFIG_VARIANT();
    
    //
    //
    //
    
    /**
     * An identification string constant for this AUTOSAR-element.
     */
    public static final String TAG = "SUPPORTED-CONFIG-VARIANT";
    
    /**
     * Contains the name of the attribute of this element.
     */
    public static final String ATTR_NAME = "RANGE";
    
    /**
     * Contains this element corresponding restrictions which must be satisfied 
     * in order to be written.
     */
    public static final Restriction RESTRICTION = new Restriction (
        "[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE "+
        "  VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]",
        "", -1
    );
    
    //
    //
    //
    
    /**
     * Contains the attribute names and their associated XSD attribute readers.
     */
    private final static Map < String, IXSDAttributeReader > s_attributes = new HashMap <String, IXSDAttributeReader>(2);
    
    /**
     * The XML attributes S and T are mapped to IGNORE_ELEMENT, so they are accepted but not
     * stored. Any other attribute name gets null from startAttribute.
     */
    static
    {
        // - initialize attribute structure
        SUPPORTED_CONFIG_VARIANT.s_attributes.put ( "S", ASParserFactory.IGNORE_ELEMENT );
        // The map is sized for these two entries, and the map is not modified after class
        // initialization.
        SUPPORTED_CONFIG_VARIANT.s_attributes.put ( "T", ASParserFactory.IGNORE_ELEMENT );
    }
    
    //
    //
    //
    
    /**
     * Creates an XML content structure of this element from the given node's settings. If
     * a value isn't present within the settings, this element will not be written.
     * 
     * @param node
     * 		the settings to write
     * @param options
     * 		the current writer options
     * @param status
     * 		contains parser operation status and errors, if any
     * @return 
     * 		an XML content structure representing the given settings
     */
    public static Content write ( INode node, final WriterOptions options, final OperationStatus status )
    {
        // - retrieve attribute values
        final CommentedValues attrValues = SUPPORTED_CONFIG_VARIANT.getValues ( node, options, status );
        // Status is tested before the null check so that an error from getValues is never confused
        // with "nothing to write".
        if ( status.isOk() == false ) return null;
        // With no values in the settings, the element is omitted completely rather than written
        // empty.
        if ( attrValues == null ) return null;
        
        // - create XML structure for element
        final String[] values = attrValues.getValues ();
        // This content is a wrapper without a tag that carries the comments. One tagged child is
        // appended per value. For example, the values VARIANT-PRE-COMPILE and VARIANT-LINK-TIME
        // yield two sibling SUPPORTED-CONFIG-VARIANT elements.
        final Content content = new Content ();
        // The comments are attached even when values is null, so the returned content can hold
        // comments but no elements.
        content.addPreComment ( attrValues.getPreComment () );
        content.addPostComment ( attrValues.getPostComment () );
        // - if no values available => skip element (do not write element to avoid invalid XML)
        if ( values != null )
        {
            // Value order is kept, and duplicates are written as repeated elements.
            for ( final String attrValue : values )
            {
                final Content attr = new Content ( SUPPORTED_CONFIG_VARIANT.TAG, attrValue );
                content.add ( attr );
            }
        }
        return content;
    }
    
    /**
     * Returns the current element values from the settings in the data model.
     * 
     * @param node
     * 		the settings to extract the attribute values from
     * @param options
     * 		the current writer options
     * @param status
     * 		contains parser operation status and errors, if any
     * @return the element values
     */
    public static CommentedValues getValues ( INode node, final WriterOptions options, final OperationStatus status )
    {
        // - retrieve element values
        final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValues ( 
            node, SUPPORTED_CONFIG_VARIANT.ATTR_NAME, SUPPORTED_CONFIG_VARIANT.RESTRICTION, options, status
        );
        // An error reported by the asc30 hook discards its result before validation.
        if ( status.isOk() == false ) return null;

        // - verify attributed values
        if ( cValues != null )
        {
            // Values that fail RESTRICTION are dropped and reported rather than written. If
            // validation is disabled, every value is kept.
            final List<String> verifiedValues = new ArrayList <String> ();
            
            // A null array ends up as an empty array after setValues, so write then emits only
            // comments.
            final String[] values = cValues.getValues ();
            if ( values != null )
            {
                for ( final String value : values )
                {
                    // Unlike the DEST handler, this reports violations under ATTR_NAME ("RANGE")
                    // rather than the element tag.
                    final boolean valid = SUPPORTED_CONFIG_VARIANT.verifyValue ( node, SUPPORTED_CONFIG_VARIANT.ATTR_NAME, value, options, status );
                    if ( valid == true ) verifiedValues.add ( value );
                    // Any status that is not ok, including one added by verifyValue, aborts the
                    // whole getValues call with null.
                    if ( status.isOk () == false ) return null;
                }
            }
            
            // This replaces the hook's values with the filtered list, leaving its comments in
            // place.
            cValues.setValues ( verifiedValues.toArray ( new String [ verifiedValues.size () ] ) );
        }
        
        return cValues;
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
        if ( SUPPORTED_CONFIG_VARIANT.RESTRICTION.isValid ( value ) == false )
        {
            // The allowed set from RESTRICTION's toString is included in the message, so the user
            // sees which variant names are accepted.
            status.addStatus ( ParserOperationStatus.VIOLATED_RESTRICTION ( node, attribName, value, SUPPORTED_CONFIG_VARIANT.RESTRICTION.toString () ) );
            // Rejected values are skipped by getValues; they do not stop the write unless status
            // becomes not ok.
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
        return SUPPORTED_CONFIG_VARIANT.s_attributes.get ( attrName );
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
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public Object endElement ( final IXMLParser parser, final XMLNode xmlNode, 
            final AbstractReaderOptions options, final OperationStatus status )
    {
        // - check for valid attribute (the attribute can be present in the current XML tree, 
        // but it is not an attribute of the current element)
        if ( SUPPORTED_CONFIG_VARIANT.ATTR_NAME.equals ( SUPPORTED_CONFIG_VARIANT.ATTR_NAME ) == false ) return null;
        // - copy attribute
        try
        {
            // - customizing
            String value = xmlNode.getContent ();
            // The asc30 hook may rewrite the element text, return null to suppress it, or report
            // an error through status. Null yields no attribute, and an error yields null even if
            // a value came back.
            value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValue ( xmlNode, value, options, status );
            // - customizing returned error ???
            if ( status.isOk () == false ) return null;
            // - create attribute 
            return ( 
                ( value == null ) ? null : ASDataModelFactory.INSTANCE.createAttribute ( SUPPORTED_CONFIG_VARIANT.ATTR_NAME, new String [] { value } ) 
            );
        }
        catch ( final InvalidOperationException ex )
        {
            // A failed attribute creation is recorded in status, and the element is read as
            // absent.
            status.addStatus ( ex.getStatus () );
        }
        // Reached only after an InvalidOperationException; every other path has already returned.
        return null;
    }

}
