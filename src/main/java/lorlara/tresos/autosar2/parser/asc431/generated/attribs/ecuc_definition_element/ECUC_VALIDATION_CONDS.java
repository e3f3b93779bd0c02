/*
 * Reads and writes the ECUC-VALIDATION-CONDS element by handing both writing and end-of-element
 * processing to the asc413 customizing hook of the same name. Each ECUC-VALIDATION-CONDITION child
 * goes to the parser's ignore reader and any other child gets null, so only the hook shapes the
 * result.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * This class handles all elements of the element <b>ECUC-VALIDATION-CONDS</b>.
 */
@Customized
public class ECUC_VALIDATION_CONDS implements IGenericReader {

    // constants for the XML parsing/writing

    public final static ECUC_VALIDATION_CONDS INSTANCE = new ECUC_VALIDATION_CONDS();
    public static final String TAG = "ECUC-VALIDATION-CONDS";
    public static final String ATTR_NAME = ""; // just for internal abstraction,
    // not part of the XML

    // end of automatically maintained code section

    public static Content write(INode target, WriterOptions options, OperationStatus status) {
        // Writing is fully delegated, and this class adds no checks before or after the hook call.
        return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.write(target, options, status);
    }

    /**
     * Always returns true, with or without validation, and never touches the status.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled())
            return true;

        return true;
    }

    /**
     * Only the local name is compared, and the comparison is case-sensitive through String.equals.
     */
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        String tag = node.getLocalName();

        // ECUC-VALIDATION-CONDITION
        if (tag.equals("ECUC-VALIDATION-CONDITION")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        // The hook gets null as the starting result, since no value is collected from the children
        // while reading.
        Object ret = null;
        return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.endElement(ret, node, options, status);
    }
}
