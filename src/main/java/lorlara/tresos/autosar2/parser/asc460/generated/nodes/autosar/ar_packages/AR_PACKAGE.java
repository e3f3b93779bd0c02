/*
 * Reads and writes AR-PACKAGE elements, mapping them to and from ContainerDataNode data nodes. To
 * write, write gathers the matching containers under a parent through getNodesFromParent, which
 * recurses into list nodes. It then runs doWrite for each package as its own job and joins the
 * results in the order the nodes were gathered. doWrite emits the child elements in a fixed order
 * and adds the UUID attribute built by getXSDAttributes. To read, startElement and startAttribute
 * look up readers in two static tables, and endElement creates the data node when the element
 * closes.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.autosar.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter {
	/**
	 * Shared instance used by the reader tables; the protected constructor keeps other callers
	 * from creating their own.
	 */
	public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();

	public static final String TAG = "AR-PACKAGE";
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	public static final String TYPE = "AR-PACKAGE";

	/**
	 * Attribute readers by attribute name; S and T are accepted but dropped through the ignore
	 * reader, and a name missing from this table makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	private static final Map<String, IGenericReader> s_children;
	static {
		// Child element readers by local name; the last six entries are accepted but skipped
		// through the ignore reader.
		s_children = new HashMap<String, IGenericReader>(32);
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

	protected AR_PACKAGE() {
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);

		if (!status.isOk()) {
			return null;
		}

		List<Runnable> runnables = new ArrayList<Runnable>();

		// Filled with null for each node in collection order before any job runs, so iteration
		// later follows that order even though jobs finish in any order; writes are locked because
		// jobs may run at the same time.
		final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
		for (final INode node : nodes) {
			result.put(node, null);
			final INode runnableNode = node;
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// Each job reports into its own status, and only a status that is not
					// absolutely ok is merged into the shared one, under a lock.
					OperationStatus jobStatus = OperationStatus.getOkStatus();
					Content entry = doWrite(runnableNode, options, jobStatus);
					if (!jobStatus.isAbsolutelyOk()) {
						synchronized (status) {
							status.addSubStati(jobStatus);
						}
					}
					synchronized(result){
						result.put(runnableNode, entry);
					}
				}
			};
			runnables.add(runnable);
		}
		// Jobs run in parallel unless preferences disable it; the same flag is passed to the
		// combined Content below.
		boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
		ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
                		
		// A failure in any job makes the whole write return null, dropping the entries that did
		// succeed.
		if (!status.isOk()) {
			return null;
		}
		
		// Null or empty entries are skipped, so the result stays null when no package produced
		// content.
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

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();

		// List nodes are descended into recursively, so packages inside nested lists come out as
		// one flat list in the order they are met; on an error status the partial list is returned
		// and callers must check status.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			if (!options.shouldBeWritten(child)) {
				continue;
			}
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

	/**
	 * Only the node itself is checked: it must be a ContainerDataNode whose node type is exactly
	 * "AR-PACKAGE".
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return node instanceof ContainerDataNode
		       && TYPE.equals(node.getNodeType());
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex(node);

		Content content = new Content(TAG, desiredIndex);

		// The order of these calls sets the XML child order, with nested packages written last
		// through AR_PACKAGES; the first failing step returns null.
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

		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Returning null for empty content lets write leave this package out.
		return content.isEmpty() ? null : content;
	}
	
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// UUID may occur at most once: with no values the map stays empty, with one value it holds
		// "UUID", and with two or more a max-occurrence status is added and the empty map is
		// returned.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
				
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			} else {
				attributes.put("UUID",values.getValues()[0]);
			}
		}

		return attributes;
	}
	

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returns null for any local name not in the child table.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}


	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		// NAME is optional, and TYPE falls back to "AR-PACKAGE" when the attribute is absent.
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// VALUE is applied only when the created node is a value node and the attribute is
			// present.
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
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
