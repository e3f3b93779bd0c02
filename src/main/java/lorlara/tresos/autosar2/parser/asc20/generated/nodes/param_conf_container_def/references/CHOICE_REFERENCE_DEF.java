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
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.choice_reference_def.DESTINATION_REFS;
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
 * Reader and writer for CHOICE-REFERENCE-DEF.
 */
@Customized // A hook class of the same name is expected inside of the hooks.nodes package
public class CHOICE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Singleton instance.
	 */
	public static final CHOICE_REFERENCE_DEF INSTANCE = new CHOICE_REFERENCE_DEF();

	/**
	 * Tag name.
	 */
	public static final String TAG = "CHOICE-REFERENCE-DEF";

	/**
	 * Node class.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

	/**
	 * Default schema type.
	 */
	public static final String TYPE = "CHOICE-REFERENCE";

	/**
	 * XML attribute readers keyed by attribute name; a name absent from this map makes
	 * startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	/**
	 * Child element readers keyed by local tag name; filled once in the static block and only
	 * copied out by getChildReaders.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		// attributes S and T are ignored
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// S and T are accepted but mapped to the ignore reader, so they are consumed without
		// producing data.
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
		s_children.put("DESTINATION-REFS", DESTINATION_REFS.INSTANCE);
		// ADMIN-DATA is accepted as a child but its content is discarded on read and never written
		// back by doWrite.
		s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
		// The hook class may add further child readers; it runs after the generated entries, so a
		// tag it registers under an existing name replaces the generated reader.
		lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.CHOICE_REFERENCE_DEF.INSTANCE.addSupportedChildren(s_children);
	}

	protected CHOICE_REFERENCE_DEF() {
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
		// Any failure while collecting nodes aborts the whole write with null rather than a
		// partial result.
		if (!status.isOk()) return null;
		for (final INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;
			// Nodes whose doWrite yields null or empty content are skipped; if every node is
			// skipped the method returns null instead of an empty Content.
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
		// Iterates every child, including list containers, with variant handling taken from the
		// writer options.
		for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) return children;
			if (!options.shouldBeWritten(child)) continue;
			// List nodes are flattened recursively so their elements are written in place, keeping
			// document order.
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) return children;
			} else {
				// Only non-list nodes go through the hook check; a list node itself is never
				// emitted.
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
		// Delegates to the hook with the expected node class and default type, which decide
		// whether this node matches the element.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.CHOICE_REFERENCE_DEF.INSTANCE.shallWrite(node,
				ReferenceSchemaNode.class, "CHOICE-REFERENCE", options, status);
	}

	/**
	 * Internal writer method, which properly creates child entries.
	 * @param node Node, which wants to be written.
	 * @param options Writer options.
	 * @param status Operation status.
	 * @return Created XML content.
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// The desired index lets the node keep its original position among siblings when the
		// content is assembled.
		final int desiredIndex = Helper.getDesiredIndex(node);
		final Content content = new Content(TAG, desiredIndex);
		// Children are added in the fixed order the schema expects; reordering these calls changes
		// the written element order.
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
		content.add(DESTINATION_REFS.write(node, options, status));
		if (!status.isOk()) return null;
		// Attributes are set after the children so an empty element can still be dropped below;
		// attributes alone do not count toward emptiness as far as this check shows.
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
		// A node may carry at most one UUID; more than one is reported and no UUID attribute is
		// written.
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
		// Returns null for tags not registered, which the parser treats as unsupported children.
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
		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		final INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			// A missing TYPE attribute falls back to the default schema type before the hook may
			// override it.
			if (type == null) {
				type = TYPE;
			}
			type = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.CHOICE_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode,
					type, options, status);
			if (!status.isOk()) return null;

			// Creation failures surface as InvalidOperationException and are converted into status
			// entries below.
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
		// The hook gets the final say over the created node and may replace or reject it.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.CHOICE_REFERENCE_DEF.INSTANCE.endElement(ret,
				xmlNode, options, status);
	}

	/**
	 * Returns a copy of the supported child readers.
	 * @return Map of child tag names to readers.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Copy so callers cannot modify the shared static reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
