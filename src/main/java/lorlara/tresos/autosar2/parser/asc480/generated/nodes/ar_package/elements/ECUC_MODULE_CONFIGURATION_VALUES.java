/*
 * Reads and writes ECUC-MODULE-CONFIGURATION-VALUES elements in both directions. When reading,
 * startElement and startAttribute look up the reader for each child tag or attribute in two static
 * maps, and endElement builds a ContainerDataNode from the NAME, TYPE and VALUE attributes and
 * passes it to the MODULE_CONFIGURATION hook. When writing, write gathers the matching nodes
 * through getNodesFromParent and runs doWrite for each of them as a job, either in parallel or in
 * sequence, then joins the results in the original node order. doWrite emits the child members in
 * a fixed order and stores each finished element in the shared s_writeCache, keyed by the node and
 * a revision value.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.ParserCache;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.MODULE_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_configuration_values.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_configuration_values.ECUC_DEF_EDITION;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_configuration_values.MODULE_DESCRIPTION_REF;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_configuration_values.POST_BUILD_VARIANT_USED;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_module_configuration_values.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_module_configuration_values.IMPLEMENTATION_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * The class implements the reader / writer methods for the following tag:
 * ECUC-MODULE-CONFIGURATION-VALUES
 */
@Customized
public class ECUC_MODULE_CONFIGURATION_VALUES implements IGenericReader, IXSDAttributeContainer, IWriterCache, IParallelWriter {
    
	/** an unique instance of this singleton */
	public static final ECUC_MODULE_CONFIGURATION_VALUES INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES();

	public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES";
	
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	/**
	 * Used by endElement as the node type when the XML has no TYPE attribute, and required by
	 * shallWrite, so nodes created while reading match the filter when writing.
	 */
	public static final String TYPE = "MODULE-CONFIGURATION";

