/*
 * Maps the variants element of a multiline-string parameter definition between XML and the data
 * model, in both directions. Reading is a table lookup: startElement returns the reader registered
 * for a child's local name, and only the conditional element is registered. endElement builds
 * nothing. Writing runs write, then getNodesFromParent, then doWrite, and doWrite hands the node
 * to the conditional writer and wraps its output under TAG. All steps share one OperationStatus,
 * and once it is not ok each step returns null, or the list gathered so far, so no half-built
 * content goes up.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_multiline_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants.ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL;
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

public class ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS implements IGenericReader
{
    /*--[constants]-----------------------------------------------------------*/
    /**
     * tag of element ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS *
     */
    public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS";

    /*--[singleton]-----------------------------------------------------------*/
    /**
     * singleton instance
     */
    public static final ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS();

    /*--[members]--------------------------------------------------------------*/
    /**
     * Map for child readers
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

    static {
        // Keys are XML local names, matched exactly against XMLNode.getLocalName() in
        // startElement, so any element not listed here gets null.
        s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL",
                ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
    }

    /*--[instance]-------------------------------------------------------------*/
    /**
     * Constructor is not externally accessible.
     */
    protected ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS()
    {
        // NOTHING TO DO HERE
    }

    /*--[accessors]------------------------------------------------------------*/
    /**
     * Return map of child readers.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a new map holding the same entries, so a caller can add or remove entries
        // without changing the shared static table.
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
        // Stays null until a non-empty entry arrives, so a parent with nothing to write yields
        // null rather than an empty Content.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // A failure while selecting nodes ends the write before any content is built.
        if (!status.isOk()) {
            return null;
        }

        // The list holds at most the parent itself, so this loop runs zero or one time.
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }

            // Null or empty entries are skipped, which keeps an element with no children out of
            // the output.
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        // The element may appear at most once under its parent. If the collected content's length
        // exceeds one, a max-occurrence violation naming TAG and the parent goes into the status
        // and nothing is returned.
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
        // The only candidate is the parent node, so the variants element is written from the same
        // node its parent writer passed in, not from a child of it.
        INode[] myChildren = new INode[] { parent };
        for (INode curChild : myChildren) {
            if (shallWrite(curChild, options, status)) {
                children.add(curChild);
            }
            // Checked after each candidate, so an error raised in shallWrite stops the scan. The
            // nodes gathered so far are returned, and write's own status check then discards them.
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
        // Every node is accepted, and options and status are not consulted.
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

        // A fixed -1 is used here, while the conditional writer takes its index from the node
        // through Helper.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);

        // The conditional writer gets this same node, so both levels read one node. Its result is
        // added as returned, whether null or content.
        content.add(ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // Empty content becomes null, so write skips it instead of emitting a bare TAG element.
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
        // A plain HashMap lookup, so a child name that is not registered returns null.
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
