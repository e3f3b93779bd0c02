package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_multiline_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants.ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL;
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
 * Reader and writer for the VARIANTS wrapper element; it holds at most one CONDITIONAL child and
 * is itself written at most once per parent.
 */
public class ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS
    implements IGenericReader {

    // Tag Name
    public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS";
    // Singleton Instance
    public static final ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS();

    /**
     * protected constructor, singleton
     */
    protected ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS() {

    }

    // supported children
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

    /**
     * static constructor, initializes the known children
     */
    static {
        // This is the only child tag the reader resolves; any other tag name yields null from
        // startElement.
        s_children.put(ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.TAG, ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
    }

    /**
     * Writes the wrapper for the given parent, or returns null when nothing was produced or the
     * status reports an error.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
                return null;
            // Null or empty entries are dropped, so a parent with no data yields null rather than
            // an empty wrapper.
            if (entry != null && !entry.isEmpty()) {
                if (content == null)
                    content = new Content();
                content.add(entry);
            }
        }
        // The parent is the only candidate node, so more than one entry breaks the
        // single-occurrence rule; an error status is added and nothing is written.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    /**
     * Every node is written; there is no filtering at this level.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // An index of -1 is passed because this wrapper is not placed by the node's desired index,
        // unlike CONDITIONAL.
        int desiredIndex = -1;
        final Content content = new Content(TAG, desiredIndex);
        // all children
        content.add(ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.write(node, options, status));
        // A failed child write aborts at once, so partial output is never returned alongside an
        // error status.
        if (!status.isOk())
            return null;
        // return null if no children and no attributes
        return content.isEmpty() ? null : content;
    }

    /**
     * The parent itself is the only candidate, so the result holds zero or one node.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        final INode[] nodes = new INode[] { parent };
        List<INode> children = new ArrayList<>();
        // add all nodes for which shallWrite is true
        for (INode node : nodes) {
            if (shallWrite(node, options, status)) {
                children.add(node);
            }
            // The status is checked after each candidate, so an error raised by shallWrite stops
            // the loop and returns what was gathered so far.
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    /**
     * The container for all supported children. The key of the map is the children tag name. The value of the map is a
     * shared instance of IGenericReader, it needs to return a reader statement when it's <code>startElement</code>
     * method is called.
     * 
     * @return a copy of the child reader map
     */
    public Map<String, IGenericReader> getChildReaders() {
        // A copy is returned so callers cannot alter the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }

    /**
     * An unknown child tag gives null, which the caller receives as the lack of a reader.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // retrieve appropriate child reader from map
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // element has ended
        return null;
    }
}
