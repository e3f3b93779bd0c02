package lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
 * Reader, container and writer for the ANNOTATION element. Reading, writing and end-of-element
 * handling are passed to the customizing hook's INSTANCE, so behaviour changes belong in that hook
 * rather than here.
 */
@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer {
    /**
     * Static instance of this class.
     */
    public static final ANNOTATION INSTANCE = new ANNOTATION();


    /**
     * Tag name.
     */
    public static final String TAG = "ANNOTATION";

    /**
     * DataModel node name.
     */
    public static final String ATTR_NAME = "";

    /**
     * Static attribute map.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	
    /* Create a map entry for each attribute */
    
    static
    {
        // These XML attributes map to IGNORE_ELEMENT, so they are accepted on input but never
        // stored. An attribute name missing from this map makes startAttribute return null
        // instead.
        s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
    }

    /**
     * Write ANNOTATION of node to AUTOSAR XML file.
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
        // All output is produced by the hook, so the Content returned here is exactly what the
        // hook builds, including null.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, options, status);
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
        // A lookup in a map filled once in the static block and only read afterwards. An unknown
        // attribute name, or a null one, yields null, since HashMap allows a null key.
        return s_attributes.get( attrName );
    }

    /* IGenericReader methods */

    /*
     * Ignores the LABEL and ANNOTATION-TEXT sub-elements and delegates all others to the customizing hook.
     * 
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.
     * XMLNode, AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
    {
        // Matching is on the local name only, so a namespace prefix on the child element does not
        // change which branch is taken.
        String tag = xmlNode.getLocalName();
        // LABEL and ANNOTATION-TEXT are consumed and dropped, so their content never reaches the
        // hook. Every other child tag is left for the hook to decide.
        if ( tag.equals( "LABEL" ) )
            return ASParserFactory.IGNORE_ELEMENT;
        if ( tag.equals( "ANNOTATION-TEXT" ) )
            return ASParserFactory.IGNORE_ELEMENT;
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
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
     * @return Result of the customizing hook.
     */
    @Override
    public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status )
    {
        Object ret = null;
        // The hook receives null as the preceding result, because this class builds no value of
        // its own. Whatever the hook returns becomes the element result.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, xmlNode, options, status);
    }
}
