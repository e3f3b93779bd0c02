/*
 * Reads and writes ECUC-PARAM-CONF-CONTAINER-DEF XML elements for container schema nodes. Reading
 * runs through the parser callbacks: each child element and attribute is dispatched by name to a
 * reader from two static lookup maps, then the closing tag builds a ContainerSchemaNode. The
 * customizing hook does the post-parse step. Writing starts at write, which gathers the nodes to
 * emit with getNodesFromParent and serialises each with doWrite. One OperationStatus is threaded
 * through every call, and each step stops and returns null or a partial result once it is no
 * longer ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Stateless apart from the static lookup maps, so the single INSTANCE can be shared by all reads,
 * while the static write methods need no instance.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{

	/**
	 * Shared reader instance handed out wherever this element's reader is needed.
	 */
	public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();
	/**
	 * Element name placed on the Content built by doWrite.
	 */
	public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
	/**
	 * Node class that endElement asks the data model factory to create.
	 */
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
	/**
	 * Default node type, used when the element has no TYPE attribute and passed to the hook in
	 * shallWrite.
	 */
	public static final String TYPE = "IDENTIFIABLE";

	/**
	 * Attribute name to reader map used by startAttribute; only UUID is actually read.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	/**
	 * Child element name to reader map used by startElement; it is filled once in the static block
	 * and then only read or copied.
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		// S and T attributes are accepted but ignored.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		s_children = new HashMap<String, IGenericReader>(32);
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
		s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
		s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
		s_children.put("REFERENCES", REFERENCES.INSTANCE);
		s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
		// INTRODUCTION children are accepted but ignored.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		// Runs after every built-in entry is in place, so the customizing hook sees the full map
		// when it adds its supported children.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
	}

	/**
	 * Protected so the class can still be subclassed while INSTANCE is the normal way in.
	 */
	protected ECUC_PARAM_CONF_CONTAINER_DEF() {
	}

	/**
	 * Returns null when a step fails or when no node gives non-empty output; otherwise one Content
	 * holding each node's element in traversal order.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = ECUC_PARAM_CONF_CONTAINER_DEF.getNodesFromParent(parent, options, status);

		if (!status.isOk()) {
			return null;
		}

		// For example, with three nodes where the second yields null, the result holds the first
		// and third elements only.
		for (INode node : nodes) {
			Content entry = ECUC_PARAM_CONF_CONTAINER_DEF.doWrite(node, options, status);

			if (!status.isOk()) {
				return null;
			}

			if ((entry != null) && !entry.isEmpty()) {
				if (content == null) {
					// Created lazily, so a parent with nothing to write gets null rather than an
					// empty Content.
					content = new Content();
				}

				content.add(entry);
			}
		}

		return content;
	}

	/**
	 * Collects the writable nodes under parent depth-first, flattening any list nodes; on failure
	 * it returns the part collected so far, which write then discards after checking status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The write-all-variants option decides which children Helper returns.
		List<INode> childList = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);

		for (INode child : childList) {
			if (!status.isOk()) {
				return children;
			}

			// Children excluded by the writer options are skipped before the type test, so an
			// excluded list node is not descended into.
			if (!options.shouldBeWritten(child)) {
				continue;
			}

			// List nodes are never written as elements themselves; their members are gathered
			// recursively at this position, keeping document order.
			if (!(child instanceof ListDataNode) && !(child instanceof ListSchemaNode)) {
				if (ECUC_PARAM_CONF_CONTAINER_DEF.shallWrite(child, options, status)) {
					children.add(child);
				}

				if (!status.isOk()) {
					return children;
				}
			} else {
				children.addAll(ECUC_PARAM_CONF_CONTAINER_DEF.getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			}
		}

		return children;
	}

	/**
	 * Delegates the decision to the customizing hook, fixing the expected node class and the
	 * default type.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class, TYPE, options, status);
	}

	/**
	 * Builds one element for node, adding the children in the order of the add calls below, which
	 * is their order in the output.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The node's desired index is stored on the Content together with the tag.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);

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

		content.add(ADMIN_DATA.write(node, options, status));

		if (!status.isOk()) {
			return null;
		}

		content.add(ANNOTATIONS.write(node, options, status));

		if (!status.isOk()) {
			return null;
		}

		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));

		if (!status.isOk()) {
			return null;
		}

		content.add(ECUC_COND.write(node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// Comments for lower multiplicity come from a separate hook and are fetched before the
		// value is written so they can be attached to it.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY
			.INSTANCE
			.getComments(node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		// Pre and post comments are attached only when the hook returned any.
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}

		// With the skip-defaults option on, a lower multiplicity of "0" is left out; for example
		// "0" is omitted while "1" is written.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if ((contents != null) && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}

		if (!skipLowerMultiplicity) {
			content.add(content_LOWER_MULTIPLICITY);
		}

		// Upper multiplicity itself is always written; only the infinite flag below can be
		// skipped.
		content.add(UPPER_MULTIPLICITY.write(node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// With the skip-defaults option on, the infinite flag is left out when its first value is
		// "1".
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if ((contents != null) && !contents.isEmpty()) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}

		if (!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) {
				return null;
			}
		}

		content.add(SCOPE.write(node, options, status));

		if (!status.isOk()) {
			return null;
		}

		content.add(DESTINATION_URI_REFS.write(node, options, status));

		if (!status.isOk()) {
			return null;
		}

		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));

		if (!status.isOk()) {
			return null;
		}

		content.add(POST_BUILD_CHANGEABLE.write(node, options, status));

		if (!status.isOk()) {
			return null;
		}

		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));

		if (!status.isOk()) {
			return null;
		}

		content.add(REQUIRES_INDEX.write(node, options, status));

		if (!status.isOk()) {
			return null;
		}

		content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));

		if (!status.isOk()) {
			return null;
		}

		content.add(PARAMETERS.write(node, options, status));

		if (!status.isOk()) {
			return null;
		}

		content.add(REFERENCES.write(node, options, status));

		if (!status.isOk()) {
			return null;
		}

		content.add(SUB_CONTAINERS.write(node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// Attributes are set last, after all child elements have been added.
		content.setAttributes(getXSDAttributes(node, null, options, status));

		if (!status.isOk()) {
			return null;
		}

		// An element with nothing added is dropped by returning null instead of an empty Content.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Builds the XML attribute map for node, where UUID is the only attribute written.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
			OperationStatus status) {
		// Insertion order is kept, so attributes come out in the order they are put.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;

		values = UUID.getValues(node, options, status);

		if (!status.isOk()) {
			return attributes;
		}

		// No UUID values means no UUID attribute, and no error.
		if ((values != null) && (values.size() > 0)) {
			// More than one UUID value records a maximum-occurrence violation, and the map is
			// returned without a UUID.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));

				return attributes;
			}

			// Exactly one value, for example "abc", gives the map {UUID=abc}.
			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}

	/* IGenericReader: starts the reading of an element being the child of this node */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Looks up the child reader by local name; a name missing from the map returns null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Looks up the attribute reader by name; unknown attributes return null.
		return s_attributes.get(attrName);
	}

	/**
	 * Called at the closing tag; creates the node from the NAME, TYPE and VALUE attributes and
	 * returns it, or null on failure.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		INode node;
		String type;
		String value;

		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		try {
			// A missing TYPE falls back to the default type, IDENTIFIABLE.
			type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}

			node = ASDataModelFactory.INSTANCE.createNode(name, ECUC_PARAM_CONF_CONTAINER_DEF.CLASS, type);
			// A value is applied only when the created node can hold one and the element has a
			// VALUE attribute.
			if (node instanceof IValueNode) {
				value = null;

				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}

				if (value != null) {
					((IValueNode) node).setValue(value, 0x0400, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// A failure from node creation or setValue is recorded in status and yields null
			// instead of a node.
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;
		return ret;
	}

	@Override
	public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
		// Post-parse handling of the created object is done entirely by the customizing hook.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
	}

	/**
	 * Returns a new map copied from the child readers, so changes made by the caller do not reach
	 * the static lookup used by startElement.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
