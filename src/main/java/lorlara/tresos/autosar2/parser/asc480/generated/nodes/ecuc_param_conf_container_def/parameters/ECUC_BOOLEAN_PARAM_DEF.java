/*
 * Converts between ECUC-BOOLEAN-PARAM-DEF XML elements and data-model nodes in both directions.
 * While reading, the parser asks startElement and startAttribute for a reader for each child
 * element or attribute name, looked up in two static tables, then calls endElement to build the
 * node from the element's NAME, TYPE and VALUE attributes. For writing, write gathers the matching
 * nodes under a parent through getNodesFromParent and shallWrite, doWrite emits each node's child
 * elements in a fixed order, and getXSDAttributes supplies the UUID attribute. Every step reports
 * through a shared OperationStatus, and each method stops and returns null or its partial result
 * as soon as that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_parameter_def.DERIVATION;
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
 * Holds no per-instance state, so the single INSTANCE can serve every occurrence of the element;
 * the protected constructor still leaves room for subclasses.
 */
@Customized
public class ECUC_BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

	public static final ECUC_BOOLEAN_PARAM_DEF INSTANCE = new ECUC_BOOLEAN_PARAM_DEF();

	/**
	 * Element name given to every Content built by doWrite.
	 */
	public static final String TAG = "ECUC-BOOLEAN-PARAM-DEF";

	/**
	 * CLASS and TYPE are passed to createNode while reading and to the shallWrite hook while
	 * writing, so both directions agree on the kind of node handled here.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

	/**
	 * Default node type used when the XML element has no TYPE attribute.
	 */
	public static final String TYPE = "BOOLEAN";

	/**
	 * Keyed by attribute name; S and T map to IGNORE_ELEMENT, so they are accepted and dropped,
	 * while any other unlisted name makes startAttribute return null.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes;

	/**
	 * Keyed by the child element's local name; getChildReaders hands out a copy, so this shared
	 * table is only filled in the static block.
	 */
	private final static Map<String, IGenericReader> s_children;

	static {
		// create attribute mapping
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID.INSTANCE);

		// create child mapping
		s_children = new HashMap<String, IGenericReader>(64);
		s_children.put("SHORT-NAME",
				lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME",
				lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
		s_children.put("DESC", lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC.INSTANCE);
		s_children.put("CATEGORY",
				lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA",
				lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS",
				lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);

		s_children.put("ECUC-VALIDATION-CONDS",
				lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.INSTANCE);
		s_children.put("ECUC-COND",
				lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY",
				lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY",
				lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.INSTANCE);
		s_children.put(
				"UPPER-MULTIPLICITY-INFINITE",
				lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("SCOPE",
				lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE.INSTANCE);

		s_children
				.put("CONFIGURATION-CLASS-AFFECTION",
						lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children
				.put("IMPLEMENTATION-CONFIG-CLASSES",
						lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children
				.put("MULTIPLICITY-CONFIG-CLASSES",
						lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN",
				lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.ORIGIN.INSTANCE);
		s_children
				.put("POST-BUILD-VARIANT-MULTIPLICITY",
						lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children
				.put("POST-BUILD-VARIANT-VALUE",
						lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE.INSTANCE);
		s_children
				.put("REQUIRES-INDEX",
						lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX.INSTANCE);
		s_children.put("VALUE-CONFIG-CLASSES",
				lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES.INSTANCE);

		// DERIVATION is looked up through its imported class, unlike the fully qualified readers
		// around it.
		s_children.put("DERIVATION", DERIVATION.INSTANCE);
		
		// "EcucBooleanParamDef"
		s_children.put(
				"SYMBOLIC-NAME-VALUE",
				lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("WITH-AUTO",
				lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_def.WITH_AUTO.INSTANCE);
		s_children.put("DEFAULT-VALUE",
				lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_boolean_param_def.DEFAULT_VALUE.INSTANCE);

		// These children are recognized but mapped to IGNORE_ELEMENT, so their content produces no
		// data.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}

	/******************************************************************************************************
	 * Reader implementation
	 ******************************************************************************************************/
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Lookup by local name only, so the element's namespace plays no part; an unlisted child
		// yields null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Returns null for any attribute name not in the table.
		return s_attributes.get(attrName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		String name = null;
		// Without a NAME attribute the name stays null and is passed to createNode as it is.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		INode node;
		try {

			// A TYPE attribute overrides the default, e.g. no TYPE gives "BOOLEAN" before the hook
			// runs.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}

			// hook method for operation customization
			type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE
					.getNodeType(xmlNode, type, options, status);
			// The hook may replace the type or record an error; an error stops here, before any
			// node is created.
			if (!status.isOk()) {
				return null;
			}

			// createNode may throw InvalidOperationException, which the catch below turns into a
			// status entry.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// Only value nodes take the VALUE attribute; other node kinds ignore it, and an absent
			// VALUE leaves the value unset.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					// A value that setValue rejects discards the whole node rather than returning
					// it half set.
					if (!status.isOk()) {
						return null;
					}
				}
			}

		} catch (InvalidOperationException ex) {
			// The exception's status is merged into the caller's status, so the caller sees both
			// the error and a null result.
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;

		return ret;
	}

	/**
	 * Returns a fresh copy so callers can change the map without touching the static table shared
	 * by all reads.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

	protected ECUC_BOOLEAN_PARAM_DEF() {
	}

	/**
	 * Wraps each selected node's entry in one Content, in list order; entries that are null or
	 * empty are skipped, e.g. three nodes where one writes nothing give a Content with two
	 * entries. Returns null when no node wrote anything, and also on any error.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;

		List<INode> nodes = ECUC_BOOLEAN_PARAM_DEF.getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}

		return content;
	}

	@SuppressWarnings("unused")
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();

		// Whether all variants are visited is decided by the ascWriterOptions flag passed to
		// Helper.getChildren.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// Status is checked at the start of each pass, so an error from getChildren or from
			// the previous child returns what was collected so far.
			if (!status.isOk()) {
				return children;
			}

			// Children rejected by shouldBeWritten are skipped together with everything below
			// them.
			boolean write = options.shouldBeWritten(child); // hook method for operation customization
			if (!write) {
				continue;
			}

			// List nodes act only as containers: their elements are gathered recursively and
			// flattened into this result, e.g. a list holding two boolean parameters adds both.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(ECUC_BOOLEAN_PARAM_DEF.getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			} else {
				// Other children are kept only when the shallWrite hook accepts them for CLASS and
				// TYPE.
				write = ECUC_BOOLEAN_PARAM_DEF.shallWrite(child, options, status);
				if (write) {
					children.add(child);
				}
				if (!status.isOk()) {
					return children;
				}
			}
		}

		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE
				.shallWrite(node, CLASS, TYPE, options, status);
	}

	@SuppressWarnings("unused")
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		Comments comments;

		// The index from Helper is stored in the Content along with the tag.
		int desiredIndex = Helper.getDesiredIndex(node);
		// Child elements are added in the order below, which becomes their order in the output;
		// after each writer the status is checked, and an error drops the whole element by
		// returning null.
		Content content = new Content(TAG, desiredIndex);

		// SHORT-NAME (required)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME.write(node, options,
				status));
		if (!status.isOk()) {
			return null;
		}
		// LONG-NAME (required)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME.write(
				node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// DESC (optional)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC.write(node, options,
				status));
		if (!status.isOk()) {
			return null;
		}
		// CATEGORY (optional)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY.write(node, options,
				status));
		if (!status.isOk()) {
			return null;
		}
		// ADMIN-DATA (optional)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA.write(node,
				options, status));
		if (!status.isOk()) {
			return null;
		}
		// ANNOTATIONS (optional)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS.write(node,
				options, status));
		if (!status.isOk()) {
			return null;
		}
		// ECUC-VALIDATION-CONDS (optional)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS
				.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		
		
		// ECUC-COND (optional)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND.write(
				node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// LOWER-MULTIPLICITY (optional)
		comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
				.getComments(node, options, status);
		// Pre- and post-comments from the hook are attached to the LOWER-MULTIPLICITY content
		// itself, so they are dropped with it if that element is skipped below.
		Content content_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY
				.write(node, options, status);
		if (comments != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments.getPostComment());
		}
		boolean lowerMultiplicitySkipped = false;
		// With skipping of default multiplicities enabled, LOWER-MULTIPLICITY is left out when its
		// first value is "0", e.g. "0" is omitted and "1" is written; with the option off it is
		// always added.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				lowerMultiplicitySkipped = defaultLMValue.equals("0");
			}
		}

		if (!lowerMultiplicitySkipped) {
			content.add(content_LOWER_MULTIPLICITY);
		}
		// UPPER-MULTIPLICITY
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY
				.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// UPPER-MULTIPLICITY-INFINITE (required)
		Content content_UPPER_MULTIPLICITY_INFINITE_value = lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE
				.write(node, options, status);
		boolean upperMultiplicitySkipped = false;
		// The same option drops UPPER-MULTIPLICITY-INFINITE when its first value is "1";
		// UPPER-MULTIPLICITY above is added in every case.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE_value.getContent();
			if (contents != null && !contents.isEmpty()) {
				Content content_UPPER_MULTIPLICITY_INFINITE_value_value = contents.get(0);
				upperMultiplicitySkipped = content_UPPER_MULTIPLICITY_INFINITE_value_value.getValue()
						.equals("1");
			}
		}
		if (!upperMultiplicitySkipped) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE_value);
			if (!status.isOk()) {
				return null;
			}
		}
		// SCOPE (optional)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE.write(node,
				options, status));
		if (!status.isOk()) {
			return null;
		}
		// CONFIGURATION-CLASS-AFFECTION (optional)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION
				.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// IMPLEMENTATION-CONFIG-CLASSES (optional)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES
				.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// MULTIPLICITY-CONFIG-CLASSES (optional)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES
				.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// ORIGIN (optional)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.ORIGIN.write(node,
				options, status));
		if (!status.isOk()) {
			return null;
		}
		// POST-BUILD-VARIANT-MULTIPLICITY (optional)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY
				.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// POST-BUILD-VARIANT-VALUE (optional)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE
				.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// REQUIRES-INDEX (optional)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX
				.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// VALUE-CONFIG-CLASSES (optional)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		//-- DERIVATION
		content.add(DERIVATION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// EcucBooleanParamDef

		// SYMBOLIC-NAME-VALUE
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE
				.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// WITH-AUTO (optional)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_def.WITH_AUTO.write(node,
				options, status));
		if (!status.isOk()) {
			return null;
		}

		// DEFAULT-VALUE (optional)
		content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_boolean_param_def.DEFAULT_VALUE
				.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// set xsd attributes
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Returns null when the Content reports itself empty, which write treats as nothing to
		// emit for this node.
		return content.isEmpty() ? null : content;
	}

	@SuppressWarnings("unused")
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
			OperationStatus status) {
		// A LinkedHashMap keeps the attributes in the order they are put.
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		// UUID
		CommentedValues values = lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID.getValues(
				node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// UUID may occur at most once: no value gives no attribute, one value sets it, and two or
		// more record a maximum-occurrence error and return the map without UUID.
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}

}
