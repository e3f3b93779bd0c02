/*
 * Reads and writes the ECUC-MODULE-CONFIGURATION-VALUES XML element as a ContainerDataNode of type
 * MODULE-CONFIGURATION. The read side matches the collection reader: static maps give the readers
 * for child tags and attributes, and endElement builds the node and hands it to a customizing
 * hook. On write, write() collects matching nodes, wraps each doWrite call in a Runnable with its
 * own status, and runs them through ThreadUtils, in parallel unless a preference disables it. The
 * results are then put back together in node order. doWrite locks the node and keeps a shared
 * ParserCache of finished Content keyed by the node and a revision value derived from its data
 * model.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.ParserCache;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_configuration_values.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_configuration_values.ECUC_DEF_EDITION;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_configuration_values.MODULE_DESCRIPTION_REF;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_configuration_values.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_configuration_values.IMPLEMENTATION_CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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
	public static final ECUC_MODULE_CONFIGURATION_VALUES INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES();

	public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES";

	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	public static final String TYPE = "MODULE-CONFIGURATION";

	// write cache
	private static ParserCache s_writeCache = new ParserCache();
	static {
		ParserCacheManager.INSTANCE.registerCache(s_writeCache);
	}

	// attributes
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		// Only UUID has a real attribute reader; S and T are consumed and ignored, and any other
		// name gives null.
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	// child elements
	private static final Map<String,IGenericReader> s_children;
	static {
		// Child readers keyed by local tag name; an unlisted tag gives null from startElement.
		s_children = new HashMap<String,IGenericReader>(32);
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

	protected ECUC_MODULE_CONFIGURATION_VALUES() {
		// do not instantiate directly
	}

	/**
	 * Returns null if node collection fails or any job reports a failure that leaves the status
	 * not ok. Otherwise it returns one Content holding the non-empty entries, or null if there are
	 * none.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		Content content = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(status.isOk() == false) {
			return null;
		}
		
		// create one write job per node
		List<Runnable> runnables = new ArrayList<Runnable>();
		// Each node is put into the map with null before any job runs, so iteration follows node
		// order whichever job finishes first. Replacing the value of an existing key later does
		// not move that key in a LinkedHashMap.
		final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
		for (INode node : nodes) {
			result.put(node, null);
			final INode runnableNode = node;
			Runnable runnable = new Runnable() {
				public void run() {
					// Each job writes into its own status so that jobs never touch the shared
					// status while running. Only a status that is not absolutely ok is merged,
					// under a lock on the shared status.
					OperationStatus jobStatus = OperationStatus.getOkStatus();
					Content entry = doWrite(runnableNode, options, jobStatus);
					if(jobStatus.isAbsolutelyOk() == false) {
						synchronized (status) {
							status.addSubStati(jobStatus);
						}
					}
					// The lock is needed because several jobs may store results in this
					// LinkedHashMap at the same time.
					synchronized (result) {
						result.put(runnableNode, entry);
					}
				}
			};
			runnables.add(runnable);
		}
		// only run in parallel if it is not disabled via preferences
		boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
		ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
		if(status.isOk() == false) {
			return null;
		}

		// A node whose job failed or wrote nothing still has null here and is skipped.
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
	 * Same depth-first flattening as in the collection writer: list nodes are descended into and
	 * never collected themselves. On a failing status it returns the nodes gathered so far.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if(status.isOk() == false) {
				return children;
			}

			if (options.shouldBeWritten(child) == false) {
				continue;
			}
			if (!((child instanceof ListDataNode) || (child instanceof ListSchemaNode))) {
				if (shallWrite(child, options, status) == true) {
					children.add(child);
				}
				if(status.isOk() == false) {
					return children;
				}
			} else {
				children.addAll(getNodesFromParent(child, options, status));
				if(status.isOk() == false) {
					return children;
				}
			}
		}
		return children;
	}

	public static boolean shallWrite(final INode node, final WriterOptions options, OperationStatus status) {
		// Checks the node directly, with no hook and without using status. For example, a
		// ContainerDataNode of any other node type, or a node of another class with type
		// MODULE-CONFIGURATION, returns false.
		return (node instanceof ContainerDataNode && TYPE.equals(node.getNodeType()));
	}

	public static Content doWrite(final INode node, final WriterOptions options, OperationStatus status) {
		// The lock on the node keeps two jobs from writing or caching the same node at the same
		// time.
		synchronized (node) {
			boolean useCache = ParserCacheManager.INSTANCE.isCacheEnabled();
			// The cache key is the node together with the product of its data model's revision and
			// hash code.
			long revision = node.getDataModel().getRevision() * node.getDataModel().hashCode();
			if(useCache) {
				Content cachedContent = s_writeCache.getContent(node, revision);
				if (cachedContent != null) {
					// On a cache hit, the stored content is returned directly and no child writers
					// are called.
					return cachedContent;
				}
			}
	
			// write nodes
			int desiredIndex = Helper.getDesiredIndex(node);
			Content content = new Content(TAG, desiredIndex);
			content.add(SHORT_NAME.write(node, options, status));
			if(status.isOk() == false) {
				return null;
			}
			
			content.add(LONG_NAME.write(node, options, status));
	
			if(status.isOk() == false) {
				return null;
			}
			content.add(DESC.write(node, options, status));
			if(status.isOk() == false) {
				return null;
			}
			
			content.add(CATEGORY.write(node, options, status));
			if(status.isOk() == false) {
				return null;
			}
			
			content.add(ADMIN_DATA.write(node, options, status));
			if(status.isOk() == false) {
				return null;
			}
			
			content.add(ANNOTATIONS.write(node, options, status));
			if(status.isOk() == false) {
				return null;
			}
			
			content.add(DEFINITION_REF.write(node, options, status));
			if(status.isOk() == false) {
				return null;
			}
			
			content.add(ECUC_DEF_EDITION.write(node, options, status));
			if(status.isOk() == false) {
				return null;
			}
			
			content.add(IMPLEMENTATION_CONFIG_VARIANT.write(node, options, status));
			if(status.isOk() == false) {
				return null;
			}
			
			content.add(MODULE_DESCRIPTION_REF.write(node, options, status));
			if(status.isOk() == false) {
				return null;
			}
			
			content.add(CONTAINERS.write(node, options, status));
			if(status.isOk() == false) {
				return null;
			}
			
			// Passes null as the value because this element carries no text value of its own.
			content.setAttributes(getXSDAttributes(node, null, options, status));
			if(status.isOk() == false) {
				return null;
			}
			
			// This point is reached only after every writer succeeded, so content from a failed
			// write is never cached.
			if(useCache) {
				s_writeCache.putContent(node, revision, content);
			}
			
			// Returning null for empty content lets write() skip the node.
			return content.isEmpty() ? null : content;
		}
	}

	/**
	 * With no UUID values, no attribute is written; with one value, it is put into the map. With
	 * more than one, a max-occurrence violation is added to status and an empty map is returned.
	 */
	public static Map<String,String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
		Map<String,String> attributes = new LinkedHashMap<String, String>();
		
		CommentedValues values = UUID.getValues(node, options, status);
		if(status.isOk() == false) {
			return attributes;
		}
		
		if(values != null && values.size() > 0) {
			if(values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		
		return attributes;
	}

	/**
	 * Returns null for tags that are not in s_children.
	 */
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * The name comes from the optional NAME attribute and the type from TYPE, which defaults to
	 * MODULE-CONFIGURATION. If createNode throws InvalidOperationException, its status is added
	 * and null is returned.
	 */
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;

		// creating node
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node = null;
		try {
			String type = xmlNode.getAttribute("TYPE");
			if(type == null) {
				// use default type as defined in data model
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			// The VALUE attribute is applied only to value nodes and only when present; a failed
			// setValue returns null.
			if (node instanceof IValueNode) {
				// value can be set
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
	
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if(status.isOk() == false) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;

		// check for customized endElement
		ret = MODULE_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
		
		// Returns whatever the MODULE_CONFIGURATION hook returned, which need not be the node
		// created above.
		return ret;
	}

	/**
	 * Returns a new map, so changes made by the caller never reach s_children.
	 */
	public Map<String,IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
