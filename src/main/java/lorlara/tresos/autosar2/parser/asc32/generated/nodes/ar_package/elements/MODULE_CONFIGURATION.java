/*
 * Converts between the XML element MODULE-CONFIGURATION and container data nodes whose node type
 * is MODULE-CONFIGURATION, in both directions. For writing, write gathers matching nodes through
 * getNodesFromParent and shallWrite, creates one job per node that calls doWrite, runs the jobs,
 * and joins their non-empty results in node order. doWrite emits the child elements in a fixed
 * sequence and then the UUID attribute, keeping each result in the static s_writeCache keyed by
 * node and a revision value. For reading, startElement and startAttribute look up child and
 * attribute readers by name, and endElement builds the node and passes it to a customizing hook. A
 * single OperationStatus runs through every call, and each step returns early once it is no longer
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.ParserCache;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.module_configuration.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.module_configuration.MODULE_DESCRIPTION_REF;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.module_configuration.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.module_configuration.IMPLEMENTATION_CONFIG_VARIANT;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * MODULE-CONFIGURATION
 */
@Customized
public class MODULE_CONFIGURATION implements
         IGenericReader,
         IXSDAttributeContainer,
         IWriterCache,
         IParallelWriter {

    /**
     * Shared instance. The constructor is protected, so other code reaches this reader through
     * INSTANCE, for example as the value of a parent's child-reader map.
     */
    public static final MODULE_CONFIGURATION INSTANCE = new MODULE_CONFIGURATION();

    /**
     * TAG names the element that doWrite emits, CLASS is the node class that endElement asks the
     * factory for, and TYPE is the node type used when the XML element has no TYPE attribute.
     */
    public static final String TAG = "MODULE-CONFIGURATION";
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "MODULE-CONFIGURATION";

    /**
     * One cache for the whole class, shared by every call and every writer thread; doWrite is the
     * only method that reads or fills it.
     */
    private static ParserCache s_writeCache = new ParserCache();
    static {
        // Registered once at class load, so the cache manager knows of this cache. doWrite also
        // asks the same manager whether caching is enabled.
        ParserCacheManager.INSTANCE.registerCache(s_writeCache);
    }

    /**
     * Both maps are filled once in the static block below and never changed afterwards. A lookup
     * of a name that is not listed returns null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    private static final Map<String, IGenericReader> s_children;

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);

        // S and T map to the factory's IGNORE_ELEMENT reader instead of being left out, so
        // startAttribute returns a reader for them rather than null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        s_children = new HashMap<String, IGenericReader>(16);

        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-VARIANT",
                       IMPLEMENTATION_CONFIG_VARIANT.INSTANCE);
        s_children.put("MODULE-DESCRIPTION-REF",
                       MODULE_DESCRIPTION_REF.INSTANCE);
        s_children.put("CONTAINERS", CONTAINERS.INSTANCE);
        // INTRODUCTION is accepted in the same way through IGNORE_ELEMENT, so it has no entry in
        // doWrite's output sequence.
        s_children.put("INTRODUCTION",
                       ASParserFactory.IGNORE_ELEMENT);
    }//static {}

    protected MODULE_CONFIGURATION() {
        //empty
    }//constructor

    /**
     * Returns null when status fails at any point or when no node yields non-empty content.
     * Otherwise it returns one Content that holds each node's element in the order
     * getNodesFromParent produced.
     */
    public static Content write(final INode parent,
                                final WriterOptions options,
                                final OperationStatus status) {
        Content content = null;

        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        final List<Runnable> runnables = new ArrayList<Runnable>();
        final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();

        // Pre-fill the result map so the output keeps the node order
        for (final INode node : nodes) {
            result.put(node, null);
            final INode runnableNode = node;
            // Each job writes exactly one node. Jobs never touch the caller's status directly:
            // they record into their own jobStatus and merge it under a lock only when it is not
            // absolutely ok.
            Runnable runnable = new Runnable() {
                public void run() {
                    OperationStatus jobStatus = OperationStatus.getOkStatus();
                    Content entry = doWrite(runnableNode, options, jobStatus);

                    if (!jobStatus.isAbsolutelyOk()) {
                        synchronized (status) {
                            status.addSubStati(jobStatus);
                        }
                    }//if(!jobStatus.isAbsolutelyOk())

                    // The lock is needed because jobs may finish on different threads. Putting a
                    // key that is already in a LinkedHashMap keeps its original position, so the
                    // order set at 116 holds whatever order the jobs complete in.
                    synchronized (result) {
                        result.put(runnableNode, entry);
                    }
                }//run()
            };
            runnables.add(runnable);
        }//for(final INode node : nodes)

        // The same flag controls whether runJobs may run the jobs in parallel, and it is also
        // passed to the Content constructed below.
        final boolean runParallel =
                !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
        ThreadUtils.runJobs(runnables,
                            runParallel,
                            ThreadUtils.getCurrentVariant(),
                            status);

        // Any failure from a job, merged at 125, or from runJobs itself discards the whole output,
        // even for nodes that were written without error.
        if (!status.isOk()) {
            return null;
        }//if(!status.isOk())

        // A null entry comes from a failed or empty doWrite and is skipped. The container is
        // created lazily, so when every entry is null or empty the method returns null.
        for (final INode node : result.keySet()) {
            final Content entry = result.get(node);
            if (entry != null) {
                if (!entry.isEmpty()) {
                    if (null == content) {
                        content = new Content(runParallel);
                    }
                    content.add(entry);
                }//if(!entry.isEmpty())
            }//if(entry != null)
        }//for(final INode node : result.keySet())

        return content;
    }//write() /* */

    /**
     * Flattens the subtree depth first. For example, a parent that holds a ListDataNode with two
     * MODULE-CONFIGURATION containers, plus one container of another type, yields just those two
     * containers. If status fails partway, the list gathered so far is returned.
     */
    public static List<INode> getNodesFromParent(final INode parent,
                                                 final WriterOptions options,
                                                 final OperationStatus status) {
        final List<INode> children = new ArrayList<INode>();

        final Iterator<INode> iterator =
                Helper.getChildren(parent,
                                   options.getAscWriterOptions().isWriteAllVariants(),
                                   status).iterator();
        INode child;
        while (iterator.hasNext()) {
            child = iterator.next();
            if (!status.isOk()) {
                return children;
            }
            
            // The options filter runs before the list check, so a list node that is filtered out
            // also drops all of its descendants.
            if (!options.shouldBeWritten(child)) {
                continue;
            }

            if ((child instanceof ListDataNode)
                 || (child instanceof ListSchemaNode)) {
                // List nodes are only descended into and are never added themselves. A failure
                // inside the recursion stops the outer loop as well.
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
                if (shallWrite(child, options, status)) {
                    children.add(child);
                }
                if (!status.isOk()) {
                    return children;
                }
            }//else ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
        }//while(iterator.hasNext())

        return children;
    }//getNodesFromParent()

    /**
     * Ignores options and status. It is true only for a ContainerDataNode whose node type string
     * is exactly MODULE-CONFIGURATION.
     */
    public static boolean shallWrite(final INode node,
                                     final WriterOptions options,
                                     final OperationStatus status) {
        return (node instanceof ContainerDataNode)
                && ("MODULE-CONFIGURATION".equals(node.getNodeType()));
    }

    public static Content doWrite(final INode node,
                                  final WriterOptions options,
                                  final OperationStatus status) {
        // Serialize writing of the same node across parallel writer threads.
        synchronized (node) {
            // If the cache is disabled we will still write
            // a node we have already written but in this case the cache 
            // will not be asked.
            boolean useCache = ParserCacheManager.INSTANCE.isCacheEnabled();

            /**
             * Create an revision number based on the
             * node data model revision and the node
             * data model hash code.
             */
            final long revision =
                    node.getDataModel().getRevision()
                            * node.getDataModel().hashCode();
    
            // On a cache hit the stored Content is returned before any child writer runs, so
            // status is not touched and the attributes are not recomputed.
            if (useCache) {
                final Content cachedContent =
                    s_writeCache.getContent(node,
                            revision);
                
                if (cachedContent != null) {
                    return cachedContent;
                }//if
            }//if (useCache
    
            // The index from Helper is passed to Content together with the tag. This method does
            // not interpret the index.
            final int desiredIndex = Helper.getDesiredIndex(node);
    
            final Content content =
                    new Content(MODULE_CONFIGURATION.TAG, desiredIndex);
    
            // The children are appended in this fixed sequence, and it sets their order inside the
            // element. The first failing child returns null, so nothing is stored in the cache for
            // that node.
            content.add(SHORT_NAME.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
    
            content.add(LONG_NAME.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
    
            content.add(DESC.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
    
            content.add(CATEGORY.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
    
            content.add(ADMIN_DATA.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
    
            content.add(DEFINITION_REF.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
            
            content.add(IMPLEMENTATION_CONFIG_VARIANT.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
            
            content.add(MODULE_DESCRIPTION_REF.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
    
            content.add(CONTAINERS.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }
    
            // Attributes are set after all the children. The null argument fills getXSDAttributes'
            // value parameter, which that method does not read.
            content.setAttributes(getXSDAttributes(node,
                                                   null,
                                                   options,
                                                   status));
            if (!status.isOk()) {
                return null;
            }

            if (useCache) {
                // Stored under the same node and revision used in the lookup at 229, so a later
                // call made while the data model's revision and hash code are unchanged returns
                // this object.
                s_writeCache.putContent(node, revision, content);
            }
            
            return (content.isEmpty() ? null : content);
        }//synchronized (node)
    }//doWrite() /* */

    /**
     * Builds the attribute map, which holds at most one UUID. A null or empty value set gives an
     * empty map. Two or more values add a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with a maximum
     * of 1 and also return the empty map.
     */
    public static Map<String, String> getXSDAttributes(final INode node,
                                                       final String value,
                                                       final WriterOptions options,
                                                       final OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap <String, String>();

        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }

        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", /* name */
                                                                                        1, /* maxOcc */
                                                                                        node /* node */));
                return attributes;
            }//if (values.size()>1)

            // A size of 1 was checked above, so index 0 is the only value.
            attributes.put("UUID", values.getValues()[0]);
        }//if ((values != null) && (values.size() > 0))

        return attributes;
    }//getXSDAttributes() /* */

    // IGenericReader
    public IGenericReader startElement(final XMLNode xmlNode,
                                       final AbstractReaderOptions options,
                                       final OperationStatus status) {
        // Dispatches purely on the local name, so an unlisted child yields null. options and
        // status are not used here.
        return s_children.get(xmlNode.getLocalName());
    }//startElement()

    public IXSDAttributeReader startAttribute(final String attrName,
                                              final XMLNode xmlNode,
                                              final AbstractReaderOptions options,
                                              final OperationStatus status) {
        return s_attributes.get(attrName);
    }//startAttribute()

    /**
     * Builds the data node once the element is closed. NAME may be absent and stays null, and TYPE
     * falls back to MODULE-CONFIGURATION. If the factory throws InvalidOperationException, its
     * status is copied into status and null is returned.
     */
    public Object endElement(final IXMLParser parser,
                             final XMLNode xmlNode,
                             final AbstractReaderOptions options,
                             final OperationStatus status) {

        Object ret = null;
        String name = null;
        String value = null;
        String type = null;

        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        try {
            type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = MODULE_CONFIGURATION.TYPE;
            }

            INode node =
                    ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // Only a node that implements IValueNode takes a VALUE attribute. A missing VALUE
            // leaves the node without a value rather than failing.
            if (node instanceof IValueNode) {
                value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value,
                                                 1024,
                                                 status);
                    if (!status.isOk()) {
                        return null;
                    }
                }//if (value!= null)
            }//if(node instanceof IValueNode)
            ret = node;
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }//catch(InvalidOperationException ex)
        
        // The final return value is whatever the customizing hook makes of the new node. This line
        // is reached only when node creation and value setting succeeded.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_CONFIGURATION.INSTANCE.endElement(ret,
                xmlNode, options, status);
    }//endElement()
    // IGenericReader END

    public Map<String, IGenericReader> getChildReaders() {
      // Returns a fresh copy, so changes made by a caller never reach the shared static map.
      final HashMap<String, IGenericReader> t =
            new HashMap<String, IGenericReader>(s_children);
      return t;
    }
}//MODULE_CONFIGURATION
