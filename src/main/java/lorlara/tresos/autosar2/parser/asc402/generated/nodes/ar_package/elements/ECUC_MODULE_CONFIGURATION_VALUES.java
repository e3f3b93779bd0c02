/*
 * Reads and writes the ECUC-MODULE-CONFIGURATION-VALUES XML element. When reading, the parser asks
 * startElement and startAttribute for a reader for each child tag or attribute name, using two
 * static lookup tables. endElement then creates a ContainerDataNode and passes it to the
 * MODULE_CONFIGURATION hook. When writing, write collects the matching nodes under a parent
 * through getNodesFromParent and runs doWrite for each one as a job, in parallel unless disabled.
 * It then joins the non-empty results in child order. doWrite locks the node, checks a shared
 * static cache keyed by node and revision, and emits the children in a fixed order before the
 * attributes.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.ParserCache;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_module_configuration_values.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_module_configuration_values.ECUC_DEF_EDITION;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_module_configuration_values.MODULE_DESCRIPTION_REF;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_configuration_values.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_configuration_values.IMPLEMENTATION_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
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

/** ECUC-MODULE-CONFIGURATION-VALUES
  * Reader and writer for the module configuration values element. */
@Customized
public class ECUC_MODULE_CONFIGURATION_VALUES implements 
	IGenericReader, IXSDAttributeContainer, IWriterCache, IParallelWriter
{
	/**
	 * Shared singleton used as the reader; the constructor is protected, so other code reaches the
	 * reader through this field.
	 */
	public static final ECUC_MODULE_CONFIGURATION_VALUES INSTANCE = 
		new ECUC_MODULE_CONFIGURATION_VALUES();

	/**
	 * Element name given to every Content built by doWrite.
	 */
	public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES";
	public final static Class<? extends INode> CLASS = ContainerDataNode.class;
	/**
	 * Used by endElement as the default node type when no TYPE attribute is present, and by
	 * shallWrite to pick which nodes to write.
	 */
	public final static String TYPE = "MODULE-CONFIGURATION";

	/**
	 * One cache shared by all threads and all nodes; registering it with ParserCacheManager ties
	 * it to the manager's enable switch checked in doWrite.
	 */
	private static ParserCache s_writeCache = new ParserCache();
	static {
		ParserCacheManager.INSTANCE.registerCache(s_writeCache);
	}

	/**
	 * Maps attribute names to readers; S and T are read but ignored, and UUID is the only
	 * attribute kept.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = 
		new HashMap<String, IXSDAttributeReader>(4);
	/**
	 * Maps child tag names to readers for startElement; a tag missing from this table yields null.
	 */
	private static final Map<String, IGenericReader> s_children = 
		new HashMap<String, IGenericReader>(32);
	static
	{
		/* attributes */
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		/* child roles */
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("ECUC-DEF-EDITION", ECUC_DEF_EDITION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-VARIANT", IMPLEMENTATION_CONFIG_VARIANT.INSTANCE);
		s_children.put("MODULE-DESCRIPTION-REF", MODULE_DESCRIPTION_REF.INSTANCE);
		s_children.put("CONTAINERS", CONTAINERS.INSTANCE);
		
		// These tags are consumed without effect, while a VARIATION-POINT is routed to a reader
		// that reports it as unsupported.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	protected ECUC_MODULE_CONFIGURATION_VALUES() {}
		

	public static Content write(final INode parent, final WriterOptions options, 
		final OperationStatus status)
	{
		Content ret = null;

		// If collecting fails, null is returned and no jobs are started.
		List<INode> children = getNodesFromParent(parent, options, status);
		if (status.isOk() == false) 
			return ret;

		// results are kept per node in the order of the children
		final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
		List<Runnable> runnables = new ArrayList<Runnable>();
		for (final INode node : children) {
			// Placing a null entry first fixes each node's position in the linked map, so later
			// puts from jobs that finish in any order only replace the value and keep child order.
			result.put(node, null);
			Runnable run = new Runnable() {
				@Override
				public void run() {
					// Each job writes into its own status, and only a status that is not fully ok
					// is merged, so successful jobs add nothing to the shared status.
					OperationStatus jobStatus = OperationStatus.getOkStatus();
					Content content = ECUC_MODULE_CONFIGURATION_VALUES.doWrite(node, options, jobStatus);
					if (!jobStatus.isAbsolutelyOk()) {
						// The shared status and result map are touched by several jobs at once, so
						// both are updated under their own lock.
						synchronized (status) {
							status.addSubStati(jobStatus);
						}
					}
					synchronized (result) {
						result.put(node, content);
					}
				}
			};
			runnables.add(run);
		}
		// The same flag decides both whether jobs run in parallel and how the joined Content is
		// constructed.
		boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
		ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
		// A failure in any job discards every result, even those that succeeded.
		if (!status.isOk()) {
			return null;
		}
		// Null or empty results are skipped; for three children where two yield null, the returned
		// Content holds one entry, and with no content at all null is returned.
		for (INode node : result.keySet()) {
			Content content = result.get(node);
			if (content != null && !content.isEmpty()) {
				if (ret == null) 
					ret = new Content(runParallel);
				ret.add(content);
			}
		}

		return ret;
	}

	/** get all ECUC-MODULE-CONFIGURATION-VALUES from parent node
	  * @param parent
	  * @param options
	  * @param status
	  * @return nodes */
	public static List<INode> getNodesFromParent(final INode parent, 
		final WriterOptions options, final OperationStatus status)
	{
		// Walks the parent's children, optionally across all variants, and returns the nodes to
		// write, flattening list nodes recursively.
		final List<INode> children = new ArrayList<INode>();

		for (INode child : Helper.getChildren(parent, 
			options.getAscWriterOptions().isWriteAllVariants(), status)) 
		{
			// Stops at the first failure, whether it came from Helper.getChildren or the previous
			// iteration, and returns the partial list; callers must check the status.
			if (status.isOk() == false) 
				return children;

			// The options filter runs before the type check, so an excluded list node also hides
			// all nodes nested in it.
			if (options.shouldBeWritten(child) == false) 
				continue;
			
			// A list node is never added itself; only its qualifying descendants are, however
			// deeply nested the lists are.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) { // variationpoint
				List<INode> nodes = getNodesFromParent(child, options, status);
				children.addAll(nodes);
				if (!status.isOk()) {
					return children;
				}
			} else {
				if (shallWrite(child, options, status))
					children.add(child);
				if (!status.isOk()) {
					return children;
				}
			}
		} 
		return children;
	}
	
	/**
	 * Accepts only a ContainerDataNode whose node type equals TYPE.
	 */
	public static boolean shallWrite(final INode node, 
		final WriterOptions options, final OperationStatus status)
	{
		// check node type
		return node instanceof ContainerDataNode && TYPE.equals(node.getNodeType());
	}

	public static Content doWrite(final INode node, final WriterOptions options, lorlara.tresos.lib2.util.OperationStatus status)
	{
		// Locking the node keeps two jobs from building or caching the same node's content at the
		// same time.
		synchronized(node) {
			Content result = null;

			boolean useCache = ParserCacheManager.INSTANCE.isCacheEnabled();
			// The cache key combines the model revision with the model's hash code, for example
			// revision 5 and hash 7 give 35, so a change of revision stops an older entry from
			// matching.
			long revision = node.getDataModel().getRevision()*node.getDataModel().hashCode();
			if(useCache) {
				result = s_writeCache.getContent(node, revision);
				if(result != null) {
					return result;
				}
			}
			
			// Passes the node's desired position, taken from Helper, into the new Content.
			int desiredIndex = Helper.getDesiredIndex(node);
			result = new Content(TAG, desiredIndex);

			// write elements
			{
				Content childContent;

				// Children are written in this fixed sequence; any failure returns null before
				// anything is stored in the cache.
				childContent = SHORT_NAME.write(node, options, status);
				if (status.isOk() == false) return null;
				result.add(childContent);
			
				childContent = LONG_NAME.write(node, options, status);
				if (status.isOk() == false) return null;
				result.add(childContent);
			
				childContent = DESC.write(node, options, status);
				if (status.isOk() == false) return null;
				result.add(childContent);
			
				childContent = CATEGORY.write(node, options, status);
				if (status.isOk() == false) return null;
				result.add(childContent);
			
				childContent = ADMIN_DATA.write(node, options, status);
				if (status.isOk() == false) return null;
				result.add(childContent);
			
				childContent = DEFINITION_REF.write(node, options, status);
				if (status.isOk() == false) return null;
				result.add(childContent);
			
				childContent = ECUC_DEF_EDITION.write(node, options, status);
				if (status.isOk() == false) return null;
				result.add(childContent);
			
				childContent = IMPLEMENTATION_CONFIG_VARIANT.write(node, options, status);
				if (status.isOk() == false) return null;
				result.add(childContent);
			
				childContent = MODULE_DESCRIPTION_REF.write(node, options, status);
				if (status.isOk() == false) return null;
				result.add(childContent);
			
				childContent = CONTAINERS.write(node, options, status);
				if (status.isOk() == false) return null;
				result.add(childContent);
			
			}

			// write attributes
			result.setAttributes(getXSDAttributes(node, null, options, status));
			// Attributes are set only after all child elements have succeeded.
			if (status.isOk() == false) return null;

			// The entry is stored before the emptiness check below.
			if (useCache)
				s_writeCache.putContent(node, revision, result);

			return result.isEmpty() ? null : result;
		}
	}

	public static Map<String, String> getXSDAttributes(INode node, String value, 
		final WriterOptions options, final OperationStatus status)
	{
		// A linked map keeps the attributes in the order they are written.
		final Map<String, String> result = new LinkedHashMap<String, String>(); 

		/* write attributes */
		CommentedValues values;

		// UUID
		values = UUID.getValues(node, options, status);
		// On failure the map built so far is returned, which is empty at this point.
		if (status.isOk() == false) return result;
		if(values != null && values.size() > 0) {
			if(values.size() > 1) {
				// More than one UUID value records a max-occurrence violation and returns the map
				// without any UUID.
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return result;
			}
			result.put("UUID", values.getValues()[0]);
		}

		return result;
	}

	@Override
	public IGenericReader startElement(XMLNode element, 
		final AbstractReaderOptions options, final OperationStatus status)
	{
		// Looks up the reader by the element's local name, so namespace prefixes do not matter.
		return s_children.get(element.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String strAttributeName, 
		XMLNode element, final AbstractReaderOptions options, final OperationStatus status)
	{
		return s_attributes.get(strAttributeName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode element, 
		final AbstractReaderOptions options, final OperationStatus status)
	{
		Object ret = null;
	
		// NAME is optional; without it the node is created with a null name.
		String name = null;
		if (element.hasAttribute("NAME")) {
			name = element.getAttribute("NAME");
		}

		INode node;
		try {
			// A TYPE attribute overrides the default type given to the new node.
			String type   = element.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			// A VALUE attribute is applied only when the created node can hold a value; otherwise
			// it is ignored.
			if (node instanceof IValueNode) {
				String value = null;
	
				if (element.hasAttribute("VALUE")) {
					value = element.getAttribute("VALUE");
				}
	
				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if (status.isOk() == false) return null;
				}
			}
		}
		catch (InvalidOperationException e) {
			// An InvalidOperationException from creating the node or setting its value is turned
			// into a status entry, and null is returned.
			status.addStatus(e.getStatus());
			return null;
		}

		ret = node;

		// store attribute values in node
		ret = MODULE_CONFIGURATION.INSTANCE.endElement(ret, element, options, status);

		// Returns whatever the MODULE_CONFIGURATION hook returns, which may differ from the node
		// created above.
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers can change it without altering the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
