package lorlara.tresos.autosar2.parser.asc440.generated.attribs.multi_language_overview_paragraph;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.language_specific.L;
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
 * Reader, container and writer for the L-2 element. Its text content becomes the DESC attribute,
 * and its XSD attributes and values are supplied by the asc402 customizing hook.
 */
@Customized
public class L_2 implements IGenericReader, IXSDAttributeContainer {
    /**
     * Static instance of this class.
     */
    public static final L_2 INSTANCE = new L_2();


    /**
     * Tag name.
     */
    public static final String TAG = "L-2";

    /**
     * DataModel node name.
     */
    public static final String ATTR_NAME = "DESC";

    /**
     * Static attribute map.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	
    /* Create a map entry for each attribute */
    
    static
    {
        // Of the attributes below, only "L" gets a real reader. The others are accepted but
        // discarded on input.
        s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
        // The language attribute shares the L singleton, so language handling on L-2 is the same
        // as for any other element that registers L.
        s_attributes.put( "L", L.INSTANCE );
        s_attributes.put( "BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT );
    }

    /**
     * Write L-2 of node to AUTOSAR XML file.
     * 
     * @param node
     *            Data Model Node to write.
     * @param options
     *            Writer options.
     * @param status
     *            Object to gather current status.
     * @return Content object filled with TAG, ATTR_NAME, and value.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // The status is checked before the null test because getValues also returns null on
        // failure. Testing status first keeps an error from looking like "nothing to write".
        CommentedValues attrValues = getValues( node, options, status );
        if (!status.isOk())
            return null;
        if (attrValues == null)
            return null;
        String[] values = attrValues.getValues();
        
        Content content = new Content();
        // Pre- and post-comments sit on the wrapper Content, not on each entry, so they surround
        // the whole group of L-2 elements.
        content.addPreComment( attrValues.getPreComment() );
        content.addPostComment( attrValues.getPostComment() );
        
        if ( values != null )
        {
            // handle case where attribute is a list
            for ( String attrValue : values )
            {
                // Each value becomes its own L-2 element. For example, values {"a","b"} produce
                // two sibling L-2 entries, each with XSD attributes computed for that value.
                Content attr = new Content( TAG,
                        attrValue,
                        getXSDAttributes(node, attrValue, options, status));
                // getXSDAttributes may report an error through status. The whole write is then
                // abandoned, and no partial list is returned.
                if ( !status.isOk() )
                    return null;
                content.add( attr );
            }
        }
        return content;
    }

    /**
     * Get values to write for a given node.
     * 
     * @param node
     *            Data Model Node to write.
     * @param options
     *            Writer options.
     * @param status
     *            Object to gather current status.
     * @return CommentedValues containing the values
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = null;
        // The restriction is null, so the hook applies no restriction of its own. Filtering
        // happens only in verifyValue below.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk())
        {
            return null;
        }
        // A null result from the hook means there is nothing to write. It passes straight through,
        // and write() then returns null.
        if ( cValues == null )
        {
            return cValues;
        }
        List<String> verifiedValues = new ArrayList<String>();
        String[] values = cValues.getValues();
        if ( values != null )
        {
            for ( String value : values )
            {
                // Values that fail verification are left out of the output but do not on their own
                // abort the write.
                if ( verifyValue( node, ATTR_NAME, value, options, status ))
                {
                    verifiedValues.add( value );
                }
                // Only an error in status aborts the loop. Any values already verified are then
                // discarded and null is returned.
                if ( !status.isOk() )
                {
                    return null;
                }
            }
        }
        // The hook's CommentedValues object is updated in place, replacing its values with the
        // filtered array. An empty array is possible and leads to a Content with no children.
        cValues.setValues( verifiedValues.toArray( new String[ verifiedValues.size() ] ) );
        return cValues;
    }

    /**
     * Verify value is valid.
     * 
     * @param node
     *            Data Model Node which owns the attribute.
     * @param attribName
     *            Name of the attribute.
     * @param value
     *            Value to be verified.
     * @param options
     *            Writer options.
     * @param status
     *            Object to gather current status.
     * @return TRUE if value is valid, otherwise FALSE.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
            OperationStatus status)
    {
        if (!options.isValidationEnabled())
        {
            return true;
        }
        return true;
    }

    /**
     * Get the XSD attributes for value.
     * @param node DataModel node.
     * @param value Value of the attribute.
     * @param options Writer options.
     * @param status Generic status object.
     * @return Map of XSD attribute names/values.
     */
    public static Map<String, String>getXSDAttributes(
            INode node,
            String value,
            WriterOptions options,
            OperationStatus status)
    {
        // XSD attributes come entirely from the hook, so the map contents, and whether it can be
        // null, are defined there.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getXSDAttributes(node, value, options, status);
    }

    /* IXSDAttributeContainer methods */

    /*
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String,
     * lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, AbstractReaderOptions,
     * lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status )
    {
        // As in the other containers, an unknown attribute name gets null from this map.
        return s_attributes.get( attrName );
    }

    /* IGenericReader methods */

    /*
     * Ignores the known inline sub-elements; any other sub-element gets no reader.
     * 
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.
     * XMLNode, AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
    {
        // These inline markup children are consumed and dropped, so only the element's own text
        // reaches endElement. Any other child returns null, meaning there is no reader for it.
        String tag = xmlNode.getLocalName();
        if ( tag.equals( "BR" ) )
            return ASParserFactory.IGNORE_ELEMENT;
        if ( tag.equals( "FT" ) )
            return ASParserFactory.IGNORE_ELEMENT;
        if ( tag.equals( "TRACE-REF" ) )
            return ASParserFactory.IGNORE_ELEMENT;
        if ( tag.equals( "TT" ) )
            return ASParserFactory.IGNORE_ELEMENT;
        if ( tag.equals( "XREF" ) )
            return ASParserFactory.IGNORE_ELEMENT;
        if ( tag.equals( "XREF-TARGET" ) )
            return ASParserFactory.IGNORE_ELEMENT;
        if ( tag.equals( "E" ) )
            return ASParserFactory.IGNORE_ELEMENT;
        if ( tag.equals( "SUP" ) )
            return ASParserFactory.IGNORE_ELEMENT;
        if ( tag.equals( "SUB" ) )
            return ASParserFactory.IGNORE_ELEMENT;
        if ( tag.equals( "IE" ) )
            return ASParserFactory.IGNORE_ELEMENT;
        return null;
    }

    /*
     * Finalize the creation of an attribute.
     * 
     * @param parser XML parser to assist in reading multiple tags.
     * 
     * @param xmlNode Poll access to XML node from the parser.
     * 
     * @param status Object to gather current status.
     * 
     * @return DESC attribute created from the element content, or null.
     */
    @Override
    public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status )
    {
        Object ret = null;
        // ATTR_NAME is the constant "DESC", so this branch always runs.
        if ( ATTR_NAME.equals( "DESC" ) )
        {
            try
            {
                // The raw text content is passed to the hook, which may rewrite it or return null.
                String value = xmlNode.getContent();
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk())
                {
                    return null;
                }
                // A null value from the hook creates no attribute, and the method returns null
                // without an error.
                ret = value == null ? null
                        : ASDataModelFactory.INSTANCE.createAttribute(
                                ATTR_NAME,
                                new String[] { value });
            }
            catch (InvalidOperationException ex)
            {
                // Failures while creating the attribute are turned into status entries instead of
                // being propagated, and null is returned so the caller sees the error only through
                // status.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }
}
