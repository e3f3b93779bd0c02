package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_value.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * AUTOSAR ECUC-CONTAINER-VALUE
 */
@Customized
public class ECUC_CONTAINER_VALUE implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Instances come only through INSTANCE; the constructor stays protected so that subclasses can
	 * still reuse the reader logic.
	 */
	protected ECUC_CONTAINER_VALUE() {}
	
	/** The instance of the reader/writer. */
	public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();
	
	/** The xml tag of this element. */
	public static final String TAG = "ECUC-CONTAINER-VALUE";
	
	
	/** The data node class of this element if it has a node type, else null is returned. */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	
	/** The data node type of this element if it has a node type, else null is returned. */
	public static final String TYPE = "IDENTIFIABLE";
	
	
	/** A java map containing all direct xsd attributes that this element has. It maps each
	 *  attributes name to the implementation for reading. The map is only available if this
	 *  element contains any direct xsd attributes, else null is returned.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
	
	static {
		// The S and T attributes are mapped to IGNORE_ELEMENT so they are consumed without being
		// stored, whereas an unknown attribute name yields null from startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID.INSTANCE);
	}
	
	
	/** A java map containing all children elements of this generic element indexed by their xml tags. */
	private static final Map<String, IGenericReader> s_children;
	
	
	static {
		// Tags that are missing from this map make startElement return null, so every child
		// element that the container accepts must be registered here.
		s_children = new HashMap<>(32);
		s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
		s_children.put("DESC", lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC.INSTANCE);
		s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
		s_children.put("INDEX", lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_indexable_value.INDEX.INSTANCE);
		s_children.put("DEFINITION-REF", lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_value.DEFINITION_REF.INSTANCE);
		s_children.put("PARAMETER-VALUES", lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_value.PARAMETER_VALUES.INSTANCE);
		s_children.put("REFERENCE-VALUES", lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_value.REFERENCE_VALUES.INSTANCE);
		s_children.put("SUB-CONTAINERS", lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_value.SUB_CONTAINERS.INSTANCE);
		s_children.put("VARIATION-POINT", lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_value.VARIATION_POINT.INSTANCE);
		// SHORT-NAME-FRAGMENTS and INTRODUCTION are read but discarded, which means doWrite never
		// emits them again.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}
	
	
	
	/**
	 * A static writer interface that writes all nodes and their child nodes
	 * found as children of the passed parent to xml. It creates a new xml
	 * content object and adds the content of all found nodes to it. If no
	 * data was written this method returns null.
	 * 
	 * @param parent
	 *            The parent node with possibly containing the nodes of this type as children.
	 * @param options
	 *            The writer options instance.
	 * @param status
	 *            The status instance.
	 *
	 * @return The xml content.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// The content stays null until some node produces non-empty output, so a parent without
		// any matching container returns null rather than an empty Content.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// Any failure while collecting nodes aborts the whole write, and the caller gets null even
		// if some nodes were already found.
		if (!status.isOk()) return null;
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;
			if (entry != null && !entry.isEmpty()) {
				if (content == null) content = new Content();
				content.add(entry);
			}
		}
		return content;
	}
	
	/**
	 * A static interface that collects all nodes of this node type found as
	 * children of the passed parent, descending into list nodes, and returns
	 * the resulting list.
	 * 
	 * @param parent
	 *            The parent node with possibly containing the nodes of this type as children.
	 * @param options
	 *            The writer options instance.
	 * @param status
	 *            The status instance.
	 * 
	 * @return The node list.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) return children;
			// Children that the writer options exclude are skipped along with their whole subtree,
			// including any list contents.
			if (!options.shouldBeWritten(child)) continue;
			// List nodes are descended into instead of being tested themselves, so containers
			// nested in lists at any depth are collected, in child order.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) return children;
			} else {
				// The status is checked after shallWrite because the choice hook may report an
				// error while still returning a value.
				if (shallWrite(child, options, status)) children.add(child); if (!status.isOk()) return children;
			}
		}
		return children;
	}
	
	
	/**
	 * A static writer interface that checks if the given node shall be written.
	 * 
	 * @param node
	 *            The node to check.
	 * @param options
	 *            The writer options instance.
	 * @param status
	 *            The status instance.
	 * 
	 * @return true if the node shall be written.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// The class and type passed here must match CLASS and TYPE, otherwise reading and writing
		// would disagree on which nodes count as this element.
		return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, ContainerDataNode.class, "IDENTIFIABLE", options, status);
	}
	
	/**
	 * A static writer interface that creates the xml content for the children
	 * of the given node and of the corresponding node itself. If no node data was written
	 * to the content this method returns null.
	 * 
	 * @param node
	 *            The node of this node type containing the data that shall be written as xml.
	 * @param options
	 *            The writer options instance.
	 * @param status
	 *            The status instance.
	 * 
	 * @return The xml content.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The node's desired index is carried into the Content so that the element can be placed
		// at its original position among its siblings.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		
		// Child elements are appended in this fixed order, which is the element sequence written
		// to XML, so reordering these lines changes the output order.
		content.add(lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME.write(node, options, status)); if (!status.isOk()) return null;
		content.add(lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME.write(node, options, status)); if (!status.isOk()) return null;
		content.add(lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC.write(node, options, status)); if (!status.isOk()) return null;
		content.add(lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY.write(node, options, status)); if (!status.isOk()) return null;
		content.add(lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA.write(node, options, status)); if (!status.isOk()) return null;
		content.add(lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS.write(node, options, status)); if (!status.isOk()) return null;
		content.add(lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_indexable_value.INDEX.write(node, options, status)); if (!status.isOk()) return null;
		content.add(lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_value.DEFINITION_REF.write(node, options, status)); if (!status.isOk()) return null;
		content.add(lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_value.PARAMETER_VALUES.write(node, options, status)); if (!status.isOk()) return null;
		content.add(lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_value.REFERENCE_VALUES.write(node, options, status)); if (!status.isOk()) return null;
		content.add(lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_value.SUB_CONTAINERS.write(node, options, status)); if (!status.isOk()) return null;
		content.add(lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_value.VARIATION_POINT.write(node, options, status)); if (!status.isOk()) return null;
		
		// Attributes are set after the children, and a node that has attributes but no child
		// content still depends on how Content.isEmpty treats attributes.
		content.setAttributes(getXSDAttributes(node, null, options, status)); if (!status.isOk()) return null;
		
		// A node that produced nothing yields null, and write then drops it.
		return content.isEmpty() ? null : content;
	}
	
	
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<>();
		// The map is insertion-ordered, so attributes added later keep a stable output order.
		CommentedValues values = lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID.getValues(node, options, status); if (!status.isOk()) return attributes;
		if (values != null && values.size() > 0) {
			// UUID may occur at most once. Two or more values add an error status and return the
			// attributes collected so far, which is none.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}
	
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// An unknown child tag returns null from this lookup.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		// The NAME attribute is optional, so the node may be created with a null name.
		if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
		
		INode node;
		try { // creates node and checks if created node has a valid name, maybe this leads to an exception if it is not valid
			
			String type = xmlNode.getAttribute("TYPE");
			// If no TYPE attribute is present, the node type falls back to IDENTIFIABLE.
			if (type == null) type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// if the node is a IValue node we set its value...
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
				// The value is applied only when the element carries VALUE and the created node is
				// a value node, using the limit of 1024 passed to setValue.
				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status); if (!status.isOk()) return null;
				}
			}
			
		} catch (InvalidOperationException ex) {
			// An invalid name or type surfaces as InvalidOperationException, which is turned into
			// a status entry and a null result instead of being propagated.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}
	
	
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so that callers cannot modify the shared static map.
		return new HashMap<>(s_children);
	}
	
}
