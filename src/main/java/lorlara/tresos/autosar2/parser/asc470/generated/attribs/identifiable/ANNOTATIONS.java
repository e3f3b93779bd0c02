/*
 * Reads and writes the ANNOTATIONS element by forwarding writing, child-element handling and
 * end-of-element processing to the ANNOTATIONS customizing hook. It implements only
 * IGenericReader, so unlike its sibling readers it offers no attribute lookup. verifyValue accepts
 * every value.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable;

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
public class ANNOTATIONS
    implements IGenericReader
{
    public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();
    public static final String TAG = "ANNOTATIONS";
    public static final String ATTR_NAME = "";

    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (! options.isValidationEnabled()) {
            return true;
        }

        return true;
    }


    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The choice of reader for each child annotation is left entirely to the hook, and nothing
        // is filtered here.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // As with ANNOTATION_ORIGIN, the hook gets null as the starting value and builds the
        // returned object.
        Object ret = null;
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);
    }

}
