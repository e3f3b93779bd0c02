package lorlara.tresos.autosar2.parser.asc32.generated.nodes.module_configuration;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.module_configuration.containers.CONTAINER;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
 * <p>Reader and writer of the element: <code>CONTAINERS</code></p>
 */
public class CONTAINERS implements IGenericReader {

    public static final CONTAINERS INSTANCE = new CONTAINERS();

    public static final String TAG = "CONTAINERS";

    /**
     * Maps a child element's local name to its reader; CONTAINER is the only child accepted, so
     * any other name makes startElement return null.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
        static {
	        s_children.put(CONTAINER.TAG, CONTAINER.INSTANCE);
        }

    protected CONTAINERS() {}

    /**
     * Writes the CONTAINERS node to a Content object.
     *
     * @param parent  the node to write.
     * @param options the writer options to use.
     * @param status  the operation status to write errors into.
     * @return Content object including all values in DOM order as String.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {

        Content content = null;
        // The only candidate is the parent itself, so the list holds at most one node and the loop
        // below runs at most once.
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        for (final INode node : nodes) {
            final Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // A node that produces nothing is skipped, so an empty result returns null instead of
            // an empty wrapper.
            if (entry == null || entry.isEmpty()) {
                continue;
            }

            if (content == null) {
                content = new Content();
            }
            content.add(entry);
        }
        // CONTAINERS may occur once per parent; more than one entry is reported as a
        // max-occurrence violation and nothing is returned.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    /**
     * The parent itself is the only candidate node; it is kept if it should be written.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        final List<INode> children = new ArrayList<INode>();

        // Wrapping the parent in an array keeps the same loop shape as the other generated
        // readers, which walk real children.
        for (final INode child : new INode[]{parent}) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) {
                return children;
            }
        }

        return children;
    }

    /**
     * Tests if a container should be written to xdm.
     *
     * @param node    the ISchema/IDataNode to check
     * @param options the writer options to use
     * @param status  the operation status to write errors into
     * @return true, if the given node should be written to xdm
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // every container should be written
        return true;
    }

    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {

        // An index of -1 gives this element no position from the data model, unlike CONTAINER,
        // which takes its index from the node.
        final int desiredIndex = -1;
        final Content content = new Content(TAG, desiredIndex);

        // All CONTAINER children of the node are nested here; if none is written, the wrapper
        // stays empty and null is returned, so no empty CONTAINERS tag is written.
        content.add(CONTAINER.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        return content.isEmpty() ? null : content;
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Returns null, so reading this element builds no node of its own; its CONTAINER children
        // are handled by their reader.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot change the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
