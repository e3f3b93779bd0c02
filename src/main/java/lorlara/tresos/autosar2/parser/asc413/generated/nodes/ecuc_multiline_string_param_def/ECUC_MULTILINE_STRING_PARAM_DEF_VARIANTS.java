/*
 * Writes and reads the ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS wrapper element, whose only child
 * is the conditional element. For writing, write asks getNodesFromParent for the nodes to emit.
 * That is just the parent, because shallWrite accepts every node. write then builds one tagged
 * Content per node through doWrite, which delegates to the conditional writer, and rejects a
 * result with more than one entry. For reading, the shared INSTANCE hands the parser the
 * conditional reader for the matching child tag and builds no value of its own when the element
 * ends. write and doWrite return null as soon as the shared OperationStatus is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_multiline_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants.ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL;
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

public class ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS implements IGenericReader {
    public static final ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS();
    public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS";

    /**
     * Maps child local names to their readers; it is filled once in the static block and only
     * copied afterwards, so the single INSTANCE can serve every parse.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

    static {
        s_children.put(ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.TAG, ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
    }

    protected ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS() {
        super();
    }

    /**
     * Returns null both when there is nothing to write and after a failure; callers tell the two
     * apart by the status. Example: for parent P, getNodesFromParent gives [P] and doWrite(P)
     * returns a tagged Content or null. Only a non-null, non-empty entry creates the wrapper, so
     * an empty result leaves content null and no element is written.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;

        for (INode node : nodes) {
            // create entry
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) return null;

            // add entry (if valid)
            if ((entry != null) && !entry.isEmpty()) {
                // create wrapper
                if (content == null) {
                    content = new Content();
                }

                // add single entry
                content.add(entry);
            }
        }

        // check max occurence of this element
        if ((content != null) && (content.length() > 1)) {
            // The element may occur at most once under its parent. A wrapper holding more than one
            // entry is reported against the parent node, and nothing is returned.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    /**
     * The only candidate is the parent itself, so the list holds at most one node and the wrapper
     * reads its child content from the same node it was given.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        final INode[] candidates = new INode[] {parent};

        List<INode> children = new ArrayList<INode>();
        for (INode child : candidates) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }

            // If shallWrite puts the status into an error, the nodes gathered so far are returned,
            // and write stops on its own status check.
            if (!status.isOk()) return children;
        }

        return children;
    }

    /**
     * Accepts every node regardless of options, so getNodesFromParent always keeps the parent.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // A desired index of -1 is passed because this wrapper has no desired index of its own.
        final int desiredIndex = -1;

        // create this node
        Content content = new Content(TAG, desiredIndex);

        // create child nodes
        content.add(ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.write(node, options, status));
        // The failing writer has already recorded its problem in status. The partly built content
        // is dropped so that no half-written element reaches the output.
        if (!status.isOk())
            return null;

        // An element with no child content becomes null, and write then adds no entry for it.
        return content.isEmpty() ? null : content;
    }

    //================================================================
    // Implementation of IGenericReader
    //----------------------------------------------------------------

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Returns the reader for the one registered child tag; any other local name gets null from
        // the map lookup.
        return s_children.get(xmlNode.getLocalName());
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // The wrapper contributes no value of its own when it closes.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers can inspect or extend the reader set without altering the
        // shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
