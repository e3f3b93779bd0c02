/*
 * Turns MODULE-CONFIGURATION container data nodes into XML content, and builds such nodes again
 * when the element is read. On the write side, write collects matching nodes through
 * getNodesFromParent and shallWrite. It runs doWrite for each node as a job that may run in
 * parallel, then joins the pieces in node order. doWrite writes each child element in a fixed
 * order and keeps finished content in a static cache shared by all jobs, keyed by the data model
 * revision. On the read side, the parser asks startElement and startAttribute for the reader of
 * each child tag or attribute, and endElement creates the node and passes it to a customizing
 * hook.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.ParserCache;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.module_configuration.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.module_configuration.MODULE_DESCRIPTION_REF;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_configuration.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_configuration.IMPLEMENTATION_CONFIG_VARIANT;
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

/**
 * Holds no instance state: INSTANCE is the single reader the parser uses, while every write method
 * is static and the only state they share is the write cache.
 */
@Customized
public class MODULE_CONFIGURATION implements IGenericReader, IXSDAttributeContainer, IWriterCache, IParallelWriter {
	
	public static final MODULE_CONFIGURATION INSTANCE = new MODULE_CONFIGURATION();
	
	// ARXML element name
	public static final String TAG = "MODULE-CONFIGURATION";
	
	// corresponding data model
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	
	public static final String TYPE = "MODULE-CONFIGURATION";
		
	/**
	 * Shared by all write jobs and registered with ParserCacheManager when the class loads;
	 * entries are looked up by node plus the revision value computed in doWrite.
	 */
	private static ParserCache s_writeCache = new ParserCache();
	
	private static final Map<String,IXSDAttributeReader> s_attributes;
	private static final Map<String,IGenericReader> s_children;
	
	static {
		ParserCacheManager.INSTANCE.registerCache(s_writeCache);
		
		// Attribute names not put here make startAttribute return null; S and T map to the ignore
		// reader, so they are accepted but not read.
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		
		// XSD attributes
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID",UUID.INSTANCE);
	
		// Child tags
		s_children = new HashMap<String, IGenericReader>(16);
		// Keys are the local names of the child tags that startElement can resolve.
		s_children.put("SHORT-NAME",SHORT_NAME.INSTANCE);
    	s_children.put("LONG-NAME",LONG_NAME.INSTANCE);
    	s_children.put("DESC",DESC.INSTANCE);
    	s_children.put("CATEGORY",CATEGORY.INSTANCE);
    	s_children.put("ADMIN-DATA",ADMIN_DATA.INSTANCE);
    	s_children.put("DEFINITION-REF",DEFINITION_REF.INSTANCE);
    	s_children.put("IMPLEMENTATION-CONFIG-VARIANT",IMPLEMENTATION_CONFIG_VARIANT.INSTANCE);
    	s_children.put("MODULE-DESCRIPTION-REF",MODULE_DESCRIPTION_REF.INSTANCE);
    	s_children.put("CONTAINERS",CONTAINERS.INSTANCE);
	}
	
	protected MODULE_CONFIGURATION() {
		// nothing to do
	}
	
	/**
	 * Returns null when the status fails at any stage, or when no node yields non-empty content.
	 */
	public static Content write(INode parent, WriterOptions options, final OperationStatus status) {
		Content content = null;
		// collect all matching nodes below 'parent'
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) {
			return null;
		}
		
		// parallel write loop
		final List<Runnable> runnables = new ArrayList<Runnable>();
		// Every node is put with null before any job runs, so the iteration order is fixed to the
		// node order; puts from jobs replace values without moving keys, so output order does not
		// depend on which thread finishes first.
		final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
		
