/*
 * Reads and writes the AR-PACKAGE XML element, which maps to a container data node of type
 * "AR-PACKAGE". When writing, write collects matching nodes through getNodesFromParent and
 * shallWrite, renders each one with doWrite as a separate job that may run in parallel, and then
 * joins the results in the order the nodes were collected. doWrite emits the child elements in a
 * fixed sequence through their own writers and attaches the UUID attribute from getXSDAttributes.
 * When reading, the static s_children and s_attributes tables route element and attribute names to
 * their readers, and endElement builds the node from the NAME, TYPE and VALUE attributes.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.autosar.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@SuppressWarnings("all")
@Customized
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter {
	public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();
	public static final String TAG = "AR-PACKAGE";
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	public static final String TYPE = "AR-PACKAGE";
	/**
	 * Attribute readers keyed by XML attribute name: S and T map to the shared IGNORE_ELEMENT
	 * reader and UUID to its own reader, while any other name makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
	/**
	 * Child-element readers keyed by local name; several schema elements map to IGNORE_ELEMENT,
	 * and a name missing here makes startElement return null.
	 */
	private static final Map<String, IGenericReader> s_children;

	static 
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
		
		s_children = new HashMap<>(32);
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

	protected AR_PACKAGE() {}

	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		Content content = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) { return null; }

		List<Runnable> runnables = new ArrayList<>();

		// Each node is entered with a null value before any job runs, so the final loop sees the
		// nodes in collection order whichever job finishes first; the jobs only replace values,
		// and that keeps the order.
		final LinkedHashMap<INode, Content> result = new LinkedHashMap<>();

		for (INode node : nodes) {
			result.put(node, null);
			final INode runnableNode = node;

			Runnable runnable = new Runnable() {
				
				@Override
				public void run() {
					// Each job gets its own status so that one failing doWrite does not cut short
					// the other jobs; a status that is not OK is merged into the shared status
					// under its lock.
					OperationStatus jobStatus = OperationStatus.getOkStatus();
					
					Content entry = doWrite(runnableNode, options, jobStatus);

					if (!jobStatus.isAbsolutelyOk()) {
						synchronized (status) {
							status.addSubStati(jobStatus);
						}
					}
					
					// The map is shared by all jobs, so each store is synchronized on it.
					synchronized (result) {
						result.put(runnableNode, entry);
					}
				}
			};

			runnables.add(runnable);
		}

		// Jobs run in parallel unless the preferences disable it, and the same flag is passed to
		// the combined Content.
		boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
		ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
		// If any job's merged sub-status left the shared status not OK, all output is dropped.
		if (!status.isOk()) { return null; }

		for (INode node : result.keySet()) {
			Content entry = result.get(node);

			// Nodes whose doWrite returned null or empty content are skipped, and content stays
			// null when no node produced anything, so callers get null rather than an empty
			// Content.
			if ((entry != null) && !entry.isEmpty()) {
				if (content == null) {
					content = new Content(runParallel);
				}
				content.add(entry);
			}
		}

		return content;
	}

	/**
	 * Flattens list nodes recursively: a child that is not a list is kept if shallWrite accepts
	 * it, while ListDataNode and ListSchemaNode children are descended into, so packages nested in
	 * lists come out depth-first; the partial list is returned at the first status failure.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		List<INode> children = new ArrayList<>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) { return children; }
			
			// This filter runs before the list check, so a filtered list node hides its whole
			// subtree.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			
			if ((!(child instanceof ListDataNode)) && 
				(!(child instanceof ListSchemaNode))) {
				if (shallWrite(child, options, status)) { children.add(child); }
				
				if (!status.isOk()) { return children; }
				continue;
			}

			children.addAll(getNodesFromParent(child, options, status));
			if (!status.isOk()) { return children; }
		}

		return children;
	}

	/**
	 * Accepts only container nodes whose node type equals "AR-PACKAGE"; options and status are not
	 * consulted.
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		return ((node instanceof ContainerDataNode) && 
				(TYPE.equals(node.getNodeType())));
	}

	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);

		// The children are added in this fixed order, which sets the element order in the output,
		// and each step returns null as soon as the status fails.
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) { return null; }

		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) { return null; }

		content.add(DESC.write(node, options, status));
		if (!status.isOk()) { return null; }

		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) { return null; }

		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) { return null; }

		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) { return null; }

		content.add(ELEMENTS.write(node, options, status));
		if (!status.isOk()) { return null; }

		content.add(AR_PACKAGES.write(node, options, status));
		if (!status.isOk()) { return null; }


		content.setAttributes(getXSDAttributes(node, null, options,	status));
		if (!status.isOk()) { return null; }

		// Returns null when the Content reports itself empty, so write skips this node.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Collects at most one UUID: with two or more values it records
	 * VIOLATED_MAX_OCCURENCE_ATTRIBUTE and returns an empty map, and with none it returns an empty
	 * map and no error.
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<>();
		
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) { return attributes; }
		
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
	@SuppressWarnings("rawtypes")
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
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
		} catch (InvalidOperationException e) {
			// A factory failure is reported through the status and ends with null instead of
			// throwing.
			status.addStatus(e.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}

	/**
	 * Returns a copy, so callers cannot change the shared static table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<>(s_children);
	}
}
