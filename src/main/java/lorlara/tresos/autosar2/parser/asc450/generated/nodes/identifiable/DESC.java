package lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.multi_language_overview_paragraph.L_2;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class implementation for element DESC.
 */
@Customized
public class DESC implements IGenericReader, IXSDAttributeContainer {

    public static final DESC INSTANCE = new DESC();

    public static final String TAG = "DESC";

    /**
     * Singleton against external creation.
     */
    protected DESC() { }

    /**
     * @param parent The parent of nodes to be serialized.
     * @param options The WriterOptions for this serialization.
     * @param status The OperationStatus for this serialization.
     * @return Content or null on error.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        // Same shape as other element writers, but at most one DESC is allowed per parent.
        Content content = null;
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            final Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            } else if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        // More than one entry violates the maximum occurrence of one; the error is recorded and
        // nothing is returned. With the single-node collection below, at most one entry is
        // produced, so this guards changes to the collection.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    /**
     * Returns all nodes from parent which are to be serialized into this element.
     * @param parent The node in which we search for children.
     * @return the collected nodes.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        final List<INode> children = new ArrayList<INode>();
        // The parent itself is the only candidate node: DESC content is written from the parent's
        // own data, not from its children.
        for (INode child : new INode[] {parent}) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) {
                return children;
            }
        } // for
        return children;
    }

    /**
     * Checks if the current node shall be written or not.
     * @return true if shall be written, false otherwise.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // Always true, so the parent is always collected and doWrite decides emptiness.
        return true;
    }

    /**
     * Writes the given Node into the given parent, using the supplied options and operation status.
     * @param node The node to write.
     * @param options The writer options.
     * @param status The operation status.
     * @return the content for the given node.
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // Fixed index of -1; unlike the list-based writer, no position is taken from the node.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        // The language-specific paragraphs form the whole body; if L_2 writes nothing the DESC
        // element is omitted.
        content.add(L_2.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        return (content.isEmpty()) ? null : content;
    }

    /*{{{ generated block_1 */

    /**
     * Map containing the attribute readers.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        // The S and T attributes are read and ignored.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Map containing the child elements.
     */
    private static final Map<String, IGenericReader> s_children;

    /*}}}*/

    /*{{{ generated block_2 */

    static {
        // 1 elements will be filled

        s_children = new HashMap<String, IGenericReader>(2);
        // L-2 is the only recognized child; any other name gives null from startElement.
        s_children.put("L-2", L_2.INSTANCE);
    }

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, 
     * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, 
     * lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    /*}}}*/

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, 
     * lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, 
     * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, 
     * lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, 
     * lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, 
     * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, 
     * lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;
        // The result is handed to a customizing hook from the asc21 package, which decides the
        // value produced for this element.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.DESC.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /**
     * Returns a copy of the child element readers.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // A copy protects the shared static map from callers.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
