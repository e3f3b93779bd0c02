package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Reader/writer class of the node.<br>
 * 
 * Parent node:  {@link ECUC_PARAMETER_VALUE ECUC-PARAMETER-VALUE}<br>
 */
@Customized
public class ANNOTATIONS implements IGenericReader
{
    /**
     * Shared instance; the static write and the reader callbacks keep no state, so one object
     * serves every element.
     */
    public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();
    /**
     * Tag of that node.
     */
    public static final String      TAG      = "ANNOTATIONS";
    /**
     * Data model attribute name for the attribute value of the node. (e.g. &lt;node ...>value&lt;/node>)
     * <br>Implementation can ignore this value.
     */
    public static final String      ATTR_NAME = "";

    /**
     * Write node to XML content (in ASC file format). 
     * @param node The Node.
     * @param options Writer options of the node.
     * @param status The status. 
     * @return The created XML node or <code>null</code>.
     */
    public static Content write(final INode node, final WriterOptions options,
            final OperationStatus status)
    {
        // Writing is handed in full to the asc403 customizing hook for ANNOTATIONS; this class
        // adds no checks of its own.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE
                .write(node, options, status);
    }

    /**
     * Verify the value of the node. 
     * @param node The Node.
     * @param attribName Name for which the value should get verified.
     * @param value The value.
     * @param options Writer options of the node.
     * @param status The status.
     * @return Is verified <code>true</code> otherwise <code>false</code>.
     */
    @SuppressWarnings("unused")
    public static boolean verifyValue(final INode node,
            final String attribName, final String value,
            final AbstractWriterOptions options, final OperationStatus status)
    {
        // With validation off every value passes; with it on every value passes too, since
        // annotations have no restriction to test.
        if (!options.isValidationEnabled()) { return true; }
        return true;
    }

    /**
     * ***** Reader Interface *****.<br>
     * 
     */
    public IGenericReader startElement(final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status)
    {
        // Child elements are resolved by the asc403 hook, so which nested tags are read or skipped
        // is decided there.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE
                .startElement(xmlNode, options, status);
    }

    /**
     * ***** Reader Interface *****.<br>
     * 
     */
    @SuppressWarnings("unused")
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status)
    {
        Object ret = null;
        // No data model attribute is built here, so the hook always receives null as the result to
        // finish or replace.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE
                .endElement(ret, xmlNode, options, status);
    }

}
