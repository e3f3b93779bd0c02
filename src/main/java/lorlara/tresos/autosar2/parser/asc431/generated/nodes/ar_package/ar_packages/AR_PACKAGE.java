/*
 * Converts between AR-PACKAGE XML elements and container data nodes of type "AR-PACKAGE" in both
 * directions. To write, write collects the package containers under a parent, flattening any list
 * nodes between them. It then runs doWrite for each package as a job, in parallel unless
 * preferences disable it, and reassembles the results in collection order. doWrite emits the child
 * elements in a fixed order plus an optional UUID attribute; it calls AR_PACKAGES.write, which
 * calls back into this class, so sub-packages are written recursively. To read, startElement and
 * startAttribute look up readers in static tables, and endElement creates the container node.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ar_package.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter
{
	/** Stores the reader instance singleton. */
	public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();
	/** Stores the TAG name to switch / case on. */	
	public static final String TAG = "AR-PACKAGE";
	/** Stores the default node class to be created. */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	/** Stores the default node type to be created. */
	public static final String TYPE = TAG;
	
	/** Stores child attributes indexed by attribute name. */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
		// S and T are handed to the ignore reader; UUID is the only attribute read into the model.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
    } 
	/** Stores child readers indexed by TAG name element. */
	private static final Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<String, IGenericReader>(32);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("ELEMENTS", ELEMENTS.INSTANCE);
		s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
		// These recognised tags are handed to ASParserFactory.IGNORE_ELEMENT instead of a
		// dedicated reader.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("REFERENCE-BASES", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT);

	}

	/**
	 * Class can not be instantiated! (Singleton)
	 */
	protected AR_PACKAGE() {
	}

/*************        WRITER NODE PART         **********/	
	/** in ASC this is known to be a container node with type "AR-PACKAGE" */
	public static Content write(INode parent, final WriterOptions options, final OperationStatus status) {
		Content content = null;
		
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		List<Runnable> runnables = new ArrayList<Runnable>();
		// Each node is inserted with null up front, in collection order; later puts on an existing
		// key keep that order, so output order does not depend on which job finishes first.
		final LinkedHashMap<INode,Content> result = new LinkedHashMap<INode,Content>();
		
		for (INode node : nodes) {
			result.put(node, null);
			final INode runnableNode = node;
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// Each job has its own status, so doWrite's early returns react only to that
					// job's failures; any status that is not absolutely ok is then merged into the
					// shared one.
					final OperationStatus jobStatus = OperationStatus.getOkStatus();
					final Content entry = doWrite(runnableNode, options, jobStatus);
					//combine all status into one
					if (!jobStatus.isAbsolutelyOk()) {
						// Jobs may run on several threads, so the shared status is updated under
						// its own lock.
						synchronized (status) {
							status.addSubStati(jobStatus);
						}
					}
					// The result map is not thread-safe, so writes from the jobs are serialised on
					// it.
					synchronized (result) {
						result.put(runnableNode, entry);
					}
				}
			};
			runnables.add(runnable);
		}
		final boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
		ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
	
		// Failures merged from the jobs decide this check, and any one of them discards the output
		// of every package.
		if (!status.isOk()) {
			return null;
		}

		// An entry is still null, or empty, if its job failed or wrote nothing, and it is skipped.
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

	/** search for node's of known type */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// This filter also applies to list nodes, so an excluded list hides every package
			// beneath it.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes are descended into rather than matched. For example, parent → list → two
			// AR-PACKAGE containers yields those two containers in one flat list.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(AR_PACKAGE.getNodesFromParent(child, options, status));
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
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return ((node instanceof ContainerDataNode) && (TYPE.equals(node.getNodeType())));
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The desired index comes from the node itself, unlike the fixed -1 used by AR_PACKAGES.
		final int desiredIndex = Helper.getDesiredIndex(node); 
		final Content content = new Content(TAG, desiredIndex);		 
		// The order of these calls fixes the order of the child elements in the output, and any
		// failure aborts the whole package.
		content.add(SHORT_NAME.write(node,options,status));
		if (!status.isOk()) {
			return null;
		}
		content.add(LONG_NAME.write(node,options,status));
		if (!status.isOk()) {
			return null;
		}
		content.add(DESC.write(node,options,status));
		if (!status.isOk()) {
			return null;
		}
		content.add(CATEGORY.write(node,options,status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ADMIN_DATA.write(node,options,status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ANNOTATIONS.write(node,options,status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ELEMENTS.write(node,options,status));
		if (!status.isOk()) {
			return null;
		}
		// Nested packages are written through AR_PACKAGES, which calls AR_PACKAGE.write again;
		// recursion ends when a package has no matching list child.
		content.add(AR_PACKAGES.write(node,options,status));
		if (!status.isOk()) {
			return null;
		}
		// Attributes are taken from the node after all children are written; the value argument
		// passed is null.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		return (content.isEmpty() ? null : content);
	}

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
			OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// No UUID value adds no attribute. Two values record a max-occurrence violation, and the
		// map is returned without UUID.
		if ((values != null) && (values.size() > 0)) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

/*************        READER NODE PART         **********/	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returns null for tags missing from s_children.
		return s_children.get(xmlNode.getLocalName());
	}
	
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status) {
		// Returns null for attribute names other than S, T and UUID.
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(final IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		final Object ret;
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			// A TYPE attribute overrides the default type "AR-PACKAGE".
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			// The node is always created as a ContainerDataNode; VALUE is applied only if that
			// node is also a value node.
			final INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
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
			ret = node;
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}		
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so the shared static table cannot be changed by callers.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
}
