/*
 * Converts between AR-PACKAGE container nodes and AR-PACKAGE XML elements, for reading and
 * writing. On writing, getNodesFromParent flattens nested list nodes into the package containers
 * to emit. write then builds each package in its own Runnable and runs them through ThreadUtils,
 * either in parallel or in sequence. doWrite gives each package its sub-elements in a fixed order,
 * and the last of them calls AR_PACKAGES.write, so nested packages recurse back through this
 * class. On reading, startElement and startAttribute pick child readers by name, and endElement
 * creates a ContainerDataNode.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ar_package.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter{
	//namespace 450
	//can occur multiple
	
	public final static AR_PACKAGE INSTANCE = new AR_PACKAGE();
	public final static String TAG = "AR-PACKAGE";
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "AR-PACKAGE";
	protected AR_PACKAGE(){
	}
	
	/**
	 * Returns null on failure or when no package produced output; otherwise one entry per package,
	 * in the order getNodesFromParent found them.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status){
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		List<Runnable> runnables = new ArrayList<Runnable>();
		final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
		for(final INode node : nodes){
			// Each key is added first with a null value, which fixes the iteration order of the
			// LinkedHashMap. When a job later puts its result, the value is replaced but the
			// position is kept, so output follows node order, not the order in which jobs finish.
			result.put(node, null);
			final INode runnableNode = node;
			Runnable runnable = new Runnable(){
				public void run() {
					// Each job writes to its own status so that concurrent doWrite calls do not
					// touch the shared one. The job status is merged only when it is not
					// absolutely ok, so warnings are kept as well as errors.
					OperationStatus jobStatus = OperationStatus.getOkStatus();
					Content entry = doWrite(runnableNode, options, jobStatus);
					if(!jobStatus.isAbsolutelyOk()){
						// The shared status may be updated by several job threads at once.
						synchronized (status) {
							status.addSubStati(jobStatus);
						}
					}
					// LinkedHashMap is not thread-safe, so every put made by a job is
					// synchronized.
					synchronized (result) {
						result.put(runnableNode, entry);						
					}
				}
			};
			runnables.add(runnable);
		}
		
		// parallel writing can be switched off in the preferences
		boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
		ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
		
		// Merged job errors make status not ok, so one failed package aborts the whole write.
		if (!status.isOk()) return null;
		
		// The loop reads result only after runJobs has returned, so it expects every job to have
		// stored its entry by then.
		for(INode node : result.keySet()){
			Content entry = result.get(node);
			if(entry != null && !entry.isEmpty()){
				if(content == null){
					content = new Content(runParallel);
				}
				content.add(entry);
			}
		}
		return content;
		
		
	}
	/**
	 * Example: a parent holds a ListDataNode with two AR-PACKAGE containers and one container of
	 * another type; the list is searched recursively and only the two packages are returned.
	 * shouldBeWritten also filters list nodes, so a filtered list hides everything inside it.
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)){
			if(!status.isOk()) return children;
			if(!options.shouldBeWritten(child)) continue;
			if(child instanceof ListDataNode || child instanceof ListSchemaNode){
    			children.addAll(getNodesFromParent(child,options,status));
    			if(!status.isOk()) return children;
    		}else{
    			if(shallWrite(child, options, status)){
    				children.add(child);
    			}
	    		if(!status.isOk()) return children;
    		}
		}
		return children;
	}
	public static boolean shallWrite(INode node,
			WriterOptions options, OperationStatus status) {
		return (node instanceof ContainerDataNode && TYPE.equals(node.getNodeType()));
	}
	public static Content doWrite(INode node,
			WriterOptions options, OperationStatus status) {
		// The desired index comes from the node, so the element can keep its position.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content;

		content = new Content(TAG, desiredIndex);

		// The order of these calls sets the order of child elements in the output, so moving one
		// reorders the XML.
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(DESC.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(ELEMENTS.write(node, options, status));
		if (!status.isOk()) return null;

		// Nested packages recurse through AR_PACKAGES and back into AR_PACKAGE.write, so each
		// nesting level starts its own batch of jobs.
		content.add(AR_PACKAGES.write(node, options, status));
		if (!status.isOk()) return null;

		// UUID is the only attribute written.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) return null;
		
		return content.isEmpty() ? null : content;
	}
    /**
     * Example: one UUID value gives {"UUID": value}; none or null gives an empty map; two values
     * record a max-occurrence error and return an empty map.
     */
    public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status){
    	Map<String, String> attributes = new LinkedHashMap<String, String>();
    
    	 CommentedValues values = UUID.getValues(node, options, status);
    	 // Returns the map as it is so far; callers must check status.
    	 if(!status.isOk()) return attributes;
    	 if(values != null && values.size() > 0){
    		 if(values.size()> 1)
    		 {
    			  status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
    			  return attributes;
    		 }
    		 attributes.put("UUID", values.getValues()[0]);
    	 }
    	 return attributes;
    }
    
    
    /**
     * Attribute readers by name; S and T are accepted but ignored, and only UUID is read.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>( 4 );
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);    }
    /**
     * Names mapped to IGNORE_ELEMENT are accepted and discarded when reading, while names missing
     * from the map get a null reader.
     */
    private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>( 32 );
    static {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("ELEMENTS", ELEMENTS.INSTANCE);
        s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("REFERENCE-BASES", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT);
    }
	public IGenericReader startElement(XMLNode xmlNode, 
			AbstractReaderOptions options, 
		    OperationStatus status) 
    { 
            
        // Null for any child name that is not in s_children.
        return s_children.get(xmlNode.getLocalName());
	    
    }
    
    public IXSDAttributeReader startAttribute( String attrName, 
           XMLNode xmlNode, 
           AbstractReaderOptions options, 
           OperationStatus status ) 
	{
        // Null for any attribute other than S, T and UUID.
        return s_attributes.get( attrName );
    }


    public Object endElement( IXMLParser parser, 
            XMLNode schemaNode, 
            AbstractReaderOptions options, 
            OperationStatus status ) 
	{
		
		Object ret = null;
		
		String name = null;
        if( schemaNode.hasAttribute("NAME") ) {
        	name = schemaNode.getAttribute("NAME");
        }
        
        INode node;
        
		try {
			String type = schemaNode.getAttribute("TYPE");
			if(type == null)
				type = TYPE;
			// Builds a ContainerDataNode; when there is no TYPE attribute, the type defaults to
			// AR-PACKAGE. Factory failures are caught below and added to status.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if(node instanceof IValueNode)
			{
				String value = null;
				if(schemaNode.hasAttribute("VALUE"))
				{
					value = schemaNode.getAttribute("VALUE");
				}
				if(value != null)
				{
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) return null; 
				}
			}
		} catch (InvalidOperationException ex) {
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
