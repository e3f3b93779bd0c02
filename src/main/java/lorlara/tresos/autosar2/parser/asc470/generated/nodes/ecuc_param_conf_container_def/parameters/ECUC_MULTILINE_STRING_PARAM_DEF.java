/*
 * Maps one XML element type for a multiline string parameter definition both ways: a data-model
 * node to XML content and XML back to a node. On writing, write gathers matching nodes through
 * getNodesFromParent, which flattens list nodes and filters with shallWrite. It then calls doWrite
 * for each node, which runs the child writers in a fixed order and adds the UUID attribute from
 * getXSDAttributes. On reading, the parser asks startElement and startAttribute for readers from
 * two static lookup tables, and endElement builds the node from NAME, TYPE and VALUE. Every method
 * passes one OperationStatus along and stops as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_multiline_string_param_def.ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ECUC_MULTILINE_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
	/**
	 * Shared stateless reader; the protected constructor keeps other code from making further
	 * plain instances.
	 */
	public static final ECUC_MULTILINE_STRING_PARAM_DEF INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF();

	public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF";
	/**
	 * Node class handed to the data-model factory in endElement.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	/**
	 * Used twice: shallWrite accepts only nodes of this node type, and endElement uses it when the
	 * XML gives no TYPE attribute.
	 */
	public static final String TYPE = "MULTILINE-STRING";
	/**
	 * XML attributes the reader accepts. S and T are matched but discarded, so UUID is the only
	 * attribute read into the model.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/**
	 * Child readers keyed by XML local name. A name that is missing here makes startElement return
	 * null.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(64);
	static {
		//attributes
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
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
		s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS",
				ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.INSTANCE);
		//children that are ignored
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}
	/**
	 * Protected so that only subclasses or classes in this package can create further instances
	 * besides INSTANCE.
	 */
	protected ECUC_MULTILINE_STRING_PARAM_DEF() {
	}
	/**
	 * Concatenates the content of every node selected under container. It returns null when
	 * nothing produced content or when any step fails.
	 */
	public static Content write(INode container, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> valueNodes = getNodesFromParent(container, options, status);
		if (status.isOk() == false) {
			return null;
		}
		// Each selected node is written independently; a failure in one discards all output
		// gathered so far.
		Iterator<INode> iter = valueNodes.iterator();
		while (iter.hasNext()) {
			{
				Content toAdd = doWrite(iter.next(), options, status);
				if (status.isOk() == false) {
					return null;
				}
				// Content is created lazily, so a container whose nodes all write nothing yields
				// null rather than an empty Content.
				if (toAdd == null || toAdd.isEmpty()) {
					continue;
				}
				else if (content == null) {
					content = new Content();
				}
				content.add(toAdd);
			}
		}
		return content;
	}

	/**
	 * Flattens the children of container into one list. For example, a container holding a
	 * ListDataNode with two MULTILINE-STRING nodes plus one such node directly gives all three, in
	 * iteration order. On failure the partial list is returned, so callers must check status
	 * before using it.
	 */
	public static List<INode> getNodesFromParent(INode container, WriterOptions options, OperationStatus status) {
		List<INode> valueNodes = new ArrayList<INode>();

		// The write-all-variants option decides which children Helper returns for the container.
		Iterator<INode> childIter = Helper.getChildren(container, options.getAscWriterOptions().isWriteAllVariants(), status).iterator();
		while (childIter.hasNext()) {
			{
				if (status.isOk() == false) {
					return valueNodes;
				}
				INode child = childIter.next();
				// This filter also applies to list nodes, so an excluded list hides every member
				// beneath it.
				if (!options.shouldBeWritten(child)) {
					continue;
				}
				// List nodes are never written themselves; only their members are, found by
				// recursion.
				if (child instanceof ListDataNode
						|| child instanceof ListSchemaNode) {
					valueNodes.addAll(getNodesFromParent(child, options, status));
					if (status.isOk() == false) {
						return valueNodes;
					}
				} else {
					if (shallWrite(child, options, status)) {
						valueNodes.add(child);
					}
					if (status.isOk() == false) {
						return valueNodes;
					}
				}
			}
		}
		return valueNodes;
	}

	/**
	 * Accepts a node only when it is an AbstractVariableSchemaNode whose node type is exactly
	 * MULTILINE-STRING; options and status do not affect the decision.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		if (!(node instanceof AbstractVariableSchemaNode) || !TYPE.equals(node
				.getNodeType())) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Builds one tagged element for node. The order of the writer calls below sets the order of
	 * the child elements in the output, and any failure returns null.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The desired index from Helper is stored in the Content alongside the tag.
		int objectIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, objectIndex);
		Content toAdd;
		toAdd = SHORT_NAME.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = LONG_NAME.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = DESC.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = CATEGORY.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = ADMIN_DATA.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = ANNOTATIONS.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = ECUC_VALIDATION_CONDS.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = ECUC_COND.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		// A hook class from the asc402 customizing package supplies pre- and post-comments for
		// LOWER-MULTIPLICITY. They are fetched before the element itself is written.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		// LOWER-MULTIPLICITY is handled differently from its neighbours: comments from the hook
		// are attached before the default check.
		toAdd =LOWER_MULTIPLICITY.write(node, options, status);
		if (status.isOk() == false) {
			return null;
		}
		// The hook comments are attached only when it returned some, and this happens before the
		// default check below.
		if (comments_LOWER_MULTIPLICITY != null) {
			toAdd.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			toAdd.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		// With the skip option set, a LOWER-MULTIPLICITY whose first child value is "0" is left
		// out. A value of "1", or an element with no children, is still written.
		boolean skip = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> children = toAdd.getContent();
			if (children != null && !children.isEmpty()) {
				String defMultValue = children.get(0).getValue();
				skip = defMultValue.equals("0");
			}
		}
		if (!skip) {
			content.add(toAdd);
		}
		toAdd = UPPER_MULTIPLICITY.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		{
			// The skip flag is reset and reused. Here the element is left out when its first child
			// value is "1".
			skip = false;
			if (options.isSkipDefaultMultiplicityAttributes()) {
				List<Content> children = toAdd.getContent();
				if (children != null && !children.isEmpty()) {
					String defMultValue = children.get(0).getValue();
					skip = defMultValue.equals("1");
				}
			}
			if (!skip) {
				content.add(toAdd);
				// When the element is skipped, the status is not checked here; the next check
				// follows SCOPE.write.
				if (status.isOk() == false) {
					return null;
				}
			}
		}
		toAdd = SCOPE.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = MULTIPLICITY_CONFIG_CLASSES.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = ORIGIN.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = POST_BUILD_VARIANT_VALUE.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = REQUIRES_INDEX.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = VALUE_CONFIG_CLASSES.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = DERIVATION.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = SYMBOLIC_NAME_VALUE.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = WITH_AUTO.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}
		toAdd = ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.write(node, options, status);
		{
			content.add(toAdd);
		}
		if (status.isOk() == false) {
			return null;
		}

		// Attributes are set after all children are added; passing null as the value does not
		// affect the result, since only the node is consulted.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// An element that ends up with no children and no attributes is dropped, and the caller
		// receives null.
		return content.isEmpty() ? null : content;
	}
	/**
	 * Returns the XML attributes for node in insertion order, which the LinkedHashMap keeps. UUID
	 * is the only attribute produced.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> xmlAttrs = new LinkedHashMap<String, String>();
		CommentedValues commentedVal;
		commentedVal = UUID.getValues(node, options, status);
		if (status.isOk() == false) {
			return xmlAttrs;
		}
		String attrValue;
		// No UUID value leaves the map empty. Exactly one value is copied in.
		if (commentedVal != null && commentedVal.size() > 0) {
			// Two or more UUID values break the single-occurrence rule. The method records that
			// and returns the map without UUID, and the status check in doWrite then aborts the
			// element.
			if (commentedVal.size() > 1) {
				status.addStatus(ParserOperationStatus
						.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return xmlAttrs;
			}
			attrValue = commentedVal.getValues()[0];
			xmlAttrs.put("UUID", attrValue);
		}

		return xmlAttrs;
	}

	/** check for children */
	public IGenericReader startElement(
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {
		// Unknown child names give null, which leaves handling of that element to the parser.
		return s_children.get(xmlNode.getLocalName());
	}

	/** check for attributes */
	public IXSDAttributeReader startAttribute(
			String xmlAttr,
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {
		// Only S, T and UUID resolve to a reader; any other attribute name gives null.
		return s_attributes.get(xmlAttr);
	}

	/** Creates a new node and sets its value if one is given */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Builds the data-model node once the element is closed. It returns null on any failure,
		// with the reason added to status.
		Object ret = null;
		/* get VALUE and NAME attributes */
		String nodeName = null;
		String nodeValue = null;
		INode node = null;
		// NAME is optional, so the node may be created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			nodeName = xmlNode.getAttribute("NAME");
		}
		try {
			String type = xmlNode.getAttribute("TYPE");
			// An explicit TYPE attribute overrides the default MULTILINE-STRING type.
			if (type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(
					nodeName,
					CLASS,
					type);
			// A VALUE attribute is applied only when the factory returned a value node; on other
			// nodes it is ignored.
			if (node instanceof IValueNode) {
				if (xmlNode.hasAttribute("VALUE")) {
					nodeValue = xmlNode.getAttribute("VALUE");
				}
				if (nodeValue != null) {
					((IValueNode) node).setValue(
							nodeValue,
							1024,
							status);
					// A rejected value discards the new node rather than returning it
					// half-initialised.
					if (status.isOk() == false) {
						return null;
					}
				}
			}
		}
		catch (InvalidOperationException e) {
			// Failures thrown by the factory or by setValue become status entries instead of
			// propagating.
			status.addStatus(e.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a fresh copy, so changes made by callers cannot alter the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
