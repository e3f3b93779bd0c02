/*
 * Writes and reads the ECUC-LINKER-SYMBOL-DEF-VARIANTS wrapper element, whose only known child is
 * ECUC-LINKER-SYMBOL-DEF-CONDITIONAL. write takes the parent node as the single candidate through
 * getNodesFromParent and shallWrite. It wraps whatever doWrite produces and rejects more than one
 * occurrence. doWrite delegates to the conditional writer with the same node, so both levels read
 * from one data node. On reading, startElement maps a nested tag's local name to its reader
 * through s_children. Unlike the other element classes, it declares no attribute readers.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_linker_symbol_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants.ECUC_LINKER_SYMBOL_DEF_CONDITIONAL;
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
 * Generated! This is the complex type class for ECUC-LINKER-SYMBOL-DEF-VARIANTS
 */
public class ECUC_LINKER_SYMBOL_DEF_VARIANTS implements IGenericReader {

    /**
     * Shared stateless instance; the protected constructor keeps it the only one outside
     * subclasses and the package.
     */
    public static final ECUC_LINKER_SYMBOL_DEF_VARIANTS INSTANCE = new ECUC_LINKER_SYMBOL_DEF_VARIANTS();
    public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-VARIANTS";

    /**
     * Holds a single mapping; any other child name, including VARIATION-POINT, is absent and
     * resolves to null.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("ECUC-LINKER-SYMBOL-DEF-CONDITIONAL", ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.INSTANCE);
    }

    protected ECUC_LINKER_SYMBOL_DEF_VARIANTS() {
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {

        // Remains null unless some node yields non-empty content.
        Content ret = null;
        List<INode> children = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        for (INode child : children) {

            Content c = doWrite(child, options, status);
            if (!status.isOk()) {
                return null;
            }

            if ((null == c) || (c.isEmpty())) {
                continue;
            }

            if (ret == null) {
                ret = new Content();
            }
            ret.add(c);
        }

        // At most one VARIANTS element is allowed: a collected length above 1 adds a
        // max-occurrence status with limit 1 for the parent and discards the result.
        if (ret != null && ret.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            ret = null;
        }

        return ret;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        List<INode> ret = new ArrayList<INode>();

        // The parent is the only candidate, so no child lookup happens here.
        INode[] nodes = new INode[]{parent};

        for (INode n : nodes) {
            if (shallWrite(n, options, status)) {
                ret.add(n);
            }

            // Returning on a non-ok status lets write abort before any content is built.
            if (!status.isOk()) {
                return ret;
            }
        }
        return ret;
    }

    public static boolean shallWrite(INode iNode, WriterOptions options, OperationStatus status) {
        // Every node is accepted, so the parent is always a candidate.
        return true;
    }

    public static Content doWrite(INode currentNode, WriterOptions options, OperationStatus status) {

        // Constant -1 index; this wrapper does not ask Helper for a position.
        int desiredIndex = -1;

        Content ret = new Content(TAG, desiredIndex);

        // The conditional block is written from the same node; a failing status discards the
        // wrapper by returning null.
        Content ECUC_LINKER_SYMBOL_DEF_CONDITIONAL_c = ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.write(currentNode, options, status);
        if (!status.isOk()) {
            return null;
        }
        ret.add(ECUC_LINKER_SYMBOL_DEF_CONDITIONAL_c);

        // An empty wrapper becomes null so write leaves it out instead of emitting a bare tag.
        if (ret.isEmpty()) {
            ret = null;
        }
        return ret;
    }

    public IGenericReader startElement(XMLNode node,
                                       AbstractReaderOptions options,
                                       OperationStatus status) {
        // Unknown local names give null.
        return s_children.get(node.getLocalName());
    }

    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
            OperationStatus status) {
        // Closing the element yields no object.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Copy returned so the static map stays unchanged by callers.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
