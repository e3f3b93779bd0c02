/*
 * Handles the ECUC-VALIDATION-CONDS element when reading and writing. Reading skips each
 * ECUC-VALIDATION-CONDITION child through the ignore reader and leaves the result to the asc413
 * customizing hook, which receives null as the current result. Writing is handed to the same hook,
 * and verifyValue accepts every value. The type does not implement IXSDAttributeContainer, so it
 * offers no attribute readers.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * ECUC-VALIDATION-CONDS element of an ECUC definition element.
 *
 * The child element ECUC-VALIDATION-CONDITION is ignored;
 * writing and the result of parsing are delegated to the customizing hook.
 *
 * Based on IGenericReader
 */
@Customized
public class ECUC_VALIDATION_CONDS implements IGenericReader
{
    /**
     * Shared instance of ECUC_VALIDATION_CONDS
     */
    public static final ECUC_VALIDATION_CONDS INSTANCE = new ECUC_VALIDATION_CONDS();

    /**
     * Tag name
     */
    public static final String TAG = "ECUC-VALIDATION-CONDS";

    /**
     * Attribute name
     */
    public static final String ATTR_NAME = "";



    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // Output comes entirely from the asc413 hook, with no check or change made here.
        return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.write(node, options, status);
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // Both branches return true, so turning validation on changes nothing for this element.
        if (!options.isValidationEnabled())
        {
            return true;
        }

        return true;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        String tag = xmlNode.getLocalName();
        // Only this child tag is recognised; any other tag yields null.
        if (tag.equals("ECUC-VALIDATION-CONDITION"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        // With a null starting result, the hook alone decides what the parser receives for this
        // element.
        return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.endElement(ret, xmlNode, options, status);
    }
}
