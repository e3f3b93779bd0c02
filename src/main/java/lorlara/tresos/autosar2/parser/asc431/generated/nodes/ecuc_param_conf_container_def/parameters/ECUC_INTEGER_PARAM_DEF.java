/*
 * Reads and writes the ECUC-INTEGER-PARAM-DEF XML element. While parsing, the parser asks
 * startAttribute and startElement for readers taken from two static name-keyed maps, then calls
 * endElement to build the data-model node. Writing starts in write: getNodesFromParent flattens
 * list nodes and filters leaves through shallWrite, then doWrite emits the child elements of each
 * node in a fixed order and adds the attributes from getXSDAttributes. One OperationStatus is
 * threaded through every call, and each step checks isOk so that the first failure stops the work
 * and yields null or a partial result.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Reader and writer for the ECUC-INTEGER-PARAM-DEF element.
 */
@Customized
public class ECUC_INTEGER_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
	/** instance for read access */
	public static final ECUC_INTEGER_PARAM_DEF INSTANCE = new ECUC_INTEGER_PARAM_DEF();
	/** AUTOSAR class attribute */
	public static final String TAG = "ECUC-INTEGER-PARAM-DEF";

	/** internal value class */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

	/** internal type attribute */
	public static final String TYPE = "INTEGER";

	/* XSD attributes */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	static {
		// Only UUID has a real reader; S and T are accepted and handed to IGNORE_ELEMENT, and
		// startAttribute returns null for any other attribute name.
		s_attributes = new HashMap<>(4);
		ECUC_INTEGER_PARAM_DEF.s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		ECUC_INTEGER_PARAM_DEF.s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		ECUC_INTEGER_PARAM_DEF.s_attributes.put("UUID", UUID.INSTANCE);
	}

	/* XSD elements */
	private static final Map<String, IGenericReader> s_children;

	static {
		// Keyed by element local name, which is what startElement looks up; a name missing from
		// this map makes startElement return null.
		s_children = new HashMap<>(64);
		ECUC_INTEGER_PARAM_DEF.s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("DESC", DESC.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("CATEGORY", CATEGORY.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("SCOPE", SCOPE.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("CONFIGURATION-CLASS-AFFECTION",
				CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("IMPLEMENTATION-CONFIG-CLASSES",
				IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("MULTIPLICITY-CONFIG-CLASSES",
				MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("ORIGIN", ORIGIN.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",
				POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("DERIVATION", DERIVATION.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("MAX", MAX.INSTANCE);
		ECUC_INTEGER_PARAM_DEF.s_children.put("MIN", MIN.INSTANCE);
		// These three elements are recognised so they do not count as unknown, but their content
		// is dropped through IGNORE_ELEMENT and never written back by doWrite.
		ECUC_INTEGER_PARAM_DEF.s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		ECUC_INTEGER_PARAM_DEF.s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		ECUC_INTEGER_PARAM_DEF.s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}

	/** <i>no public constructor</i>.<br> */
	protected ECUC_INTEGER_PARAM_DEF() {
		super();
	}

	/**
	 * Writes the matching children of the given node.
	 * 
	 * @param parent
	 *                      node to write info from.
	 * @param options
	 *                      Writer options.
	 * @param status
	 *                      Operation status
	 * @return created content, or null if nothing was written or an error occurred
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null until the first non-empty entry arrives, so the method returns null when no
		// node produced any output.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);

		// getNodesFromParent may return a partial list after an error; that list is thrown away
		// here rather than written.
		if (!status.isOk())
			return null;

		for (INode node : nodes) {
			// Each node becomes its own element; a failure on any node discards the entries
			// already built for earlier nodes.
			Content entry = ECUC_INTEGER_PARAM_DEF.doWrite(node, options, status);

			if (!status.isOk())
				return null;

			// Nodes that doWrite turned into null or empty content add nothing, so they never
			// force the wrapper Content into existence.
			if (entry != null && !entry.isEmpty()) {
				if (content == null)
					content = new Content();

				content.add(entry);
			}
		}

		return content;
	}

	/**
	 * Retrieves the node list.
	 * 
	 * @param parent
	 *                      the parent node.
	 * @param options
	 *                      the writer options.
	 * @param status
	 *                      the operation status.
	 * @return a list with child nodes.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// Results from nested lists are appended in traversal order, so the returned list keeps
		// the data-model order of the matching leaves.
		List<INode> children = new ArrayList<>();

		// The writeAllVariants flag from the ASC writer options decides which children Helper
		// supplies.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// Checked at the top of each pass, so an error left by getChildren or by the previous
			// child ends the walk with what was gathered so far.
			if (!status.isOk())
				return children;

			// This filter runs before the list check, so a list node rejected here also hides all
			// of its descendants.
			if (!options.shouldBeWritten(child))
				continue;

			// List nodes act only as containers: the recursion returns their matching leaves, and
			// the list node itself is never added.
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(ECUC_INTEGER_PARAM_DEF.getNodesFromParent(child, options, status));

				if (!status.isOk())
					return children;
			} else {
				// Only non-list children reach the type test, which is handed to the customization
				// hook.
				if (ECUC_INTEGER_PARAM_DEF.shallWrite(child, options, status))
					children.add(child);

				if (!status.isOk())
					return children;
			}
		}

		return children;
	}

	/**
	 * Decides if given node should be written into the xml.
	 * 
	 * @param node
	 *                      to write
	 * @param options
	 *                      Writer options.
	 * @param status
	 *                      operationstatus
	 * @return <code>true</code> if given node should be written, false if not
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// The decision is left to the asc402 customization hook, which receives this class's CLASS
		// and TYPE so it can judge the node against them.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE
				.shallWrite(node, ECUC_INTEGER_PARAM_DEF.CLASS, ECUC_INTEGER_PARAM_DEF.TYPE, options, status);
	}

	/**
	 * Writes given node to an element.
	 * 
	 * @param node
	 *                      node to write info from.
	 * @param options
	 *                      Writer options.
	 * @param status
	 *                      Operation status
	 * @return created content, or null if it is empty or an error occurred
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The index from Helper goes into the Content together with the tag.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(ECUC_INTEGER_PARAM_DEF.TAG, desiredIndex);

		// Child elements appear in the output in the order of these add calls, so moving a block
		// changes the XML element order.
		content.add(SHORT_NAME.write(node, options, status));

		if (!status.isOk())
			return null;

		content.add(LONG_NAME.write(node, options, status));

		if (!status.isOk())
			return null;

		content.add(DESC.write(node, options, status));

		if (!status.isOk())
			return null;

		content.add(CATEGORY.write(node, options, status));

		if (!status.isOk())
			return null;

		content.add(ADMIN_DATA.write(node, options, status));

		if (!status.isOk())
			return null;

		content.add(ANNOTATIONS.write(node, options, status));

		if (!status.isOk())
			return null;

		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(ECUC_COND.write(node, options, status));

		if (!status.isOk())
			return null;

		// The hook's comments are read before the element is written, and status is checked only
		// after the write that follows.
		Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
				.getComments(node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk())
			return null;
		if (comments != null) {
			// The hook's pre- and post-comments are attached to the lower-multiplicity content, so
			// they travel with it and are dropped with it if it is skipped below.
			content_LOWER_MULTIPLICITY.addPreComment(comments.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments.getPostComment());
		}

		// Only the first inner content value is tested. Example: with the skip option on, a value
		// of "0" omits the element and "1" keeps it; with the option off, the element is always
		// added.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();

			if (contents != null && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}

		if (!skipLowerMultiplicity) {
			content.add(content_LOWER_MULTIPLICITY);
		}
		// UPPER-MULTIPLICITY is added unconditionally; only the infinite variant is subject to the
		// default skip.
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
			return null;

		// Same pattern as the lower multiplicity, but here the default is "1": with the skip
		// option on, a first value of "1" omits the element and any other value keeps it.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();

			if (contents != null && !contents.isEmpty())
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
		}

		if (!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);

			if (!status.isOk())
				return null;
		}
			
		content.add(SCOPE.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));

		if (!status.isOk())
			return null;

		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(DERIVATION.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(WITH_AUTO.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(DEFAULT_VALUE.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(MAX.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(MIN.write(node, options, status));
		if (!status.isOk())
			return null;

		// Attributes are set after all child elements; null is passed as the value, so only the
		// node's own data feeds getXSDAttributes.
		content.setAttributes(ECUC_INTEGER_PARAM_DEF.getXSDAttributes(node, null, options, status));
		if (!status.isOk())
			return null;

		// Empty content becomes null so that write leaves it out instead of emitting a bare
		// element.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Collects the XSD attributes of the given node as a
	 * <code>Map&lt;String, String&gt;</code>.
	 * 
	 * @param node
	 *                      the node to write.
	 * @param value
	 *                      the value to add as node value
	 * @param options
	 *                      the writer options.
	 * @param status
	 *                      the operation status.
	 * @return the attributes; an empty map if an error occurs.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
			OperationStatus status) {
		// A LinkedHashMap keeps the attributes in the order they are put, which fixes their order
		// in the output.
		Map<String, String> attributes = new LinkedHashMap<>();

		CommentedValues values = UUID.getValues(node, options, status);

		if (!status.isOk())
			return attributes;

		// Example: no UUID values gives an empty map; one value gives {UUID=value}; two values add
		// a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with limit 1 and leave UUID out of the map.
		if (values != null && values.size() > 0) {

			if (values.size() > 1)
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));

			else
				attributes.put("UUID", values.getValues()[0]);

			// The map is returned unchanged on either branch; this check only stops further
			// attribute handling after a failed status.
			if (!status.isOk())
				return attributes;
		}

		return attributes;
	}

	/**
	 * Returns the reader for the given child element.
	 * 
	 * @param node
	 *                    child element
	 * @param options
	 *                    reader options
	 * @param status
	 *                    status of operation
	 * @return reader for the child element (might be null)
	 */
	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// Lookup uses the local name, so a namespace prefix on the element does not affect which
		// reader is chosen.
		return ECUC_INTEGER_PARAM_DEF.s_children.get(node.getLocalName());
	}

	/**
	 * Returns a copy of the map of child readers.
	 * 
	 * @return Map of IGenericReader
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Changes to the returned map do not reach the lookups in startElement, but the reader
		// instances inside it are the same shared singletons.
		return new HashMap<>(ECUC_INTEGER_PARAM_DEF.s_children);
	}

	/**
	 * Returns the reader for the given attribute.
	 * 
	 * @param qName
	 *                    attribute name
	 * @param node
	 *                    sax node
	 * @param options
	 *                    reader options
	 * @param status
	 *                    status of operation
	 *
	 * @return attribute reader (might be null)
	 */
	@Override
	public IXSDAttributeReader startAttribute(String qName, XMLNode node, AbstractReaderOptions options,
			OperationStatus status) {
		// Unlike child elements, attributes are matched by their qualified name exactly as the
		// parser passes it.
		return ECUC_INTEGER_PARAM_DEF.s_attributes.get(qName);
	}

	/**
	 * Creates the node for the closed element.
	 * 
	 * @param parser
	 *                    parsing source
	 * @param node
	 *                    sax node
	 * @param options
	 *                    reader options
	 * @param status
	 *                    status of operation
	 * @return the created node, or null on error
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
			OperationStatus status) {
		Object ret = null;

		String name = null;
		// NAME is optional; without it a null name goes to createNode.
		if (node.hasAttribute("NAME"))
			name = node.getAttribute("NAME");

		try {
			// A missing TYPE attribute falls back to "INTEGER", and the hook may then replace the
			// type before the node is created.
			String type = node.getAttribute("TYPE");
			if (type == null)
				type = ECUC_INTEGER_PARAM_DEF.TYPE;

			type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE
					.getNodeType(node, type, options, status);
			if (!status.isOk())
				return null;

			// The node is always created with AbstractVariableSchemaNode as its class; only the
			// type string can vary between elements.
			INode currentNode = ASDataModelFactory.INSTANCE.createNode(name, ECUC_INTEGER_PARAM_DEF.CLASS, type);

			// A VALUE attribute is applied only when the factory returned a value node; otherwise
			// it is ignored without any status.
			if (currentNode instanceof IValueNode) {
				String value = null;

				if (node.hasAttribute("VALUE")) {
					value = node.getAttribute("VALUE");
				}

				if (value != null) {
					((IValueNode) currentNode).setValue(value, 1024, status);

					if (!status.isOk())
						return null;
				}
			}

			ret = currentNode;
		} catch (InvalidOperationException ex) {
			// Any InvalidOperationException from type resolution, node creation or value setting
			// is turned into a status entry, and the result is null.
			status.addStatus(ex.getStatus());
			return null;
		}

		return ret;
	}
}
