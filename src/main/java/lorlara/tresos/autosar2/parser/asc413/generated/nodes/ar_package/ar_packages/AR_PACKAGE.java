/*
 * Reads and writes AR-PACKAGE XML elements, mapped to ContainerDataNode nodes whose type is
 * "AR-PACKAGE". When reading, startElement and startAttribute pick child and attribute readers
 * from two static tables, and endElement builds the data node from the element's NAME and TYPE
 * attributes. When writing, write collects the matching nodes through getNodesFromParent and runs
 * doWrite for each one as a separate job. The jobs run in parallel unless preferences turn that
 * off, and write then joins the non-empty results in the order the nodes were collected. doWrite
 * emits the child elements in a fixed order and then the UUID attribute, and it returns null as
 * soon as the status stops being ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ar_package.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class AR_PACKAGE implements IGenericReader,IXSDAttributeContainer,IParallelWriter {

	/**
	 * Shared singleton used as the reader object; the constructor is protected, so other code uses
	 * this instance.
	 */
	public static final AR_PACKAGE INSTANCE =  new AR_PACKAGE();
	
	protected AR_PACKAGE() {}
	
	public static final String TAG = "AR-PACKAGE";
	
	public static final Class <? extends INode> CLASS = ContainerDataNode.class;
	
	public static final String TYPE = "AR-PACKAGE";
	
	/**
	 * Attribute readers keyed by XML attribute name: S and T go to the ignore reader, and UUID
	 * goes to its own reader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes =
		new HashMap<String, IXSDAttributeReader>(4);
	
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	
	private static final Map<String, IGenericReader> s_children;
	
	static {
		// Child element readers keyed by local element name; a name that is not in this table
		// makes startElement return null.
		s_children = new HashMap<String, IGenericReader>(16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("ELEMENTS", ELEMENTS.INSTANCE);
		s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
        
        // These four elements are routed to ASParserFactory.IGNORE_ELEMENT rather than to a
        // dedicated reader.
        s_children.put("INTRODUCTION",      ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SHORT-NAME-PATTERN",ASParserFactory.IGNORE_ELEMENT);
        s_children.put("REFERENCE-BASES",   ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT",   ASParserFactory.IGNORE_ELEMENT); 
	}
	
	public static Content write(INode parent,WriterOptions options,OperationStatus status){
		Content content = null;				
		
		List<INode> nodes = getNodesFromParent(parent,options,status);
		if (!status.isOk())
			return null;
		
		// each package is written by its own job; the map keeps the original order
		List<Runnable> runnables = new ArrayList<Runnable>();
		// A null placeholder is put for each node before any job runs, so each node's position is
		// fixed in collection order; a job's later put only replaces the value and does not move
		// it.
		final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
		for (final INode node:nodes) {
			result.put(node, null);
			Runnable runnable = new Runnable() {
				final INode runnableNode = node;
				@Override
				public void run() {
					// Each job reports into its own status so parallel jobs never write to the
					// shared status at once; only a status that is not absolutely ok is merged,
					// under a lock on the shared status.
					OperationStatus jobStatus = OperationStatus.getOkStatus();
					Content entry = doWrite(runnableNode, options, jobStatus);
					if (!jobStatus.isAbsolutelyOk()) {
						synchronized (status) {
							status.addSubStati(jobStatus);
						}
					}
					// The LinkedHashMap is not synchronized, so jobs that finish concurrently must
					// lock it before storing their entry.
					synchronized (result) {
						result.put(runnableNode, entry);
					}
				}
				
			};
			runnables.add(runnable);
		}
		boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
		ThreadUtils.runJobs(runnables, runParallel,
				ThreadUtils.getCurrentVariant(), status);
		// If the shared status is no longer ok after the jobs, write returns null and discards all
		// entries already produced.
		if (!status.isOk())
			return null;
		
		// A null entry (failed or empty package) or an empty entry is skipped, and content is
		// created only for the first real entry, so write returns null when no package produced
		// output.
		for (INode node: result.keySet()) {
			Content entry = result.get(node);
			if (entry != null) {
				if(!entry.isEmpty()){
					if(content==null){
						content = new Content(runParallel);
					}
					content.add(entry);
				}
			}
		}
		return content;
	}
	
	
	/**
	 * Collects the nodes to write, descending into list nodes.
	 * @param parent
	 * @param options
	 * @param status
	 * @return                   List of nodes to write
	 */
	public static List<INode> getNodesFromParent(INode parent,WriterOptions options,OperationStatus status){
		// List and list-schema nodes are not written themselves: the method recurses into them and
		// flattens their packages into this list. For example, a direct package plus a list
		// holding two packages gives three nodes, in traversal order. On a failing status it
		// returns the partial list, and the caller must check the status.
		List<INode> children = new ArrayList<INode>();
		for(INode child:Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)){
			if(!status.isOk()){ return children; }
			if(!options.shouldBeWritten(child)){ continue; }
			if((child instanceof ListDataNode)||(child instanceof ListSchemaNode)){
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk()){ return children; }
			} else{
				if(shallWrite(child,options,status)){
					children.add(child);
				}
				if(!status.isOk()){ return children; }
			}
		}
		return children;
	}
	
	
	public static boolean shallWrite(INode node,WriterOptions options,OperationStatus status){
		// A node qualifies only if it is a ContainerDataNode and its node type equals "AR-PACKAGE"
		// exactly.
		return ((node instanceof ContainerDataNode)&&(TYPE.equals(node.getNodeType())));
	}
	
	
	/**
	 * Writes {@link AR_PACKAGE}.
	 * 
	 * @param node    the node to write
	 * @param status  the operation status
	 * @return the resulting content
	 */
	public static Content doWrite(INode node,WriterOptions options,OperationStatus status){
		int desiredIndex = Helper.getDesiredIndex(node);
		
		Content content = new Content(AR_PACKAGE.TAG, desiredIndex);
		
		// Each child writer gets the same node, and the order of these calls fixes the element
		// order inside AR-PACKAGE; the first writer that leaves the status not ok aborts the whole
		// package with null.
		content.add(SHORT_NAME.write(node,options,status));
		if (!status.isOk())
			return null;
		content.add(LONG_NAME.write(node,options,status));
		if (!status.isOk())
			return null;
		content.add(DESC.write(node,options,status));
		if (!status.isOk())
			return null;
		content.add(CATEGORY.write(node,options,status));
		if (!status.isOk())
			return null;
		content.add(ADMIN_DATA.write(node,options,status));
		if (!status.isOk())
			return null;
		content.add(ANNOTATIONS.write(node,options,status));
		if (!status.isOk())
			return null;
		content.add(ELEMENTS.write(node,options,status));
		if (!status.isOk())
			return null;
		content.add(AR_PACKAGES.write(node,options,status));
		if (!status.isOk())
			return null;
		
		// Attributes are attached after the children, and currently they hold at most the UUID.
		content.setAttributes(getXSDAttributes(node,null,options,status));
		if (!status.isOk())
			return null;
		
		// An empty package gives null, which write then leaves out.
		return content.isEmpty()?null:content;
	}
	/**
	 * Writes all possible XSD attributes of this node.
	 *     
     * @param node  the data node 
     * @return the attributes of the node
	 */  
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// With no UUID values, or null, the map stays empty. With one value it holds that UUID.
		// With two or more, a max-occurrence violation is recorded and the map is returned without
		// the UUID.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node,options,status);
		if (!status.isOk())
			return attributes;
		if (values != null && values.size()>0 ){
			if(values.size()>1){
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}
	
	public IGenericReader startElement(XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status){
		return s_children.get(xmlNode.getLocalName());
	}
	
	public IXSDAttributeReader startAttribute(String attrName,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status){
		return s_attributes.get(attrName);
	}
	
	public Object endElement(IXMLParser parser,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status){
		Object ret = null;
		
		String name = null;
		// NAME is optional and stays null when absent; a missing TYPE falls back to "AR-PACKAGE"
		// before the node is created as a ContainerDataNode.
		if(xmlNode.hasAttribute("NAME")){
			name = xmlNode.getAttribute("NAME");
		}
		INode node = null;
		try{
			String type = xmlNode.getAttribute("TYPE");
			
			// assign type if there is an additional tag.
			// the type attribute should be used to select generated classes
			if(type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name,CLASS,type);
			
			// VALUE is applied only if the created node is a value node; a failing setValue
			// returns null.
			if(node instanceof IValueNode){
				String value = null;
				if(xmlNode.hasAttribute("VALUE")){
					value = xmlNode.getAttribute("VALUE");
				}
				if(value!=null){
					((IValueNode)node).setValue(value,1024,status);
					if(!status.isOk()){ return null; }
				}
			}
		}catch(InvalidOperationException ex){
			// A factory or setValue failure is recorded in the status, and no node is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}
	
	public Map<String, IGenericReader> getChildReaders(){
		// Returns a copy so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
	
	
}
