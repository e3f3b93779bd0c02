/*
 * Maps a container definition's PARAMETERS element between XML and the data model. For reading,
 * startElement picks a reader by child local name from a static table of nine parameter-definition
 * kinds (add-info, boolean, enumeration, float, function name, integer, linker symbol, multiline
 * string, string), and a name that is not listed yields null. For writing, write gets the parent
 * through getNodesFromParent. doWrite then asks each of the nine parameter writers in turn to
 * write from that same node and gathers their output under one PARAMETERS element, and write
 * allows at most one such element. One OperationStatus is shared by all calls and checked after
 * each one, and a failure makes the current method return null and drop partial output.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ADD_INFO_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FUNCTION_NAME_DEF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_LINKER_SYMBOL_DEF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_MULTILINE_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_STRING_PARAM_DEF;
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
 * Used as a reader through INSTANCE and the IGenericReader callbacks, and as a writer through its
 * static methods.
 */
public class PARAMETERS implements IGenericReader
{
    /*--[constants]-----------------------------------------------------------*/
    /**
     * tag of element PARAMETERS *
     */
    public static final String TAG = "PARAMETERS";

    /*--[singleton]-----------------------------------------------------------*/
    /**
     * singleton instance
     */
    public static final PARAMETERS INSTANCE = new PARAMETERS();

    /*--[members]--------------------------------------------------------------*/
    /**
     * Map for child readers
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);

    static {
        // An initial capacity of 16 at the default 0.75 load factor allows 12 entries before a
        // resize, so the nine entries here fit without one.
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

    /*--[instance]-------------------------------------------------------------*/
    /**
     * Constructor is not externally accessible.
     */
    protected PARAMETERS()
    {
        // NOTHING TO DO HERE
    }

    /*--[accessors]------------------------------------------------------------*/
    /**
     * Return map of child readers.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a new map holding the same entries, so callers cannot change the shared static
        // table through it.
        return new HashMap<String, IGenericReader>(s_children);
    }

    /*--[write_interface]--------------------------------------------------------*/
    /**
     * <b>write</b><br>
     * Returns the content written for the passed parent node.
     */
    public static Content write(INode parent,
            WriterOptions options,
            OperationStatus status)
    {
        // Stays null until a non-empty entry arrives, so a container with no parameters yields
        // null.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        // The list holds at most the parent, so there is at most one pass.
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }

            // Null or empty entries are skipped, so an empty PARAMETERS element is never added.
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        // PARAMETERS may appear at most once per container. If the collected content's length
        // exceeds one, a max-occurrence violation naming TAG and the parent is recorded and
        // nothing is returned.
        if ((content != null) && (content.length() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    /**
     * <b>get nodes from parent</b><br>
     * Returns the nodes which will be written from the passed parent node.
     */
    public static List<INode> getNodesFromParent(INode parent,
            WriterOptions options,
            OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        // The only candidate is the parent itself, so the parameter writers get the container node
        // directly.
        INode[] myChildren = new INode[] { parent };
        for (INode curChild : myChildren) {
            if (shallWrite(curChild, options, status)) {
                children.add(curChild);
            }
            // Checked after each candidate, so a failure in shallWrite stops the scan, and write
            // then discards the partial list.
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    /**
     * <b>shall write</b><br>
     * Returns true if this node shall be written.
     */
    public static boolean shallWrite(INode node,
            WriterOptions options,
            OperationStatus status)
    {
        // Every node is accepted, and options and status are not read.
        return true;
    }

    /**
     * <b>do write</b><br>
     * Returns the content for the passed node.
     */
    public static Content doWrite(INode node,
            WriterOptions options,
            OperationStatus status)
    {

        // A fixed -1 is used here, while the conditional writer takes its index from the node.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);

        // Each writer is passed the whole container node. The calls run in alphabetical order of
        // the tag names, the same order as the read table, and this fixes the order of parameter
        // kinds under PARAMETERS.
        content.add(ECUC_ADD_INFO_PARAM_DEF.write(node, options, status));
        // Stops at the first failing writer. Later kinds are not written, and the partly filled
        // element is dropped.
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_BOOLEAN_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_ENUMERATION_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_FLOAT_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_FUNCTION_NAME_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_INTEGER_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_LINKER_SYMBOL_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_MULTILINE_STRING_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_STRING_PARAM_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // If none of the nine writers produced anything, null tells write to skip the element
        // entirely.
        return content.isEmpty() ? null : content;
    }

    /*--[read_interface]--------------------------------------------------------*/
    /**
     * {@inheritDoc}
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode,
                                       AbstractReaderOptions options,
                                       OperationStatus status)
    {
        // A local-name lookup against the nine registered kinds, so any other name yields null.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object endElement(IXMLParser parser,
                             XMLNode xmlNode,
                             AbstractReaderOptions options,
                             OperationStatus status)
    {
        // Closing this element builds no object of its own.
        return null;
    }

}
