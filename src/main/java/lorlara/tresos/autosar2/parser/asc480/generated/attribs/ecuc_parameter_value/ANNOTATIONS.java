/*
 * Reads and writes the ANNOTATIONS element for this schema without keeping any state of its own.
 * Writing, element start and element end all go straight to one shared hook instance, so any
 * change to that hook changes both reading and writing here.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Reader and writer for the ANNOTATIONS element; delegates to the asc403 hook.
 */
@Customized
public class ANNOTATIONS implements IGenericReader {

    /**
     * Shared stateless instance through which the parser calls the reader methods.
     */
    public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();
    public static final String TAG = "ANNOTATIONS";
    /**
     * Empty, and no attribute name is used anywhere in this class.
     */
    public static final String ATTR_NAME = "";


    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(
                node, options, status);
    }

    /**
     * Accepts every value: it returns true at once when validation is off, and there is no
     * restriction to check when validation is on.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
            OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }

        return true;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(
                xmlNode, options, status);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The hook receives null as the earlier result, because nothing is read here before the
        // hook builds the returned object.
        Object ret = null;
        ret = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret,
                xmlNode, options, status);

        return ret;
    }
}
