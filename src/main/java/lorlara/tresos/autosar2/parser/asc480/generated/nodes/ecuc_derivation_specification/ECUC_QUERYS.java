/*
 * Handles the ECUC-QUERYS element. When reading, its one known child, ECUC-QUERY, is routed to the
 * VARIATION_NOT_SUPPORTED reader, and endElement produces no node. When writing, the parent itself
 * is the sole candidate; doWrite builds a bare ECUC-QUERYS Content with index -1 and no children,
 * and returns null when that content reports itself empty.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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

public class ECUC_QUERYS implements IGenericReader{

    public static final ECUC_QUERYS INSTANCE = new ECUC_QUERYS();

    public static final String TAG = "ECUC-QUERYS";

    /**
     * Child tag to reader table for startElement; a tag not in it gives null.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

    static {
        s_children.put("ECUC-QUERY", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    protected ECUC_QUERYS() {
        super();
    }

    /**
     * Besides the lazy container and the null-on-failure returns, write adds a max-occurrence
     * error against the parent and returns null if the container holds more than one entry, as
     * ECUC-QUERYS may appear at most once.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        Content container = null;

        List<INode> children = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        for (INode child : children) {
            Content content = doWrite(child, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (content == null || content.isEmpty()) {
                continue;
            }
            if (container == null) {
                container = new Content();
            }
            container.add(content);
        }
        if ((container != null) && (container.length() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return container;
    }

    /**
     * No children are searched: the parent alone is the candidate, and since shallWrite always
     * accepts, the returned list always holds just the parent.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        INode[] candidates = {parent};
        for (INode child : candidates) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        return true;
    }

    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        int idx = -1;
        Content container = new Content(TAG, idx);

        return container.isEmpty() ? null : container;
    }

    public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
        return s_children.get(node.getLocalName());
    }

    /**
     * The element produces no data node; null is returned for every call.
     */
    public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
        return null;
    }

    /**
     * Returns a copy, so callers that change the map leave the static table untouched.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
