/*
 * Reads and writes the CHOICE-REFERENCE-DEF element, converting it to and from ReferenceSchemaNode
 * instances of type CHOICE-REFERENCE. Parsing goes through startElement and startAttribute, which
 * look up readers for child tags and attributes in static tables; the child table also holds
 * whatever entries the customizing hook adds at class load. endElement then creates the node and
 * lets that hook choose the final result. Writing flattens the parent's children with
 * getNodesFromParent, filters them through the hook's shallWrite, and renders each one with
 * doWrite. All methods share one OperationStatus and stop early once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.choice_reference_def.DESTINATION_REFS;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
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
 * The class keeps no instance fields; all behaviour rests on the static tables and constants,
 * which is why a single shared INSTANCE is enough.
 */
@Customized
public class CHOICE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

	/** The singleton instance of this reader */
	public final static CHOICE_REFERENCE_DEF INSTANCE = new CHOICE_REFERENCE_DEF();
	/** XML-tag for element */
	public final static String TAG = "CHOICE-REFERENCE-DEF";
	/** class used when creating node of this reader */
	public final static Class<? extends INode> CLASS = ReferenceSchemaNode.class;
	/** type of node to be created by this reader */
	public final static String TYPE = "CHOICE-REFERENCE";

	/** Map containing all valid attributes for this reader */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			4);
	static {
		// TYPE is "CHOICE-REFERENCE", so neither check ever fails, and S and T are always
		// registered with the ignoring reader.
		if (!"S".equals(TYPE)) {
			s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		}
		if (!"T".equals(TYPE)) {
			s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		}
		// UUID is the only attribute read with a real reader, matching getXSDAttributes, which
		// writes back only UUID.
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/** Map containing all valid child-nodes for this reader */
	private final static Map<String, IGenericReader> s_children;
	static {
		// DESTINATION-REFS is the child specific to this element; the other entries match the
		// common identifiable, multiplicity and configuration-class children.
		s_children = new HashMap<String, IGenericReader>(16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION",
				CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASS",
				IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("DESTINATION-REFS", DESTINATION_REFS.INSTANCE);
		s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);

		// Runs after the built-in entries are in place, so what the hook does to this map is what
		// startElement and getChildReaders later see.
		lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CHOICE_REFERENCE_DEF.INSTANCE
				.addSupportedChildren(s_children);
	}

	/**
	 * Protected constructor. use singleton instance
	 */
	protected CHOICE_REFERENCE_DEF() {
	}

	/**
	 * Gives null when no child produced output and also when the status failed; only the status
	 * tells these cases apart.
	 */
	public static Content write(final INode parent, WriterOptions options,
			OperationStatus status) {
		Content content = null;
		// A failure while collecting nodes ends writing at once, before any doWrite call runs.
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (final INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Null or empty entries are skipped, and the outer Content is created only once a real
			// entry appears.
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
	 * Descends into ListDataNode and ListSchemaNode children recursively, so nested lists of any
	 * depth are flattened into one list in visiting order.
	 */
	public static List<INode> getNodesFromParent(final INode parent,
			WriterOptions options, OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();
		// Which children Helper.getChildren returns depends on the isWriteAllVariants writer
		// option.
		for (final INode child : Helper.getChildren(parent, options
				.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// A child rejected by shouldBeWritten is skipped along with everything below it.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// For example, a list holding references R1 and R2, followed by a reference R3, gives
			// [R1, R2, R3] when shallWrite accepts each.
			if ((child instanceof ListDataNode)
					|| (child instanceof ListSchemaNode)) {
				children.addAll(CHOICE_REFERENCE_DEF.getNodesFromParent(child,
						options, status));
				if (!status.isOk()) {
					return children;
				}
			} else if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	/**
	 * Delegates the decision to the customizing hook, passing ReferenceSchemaNode and
	 * CHOICE-REFERENCE so it can match the node against this element.
	 */
	public static boolean shallWrite(final INode node, WriterOptions options,
			OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CHOICE_REFERENCE_DEF.INSTANCE
				.shallWrite(node, CLASS, TYPE, options, status);
	}

	/**
	 * Builds one CHOICE-REFERENCE-DEF element, adding the output of each child writer in the fixed
	 * order below; any failure discards the partial element and returns null.
	 */
	public static Content doWrite(final INode node, WriterOptions options,
			OperationStatus status) {
		final int desiredIndex = Helper.getDesiredIndex(node);
		final Content content = new Content(TAG, desiredIndex);
		// Each child writer reads its own part of the node; what a writer returns when the node
		// lacks that part is decided by that writer.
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
		content.add(LOWER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(IMPLEMENTATION_CONFIG_CLASS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// The destination references come after ORIGIN and last among the child writers.
		content.add(DESTINATION_REFS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// The value argument is passed as null here, and attributes are set only after all child
		// writers succeeded.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		// An empty element becomes null, so write leaves it out of its result.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Write the XSD-Attributes for this node.
	 * 
	 * @param node
	 *            <b>required</b> <i>INode</i>
	 * @param value
	 *            <b>optional</b> <i>String</i> value of attribute
	 * @param options
	 *            <b>required</b> <i>WriterOptions</i> WriterOptions to be used
	 * @param status
	 *            OperationStatus to put errors and warnings into
	 * @return map containing XSD attributes as strings
	 */
	public static Map<String, String> getXSDAttributes(final INode node,
			final String value, WriterOptions options, OperationStatus status) {
		// Insertion order is kept by the LinkedHashMap, though at most the UUID entry is ever
		// added.
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;
		String newValue;
		values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// No values leave the map empty, and more than one value records a max-occurrence error
		// with limit 1 instead of picking one.
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus
						.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			// With exactly one value, that value becomes the UUID attribute.
			newValue = values.getValues()[0];
			attributes.put("UUID", newValue);
		}

		return attributes;
	}

	/**
	 * method called when reader is started
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Looks up the reader by local tag name; tags neither listed nor added by the hook give
		// null.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Method called when attribute is started
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName,
			final XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Only S, T and UUID are listed, so any other attribute name gives null.
		return s_attributes.get(attrName);
	}

	/**
	 * method called when reader ends
	 * 
	 * @param parser
	 *            unused
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
			final AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		INode node;

		// Without a NAME attribute the node is created unnamed, with a null name.
		String name = null;
		if (xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");
		try {
			String type = xmlNode.getAttribute("TYPE");
			// Falls back to CHOICE-REFERENCE when the XML carries no TYPE attribute.
			if (type == null)
				type = TYPE;
			// The hook may replace the type chosen above, and a failure it reports stops creation
			// before any node exists.
			type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CHOICE_REFERENCE_DEF.INSTANCE
					.getNodeType(xmlNode, type, options, status);
			if (!status.isOk()) {
				return null;
			}
			// The node is always created with ReferenceSchemaNode as its class, whatever type was
			// chosen.
			node = ASDataModelFactory.INSTANCE
					.createNode(name, CLASS, type);

			// A VALUE attribute is used only when the created node is a value node; otherwise it
			// is ignored.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				// The value is stored only when the attribute is present, and a failing setValue
				// abandons the node with null.
				if (value != null) {
					((IValueNode) node).setValue(value,
							1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// Failures thrown while creating or filling the node are moved into the shared status
			// instead of being propagated.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		// The hook gets the finished node and decides what the parser receives for this element.
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CHOICE_REFERENCE_DEF.INSTANCE
				.endElement(ret, xmlNode, options, status);
	}

	/**
	 * Returns a fresh copy, so changes by the caller never reach the shared child table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
