/*
 * Hook for the annotations wrapper element that forwards writing and end-of-element processing to
 * ANNOTATION.INSTANCE, which in turn forwards them to ANNOTATION_ORIGIN. As a result, all three
 * hooks yield the same Content and the same attribute array. On reading, only an ANNOTATION child
 * receives a reader, the generated one from the asc480 identifiable annotations package.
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

public class ANNOTATIONS
    implements IWriteHook, IParsedHook, IParsedStartElementHook
{

    /**
     * @title Instance
     */
    public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();

    /**
     * @title Constructor
     */
    private ANNOTATIONS()
    {
    }

    @Override
    public Content write(INode node, AbstractWriterOptions options, OperationStatus status)
    {
        // The Content returned is built by ANNOTATION_ORIGIN with its root already tagged
        // TYPE_ANNOTATIONS, so it is passed through unchanged.
        return ANNOTATION.INSTANCE.write(node, options, status);
    }

    @Override
    public Object endElement(Object result, XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        return ANNOTATION.INSTANCE.endElement(result, xmlNode, options, status);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        // The match is exact and case-sensitive, and any other child name gets null.
        return xmlNode.getLocalName().equals("ANNOTATION")
            ? lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.annotations.ANNOTATION.INSTANCE
            : null;
    }
}
