package lorlara.tresos.autosar2.parser.asc30.generated.nodes.choice_container_def.choices;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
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
 * Reader and writer of the PARAM-CONF-CONTAINER-DEF element.
 */
@Customized
public class PARAM_CONF_CONTAINER_DEF implements
	IGenericReader,
	IXSDAttributeContainer,
	IParsedPostHook {

	// Instance of this node.
	public final static PARAM_CONF_CONTAINER_DEF INSTANCE = new PARAM_CONF_CONTAINER_DEF();

	// Tag of this node.
	public final static String TAG = "PARAM-CONF-CONTAINER-DEF";

	// Class of this node.
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;

	// Type of this node.
	public static final String TYPE = "IDENTIFIABLE";

	// Attributes
	private final static Map<String, IXSDAttributeReader> s_attributes;
	// Children
	private final static Map<String, IGenericReader> s_children;

	static {
		// Both maps are filled only in this static block and never changed later, so readers may
		// share them across all parses. The size values are only initial capacity hints.
		int size = 4;
		s_attributes = new HashMap<String, IXSDAttributeReader>(size);
		// The S and T attributes are accepted but ignored, so input that carries them does not hit
		// an unknown attribute. Only UUID is handed to a real reader.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		// Names missing from this map make startElement return null. Any element the hook below
		// does not add is therefore unsupported here.
		size = 16;
		s_children = new HashMap<String, IGenericReader>(size);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
		s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
		s_children.put("REFERENCES", REFERENCES.INSTANCE);
		s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);

		// add supported "virtual" children (hooks the reader framework)
		lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
	}

	/**
	 * protected constructor
	 */
	protected PARAM_CONF_CONTAINER_DEF() {}

	/**
	 * Write this node.
	 * @param parent parent node
	 * @param options options
	 * @param status operation status
	 * @return generated content element
	 */
	public static Content write(final INode parent,
								final WriterOptions options,
								final OperationStatus status) {
		// This stays null until some node gives a non-empty entry, so a parent with nothing to
		// write returns null rather than an empty Content.
		Content content = null;

		// get nodes from parent
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// Any failure returns null even if some entries were already built, so callers never see
		// partial output.
		if (!status.isOk()) return null;

		// write all nodes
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
	 * Get recursively the represented nodes from the given parent node.
	 * @param parent parent node
	 * @param options options
	 * @param status operation status
	 * @return list of nodes
	 */
	public static List<INode> getNodesFromParent(final INode parent,
												 final WriterOptions options,
												 final OperationStatus status) {
		List<INode> children = new ArrayList<INode>();

		// get all children
		for (INode child : Helper.getChildren(parent,
											  options.getAscWriterOptions().isWriteAllVariants(),
											  status)) {
			// On failure this returns the children gathered so far. Callers must check the status
			// and not trust the list.
			if (!status.isOk()) return children;

			// check if this node should be written
			if (!options.shouldBeWritten(child)) continue;

			// get children recursively from parent nodes
			if (child instanceof ListDataNode ||
				child instanceof ListSchemaNode) {
				// List nodes are only wrappers. They are flattened by recursion, so only their
				// element nodes, and never the list itself, reach doWrite.
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) return children;
			}

			// get child node, if it should be written
			else {
				// Non-list children are filtered by the customizing hook using CLASS and TYPE.
				// Only children that pass this filter are written.
				if (shallWrite(child, options, status)) children.add(child);
				if (!status.isOk()) return children;
			}
		}

		return children;
	}

	/**
	 * Returns if this node shall be written.
	 * @param node node
	 * @param options options
	 * @param status operation status
	 * @return true, if this node shall be written
	 */
	public static boolean shallWrite(final INode node,
									 final WriterOptions options,
									 final OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}

	/**
	 * Write this node.
	 * @param node node
	 * @param options options
	 * @param status operation status
	 * @return generated content element
	 */
	public static Content doWrite(final INode node,
								  final WriterOptions options,
								  final OperationStatus status) {
		// The desired index from the node places this element among its siblings in the output.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);

		// write child element
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) return null;

		// write child element
		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) return null;

		// write child element
		content.add(DESC.write(node, options, status));
		if (!status.isOk()) return null;

		// write child element
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) return null;

		// write child element
		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) return null;

		// write child element
		content.add(LOWER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) return null;

		// write child element
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) return null;

		// write child element
		content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
		if (!status.isOk()) return null;

		// write child element
		content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
		if (!status.isOk()) return null;

		// write child element
		content.add(PARAMETERS.write(node, options, status));
		if (!status.isOk()) return null;

		// write child element
		content.add(REFERENCES.write(node, options, status));
		if (!status.isOk()) return null;

		// write child element
		content.add(SUB_CONTAINERS.write(node, options, status));
		if (!status.isOk()) return null;

		// set node attributes
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) return null;

		// A node whose children all wrote nothing produces null, and write() then skips it.
		return (!content.isEmpty()) ? content : null;
	}

	/**
	 * Returns the XSDAttributes of the given node.
	 * @param node node
	 * @param value value
	 * @param options options
	 * @param status operation status
	 * @return map of attributes
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value,
													   final WriterOptions options,
													   final OperationStatus status) {
		// LinkedHashMap keeps the attributes in insertion order when they are written.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		String attrValue;
		CommentedValues values;

		// UUID attribute
		values = UUID.getValues(node, options, status);
		if (!status.isOk()) return attributes;
		if (values != null && values.size() > 0) {
			// More than one UUID value is reported as a max-occurrence violation. The map is
			// returned without a UUID entry.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			// Only the first value is used; any comments in CommentedValues are not written as the
			// attribute.
			attrValue = values.getValues()[0];
			attributes.put("UUID", attrValue);
		}

		return attributes;
	}

	/*
     * ============= Implementation of IGenericReader
     */

	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// An unknown element name gives null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status) {
		Object ret = null;
		String name = null;
		INode node = null;
		// NAME is optional. Without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME"))  name = xmlNode.getAttribute("NAME");

		// create node
		try {
			String type = xmlNode.getAttribute("TYPE");
			// A TYPE attribute on the element overrides the default IDENTIFIABLE type.
			if (type == null) type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			// set value
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))  value = xmlNode.getAttribute("VALUE");
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException ex) {
			// Creation failures are reported through the status, and the element then yields null.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}

	/*
     * ============= Implementation of IParsedPostHook
     */

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook#
	 *      endElement(java.lang.Object,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public void endElement(final Object createdObject, final AbstractReaderOptions options, final OperationStatus status) {
		// All post-parse handling is delegated to the customizing hook.
		lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
	}

	/*
     * ============= Getters
     */

	/**
	 * Returns a copy of the map of child readers by tag.
	 * @return map of child readers
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned, so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
