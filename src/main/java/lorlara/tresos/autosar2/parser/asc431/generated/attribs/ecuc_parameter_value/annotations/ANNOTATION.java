/*
 * Handles the ANNOTATION element when reading and writing ECUC parameter values, mostly by handing
 * work to the ANNOTATION hook in the asc403 customizing package. On the read path, startAttribute
 * looks up the S and T attributes in a fixed map, and startElement sends the LABEL and
 * ANNOTATION-TEXT children to IGNORE_ELEMENT and every other child to the asc403 hook. endElement
 * lets that hook build the result. The class keeps no per-call state: the shared INSTANCE and the
 * attribute map are set up once at class load, and all other data travels through the parameters.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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

@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer
{

    public static final ANNOTATION INSTANCE   = new ANNOTATION();

    public static final String     TAG        = "ANNOTATION";

    public static final String     ATTR_NAME  = "";

    /**
     * Filled only by the static block below, with two entries to match the initial capacity of 2,
     * and only read afterwards.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            2 );


    static
    {
        s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
    }


    /**
     * The whole Content, including a null result or any status it records, comes from the asc403
     * hook.
     */
    public static Content write( INode node, WriterOptions options, OperationStatus status )
    {
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node,options,status);
    }


    /**
     * Returns true in both branches and never adds to status, so no value is rejected here.
     */
    public static boolean verifyValue( INode node, String attribName, String value,
            AbstractWriterOptions options, OperationStatus status )
    {
        if ( !options.isValidationEnabled() )
        {
            return true;
        }
        // no restrictions to check for this element
        return true;
    }


    @Override
    public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status )
    {
        // A plain HashMap lookup, so any attribute name other than S or T yields null.
        return s_attributes.get(attrName);
    }


    @Override
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status )
    {
        // Matching uses the local name, case-sensitive and exact, so a prefixed or differently
        // cased tag falls through to the asc403 hook.
        String tag = xmlNode.getLocalName();
        if (tag.equals( "LABEL" )) {
            return ASParserFactory.IGNORE_ELEMENT;
        } else if (tag.equals( "ANNOTATION-TEXT" )) {
            return ASParserFactory.IGNORE_ELEMENT;
        } else {
            // defer the handling to the old implementation
            return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
        }
    }


    @Override
    @SuppressWarnings( "cast" )
    public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status )
    {
        // The asc403 hook receives null as its starting result and builds the object returned
        // here; the parser argument is not passed on.
        Object ret = null;
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret,xmlNode,options,status);
    }

}
