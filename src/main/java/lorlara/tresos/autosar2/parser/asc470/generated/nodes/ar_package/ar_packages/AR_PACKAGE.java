package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ar_package.ar_packages;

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

/**
 * Reader/Writer implementation for node AR_PACKAGE.
 */
@Customized
@SuppressWarnings("unused")
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter {

	/**
	 * Instance for reader as well as for writer operation
	 */
	public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();

	/**
	 * The tag of the node.
	 */
	public static final String TAG = "AR-PACKAGE";

	/**
	 * The class of the node.
	 */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;

	/**
	 * The type of the node.
	 */
	public static final String TYPE = "AR-PACKAGE";

	/**
	 * The map of all child readers by their element names.
	 */
	private static final Map<String, IGenericReader> s_children;

	/**
	 * The map of all attribute readers by their attribute names.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	static {
		// S and T attributes are accepted but ignored; any other attribute except UUID gets no
		// reader.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	
	/** 
	 * Child readers by element name.
	 */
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
		// These elements are recognised so they are skipped while reading; they are never written
		// back.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("REFERENCE-BASES", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Constructor - See {@link #INSTANCE} for access to the instance
	 * of this reader.
	 */
	protected AR_PACKAGE() {}

	/**
	 * Method that writes out a list of nodes to an {@link Content} node.
	 * First gets all nodes to write out with getNodesFromParent 
	 * and for each calls doWrite, possibly in parallel.
	 * 
	 * @param parent The parent node to all nodes (lots of nodes come with one parent)
	 * 					which are to be written.
	 * @param options to customize the write operation
	 * @param status Status information.
	 * 
	 * @return Content nodes of all childs.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status){
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()){ return null; }
		
		// set up list and a map to receive results
		List<Runnable> runnables = new ArrayList<Runnable>();
		// A LinkedHashMap pre-filled in list order keeps the output order of packages the same as
		// the input order, whatever order the jobs finish in.
		final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
		
		for (final INode node : nodes){
			result.put(node, null);
			final INode runnableNode = node;
			// Each job works on its own status, which is merged into the shared one only when it
			// holds a message, under a lock because jobs may run on several threads.
			final OperationStatus status2 = status;
			Runnable runnable = new Runnable() {
				public void run() {
					OperationStatus jobStatus = OperationStatus.getOkStatus();
					Content entry = doWrite(runnableNode, options, jobStatus);
					if (!jobStatus.isAbsolutelyOk()){
						synchronized(status2){
							status2.addSubStati(jobStatus);
						}
					}
					// Puts happen from worker threads, so access to the map is serialised; the key
					// already exists, so the order set by the first put is kept.
					synchronized(result) {
						result.put(runnableNode, entry);
					}
				}
			};
			runnables.add(runnable);
		}
		
		// The same flag that decides parallel running is given to the result Content below.
		final boolean runParallel =
			!EPCFileGenerator.isParallelRunningDisabledViaPreferences();
		ThreadUtils.runJobs(runnables, runParallel, ThreadUtils
				.getCurrentVariant(), status);
		
		// Errors merged from the jobs show up here, so any failed package makes the whole list
		// return null.
		if(!status.isOk()){
			return null; 
		}
		
		// iterate in order of results
		for (INode node : result.keySet()) {
			Content entry = result.get(node);
			// Packages that wrote nothing are left out; if none wrote anything, null is returned.
			if(entry !=null && !entry.isEmpty()){
				if(content == null){
					content = new Content(runParallel);
				}
				content.add(entry);
			}
		}
		
		return content;
	}

	/**
	 * Searches for all nodes in the parent node that shall be written.
	 * Descends into list nodes.
	 * 
	 * @param parent to search for child nodes.
	 * @param options for the writer.
	 * @param status Status code of operation.
	 * 
	 * @return List of child nodes.
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		
		List<INode> children = new ArrayList<INode>();
		List<INode> childrenArbxml = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
		if(!status.isOk()) { return children; }
		
		for(INode node : childrenArbxml) {
			// Nodes excluded by the options are skipped before the list check, so an excluded list
			// hides all its nested packages.
			if(!options.shouldBeWritten(node)) {
				continue;
			}
			// lists are searched recursively (handles lists inside lists)
			if(node instanceof ListDataNode || node instanceof ListSchemaNode){
				
				children.addAll(getNodesFromParent(node, options, status));
				if(!status.isOk()) {
					return children;
				}
				
			} else { // element is no list
	
				if(shallWrite(node, options, status)) { 
					children.add(node);
				}
				if(!status.isOk()) { return children; }
			}
		}
		return children;
	}

	/**
	 * Checks whether the node is a package container.
	 * 
	 * @param node to check
	 * @param options for the writer
	 * @param status Status code
	 * @return true if the node shall be written
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return (node instanceof ContainerDataNode) && ("AR-PACKAGE".equals(node.getNodeType()));
	}

	/**
	 * Writes the content of a single node.
	 * 
	 * @param node that is written
	 * @param options to customize the write operation
	 * @param status Status code.
	 * 
	 * @return Null if not written out, else written out XML.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		
		// The desired index is taken from the node, so the element can be placed at its position
		// rather than at the end.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);

		// The order of these writes fixes the child element order in the output: short name, long
		// name, description, category, admin data, annotations, elements, then nested packages.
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
		
		// Writing sub-packages here recurses through AR_PACKAGES back into this class, once per
		// nesting level.
		content.add(AR_PACKAGES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// set attributes to container
		content.setAttributes(getXSDAttributes(node, null, options, status));
		// Attributes are set only after all children have been written; a failure here still
		// discards the whole package.
		if (!status.isOk()) { return null; }
		
		// check content
		return content.isEmpty() ? null : content;
	}

	/**
	 * Method to return set of attributes, which could be delivered to the
	 * content.
	 * 
	 * @param node
	 * @param value
	 *            not used here
	 * @param options
	 * @param status
	 * 
	 * @return list of all attributes
	 */
	public static Map<String, String> getXSDAttributes(INode node,
			String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		
		// 1. UUID
		CommentedValues values = UUID.getValues(node, options, status);
		// On failure the attributes collected so far, which is none, are returned and the caller
		// checks the status.
		if(!status.isOk()) {
			return attributes;
		}
		
		if(values != null && values.size() > 0) {
			// A package may have at most one UUID; two values record a violation and the package
			// writes no UUID.
			if(values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		
		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Child elements not listed in the map get a null reader.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Attribute names not in the map, such as anything other than S, T or UUID, get a null
		// reader.
		return s_attributes.get(attrName);
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {

		Object ret = null;

		// Get name (if attribute exists) (optional)
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		
		// Create new node.
		INode node;
		try {
			// Retrieve type or take default
			String type = xmlNode.getAttribute("TYPE");
			// Without a TYPE attribute the default AR-PACKAGE type is used, which is the type
			// shallWrite accepts.
			if(type == null) type = TYPE;
			// Create node
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			// check if it is value node and a VALUE attribute has been set
			if(node instanceof IValueNode){
			
				// Get value from attribute  (optional)
				String value = null;
				if(xmlNode.hasAttribute("VALUE")){
					value = xmlNode.getAttribute("VALUE");
				}
				
				// Set value to node.
				if(value != null){
					((IValueNode) node).setValue(value, 1024, status);
					if(!status.isOk()) {
						return null;
					}
				}
				
			}
		} catch (InvalidOperationException ex) {
			// The status from a failed node creation is passed on and the element yields no node.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;

		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy protects the shared static map from callers.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
