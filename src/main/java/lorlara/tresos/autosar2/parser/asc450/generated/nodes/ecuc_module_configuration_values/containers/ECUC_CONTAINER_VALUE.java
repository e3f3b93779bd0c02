package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_module_configuration_values.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Handles an ECU module configuration value container (i.e. node).
 */
@Customized
public class ECUC_CONTAINER_VALUE implements IGenericReader, IXSDAttributeContainer {
	/**
	 * The singleton object
	 */
	public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();
		
	/*
	 * Static Final properties initialization
	 */

	/**
	 * The AUTOSAR tag
	 */
	public static final String TAG = "ECUC-CONTAINER-VALUE";
	
	/**
	 * The datamodel class
	 */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;

	/**
	 * The AUTOSAR type
	 */
	public static final String TYPE = "IDENTIFIABLE";
	
	/**
	 * The attributes
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
	static {
		// the S and T attributes are ignored
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// S and T are ignored; UUID is the only attribute read into the model.
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// UUID is also written back as the only attribute, see getXSDAttributes.
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	
	/**
	 * The child objects
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<>(32);
	static {
		// Each recognised child tag maps to its reader; tags not listed here get null from
		// startElement.
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("INDEX", INDEX.INSTANCE);
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
		s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
		s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
		s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
		// ignored elements
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		// These tags are recognised but their content is thrown away.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * The singleton constructor
	 */
	protected ECUC_CONTAINER_VALUE() {
		// does nothing
	}
	
	/*
	 * Operations
	 */
	
	/**
	 * Creates a XML fragment.
	 * 
	 * @param parent the parent node
	 * @param options options
	 * @param status available status information
	 * @return result
	 */
	public static Content write(final INode parent, final WriterOptions options, 
			final OperationStatus status) {		
		// pre-checks
		Content content = null;
		
		// iterate over all relevant children of the parent
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// Any collection error aborts the write with null.
		if (!status.isOk()) {
			return null;
		}
		
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			
			// Unlike CONTAINERS, no maximum is checked here, so any number of container values may
			// be written.
			if ((entry != null) && (!entry.isEmpty())) {
				if (content == null) {
					content = new Content();
				}
				
				content.add(entry);
			}
		}
		
