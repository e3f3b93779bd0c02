/*
 * Hook for an ANNOTATION element that adds no logic of its own. Writing and end-of-element
 * processing are passed unchanged to the ANNOTATION_ORIGIN hook in this package. On reading, only
 * an ANNOTATION-ORIGIN child gets a reader, the generated one from the asc480 general_annotation
 * package.
 */
package lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedStartElementHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriteHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

public class ANNOTATION implements IParsedHook, IWriteHook, IParsedStartElementHook
{

    /**
     * @title Instance
     */
    public static final ANNOTATION INSTANCE = new ANNOTATION();

    /**
     * @title Constructor
     */
    private ANNOTATION()
    {
    }

    @Override
    public Content write(INode node, AbstractWriterOptions options, OperationStatus status)
    {
        return ANNOTATION_ORIGIN.INSTANCE.write(node, options, status);
    }

    @Override
    public Object endElement(Object result, XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        return ANNOTATION_ORIGIN.INSTANCE.endElement(result, xmlNode, options, status);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        // The name match is exact and case-sensitive through String.equals, and null is returned
        // for any other child name.
        return xmlNode.getLocalName().equals("ANNOTATION-ORIGIN")
            ? lorlara.tresos.autosar2.parser.asc480.generated.attribs.general_annotation.ANNOTATION_ORIGIN.INSTANCE
            : null;
    }

}
