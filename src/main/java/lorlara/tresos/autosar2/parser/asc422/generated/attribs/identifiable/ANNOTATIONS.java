/*
 * Reads and writes the ANNOTATIONS element by handing write, startElement and endElement to the
 * ANNOTATIONS hook singleton in the asc403 customizing hooks package. endElement starts from a
 * null result and lets the hook supply the returned object. There is no attribute lookup here, and
 * verifyValue accepts every value.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;

@Customized
public class ANNOTATIONS implements IGenericReader {

    /**
     * Shared singleton; the class has no instance fields.
     */
    public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();

    public static final String TAG = "ANNOTATIONS";

    public static final String ATTR_NAME = "";

    public static lorlara.tresos.lib2.util.xml.Content write(lorlara.tresos.datamodel2.data.node.INode node, WriterOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
    }

    /**
     * No restriction applies here, so the result is true whether or not validation is enabled.
     */
    public static boolean verifyValue(final lorlara.tresos.datamodel2.data.node.INode node, String attribName, String value, AbstractWriterOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true; // not validating
        }
        return true;
    }

    public lorlara.tresos.autosar2.parser.IGenericReader startElement(final lorlara.tresos.datamodel2.parser.impl.xml.XMLNode xmlNode, AbstractReaderOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        // The hook chooses the reader for each child element, and its answer, including null when
        // nothing matches, is returned as is.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
    }

    public Object endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser parser, final lorlara.tresos.datamodel2.parser.impl.xml.XMLNode xmlNode, AbstractReaderOptions options, lorlara.tresos.lib2.util.OperationStatus status) {

    	// Passed to the hook as the prior result; the hook's return value becomes this element's
    	// result.
    	Object ret = null;

    	ret = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);

        return ret;
    }

}
