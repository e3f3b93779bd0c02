/*
 * Reads and writes the ANNOTATIONS element of an ECUC parameter value by forwarding writing,
 * nested-element reading and end-of-element handling to the singleton in the asc403 attribs hooks.
 * The class keeps no state of its own, so the shared INSTANCE is used by the parser for each
 * occurrence.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

@Customized
public class ANNOTATIONS implements IGenericReader {

    public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();

    public static final String TAG = "ANNOTATIONS";

    public static final String ATTR_NAME = "";

    public static Content write(INode node, WriterOptions options,
            OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE
                .write(node, options, status);
    }

    /**
     * Every value is accepted whether or not validation is enabled, so this method never adds a
     * status entry.
     */
    public static boolean verifyValue(INode node, String attribName,
            String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled())
            return true;
        // nothing to do...
        return true;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // Which reader handles each nested element is decided entirely by the asc403 hook.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE
                .startElement(xmlNode, options, status);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // No attribute is built here, so the hook receives null and produces the result alone.
        Object ret = null;

        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE
                .endElement(ret, xmlNode, options, status);
    }
}