	/**
	 * Shared by every call and every writer thread, and read and filled only inside doWrite while
	 * it holds the node's lock; registering it lets ParserCacheManager clear it.
	 */
	private static ParserCache s_writeCache = new ParserCache();
	static {
		// register the cache to allow clearing the cache
		ParserCacheManager.INSTANCE.registerCache(s_writeCache);
	}

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
		// The S and T attributes are accepted but ignored, so they produce no data.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		//UUID
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/** map the child elements */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);
	static {
		// map the required children
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		//LONG-NAME
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		//DESC
		s_children.put("DESC", DESC.INSTANCE);
		//CATEGORY
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		//ADMIN-DATA
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		//ANNOTATIONS
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		//DEFINITION-REF
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		//ECUC-DEF-EDITION
		s_children.put("ECUC-DEF-EDITION", ECUC_DEF_EDITION.INSTANCE);
		//IMPLEMENTATION-CONFIG-VARIANT
		s_children.put("IMPLEMENTATION-CONFIG-VARIANT", IMPLEMENTATION_CONFIG_VARIANT.INSTANCE);
		//MODULE-DESCRIPTION-REF
		s_children.put("MODULE-DESCRIPTION-REF", MODULE_DESCRIPTION_REF.INSTANCE);
		//POST-BUILD-VARIANT-USED
		s_children.put("POST-BUILD-VARIANT-USED", POST_BUILD_VARIANT_USED.INSTANCE);
		//CONTAINERS
		s_children.put("CONTAINERS", CONTAINERS.INSTANCE);

		// These children are accepted on read but dropped; VARIATION-POINT goes to a separate
		// reader instead of the ignore reader.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	/** Protected constructor to avoid external instanziation */
	protected ECUC_MODULE_CONFIGURATION_VALUES() {
	}
	
	/**
	 * Write the content of the node.
	 *
	 * @param parent     the container (not the node itself)
	 * @param options    the writer options
	 * @param status     the status
	 * @return the generated XML
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// Checked before any job is created, so a failed collection step schedules no work.
		if (!status.isOk()) {
			return null;
		}
		
		List<Runnable> runnables = new ArrayList<Runnable>();
		
		// Every node is put in the map with null first, so the key order follows
		// getNodesFromParent whatever order the jobs finish in; a later put on an existing key
		// keeps its position.
		final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
		for (INode node : nodes) {
			result.put(node, null);
			
			final INode runnableNode = node;
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// Each job gets its own status so concurrent jobs never write to the shared
					// status without the lock; only results that are not absolutely OK are merged
					// into it, under synchronized.
					OperationStatus jobStatus = OperationStatus.getOkStatus();
					Content entry = doWrite(runnableNode, options, jobStatus);
					if (!jobStatus.isAbsolutelyOk()) {
						synchronized (status) {
							status.addSubStati(jobStatus);
						}
					}

					// Jobs may finish on different threads, so writes to the shared map are
					// serialized.
					synchronized (result) {
						result.put(runnableNode, entry);
					}
				}
			};
			runnables.add(runnable);
		}
		
		// Runs in parallel unless a preference turns it off; the same flag is passed to the outer
		// Content built below.
		boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
		ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
		// A failure merged from any job, or reported by runJobs, makes the whole write return null
		// and discards partial results.
		if (!status.isOk()) {
			return null;
		}
		
		// Null or empty entries are skipped, and the outer Content is only created for the first
		// real entry, so when nothing is written the method returns null rather than an empty
		// element.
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
	 * Get the sub nodes of the node, by following the lists.
	 *
	 * @param parent     the container (not the node itself)
	 * @param options    the writer options
	 * @param status     the status
	 * @return the sub nodes
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Walks the children depth-first and inlines the members of list nodes at the list's
		// position; for example, children A, L[B, C], D give A, B, C, D when all of them pass the
		// filters.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// is it allowed to write
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			} else {
				// should the node be written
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
	 * This method is used, if the node should be written or not.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Only container nodes whose node type is MODULE-CONFIGURATION are written; status is not
		// used here.
		return node instanceof ContainerDataNode
				&& TYPE.equals(node.getNodeType());
	}
	
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// Locking the node makes the cache lookup, the build and the cache store one step per
		// node, so two threads writing the same node do not both build it.
		synchronized (node) {
			boolean useCache = ParserCacheManager.INSTANCE.isCacheEnabled();
			// The cache key combines the model's revision with its identity hash, so a change of
			// revision or of data model misses the old entry; for example, revision 3 and hashCode
			// 10 give 30.
			long revision = node.getDataModel().getRevision() * node.getDataModel().hashCode();
			if (useCache) {
				// get from the cache
				Content cachedContent = s_writeCache.getContent(node, revision);
				if (cachedContent != null) {
					return cachedContent;
				}
			}
			
			// The desired index is stored in the Content together with the tag name.
			int desiredIndex = Helper.getDesiredIndex(node);
			Content content = new Content("ECUC-MODULE-CONFIGURATION-VALUES", desiredIndex);
			
			//member SHORT-NAME: 
			content.add(SHORT_NAME.write(node, options, status));
			// Members are written in the order fixed by this method; the first failing status
			// returns null before anything reaches the cache.
			if (!status.isOk()) {
				return null;
			}

			//member LONG-NAME: 
			content.add(LONG_NAME.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}

			//member DESC: 
			content.add(DESC.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}

			//member CATEGORY: 
			content.add(CATEGORY.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}

			//member ADMIN-DATA: 
			content.add(ADMIN_DATA.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}

			//member ANNOTATIONS: 
			content.add(ANNOTATIONS.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}

			//member DEFINITION-REF: 
			content.add(DEFINITION_REF.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}

			//member ECUC-DEF-EDITION: 
			content.add(ECUC_DEF_EDITION.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}

			//member IMPLEMENTATION-CONFIG-VARIANT: 
			content.add(IMPLEMENTATION_CONFIG_VARIANT.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}

			//member MODULE-DESCRIPTION-REF: 
			content.add(MODULE_DESCRIPTION_REF.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}

			//member POST-BUILD-VARIANT-USED: 
			content.add(POST_BUILD_VARIANT_USED.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}

			//member CONTAINERS: 
			content.add(CONTAINERS.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}

			
			// Attributes are added after all members; value is passed as null because
			// getXSDAttributes does not use it.
			content.setAttributes(getXSDAttributes(node, null, options, status));
			if (!status.isOk()) {
				return null;
			}
			
			// Only fully built content is cached, and it is stored before the empty check below.
			if (useCache) {
				s_writeCache.putContent(node, revision, content);
			}
			
			return content.isEmpty() ? null : content;
		}
	}
	
	
	
	
	/**
	 * Create a map with all attribute values.
	 * 
	 * @param node      this node is source of the data
	 * @param value     the value (not used)
	 * @param options   this options give some hints how to create the map
	 * @param status    the status
	 * @return a map that contains: [attribute name] -> [attribute value]
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		
		// UUID
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// At most one UUID is allowed. With none the map stays empty, and with two or more a
		// violation status is added and no UUID is set.
		if ((values != null) && (values.size() > 0)) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			
			attributes.put("UUID", values.getValues()[0]);
		}
			
		return attributes;
	}
	
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Tags missing from the map return null from the lookup.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		
		String name = null;
		// NAME is optional, so the factory may receive a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				// Without a TYPE attribute the node gets the MODULE-CONFIGURATION type, so
				// shallWrite will accept it later.
				type = TYPE;
			}

			INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// VALUE is applied only when the factory returns a value node; a failure in setValue
			// ends reading of the element with null.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
			ret = node;
		} catch (InvalidOperationException ex) {
			// A factory failure becomes a status entry and a null result, so the hook is never
			// called for this element.
			status.addStatus(ex.getStatus());
			
			return null;
		}
		
		
		// The created node is finished by the MODULE_CONFIGURATION hook, whose result is returned
		// as the read result.
		return MODULE_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static reader map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
