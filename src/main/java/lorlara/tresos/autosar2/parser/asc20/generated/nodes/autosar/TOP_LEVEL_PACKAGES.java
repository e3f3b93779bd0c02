package lorlara.tresos.autosar2.parser.asc20.generated.nodes.autosar;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.autosar.top_level_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the TOP-LEVEL-PACKAGES element, which maps to a ListDataNode whose
 * children are written as AR-PACKAGE elements. The shared INSTANCE is the one registered with
 * parent readers.
 */
public class TOP_LEVEL_PACKAGES implements IGenericReader
{
    public static final TOP_LEVEL_PACKAGES INSTANCE = new TOP_LEVEL_PACKAGES();

    /**
     * The xml element tag that indicates the start and the end of the node.
     */
    public static final String TAG = "TOP-LEVEL-PACKAGES";

    /**
     * The type of the node.
     */
    public static final Class< ? extends INode> CLASS = ListDataNode.class;

    /**
     * The type or <code>null</code> for the dynamic types.
     */
    public static final String TYPE = "TOP-LEVEL-PACKAGES";

    /**
     * Map of all direct children.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(2);

    /**
     * Only AR-PACKAGE is recognised below this element; any other child tag gets a null reader
     * from startElement.
     */
    static
    {

        s_children.put(AR_PACKAGE.TAG, AR_PACKAGE.INSTANCE);

    }

    /**
     * Instances of this class are only created internally!
     */
    protected TOP_LEVEL_PACKAGES()
    {

    }

    /*
     * WRITER SECTION
     */

    /**
     * Writes the corresponding element and recursively from a node.<br>
     * <code>null</code> to indicate that the node does not represent anything.
     * @param parent
     * @param options
     * @param status
     * @return content to be written to the new file or <code>null</code> if an error occurred or the element
     *         does not represent anything.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
    {
        Content content = null;
        Content entry = null;

        // An empty list is not an error; it yields a null result, meaning the element is omitted.
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }

        // Stops at the first failing node and discards everything already collected, so a partial
        // element is never returned.
        for (final INode node : nodes)
        {
            entry = doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }

            // Nodes whose write produced nothing are skipped rather than emitting an empty
            // TOP-LEVEL-PACKAGES tag.
            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                {
                    content = new Content();
                }

                content.add(entry);
            }
        }

        // At most one TOP-LEVEL-PACKAGES element may be written per parent. With two matching list
        // nodes that both produce output, length is 2, the violation is recorded against the
        // parent, and nothing is returned.
        if (content != null && content.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    /**
     * Retrieves all children of a given parent node using the given writer options.
     * @param parent not <code>null</code>
     * @param opts not <code>null</code>
     * @param status not <code>null</code>
     * @return all not <code>null</code> children but never <code>null</code>
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions opts, final OperationStatus status)
    {
        final List<INode> children = new ArrayList<>();
        // Whether all variants or only the current one are visited is decided by the writer
        // options; status may be set by this call, which the loop checks before the first node.
        final List<INode> nodes = Helper.getChildren(parent, opts.getAscWriterOptions().isWriteAllVariants(), status);

        for (final INode node : nodes)
        {
            // Status is checked both before and after shallWrite so that a failure from
            // getChildren or from a previous node ends the scan; the children gathered so far are
            // still returned.
            if (!status.isOk())
            {
                return children;
            }

            if (shallWrite(node, opts, status))
            {
                children.add(node);
            }

            if (!status.isOk())
            {
                return children;
            }
        }

        return children;

    }

    /**
     * Returns whether or not a given node equals the current node.
     * @param node not <code>null</code>
     * @param opts not <code>null</code>
     * @param status not <code>null</code>
     * @return <code>true</code> if a node aquals the current node
     */
    public static boolean shallWrite(final INode node, final WriterOptions opts, final OperationStatus status)
    {
        // Both the Java class and the node type string must match, so a ListDataNode of another
        // type is not written under this tag.
        return node instanceof ListDataNode && TYPE.equals(node.getNodeType());
    }

    /**
     * Writes a single node to a new file.<br>
     * @param node
     * @param opts
     * @param status
     * @return content to be written to the new file or <code>null</code> if an error occurred.
     */
    public static Content doWrite(final INode node, final WriterOptions opts, final OperationStatus status)
    {
        Content entry = null;

        // -1 is passed as the index for this element, unlike AR-PACKAGE which asks Helper for a
        // node-specific index.
        final int desiredIndex = -1;

        final Content content = new Content(TAG, desiredIndex);

        // The list node itself is handed to AR_PACKAGE as its parent, which then collects the
        // package containers beneath it.
        entry = AR_PACKAGE.write(node, opts, status);
        if (!status.isOk())
        {
            return null;
        }

        content.add(entry);

        // Returns null when no package produced output, so the caller can drop the element.
        return content.isEmpty() ? null : content;
    }

    /*
    * PARSER SECTION
    */

    /**
     * Returns the correct reader for the element.
     * @param xmlNode
     * @param options
     * @param status
     * @return the new reader or <code>null</code> if not found
     */
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status)
    {
        // Lookup is by local name, so a namespace prefix on the child tag does not affect which
        // reader is chosen.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Creates a new {@link INode} object form given information.<br>
     * The object is always valid if the return value is not null.
     * @param parser
     * @param xmlNode
     * @param options
     * @param status
     * @return the new object or <code>null</code> if an error occured
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status)
    {
        Object ret = null;

        String name = null;

        // NAME is optional; without it the node is created with a null name.
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }

        INode node;
        try
        {
            // A TYPE attribute overrides the static type; only when it is absent is
            // TOP-LEVEL-PACKAGES used.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // For a ListDataNode this branch is taken only if the created node implements
            // IValueNode; VALUE is then applied with the limit 1024 passed to setValue.
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");

                }
                if (value != null)
                {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch (final InvalidOperationException ex)
        {
            // Creation failures are reported through status instead of propagating, and null tells
            // the parser no node was built.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;
        return ret;
    }

    /**
     * Returns a copy of the map of all direct child readers.
     * @return <code>Map</code>
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned so callers cannot alter the shared static map used by every parse.
        return new HashMap<>(s_children);
    }

}
