/*
 * Converts between AR-PACKAGE XML elements and container data nodes of type AR-PACKAGE. When
 * writing, getNodesFromParent flattens list nodes to find package containers. write then runs
 * doWrite for each package as a separate job, possibly in parallel, and reassembles the results in
 * the original node order. doWrite emits the child elements in a fixed sequence and then the UUID
 * attribute; its AR-PACKAGES step calls back into AR_PACKAGES, so nested packages recurse. When
 * reading, startElement and startAttribute look up readers in two static maps, and endElement
 * creates the node.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ar_package.ar_packages;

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
	public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();

	public static final String TAG = "AR-PACKAGE";
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	public static final String TYPE = "AR-PACKAGE";

	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		// S and T are accepted but ignored, UUID has its own reader, and any other attribute name
		// gets null from startAttribute.
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	private static final Map<String, IGenericReader> s_children;
	static {
		// Tags mapped to IGNORE_ELEMENT are skipped during parsing; AR-PACKAGES leads back to the
		// reader for nested packages.
		s_children = new HashMap<String, IGenericReader>(32);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("ELEMENTS", ELEMENTS.INSTANCE);
		s_children.put(AR_PACKAGES.TAG, AR_PACKAGES.INSTANCE);
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("REFERENCE-BASES", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT);
	}

	protected AR_PACKAGE() {
		super();
	}

	static public Content write(INode parent, final WriterOptions options,
			final OperationStatus status) {

		Content content = null;

		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		List<Runnable> runnables = new ArrayList<Runnable>();

		// Filled with null placeholders in node order before any job runs, so the output keeps
		// input order even when jobs finish out of order; a later put on an existing key keeps its
		// position.
		final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
		for (final INode node : nodes) {
			result.put(node, null);
			final INode runnableNode = node;
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// Each job collects into its own status, and only a status that is not
					// absolutely ok is merged into the shared one, under a lock because jobs may
					// run at the same time.
					OperationStatus jobStatus = OperationStatus.getOkStatus();
					Content entry = doWrite(runnableNode, options, jobStatus);
					if (!jobStatus.isAbsolutelyOk()) {
						synchronized (status) {
							status.addSubStati(jobStatus);
						}
					}
					// Locked because a LinkedHashMap is not safe for concurrent puts.
					synchronized (result) {
						result.put(runnableNode, entry);
					}
				}
			};
			runnables.add(runnable);
		}
		// Jobs run in parallel unless preferences disable it; the same flag is passed to the
		// resulting Content.
		boolean runParallel = !EPCFileGenerator
				.isParallelRunningDisabledViaPreferences();

		ThreadUtils.runJobs(runnables, runParallel,
				ThreadUtils.getCurrentVariant(), status);
		// A failure merged from any single job discards the whole package list.
		if (!status.isOk()) {
			return null;
		}
		for (INode node : result.keySet()) {
			Content entry = result.get(node);
			// Null entries, from empty packages or jobs whose doWrite failed, are skipped.
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content(runParallel);
				}
				content.add(entry);
			}
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {

		List<INode> children = new ArrayList<INode>();

		for (INode child : Helper.getChildren(parent, options
				.getAscWriterOptions().isWriteAllVariants(), status)) {

			if (!status.isOk()) {
				return children;
			}

			// Nodes rejected by the options are skipped, including list nodes, whose children are
			// then never visited.
			if (!options.shouldBeWritten(child)) {
				continue;
			}

			// List nodes are searched recursively instead of being written, so packages are
			// collected flat; for example, a parent holding a list with two packages yields both
			// packages.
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

	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// Only containers whose node type is AR-PACKAGE are written.
		return (node instanceof ContainerDataNode && TYPE.equals(node
				.getNodeType()));
	}

	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// The index comes from the node itself, whereas AR_PACKAGES always passes -1.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);

		{
			// The blocks run in element order, SHORT-NAME first and AR-PACKAGES last, so
			// reordering them changes the XML. Any failed step drops the whole package.
			Content child = SHORT_NAME.write(node, options, status);

			if (!status.isOk()) {
				return null;
			}
			content.add(child);
		}

		{
			Content child = LONG_NAME.write(node, options, status);

			if (!status.isOk()) {
				return null;
			}
			content.add(child);
		}

		{
			Content child = DESC.write(node, options, status);

			if (!status.isOk()) {
				return null;
			}
			content.add(child);
		}

		{
			Content child = CATEGORY.write(node, options, status);

			if (!status.isOk()) {
				return null;
			}
			content.add(child);
		}

		{
			Content child = ADMIN_DATA.write(node, options, status);

			if (!status.isOk()) {
				return null;
			}
			content.add(child);
		}

		{
			Content child = ANNOTATIONS.write(node, options, status);

			if (!status.isOk()) {
				return null;
			}
			content.add(child);
		}

		{
			Content child = ELEMENTS.write(node, options, status);

			if (!status.isOk()) {
				return null;
			}
			content.add(child);
		}

		{
			// Writes the nested packages by calling back into AR_PACKAGES, which calls
			// AR_PACKAGE.write again.
			Content child = AR_PACKAGES.write(node, options, status);

			if (!status.isOk()) {
				return null;
			}
			content.add(child);
		}

		// Attributes are set after all children, with null passed as the value argument.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Returns null when nothing was produced, and write then leaves the package out.
		return (content.isEmpty() ? null : content);
	}

	public static Map<String, String> getXSDAttributes(INode node, String value,
			WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// At most one UUID is allowed: two values add a max-occurrence status and return the map
		// without UUID.
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus
						.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}

	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {

		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		INode node;
		try {
			// The TYPE attribute overrides the default node type AR-PACKAGE.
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
					((IValueNode) node).setValue(value,
							1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// Creation or value errors are recorded in the status, and no node is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static child map.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
