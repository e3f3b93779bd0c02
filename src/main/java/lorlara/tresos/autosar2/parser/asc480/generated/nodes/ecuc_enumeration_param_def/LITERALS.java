/*
 * Writes and reads the LITERALS wrapper of an enumeration parameter definition. Writing treats the
 * parent node itself as the single candidate and has ECUC_ENUMERATION_LITERAL_DEF.write produce
 * the literal content from that same node, attaching the pre- and post-comments that the asc20
 * ENUMERATION_LITERAL_DEF hook returns for it. The wrapper is returned only when non-empty, and
 * write rejects more than one LITERALS entry per parent. Reading routes
 * ECUC-ENUMERATION-LITERAL-DEF children to that literal reader, while the wrapper itself yields no
 * node.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_enumeration_param_def.literals.ECUC_ENUMERATION_LITERAL_DEF;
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

public class LITERALS implements IGenericReader{

    public static final LITERALS INSTANCE = new LITERALS();

    public static final String TAG = "LITERALS";

    /**
     * Child tag to reader table; startElement returns null for any tag not in it.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

    static {
        s_children.put("ECUC-ENUMERATION-LITERAL-DEF", ECUC_ENUMERATION_LITERAL_DEF.INSTANCE);
    }

    protected LITERALS() {
        super();
    }

    /**
     * Same lazy container and null-on-failure flow as the other wrappers; more than one entry in
     * the container adds a max-occurrence error against the parent and returns null.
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
     * The parent is the only candidate and shallWrite always accepts it, so the list always holds
     * just the parent; the literals themselves are found later by
     * ECUC_ENUMERATION_LITERAL_DEF.write.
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

    /**
     * The wrapper's content comes entirely from the literal writer run on the same node; if the
     * container then reports itself empty, null is returned so write skips it.
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        int idx = -1;
        Content container = new Content(TAG, idx);

        // Comments are fetched before the literal content is written; neither call's status is
        // checked here, and write checks it after doWrite returns.
        Comments comments_ECUC_ENUMERATION_LITERAL_DEF = ENUMERATION_LITERAL_DEF.INSTANCE.getComments(node, options, status);
        Content content_ECUC_ENUMERATION_LITERAL_DEF = ECUC_ENUMERATION_LITERAL_DEF.write(node, options, status);
        // Comments are attached only when the literal write returned content.
        if (comments_ECUC_ENUMERATION_LITERAL_DEF != null && content_ECUC_ENUMERATION_LITERAL_DEF != null) {
            content_ECUC_ENUMERATION_LITERAL_DEF.addPreComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPreComment());
            content_ECUC_ENUMERATION_LITERAL_DEF.addPostComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPostComment());
        }
        container.add(content_ECUC_ENUMERATION_LITERAL_DEF);

        return container.isEmpty() ? null : container;
    }

    public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
        return s_children.get(node.getLocalName());
    }

    /**
     * Returns null for every call, so LITERALS adds no data node of its own.
     */
    public Object endElement(final IXMLParser parser, final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
        return null;
    }

    /**
     * Returns a copy, so changes by callers leave the static table untouched.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
