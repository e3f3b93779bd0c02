/*
 * Converts AR-PACKAGE elements to and from the data model. For writing, getNodesFromParent walks
 * through list nodes recursively and collects ContainerDataNodes of type "AR-PACKAGE". write then
 * creates one job per node and runs the jobs through ThreadUtils, in parallel unless preferences
 * disable it. Each job has its own status, which is merged into the shared status under a lock,
 * and the results are put back together in the original node order. doWrite emits the child
 * elements in a fixed order and then sets the UUID attribute. For reading, static maps send child
 * element and attribute names to their readers (several are ignored), and endElement creates the
 * container node.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ar_package.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/**
 * This class implements and adjusts the following <b>customizable</b> XSD element:<br>
 * <br>
 * <b>AR-PACKAGE</b>
 * <br>
 * <br>
 * <b>C Programmer's Hint:</b>
 * 
 * this is probably something like a 'namespace'.<br>
 * It can contain child-nodes of a special type.<br>
 * <br>
 * It can have the following XSD attributes:<br>
 * 	<ul>
 * 		<li> UUID	</li><br>
 * 	</ul>
 * 
 * It may have the following child elements:
 * <ul>
 * <li>SHORT-NAME</li>
 * <li>ADMIN-DATA</li>
 * <li>ANNOTATIONS</li>
 * <li>AR-PACKAGES</li>
 * <li>CATEGORY</li>
 * <li>DESC</li>
 * <li>ELEMENTS</li>
 * <li>LONG-NAME</li>
 * </ul>
 * <br>
 */
