package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Both reading and writing of ANNOTATIONS are handed to the shared asc403 hook implementation;
 * this class adds no logic of its own.
 */
@Customized
public class ANNOTATIONS implements IGenericReader {
    /**
     * Shared instance registered with the parser for this element.
     */
    public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();

    // TAG
    public static final String TAG = "ANNOTATIONS";
    // ATTRIBUTE NAME
    public static final String ATTR_NAME = "";

    /**
     * Writes the annotations of the given node.
     *
     * @param node
     *        the node holding the annotations
     * @param writeOptions
     *        the options used to write the node
     * @param status
     *        a status object returned in case of errors
     * @return a Content object containing the written data or null if an error occurs
     */
    public static Content write(final INode node, WriterOptions writeOptions, OperationStatus status) {
        // All writing, including any error reporting in status, is done by the asc403 hook.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, writeOptions,
            status);
    }

    /**
     * Verifies a given value; this element has no restriction.
     *
     * @param node
     *        the data model node used if an error must be reported
     * @param attribName
     *        the attribute name used if an error must be reported
     * @param value
     *        the value to verify
     * @param options
     *        writer options
     * @param status
     *        an OperationStatus object returned in case of verification fails
     * @return true if no error occurs
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value,
        final AbstractWriterOptions options, OperationStatus status) {
        // do not verify if disabled
        if (!options.isValidationEnabled()) {
            // There is no restriction, so the result is true whether or not validation is enabled.
            return true;
        }
        return true;
    }

    ///////////////////////////////////////////////////////////////
    ///// IGenericReader implementationReader /////////////////////
    ///////////////////////////////////////////////////////////////

    // ### elements

    @Override
    public IGenericReader startElement(XMLNode tag, final AbstractReaderOptions options, OperationStatus oStatus) {
        // Child elements are resolved by the asc403 hook, which decides which nested tags are
        // read.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE
            .startElement(tag, options, oStatus);
    }

    @Override
    public Object endElement(final IXMLParser aParser, final XMLNode aTag, final AbstractReaderOptions aOptions,
        OperationStatus aStatus) {

        // No attribute is built here; the hook gets null and builds the result from the tag
        // itself.
        Object obj = null;
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(obj, aTag,
            aOptions, aStatus);
    }

}
