/*
 * Reads and writes the REFERENCES element, which groups six kinds of reference definition. Its
 * static child map is filled with six generated readers and then passed to a customizing hook from
 * the asc31 package, which can add entries before any lookup. startElement serves child readers
 * from that map. write and doWrite build the element from the parent node using only the six
 * writers named in doWrite, and reject a result with more than one entry. One OperationStatus is
 * shared throughout, and a failure makes each step return null.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.references.ECUC_CHOICE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.references.ECUC_FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.references.ECUC_INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.references.ECUC_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.references.ECUC_SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.references.ECUC_URI_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * Reader and writer for element 'REFERENCES'.
 * 
 */
@Customized
public class REFERENCES implements IGenericReader {
    // members
    public static final REFERENCES INSTANCE = new REFERENCES();

    public static final String TAG = "REFERENCES";

    // children
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
    static {
        // Keys are the local names that startElement matches. These six readers correspond to the
        // six writers called in doWrite.
        s_children.put("ECUC-CHOICE-REFERENCE-DEF", ECUC_CHOICE_REFERENCE_DEF.INSTANCE);
        s_children.put("ECUC-FOREIGN-REFERENCE-DEF", ECUC_FOREIGN_REFERENCE_DEF.INSTANCE);
        s_children.put("ECUC-INSTANCE-REFERENCE-DEF", ECUC_INSTANCE_REFERENCE_DEF.INSTANCE);
        s_children.put("ECUC-REFERENCE-DEF", ECUC_REFERENCE_DEF.INSTANCE);
        s_children.put("ECUC-SYMBOLIC-NAME-REFERENCE-DEF", ECUC_SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE);
        s_children.put("ECUC-URI-REFERENCE-DEF", ECUC_URI_REFERENCE_DEF.INSTANCE);
        // The live map, not a copy, is handed to the asc31 hook, so anything it puts there is
        // visible to startElement and getChildReaders. Because the hook runs after the six puts, a
        // put with one of these keys would replace the reader above. doWrite does not consult this
        // map, so writing is not affected by the hook.
        lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.REFERENCES.INSTANCE.addSupportedChildren(s_children);
    }

    /**
     * hidden default constructor
     */
    protected REFERENCES() {
    }

    /**
     * Returns a copy of the child readers, keyed by element name.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // The copy also holds any entries the asc31 hook added, and changes to it do not reach
        // s_children.
        return new HashMap<String, IGenericReader>(s_children);
    }

    /**
     * Writes element 'REFERENCES'.
     * 
     * @param parent node
     * @param options
     * @param status
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Stays null until doWrite produces a non-empty entry, so a node with no reference content
        // makes this method return null.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            // Also returns null when status had already failed before this call.
            return null;
        }
        // write child nodes
        for (INode node : nodes) {
            // Runs once, on the parent node, which is the only entry getNodesFromParent returns.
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
        // REFERENCES may occur at most once. If the collected content is longer than that, a
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE status naming the tag and parent is added and nothing
        // is returned.
        if (content != null && content.length() > 1) {
            // element was written more than once
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    REFERENCES.TAG, 1, parent));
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
        INode[] sList = new INode[] {parent};
        for (INode child : sList) {
            // shallWrite returns true for every node, so the parent is always added.
            if (shallWrite(child, options, status)) {
                // only consider nodes that shall be written
                children.add(child);
            }
            // shallWrite does not change status, so this early return happens only when status had
            // already failed.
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
        // Ignores the options, so no write option can suppress REFERENCES here.
        return true;
    }

    /**
     * inner method to write REFERENCES
     * 
     * @param node
     * @param options
     * @param status
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // A fixed index of -1 is passed to Content; this writer does not ask
        // Helper.getDesiredIndex.
        int desiredIndex = -1;
        Content content = new Content(REFERENCES.TAG, desiredIndex);
        // Write Children
        // writing child elements
        content.add(ECUC_CHOICE_REFERENCE_DEF.write(node, options, status));
        // Each check after a child write stops at the first failure and discards what the earlier
        // writers added. The six calls run in a fixed order, which is the order their results
        // reach content.add.
        if (!status.isOk()) {
            return null;
        }

        // writing child elements
        content.add(ECUC_FOREIGN_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // writing child elements
        content.add(ECUC_INSTANCE_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // writing child elements
        content.add(ECUC_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // writing child elements
        content.add(ECUC_SYMBOLIC_NAME_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // writing child elements
        content.add(ECUC_URI_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // If none of the six writers contributed anything, null is returned, and write then emits
        // no REFERENCES tag.
        return content.isEmpty() ? null : content;
    }

    /**
     * {@inheritDoc}
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The lookup covers the six keys above plus any the asc31 hook added. Other local names
        // give null.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * {@inheritDoc}
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Reading produces no value for REFERENCES when the element closes.
        return null;
    }

}
