package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_instance_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.any_instance_ref.CONTEXT_ELEMENT_REF;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.any_instance_ref.TARGET_REF;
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
 * Method to convert an XML element to an instance reference value.
 * <p>
 * Reader method for creating VALUE-IREF nodes.
 */
public class VALUE_IREF implements IGenericReader, IXSDAttributeContainer
{
    /** Static instance */
    public static final VALUE_IREF INSTANCE = new VALUE_IREF();

    /**
     * Element name used both as the tag of the written content and, in the max-occurrence error,
     * as the same literal string; keep the two in step.
     */
    public static final String TAG = "VALUE-IREF";

    /** Supported attributes. */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

    /** Supported children readers. */
    private static final Map<String, IGenericReader> s_children;

    /**
     * Runs once at class load; both maps are only read afterwards, so the shared INSTANCE can
     * serve any number of parse runs.
     */
    static
    {
        // The S and T attributes are accepted and discarded, so reading them neither fails nor
        // stores anything.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        s_children = new HashMap<>(4);
        s_children.put("CONTEXT-ELEMENT-REF", CONTEXT_ELEMENT_REF.INSTANCE);
        s_children.put("TARGET-REF", TARGET_REF.INSTANCE);
        // A VARIATION-POINT child is read past and dropped; it is never written back out, since
        // doWrite only emits the two reference children.
        s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Hidden constructor. Use static instance.
     */
    protected VALUE_IREF()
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

        // The list always holds the parent itself, because shallWrite always returns true.
        List<INode> childNodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;

        for (INode child : childNodes)
        {
            Content subContent = VALUE_IREF.doWrite(child, options, status);
            // Any error from a child writer aborts the whole element, so partial output is never
            // returned.
            if (!status.isOk()) return null;
            // Empty results are skipped, so a node with no reference data yields null instead of
            // an empty VALUE-IREF.
            if (subContent != null && !subContent.isEmpty())
            {
                if (ret == null)
                {
                    ret = new Content();
                }
                ret.add(subContent);
            }
        }
        // The element may occur at most once; with the single-node list this can only trigger if
        // getNodesFromParent is changed to return more nodes.
        if (ret != null && ret.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE-IREF", 1, parent));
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
        // A one-element array keeps the loop shape shared with writers that collect several nodes;
        // here exactly one node is checked.
        for (INode node : new INode[] { parent })
        {
            if (shallWrite(node, options, status))
            {
                childNodes.add(node);
            }
            // On error the nodes collected so far are returned, but write discards them because it
            // checks the status first.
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
        // Index -1 is passed where the conditional writer passes Helper.getDesiredIndex, so this
        // element carries no position taken from the node.
        Content ret = new Content(VALUE_IREF.TAG, -1);

        // Order of the add calls fixes the child order in the output: CONTEXT-ELEMENT-REF before
        // TARGET-REF.
        ret.add(CONTEXT_ELEMENT_REF.write(node, options, status));
        if (!status.isOk()) return null;

        ret.add(TARGET_REF.write(node, options, status));
        if (!status.isOk()) return null;

        // Null when neither reference wrote anything, which write relies on to omit the element.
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
        // Unknown child names map to null, meaning no reader exists for that element.
        return VALUE_IREF.s_children.get(xmlNode.getLocalName());
    }

    /**
     * IXSDAttributeContainer interface method delegation.
     *
     * @param name the attribute's name
     * @param xmlNode the node containing the attribute
     * @param options read options
     * @param status status to provide any error messages
     * @return the <b>IXSDAttributeReader</b> to read the requested attribute or
     *         <code>null</code> if the attribute cannot be handled.
     */
    @Override
    public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
    {
        return VALUE_IREF.s_attributes.get(name);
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
        // Returns a copy, so callers cannot alter the shared static map.
        return new HashMap<String, IGenericReader>(VALUE_IREF.s_children);
    }
}
