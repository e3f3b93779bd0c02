package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Class representing the <code>ECUC-ADD-INFO-PARAM-DEF</code> element of the ECUC_PARAM_CONF_CONTAINER_DEF group, version 4.0.3
 * of the AUTOSAR schema.
 */
public class ECUC_ADD_INFO_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
	 /**
	 * The singleton instance of this class.
	 */
	public static final ECUC_ADD_INFO_PARAM_DEF INSTANCE = new ECUC_ADD_INFO_PARAM_DEF();

	 /**
	 * The XML tag name of the <code>ECUC-ADD-INFO-PARAM-DEF</code> element.
	 */
	public static final String TAG = "ECUC-ADD-INFO-PARAM-DEF";

	 /**
	 * The node class for the corresponding node.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

	 /**
	 * The node type for the corresponding node.
	 */
	public static final String TYPE = "ADDINFO";

	 /**
	 * Hidden default constructor.
	 */
	protected ECUC_ADD_INFO_PARAM_DEF() {
	}

	 /**
	 * The attribute readers of this reader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	 /**
	 * The child readers of this reader.
	 */
	private static final Map<String, IGenericReader> s_children;

	 /**
	 * Register all attribute and child readers.
	 */
	static {
		// The S and T attributes are read but ignored, so they never reach the node.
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
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("DERIVATION", DERIVATION.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
		// INTRODUCTION content is accepted but ignored, so it is lost on a read and write round
		// trip.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}

	 /**
	 * Write a data node to an XML content.
	 * 
	 * @param parent
	 *            the candidate node providing the ECUC-ADD-INFO-PARAM-DEF data. This node does not have to be an
	 *            ECUC-ADD-INFO-PARAM-DEF node itself.
	 * @param options
	 *            the options to use
	 * @param status
	 *            operation status to return reading state
	 * @return the content generated for the ECUC-ADD-INFO-PARAM-DEF tag
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;

		// write every ECUC-ADD-INFO-PARAM-DEF node in the tree relative to the given node.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;

		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
				return null;

			if (entry != null && !entry.isEmpty()) {
				if (content == null)
					content = new Content();
				content.add(entry);
			}
		}

		return content;
	}

	 /**
	 * Collect all sub-nodes of the parent node that shall be written for that group.
	 * 
	 * @param parent
	 *            the parent node
	 * @param options
	 *            the options to use
	 * @param status
	 *            the operation status to return the reading state
	 * @return the elements to be written for that group, or an empty list
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();

		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk())
				return children;

			// Children excluded by the writer options are skipped before the list check, so an
			// excluded list hides its whole subtree.
			if (!options.shouldBeWritten(child))
				continue;

			// List nodes are not written themselves; their children are searched recursively, so
			// parameters nested in lists are flattened into one result.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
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
	 * Test if given node shall be written as ECUC-ADD-INFO-PARAM-DEF.
	 * 
	 * @param node
	 *            the node to be tested
	 * @param options
	 *            the options to use
	 * @param status
	 *            operation status to return reading state
	 * @return <code>true</code> if the node shall be written, <code>false</code> otherwise
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Both the node class and the ADDINFO node type must match, so other parameter kinds held
		// in the same class are not written here.
		return node instanceof AbstractVariableSchemaNode && TYPE.equals(node.getNodeType());
	}

	 /**
	 * Create content for ECUC-ADD-INFO-PARAM-DEF-Tag.
	 * 
	 * @param node
	 *            the corresponding node to be written as ECUC-ADD-INFO-PARAM-DEF
	 * @param options
	 *            the options to be applied
	 * @param status
	 *            operation status to return reading state
	 * @return the content generated for the ECUC-ADD-INFO-PARAM-DEF tag
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The node's recorded position is passed on so the element can keep its place among its
		// siblings.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);

		/* write subelements: */

		/* <SHORT-NAME> */
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk())
			return null;

		/* <LONG-NAME> */
		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk())
			return null;

		/* <DESC> */
		content.add(DESC.write(node, options, status));
		if (!status.isOk())
			return null;

		/* <CATEGORY> */
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk())
			return null;

		/* <ADMIN-DATA> */
		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk())
			return null;

		/* <ANNOTATIONS> */
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk())
			return null;

		/* <ECUC-COND> */
		content.add(ECUC_COND.write(node, options, status));
		if (!status.isOk())
			return null;

		/* <LOWER-MULTIPLICITY> */
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(
			node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk())
			return null;
		if (comments_LOWER_MULTIPLICITY != null) {
			// The hook comments are attached before the skip decision, so they are dropped along
			// with a skipped LOWER-MULTIPLICITY.
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			// only skip LOWER-MULTIPLICITY if its value would be '0'
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty()) {
				// Only the first value is compared, so a node with several values is skipped just
				// when its first value is "0".
				String defaultLMValue = contents.get(0).getValue(); // use only first value to compare!!!
				// If the value is "0" and skipping of default multiplicities is enabled,
				// LOWER-MULTIPLICITY is left out entirely.
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if (!skipLowerMultiplicity)
			content.add(content_LOWER_MULTIPLICITY);

		/* <UPPER-MULTIPLICITY> */
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
			return null;

		/* <UPPER-MULTIPLICITY-INFINITE> */
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			// only skip UPPER-MULTIPLICITY-INFINITE if its value would be '1'
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && !contents.isEmpty()) {
				Content defaultUMIValue = contents.get(0); // use only first value to compare!!!
				// The value "1" in UPPER-MULTIPLICITY-INFINITE is treated as the default and
				// skipped; as with LOWER-MULTIPLICITY, only the first value decides.
				skipUpperMultiplicity = defaultUMIValue.getValue().equals("1");
			}
		}
		if (!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			// This check runs only when the element is kept, so a failure from a skipped
			// UPPER-MULTIPLICITY-INFINITE write goes unnoticed until the next check.
			if (!status.isOk())
				return null;
		}

		/* <CONFIGURATION-CLASS-AFFECTION> */
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk())
			return null;

		/* <IMPLEMENTATION-CONFIG-CLASSES> */
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
			return null;

		/* <ORIGIN> */
		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk())
			return null;

		/* <REQUIRES-INDEX> */
		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk())
			return null;

		/* <DERIVATION> */
		content.add(DERIVATION.write(node, options, status));
		if (!status.isOk())
			return null;

		/* <SYMBOLIC-NAME-VALUE> */
		content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk())
			return null;

		/* <WITH-AUTO> */
		content.add(WITH_AUTO.write(node, options, status));
		if (!status.isOk())
			return null;

		/* write attributes */
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
			return null;

		// When every subelement is empty the element is dropped; the check comes after the
		// attributes are set, so a UUID alone keeps the element.
		return content.isEmpty() ? null : content;
	}

	 /**
	 * Get all exportable attributes for the <code>ECUC-ADD-INFO-PARAM-DEF</code> element.
	 * 
	 * @param node
	 *            the node representing the element
	 * @param value
	 *            the node's value
	 * @param options
	 *            the options to use
	 * @param status
	 *            the operation state to return the current state
	 * @return the map of attributes
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
		OperationStatus status) {
		// A LinkedHashMap keeps attributes in insertion order, so they are written in a stable
		// order.
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk())
			return attributes;
		if (values != null && values.size() > 0) {
			// More than one UUID breaks the schema limit of one, so an error is recorded and no
			// UUID attribute is written.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
		OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		/* Create a parameter definition node. */
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			// Without a TYPE attribute the node gets the ADDINFO type, which is the type
			// shallWrite later checks for.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// record the 'VALUE'-attribute, if one is present
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk())
						return null;
				}
			}

		} catch (InvalidOperationException ex) {
			// A failure to create the node is moved into the status and null is returned, so the
			// parser gets no node.
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;

		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