@Customized
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter {
	// ############################################
	// static class members/methods
	// ############################################
	public static final AR_PACKAGE       INSTANCE    =  new AR_PACKAGE();
	// the name of the XML element
	public static final String           TAG         = "AR-PACKAGE";
	/**
	 * endElement creates nodes of this class, and shallWrite only accepts nodes of this class with
	 * node type TYPE.
	 */
	public static final Class<? extends INode> CLASS       = ContainerDataNode.class;
	public static final String TYPE = "AR-PACKAGE";
	// ############################################
	// /static class members/methods
	// ############################################

	// ############################################
	// member variables
	// ############################################
	private static final Map<String, IGenericReader> s_children        = new HashMap<String, IGenericReader>(32);
	/**
	 * Maps XML attribute names to readers for startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	// ############################################
	// /member variables
	// ############################################
	static {
		// The attributes S and T are recognised but routed to the ignoring reader, so their values
		// are not kept.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// UUID is the only attribute that is both read here and written back by getXSDAttributes.
		s_attributes.put("UUID", UUID.INSTANCE);


		s_children.put("SHORT-NAME",                                SHORT_NAME              .INSTANCE);
		s_children.put("LONG-NAME",                                 LONG_NAME               .INSTANCE);
		s_children.put("DESC",                                      DESC                    .INSTANCE);
		s_children.put("CATEGORY",                                  CATEGORY                .INSTANCE);
		s_children.put("ADMIN-DATA",                                ADMIN_DATA              .INSTANCE);
		s_children.put("ANNOTATIONS",                               ANNOTATIONS             .INSTANCE);
		s_children.put("ELEMENTS",                                  ELEMENTS                .INSTANCE);
		s_children.put(AR_PACKAGES              .TAG,               AR_PACKAGES             .INSTANCE);
		// These child elements are parsed but dropped by IGNORE_ELEMENT, and doWrite never emits
		// them, so they do not survive a round trip.
		s_children.put("SHORT-NAME-FRAGMENTS",                      ASParserFactory         .IGNORE_ELEMENT); // not used yet
		s_children.put("INTRODUCTION",                              ASParserFactory         .IGNORE_ELEMENT); // not used yet
		s_children.put("BLUEPRINT-POLICYS",                         ASParserFactory         .IGNORE_ELEMENT);
		s_children.put("SHORT-NAME-PATTERN",                        ASParserFactory         .IGNORE_ELEMENT);
		s_children.put("REFERENCE-BASES",                           ASParserFactory         .IGNORE_ELEMENT);
		s_children.put("VARIATION-POINT",                           ASParserFactory         .IGNORE_ELEMENT);
	}

	// ############################################
	// Methods
	// ############################################
	/**
	 * A <b>protected</b> constructor to prevent the creation of additional instances of this class
	 * because after it got instantiated by Java lazy class loading; the one and only instance 
	 * available via the static class member 'INSTANCE'
	 */
	protected AR_PACKAGE() {
		// nothing to do
	}

	// ############################################
	// static methods 
	// ############################################
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		Content content = null;
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk())
			return null;
		// Each node gets a Runnable that calls doWrite, and the resulting Content is stored under
		// that node in result.
		final List<Runnable> runnables = new ArrayList<Runnable>();
		// Every node is put into the LinkedHashMap first with a null value. A later put on an
		// existing key keeps its insertion position, so iterating the map follows the original
		// node order however the jobs finish.
		final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
		for(final INode node : nodes) {
			result.put(node, null);
			final INode runnableNode = node;
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// Each job works on its own OK status so that concurrent doWrite calls never
					// touch the shared status. Only statuses that are not absolutely OK are
					// merged, and the merge holds the shared status's lock.
					final OperationStatus jobStatus = OperationStatus.getOkStatus();
					final Content entry = doWrite(runnableNode, options, jobStatus);
					if(!jobStatus.isAbsolutelyOk()) {
						synchronized (status) {
							status.addSubStati(jobStatus);
						}
					}
					// All jobs write into the same map, so each put is done while holding the
					// map's lock.
					synchronized (result) {
						result.put(runnableNode, entry);						
					}
				}
			};
			runnables.add(runnable);
		}
		// Jobs run in parallel unless EPCFileGenerator reports that parallel running is disabled
		// in the preferences.
		final boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
		// The current variant is handed to runJobs together with the shared status. If status is
		// not OK afterwards, the entire write returns null.
		ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
		if(!status.isOk())
			return null;
		// Entries that are null (a job that failed or produced nothing) or empty are skipped, so
		// content stays null when no package produced output.
		for(final INode node : result.keySet()) {
			final Content entry = result.get(node);
			if(entry == null || entry.isEmpty())
				continue;
			if(content == null) {
				// The Content is created with the runParallel flag.
				content = new Content(runParallel);
			}
			content.add(entry);
		}
		return content;
	}

	/**
	 * Children that options.shouldBeWritten rejects are skipped together with their whole subtree.
	 * ListDataNode and ListSchemaNode children are not added themselves; their descendants are
	 * collected flat. For example, a TOP-LEVEL-PACKAGES list holding two package containers yields
	 * those two containers.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();
		for(final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if(!status.isOk())
				return children;
			if(!options.shouldBeWritten(child))
				continue;
			if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk())
					return children;
			} else {
				if(shallWrite(child, options, status))
					children.add(child);
				if(!status.isOk())
					return children;
			}
		}
		return children;
	}
	
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// options and status are not consulted: a node is accepted only if it is a
		// ContainerDataNode whose node type equals TYPE.
		return node instanceof ContainerDataNode && TYPE.equals(node.getNodeType());		
	}

	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// Unlike AR_PACKAGES, which uses -1, the position for this element comes from
		// Helper.getDesiredIndex.
		final int desiredIndex = Helper.getDesiredIndex(node);
		final Content content = new Content(TAG, desiredIndex);
		// The order of these calls sets the order of the child elements in the XML: SHORT-NAME,
		// LONG-NAME, DESC, CATEGORY, ADMIN-DATA, ANNOTATIONS, ELEMENTS, AR-PACKAGES. A failure
		// after any step returns null and discards the partial element.
		content.add(SHORT_NAME               .write(node, options, status));
		if(!status.isOk())
			return null;
		content.add(LONG_NAME                .write(node, options, status));
		if(!status.isOk())
			return null;
		content.add(DESC                     .write(node, options, status));
		if(!status.isOk())
			return null;
		content.add(CATEGORY                 .write(node, options, status));
		if(!status.isOk())
			return null;
		content.add(ADMIN_DATA               .write(node, options, status));
		if(!status.isOk())
			return null;
		content.add(ANNOTATIONS              .write(node, options, status));
		if(!status.isOk())
			return null;
		content.add(ELEMENTS                 .write(node, options, status));
		if(!status.isOk())
			return null;
		// Nested packages are written by calling back into AR_PACKAGES, which in turn calls write
		// on this class for the packages found under it.
		content.add(AR_PACKAGES              .write(node, options, status));
		if(!status.isOk())
			return null;
		// Attributes are set only after every child has been written successfully, and the value
		// argument passed is null.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if(!status.isOk())
			return null;
		return content.isEmpty() ? null : content;
	}

	/**
	 * The value parameter is not used. With no UUID value the map stays empty; with one value the
	 * map becomes {"UUID": that value}. With more than one value, a max-occurrence violation is
	 * recorded and the empty map is returned.
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		final CommentedValues values = UUID.getValues(node, options, status);
		if(!status.isOk())
			return attributes;
		if(values != null && values.size()>0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	// ############################################
	// / static methods 
	// ############################################

	// ############################################
	// IGenericReader 
	// ############################################
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Child element names that are not mapped return null.
		return s_children.get(xmlNode.getLocalName());
	}
	
	// ############################################
	// IXSDAttributeContainer 
	// ############################################
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Attribute names that are not mapped return null; S and T return the ignoring reader.
		return s_attributes.get(attrName);
	}

	/**
	 * NAME, TYPE and VALUE are handled the same way as in AR_PACKAGES.endElement, except that the
	 * node is created with CLASS and TYPE from this class.
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
		
		String name = null;
		if(xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");
		INode node;
		try {
			// When the XML has no TYPE attribute, the node type falls back to TYPE.
			String type = xmlNode.getAttribute("TYPE");
			if(type == null)
				type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// A VALUE attribute is applied only when the created node is an IValueNode; a failure
			// reported by setValue discards the node.
			if(node instanceof IValueNode) {
				String value = null;
				if(xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				if(value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if(!status.isOk())
						return null;
				}
			}
		} catch (final InvalidOperationException iox) {
			// A factory failure is recorded in status, and null is returned instead of a node.
			status.addStatus(iox.getStatus());
			return null;
		}
		
		ret = node;
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Callers get a copy, so the shared static map cannot be changed through the result.
		return new HashMap<String, IGenericReader>(s_children);
	}	
	// ############################################
	// / IGenericReader 
	// ############################################
}
