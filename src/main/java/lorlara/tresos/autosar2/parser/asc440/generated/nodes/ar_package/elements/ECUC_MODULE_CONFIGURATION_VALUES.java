/*
 * Converts ECUC-MODULE-CONFIGURATION-VALUES elements between AUTOSAR XML and the data model. On
 * writing, write gathers the nodes that are containers of type MODULE-CONFIGURATION and runs
 * doWrite for each as a job, either in parallel or one after another. It then joins the results in
 * the original node order. doWrite locks each node and can reuse output from a static cache that
 * is keyed by the node and a data-model revision stamp. On reading, the static maps supply the
 * child element and attribute readers, and endElement builds the container node and hands it to
 * the module-configuration customizing hook.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.ParserCache;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.MODULE_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_module_configuration_values.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_module_configuration_values.ECUC_DEF_EDITION;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_module_configuration_values.MODULE_DESCRIPTION_REF;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_module_configuration_values.POST_BUILD_VARIANT_USED;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_module_configuration_values.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_module_configuration_values.IMPLEMENTATION_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * <b>Generated class to read element ECUC-MODULE-CONFIGURATION-VALUES.</b>
 * <br/>
 * 
 * It has {@link lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID} attribute.
 */
@Customized
public class ECUC_MODULE_CONFIGURATION_VALUES
    implements IGenericReader, IXSDAttributeContainer, IWriterCache, IParallelWriter
{
    public static final ECUC_MODULE_CONFIGURATION_VALUES INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES();
    public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES";
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "MODULE-CONFIGURATION";

    protected ECUC_MODULE_CONFIGURATION_VALUES() {}

    /**
     * Shared by every call and thread for the life of the class; it is registered with the cache
     * manager when the class loads.
     */
    private static ParserCache s_writeCache = new ParserCache();
    
    static
    {
        ParserCacheManager.INSTANCE.registerCache(s_writeCache);
    }
    
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;

        List<INode> nodes = ECUC_MODULE_CONFIGURATION_VALUES.getNodesFromParent(parent, options, status);
        if(!status.isOk())
            return null;

        // prepare node specific runnables for parallel execution
        List<Runnable> runnables = new ArrayList<Runnable>();
        // Each node is put in first with a null value, in the order getNodesFromParent returned.
        // Re-putting an existing key in a LinkedHashMap keeps its position, so the output order
        // stays the same whichever job finishes first.
        final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
        for (final INode node : nodes)
        {
            result.put(node, null);            
            final INode runnableNode = node;
            
            Runnable runnable = new Runnable()
            {
                public void run()
                {
                    // create a local status to not disturb current executing one
                    // --> error handling!
                    OperationStatus jobStatus = OperationStatus.getOkStatus();
                    Content entry = doWrite(runnableNode, options, jobStatus);
                    
                    if (!jobStatus.isAbsolutelyOk())
                    {
                        // report warnings and errors back to the current thread status 
                        // this does not interrupt the parallel running writer jobs
                        synchronized (status)
                        {
                            // Locking on the caller's status keeps concurrent jobs from merging
                            // their sub-statuses at the same time.
                            status.addSubStati(jobStatus);
                        }
                    }
                    // The jobs may run concurrently and LinkedHashMap is not thread-safe, so every
                    // update goes through this lock.
                    synchronized (result)
                    {
                        result.put(runnableNode, entry);                    
                    }
                }
            };
            runnables.add(runnable);
        }
        
        // parallel writing threads all inherit their ancestors variant
        // context 
        boolean runParallel = (!EPCFileGenerator.isParallelRunningDisabledViaPreferences());        
        // Any error a job merged into the status makes it fail here, and then the whole write
        // returns null even though other nodes succeeded.
        ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
        if (!status.isOk())
            return null;
        
        // collect the results into content
        for (INode node : result.keySet())
        {
            Content entry = result.get(node);
            // A null entry means that node's doWrite failed or produced an empty element; both are
            // skipped.
            if (entry == null || entry.isEmpty())
                continue;
            if (content == null)
                content = new Content(runParallel);
            content.add(entry);
        }                 
        return content;
    }

    public static List<INode> getNodesFromParent(INode parent,
                                                 WriterOptions options,
                                                 OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        Iterator<INode> it = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).iterator();
        while(it.hasNext())
        {
           INode child = it.next();
           if(!status.isOk())
                return children;

           if(options.shouldBeWritten(child) == false)
               continue;

           if((child instanceof ListSchemaNode) || (child instanceof ListDataNode))
           {
               children.addAll(ECUC_MODULE_CONFIGURATION_VALUES.getNodesFromParent(child, options, status));
           }
           else if(ECUC_MODULE_CONFIGURATION_VALUES.shallWrite(child, options, status))
               children.add(child);
           if(!status.isOk())
           {
               return children;
           }

        }
        return children;
    }

    /**
     * Unlike the collection element, no customizing hook is consulted here; only the node class
     * and node type decide.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // a ECU-MODULE-CONFIGURATION-VALUES container has always a node type of 
        // "MODULE-CONFIGURATION"
        return (node instanceof ContainerDataNode) 
               && (TYPE.equals(node.getNodeType()));        
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {                                
        // Locking the node keeps two jobs from building or caching the same node at once, so the
        // cache lookup and the later store act as one step per node.
        synchronized (node)
        {
            boolean useCache = ParserCacheManager.INSTANCE.isCacheEnabled();
            // The stamp is the model revision multiplied by the model's hash code. For example,
            // revision 7 with hash code 3 gives 21; once the revision moves to 8 the stamp becomes
            // 24. The new stamp then differs from the one stored with the earlier content.
            long revision = node.getDataModel().getRevision() * node.getDataModel().hashCode();
            if (useCache)
            {                
                Content cachedContent = s_writeCache.getContent(node, revision);
                // A cache hit skips all child writers and returns the stored Content object
                // itself.
                if (cachedContent != null)
                    return cachedContent;
            }
            // The same child sequence as in the XML element order; any failing step returns null
            // while still holding the node lock.
            int desiredIndex = Helper.getDesiredIndex(node);
            
            Content content = new Content(TAG,desiredIndex);
            
            content.add(SHORT_NAME.write(node, options, status));
            if(!status.isOk())
                return null;
            content.add(LONG_NAME.write(node, options, status));
            if(!status.isOk())
                return null;
            content.add(DESC.write(node, options, status));
            if(!status.isOk())
                return null;
            content.add(CATEGORY.write(node, options, status));
            if(!status.isOk())
                return null;
            content.add(ADMIN_DATA.write(node, options, status));
            if(!status.isOk())
                return null;
            content.add(ANNOTATIONS.write(node, options, status));
            if(!status.isOk())
                return null;
            content.add(DEFINITION_REF.write(node, options, status));
            if(!status.isOk())
                return null;
            content.add(ECUC_DEF_EDITION.write(node, options, status));
            if(!status.isOk())
                return null;
            content.add(IMPLEMENTATION_CONFIG_VARIANT.write(node, options, status));
            if(!status.isOk())
                return null;
            content.add(MODULE_DESCRIPTION_REF.write(node, options, status));
            if(!status.isOk())
                return null;
            content.add(POST_BUILD_VARIANT_USED.write(node, options, status));
            if(!status.isOk())
                return null;            
            // CONTAINERS comes last among the children, after the references and variant settings.
            content.add(CONTAINERS.write(node, options, status));
            if(!status.isOk())
                return null;
            content.setAttributes(getXSDAttributes(node, null, options, status));
            if(!status.isOk())
                return null;
            
            // Only content built without failure reaches the cache, because every failing step has
            // already returned.
            if (useCache)
                s_writeCache.putContent(node, revision, content);                        
            return content.isEmpty() ? null : content;
        }
    }

    /**
     * Allows only one UUID. More than one adds a max-occurrence violation and returns an empty
     * map, so no UUID attribute is written.
     */
    public static Map<String,String> getXSDAttributes(
        INode node, String value, WriterOptions options, OperationStatus status)
    {
        Map<String,String> attributes = new LinkedHashMap<String,String>();

        CommentedValues values = UUID.getValues(node, options, status);
        if(!status.isOk())
            return attributes;
        if(values != null && values.size() > 0)
        {
            if(values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    /**
     * S and T are read and dropped, and only UUID gets a real reader.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes;
    static
    {
        final int cnt = 4;
        s_attributes = new HashMap<String, IXSDAttributeReader>(cnt);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Unknown child names give null from startElement. VARIATION-POINT is mapped to the reader for
     * unsupported variation, and the other extra names are skipped.
     */
    private final static Map<String, IGenericReader> s_children;
    static {
        final int cnt = 32;
        s_children = new HashMap<String, IGenericReader>(cnt);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("ECUC-DEF-EDITION", ECUC_DEF_EDITION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-VARIANT", IMPLEMENTATION_CONFIG_VARIANT.INSTANCE);
        s_children.put("MODULE-DESCRIPTION-REF", MODULE_DESCRIPTION_REF.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-USED", POST_BUILD_VARIANT_USED.INSTANCE);
        s_children.put("CONTAINERS", CONTAINERS.INSTANCE);

        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                       OperationStatus status)
    {
        // Matches on the local name only, so a namespace prefix does not change which reader is
        // chosen.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                              AbstractReaderOptions options,
                                              OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        String name = null;
        // Without a NAME attribute the node is created unnamed.
        if(xmlNode.hasAttribute("NAME"))
            name = xmlNode.getAttribute("NAME");

        INode node;
        try
        {
            // A TYPE given in the XML replaces the default MODULE-CONFIGURATION type.
            String type = xmlNode.getAttribute("TYPE");
            // we need a type at all time!
            if(type == null)
            {
                type = TYPE;
            }

            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // VALUE is applied only when the created node is a value node.
            if(node instanceof IValueNode)
            {
                String value = null;
                if(xmlNode.hasAttribute("VALUE"))
                    value = xmlNode.getAttribute("VALUE");
                if(value != null)
                {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if(!status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch(InvalidOperationException ex)
        {
            // The failure is recorded in the caller's status and null tells the parser that no
            // node was built.
            status.addStatus(ex.getStatus());
            return null;
        }
        // The module-configuration hook receives the node last, and its return value is what the
        // parser gets.
        ret = node;

        // support for customizing
        return MODULE_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /**
     * Gives callers a copy, so changes to it leave the shared static map as it was.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        return new HashMap<String,IGenericReader>(s_children);
    }
}
