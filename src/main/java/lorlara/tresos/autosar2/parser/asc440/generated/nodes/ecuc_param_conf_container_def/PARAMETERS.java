/*
 * Reads and writes the PARAMETERS element, which groups nine kinds of parameter definition.
 * startElement picks the reader for a child element from a static map keyed by local name. write
 * wraps the parent node in a one-entry list, and doWrite builds a PARAMETERS content that each of
 * the nine definition writers adds to in a fixed order. write then rejects the result if it holds
 * more than one entry. All steps share one OperationStatus and give up with null once it reports a
 * failure.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ADD_INFO_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FUNCTION_NAME_DEF;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_LINKER_SYMBOL_DEF;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_MULTILINE_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_STRING_PARAM_DEF;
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
 * Reader and writer for element 'PARAMETERS'.
 * 
 */

public class PARAMETERS implements IGenericReader {
    // members
    public static final PARAMETERS INSTANCE = new PARAMETERS();

    /**
     * Used as the tag of the Content built in doWrite and as the element name in the
     * maximum-occurrence status that write adds.
     */
    public static final String TAG = "PARAMETERS";

    // children
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
    static {
        // The nine keys are the XML local names that startElement matches. Each maps to the shared
        // INSTANCE of its definition class, and doWrite calls the same nine classes.
        s_children.put("ECUC-ADD-INFO-PARAM-DEF", ECUC_ADD_INFO_PARAM_DEF.INSTANCE);
        s_children.put("ECUC-BOOLEAN-PARAM-DEF", ECUC_BOOLEAN_PARAM_DEF.INSTANCE);
        s_children.put("ECUC-ENUMERATION-PARAM-DEF", ECUC_ENUMERATION_PARAM_DEF.INSTANCE);
        s_children.put("ECUC-FLOAT-PARAM-DEF", ECUC_FLOAT_PARAM_DEF.INSTANCE);
        s_children.put("ECUC-FUNCTION-NAME-DEF", ECUC_FUNCTION_NAME_DEF.INSTANCE);
        s_children.put("ECUC-INTEGER-PARAM-DEF", ECUC_INTEGER_PARAM_DEF.INSTANCE);
        s_children.put("ECUC-LINKER-SYMBOL-DEF", ECUC_LINKER_SYMBOL_DEF.INSTANCE);
        s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF", ECUC_MULTILINE_STRING_PARAM_DEF.INSTANCE);
        s_children.put("ECUC-STRING-PARAM-DEF", ECUC_STRING_PARAM_DEF.INSTANCE);
    }

    /**
     * hidden default constructor
     */
    protected PARAMETERS() {
    }

    /**
     * Returns a copy of the child readers, keyed by element name.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so changes a caller makes to the returned map do not reach the readers
        // used by startElement.
        return new HashMap<String, IGenericReader>(s_children);
    }

    /**
     * Writes element 'PARAMETERS'.
     * 
     * @param parent node
     * @param options
     * @param status
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Stays null while no parameter content has been produced. For example, if all nine
        // writers leave the PARAMETERS content empty, doWrite returns null, this method returns
        // null, and no PARAMETERS tag appears.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // Also returns null when status was already failed before getNodesFromParent ran.
        if (!status.isOk()) {
            return null;
        }
        // write child nodes
        for (INode node : nodes) {
            // The loop runs once, on the parent itself, because getNodesFromParent returns only
            // that node.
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
        // The element may occur at most once (the 1 passed below). If the collected content is
        // longer than that, the method records VIOLATED_MAX_OCCURENCE_ATTRIBUTE against the parent
        // node and returns null instead of anything written.
        if (content != null && content.length() > 1) {
            // element was written more than once
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    PARAMETERS.TAG, 1, parent));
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
        // The parent node itself is the only candidate, so the child writers in doWrite read from
        // the same node that was passed to write.
        INode[] sList = new INode[] {parent};
        for (INode child : sList) {
            if (shallWrite(child, options, status)) {
                // only consider nodes that shall be written
                children.add(child);
            }
            // shallWrite leaves status unchanged, so this fires only for a status that had already
            // failed; write checks status right after and drops the list.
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
        // Accepts every node whatever the options, so no write option can suppress PARAMETERS
        // here.
        return true;
    }

    /**
     * inner method to write PARAMETERS
     * 
     * @param node
     * @param options
     * @param status
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // A fixed index of -1 is passed to Content, whereas the CONDITIONAL writer asks
        // Helper.getDesiredIndex for the node's index.
        int desiredIndex = -1;
        Content content = new Content(PARAMETERS.TAG, desiredIndex);
        // Write Children
        // writing child elements
        content.add(ECUC_ADD_INFO_PARAM_DEF.write(node, options, status));
        // Each status check right after a child write stops at the first failure and throws away
        // what the earlier writers added. The calls run in a fixed order, which is the order their
        // results reach content.add.
        if (!status.isOk()) {
            return null;
        }
        // writing child elements
        content.add(ECUC_BOOLEAN_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // writing child elements
        content.add(ECUC_ENUMERATION_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // writing child elements
        content.add(ECUC_FLOAT_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // writing child elements
        content.add(ECUC_FUNCTION_NAME_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // writing child elements
        content.add(ECUC_INTEGER_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // writing child elements
        content.add(ECUC_LINKER_SYMBOL_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // writing child elements
        content.add(ECUC_MULTILINE_STRING_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // writing child elements
        content.add(ECUC_STRING_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // An empty PARAMETERS content becomes null, which write then skips instead of emitting a
        // bare tag.
        return content.isEmpty() ? null : content;
    }

    /**
     * {@inheritDoc}
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Matches the child's local name against the nine keys. Any other name, or one without a
        // key here, returns null.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * {@inheritDoc}
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Reading produces no value for PARAMETERS when the element closes.
        return null;
    }

}