		for(final INode node : nodes) {
			result.put(node, null);
			final INode runnableNode = node;
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// Each job writes into its own status, and only a status that is not fully ok
					// is merged into the caller's status, under a lock on it.
					OperationStatus jobStatus = OperationStatus.getOkStatus();
					Content entry = doWrite(runnableNode, options, jobStatus);
					if(!jobStatus.isAbsolutelyOk()) {
						synchronized (status) {
							status.addSubStati(jobStatus);
						}
					}
					synchronized (result) {
						result.put(runnableNode, entry);
					}
				}
			};
			runnables.add(runnable);
		}
		// invoke write parallel
		boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
		ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
		if(!status.isOk()) {
			return null;
		}		
		
		// combine all generated content in result map
		for(INode node :result.keySet()) {
			Content entry = result.get(node);
			if((entry != null)&&(!entry.isEmpty())) {
				if(content == null) {
					content = new Content(runParallel);
				}
				content.add(entry);
			}
		}
		return content;
	}
	
	/**
	 * Flattens list nodes recursively, so a MODULE-CONFIGURATION inside a list is collected as if
	 * it were a direct child; nodes the options exclude are skipped together with their subtrees.
	 * On a failing status the nodes gathered so far are returned, and callers check the status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
			OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if(!status.isOk()) {
				return children;
			}
			if(!options.shouldBeWritten(child)) {
				continue;
			}
			if((child instanceof ListDataNode)||(child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk()) {
					return children;
				}
			} else {
				if(shallWrite(child, options, status)) {
					children.add(child);
				}
				if(!status.isOk()) {
					return children;
				}
			}
		}
		return children;
	}

	/**
	 * Matches only container data nodes whose node type equals TYPE; options and status are not
	 * consulted.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return ((node instanceof ContainerDataNode)
						&&TYPE.equals(node.getNodeType()));
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// Locking on the node keeps two jobs that hold the same node from building or caching its
		// content at the same time.
		synchronized (node) {
			// look for cached content
			boolean useCache = ParserCacheManager.INSTANCE.isCacheEnabled();
			// Example: revision 7 and a data model hash of 3 give the key 21; once the model moves
			// to revision 8 the key is 24, so content cached under 21 is not returned.
			long revision = node.getDataModel().getRevision() * node.getDataModel().hashCode();
			if(useCache) {
				Content cachedContent = s_writeCache.getContent(node, revision);
				if(cachedContent != null) {
					return cachedContent;
				}
			}
			
			// write content
			int desiredIndex = Helper.getDesiredIndex(node);
			
			Content content = new Content(TAG, desiredIndex);
		
			// Child elements are written in this fixed order, which sets their order in the
			// output; a failure in any of them returns null, and nothing is cached.
			content.add(SHORT_NAME.write(node, options, status));
			if(!status.isOk()) {
				return null;
			}
		
			content.add(LONG_NAME.write(node, options, status));
			if(!status.isOk()) {
				return null;
			}
		
			content.add(DESC.write(node, options, status));
			if(!status.isOk()) {
				return null;
			}
		
			content.add(CATEGORY.write(node, options, status));
			if(!status.isOk()) {
				return null;
			}
		
			content.add(ADMIN_DATA.write(node, options, status));
			if(!status.isOk()) {
				return null;
			}
		
			content.add(DEFINITION_REF.write(node, options, status));
			if(!status.isOk()) {
				return null;
			}
		
			content.add(IMPLEMENTATION_CONFIG_VARIANT.write(node, options, status));
			if(!status.isOk()) {
				return null;
			}
		
			content.add(MODULE_DESCRIPTION_REF.write(node, options, status));
			if(!status.isOk()) {
				return null;
			}
		
			content.add(CONTAINERS.write(node, options, status));
			if(!status.isOk()) {
				return null;
			}
			
			// Attributes are set last; if UUID handling fails, the whole element is dropped.
			content.setAttributes(getXSDAttributes(node, null, options, status));
			if(!status.isOk()) {
				return null;
			}
			
			// add generated content to cache
			if(useCache) {
				// The content is cached before the emptiness check below, so an empty element is
				// stored as well.
				s_writeCache.putContent(node, revision, content);
			}
			
			return content.isEmpty() ? null : content;
		}
	}
	
	/**
	 * Builds the attribute map in insertion order. UUID is optional, and more than one value
	 * records a max-occurrence violation and returns the map without a UUID.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		
		// UUID [0-1]
		CommentedValues values = UUID.getValues(node, options, status);
		if(!status.isOk()) {
			return attributes;
		}
		if((values != null)&&(values.size() > 0)) {
			if(values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID",values.getValues()[0]);
		}
		
		return attributes;
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returns null for a tag that is not in s_children.
		return s_children.get(xmlNode.getLocalName());
	}
	
 	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		INode node;
		
		Object ret = null;
		String name = null; 
		// NAME stays null when the attribute is absent, and a missing TYPE falls back to the class
		// constant TYPE.
		if(xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");
		
		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			// Factory failures arrive as InvalidOperationException; its status is added and null
			// is returned.
			node = ASDataModelFactory.INSTANCE.createNode(name,
					CLASS, type);
	
			// set the value, if one is given
			if (node instanceof IValueNode) {
				// Only value nodes take a VALUE attribute, and a failing setValue makes the method
				// return null.
				String value = null; 
				if(xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				if(value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if(!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		
			
		// The customizing hook receives the new node, and its return value is what the parser
		// gets.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
	}
	
	// returns a copy of the child readers
	public Map<String,IGenericReader> getChildReaders() {
		// Handing out a copy lets callers change the map without altering the readers that
		// startElement uses.
		return new HashMap<String,IGenericReader>(s_children);
	}	
	
}
