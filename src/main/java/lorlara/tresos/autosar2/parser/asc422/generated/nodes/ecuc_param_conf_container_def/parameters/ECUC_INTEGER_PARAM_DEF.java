/*
 * Converts data-model nodes to and from the ECUC-INTEGER-PARAM-DEF XML element. On writing, write
 * asks getNodesFromParent for the nodes to emit, flattening list nodes and filtering each leaf
 * through shallWrite. doWrite then builds one tagged Content per node from its child elements in a
 * fixed sequence, plus the UUID attribute from getXSDAttributes. On reading, the parser gets child
 * and attribute readers by name from two static tables through startElement and startAttribute,
 * and endElement creates the node from the element's NAME, TYPE and VALUE attributes. Each step
 * reports failure through the shared OperationStatus, and callers check it after each call and
 * stop with null or a partial result.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Holds no per-instance state: the reader methods look only at the static lookup tables below, and
 * the writer side is entirely static.
 */
@Customized
public class ECUC_INTEGER_PARAM_DEF implements IGenericReader,
		IXSDAttributeContainer {

	/**
	 * Shared instance registered as the reader for this element; the constructor is protected, so
	 * subclasses can still be created while ordinary callers use this one.
	 */
	public static final ECUC_INTEGER_PARAM_DEF INSTANCE = new ECUC_INTEGER_PARAM_DEF();

	protected ECUC_INTEGER_PARAM_DEF() {
	}

	/**
	 * Element name that doWrite gives to every Content it builds.
	 */
	public static final String TAG = "ECUC-INTEGER-PARAM-DEF";
	/**
	 * Node class passed to both shallWrite and ASDataModelFactory.createNode, so the writing
	 * filter and the node created on reading use the same class.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	/**
	 * Default type used by endElement when the XML element has no TYPE attribute; it is also
	 * passed to shallWrite as the type to check.
	 */
	public static final String TYPE = "INTEGER";

	/**
	 * Returns one Content that wraps an entry per emitted node, or null if the status fails or if
	 * no node yields a non-empty entry.
	 */
	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {
		// Created lazily, so a parent with no matching children produces null rather than an empty
		// wrapper.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			// doWrite returns null for a node whose element would be empty, and such entries are
			// skipped here instead of being added.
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
	 * Returns the nodes to emit in depth-first order. If the status fails partway, the list built
	 * so far is returned, and write discards it because it checks the status before using the
	 * result.
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();

		// The writer option for writing all variants decides which children Helper.getChildren
		// returns.
		for (INode child : Helper.getChildren(parent, options
				.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk())
				return children;
			if (options.shouldBeWritten(child)) {
				// List nodes are containers only: their own children are collected by recursion,
				// so a list holding a list holding two leaves adds those two leaves here.
				if (child instanceof ListDataNode
						|| child instanceof ListSchemaNode) {
					children.addAll(getNodesFromParent(child, options, status));
					if (!status.isOk())
						return children;
				} else {
					// A leaf is kept only if it passes both options.shouldBeWritten and the hook
					// check in shallWrite.
					if (shallWrite(child, options, status))
						children.add(child);

					if (!status.isOk())
						return children;
				}
			}
		}
		return children;
	}

	/**
	 * Delegates the decision to the asc402 node hook and hands it this element's CLASS and TYPE
	 * together with the node.
	 */
	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE
				.shallWrite(node, CLASS, TYPE, options, status);
	}

	/**
	 * Builds the element for one node by appending the child contents in the sequence written
	 * below, which sets their order in the output. It returns null on the first failed status, or
	 * when the finished element is empty.
	 */
	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {

		// The index from Helper is passed to the Content constructor along with TAG.
		int desiredIndex = Helper.getDesiredIndex(node);

		Content content = new Content(TAG, desiredIndex);
		// create content for SHORT-NAME
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for LONG-NAME
		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for DESC
		content.add(DESC.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for CATEGORY
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for ADMIN-DATA
		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for ANNOTATIONS
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for ECUC-VALIDATION-CONDS
		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for ECUC-COND
		content.add(ECUC_COND.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for LOWER-MULTIPLICITY
		{
			// Comments from the asc402 attribute hook are collected before the value is written.
			// They are attached as pre- and post-comments only when the hook returns an object.
			Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
					.getComments(node, options, status);
			Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node,
					options, status);
			if (!status.isOk())
				return null;

			if (comments_LOWER_MULTIPLICITY != null) {
				content_LOWER_MULTIPLICITY
						.addPreComment(comments_LOWER_MULTIPLICITY
								.getPreComment());
				content_LOWER_MULTIPLICITY
						.addPostComment(comments_LOWER_MULTIPLICITY
								.getPostComment());
			}

			// When the skip-default option is on, LOWER-MULTIPLICITY is left out if its first
			// value is "0". For example, a node whose lower multiplicity is 0 gets no such child,
			// while 1 is kept. When the option is off, or the content has no values, the element
			// is always kept.
			boolean skipLowerMultiplicity = false;
			if (options.isSkipDefaultMultiplicityAttributes()) {
				List<Content> contents = content_LOWER_MULTIPLICITY
						.getContent();
				if ((contents != null) && !contents.isEmpty()) {
					Content first = contents.get(0); // get the first value
					String defaultLMValue = first.getValue();
					skipLowerMultiplicity = defaultLMValue.equals("0");
				}
			}
			if (!skipLowerMultiplicity) {
				content.add(content_LOWER_MULTIPLICITY);
			}
		}

		// create content for UPPER-MULTIPLICITY
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for UPPER-MULTIPLICITY-INFINITE
		{
			// Handled like LOWER-MULTIPLICITY, except that no hook comments are attached here.
			Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE
					.write(node, options, status);

			// With the skip-default option on, UPPER-MULTIPLICITY-INFINITE is omitted if its first
			// value is "1"; any other first value, or an empty content list, keeps it.
			boolean skipUpperMultiplicity = false;
			if (options.isSkipDefaultMultiplicityAttributes()) {
				List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE
						.getContent();
				if ((contents != null) && !contents.isEmpty()) {
					Content first = contents.get(0); // get the first value
					String defaultUMValue = first.getValue();
					skipUpperMultiplicity = defaultUMValue.equals("1");
				}
			}
			if (!skipUpperMultiplicity) {
				content.add(content_UPPER_MULTIPLICITY_INFINITE);
				if (!status.isOk())
					return null;
			}
		}
		// create content for SCOPE
		content.add(SCOPE.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for CONFIGURATION-CLASS-AFFECTION
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for IMPLEMENTATION-CONFIG-CLASSES
		content.add(IMPLEMENTATION_CONFIG_CLASSES
				.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for MULTIPLICITY-CONFIG-CLASSES
		content.add(MULTIPLICITY_CONFIG_CLASSES
				.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for ORIGIN
		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for POST-BUILD-VARIANT-MULTIPLICITY
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for POST-BUILD-VARIANT-VALUE
		content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for REQUIRES-INDEX
		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for VALUE-CONFIG-CLASSES
		content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for DERIVATION
		content.add(DERIVATION.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for SYMBOLIC-NAME-VALUE
		content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for WITH-AUTO
		content.add(WITH_AUTO.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for DEFAULT-VALUE
		content.add(DEFAULT_VALUE.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for MAX
		content.add(MAX.write(node, options, status));
		if (!status.isOk())
			return null;
		// create content for MIN
		content.add(MIN.write(node, options, status));
		if (!status.isOk())
			return null;
		// Attributes are set after every child has been added, and the value argument is passed as
		// null.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
			return null;
		// Returning null for an empty element lets write drop it instead of adding an empty tag.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Returns the XML attributes in insertion order, which is why a LinkedHashMap is used. At most
	 * one UUID is allowed: a single value "x" gives {UUID=x}, no values give an empty map, and two
	 * or more values record VIOLATED_MAX_OCCURENCE_ATTRIBUTE and leave UUID out.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value,
			WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;
		// create attributes for UUID
		values = UUID.getValues(node, options, status);
		if (status.isOk() && (values != null) && (values.size() > 0)) {
			// The error names the node and the maximum of 1 so that the status identifies which
			// element broke the limit.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus
						.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			} else {
				attributes.put("UUID", values.getValues()[0]);
			}
		} else {
			// A failed status from UUID.getValues ends the method early with whatever attributes
			// were gathered so far.
			if (!status.isOk())
				return attributes;
		}
		return attributes;
	}

	/**
	 * Looks up the reader for a child element by its local name; a name missing from s_children
	 * yields null.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Looks up the reader for an attribute by its name in s_attributes; an unlisted name yields
	 * null.
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * Builds the node once the element is closed. The name comes from NAME, and is null if that
	 * attribute is absent. The type comes from TYPE, or from the default TYPE, and the asc402 hook
	 * may then replace it.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		String name = null;
		INode node = null;
		Object ret = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
				type = TYPE;
			type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE
					.getNodeType(xmlNode, type, options, status);
			if (!status.isOk())
				return null;
			// The factory decides the node's concrete kind from CLASS and the resolved type, so
			// the VALUE attribute is applied only when the result is a value node.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				// A missing VALUE attribute leaves the node's value untouched instead of setting
				// it to null.
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk())
						return null;
				}
			}
			ret = node;
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		return ret;
	}

	/**
	 * Attribute name to reader table, filled once in the static block and only read afterwards.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);

		// S and T are accepted as attributes but go to the shared IGNORE_ELEMENT reader, and
		// getXSDAttributes never writes them back.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);

		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		s_attributes.put("UUID", UUID.INSTANCE);

	}

	/**
	 * Child element name to reader table used by startElement; getChildReaders hands out copies of
	 * it.
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		// Holds an entry for each child that doWrite emits, plus three names mapped to
		// IGNORE_ELEMENT that doWrite never writes.
		s_children = new HashMap<String, IGenericReader>(64);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);

		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);

		s_children.put("DESC", DESC.INSTANCE);

		s_children.put("CATEGORY", CATEGORY.INSTANCE);

		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);

		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);

		s_children.put("ECUC-VALIDATION-CONDS",
				ECUC_VALIDATION_CONDS.INSTANCE);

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

		s_children.put("VALUE-CONFIG-CLASSES",
				VALUE_CONFIG_CLASSES.INSTANCE);

		s_children.put("DERIVATION", DERIVATION.INSTANCE);

		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);

		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);

		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);

		s_children.put("MAX", MAX.INSTANCE);

		s_children.put("MIN", MIN.INSTANCE);

		s_children.put("SHORT-NAME-FRAGMENTS",
				ASParserFactory.IGNORE_ELEMENT);

		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);

		s_children.put("RELATED-TRACE-ITEM-REF",
				ASParserFactory.IGNORE_ELEMENT);

	}

	/**
	 * Returns a fresh HashMap copy, so callers can change the result without affecting the static
	 * table that startElement relies on.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
