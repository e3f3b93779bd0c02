package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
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
 * Reader and writer for ECUC-ADD-INFO-PARAM-DEF. It maps the tag to an AbstractVariableSchemaNode
 * of node type ADDINFO.
 */
public class ECUC_ADD_INFO_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
	/** Singleton instance */
	public static final ECUC_ADD_INFO_PARAM_DEF INSTANCE = new ECUC_ADD_INFO_PARAM_DEF();

	// <editor-fold defaultstate="collapsed" desc="Constants">
	/** XML-tag */
	public static final String TAG = "ECUC-ADD-INFO-PARAM-DEF";
	/** Class name of read node */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	/** Type name of read node */
	public static final String TYPE = "ADDINFO";

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Constants">
	/** Map containing all attribute classes */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
		// the attributes S and T are ignored
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// S and T are accepted but dropped on read. The writer never emits them, so a round trip
		// loses them.
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		s_attributes.put("UUID", UUID.INSTANCE);

	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Constants">
	/** Map containing all child classes */
	private static final Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<String, IGenericReader>(32);

		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);

		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);

		s_children.put("DESC", DESC.INSTANCE);

		s_children.put("CATEGORY", CATEGORY.INSTANCE);

		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);

		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);

		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);

		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);

		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);

		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);

		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);

		s_children.put("ORIGIN", ORIGIN.INSTANCE);

		s_children.put("DERIVATION", DERIVATION.INSTANCE);

		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);

		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);

		// These children are consumed without effect, so they are not written back either.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);

	}

	// </editor-fold>

	/**
	 * Prevent instantiation
	 */
	protected ECUC_ADD_INFO_PARAM_DEF() {

	}

	/**
	 * For each node, we have to create an own Content-object, so attributs let add the attributs to the new object.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;

		// Retrieves all relevant nodes from given parent node
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		// Now we have our list of nodes
		for (INode node : nodes) {

			// Every node can generate its own XML-content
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

	/**
	 * Retrieves all nodes from given parent node, which have to be writen.
	 *
	 * @param parent
	 * @param options
	 * @param status
	 * @return the list of nodes, which have to be written; on error the nodes collected so far.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Whether all variants are visited comes from the writer options. The status is checked
		// before each child, so a failure in Helper.getChildren stops the walk with the partial
		// list.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes are containers rather than parameters. Their members are collected
			// recursively and flattened into this list, so nested lists come out in depth-first
			// order.
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
				continue;
			}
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
	 * Checks if a node shall be written
	 *
	 * @param node
	 * @param options
	 * @param status
	 * @return
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Both the class and the node type must match, so other variable schema nodes under the
		// same parent are skipped.
		return ((node instanceof AbstractVariableSchemaNode) && TYPE.equals(node.getNodeType()));
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The desired index lets the Content be placed at the node's original position among its
		// siblings.
		int desiredIndex = Helper.getDesiredIndex(node);
		// Create an own content-object for each node.
		Content content = new Content("ECUC-ADD-INFO-PARAM-DEF", desiredIndex);

		// SHORT-NAME - begin
		Content SHORT_NAME_content = SHORT_NAME.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		// Insert (sub-)tag into list.
		content.add(SHORT_NAME_content);
		// SHORT-NAME - end

		// LONG-NAME - begin
		Content LONG_NAME_content = LONG_NAME.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		// Insert (sub-)tag into list.
		content.add(LONG_NAME_content);
		// LONG-NAME - end

		// DESC - begin
		Content DESC_content = DESC.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		// Insert (sub-)tag into list.
		content.add(DESC_content);
		// DESC - end

		// CATEGORY - begin
		Content CATEGORY_content = CATEGORY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		// Insert (sub-)tag into list.
		content.add(CATEGORY_content);
		// CATEGORY - end

		// ADMIN-DATA - begin
		Content ADMIN_DATA_content = ADMIN_DATA.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		// Insert (sub-)tag into list.
		content.add(ADMIN_DATA_content);
		// ADMIN-DATA - end

		// ECUC-COND - begin
		Content ECUC_COND_content = ECUC_COND.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		// Insert (sub-)tag into list.
		content.add(ECUC_COND_content);
		// ECUC-COND - end

		// LOWER-MULTIPLICITY - begin
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
				.getComments(node, options, status);
		// The status is checked right after this write, because LOWER_MULTIPLICITY_content is
		// dereferenced right after. The pre- and post-comments come from the customizing hook, not
		// from the generated attribute.
		Content LOWER_MULTIPLICITY_content = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (comments_LOWER_MULTIPLICITY != null) {
			LOWER_MULTIPLICITY_content.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			LOWER_MULTIPLICITY_content.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		boolean skipLowerMultiplicity = false;
		// When skipping defaults is enabled, a lower multiplicity of "0" is left out. Only the
		// first value is examined.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = LOWER_MULTIPLICITY_content.getContent();
			if ((contents != null) && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		// Insert (sub-)tag into list.
		if (!skipLowerMultiplicity) {
			content.add(LOWER_MULTIPLICITY_content);
		}
		// LOWER-MULTIPLICITY - end

		// UPPER-MULTIPLICITY - begin
		Content UPPER_MULTIPLICITY_content = UPPER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		// Insert (sub-)tag into list.
		content.add(UPPER_MULTIPLICITY_content);
		// UPPER-MULTIPLICITY - end

		// UPPER-MULTIPLICITY-INFINITE - begin
		Content UPPER_MULTIPLICITY_INFINITE_content = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		// When skipping defaults is enabled, an UPPER-MULTIPLICITY-INFINITE whose first value is
		// "1" is dropped. The status is only checked when the element is kept.
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = UPPER_MULTIPLICITY_INFINITE_content.getContent();
			if ((contents != null) && !contents.isEmpty()) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}
		if (!skipUpperMultiplicity) {
			content.add(UPPER_MULTIPLICITY_INFINITE_content);
			if (!status.isOk()) {
				return null;
			}
		}
		// UPPER-MULTIPLICITY-INFINITE - end

		// CONFIGURATION-CLASS-AFFECTION - begin
		Content CONFIGURATION_CLASS_AFFECTION_content = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		// Insert (sub-)tag into list.
		content.add(CONFIGURATION_CLASS_AFFECTION_content);
		// CONFIGURATION-CLASS-AFFECTION - end

		// IMPLEMENTATION-CONFIG-CLASSES - begin
		Content IMPLEMENTATION_CONFIG_CLASSES_content = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		// Insert (sub-)tag into list.
		content.add(IMPLEMENTATION_CONFIG_CLASSES_content);
		// IMPLEMENTATION-CONFIG-CLASSES - end

		// ORIGIN - begin
		Content ORIGIN_content = ORIGIN.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		// Insert (sub-)tag into list.
		content.add(ORIGIN_content);
		// ORIGIN - end

		// DERIVATION - begin
		Content DERIVATION_content = DERIVATION.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		// Insert (sub-)tag into list.
		content.add(DERIVATION_content);
		// DERIVATION - end

		// SYMBOLIC-NAME-VALUE - begin
		Content SYMBOLIC_NAME_VALUE_content = SYMBOLIC_NAME_VALUE.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		// Insert (sub-)tag into list.
		content.add(SYMBOLIC_NAME_VALUE_content);
		// SYMBOLIC-NAME-VALUE - end

		// WITH-AUTO - begin
		Content WITH_AUTO_content = WITH_AUTO.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		// Insert (sub-)tag into list.
		content.add(WITH_AUTO_content);
		// WITH-AUTO - end

		// XSD attributes
		Map<String, String> attributes = getXSDAttributes(node, null, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.setAttributes(attributes);

		// A node that produced no children and no attributes gives null, and write() skips null or
		// empty entries.
		if (content.isEmpty()) {
			return null;
		}
		return content;
	}

	// <editor-fold defaultstate="collapsed" desc="XSD attributes">
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// A LinkedHashMap keeps the attribute order stable in the output.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		if (values != null && values.size() > 0) {
			// UUID may occur only once. Two or more values record a violation and return the map
			// without UUID.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="IGenericReader implementation">
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		String name = null;

		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		// create node
		INode node;
		try {
			// A missing TYPE attribute falls back to ADDINFO, so the node is created with the type
			// this tag stands for.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				// The value is only set when a VALUE attribute is present and the created node
				// accepts values. The 1024 is passed to setValue as given. A failed set yields
				// null instead of a partly built node.
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// A creation failure is reported through the status rather than thrown further, and
			// the caller gets null.
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;

		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
	// </editor-fold>
}
