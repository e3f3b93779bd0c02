/*
 * Writes and reads the PARAMETERS wrapper, which groups nine kinds of parameter definition:
 * add-info, boolean, enumeration, float, function name, integer, linker symbol, multiline string
 * and string. write builds at most one PARAMETERS entry from the parent node via doWrite. doWrite
 * calls the nine definition writers in a fixed order, so their output appears in that order. A
 * result with more than one entry is reported as a max-occurrence violation. For reading,
 * startElement picks the reader registered for a child's local name from a static map shared by
 * all parses. write and doWrite return null at the first not-ok OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ADD_INFO_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FUNCTION_NAME_DEF;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_LINKER_SYMBOL_DEF;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_MULTILINE_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_STRING_PARAM_DEF;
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
 * The shared INSTANCE acts as the reader, while the static methods do the writing and need no
 * instance.
 */
public class PARAMETERS implements IGenericReader {
    public static final PARAMETERS INSTANCE = new PARAMETERS();
    public static final String TAG = "PARAMETERS";

    /**
     * Capacity 16 at the default load factor of 0.75 holds twelve entries before resizing, and
     * nine are registered below.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);

    static {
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

    protected PARAMETERS() {
        super();
    }

    /**
     * Returns null both when there is nothing to write and after a failure; the status tells
     * which. Example: if none of the nine writers produces content, doWrite returns null and no
     * wrapper is created. write then returns null, so an empty PARAMETERS element is never
     * emitted.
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
            // PARAMETERS may appear at most once under its parent. A second entry is recorded
            // against the parent node, and the whole result is dropped.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    /**
     * The parent is the only candidate, so the list holds at most one node and every definition
     * kind is written from that same node.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        final INode[] candidates = new INode[] {parent};

        List<INode> children = new ArrayList<INode>();
        for (INode child : candidates) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }

            // If shallWrite leaves the status in error, the nodes collected so far are returned
            // and write stops on its own status check.
            if (!status.isOk()) return children;
        }

        return children;
    }

    /**
     * Every node is accepted, and the options play no part in the choice.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // No desired index is taken from the node; -1 is passed for this wrapper.
        final int desiredIndex = -1;

        // create this node
        Content content = new Content(TAG, desiredIndex);

        // create child nodes
        content.add(ECUC_ADD_INFO_PARAM_DEF.write(node, options, status));
        // Each writer's result is added before the status is checked. On failure the partly filled
        // content is discarded and null is returned, so the later writers are not called.
        if (!status.isOk())
            return null;
        content.add(ECUC_BOOLEAN_PARAM_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_ENUMERATION_PARAM_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_FLOAT_PARAM_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_FUNCTION_NAME_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_INTEGER_PARAM_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_LINKER_SYMBOL_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_MULTILINE_STRING_PARAM_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_STRING_PARAM_DEF.write(node, options, status));
        if (!status.isOk())
            return null;

        // Null when no definition kind contributed anything, which lets write leave the wrapper
        // out.
        return content.isEmpty() ? null : content;
    }

    //================================================================
    // Implementation of IGenericReader
    //----------------------------------------------------------------

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Returns the definition reader for the child's local name, or null for any tag outside
        // the nine registered.
        return s_children.get(xmlNode.getLocalName());
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // The wrapper yields no object when it closes.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // A fresh copy is returned, so the shared registry cannot be changed through it.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
