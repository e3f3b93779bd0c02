package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * ECUC ADD INFO PARAM DEF Reader & Writer
 *
 */
public class ECUC_ADD_INFO_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * The static instance of this reader which always should be used
	 */
	public static final ECUC_ADD_INFO_PARAM_DEF INSTANCE = new ECUC_ADD_INFO_PARAM_DEF();

	/**
	 * The tag name for this node
	 */
	public static final String TAG = "ECUC-ADD-INFO-PARAM-DEF";

	/**
	 * The class of this node
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

	/**
	 * The type of this node
	 */
	public static final String TYPE = "ADDINFO";

	/**
	 * Map storing references to attribute readers
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	/**
	 * Map storing references to child node readers
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		// initialize lookup map for attributes
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// The S and T attributes are accepted on read but discarded; only UUID is kept and written
		// back.
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		s_attributes.put("UUID", UUID.INSTANCE);
		// initialize lookup map for children
		s_children = new HashMap<String, IGenericReader>(64);
		// Keys are XML local names; every child the schema allows must be listed, otherwise
		// startElement returns null for it.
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
		s_children.put("DERIVATION", DERIVATION.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
		// These children are recognised so reading goes on, but their content is dropped and never
		// written back.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Protected constructor because it is a singleton
	 */
	protected ECUC_ADD_INFO_PARAM_DEF() {
		// nothing to do
	}

	/**
	 * write node(s)
	 *
	 * @param parent The parent node of this node for writing single or several nodes from the list
	 * @param options the writer options
	 * @param status Operation status to spread the acknowledge level to all levels
	 * @return the content, i.e. an XML root node including its children
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;

		// get one, several or no node from parent
		List<INode> nodes = getNodesFromParent(parent, options, status);

		if (!status.isOk()) {
			return null;
		}

		for (INode node : nodes) {
			// write this node and if written add it to the content
			Content entry = doWrite(node, options, status);

			if (!status.isOk()) {
				return null;
			}

			if (entry != null && (!entry.isEmpty())) {
				if (content == null) {
					// create new content so that it only exists if some
					// tag is written inside
					content = new Content();
				}

				content.add(entry);
			}
		}

		return content;
	}

	/**
	 * Helper method to centralize determining node(s) from parent.
	 *
	 * Can be overwritten in sub-classes, e.g. if more than one node is in the
	 * list, or to determine different nodes.
	 *
	 * @param parent to get node(s) from
	 * @param options the writer options
	 * @param status Operation status to spread the acknowledge level to all levels
	 * @return List of nodes
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();

		// Whether all variants or only the active one are visited depends on the writer option;
		// nodes excluded by shouldBeWritten are skipped before any type check.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}

			if (!options.shouldBeWritten(child)) {
				continue;
			}

			// if this is a grand parent type, call this method again
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				// List nodes are only groupings, so their contents are flattened in, giving a flat
				// list of candidate parameter nodes in child order.
				children.addAll(getNodesFromParent(child, options, status));

				if (!status.isOk()) {
					return children;
				}
			} else {
				// now take this node if we want to take it
				if (shallWrite(child, options, status)) {
					children.add(child);
				}

				if (!status.isOk()) {
					return children;
				}
			}
		}

		return children;
	}

	/**
	 * Helper method to centralize determining if node shall be written.
	 *
	 * Can be overwritten in sub-classes, e.g. if more than one node is in the
	 * list, or to determine different nodes, e.g, by doing some special mapping
	 * to other node types.
	 *
	 * @param node to check if it shall be written
	 * @param options the writer options
	 * @param status Operation status to spread the acknowledge level to all levels
	 * @return <code>true</code> if node shall be written
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Only variable schema nodes of type ADDINFO are written here; other parameter kinds under
		// the same parent are left to their own writers.
		return (node instanceof AbstractVariableSchemaNode) && (TYPE.equals(node.getNodeType()));
	}

	/**
	 * write single node(s)
	 *
	 * @param _node The node to write
	 * @param options the writer options
	 * @param status Operation status to spread the acknowledge level to all levels
	 * @return the content, i.e. an XML root node including its children
	 */
	public static Content doWrite(INode _node, WriterOptions options, OperationStatus status) {
		// The node's desired index is handed to the content, which is used to keep the element's
		// position among its siblings.
		int desiredIndex = Helper.getDesiredIndex(_node);
		Content content = new Content(TAG, desiredIndex);
		// process IGenericWriter
		content.add(SHORT_NAME.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(LONG_NAME.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(DESC.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(CATEGORY.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(ADMIN_DATA.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(ANNOTATIONS.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(ECUC_VALIDATION_CONDS.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(ECUC_COND.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		Comments comments_LOWER_MULTIPLICITY = 
				lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(_node, options, status);
		
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(_node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (comments_LOWER_MULTIPLICITY != null) {
			// Pre- and post-comments are attached before the skip decision, so a skipped lower
			// multiplicity also drops its comments.
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			// Only the first value is inspected; for example a single value "0" drops the tag when
			// default multiplicity attributes are to be skipped, while "1" keeps it.
			if (contents != null && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				
				// skip the default lower multiplicity
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		
		if (!skipLowerMultiplicity) {
			content.add(content_LOWER_MULTIPLICITY);
		}
		
		// process IGenericWriter
		content.add(UPPER_MULTIPLICITY.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		Content content_UPPER_MULTIPLICITY_INFINITE = 
				UPPER_MULTIPLICITY_INFINITE.write(_node, options, status);
		
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && !contents.isEmpty()) {
				String defaultUMValue = contents.get(0).getValue();
				
				// Only the infinite-upper-multiplicity tag is tested, and a value of "1" drops it;
				// the plain upper multiplicity tag is always kept.
				skipUpperMultiplicity = defaultUMValue.equals("1");
			}
		}
		
		if (!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			
			if (!status.isOk()) {
				return null;
			}
		}

		// process IGenericWriter
		content.add(SCOPE.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(CONFIGURATION_CLASS_AFFECTION.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(ORIGIN.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(POST_BUILD_VARIANT_VALUE.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(REQUIRES_INDEX.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(VALUE_CONFIG_CLASSES.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(DERIVATION.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(SYMBOLIC_NAME_VALUE.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(WITH_AUTO.write(_node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// Attributes are set last so the child order above stays fixed; that order is the element
		// order in the written XML.
		content.setAttributes(getXSDAttributes(_node, null, options, status));

		if (!status.isOk()) {
			return null;
		}

		// A node that yields no tags produces null, which makes write drop it.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Method which collects (XSD, e. g. UUID) attributes.
	 *
	 * @param _node the node this reader is processing
	 * @param value content value
	 * @param options the writer options
	 * @param _status Operation status to spread the acknowledge level to all levels
	 * @return a {@link Map} of XSD attributes
	 */
	public static Map<String, String> getXSDAttributes(INode _node, String value, WriterOptions options, OperationStatus _status) {
		// collect all XSD-attributes in this XML tag
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;

		values = UUID.getValues(_node, options, _status);

		if (!_status.isOk()) {
			return attributes;
		}

		// A missing or empty UUID is not an error and writes no attribute; more than one value is
		// reported and the UUID is then left out.
		if ((values != null) && (values.size() > 0)) {
			if (values.size() > 1) {
				_status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, _node));

				return attributes;
			}

			// The insertion-ordered map keeps attributes in the order they are collected.
			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * @param xmlNode {@inheritDoc}
	 * @param options {@inheritDoc}
	 * @param status {@inheritDoc}
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * @param attrName {@inheritDoc}
	 * @param xmlNode {@inheritDoc}
	 * @param options {@inheritDoc}
	 * @param status {@inheritDoc}
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @param parser {@inheritDoc}
	 * @param xmlNode {@inheritDoc}
	 * @param options {@inheritDoc}
	 * @param status {@inheritDoc}
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// get node name
		String name = null;

		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		// create data model node
		INode node;

		try {
			// TYPE selects the data model node type; with no TYPE attribute the node is created as
			// ADDINFO, matching shallWrite so it is written back.
			String type = xmlNode.getAttribute("TYPE");

			if (type == null) {
				// fall back to ADDINFO if no TYPE is given
				type = TYPE;
			}

			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// Only value nodes take the VALUE attribute; other node types ignore it without error.
			if (node instanceof IValueNode) {
				// write VALUE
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
			// Creation or value errors are passed on through the status and yield no node instead
			// of an exception.
			status.addStatus(ex.getStatus());

			return null;
		}

		return node;
	}

	/**
	 * @return  the list of child readers mapped to their names
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
