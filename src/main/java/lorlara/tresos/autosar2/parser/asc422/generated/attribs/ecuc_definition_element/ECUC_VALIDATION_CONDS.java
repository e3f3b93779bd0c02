/*
 * Reading and writing entry for the ECUC-VALIDATION-CONDS element of AUTOSAR 4.2.2, which
 * delegates both write and endElement to the ECUC_VALIDATION_CONDS hook of the asc413 customizing
 * package. While reading, each ECUC-VALIDATION-CONDITION child is routed to
 * ASParserFactory.IGNORE_ELEMENT and other children get no reader. endElement then hands the hook
 * a null result together with the XML node.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 *
 *        ECUC-VALIDATION-CONDS
 */
@Customized
public class ECUC_VALIDATION_CONDS implements IGenericReader {
    public static final ECUC_VALIDATION_CONDS INSTANCE = new ECUC_VALIDATION_CONDS();
    public static final String TAG = "ECUC-VALIDATION-CONDS";
    public static final String ATTR_NAME = "";

    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.write(node, options, status);
    }

    /**
     * Every value is accepted, so this element enforces no restriction, whatever the validation
     * setting.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options,
            final OperationStatus status) {

        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

        String tag = xmlNode.getLocalName();
        // This is the only child tag recognised; any other tag returns null.
        if (tag.equals("ECUC-VALIDATION-CONDITION")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        return null;
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;
        // The hook starts from a null result, so what ends up in the data model is decided by the
        // hook alone.
        return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.endElement(ret, xmlNode, options, status);
    }
}
