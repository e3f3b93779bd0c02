package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_linker_symbol_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants.ECUC_LINKER_SYMBOL_DEF_CONDITIONAL;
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
 * Method to convert an XML element to a ECUC-LINKER-SYMBOL-DEF-VARIANTS.
 * <p>
 * Reader/writer method for creating 'ECUC-LINKER-SYMBOL-DEF-VARIANTS' node.
 */
public class ECUC_LINKER_SYMBOL_DEF_VARIANTS implements IGenericReader
{
    /** Static instance */
    public static final ECUC_LINKER_SYMBOL_DEF_VARIANTS INSTANCE =
            new ECUC_LINKER_SYMBOL_DEF_VARIANTS();

    /**
     * Tag of the written content and the literal in the max-occurrence error name the same
     * element.
     */
    public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-VARIANTS";

    /** Supported children readers. */
    private static final Map<String, IGenericReader> s_children;

    /**
     * Filled once at class load and only read afterwards, so the shared instance needs no per-call
     * setup.
     */
    static
    {
        s_children = new HashMap<>(2);
        // The only recognised child; any other element under the variants container maps to no
        // reader.
        s_children.put("ECUC-LINKER-SYMBOL-DEF-CONDITIONAL", ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.INSTANCE);
    }

    /**
     * Hidden constructor. Use static instance.
     */
    protected ECUC_LINKER_SYMBOL_DEF_VARIANTS()
    {
        // nothing to do
    }

    /**
     * Method for dispatching write requests.
     * <p>
     * A content container will only be returned if any non-empty child was found.
     *
     * @param parent the parent node containing the data
     * @param options the writer options
     * @param status the operation status container. The status is only set on errors.
     * @return the used content container or <code>null</code> if no data was found or an
     *         error occurred. Check the status to verify if any error occurred.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content ret = null;

        List<INode> childNodes = getNodesFromParent(parent, options, status);
        // The list always contains just the parent, since shallWrite always accepts.
        if (!status.isOk()) return null;

        for (INode child : childNodes)
        {
            Content subContent = ECUC_LINKER_SYMBOL_DEF_VARIANTS.doWrite(child, options, status);
            // An error from the conditional writer aborts the element and returns null.
            if (!status.isOk()) return null;
            // Empty results are dropped so an absent conditional leaves the whole variants element
            // out.
            if (subContent != null && !subContent.isEmpty())
            {
                if (ret == null)
                {
                    ret = new Content();
                }
                ret.add(subContent);
            }
        }
        // At most one variants element is allowed per parent; exceeding it records an error and
        // writes nothing.
        if (ret != null && ret.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ECUC-LINKER-SYMBOL-DEF-VARIANTS", 1, parent));
            return null;
        }

        return ret;
    }

    /**
     * This method will be used to retrieve the nodes from the parent to be written with this
     * writer. Atomic writer always returns a list with one element, while array writer may
     * return as many as desired.
     *
     * @param parent the parent to retrieve the nodes from
     * @param options the writer options
     * @param status the operation status container
     * @return the list of nodes to write by this writer.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> childNodes = new ArrayList<>();
        // Single-element array: only the parent node is ever considered here.
        for (INode node : new INode[] { parent })
        {
            if (shallWrite(node, options, status))
            {
                childNodes.add(node);
            }
            if (!status.isOk()) return childNodes;
        }
        return childNodes;
    }

    /**
     * Returns <code>true</code> if this IXMLWriter writes the given INode.
     *
     * @param node the node to be checked
     * @param options the current writer options
     * @param status the operation status container
     * @return <code>true</code> if this writer writes the given node.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        return true;
    }

    /**
     * Writes the given node.
     *
     * @param node the node to be written
     * @param options the current writer options
     * @param status the operation status container
     * @return a Content container for the generated node elements. <code>null</code> is
     *         allowed in case a node should not be written.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Position -1 is passed rather than an index derived from the node.
        Content ret = new Content(ECUC_LINKER_SYMBOL_DEF_VARIANTS.TAG, -1);

        // The conditional writer is handed the same node, so both elements read their data from
        // one parent.
        ret.add(ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.write(node, options, status));
        if (!status.isOk()) return null;

        // Null signals that nothing was written, letting write skip the element.
        return ret.isEmpty() ? null : ret;
    }

    /**
     * ISAXReader interface method delegation.
     *
     * @param xmlNode the current xml node
     * @param options options used to control the reader
     * @param status a status container used to return any reader errors
     * @return a referenced to a valid reader for the given node or
     *         <code>null</code> if no such reader exist.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status)
    {
        return ECUC_LINKER_SYMBOL_DEF_VARIANTS.s_children.get(xmlNode.getLocalName());
    }

    /**
     * ISAXReader interface method delegation.
     *
     * @param parser the parser containing the state of the parsing
     * @param xmlNode the current xml node
     * @param options options used to control the reader
     * @param status a status container used to return any reader errors
     * @return <code>null</code>
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return null;
    }

    /**
     * Invoked to get the known READER/WRITER for this element.
     * @return mapping from xml elements to IGenericReader instances
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned so the static child map stays unchanged by callers.
        return new HashMap<String, IGenericReader>(ECUC_LINKER_SYMBOL_DEF_VARIANTS.s_children);
    }
}
