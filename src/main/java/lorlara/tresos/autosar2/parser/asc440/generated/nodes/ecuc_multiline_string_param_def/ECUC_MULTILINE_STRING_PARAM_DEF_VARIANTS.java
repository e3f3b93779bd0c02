package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_multiline_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants.ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL;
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
 * Reader and writer for element 'ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS'.
 * 
 */

public class ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS implements IGenericReader {
    // members
    public static final ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS();

    /**
     * Name of the XML element this class reads and writes; write reports it when the element would
     * appear more than once.
     */
    public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS";

    // children
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
    static {
        // The only child element accepted inside this one; startElement returns null for any other
        // local name.
        s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL",
                ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
    }

    /**
     * hidden default constructor
     */
    protected ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS() {
    }

    /**
     * Returns a copy of the child readers, keyed by element name.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Hands out a new map on each call, so a caller that changes it leaves the shared static
        // table untouched.
        return new HashMap<String, IGenericReader>(s_children);
    }

    /**
     * Writes element 'ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS'.
     * 
     * @param parent node
     * @param options
     * @param status
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        // write child nodes
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        // More than one non-empty entry means the single-occurrence limit is broken; the status is
        // flagged and nothing is written. With the one-element list from getNodesFromParent, at
        // most one entry can be added here.
        if (content != null && content.length() > 1) {
            // element was written more than once
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.TAG, 1, parent));
            return null;
        }
        return content;
    }

    /**
     * Gets the nodes from parent.
     * 
     * @param parent the parent
     * @param options the options
     * @param status the status
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // The element is written from the parent node itself, so the list always holds at most one
        // node.
        INode[] sList = new INode[] {parent};
        for (INode child : sList) {
            if (shallWrite(child, options, status)) {
                // only consider nodes that shall be written
                children.add(child);
            }
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    /**
     * Check whether node shall be written according to write options.
     * 
     * @param node the node
     * @param options the options
     * @param status the status
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Every node is accepted; the write options are not consulted.
        return true;
    }

    /**
     * inner method to write ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS
     * 
     * @param node
     * @param options
     * @param status
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // An index of -1 is passed for this element, unlike the conditional child, which asks the
        // node for its index.
        int desiredIndex = -1;
        Content content = new Content(ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.TAG, desiredIndex);
        // Write Children
        // writing child elements
        content.add(ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // An element with no written children yields null, so the caller adds nothing for it.
        return content.isEmpty() ? null : content;
    }

    /**
     * {@inheritDoc}
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * {@inheritDoc}
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Reading this element produces no value of its own; its content is handled by the child
        // readers.
        return null;
    }

}
