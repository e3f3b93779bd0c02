/*
 * Converts ECUC-URI-REFERENCE-DEF definitions between the data model and XML, in both directions.
 * For writing, write gathers nodes through getNodesFromParent, which flattens list nodes and keeps
 * only reference schema nodes whose type is URI-REFERENCE. doWrite then builds one element per
 * node by calling the child writers in a fixed order and adding the UUID attribute. For reading,
 * the parser asks startElement and startAttribute for readers out of two static tables, and
 * endElement builds the schema node from the NAME, TYPE and VALUE attributes. Errors travel
 * through the shared OperationStatus, and most writing steps stop with null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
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
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_uri_reference_def.DESTINATION_URI_REF;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
 * Acts both as the static writer for this element and as the stateless reader the parser calls
 * back; the reader side keeps no per-element state, so the single INSTANCE can be shared.
 */
public class ECUC_URI_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {
	/**
	 * Element name given to each Content built in doWrite.
	 */
	public static final String TAG = "ECUC-URI-REFERENCE-DEF";
	/**
	 * Node class passed to the factory in endElement when a node is read.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
	/**
	 * Used twice: as the exact node type shallWrite accepts, and as the fallback type in
	 * endElement when the XML has no TYPE attribute.
	 */
	public static final String TYPE = "URI-REFERENCE";

	/**
	 * Shared reader instance; the protected constructor still allows subclasses.
	 */
	public static final ECUC_URI_REFERENCE_DEF INSTANCE = new ECUC_URI_REFERENCE_DEF();

	protected ECUC_URI_REFERENCE_DEF() {
		// CHECKSTYLE_OFF
	}

