package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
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
 * Class ECUC_INTEGER_PARAM_DEF implements the parser for element
 * ECUC-INTEGER-PARAM-DEF.
 */
@Customized
public class ECUC_INTEGER_PARAM_DEF implements IGenericReader,
		IXSDAttributeContainer {

	/**
	 * The singleton instance of <code>ECUC_INTEGER_PARAM_DEF</code>.
	 */
	public static final ECUC_INTEGER_PARAM_DEF INSTANCE = new ECUC_INTEGER_PARAM_DEF();

	/**
	 * The XML tag representing this class.
	 */
	public static final String TAG = "ECUC-INTEGER-PARAM-DEF";

	/**
	 * The class of the implemented parameter NodeType.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

	/**
	 * The type of the implemented parameter node.
	 */
	public static final String TYPE = "INTEGER";

	/**
	 * The singleton constructor for <code>ECUC_INTEGER_PARAM_DEF</code>.
	 */
	protected ECUC_INTEGER_PARAM_DEF() {
	}

	/**
	 * The attribute map.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			4);

	/**
	 * The child map.
	 */
	private static final Map<String, IGenericReader> s_children;

	/**
	 * Static initializer for this class.
	 */
	static {

		// S and T attributes are accepted but ignored; only UUID is read.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		s_children = new HashMap<String, IGenericReader>(64);

		s_children.put("SHORT-NAME",
				lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE",
				UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("SCOPE", SCOPE.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION",
				CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES",
				IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES",
				MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",
				POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-VALUE",
				POST_BUILD_VARIANT_VALUE.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
		s_children.put("DERIVATION", DERIVATION.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX", MAX.INSTANCE);
		s_children.put("MIN", MIN.INSTANCE);

		// These elements are known to the schema but are consumed without producing data.
		s_children.put("SHORT-NAME-FRAGMENTS",
				ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF",
				ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * The static write function for elements of type <code>ECUC_INTEGER_PARAM_DEF</code>.
	 * @param node     The node to write.
	 * @param options  The active {@link WriterOptions}.
	 * @param status   The operation status.
	 * @return         The generated {@link Content} or <code>null</code> in case of error.
	 */
	public static Content write(final INode node, final WriterOptions options,
			final OperationStatus status) {
		// Created lazily so that a parent without writable children produces null instead of an
		// empty container.
		Content content = null;

		List<INode> nodes = getNodesFromParent(
				node, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode subnode : nodes) {
			Content subcontent = doWrite(subnode, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Null or empty results from doWrite are skipped; if every subnode is skipped, write
			// returns null rather than an empty Content.
			if (subcontent != null && !subcontent.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(subcontent);
			}
		}

		return content;
	}

	/**
	 * Returns the children that shall be generated during the write operation.
	 * @param parent   The begin node.
	 * @param options  The active {@link WriterOptions}.
	 * @param status   The operation status.
	 * @return         A list of all nodes that shall be written.
	 */
	@SuppressWarnings("unchecked")
	public static List<INode> getNodesFromParent(final INode parent,
			final WriterOptions options, final OperationStatus status) {
		List<INode> nodes = new ArrayList<INode>();

		// The flag decides whether children of all variants are visited, not just the active one.
		for (INode node : Helper.getChildren(parent, options.getAscWriterOptions()
				.isWriteAllVariants(), status)) {
			// On failure the nodes collected so far are returned; callers must check status rather
			// than trust the partial list.
			if (!status.isOk()) {
				return nodes;
			}

			if (!options.shouldBeWritten(node)) {
				continue;
			}
			// List nodes are not written themselves; their children are collected recursively and
			// flattened into one list, so nested lists of parameters come out in a single
			// sequence.
			if (node instanceof ListDataNode
					|| node instanceof ListSchemaNode) {
				nodes.addAll(getNodesFromParent(node, options,
						status));
				if (!status.isOk()) {
					return nodes;
				}
			} else {
				if (shallWrite(node, options, status)) {
					nodes.add(node);
				}
				if (!status.isOk()) {
					return nodes;
				}
			}
		}
		return nodes;
	}

	/**
	 * Checks, whether a node shall be written or not.
	 * @param node    The {@link INode}.
	 * @param options The active {@link WriterOptions}.
	 * @param status  The operation status.
	 * @return        <code>true</code>, if the node should be written.
	 */
	public static boolean shallWrite(final INode node,
			final WriterOptions options, final OperationStatus status) {
		// The decision is delegated to the asc402 hook with this class's node class and type, so
		// both packages share one filter.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE
				.shallWrite(node, CLASS, TYPE, options, status);
	}

	/**
	 * Writes an {@link INode} to {@link Content}.
	 * @param node     The node to write.
	 * @param options  The active {@link WriterOptions}.
	 * @param status   The operation status.
	 * @return         The generated {@link Content} or <code>null</code> in case of error.
	 */
	public static Content doWrite(final INode node,
			final WriterOptions options, final OperationStatus status) {
		int index = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, index);
		Content subcontent;

		// Write node type element.
		subcontent = SHORT_NAME.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = LONG_NAME.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = DESC.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = CATEGORY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = ADMIN_DATA.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = ANNOTATIONS.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = ECUC_VALIDATION_CONDS.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = ECUC_COND.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write attribute.
		Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(
				node, options, status);
		subcontent = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (comments != null) {
			subcontent.addPreComment(comments.getPreComment());
			subcontent.addPostComment(comments.getPostComment());
		}
		/**
		 * Only write the LOWER-MULTIPLICITY attribute, if either
		 * a) we have a non-default value.
		 * b) skip writing default attributes was not turned on.
		 */
		boolean skip = false;
		// When default multiplicity attributes are skipped, a LOWER-MULTIPLICITY whose first
		// content value is "0" is dropped; any other value, or an empty subcontent, is still
		// written.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			final List<Content> content_attr = subcontent.getContent();
			if (content_attr != null && !content_attr.isEmpty()) {
				// Only the first content entry is compared; the comparison is on the string form,
				// so "00" or " 0" would not count as the default.
				final String value = content_attr.get(0).getValue();
				skip = value.equals("0");
			}
		}
		if (!skip) {
			content.add(subcontent);
		}

		// Write node type element.
		subcontent = UPPER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write attribute.
		subcontent = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		/**
		 * Only write the UPPER-MULTIPLICITY attribute, if either
		 * a) we have a non-default value.
		 * b) skip writing default attributes was not turned on.
		 */
		skip = false;
		// Same rule as for the lower bound, but the default here is "1": an
		// UPPER-MULTIPLICITY-INFINITE whose first value is "1" is left out when skipping is
		// enabled.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			final List<Content> content_attr = subcontent.getContent();
			if (content_attr != null && !content_attr.isEmpty()) {
				final String value = content_attr.get(0).getValue();
				skip = value.equals("1");
			}
		}
		// The status check sits inside this branch, so a failed write is only detected when the
		// element is not skipped.
		if (!skip) {
			content.add(subcontent);
			if (!status.isOk()) {
				return null;
			}
		}
		// Write node type element.
		subcontent = SCOPE.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = MULTIPLICITY_CONFIG_CLASSES.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = ORIGIN.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = POST_BUILD_VARIANT_VALUE.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = REQUIRES_INDEX.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = VALUE_CONFIG_CLASSES.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = DERIVATION.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = SYMBOLIC_NAME_VALUE.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = WITH_AUTO.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = DEFAULT_VALUE.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = MAX.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write node type element.
		subcontent = MIN.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(subcontent);
		// Write XSD Attributes
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		// An element with no child content and no attributes yields null, so callers never receive
		// an empty ECUC-INTEGER-PARAM-DEF.
		if (content.isEmpty()) {
			return null;
		}
		return content;
	}

	public static Map<String, String> getXSDAttributes(final INode node,
			final String value, final WriterOptions options,
			final OperationStatus status) {
		// A LinkedHashMap keeps attributes in insertion order, so they are written in the order
		// they are added.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;
		values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		if (values != null && values.size() > 0) {
			// UUID may occur at most once; more than one value reports an occurrence error and
			// returns the map without UUID.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1,
						node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlnode,
			final AbstractReaderOptions options, final OperationStatus status) {
		// Unknown element names return null from the map; how the parser treats that is up to the
		// caller.
		return s_children.get(xmlnode.getLocalName());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String name,
			final XMLNode node, final AbstractReaderOptions options,
			final OperationStatus status) {
		return s_attributes.get(name);
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public Object endElement(final IXMLParser reader, final XMLNode node,
			final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
		String name = null;
		if (node.hasAttribute("NAME")) {
			name = node.getAttribute("NAME");
		}
		INode newNode;
		try {
			// An absent TYPE attribute falls back to "INTEGER" before the hook may replace it.
			String nodeType = node.getAttribute("TYPE");
			if (nodeType == null) {
				nodeType = TYPE;
			}

			// The hook may change the node type depending on the XML node and options, and may
			// report an error in status.
			nodeType = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE
					.getNodeType(node, nodeType, options, status);
			if (!status.isOk()) {
				return null;
			}

			newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, nodeType);

			// A value is only set when the created node holds values and the VALUE attribute
			// exists; otherwise the node stays without a value.
			if (newNode instanceof IValueNode) {
				String value = null;
				if (node.hasAttribute("VALUE")) {
					value = node.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) newNode).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch(InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = newNode;
		return ret;
	}

	/**
	 * Returns a copy of the child reader map.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned, so callers can change it without affecting the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
