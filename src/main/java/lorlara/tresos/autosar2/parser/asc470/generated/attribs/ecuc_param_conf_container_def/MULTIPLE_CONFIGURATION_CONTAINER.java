package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
 * MULTIPLE-CONFIGURATION-CONTAINER is handled by StatusRemoved for both reading and writing; this
 * class only supplies attribute dispatch and the value check.
 */
@Customized
public class MULTIPLE_CONFIGURATION_CONTAINER implements IGenericReader, IXSDAttributeContainer {

    public static final MULTIPLE_CONFIGURATION_CONTAINER INSTANCE = new MULTIPLE_CONFIGURATION_CONTAINER();
    public static final String TAG = "MULTIPLE-CONFIGURATION-CONTAINER";
    public static final String ATTR_NAME = "";
    /**
     * Allowed values are 0, 1, true or false, matched by the second restriction argument rather
     * than a fixed list.
     */
    public static final Restriction RESTRICTION = 
        new Restriction( "", "0|1|true|false", -1 );
        
    /**
     * Only the S and T attributes are recognised, and both are ignored.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = 
        new HashMap<String, IXSDAttributeReader>( 2 );
    static{
        s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
    }


    /**
     * Write the attribute; delegated to {@link StatusRemoved}.
     * @param node INode instance
     * @param writerOptions WriterOptions Parser WriterOptions
     * @param status Operation status
     * @return <code>Content</code> or null
     */
    public static Content write( 
            INode node,
            WriterOptions writerOptions,
            OperationStatus status ) {
        // Writing does not use RESTRICTION or verifyValue here; whatever StatusRemoved produces is
        // returned unchanged.
        return StatusRemoved.INSTANCE.write(node, writerOptions, status);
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
        // With validation disabled every value passes, including ones outside 0, 1, true and
        // false.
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
     * Called when the end-tag of the element is read; delegated to
     * {@link StatusRemoved}.
     * @param parser Interface to internal XML parser
     * @param node XML node
     * @param options Reader options
     * @param status Operation status
     * @return the result of {@link StatusRemoved}
     */
    @Override
    public Object endElement(
        IXMLParser parser,
        XMLNode node,
        AbstractReaderOptions options, 
        OperationStatus status ) {
        // The element content is not read here; its handling and any status are entirely up to
        // StatusRemoved.
        return StatusRemoved.INSTANCE.endElement(
            parser, node, options, status ); 
    }

}
