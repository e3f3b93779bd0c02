/*
 * Reads and writes AR-PACKAGE elements for the AUTOSAR data model. On writing, write gathers the
 * matching container nodes below a parent and serializes each one in its own job, optionally in
 * parallel. It then joins the non-empty results in the original node order. doWrite emits the
 * child elements in a fixed sequence and then attaches the UUID attribute. On reading,
 * startElement and startAttribute look up readers by name in two static maps, and endElement
 * builds the container node once all children have been read. A shared OperationStatus carries
 * errors, and most steps return early once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.autosar.ar_packages;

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
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter {
	public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();
	public static final String TAG = "AR-PACKAGE";
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	public static final String TYPE = "AR-PACKAGE";
	/**
	 * Attribute readers keyed by attribute name; S and T go to the ignore reader, and any other
	 * name not listed makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	/**
	 * Child element readers keyed by local tag name; tags mapped to IGNORE_ELEMENT are accepted
	 * but not read into the model.
	 */
	private static final Map<String, IGenericReader> s_children;
	
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
		s_children = new HashMap<String, IGenericReader>(16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("ELEMENTS", ELEMENTS.INSTANCE);
		s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("REFERENCE-BASES", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT);
	}

	/** protected constructor */
	protected AR_PACKAGE() {
	}
	/**
	 * Builds one Runnable per package node, each with its own OperationStatus. A job's status is
	 * merged into the shared status only when it is not absolutely ok. Returns null on any error
	 * or when every entry is null or empty.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;

		// get nodes from parent
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		
		List<Runnable> runnables = new ArrayList<Runnable>();
		// Pre-filled with null in node order, so the output follows getNodesFromParent order
		// whatever order the jobs finish in; a later put replaces the value but keeps the key's
		// position.
		final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
		for (INode node : nodes) {
			result.put(node, null);
			final INode runnableNode = node;
			final WriterOptions final_options = options;
			final OperationStatus final_status = status;
			
			Runnable runnable = new Runnable() {

				public void run() {

					// A private status per job, so jobs on different threads never touch the
					// shared status except inside the lock below.
					OperationStatus jobStatus = OperationStatus.getOkStatus();
					Content entry = doWrite(runnableNode, final_options, jobStatus);
					if (!jobStatus.isAbsolutelyOk()) {
						// The lock is needed because jobs may run concurrently when parallel
						// running is enabled.
						synchronized (final_status) {
							final_status.addSubStati(jobStatus);							
						}						
					}
					// The map is shared by all jobs, so writes to it are serialized.
					synchronized (result) {
						result.put(runnableNode, entry);	
					}
				}
			};
			runnables.add(runnable);
		}
		// Parallel unless turned off in preferences; the same flag is passed to the Content
		// constructor below.
		boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
		ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
		// If any job reported an error into the shared status, all collected output is discarded.
		if(!status.isOk()) return null;
		for (INode node: result.keySet()) {
			Content entry = result.get(node);
			// doWrite returns null both on error and when there is nothing to write; both cases
			// are skipped.
			if (entry == null || entry.isEmpty()) {
				continue;
			}
			if(content == null) {
				content = new Content(runParallel);
			}
			content.add(entry);
		}
		return content;
	}
	
	
	
	/**
	 * Recursively flattens list nodes. For example, a list holding two packages plus one direct
	 * package yields three nodes in encounter order. shouldBeWritten is checked before the list
	 * test, so a disallowed list drops everything inside it.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();

		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			if (!options.shouldBeWritten(child)) {
				// it has not been allowed to writer this node currently
				continue;
			}
			
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				// aggregate
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
				continue;
			}
			
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	/**
	 * Only class and node type decide the result; options and status are not consulted.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return ((node instanceof ContainerDataNode) && (TYPE.equals(node.getNodeType())));
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		// The order of these calls fixes the order of child elements in the output; each one is
		// followed by a status check that abandons the element.
		content.add(SHORT_NAME.write(node, options, status));
		
		if(!status.isOk()) { return null;}
		content.add(LONG_NAME.write(node, options, status));
		
		if(!status.isOk()) { return null;}
		content.add(DESC.write(node, options, status));
		
		if(!status.isOk()) { return null;}
		content.add(CATEGORY.write(node, options, status));
		
		if(!status.isOk()) { return null;}
		content.add(ADMIN_DATA.write(node, options, status));
		
		if(!status.isOk()) { return null;}
		content.add(ANNOTATIONS.write(node, options, status));
		
		if(!status.isOk()) { return null;}
		content.add(ELEMENTS.write(node, options, status));
		
		if(!status.isOk()) { return null;}
		content.add(AR_PACKAGES.write(node, options, status));
		
		if(!status.isOk()) { return null;}
		// Attributes are set after all children, so an attribute error still discards the whole
		// element.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if(!status.isOk()) { return null;}
		
		// Returns null when the Content reports itself empty.
		return content.isEmpty() ? null : content; // return null if nothing to write
	}
	
	/**
	 * The value parameter is not used. UUID may occur at most once: with no values the map stays
	 * empty, and with two or more a max-occurrence status is added and the map is returned without
	 * UUID.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)  {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		
			
		CommentedValues values =  UUID.getValues(node, options, status);
		if (!status.isOk()) return attributes;
		if(values != null) {
			if(values.size() > 0) {
				if(values.size() > 1) {
					status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
					return attributes;
				}
				attributes.put("UUID", values.getValues()[0]);
			}
		}
	
		return attributes;
	}
	
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown tags yield null.
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader  startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * NAME is optional, and a missing TYPE falls back to AR-PACKAGE. VALUE is applied only if the
	 * created node is an IValueNode, passing 1024 to setValue. A creation failure copies the
	 * exception's status and returns null.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// at this time, all children have returned their values
		// now we have to generate an instance of the type our parent
		// expects
		
		Object ret = null;
		
		String name = null;
		if(xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		
		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if(node instanceof IValueNode) {
				String value = null;
				if(xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if(value != null) {
					((IValueNode)node).setValue(value, 1024, status);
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
		// Returns a copy, so callers cannot alter the static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