		return content;
	}
	
	/*
	 * Read operations
	 */
	
	/**
	 * Gets the nodes which corresponds to the parent.
	 * <p/>
	 * For normal nodes the parent is returned as child.
	 * For list-data-/schema-nodes all children of the parent are returned as child.
	 * 
	 * @param parent the parent
	 * @param options options
	 * @param status status information
	 * @return result
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		List<INode> children = new ArrayList<>();
		
		// The write-all-variants option is forwarded to decide which children are returned.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			
			// Children the options exclude are skipped, lists included.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			
			// Lists are expanded recursively so that containers nested in lists are written one by
			// one.
			if ((child instanceof ListDataNode)
					|| (child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			} else {
				// The type check, together with the order check noted in shallWrite, is delegated
				// to CONTAINER_DATA_CHOICE.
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
	 * Checks whether the node shall be written into the file.
	 * <p/>
	 * This methods checks only for the node's type,
	 * e.g. whether a InverseLinkSchemaNode shall not be written.
	 * It does not check for more complex condition,
	 * e.g. whether restrictions are violated or so.
	 * 
	 * @param node the node
	 * @param options options
	 * @param status status information
	 * @return <code>true</code> if the node shall be written,
	 *   <code>false</code> otherwise
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// test for correct node type and order
		return	CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}
	
	/**
	 * Creates a XML fragment belonging to this node.
	 * 
	 * @param node the AUTOSAR node
	 * @param options options
	 * @param status available status information
	 * @return result
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// set the correct place
		int desiredIndex = Helper.getDesiredIndex(node);
		
		// The desired index taken from the node keeps the container in its stored position among
		// siblings.
		Content content = new Content(TAG, desiredIndex);
		
		// Child elements are added in this fixed order; changing it changes the order of the XML
		// output.
		content.add(SHORT_NAME.write(node, options, status));
		// Each step stops at the first error, so a partly built container is never returned.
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
		
		content.add(INDEX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		content.add(DEFINITION_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		content.add(PARAMETER_VALUES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		content.add(REFERENCE_VALUES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		content.add(SUB_CONTAINERS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		content.add(VARIATION_POINT.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// get the node's attributes
		Map<String, String> attributes = getXSDAttributes(node, null, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.setAttributes(attributes);
		
		// A container with no child elements is dropped as empty.
		return (content.isEmpty()) ? null : content;
	}
	
	/**
	 * Creates the XML fragment's attribute value belonging to the AutosarXML item uuid.
	 * @param node the AUTOSAR node
	 * @param value the value (not used)
	 * @param options options
	 * @param status available status information
	 * @return the attributes
	 */
	public static Map<String, String> getXSDAttributes(final INode node, String value, final WriterOptions options, final OperationStatus status) {
		// A LinkedHashMap keeps attributes in insertion order in the output.
		Map<String, String> attributes = new LinkedHashMap<>();
		
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		
		// No UUID gives no attribute; more than one is reported and all UUIDs are left out.
		if ((values != null) && (values.size() > 0)) {
			if (values.size() > 1) {
				status.addStatus(
						ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			// With exactly one value, index 0 is the single UUID.
			attributes.put("UUID", values.getValues()[0]);
		}
		
		return attributes;
	}
	
	
	/*
	 * IGenericReader.
	 */
	
	/**
	 * Notification about a new child-tag of this IGenericReader.
	 * @param xmlNode The node, describing the new child-tag.
	 * @param options The reader options describing the parsing settings.
	 * @param status The status.
	 * @return the reader for the child-tag.
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Lookup is by local name, so namespace prefixes are ignored.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Returns an object for the attribute with the given name.
	 * <p/>
	 * If the attribs map is null or the requested name is not inside the object will
	 * be not used later on.
	 * 
	 * @param attrName the attribute's name
	 * @param xmlNode the current node
	 * @param options options
	 * @param status available status information
	 * @return the reader to handle the attribute data
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName,
			final XMLNode xmlNode, 
			final AbstractReaderOptions options,
			final OperationStatus status) {
				
		return s_attributes.get(attrName);
	}
	
	/**
	 * Terminates this IGenericReader.
	 * @param parser The parser which parses the xsdNode.
	 * @param xmlNode the data on this node The node which contains the data that this reader handles.
	 * @param options Options that configure the reading process.
	 * @param status available status information
	 * @return The INode instance for this genericReader.
	 */
	@SuppressWarnings("javadoc")
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		
		INode node = null;
		
		// get name
		String name = null;
		// The name is read only from a NAME attribute, otherwise it stays null; the short name is
		// handled by its own child reader.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		try {
			// get the type
			String type = xmlNode.getAttribute("TYPE");
			// Without a TYPE attribute the node is created as IDENTIFIABLE.
			if (type == null) {
				type = TYPE;
			}
			
			// create new node
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			if (node instanceof IValueNode) {
				String value = null;
				
				// Only a VALUE attribute is read here; element text is not used as a value.
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				
				// set value (if there is one)
				if (value != null) {
					((IValueNode) node).setValue(
							value,
							1024,
							status);
					// A value the node rejects discards the node.
					if (!status.isOk()) {
						return null;
					}
				}
			}			
		} catch (InvalidOperationException ex) {
			// Errors are moved into the status, and null is returned in place of a node.
			status.addStatus(ex.getStatus());
			return null;
		}
		
		ret = node;
		return ret;
	}	
	
	/**
	 * @return A copy of the map, containing the reader for the child-tags.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot modify the static reader map.
		return new HashMap<>(s_children);
	}
}
