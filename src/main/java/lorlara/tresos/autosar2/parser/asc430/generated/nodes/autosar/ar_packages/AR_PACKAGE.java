/*
 * Reads and writes AUTOSAR AR-PACKAGE elements in both directions. For reading, two static maps,
 * filled once in the static initializer and only read afterwards, turn child tag and attribute
 * names into reader singletons, and endElement builds a container data node from the element's
 * NAME, TYPE and VALUE attributes. For writing, write gathers the matching container nodes below a
 * parent, flattening list nodes on the way, and turns each into a Content with doWrite, possibly
 * in parallel. doWrite calls the child writers in a fixed element order and then adds the UUID
 * attribute. The results are joined in the order the nodes were collected.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.autosar.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Structure class for AR-PACKAGE
 */
@Customized
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter {
	  
	/**
	 * Shared reader instance; the constructor is protected, so other code uses this object rather
	 * than creating new ones.
	 */
	public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();
	
	/**
	 * the assigned tag of this reader
	 */
	public static final String TAG = "AR-PACKAGE";
	
	/**
	 * the corresponding data node class for this reader.
	 */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    
    /** the corresponding type for corresponding data node */
    public static final String TYPE = "AR-PACKAGE";
    
	/** <code>Map</code> containing all valid <code>XSDAttribute</code>s of this generated container element.	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	
	/** <code>Map</code> of all valid <code>XSD</code> elements of this generated container element */
	private static final Map<String, IGenericReader> s_children;
	
	static {
	
	
	    // S and T are accepted as attributes but go to the factory's ignore reader instead of a
	    // dedicated one, and getXSDAttributes never writes them.
	    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	
	    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	
	    // UUID is the only attribute with its own reader, matching getXSDAttributes, which emits
	    // nothing but UUID.
	    s_attributes.put("UUID", UUID.INSTANCE);
    	
    	// Keys are XML local names, looked up by startElement; the map is copied by
    	// getChildReaders rather than handed out.
    	s_children = new HashMap<String, IGenericReader>(32);
    	
    	s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    	
    	s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    	
    	s_children.put("DESC", DESC.INSTANCE);
    	
    	s_children.put("CATEGORY", CATEGORY.INSTANCE);
    	
    	s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    	
    	s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    	
    	s_children.put("ELEMENTS", ELEMENTS.INSTANCE);
    	
    	s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
    	
    	// This tag and the ones below go to the ignore reader, and doWrite has no writer for them,
    	// so they are read past but never written back.
    	s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    	
    	s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    	
    	s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
    	
    	s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
    	
    	s_children.put("REFERENCE-BASES", ASParserFactory.IGNORE_ELEMENT);
    	
    	s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT);
    }

	/** <code>protected</code> Constructor as singleton */
	protected AR_PACKAGE() {
	}
	
    /**
     * Returns null when the status fails or when no package yields non-empty content; otherwise
     * one Content holding every package entry, in collection order.
     */
    public static Content write(INode parent, final WriterOptions options, final OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status); 
        
        if (!status.isOk()) {
            return null;
        }
        
        List<Runnable> runnables = new ArrayList<Runnable>();
        // Pre-filling every key with null fixes the output order to the collection order, because
        // a later put on an existing key replaces the value without moving the key, so jobs may
        // finish in any order.
        final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
        
        for (INode node : nodes) {
            result.put(node, null);
            final INode runnableNode = node;
            Runnable runnable = new Runnable() {
                public void run() {
                    // Each job reports into its own status, and only a status that is not
                    // absolutely ok is merged into the shared one, under that object's lock, so
                    // concurrent jobs never write to it at the same time.
                    final OperationStatus jobStatus = OperationStatus.getOkStatus();
                    final Content entry =  doWrite(runnableNode, options, jobStatus);
                    
                    if (!jobStatus.isAbsolutelyOk()) {
                        synchronized (status) {
                            status.addSubStati(jobStatus);
                        }
                    }
                    
                    // LinkedHashMap is not thread-safe, so the result is stored under a lock on
                    // the map.
                    synchronized (result) {
                        result.put(runnableNode, entry);
                    }
                }
            };
            runnables.add(runnable);
        }
        
        // A preference can switch parallel running off; the same flag is passed on to the combined
        // Content constructor below.
        boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
        ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
        
        // A failed status after the jobs discards every collected entry, including those from jobs
        // that succeeded.
        if (!status.isOk()) {
            return null;
        }
        
        // Null entries (from a failed or empty package) and empty entries are skipped, and the
        // container is created lazily. For example, with three packages where the second is empty,
        // the result holds the first and third, in that order.
        for (INode node : result.keySet()) {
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
     * Recursively flattens the parent's children: list nodes are never kept themselves, only the
     * matching nodes beneath them. For example, a list holding two AR-PACKAGE containers and one
     * container of another type yields the two packages. Any failed status stops the walk and
     * returns the partial list.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, final OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            
            if (!status.isOk()) {
                return children;
            }
            
            // The options filter runs before the list check, so a filtered-out list node skips its
            // whole subtree.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {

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
            }
        }
        return children;
    }
    
    /**
     * True only for a ContainerDataNode whose node type equals TYPE; options and status are not
     * consulted.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        
        if (node instanceof ContainerDataNode) {
            String type = node.getNodeType();
            if (TYPE.equals(type)) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Child writers run in the fixed element order below; the first failed status returns null and
     * drops everything built so far.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = Helper.getDesiredIndex(node);
        
        Content content = new Content(TAG, desiredIndex);
        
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
        
        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        content.add(ELEMENTS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        content.add(AR_PACKAGES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        // Attributes are set after all child elements; a null value is passed because an
        // AR-PACKAGE carries no text value of its own.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        // An empty element becomes null, so write leaves it out.
        return content.isEmpty() ? null : content;
    }
    
    /**
     * Allows at most one UUID: no values gives an empty map, one value gives {"UUID": value}, and
     * two values add a max-occurrence status and return an empty map. A failed lookup also returns
     * the empty map.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, final OperationStatus status) {
    	Map<String, String> attributes = new LinkedHashMap<String, String>();
    
    	CommentedValues commentedValues = null;
    
    	commentedValues = UUID.getValues(node, options, status);
    	if (!status.isOk()) {
                return attributes;
        }
    	
    	if (commentedValues != null && commentedValues.size() > 0) {
    		if (commentedValues.size() > 1) {
	    		status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
	    		return attributes;
	    	}
	    	attributes.put("UUID", commentedValues.getValues()[0]);
    	}
    	
	    	return attributes;
    }
    
    
    /**
     * Unlisted tags give null.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    	return s_attributes.get(attrName);
    }

    /**
     * Builds the data node when the element closes. The name comes from NAME and may be null, and
     * a TYPE attribute overrides the default type. The VALUE branch applies only when the factory
     * returns an IValueNode, and it returns null if setting the value fails.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
 
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node = null;
        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // A failure from the factory or from setValue is recorded in the status, and no node
            // is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }
    
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot change the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
