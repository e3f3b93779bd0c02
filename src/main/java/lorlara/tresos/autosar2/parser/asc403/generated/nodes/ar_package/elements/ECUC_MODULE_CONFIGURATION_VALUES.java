/*
 * Reads and writes the ECUC-MODULE-CONFIGURATION-VALUES XML element as a ContainerDataNode of node
 * type MODULE-CONFIGURATION. For reading, the parser asks startElement and startAttribute for
 * readers of nested elements and attributes, which come from two static lookup tables, and then
 * endElement builds the node and passes it to a hook. For writing, write collects the matching
 * nodes below a parent and runs doWrite for each as a job, possibly in parallel. It then joins the
 * non-empty results in collection order. doWrite emits child elements in a fixed order and caches
 * each node's content against a key derived from its data model's revision.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.ParserCache;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_module_configuration_values.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_module_configuration_values.ECUC_DEF_EDITION;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_module_configuration_values.MODULE_DESCRIPTION_REF;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_configuration_values.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_configuration_values.IMPLEMENTATION_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class ECUC_MODULE_CONFIGURATION_VALUES implements IGenericReader, IXSDAttributeContainer, IWriterCache, IParallelWriter {

	/**
	 * Shared singleton; the constructor is protected, and all reader state lives in static fields.
	 */
	public static final ECUC_MODULE_CONFIGURATION_VALUES INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES();

	public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES";

	/**
	 * Node class passed to ASDataModelFactory.createNode when an element is read.
	 */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;

	/**
	 * Serves as the fallback node type when reading and as the filter in shallWrite when writing.
	 */
	public static final String TYPE = "MODULE-CONFIGURATION";

	/**
	 * Shared by all write jobs and keyed per node and revision; it is registered with
	 * ParserCacheManager in the static block below.
	 */
	private static ParserCache s_writeCache = new ParserCache();

    static {
    	ParserCacheManager.INSTANCE.registerCache(s_writeCache);
    }
	
	/**
	 * Attribute for reader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	/**
	 * Child readers for reader.
	 */
	private static final Map<String, IGenericReader> s_children;

	/**
	 * Initialize internal data structures.
	 */
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		// S and T are accepted but ignored, and UUID is read by its own reader; any other
		// attribute name gets a null reader from startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		// Keys are XML local names as returned by XMLNode.getLocalName; INTRODUCTION is skipped,
		// and VARIATION-POINT is routed to ASParserFactory.VARIATION_NOT_SUPPORTED.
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
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	/**
	 * Constructor.
	 */
	protected ECUC_MODULE_CONFIGURATION_VALUES() {
		// all values are stored in initialized static attributes
	}

	/**
	 * Writes all module configuration nodes found below the parent.
	 * 
	 * @param parent
	 *            node whose children are written
	 * @param options
	 *            writer options
	 * @param status
	 *            the operation status to append states
	 * 
	 * @return the written content or <code>null</code> if nothing was written or an error occurred
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		// If collecting the nodes fails, no jobs are started and nothing is written.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		// parallel write
		List<Runnable> runnables = new ArrayList<Runnable>();
		// Each node is put in with null before any job runs, so the map holds collection order
		// however the jobs finish; putting an existing key again keeps its position in a
		// LinkedHashMap.
		final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
		for (INode node : nodes) {
			result.put(node, null);
			final INode runnableNode = node; 
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// Each job has its own status, which is merged into the shared status under
					// its lock only when it is not absolutely OK, so clean jobs add nothing.
					OperationStatus jobStatus = OperationStatus.getOkStatus();
					Content entry = doWrite(runnableNode, options, jobStatus);
					if (!jobStatus.isAbsolutelyOk()) {
						synchronized(status) {
							status.addSubStati(jobStatus);
						}
					}
					// Jobs may run concurrently, and LinkedHashMap is not thread-safe, so every
					// store is locked on the map.
					synchronized(result) {
						result.put(runnableNode, entry);
					}
				}
			};
			runnables.add(runnable);
		}

		boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
		ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
		// A failure in any single job reaches the shared status, and then the whole result is
		// dropped, not just that node's part.
		if (!status.isOk()) {
			return null;
		}
		
		// Example: for nodes A, B and C, where B yields null, the result holds A then C; if every
		// entry is null or empty, null is returned.
		for (INode node : result.keySet()) {
			Content entry = result.get(node);
			if (entry != null && 
				!entry.isEmpty()) {
				if (content == null) {
					content = new Content(runParallel);
				}
				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * Walks the children depth-first, flattening list nodes so that modules inside lists are
	 * returned in traversal order; on error it returns the partial list, so callers must check
	 * status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			if (options.shouldBeWritten(child)) {
				if (child instanceof ListDataNode ||
						child instanceof ListSchemaNode) {
					// in case of ListNode go deeper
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
		}
		
		return children;	
	}
	
	/**
	 * Decides by node class and node type alone; options and status are not used.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return (node instanceof ContainerDataNode) && TYPE.equals(node.getNodeType());
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		/*
		 * Ensure that only one thread at a time 
		 * reads a node from data model and 
		 * creates the content of this node.
		 * With this approach it is ensured 
		 * that the generated content belongs 
		 * to the same revision of the node.
		 */
		synchronized(node) {
			// prepare cache
			boolean useCache = ParserCacheManager.INSTANCE.isCacheEnabled();
			// The data model's hashCode is multiplied in so that the lookup depends on the model
			// as well as its revision; for example, revision 3 and hashCode 10 give the key 30.
			long revision = node.getDataModel().getRevision() * ((Object)node.getDataModel()).hashCode();
			if (useCache) {
				// A hit returns the stored Content object itself and skips all child writers.
				Content cachedContent = s_writeCache.getContent(node, revision);
				if (cachedContent != null) {
					// cache hit
					return cachedContent;
				}
			}
			
			// get content from node
			int desiredIndex = Helper.getDesiredIndex(node);
			// Helper.getDesiredIndex supplies the element's position index for the new Content.
			Content content = new Content(TAG, desiredIndex);
			
			// Child elements are written in a fixed sequence, and each step returns null at the
			// first error, so partial content is never cached.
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
			content.add(DEFINITION_REF.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}
			content.add(ECUC_DEF_EDITION.write(node, options, status));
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
			// XSD attributes are set after the child elements; the value argument is null because
			// this element carries no value of its own.
			content.setAttributes(getXSDAttributes(node, null, options, status));
			if (!status.isOk()) {
				return null;
			}
			// add to cache
			if (useCache) {
				// Stored only after every step succeeded, keyed by the revision computed before
				// writing.
				s_writeCache.putContent(node, revision, content);
			}
			// An element with nothing in it is reported as null, so write leaves it out.
			return content.isEmpty() ? null : content;
		}
	}

	/**
	 * Gives all XSD-Attributes, which should be written with an element
	 * 
	 * @param node
	 *            of the element
	 * @param value
	 *            - requested element value
	 * @param options
	 *            the writer options
	 * @param status
	 *            the operation status
	 * 
	 * @return map of the attributes, empty if there are none or an error occurred
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
					OperationStatus status) {

		Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}

		// Zero or missing values mean no UUID attribute; more than one adds a max-occurrence error
		// and returns the empty map; exactly one becomes the attribute.
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",
						1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Returns null for element names not in the table; how that is handled is left to the
		// calling parser.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {

		Object ret = null;
		String name = null;
		INode node;

		// create node
		if (xmlNode.hasAttribute("NAME")) {
			// NAME is optional; when it is missing, createNode receives a null name.
			name = xmlNode.getAttribute("NAME");
		}

		try {
			// An explicit TYPE attribute overrides the schema type.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				// fall back to type that can be read from schema
				type = TYPE;
			}

			// createNode may throw InvalidOperationException; its status is recorded by the catch
			// below, and null is returned.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// find and set value
			if (node instanceof IValueNode) {
				String value = null;

				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}

				// The value is set only when the created node accepts values and the element has a
				// VALUE attribute; a failed set aborts reading with null.
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}

		// let the hook finally complete that reading is done
		ret = node;
		// The hook has the last word and may return a different object than the node it receives.
		ret = MODULE_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
		return ret;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
