/*
 * Writes the variants wrapper element for a function-name definition and supplies the reader entry
 * for its one allowed child. getNodesFromParent selects the parent node itself, so write emits at
 * most one wrapper, whose content comes from the conditional child writer. If more than one entry
 * results, write records a max-occurrence violation and returns null. On reading, only the
 * conditional child element has a reader, and endElement produces no object.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_function_name_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants.ECUC_FUNCTION_NAME_DEF_CONDITIONAL;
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

public class ECUC_FUNCTION_NAME_DEF_VARIANTS implements IGenericReader {

    public static final ECUC_FUNCTION_NAME_DEF_VARIANTS INSTANCE = new ECUC_FUNCTION_NAME_DEF_VARIANTS();

    public static final String TAG = "ECUC-FUNCTION-NAME-DEF-VARIANTS";

    /**
     * Holds only the conditional child reader; any other child name makes startElement return
     * null.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(2);

    static {

        s_children.put("ECUC-FUNCTION-NAME-DEF-CONDITIONAL", ECUC_FUNCTION_NAME_DEF_CONDITIONAL.INSTANCE);
    }

    protected ECUC_FUNCTION_NAME_DEF_VARIANTS() {
        // Singleton design pattern
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;

        final List<INode> nodes = getNodesFromParent(parent, options, status);

        if (!status.isOk()) {
            return null;
        }
        for (final INode node : nodes) {
            final Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (entry == null || entry.isEmpty()) {
                continue;
            }
            if (content == null) {
                content = new Content();
            }
            content.add(entry);
        }

        // Enforces that the wrapper occurs at most once per parent. A violation is recorded
        // against the parent and nothing is written.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        final List<INode> children = new ArrayList<INode>();
        // The candidate array holds just the parent, so the loop runs once. Because shallWrite
        // returns true, the list holds the parent unless an error occurs.
        final INode[] nodes = new INode[]{parent};
        for (final INode child : nodes) {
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
     * Every node passes this check, so the wrapper is written whenever its child content is
     * non-empty.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // Uses a fixed index of -1 rather than Helper.getDesiredIndex.
        final int index = -1;
        final Content content = new Content(TAG, index);

        // Contained Elements

        // ECUC-FUNCTION-NAME-DEF-CONDITIONAL

        content.add(ECUC_FUNCTION_NAME_DEF_CONDITIONAL.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Null when the conditional writer adds nothing, so write skips the wrapper and no empty
        // element is emitted.
        return content.isEmpty() ? null : content;
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

        // The wrapper yields no object of its own.
        return null;
    }

    /**
     * Returns a copy so callers can change the map without altering the shared static table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // create a copy to return a modifiable map instance.
        return new HashMap<>(s_children);
    }
}
