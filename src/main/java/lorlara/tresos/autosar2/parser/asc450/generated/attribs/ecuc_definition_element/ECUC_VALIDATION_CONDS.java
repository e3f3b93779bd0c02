/*
 * Handles the ECUC-VALIDATION-CONDS element of a definition element in both directions. Its write
 * and endElement methods both delegate to the ECUC_VALIDATION_CONDS customizing hook in the asc413
 * package, which builds the output Content and the parsed result. While parsing, the only
 * sub-element it recognizes, ECUC-VALIDATION-CONDITION, is routed to the ignore reader, so nested
 * conditions produce no data. verifyValue accepts every value.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * element ECUC_VALIDATION_CONDS
 */
@Customized
public class ECUC_VALIDATION_CONDS
implements
    IGenericReader
{

    /**
     * singleton instance of ECUC_VALIDATION_CONDS
     */
    public static final ECUC_VALIDATION_CONDS INSTANCE = new ECUC_VALIDATION_CONDS();

    /**
     * XML element tag ECUC_VALIDATION_CONDS
     */
    public static final String TAG = "ECUC-VALIDATION-CONDS";

    /**
     * attribute name in the datamodel
     */
    public static final String ATTR_NAME = "";

    /**
     * perform writing of this element and the complete sub-structure.
     * 
     * @return builded Content object
     */
    public static Content write(final INode node,
                         WriterOptions options,
                         final OperationStatus status )
    {
        // All output for the element and its sub-structure comes from the asc413 customizing hook.
        return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.write( node, options, status );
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
        // Returns true whether validation is enabled or not, so no value is rejected and nothing
        // is added to the status.
        if (!options.isValidationEnabled())
        {
            return true;
        }

        return true;
    }

    /**
     * start sub element
     */
    @Override
    public IGenericReader startElement( final XMLNode xmlNode,
                                        final AbstractReaderOptions options,
                                        final OperationStatus status )
    {
        // Only ECUC-VALIDATION-CONDITION is matched, by local name, and is skipped. Any other tag
        // returns null.
        String tag = xmlNode.getLocalName();
        if (tag.equals( "ECUC-VALIDATION-CONDITION" ))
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

        // Starts from a null result, so the returned object is whatever the customizing hook
        // builds.
        return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.endElement( ret, xmlNode, options, status );
    }
}
