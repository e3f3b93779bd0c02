package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_def.supported_config_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
 * Reader and writer for SUPPORTED-CONFIG-VARIANT elements; each element's text becomes one value
 * of the RANGE attribute, and writing emits one element per stored value.
 */
@Customized
public class SUPPORTED_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer {

    public static final SUPPORTED_CONFIG_VARIANT INSTANCE = new SUPPORTED_CONFIG_VARIANT();
    public static final String TAG = "SUPPORTED-CONFIG-VARIANT";
    public static final String ATTR_NAME = "RANGE";
    /**
     * The restriction lists the allowed variant names separated by runs of spaces inside brackets;
     * a written value outside this list is rejected when validation is enabled.
     */
    public static final Restriction RESTRICTION = 
        new Restriction(
            "[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   "+
            "VARIANT-LINK-TIME   VARIANT-POST-BUILD   "+
            "VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   "+
            "VARIANT-PRE-COMPILE   ]", 
            "", -1 );
        
    /**
     * Sized for the two entries below; S and T attributes on the element are read but ignored, and
     * any other attribute name gets no reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = 
        new HashMap<String, IXSDAttributeReader>( 2 );
    static{
        s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
    }


    /**
     * Write the attribute.
     * @param node INode instance
     * @param writerOptions WriterOptions Parser WriterOptions
     * @param status Operation status
     * @return <code>Content</code> with one child per value, or null
     */
    public static Content write( 
            INode node,
            WriterOptions writerOptions,
            OperationStatus status ) {
        // Writing goes through getValues, so values failing the restriction are silently left out
        // of the output while the violation is recorded in the status.
        CommentedValues cValues = getValues( node, writerOptions, status );
        if( !status.isOk() ) { return null; }
        // No values from the hook means nothing is written, not an empty wrapper.
        if( null == cValues ) { return null; }
        String[] values = cValues.getValues();
        Content content = new Content();
        // Comments attached to the values are kept on the wrapper, so they surround the whole
        // group rather than each element.
        content.addPreComment( cValues.getPreComment() );
        content.addPostComment( cValues.getPostComment() );
        if( null != values ) {
            for( String attrValue : values ) {
                // For example, values "VARIANT-PRE-COMPILE" and "VARIANT-LINK-TIME" produce two
                // sibling SUPPORTED-CONFIG-VARIANT elements in that order.
                Content attr = new Content( TAG, attrValue );
                content.add( attr );
            }
        }
        return content;
    }

    /**
     * Get the verified values of the attribute.
     * @param node INode instance
     * @param writerOptions WriterOptions Parser WriterOptions
     * @param status Operation status
     * @return CommentedValues with the values that passed the restriction
     */
    public static CommentedValues getValues( 
            INode node,
            WriterOptions writerOptions,
            OperationStatus status ) {
        Restriction restriction = RESTRICTION;
        // Value lookup is shared with the asc30 hook of the same name, keeping older and newer
        // schema writers consistent.
        CommentedValues cValues = 
            lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.
            SUPPORTED_CONFIG_VARIANT.INSTANCE.getValues( node, ATTR_NAME, restriction, 
            writerOptions, status );
        if( !status.isOk() ) { return null; }
        if( null != cValues ) {
            String[] values = cValues.getValues();
            List<String> verifiedValues = new ArrayList<String>();
            if( null != values ) {
                for( String value : values ) {
                    // Unlike DEST, the attribute name RANGE is reported on a violation.
                    if( verifyValue( node, ATTR_NAME, value, writerOptions, status ) ) {
                        verifiedValues.add( value );
                    }
                    // Any failure aborts the whole write; partial lists are never returned.
                    if( !status.isOk() ) { return null; }
                }
            }
            cValues.setValues( verifiedValues.toArray(new String[verifiedValues.size()]) );
        }
        return cValues;
    }

    /**
     * Verify regular expression restrictions of the attribute.
     * @param node ASDataModel node
     * @param attribName String attribute name
     * @param value String value to check
     * @return boolean
     */
    public static boolean verifyValue(
            INode node,
            String attribName,
            String value,
            AbstractWriterOptions writerOptions, 
            OperationStatus status ) {
        if( !writerOptions.isValidationEnabled() ) { return true; }
        if( !RESTRICTION.isValid( value ) ) {
            status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION(
                node, attribName, value, RESTRICTION.toString() ) );
            return false;
        }
        return true;
    }

//
// IGenericReader implementation
//

    /**
     * Returns the reader for the XML attribute with the given name.
     * @param name String attribute name
     * @param xmlNode XML node
     * @param options Reader options
     * @param status Operation status
     * @return IXSDAttributeReader object or null
     */
    @Override
    public IXSDAttributeReader startAttribute( 
        final String name,
        final XMLNode xmlNode,
        AbstractReaderOptions options, 
        OperationStatus status ) {
        return s_attributes.get( name );
    }
    
    /**
     * Called when the start-tag of a child element is read.
     * @param node XML node
     * @param options Reader options
     * @param status Operation status
     * @return always null, there are no child elements
     */
    @Override
    public IGenericReader startElement(
        XMLNode node,
        AbstractReaderOptions options, 
        OperationStatus status ) {
        return null;
    }
    
    /**
     * Called when the end-tag of the element is read; creates the attribute
     * from the element content.
     * @param parser Interface to internal XML parser
     * @param node XML node
     * @param options Reader options
     * @param status Operation status
     * @return the created attribute or null
     */
    @Override
    public Object endElement(
        IXMLParser parser,
        XMLNode node,
        AbstractReaderOptions options, 
        OperationStatus status ) {
        Object ret = null;
        // ATTR_NAME is the constant "RANGE", so this branch is always taken.
        if( !"".equals(ATTR_NAME) ) {
            try {
                String value = node.getContent();
                // The raw element text is passed through the asc30 hook, which may change it or
                // return null; a null result creates no attribute.
                value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.
                    SUPPORTED_CONFIG_VARIANT.INSTANCE.getValue(node, value, options, status );
                // If the hook reported a problem, no attribute is created even when a value came
                // back.
                if( status.isOk() ) {
                    ret = (value == null ) ? null :
                        ASDataModelFactory.INSTANCE.createAttribute(
                            ATTR_NAME, new String[] { value } );
                }
            } catch( InvalidOperationException e ) {
                status.addStatus( e.getStatus() );
                ret = null;
            }
        }
        return ret;
    }

}
