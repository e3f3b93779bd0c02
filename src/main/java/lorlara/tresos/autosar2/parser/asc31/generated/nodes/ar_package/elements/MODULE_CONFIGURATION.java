/*
 * Reads and writes the MODULE-CONFIGURATION element of an AUTOSAR document, mapping it to and from
 * ContainerDataNode instances of that node type. For reading, the parser calls startElement and
 * startAttribute to look up child and attribute readers in two static tag maps, then calls
 * endElement to build the node and pass it to a customizing hook. For writing, write collects the
 * matching nodes under a parent, possibly from nested list nodes, and runs one doWrite job per
 * node. Each job builds the element's children in a fixed order, and the jobs may run in parallel.
 * Results are merged back in the original node order, and a shared, registered cache can return
 * earlier output for an unchanged data model.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.ParserCache;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.module_configuration.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.module_configuration.MODULE_DESCRIPTION_REF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.module_configuration.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.module_configuration.IMPLEMENTATION_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.writer.IParallelWriter;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriterCache;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.ParserCacheManager;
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

@Customized
public class MODULE_CONFIGURATION implements IGenericReader, IXSDAttributeContainer, IWriterCache, IParallelWriter
{
    /**
     * The parser works with this shared reader instance, while the static write methods need no
     * instance.
     */
    public  static final  MODULE_CONFIGURATION       INSTANCE                             = new MODULE_CONFIGURATION();
    public  static final  String                     TAG                                  = "MODULE-CONFIGURATION";
    /**
     * Class of the node that endElement asks the factory to create, and the class shallWrite
     * requires when writing.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE  = "MODULE-CONFIGURATION";

    
    /**
     * Shared by every call and every parallel job, so it is only read and filled inside doWrite
     * while that node is locked.
     */
    private static  ParserCache s_writeCache     = new ParserCache();

    static
    {
        // Registration runs once when the class loads, so ParserCacheManager can see this cache
        // and, through isCacheEnabled, decide whether doWrite uses it.
        ParserCacheManager.INSTANCE.registerCache(s_writeCache);
    }

    /**
     * singleton, use INSTANCE
     */
    protected MODULE_CONFIGURATION()
    {
    }

    /**
     * maps the names of attributes that MODULE-CONFIGURATION may carry to their readers
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    static
    {
        // S and T are accepted as attributes but map to IGNORE_ELEMENT, so their values are not
        // read into the node.
        s_attributes.put("S",     ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",     ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

    }

    /**
     * keywords for lookup that might be a field or a container of MODULE-CONFIGURATION
     * to readers. the scheme is mapping from TAG to reader class
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
    static
    {
        // Keys are XML local names; startElement returns null for any tag not listed here.
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-VARIANT", IMPLEMENTATION_CONFIG_VARIANT.INSTANCE);
        s_children.put("MODULE-DESCRIPTION-REF", MODULE_DESCRIPTION_REF.INSTANCE);
        s_children.put("CONTAINERS", CONTAINERS.INSTANCE);

    }

    /**
     * tries to write node MODULE-CONFIGURATION
     * @param     parent
     * @param     options
     * @param status
     * @return     a {@link Content}
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
    {
        Content content = null;
        // Failure while collecting nodes aborts before any job is created.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }
        List<Runnable> runnables = new ArrayList<Runnable>();
        // A LinkedHashMap keeps the output order equal to the collection order, whatever order the
        // jobs finish in.
        final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
        for (final INode node : nodes)
        {
            // Putting null first fixes each node's position before any job runs; the later put
            // from the job replaces the value on an existing key, which leaves the insertion order
            // unchanged.
            result.put(node, null);
            final INode runnableNode = node;
            Runnable r = new Runnable()
            {
                @Override
                public void run()
                {
                    // Each job gets its own status, so one job's problems do not stop the others
                    // from checking their own status.
                    OperationStatus jobStatus = OperationStatus.getOkStatus();
                    Content entry = doWrite(runnableNode, options, jobStatus);
                    // Only job statuses that fail isAbsolutelyOk are merged into the caller's
                    // status, under a lock because jobs may add them at the same time.
                    if (!jobStatus.isAbsolutelyOk())
                    {
                        synchronized (status)
                        {
                            status.addSubStati(jobStatus);
                        }
                    }
                    // The map is shared by all jobs, so writes to it are serialized.
                    synchronized (result)
                    {
                        result.put(runnableNode, entry);
                    }
                }

            };
            runnables.add(r);
        }
        // Jobs run in parallel unless preferences disable it; the same flag is passed to the
        // merged Content below.
        boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
        ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
        // If any job merged a failure, all output is dropped and null is returned, even for nodes
        // that were written without problems.
        if (!status.isOk())
        {
            return null;
        }
        // Walks the map in the order set before the jobs ran, so the merged Content follows node
        // order, not completion order.
        for (final INode node : result.keySet())
        {
            Content entry = result.get(node);
            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                {
                    // Created only when the first non-empty entry appears, so the method returns
                    // null when no node produced output.
                    content = new Content(runParallel);
                }
                content.add(entry);
            }

        }
        return content;
    }
    /**
     * @param     parent
     * @param     options
     * @param status
     * @return    a List<INode> if node has to be written in current mode and version
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        // The writer options decide whether children from all variants are included.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            // Checked before each child, because a failing recursive call or an earlier step
            // leaves the status not ok.
            if (!status.isOk())
            {
                return children;
            }
            // A rejected child is skipped together with its whole subtree, including any list
            // contents.
            if (!options.shouldBeWritten(child))
            {
                continue;
            }

            // List nodes are never written themselves; their descendants are searched recursively
            // and added flat, in traversal order.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                {
                    return children;
                }
            }
            else if (shallWrite(child, options, status))
            {
                children.add(child);
            }
            if (!status.isOk())
            {
                return children;
            }
        }
        return children;
    }

    /**
     * checks whether the node is a MODULE-CONFIGURATION container
     */
    public static boolean shallWrite(final INode  node, final WriterOptions options, final OperationStatus status)
    {
        // Both the class and the node type must match, so a ContainerDataNode of another type is
        // not written here; options and status are not used.
        return ((node instanceof ContainerDataNode && TYPE.equals(node.getNodeType())));
    }

    /**
     * tries to write node MODULE-CONFIGURATION
     * @param     node
     * @param     options
     * @param     status
     * @return     a {@link Content}
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
    {
        // Locking the node makes the cache lookup, the build and the cache store one step, so two
        // jobs given the same node do not build it at the same time.
        synchronized (node)
        {
            boolean useCache = ParserCacheManager.INSTANCE.isCacheEnabled();
            // The cache key multiplies the model revision by the model's hash code; for example,
            // revision 5 and hash 11 give 55, so a new revision normally produces a different key
            // for the same node.
            long revision = node.getDataModel().getRevision() * node.getDataModel().hashCode();
            if (useCache)
            {
                Content cachedContent = s_writeCache.getContent(node, revision);
                if (cachedContent != null)
                {
                    // A cache hit skips every child writer and the attribute lookup.
                    return cachedContent;
                }
            }
            int desiredIndex = Helper.getDesiredIndex(node);
            // The element is written at the index that Helper reports for this node.
            Content content = new Content(TAG, desiredIndex);

            // Child elements are added in this fixed order, the order in which they appear in the
            // written element; after any failure null is returned and nothing is cached.
            content.add(SHORT_NAME.write(node, options, status));
            if (!status.isOk())
            {
                return null;
            }
            content.add(LONG_NAME.write(node, options, status));
            if (!status.isOk())
            {
                return null;
            }
            content.add(DESC.write(node, options, status));
            if (!status.isOk())
            {
                return null;
            }
            content.add(CATEGORY.write(node, options, status));
            if (!status.isOk())
            {
                return null;
            }
            content.add(ADMIN_DATA.write(node, options, status));
            if (!status.isOk())
            {
                return null;
            }
            content.add(DEFINITION_REF.write(node, options, status));
            if (!status.isOk())
            {
                return null;
            }
            content.add(IMPLEMENTATION_CONFIG_VARIANT.write(node, options, status));
            if (!status.isOk())
            {
                return null;
            }
            content.add(MODULE_DESCRIPTION_REF.write(node, options, status));
            if (!status.isOk())
            {
                return null;
            }
            content.add(CONTAINERS.write(node, options, status));
            if (!status.isOk())
            {
                return null;
            }

            // Attributes are set only after all children have been written without error; null is
            // passed as the value because this element carries none.
            content.setAttributes(getXSDAttributes(node, null, options, status));
            if (!status.isOk())
            {
                return null;
            }
            // The content is cached before the empty check, so an empty result is stored as well.
            if (useCache)
            {
                s_writeCache.putContent(node, revision, content);
            }
            return content.isEmpty() ? null : content;
        }
    }
    
    /**
     * Builds the attribute map, which holds only UUID: it is empty when the node has no UUID
     * value, has one entry for one value, and for more than one value adds a maximum-occurrence
     * error and returns empty.
     */
    public static Map<String,String> getXSDAttributes(final INode node, final String value, WriterOptions options, OperationStatus status)
    {
        Map<String,String> attributes = new LinkedHashMap<String, String>();
        CommentedValues  values = UUID.getValues(node, options, status);
        if(!status.isOk())
        {
            // When the UUID lookup fails, an empty map is returned and the failure is left in the
            // status.
            return attributes;
        }
        if (values != null && values.size() > 0)
        {
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            // At this point exactly one value exists.
            attributes.put("UUID",    values.getValues()[0]);
        }       
        return attributes;
    }

    /**
     * called by the parser at the begin of a <TAG> or <TAG/>
     * @param   xmlNode     the current corresponding XMLNode
     * @param   options     some options for reading, e.g. ignore simplified mode
     * @param   status      information for error handling
     * @return  a {@link IGenericReader} or derived in case of success else a null
     */
     @Override
     public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
     {
        // Returns null for an unlisted child tag, which signals that no reader exists for it.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * called by the parser at begin of an attribute
     * @param   attrName    name of the attribute
     * @param   xmlNode     the current corresponding XMLNode
     * @param   options     some options for reading, e.g. ignore simplified mode
     * @param   status      information for error handling
     * @return  a {@link IXSDAttributeReader} or derived in case of success else a null
     */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
    {
        // Only S, T and UUID have readers; every other attribute name gives null.
        return s_attributes.get(attrName);
    }

    /**
     * called by the parser at the end of a </TAG> or <TAG/>
     * @param   xmlNode                     the current corresponding XMLNode
     * @param   options                 some options for reading, e.g. ignore simplified mode
     * @param   status                information for error handling
     * @return  the node created from the XMLNode data, as processed by the customizing hook
     */

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
    {
        Object ret = null;
        String name = null;  
        // NAME is optional; when it is missing, null is passed to the factory as the node name.
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try
        {
            final String type = xmlNode.getAttribute("TYPE");

            // A TYPE attribute on the XML node overrides the default type, which is the element
            // tag.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, (type == null) ? TYPE : type);
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                // A value is set only when the created node is a value node and a VALUE attribute
                // is present; a failed set returns null.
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
        catch (InvalidOperationException ex)
        {
            // A factory failure becomes an entry in the status, and null is returned instead of a
            // node.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;

        // The created node is handed to the customizing hook, and its result, not the raw node,
        // goes back to the parser.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /**
     * it is necessary to hand over all children readers from this reader
     * @return  a copy of the children map
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy, so callers cannot change the static map that startElement reads.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
