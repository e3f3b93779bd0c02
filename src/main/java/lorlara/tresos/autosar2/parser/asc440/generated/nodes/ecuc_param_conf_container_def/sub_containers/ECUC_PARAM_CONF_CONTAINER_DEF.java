/*
 * Reads and writes the ECUC-PARAM-CONF-CONTAINER-DEF XML element and turns it into data model
 * nodes and back. When reading, the parser looks up readers for child elements and attributes in
 * two static maps that are filled once. It then calls endElement to create a ContainerSchemaNode,
 * and the post-parse hook hands the new node to the PARAM_CONF_CONTAINER_DEF customizing hook.
 * When writing, write gathers candidate nodes through getNodesFromParent and builds one Content
 * per node with doWrite. All steps share one OperationStatus, and each step returns null or stops
 * early as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Reader and writer for the ECUC-PARAM-CONF-CONTAINER-DEF element.
 *
 * This is a generated class
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

	/**
	 * Shared singleton used as this element's reader; the constructor is protected, so other code
	 * reaches the reader through this instance.
	 */
	public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

	/**
	 * The XML tag of this container
	 */
	public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";

	/**
	 * The Java class representing this container
	 */
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;

	/**
	 * The default type of nodes of this container
	 */
	public static final String TYPE = "IDENTIFIABLE";



	/**
	 * The attribute readers by attribute name
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	/**
	 * The map of all supported byTagName children containers
	 */
	private static final Map<String, IGenericReader> s_children;

	//**********************************************************************************************
	// static initialization block
	//**********************************************************************************************

	static {

		// initialize the attributes collection
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		// The S and T attributes are accepted but mapped to the ignore reader, so they are
		// consumed without effect; an attribute name not in this map gets null from
		// startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		// Keyed by local XML tag name; the readers are looked up by startElement, and a tag not
		// present here yields null.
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
		s_children.put("MULTIPLICITY-CONFIG-CLASSES",
				MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",
				POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("MULTIPLE-CONFIGURATION-CONTAINER",
				MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
		s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
		s_children.put("REFERENCES", REFERENCES.INSTANCE);
		s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);

		// ignore the element SHORT-NAME-FRAGMENTS
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		// ignore the element INTRODUCTION
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		// ignore the element RELATED-TRACE-ITEM-REF
		s_children.put("RELATED-TRACE-ITEM-REF",
				ASParserFactory.IGNORE_ELEMENT);

		// Runs after every generated entry, so any reader the hook puts under an existing tag
		// replaces the generated one, since HashMap.put overwrites.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);

	}

	//**********************************************************************************************
	// constructors
	//**********************************************************************************************
	/**
	 * The constructor
	 */
	protected ECUC_PARAM_CONF_CONTAINER_DEF() {
		super();
	}
	//**********************************************************************************************
	// static methods
	//**********************************************************************************************
	/**
	 * Writes all matching child nodes of the given parent.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {

		// Stays null until the first non-empty entry, so a parent with no writable nodes returns
		// null rather than an empty Content.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		// Nodes are written in the order getNodesFromParent collected them; one failing node
		// aborts the whole call with null, discarding entries already built.
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Nodes whose doWrite produced nothing are dropped instead of adding empty elements.
			if (entry == null || entry.isEmpty()) {
				continue;
			}
			if (content == null) {
				content = new Content();
			}
			content.add(entry);
		}

		return content;

	}

	/**
	 * Collects the child nodes to write, descending into list nodes.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
			OperationStatus status) {

		List<INode> children = new ArrayList<INode>();
		// The write-all-variants option decides which children Helper returns; the status is
		// checked at the top of each pass and after each step, returning the nodes gathered so
		// far.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions()
				.isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// evaluate the node to write
			if (!options.shouldBeWritten(child)) {
				// The options filter runs before the list check, so a filtered-out list node is
				// not descended into either.
				continue;
			}
			// List nodes are never written themselves; their children are collected recursively,
			// so a list holding a list contributes all the nested non-list nodes in order.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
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

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Passes ContainerSchemaNode and "IDENTIFIABLE" so the hook can compare the node against
		// this element's node class and default type.
		return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}

	/**
	 * Builds one ECUC-PARAM-CONF-CONTAINER-DEF element for a single node; the order of the child
	 * writer calls below is the order the child elements appear in the output.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

		// needed for order
		int desiredIndex = Helper.getDesiredIndex(node);
		// create the return Container
		Content content = new Content(TAG, desiredIndex);

		// Each child writer reads its own data from the node; the status check after each call
		// stops the build at the first error.
		Content content_SHORT_NAME = SHORT_NAME.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_SHORT_NAME);

		Content content_LONG_NAME = LONG_NAME.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_LONG_NAME);

		Content content_DESC = DESC.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_DESC);

		Content content_CATEGORY = CATEGORY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_CATEGORY);

		Content content_ADMIN_DATA = ADMIN_DATA.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_ADMIN_DATA);

		Content content_ANNOTATIONS = ANNOTATIONS.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_ANNOTATIONS);

		Content content_ECUC_VALIDATION_CONDS = ECUC_VALIDATION_CONDS.write(node, options,
				status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_ECUC_VALIDATION_CONDS);

		Content content_ECUC_COND = ECUC_COND.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_ECUC_COND);

		// comment support for LOWER_MULTIPLICITY
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
				.getComments(node, options, status);

		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}

		// With the skip-defaults option on, a LOWER-MULTIPLICITY whose first value is "0" is left
		// out. For example, a value of 0 drops the element and its attached comments, while 1
		// keeps it.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}

		if (!skipLowerMultiplicity)
			content.add(content_LOWER_MULTIPLICITY);

		Content content_UPPER_MULTIPLICITY = UPPER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_UPPER_MULTIPLICITY);

		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node,
				options, status);

		// The same option leaves out UPPER-MULTIPLICITY-INFINITE when its first value is "1";
		// UPPER-MULTIPLICITY above is added either way.
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && !contents.isEmpty()) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}

		if (!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);

			if (!status.isOk()) {
				return null;
			}
		}

		// The remaining children follow in fixed order, each checked for errors before it is
		// added.
		Content content_SCOPE = SCOPE.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_SCOPE);

		Content content_DESTINATION_URI_REFS = DESTINATION_URI_REFS.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_DESTINATION_URI_REFS);

		Content content_MULTIPLICITY_CONFIG_CLASSES = MULTIPLICITY_CONFIG_CLASSES.write(node,
				options, status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_MULTIPLICITY_CONFIG_CLASSES);

		Content content_POST_BUILD_CHANGEABLE = POST_BUILD_CHANGEABLE.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_POST_BUILD_CHANGEABLE);

		Content content_POST_BUILD_VARIANT_MULTIPLICITY = POST_BUILD_VARIANT_MULTIPLICITY.write(
				node, options, status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_POST_BUILD_VARIANT_MULTIPLICITY);

		Content content_REQUIRES_INDEX = REQUIRES_INDEX.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_REQUIRES_INDEX);

		Content content_MULTIPLE_CONFIGURATION_CONTAINER = MULTIPLE_CONFIGURATION_CONTAINER.write(
				node, options, status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_MULTIPLE_CONFIGURATION_CONTAINER);

		// Parameters, references and sub-containers are written last, after all the scalar
		// settings of the container.
		Content content_PARAMETERS = PARAMETERS.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_PARAMETERS);

		Content content_REFERENCES = REFERENCES.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_REFERENCES);

		Content content_SUB_CONTAINERS = SUB_CONTAINERS.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		content.add(content_SUB_CONTAINERS);

		// needed for xsd properties
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}

		// An element with no children and no attributes yields null, which makes write skip the
		// node.
		if (content.isEmpty()) {
			return null;
		}

		return content;
	}

	/**
	 * @param node
	 *            The current node
	 * @param value
	 *            The value of the node
	 * @param options
	 *            The ascwriter options
	 * @param status
	 *            The operation status for error handling
	 * @return the XSD attributes of the node by attribute name
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value,
			WriterOptions options, OperationStatus status) {

		// LinkedHashMap keeps attributes in insertion order for output; on an error the partly
		// filled map is still returned, and callers must check the status.
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues values = lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID.getValues(
				node, options, status);

		if (!status.isOk()) {
			return attributes;
		}

		// An empty or missing value list leaves the map empty. Two or more values record a
		// max-occurrence violation with a limit of 1 and omit UUID entirely.
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
						"UUID",
						1, node));
				return attributes;
			} else {

				// Exactly one value: it becomes the UUID attribute.
				attributes.put("UUID",
						values.getValues()[0]);
			}
		}

		return attributes;
	}

	//**********************************************************************************************
	// interface overwriting
	//**********************************************************************************************

	/**
	 * Returns the reader for the child element, or null if it is not supported.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {

		// Matching uses the local name, so a namespace prefix on the tag does not affect the
		// lookup.
		return s_children.get(xmlNode.getLocalName());

	}

	/**
	 * Returns the reader for the attribute, or null if it is not supported.
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {

		// Unknown attribute names return null from this lookup.
		return s_attributes.get(attrName);
	}

	/**
	 * Creates the data model node for the parsed element.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

		Object ret = null;
		String name = null;
		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			// A missing TYPE attribute falls back to the default type "IDENTIFIABLE".
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
				type = TYPE;
			// The node is created from this element's CLASS and the chosen type; if the factory
			// throws InvalidOperationException, its status is copied into the shared status and
			// null is returned.
			node = ASDataModelFactory.INSTANCE.createNode(name,
					CLASS, type);
			// A value is applied only if the created node is a value node and the element has a
			// VALUE attribute; if setValue reports an error, the method returns null instead of
			// the node.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}

		// On success the caller receives the new node, which is later passed to the post-parse
		// hook below.
		ret = node;

		return ret;
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook#endElement(java.lang.Object, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
		// Post-parse processing of the created node is handed entirely to the customizing hook.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
	}

	/**
	 * Returns a copy, so callers can change the returned map without altering the shared reader
	 * table used by startElement.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// creates a clone of the initialized children map and returns it.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
