package lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.foreign_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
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
 * Reader and writer for FOREIGN-REFERENCE-DEF.
 */
@Customized // A hook class of the same name is expected inside of the hooks.nodes package
public class FOREIGN_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Singleton instance.
	 */
	public static final FOREIGN_REFERENCE_DEF INSTANCE = new FOREIGN_REFERENCE_DEF();

	/**
	 * Tag name.
	 */
	public static final String TAG = "FOREIGN-REFERENCE-DEF";

	/**
	 * Node class.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

	/**
	 * Default schema type.
	 */
	public static final String TYPE = "FOREIGN-REFERENCE";

	/**
	 * XML attribute readers keyed by attribute name; unknown names yield null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	/**
	 * Child element readers keyed by local tag name, fixed at class initialisation; unlike the
	 * choice reference class, no hook adds entries here.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		// attributes S and T are ignored
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// S and T are consumed by the ignore reader and produce no data.
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
		s_children = new HashMap<String, IGenericReader>(16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASS", IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		// DESTINATION-TYPE is the element that distinguishes this definition; it is read and
		// written like the shared identifiable children.
		s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
		// ADMIN-DATA is read and discarded; doWrite never emits it.
		s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
	}

	protected FOREIGN_REFERENCE_DEF() {
		super();
	}

	/**
	 * Writer method.
	 * @param parent Parent node.
	 * @param options Writer options.
	 * @param status Operation status.
	 * @return Created XML content.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		Content content = null;
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		// A failure during collection aborts the write with null.
		if (!status.isOk()) return null;
		for (final INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;
			// Skipped or empty entries are dropped; with none left the result is null, not an
			// empty Content.
			if ((entry != null) && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * Gather all child nodes to be written, descending into list nodes.
	 * @param parent Parent node.
	 * @param options Writer options.
	 * @param status Operation status.
	 * @return List of nodes, which should be written in order.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();
		// Variant handling for the child list follows the writer options.
		for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) return children;
			if (!options.shouldBeWritten(child)) continue;
			// List containers are flattened recursively so their contents keep their order and the
			// list node itself is never written.
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) return children;
			} else {
				// Leaf nodes are written only if the hook accepts them for this element.
				if (shallWrite(child, options, status)) children.add(child);
				if (!status.isOk()) return children;
			}
		}
		return children;
	}

	/**
	 * Writer hook.
	 * @param node Node, which wants to be written.
	 * @param options Writer options.
	 * @param status Operation status.
	 * @return True if node shall be written.
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// The hook compares against the reference node class and the default type
		// FOREIGN-REFERENCE.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF.INSTANCE.shallWrite(node,
				ReferenceSchemaNode.class, "FOREIGN-REFERENCE", options, status);
	}

	/**
	 * Internal writer method, which properly creates child entries.
	 * @param node Node, which wants to be written.
	 * @param options Writer options.
	 * @param status Operation status.
	 * @return Created XML content.
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// The desired index preserves the node's position among siblings in the output.
		final int desiredIndex = Helper.getDesiredIndex(node);
		final Content content = new Content(TAG, desiredIndex);
		// The call order fixes the element order in the written XML and must match the schema
		// sequence.
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(DESC.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(IMPLEMENTATION_CONFIG_CLASS.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(LOWER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(DESTINATION_TYPE.write(node, options, status));
		if (!status.isOk()) return null;
		// Attributes are applied last; an element with no children is still dropped as empty.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) return null;
		return (content.isEmpty() ? null : content);
	}

	/**
	 * Helper method to create all XML attributes for the node.
	 * @param node Node, which wants to be written.
	 * @param value Possible node value.
	 * @param options Writer options.
	 * @param status Operation status.
	 * @return Map of XML attributes.
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		final CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) return attributes;
		// At most one UUID is allowed; extra values are reported and the attribute is omitted.
		if ((values != null) && (values.size() > 0)) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}        
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	// implementation of IGenericReader interface

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Unregistered tags return null and are treated as unsupported.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
		String name = null;
		// NAME is optional and otherwise left null for node creation.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		final INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			// Without TYPE the default type is used, subject to the hook's getNodeType override.
			if (type == null) {
				type = TYPE;
			}
			type = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode,
					type, options, status);
			if (!status.isOk()) return null;

			// Failures from node creation or value setting are caught below and recorded in the
			// status.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		// The hook post-processes the created node and its result is what the parser receives.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF.INSTANCE.endElement(ret,
				xmlNode, options, status);
	}

	/**
	 * Returns a copy of the supported child readers.
	 * @return Map of child tag names to readers.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A fresh copy, so the static reader table stays unmodified by callers.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
