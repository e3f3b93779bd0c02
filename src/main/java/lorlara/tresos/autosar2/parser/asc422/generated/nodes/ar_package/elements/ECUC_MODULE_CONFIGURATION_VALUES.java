/*
 * Reads and writes ECUC-MODULE-CONFIGURATION-VALUES elements, with parallel and cached writing.
 * Reading works as a lookup: startElement and startAttribute map tags and attributes to readers,
 * and endElement builds a ContainerDataNode that the MODULE_CONFIGURATION hook finishes. write
 * collects matching nodes with getNodesFromParent and wraps one doWrite call per node in a
 * Runnable. It runs them through ThreadUtils, in parallel unless preferences disable it, then
 * joins the results in node order. doWrite locks the node and stores finished Content in a static
 * ParserCache registered with ParserCacheManager, keyed by node and a revision value, so unchanged
 * nodes can reuse earlier output.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.ParserCache;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_configuration_values.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_configuration_values.ECUC_DEF_EDITION;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_configuration_values.MODULE_DESCRIPTION_REF;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_module_configuration_values.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_module_configuration_values.IMPLEMENTATION_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/**
 * Parser for the AS 4.2.2 Schema.
 */
public class ECUC_MODULE_CONFIGURATION_VALUES implements IGenericReader, IXSDAttributeContainer, IWriterCache, IParallelWriter {
    // singleton reference
    public static final ECUC_MODULE_CONFIGURATION_VALUES INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES();

    /**
     * Element name that doWrite gives every written Content.
     */
    public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES";
    /**
     * Node class and default type. endElement creates nodes with them, and shallWrite matches
     * nodes against them.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "MODULE-CONFIGURATION";
    
    /**
     * Shared across all threads and calls. It is registered in the static block below so that
     * ParserCacheManager manages it, and doWrite only uses it while the manager reports caching
     * enabled.
     */
    private static ParserCache s_writeCache = new ParserCache();
    
    static {
        ParserCacheManager.INSTANCE.registerCache(s_writeCache);
    }
    
    /**
     * Attribute readers. S and T are ignored, UUID is read, and other names give null from
     * startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Child tag readers used by startElement. Unlisted tags give null, and VARIATION-POINT has its
     * own handler rather than the ignore handler.
     */
    private static final Map<String, IGenericReader> s_children;
    
    static {
        s_children = new HashMap<String, IGenericReader>(32);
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
        s_children.put("CONTAINERS", CONTAINERS.INSTANCE);
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }
    
    /**
     * Constructor, protected, use access via instance.
     */
    protected ECUC_MODULE_CONFIGURATION_VALUES() {
        super();
    }
   
