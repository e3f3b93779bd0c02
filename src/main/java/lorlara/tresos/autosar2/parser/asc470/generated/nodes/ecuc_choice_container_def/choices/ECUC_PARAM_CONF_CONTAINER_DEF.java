/*
 * Reads and writes the ECUC-PARAM-CONF-CONTAINER-DEF XML element. When reading, startElement and
 * startAttribute look up readers by name in two static maps, the first endElement builds a
 * ContainerSchemaNode from the element's attributes, and the second endElement hands that node to
 * the PARAM_CONF_CONTAINER_DEF customizing hook. When writing, write gathers matching nodes
 * through getNodesFromParent, and doWrite turns each one into a Content with its children in a
 * fixed order and its UUID attribute. One OperationStatus is shared by all steps, and most steps
 * stop and return null or a partial result once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_choice_container_def.choices;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * The class ECUC_PARAM_CONF_CONTAINER_DEF.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

	/**
	 * Instance.
	 */
	public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();
	/**
	 * Tag.
	 */
	public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
	/**
	 * Class.
	 */
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
	/**
	 * Type.
	 */
	public static final String TYPE = "IDENTIFIABLE";

	/**
	 * Supported attributes of this node.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	/**
	 * Supported children of this node.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		// Attributes S and T are accepted but routed to the ignore reader, so only UUID is read
		// from this element's attributes.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		// Keys are XML local names; startElement uses this map, so a child element whose name is
		// not listed here gets no reader.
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
		// These three child elements are recognised so they do not count as unknown, but their
		// content is ignored.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
		// The customizing hook runs after all the generated entries, so the map it receives
		// already holds them.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
	}

	/**
	 * Instantiates a new ecuc param conf container def.
	 */
	protected ECUC_PARAM_CONF_CONTAINER_DEF() {
		// empty
	}

	/**
	 * Write node(s) to Content.
	 * 
	 * @param parent
	 *                      the parent
	 * @param options
	 *                      the options
	 * @param status
	 *                      the status
	 * 
	 * @return the content
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		// content stays null until a non-empty entry arrives, so a parent with nothing to write
		// yields null rather than an empty Content.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		// Each node becomes one sibling element in the result, in the order getNodesFromParent
		// returned them.
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			// A failure on any node discards everything written so far for this parent.
			if (!status.isOk()) {
				return null;
			}
			// doWrite returns null for an element with nothing in it; such entries are skipped
			// here.
			if ((entry != null) && (!entry.isEmpty())) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * Gets the nodes from parent.
	 * 
	 * @param parent
	 *                      the parent node
	 * @param options
	 *                      the writer options
	 * @param status
	 *                      the status
	 * 
	 * @return the nodes from parent
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
			final OperationStatus status) {
		// List nodes are never written themselves; their children are pulled up in order,
		// recursively. For example, children [A, List[B, C]] become [A, B, C] when each passes
		// shallWrite.
		List<INode> children = new ArrayList<INode>();
		// The write-all-variants option decides which children Helper returns for the parent.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// On failure the partial list is returned; write checks the status and drops it.
			if (!status.isOk()) {
				return children;
			}
			// This filter also applies to list nodes, so a rejected list drops its whole subtree.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
				continue;
			}
			// The status is checked after adding, because shallWrite can report a failure while
			// still returning a result.
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	/**
	 * Shall write.
	 * 
	 * @param node
	 *                      the node
	 * @param options
	 *                      the options
	 * @param status
	 *                      the status
	 * 
	 * @return true, if successful
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// Delegates to the customizing hook, fixing the expected node class to ContainerSchemaNode
		// and the type to IDENTIFIABLE.
		return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class, TYPE, options, status);
	}

	/**
	 * Do write.
	 * 
	 * @param node
	 *                      the node
	 * @param options
	 *                      the options
	 * @param status
	 *                      the status
	 * 
	 * @return the content
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		int i = Helper.getDesiredIndex(node);
		// The desired index from Helper is stored on the element together with its tag.
		Content c = new Content(TAG, i);
		// Children are added in this fixed order, which is the order they appear in the written
		// element; any failure returns null and drops the whole element.
		c.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		c.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		c.add(DESC.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		c.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		c.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		c.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		c.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		c.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Comments for LOWER-MULTIPLICITY come from the asc402 customizing hook, not from the
		// asc470 attribute reader, and are attached to the written element before it may be
		// dropped below.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
				.getComments(node, options, status);
		// The element is written first and the comments are attached afterwards, so the comments
		// go with it whether it is added or skipped.
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		// When default multiplicity attributes are to be skipped, a lower multiplicity whose first
		// value is "0" is left out. With the value "1" it is kept, and with the option off it is
		// always kept.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if ((contents != null) && (!contents.isEmpty())) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if (!skipLowerMultiplicity) {
			c.add(content_LOWER_MULTIPLICITY);
		}
		// UPPER-MULTIPLICITY is always added; only UPPER-MULTIPLICITY-INFINITE goes through the
		// default check below.
		c.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		// With the skip option on, UPPER-MULTIPLICITY-INFINITE is left out when its first value is
		// "1"; any other value or an empty content keeps it.
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if ((contents != null) && (!contents.isEmpty())) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}
		if (!skipUpperMultiplicity) {
			c.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) {
				return null;
			}
		}
		c.add(SCOPE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		c.add(DESTINATION_URI_REFS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		c.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		c.add(POST_BUILD_CHANGEABLE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		c.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		c.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		c.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		c.add(PARAMETERS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		c.add(REFERENCES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		c.add(SUB_CONTAINERS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Attributes are set after all children. The null value argument is not used by
		// getXSDAttributes.
		c.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		// An element that reports itself empty becomes null, so write leaves it out.
		return ((c.isEmpty()) ? null : c);
	}

	/**
	 * Gets the XSD attributes.
	 * 
	 * @param node
	 *                      the node
	 * @param value
	 *                      the value
	 * @param options
	 *                      the options
	 * @param status
	 *                      the status
	 * 
	 * @return the xSD attributes
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value,
			final WriterOptions options, final OperationStatus status) {
		// LinkedHashMap keeps attributes in insertion order for output; UUID is the only attribute
		// produced.
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// No UUID value gives an empty map. More than one records a max-occurrence violation of 1
		// and returns the map without UUID; for example, two values give an error status and an
		// empty map.
		if ((values != null) && (values.size() > 0)) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus
						.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", Integer.valueOf(1), node));
				return attributes;
			}
			// Exactly one value is present here, so index 0 is its only entry.
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		// Lookup is by local name only. An unknown child name returns null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
			final AbstractReaderOptions options, final OperationStatus status) {
		// Unknown attribute names return null, the same as for child elements.
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		Object ret = null;
		String name = null;
		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node = null;
		try {
			String type = xmlNode.getAttribute("TYPE");
			// An element without a TYPE attribute falls back to the IDENTIFIABLE type.
			if (type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// VALUE is applied only when the created node is a value node and the attribute is
			// present; otherwise it is ignored.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					// A rejected value stops the read and returns null instead of a node without
					// its value.
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// A factory failure becomes an entry in the status rather than propagating, and no
			// node is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}

	@Override
	public void endElement(final Object createdObject, final AbstractReaderOptions options,
			final OperationStatus status) {
		// The second phase of element end is handled wholly by the customizing hook, which
		// receives the node created by the first endElement.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Callers receive a new map, so changes to it do not affect the shared static s_children
		// map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
