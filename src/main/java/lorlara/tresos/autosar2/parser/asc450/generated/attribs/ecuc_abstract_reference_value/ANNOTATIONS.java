/*
 * Reads and writes the ANNOTATIONS element of a reference value by passing each step to the
 * ANNOTATIONS hook of the asc403 customizing package. The element has no datamodel attribute name,
 * so nothing is checked or built here: nested elements, the end of the element and the written
 * output all come from that hook.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_reference_value;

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

@Customized
public class ANNOTATIONS implements IGenericReader {

    /**
     * Shared reader for the element; it holds no fields of its own.
     */
    public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();

    /**
     * Name of the XML Element tag this parser is called on.
     */
    public static final String TAG = "ANNOTATIONS";

    /**
     * Name of the autosar datamodel attribute.
     */
    public static final String ATTR_NAME = "";


    /**
     * Delegates writing to the 4.0.3 annotations hook.
     * @param options the current writer options.
     * @param status the operation status.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status){
        // The output is exactly what the hook returns; this method adds no comments and does no
        // occurrence check.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
    }


    /**
     * Every value is accepted: the branch for disabled validation and the final line both return
     * true, as there is no restriction to test against.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        if (!options.isValidationEnabled())
        {
            return true;
        }
        return true;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The hook picks the reader for each nested element.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        // Null is passed in as the already-built value because ATTR_NAME is empty and no attribute
        // is created here; the hook's return becomes the element's result.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);
    }

}
