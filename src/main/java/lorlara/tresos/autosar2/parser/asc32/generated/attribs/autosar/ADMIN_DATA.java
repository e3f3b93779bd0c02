package lorlara.tresos.autosar2.parser.asc32.generated.attribs.autosar;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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
 * Parser for ADMIN-DATA node.
 */
@Customized
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer
{

    public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();

    public static final String TAG = "ADMIN-DATA";

    public static final String ATTR_NAME = "";


    /**
     * Creates a {@link Content} object for the given node {@code ADMIN-DATA} by delegating
     * to the asc30 {@code ADMIN-DATA} customizing hook.
     * @param node - node
     * @param options - writer options
     * @param status - operation status
     * @return {@link Content} object for node or {@code null} in case of errors
     */
    public static Content write( INode node, WriterOptions options, OperationStatus status )
    {
        // Writing is delegated to the asc30 ADMIN-DATA hook, so both schema versions produce the
        // same output.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write( node, options,
                status );
    }


    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>( 2 );

    static
    {
        // The attributes S and T are accepted while reading but their contents are skipped.
        s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
    }


    /**
     * Verify the value of given node. The checks depend on the options given.
     * @param node - node
     * @param attribName - attribute name
     * @param value - value
     * @param options - writer options
     * @param status - operation status
     * @return {@code true} if value is valid, {@code false} otherwise
     */
    public static boolean verifyValue( INode node, String attribName, String value,
            AbstractWriterOptions options, OperationStatus status )
    {
        // Both branches return true, so no ADMIN-DATA value is ever rejected.
        if ( !options.isValidationEnabled() )
        {
            return true;
        }

        return true;
    }


    @Override
    public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status )
    {
        return s_attributes.get( attrName );
    }


    @Override
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status )
    {
        String tag = xmlNode.getLocalName();

        // LANGUAGE, USED-LANGUAGES, DOC-REVISIONS and SDGS children are read past and discarded;
        // any other child gets null.
        if ( tag.equals( "LANGUAGE" ) )
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        if ( tag.equals( "USED-LANGUAGES" ) )
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        if ( tag.equals( "DOC-REVISIONS" ) )
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        if ( tag.equals( "SDGS" ) )
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        // checkstyle: ReturnCount DISABLE
        return null;
        // checkstyle: ReturnCount ENABLE
    }


    @Override
    public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status )
    {
        /*
         * specific code
         */
        Object ret = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement( parser, xmlNode, options, status );

        /*
         * generated code
         */
        return ret;
    }


}