	/**
	 * Writes the given parent node.
     * @param parent the node whose data shall be written
     * @param options the writer options
     * @param status the status
     * @return the content
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null unless at least one node produced a non-empty entry.
		Content content = null;
       	
       	List<INode> nodes = getNodesFromParent(parent, options, status);             
        if (!status.isOk()){
            return null;
        }
        
        List<Runnable> runnables = new ArrayList<Runnable>();
        // Shared by all jobs. Each job writes only its own key, under a lock on the map.
        final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
        
        for(final INode node : nodes){
        	// Pre-seeding every key with null fixes the iteration order to node order. Later puts
        	// on an existing key keep its position, so job completion order never reorders the
        	// output.
        	result.put(node, null);
        	final INode runnableNode = node;
        	Runnable runnable = new Runnable() {
        		public void run() {
        	        // Each job gets its own status, so jobs don't touch the shared status
        	        // concurrently. Only a status that is not absolutely ok is merged into the
        	        // shared one, under a lock on it.
        	        OperationStatus jobStatus = OperationStatus.getOkStatus();
        	        Content entry = doWrite(runnableNode, options, jobStatus); 
        	        if (!jobStatus.isAbsolutelyOk()) {
        	            synchronized (status) {
                        	status.addSubStati(jobStatus);
        	            }
        	        }
        	        synchronized (result) {
        	        	// A job whose doWrite failed stores null here, and its errors were merged
        	        	// above.
        	        	result.put(runnableNode, entry);
        	        }
        		}        		
        	};
        	runnables.add(runnable);        	
		}
        
		// The same flag is later passed to the Content constructor for the combined result.
		boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
        ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
        // Merged job errors surface here, and the whole write returns null even if other nodes
        // succeeded.
        if (!status.isOk()){
            return null;
        }

        // Keys whose entry is null or empty are skipped, so failed or empty nodes leave no trace
        // in the output.
        for(INode node : result.keySet()){
        	Content entry = result.get(node);
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                	content = new Content(runParallel);
                }
                content.add(entry);
            }
		}

		return content;
	}
    
	/**
	 * Flattens list nodes: a parent holding a list with children a and b yields [a, b].
	 * shouldBeWritten is checked before the list test, so a rejected list hides all its contents.
	 * On failure it returns the partial list, and callers check status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
        List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()){
                return children;
            }
            if(!options.shouldBeWritten(child)){
            	continue;
            }            
            if (child instanceof ListDataNode || child instanceof ListSchemaNode){
            	children.addAll(getNodesFromParent(child, options, status));
            	if (!status.isOk()){
                    return children;
                }
            	continue;
            }
           	if(shallWrite(child, options, status))
           			children.add(child);
            if (!status.isOk()){
                return children;
            }       	
        }	
        return children;		
	}
			
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Unlike selection that goes through a hook, this matches directly: the node must be a
		// ContainerDataNode whose node type is MODULE-CONFIGURATION.
		return ((node instanceof ContainerDataNode) && TYPE.equals(node.getNodeType()));
	}	
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status){
		// Locking the node keeps two jobs from writing the same node at once, and makes the cache
		// lookup and store a single step per node.
		synchronized (node) {
			boolean useCache = ParserCacheManager.INSTANCE.isCacheEnabled();
			// The cache key multiplies the data model's revision by its hashCode. For example,
			// revision 7 and hash 3 give 21, and a later revision 8 gives 24, so the earlier entry
			// is not matched.
			long revision = node.getDataModel().getRevision() * node.getDataModel().hashCode();
			if (useCache) {
				Content cachedContent = s_writeCache.getContent(node, revision);
				// A cache hit is returned as stored, without the empty-to-null conversion at the
				// end of this method.
				if(cachedContent != null){
					return cachedContent;
				}
			}
	        int desiredIndex = Helper.getDesiredIndex(node);
	        Content content = new Content(TAG, desiredIndex);
	        // The order of the add calls fixes the order of child elements, from SHORT-NAME to
	        // CONTAINERS. Any non-ok status returns null before the cache is touched.
	        content.add(SHORT_NAME.write(node, options, status));
	        if (!status.isOk()){
	            return null;
	        }
	        content.add(LONG_NAME.write(node, options, status));
	        if (!status.isOk()){
	            return null;
	        }
	        content.add(DESC.write(node, options, status));
	        if (!status.isOk()){
	            return null;
	        }
	        content.add(CATEGORY.write(node, options, status));
	        if (!status.isOk()){
	            return null;
	        }
	        content.add(ADMIN_DATA.write(node, options, status));
	        if (!status.isOk()){
	            return null;
	        }
	        content.add(ANNOTATIONS.write(node, options, status));
	        if (!status.isOk()){
	            return null;
	        }
	        content.add(DEFINITION_REF.write(node, options, status));
	        if (!status.isOk()){
	            return null;
	        }
	        content.add(ECUC_DEF_EDITION.write(node, options, status));
	        if (!status.isOk()){
	            return null;
	        }
	        content.add(IMPLEMENTATION_CONFIG_VARIANT.write(node, options, status));
	        if (!status.isOk()){
	            return null;
	        }
	        content.add(MODULE_DESCRIPTION_REF.write(node, options, status));
	        if (!status.isOk()){
	            return null;
	        }
	        content.add(CONTAINERS.write(node, options, status));
	        if (!status.isOk()){
	            return null;
	        }
	        content.setAttributes(getXSDAttributes(node, null, options, status));
	        if (!status.isOk()){
	            return null;
	        }			
			// The cache is filled only after every part succeeded, so a failed write is never
			// cached. Content is stored before the empty check.
			if (useCache) {
				s_writeCache.putContent(node, revision, content);
			}
			return (content.isEmpty() ? null : content);
		}
    }
	
    /**
     * Collects the XSD attributes (UUID) of the given node.
     */
    public static Map<String,String> getXSDAttributes(INode node, String mmDescriptorValue, WriterOptions options, OperationStatus status) {
        // LinkedHashMap keeps attributes in insertion order for output.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        // UUID
        {
            CommentedValues values = UUID.getValues(node, options, status);
			if(!status.isOk()){
				return attributes;
			}
			
            // No values adds no UUID attribute. Exactly one value is stored. Two or more record a
            // max-occurrence violation and return without a UUID.
            if (values != null && values.size() > 0) {
                if (values.size() > 1) {
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                    return attributes;
                } else {
                    attributes.put("UUID", values.getValues()[0]);
                }
            }
        }
        return attributes;
    }
	    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Dispatches on the local name. Unknown tags return null.
        return s_children.get(xmlNode.getLocalName());
    }
    
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        
        // The node name comes from the NAME attribute when present, otherwise null.
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        
        INode node;
        try {
            // A TYPE attribute overrides the default MODULE-CONFIGURATION type.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            // A value is applied only for an IValueNode whose element carries VALUE. A failed
            // setValue aborts with null.
            if (node instanceof IValueNode) {
                // set value
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if(!status.isOk()){
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
        	// An InvalidOperationException from node creation or setValue is turned into a status
        	// entry, and no node is returned.
        	status.addStatus(ex.getStatus());
            return null;
        }
        
        ret = node;
        // The MODULE_CONFIGURATION hook's endElement decides the final result from the created
        // node.
        return MODULE_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
    }
    
    /**
     * Returns a copy, so callers cannot change the shared static table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
