package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Handles ECUC-VALIDATION-CONDS. Writing and the end of parsing are delegated to the shared hook.
 */
@Customized
public class ECUC_VALIDATION_CONDS implements IGenericReader {
    /** instance of this attribute reader */
    public static final ECUC_VALIDATION_CONDS INSTANCE = new ECUC_VALIDATION_CONDS();
    /** Name of the AvailableElement / ParserOption */
    public static final String TAG = "ECUC-VALIDATION-CONDS";
    /** Name of the data model attribute this reader belongs to */
    public static final String ATTR_NAME = "";

    /**
     * Writer
     * @param node the data model node
     * @param options the options
     * @param status the status
     * @return attribute string(s) or null
     */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
        // Writing goes to the hook in the asc413 package, so any change in how this element is
        // written belongs there.
        return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.write(node, options, status);
    }

    /**
     * Validator
     *
     * @param node the data model node
     * @param attribName name of the attribute being verified (not necessarily the attributes name, but the AvailableElement/ParseOption name )
     * @param value the attribute value or null if not set
     * @param options writer options
     * @param status the OperationStatus
     * @return true, if attribute is well formed, false otherwise
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value,
            final AbstractWriterOptions options, final OperationStatus status) {
        // This validator always returns true, whether or not validation is enabled.
        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        String tag = xmlNode.getLocalName();
        // Every validation-condition child is ignored, and any other child tag gets no reader.
        if (tag.equals("ECUC-VALIDATION-CONDITION")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        return null;
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null; // model
        // The hook starts from a null model because no child produced a result.
        return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.endElement(ret, xmlNode, options, status);
    }

}
