package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_function_name_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants.ECUC_FUNCTION_NAME_DEF_CONDITIONAL;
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
 * Reader and writer for ECUC-FUNCTION-NAME-DEF-VARIANTS elements.
 */
public class ECUC_FUNCTION_NAME_DEF_VARIANTS implements IGenericReader {

    /**
     * The singleton instance of this class
     */
    public final static ECUC_FUNCTION_NAME_DEF_VARIANTS INSTANCE = new ECUC_FUNCTION_NAME_DEF_VARIANTS();

    protected ECUC_FUNCTION_NAME_DEF_VARIANTS() {
        super();
    }

    // ************************************************
    // ************************************************
    // ************************************************
    /**
     * The XML tag to which this reader is associated.
     */
    public static final String TAG = "ECUC-FUNCTION-NAME-DEF-VARIANTS";

    // ************************************************
    // ************************************************
    // ************************************************
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
    static {
        // Only CONDITIONAL children are recognized. Any other tag makes startElement return null.
        s_children.put("ECUC-FUNCTION-NAME-DEF-CONDITIONAL", ECUC_FUNCTION_NAME_DEF_CONDITIONAL.INSTANCE);
    }

    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }

    @Override
    public IGenericReader startElement(
            final XMLNode xmlNode,
            final AbstractReaderOptions options,
            final OperationStatus status) {

        return s_children.get(xmlNode.getLocalName());
    }

    // ************************************************
    // ************************************************
    // ************************************************
    /**
     * Write the node data associated with this {@link INode}'s children to a {@link Content}-object.
     *
     * @param parent {@link INode} The container {@link INode}.
     * @param options {@link WriterOptions} Writer hook callbacks.
     * @param status {@link OperationStatus} Status collector.
     * @return {@link Content} sub tree or <code>null</code> in case of errors.
     */
    public static Content write(
            final INode parent,
            final WriterOptions options,
            final OperationStatus status) {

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

            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }

                content.add(entry);
            }
        } // end for

        // Only one VARIANTS element may appear under a parent. More than one adds a max-occurrence
        // status and discards the whole result. Because the parent is the only candidate, at most
        // one entry is produced here.
        if (content != null) {
            if (content.length() > 1) {
                // at most one variants element is allowed
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));

                return null;
            }
        }

        return content;
    }

    /**
     * Returns the nodes to be written for the given parent (the parent itself, if it shall be written).
     */
    public static List<INode> getNodesFromParent(
            final INode parent,
            final WriterOptions options,
            final OperationStatus status) {

        final List<INode> children = new ArrayList<INode>();

        // The parent itself is the only candidate, so the list holds either the parent or nothing.
        for (final INode child : new INode[] { parent }) {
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
     * Decides whether the given node is written; every node is.
     */
    public static boolean shallWrite(
            final INode node,
            final WriterOptions options,
            final OperationStatus status) {

        // Every node is written unconditionally, so getNodesFromParent always returns the parent.
        return true;
    }

    /**
     * Writes an {@code ECUC-FUNCTION-NAME-DEF-VARIANTS} element represented by the given {@code node}.
     */
    public static Content doWrite(
            final INode node,
            final WriterOptions options,
            final OperationStatus status) {

        // The index -1 is passed instead of a value from Helper.getDesiredIndex, so this element
        // carries no position hint from the node.
        final int desiredIndex = -1;
        final Content content = new Content(TAG, desiredIndex);

        // The single CONDITIONAL child is written from the same node, not from a child node. If it
        // yields nothing, the variants element is dropped as empty.
        content.add(ECUC_FUNCTION_NAME_DEF_CONDITIONAL.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        return content.isEmpty() ? null : content;
    }

    // ************************************************
    // ************************************************
    // ************************************************
    @Override
    public Object endElement(
            final IXMLParser parser,
            final XMLNode xmlNode,
            final AbstractReaderOptions options,
            final OperationStatus status) {

        // Reading builds no node here and always returns null.

        return null;
    }
}