	/**
	 * Returns null both when status fails and when no node produced non-empty content. The Content
	 * wrapper is created lazily, so a parent with no matching children yields null rather than an
	 * empty container.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// CHECKSTYLE_ON
		Content content = null;
		// On failure the partial list is discarded here, because the status check below returns
		// before any node is written.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;

		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			// doWrite returns null for elements that ended up empty, so such nodes add nothing to
			// the output.
			if ((entry != null) && (!entry.isEmpty())) {
				if (content == null)
					content = new Content();
				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * Recursive flattening: a list node's matching descendants are spliced into the same result.
	 * For example, a parent with one URI reference and a ListDataNode holding two more yields all
	 * three, in child order. On a failed status it returns what it has collected so far, and the
	 * caller must check status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<>();
		// The write-all-variants option decides which children Helper returns, so variant
		// filtering happens before any type check.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk())
				return children;
			// The shouldBeWritten filter also applies to list nodes, and a rejected list hides all
			// of its children.
			if (!options.shouldBeWritten(child))
				continue;
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk())
					return children;
			} else {
				if (shallWrite(child, options, status))
					children.add(child);
				if (!status.isOk())
					return children;
			}
		}
		return children;
	}

	/**
	 * The options and status are not consulted; only the node class and the exact type string
	 * decide.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return (node instanceof ReferenceSchemaNode && TYPE.equals(node.getNodeType()));
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		Content content = null;
		// The desired index from Helper goes into the Content, so it can place this element among
		// its siblings.
		int desiredIndex = Helper.getDesiredIndex(node);

		content = new Content(TAG, desiredIndex);

		// The order of these child writes fixes the order of the child elements in the output.
		Content content_SHORT_NAME = SHORT_NAME.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_SHORT_NAME);

		Content content_LONG_NAME = LONG_NAME.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_LONG_NAME);

		Content content_DESC = DESC.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_DESC);

		Content content_CATEGORY = CATEGORY.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_CATEGORY);

		Content content_ADMIN_DATA = ADMIN_DATA.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_ADMIN_DATA);

		Content content_ANNOTATIONS = ANNOTATIONS.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_ANNOTATIONS);

		Content content_ECUC_VALIDATION_CONDS = ECUC_VALIDATION_CONDS.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_ECUC_VALIDATION_CONDS);

		Content content_ECUC_COND = ECUC_COND.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_ECUC_COND);

		// Comments come from the asc402 hook for LOWER-MULTIPLICITY, not from this package, and
		// are fetched before the value is written so they can be attached as pre- and
		// post-comments.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
				.getComments(node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk())
			return null;
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		// With skipping of default multiplicities enabled, the element is left out when its first
		// content value is "0". For example, lower multiplicity 0 is omitted and 1 is kept. An
		// empty content list never triggers the skip.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> lst = content_LOWER_MULTIPLICITY.getContent();
			if ((lst != null) && (!lst.isEmpty())) {
				Content c = lst.get(0);
				String defaultLMValue = c.getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if (!skipLowerMultiplicity) {
			content.add(content_LOWER_MULTIPLICITY);
		}

		Content content_UPPER_MULTIPLICITY = UPPER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_UPPER_MULTIPLICITY);

		// UPPER-MULTIPLICITY itself is always added. Only UPPER-MULTIPLICITY-INFINITE is dropped
		// under the skip option, when its first value is "1".
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> lst = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if ((lst != null) && (!lst.isEmpty())) {
				Content c = lst.get(0);
				skipUpperMultiplicity = c.getValue().equals("1");
			}
		}
		if (!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk())
				return null;
		}

		Content content_SCOPE = SCOPE.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_SCOPE);

		Content content_CONFIGURATION_CLASS_AFFECTION = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_CONFIGURATION_CLASS_AFFECTION);

		Content content_IMPLEMENTATION_CONFIG_CLASSES = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_IMPLEMENTATION_CONFIG_CLASSES);

		Content content_MULTIPLICITY_CONFIG_CLASSES = MULTIPLICITY_CONFIG_CLASSES.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_MULTIPLICITY_CONFIG_CLASSES);

		Content content_ORIGIN = ORIGIN.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_ORIGIN);

		Content content_POST_BUILD_VARIANT_MULTIPLICITY = POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_POST_BUILD_VARIANT_MULTIPLICITY);

		Content content_POST_BUILD_VARIANT_VALUE = POST_BUILD_VARIANT_VALUE.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_POST_BUILD_VARIANT_VALUE);

		Content content_REQUIRES_INDEX = REQUIRES_INDEX.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_REQUIRES_INDEX);

		Content content_VALUE_CONFIG_CLASSES = VALUE_CONFIG_CLASSES.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_VALUE_CONFIG_CLASSES);

		Content content_REQUIRES_SYMBOLIC_NAME_VALUE = REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_REQUIRES_SYMBOLIC_NAME_VALUE);

		Content content_DESTINATION_URI_REF = DESTINATION_URI_REF.write(node, options, status);
		if (!status.isOk())
			return null;
		content.add(content_DESTINATION_URI_REF);

		// No value is supplied for this element, and getXSDAttributes does not read it.
		String value = null;
		Map<String, String> attributes = getXSDAttributes(node, value, options, status);
		if (!status.isOk())
			return null;
		content.setAttributes(attributes);
		// An element with nothing in it is reported as null, and write filters that out.
		if (content.isEmpty())
			return null;
		return content;
	}

	/**
	 * Returns at most one entry, UUID. The LinkedHashMap keeps attributes in insertion order for
	 * output. When more than one UUID value exists, a max-occurrence violation is added to status
	 * and the map is returned without UUID.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
			OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<>();
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk())
			return attributes;
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			// Exactly one value at this point, taken from index 0.
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// reading methods
	// ///////////////////////////////////////////////////////////////////////////

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);

	static {
		// Attributes S and T are accepted but discarded, and UUID is handed to its reader. Any
		// other attribute name makes startAttribute return null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/**
	 * Maps the local XML name of each allowed child element to the reader that parses it; keys
	 * must match the tag text exactly.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<>(64);

	static {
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
		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("SCOPE", SCOPE.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
		s_children.put("REQUIRES-SYMBOLIC-NAME-VALUE", REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("DESTINATION-URI-REF", DESTINATION_URI_REF.INSTANCE);

		// These tags are accepted under this element but their content is consumed without being
		// stored.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Return the reader registered for the given child node.
	 * 
	 * @param xmlNode the xml node of the child node to start read
	 * @param options the parser options
	 * @param status the status
	 * 
	 * @return the reader for the child node or null if no corresponding reader is found
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Looks up by local name only, so a namespace prefix does not matter. Unregistered tags
		// get null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Returns null for attributes missing from s_attributes; the name is matched exactly and
		// case-sensitively.
		return s_attributes.get(attrName);
	}

	/**
	 * End the reading of the current tag.
	 * 
	 * @param parser the parser
	 * @param xmlNode node containing xml data
	 * @param options the parser options
	 * @param status the status
	 * 
	 * @return the parse result
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Reads only the NAME, TYPE and VALUE attributes here; child elements are handled by the
		// readers that startElement returned.
		Object ret = null;
		INode node = null;
		String name = null;
		// NAME is optional; without it the factory receives a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			// A TYPE attribute overrides the default, so a node of another reference type can
			// still be created through this reader.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
				type = TYPE;
			// Factory failures arrive as InvalidOperationException; the catch below moves their
			// status into the caller's status and returns null.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// VALUE is applied only when the created node can hold a value, and only when the
			// attribute is present.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					// A rejected value makes the method return null, so the parser gets no
					// partially set node.
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		// The created node is the parse result that the parser receives for this element.
		ret = node;
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers can change the map without touching the shared static table.
		return new HashMap<>(s_children);
	}
}
