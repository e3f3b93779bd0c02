/*
 * Reads and writes the ECUC-COND element of a definition element. Reading and writing of the
 * element's own content are both handed to the ECUC_COND customizing hook in the asc402 package.
 * During parsing, the shared s_attributes table routes the S and T attributes to the ignore
 * reader. startElement sends the CONDITION-FORMULA, ECUC-QUERYS and INFORMAL-FORMULA sub-elements
 * to that same reader, so none of them contributes data. endElement then asks the hook to produce
 * the parsed result. verifyValue accepts every value.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
 * element ECUC_COND
 */
@Customized
public class ECUC_COND
implements
    IGenericReader,
    IXSDAttributeContainer
{

    /**
     * singleton instance of ECUC_COND
     */
    public static final ECUC_COND INSTANCE = new ECUC_COND();

    /**
     * XML element tag ECUC_COND
     */
    public static final String TAG = "ECUC-COND";

    /**
     * attribute name in the datamodel
     */
    public static final String ATTR_NAME = "";

    /**
     * attribute readers by attribute name
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    /**
     * setup the attribute readers, delegate all attributes to the ignore
     * element implementation
     */
    static
    {
        // Filled once when the class loads and only read afterwards, by startAttribute.
        s_attributes = new HashMap<String, IXSDAttributeReader>( 2 );
        // load all elements/attributes for ignore
        s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
    }

    /**
     * perform writing of this element and the complete sub-structure.
     * 
     * @return builded Content object
     */
    public static Content write(final INode node,
                         WriterOptions options,
                         final OperationStatus status )
    {
        // Builds the element's Content solely through the asc402 customizing hook; this class adds
        // nothing to the output.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.write( node, options, status );
    }

    /**
     * verifies the value, there are no restrictions to check
     * 
     * @return true value verified
     */
    public static boolean verifyValue( final INode node,
                                        final String attribName,
                                        final String value,
                                        final AbstractWriterOptions options,
                                        final OperationStatus status )
    {
        // Both branches return true, so no value is ever rejected and the status is never changed.
        if (!options.isValidationEnabled())
        {
            return true;
        }

        return true;
    }

    /**
     * start attribute
     */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName,
                                              final XMLNode xmlNode,
                                              final AbstractReaderOptions options,
                                              final OperationStatus status )
    {
        // A name that is neither S nor T yields null, leaving the handling of unknown attributes
        // to the caller.
        return s_attributes.get( attrName );
    }

    /**
     * start sub element
     */
    @Override
    public IGenericReader startElement( final XMLNode xmlNode,
                                        final AbstractReaderOptions options,
                                        final OperationStatus status )
    {
        // Selects the reader by the element's local name. The three known sub-elements are skipped
        // and any other tag returns null.
        String tag = xmlNode.getLocalName();
        if (tag.equals( "CONDITION-FORMULA" ))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals( "ECUC-QUERYS" ))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals( "INFORMAL-FORMULA" ))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        return null;
    }

    /**
     * end element, delegates to the customizing class
     */
    @Override
    public Object endElement( final IXMLParser parser,
                              final XMLNode xmlNode,
                              final AbstractReaderOptions options,
                              final OperationStatus status )
    {
        Object ret = null;

        // The result passed in is always null, so the parsed object comes entirely from the
        // customizing hook.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.endElement( ret, xmlNode, options, status );
    }
}
