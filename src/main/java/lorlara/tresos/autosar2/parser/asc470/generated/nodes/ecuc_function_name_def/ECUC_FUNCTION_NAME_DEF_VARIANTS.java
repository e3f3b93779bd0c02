/*
 * Reads and writes the wrapper element ECUC-FUNCTION-NAME-DEF-VARIANTS, whose only known child is
 * ECUC-FUNCTION-NAME-DEF-CONDITIONAL. While reading, startElement hands that child tag to its
 * reader, and endElement returns null, so the wrapper adds no node of its own. While writing, the
 * parent node itself is the only candidate. doWrite wraps whatever the conditional writer produces
 * for it, and write reports an error if the gathered content is longer than one.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_function_name_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants.ECUC_FUNCTION_NAME_DEF_CONDITIONAL;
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

    /**
     * Single shared reader; the protected constructor limits instances to subclasses.
     */
    public static final ECUC_FUNCTION_NAME_DEF_VARIANTS INSTANCE = new ECUC_FUNCTION_NAME_DEF_VARIANTS();

    /**
     * the tag name
     */
    public static final String TAG = "ECUC-FUNCTION-NAME-DEF-VARIANTS";

    /**
     * mapping of child strings to their respective readers
     */
    private static final Map<String, IGenericReader> children;

    static {
        // Keys are XML local tag names looked up in startElement.
        children = new HashMap<>(2);
        children.put("ECUC-FUNCTION-NAME-DEF-CONDITIONAL", ECUC_FUNCTION_NAME_DEF_CONDITIONAL.INSTANCE);
    }

    /**
     * Prevent external class from instantiating me
     */
    protected ECUC_FUNCTION_NAME_DEF_VARIANTS() {
    }

    /**
     * Returns null on failure or when nothing was produced, otherwise a container holding the
     * wrapper element.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content cur = null;
        Content temp = null;

        final List<INode> children = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        // loop over all children
        for (final INode child : children) {
            temp = doWrite(child, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (temp != null && !temp.isEmpty()) {
                if (cur == null) {
                    cur = new Content();
                }
                cur.add(temp);
            }
        }
        // Content of length greater than one counts as more than one variants element, so a
        // max-occurrence error is added for the parent and nothing is written.
        if (cur != null && cur.length() > 1) {
            status.addStatus(
                ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ECUC_FUNCTION_NAME_DEF_VARIANTS.TAG, 1, parent));
            return null;
        }
        return cur;
    }

    /**
     * determine all nodes that can easily be found below the passed parent
     * 
     * @param parent
     *            the parent node to search in
     * @param options
     *            the {@link WriterOptions} to use
     * @param status
     *            the {@link OperationStatus} to use
     * @return the list of nodes that can be found
     */
    public static List<INode> getNodesFromParent(
        INode parent,
        WriterOptions options,
        OperationStatus status)
    {
        final List<INode> children = new ArrayList<>();
        // Iterates over a one-element array, so the parent itself is the only candidate and the
        // list holds either the parent or nothing.
        for (final INode attrNode : new INode[] { parent }) {
            if (shallWrite(attrNode, options, status)) {
                children.add(attrNode);
            }
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    /**
     * Always true, so the parent is never filtered out.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // -1 means there is no stored position, unlike readers that take the index from Helper.
        final int desiredIndex = -1;
        final Content cur = new Content(TAG, desiredIndex);
        // The wrapper's content comes entirely from the conditional writer applied to the same
        // node; if that adds nothing, the wrapper is dropped.
        cur.add(ECUC_FUNCTION_NAME_DEF_CONDITIONAL.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        return (cur.isEmpty()) ? null : cur;
    }

    @Override
    public IGenericReader startElement(
        final XMLNode xmlNode,
        final AbstractReaderOptions options,
        final OperationStatus status)
    {
        return children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(
        final IXMLParser parser,
        final XMLNode xmlNode,
        final AbstractReaderOptions options,
        final OperationStatus status)
    {
        // The wrapper creates no data model node of its own.
        return null;
    }

    /**
     * Returns a copy, so callers cannot change the static map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<>(children);
    }
}
