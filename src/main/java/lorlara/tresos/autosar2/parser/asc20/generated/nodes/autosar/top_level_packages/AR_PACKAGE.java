package lorlara.tresos.autosar2.parser.asc20.generated.nodes.autosar.top_level_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.ar_package.SUB_PACKAGES;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.writer.IParallelWriter;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.job.ThreadUtils;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for AR-PACKAGE containers. Writing of sibling packages may run in parallel, so
 * doWrite and everything it calls must not share mutable state between nodes except through the
 * synchronized status and result map.
 */
@Customized
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter
{
    public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();

    /**
     * The xml element tag that indicates the start and the end of the node.
     */
    public static final String TAG = "AR-PACKAGE";

    /**
     * The type of the node.
     */
    public static final Class< ? extends INode> CLASS = ContainerDataNode.class;

    /**
     * The type or <code>null</code> for the dynamic types.
     */
    public static final String TYPE = "AR-PACKAGE";

    /**
     * Map of all attributes.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);

    /**
     * S and T are accepted but ignored when read; UUID is the only attribute turned into data and
     * the only one written back.
     */
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Map of all direct children.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(16);

    static
    {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("ELEMENTS", ELEMENTS.INSTANCE);
        s_children.put("SUB-PACKAGES", SUB_PACKAGES.INSTANCE);
        // ADMIN-DATA is consumed and discarded, so it is lost on a read and write round trip.
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);

    }

    /**
     * Instances of this class are only created internally!
     */
    protected AR_PACKAGE()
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

        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }

        // One runnable per package node; the LinkedHashMap is filled in the original node order
        // before any job runs, so output order follows the model order regardless of which thread
        // finishes first.
        final List<Runnable> runnables = new ArrayList<>();
        final LinkedHashMap<INode, Content> result = new LinkedHashMap<>();

        for (final INode node : nodes)
        {
            result.put(node, null);
            final INode runnableNode = node;
            final Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // Each job gets its own status so concurrent writes do not interleave on one
                    // object; only statuses that are not absolutely OK are merged back.
                    OperationStatus jobStatus = OperationStatus.getOkStatus();
                    final Content packageContent = doWrite(runnableNode, options, jobStatus);
                    if (!jobStatus.isAbsolutelyOk())
                    {
                        // The shared status is locked because several jobs may report at the same
                        // time.
                        synchronized (status)
                        {
                            status.addSubStati(jobStatus);
                        }
                    }
                    // Replacing a value for an existing key does not change LinkedHashMap order,
                    // so this put keeps the slot reserved earlier.
                    synchronized (result)
                    {
                        result.put(runnableNode, packageContent);
                    }
                }
            };
            runnables.add(runnable);
        }

        // The same flag controls both whether the jobs run concurrently and how the resulting
        // Content is constructed.
        final boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
        ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
        // Any error merged from a job, or raised by runJobs, discards the results of all packages.
        if (!status.isOk())
        {
            return null;
        }

        for (final INode node : result.keySet())
        {
            entry = result.get(node);

            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                {
                    content = new Content(runParallel);
                }

                content.add(entry);
            }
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
        // The recursion passes the same options and status down into nested lists.
        final List<INode> nodes = Helper.getChildren(parent, opts.getAscWriterOptions().isWriteAllVariants(), status);

        for (final INode node : nodes)
        {
            if (!status.isOk())
            {
                return children;
            }

            // Nodes excluded by the writer options are skipped before the type test, and so are
            // list nodes, together with everything beneath them.
            if (!opts.shouldBeWritten(node))
            {
                continue;
            }

            // List nodes are flattened: packages inside a ListDataNode or ListSchemaNode, at any
            // depth, become direct AR-PACKAGE entries of this parent.
            if (node instanceof ListDataNode || node instanceof ListSchemaNode)
            {
                children.addAll(getNodesFromParent(node, opts, status));
                if (!status.isOk())
                {
                    return children;
                }
            }
            else
            {
                if (shallWrite(node, opts, status))
                {
                    children.add(node);
                }

                if (!status.isOk())
                {
                    return children;
                }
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
        // Only a ContainerDataNode whose node type is exactly AR-PACKAGE is written; other
        // containers in the same list are ignored.
        return node instanceof ContainerDataNode && TYPE.equals(node.getNodeType());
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

        // Unlike TOP-LEVEL-PACKAGES, the position of this element is taken from the node.
        final int desiredIndex = Helper.getDesiredIndex(node);

        final Content content = new Content(TAG, desiredIndex);

        // Children are written in this fixed order, SHORT-NAME, CATEGORY, DESC, LONG-NAME,
        // ELEMENTS, SUB-PACKAGES, which sets their order in the output; reordering these blocks
        // changes the written document.
        entry = SHORT_NAME.write(node, opts, status);
        if (!status.isOk())
        {
            return null;
        }

        content.add(entry);

        entry = CATEGORY.write(node, opts, status);
        if (!status.isOk())
        {
            return null;
        }

        content.add(entry);

        entry = DESC.write(node, opts, status);
        if (!status.isOk())
        {
            return null;
        }

        content.add(entry);

        entry = LONG_NAME.write(node, opts, status);
        if (!status.isOk())
        {
            return null;
        }

        content.add(entry);

        entry = ELEMENTS.write(node, opts, status);
        if (!status.isOk())
        {
            return null;
        }

        content.add(entry);

        entry = SUB_PACKAGES.write(node, opts, status);
        if (!status.isOk())
        {
            return null;
        }

        content.add(entry);

        // Attributes are set after the child elements; the value argument is unused for this
        // element and passed as null.
        content.setAttributes(getXSDAttributes(node, null, opts, status));
        if (!status.isOk())
        {
            return null;
        }

        // A package with neither child content nor anything else in the Content is dropped as
        // null.
        return content.isEmpty() ? null : content;
    }

    /**
     * Builds the XML attributes for a package. Only UUID is produced, and at most once.
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options,
            final OperationStatus status)
    {
        final Map<String, String> attributes = new LinkedHashMap<>();

        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk())
        {
            return attributes;
        }

        if (values != null && values.size() > 0)
        {
            // More than one UUID value is a violation; it is recorded on the node and an empty map
            // is returned, so no UUID is written.
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }

        return attributes;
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
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Returns the associated attribute reader for the given {@link XMLNode} with the specified name.
     * @param name
     * @param xmlNode
     * @param options
     * @param status
     * @return the associated attribute reader or <code>null</code> if no reader was found
     */
    @Override
    public IXSDAttributeReader startAttribute(final String name, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status)
    {
        return s_attributes.get(name);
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

        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }

        INode node;
        try
        {
            // A TYPE attribute overrides the static AR-PACKAGE type for the created node.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // Only reached when the created container also implements IValueNode; VALUE is applied
            // with the limit 1024 passed to setValue.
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
        // A copy is returned so callers cannot change the static reader table shared by all
        // parses.
        return new HashMap<>(s_children);
    }

}
