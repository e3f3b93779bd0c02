/*
 * Reads and writes the DESTINATION-REF element of an ECUC reference definition, whose value is
 * kept in the node's REF attribute. The write path runs write → getValues, which fetches values
 * from the asc402 DESTINATION_REF hook and filters them against the path RESTRICTION. It then
 * allows at most one value and emits it as a DESTINATION-REF element whose DEST attribute comes
 * from getXSDAttributes and the destination_ref DEST class. The read path maps XML attributes
 * through s_attributes, returns null from startElement for every child, and turns the element text
 * into a REF attribute in endElement. Every step shares one OperationStatus and stops with null,
 * or an empty map, once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_reference_def.destination_ref.DEST;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer
{

    public static final DESTINATION_REF INSTANCE    = new DESTINATION_REF();

    public static final String                                TAG         = "DESTINATION-REF";

    public static final String                                ATTR_NAME   = "REF";

    /**
     * The pattern allows an optional leading slash, then slash-separated segments that each begin
     * with a letter followed by up to 1024 letters, digits or underscores. For example,
     * /Ecuc/Dem_1 fits, while a segment starting with a digit, as in /1Ecuc, or an empty segment,
     * as in a//b, does not.
     */
    public static final Restriction                                RESTRICTION   = new Restriction( "",
            "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1 );
    
    /**
     * Holds five entries within a capacity of 8. DEST gets its own reader, S, T and BASE go to
     * IGNORE_ELEMENT, INDEX goes to INDEXED_REF_NOT_SUPPORTED, and any other name looks up to
     * null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>( 8 );


    static
    {
        s_attributes.put( "DEST", DEST.INSTANCE );
        s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "BASE", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED );
    }


    public static Content write( INode node, WriterOptions options, OperationStatus status )
    {
        // The checks that follow run in a fixed order: a failed status first, then null meaning
        // there is nothing to write, then the limit of a single value.
        CommentedValues attrValues = getValues( node, options, status );

        if ( !status.isOk() )
        {
            return null;
        }
        if ( attrValues == null )
        {
            // no DESTINATION-REFs found
            return null;
        }
        // For example, two values add VIOLATED_MAX_OCCURENCE_ATTRIBUTE for this tag with a limit
        // of 1, and nothing is written.
        if ( attrValues.size() > 1 )
        {
            status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( TAG, 1, node ) );
            return null;
        }
        String[] values = attrValues.getValues();
        // The pre- and post-comments go on this wrapper Content, and each value becomes a child
        // element inside it.
        Content content = new Content();
        content.addPreComment( attrValues.getPreComment() );
        content.addPostComment( attrValues.getPostComment() );

        if ( values != null )
        {
            for ( String attrValue : values )
            {
                // getXSDAttributes runs before the status check below, so a DEST failure discards
                // this element and makes write return null.
                Content attr = new Content( TAG, attrValue, getXSDAttributes( node, attrValue, options, status ) );
                if ( !status.isOk() )
                {
                    return null;
                }
                content.add( attr );
            }
        }
        return content;
    }


    /**
     * Filters values the same way DEST.getValues does, but reports violations under ATTR_NAME
     * (REF) instead of the tag.
     */
    public static CommentedValues getValues( INode node, WriterOptions options, OperationStatus status )
    {
        Restriction restriction = RESTRICTION;

        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues( node,
                ATTR_NAME, restriction, options, status );
        if ( !status.isOk() )
        {
            return null;
        }
        if( cValues != null )
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if ( values != null )
            {
                for( String value : values )
                {
                    // A value that fails the path pattern is dropped; if the check also leaves
                    // status not ok, the whole result becomes null.
                    if( verifyValue( node, ATTR_NAME, value, options, status ) )
                    {
                        verifiedValues.add( value );
                    }
                    if ( !status.isOk() )
                    {
                        return null;
                    }
                }
            }
            cValues.setValues( verifiedValues.toArray( new String[verifiedValues.size()] ) );
        }
        return cValues;
    }


    public static boolean verifyValue( INode node, String attribName, String value,
            AbstractWriterOptions options, OperationStatus status )
    {
        // With validation off, any string is accepted, including one that does not fit the path
        // pattern.
        if ( !options.isValidationEnabled() )
        {
            return true;
        }
        if ( !RESTRICTION.isValid( value ) )
        {
            status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION( node, attribName, value,
                    RESTRICTION.toString() ) );
            return false;
        }
        return true;
    }


    public static Map<String, String> getXSDAttributes( INode node, String value,
            WriterOptions options, OperationStatus status )
    {
        // A LinkedHashMap keeps the attributes in insertion order; the map stays empty on failure
        // or when there is no DEST value.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = DEST.getValues( node, options, status );
        if ( !status.isOk() )
        {
            return attributes;
        }
        if( values != null && values.size() > 0 ) {
            // More than one DEST value adds a max-occurrence violation with a limit of 1 and
            // returns the empty map.
            if( values.size() > 1 ) {
                status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "DEST", 1, node ) );
                return attributes;
            }
            // Exactly one DEST value is written under the key DEST.
            attributes.put( "DEST", values.getValues()[0] );
        }

        return attributes;
    }


    @Override
    public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status )
    {
        // Returns null for any attribute not listed in s_attributes.
        return s_attributes.get( attrName );
    }


    @Override
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status )
    {
        // DESTINATION-REF has no child elements handled here, so every child gets null.
        return null;
    }


    @Override
    public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status )
    {
        Object ret = null;

        // ATTR_NAME is REF, so this branch always runs.
        if ( !"".equals( ATTR_NAME ) )
        {
            try
            {
                String value = xmlNode.getContent();
                // The raw text content passes through the asc402 hook, which may change it or
                // return null.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue( xmlNode,
                        value, options, status );

                if ( !status.isOk() )
                {
                    return null;
                }
                ret = null;
                // A null value leaves ret null, so no REF attribute is created; otherwise the
                // value becomes the only entry of a one-element array.
                if ( value != null )
                {
                    ret = ASDataModelFactory.INSTANCE.createAttribute( ATTR_NAME, new String[] { value } );
                }
            }
            catch ( InvalidOperationException ex )
            {
                // The exception's status is copied into the caller's status, and the element gives
                // no result.
                status.addStatus( ex.getStatus() );
                return null;
            }
        }
        return ret;
    }

}
