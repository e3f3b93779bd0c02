/*
 * Converts ECUC-ADD-INFO-PARAM-DEF definitions between the data model and XML. write collects the
 * parent's children that are AbstractVariableSchemaNode instances of type "ADDINFO", looking
 * through list nodes. doWrite then emits each one as an element whose children come from
 * per-element writers in a fixed order, optionally drops default multiplicity values, and puts the
 * UUID in an XML attribute. On reading, startElement and startAttribute route child elements and
 * attributes through static lookup tables, and endElement builds the model node from the NAME,
 * TYPE and VALUE attributes. Each step checks the shared OperationStatus and stops with null, or
 * with the partial list, once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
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

public class ECUC_ADD_INFO_PARAM_DEF implements IGenericReader,
		IXSDAttributeContainer {
	/**
	 * Shared instance; all writing methods are static, and the reader methods use only static
	 * tables.
	 */
	public final static ECUC_ADD_INFO_PARAM_DEF INSTANCE = new ECUC_ADD_INFO_PARAM_DEF();

	public final static String TAG = "ECUC-ADD-INFO-PARAM-DEF";

	/**
	 * CLASS and TYPE together select the nodes shallWrite accepts. endElement also uses them to
	 * create a node, with TYPE used only when the XML node gives no TYPE attribute.
	 */
	public final static Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	public final static String TYPE = "ADDINFO";

	protected ECUC_ADD_INFO_PARAM_DEF() {
	}

	/**
	 * Returns null when no child yields content, so the caller omits the element. Unlike
	 * SUB_CONTAINERS, there is no upper limit on how many definitions are written.
	 */
	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {
		Content ret = null;

		List<INode> children = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		for (INode child : children) {
			Content c = doWrite(child, options, status);
			if (!status.isOk())
				return null;
			if ((c == null) || (c.isEmpty()))
				continue;

			if (ret == null)
				ret = new Content();
			ret.add(c);
		}

		return ret;
	}

	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		// Children are fetched with the writer's all-variants setting. shouldBeWritten is applied
		// before the type checks, so an excluded list node also hides everything inside it.
		for (INode node : Helper.getChildren(parent, options
				.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk())
				return ret;
			if (!options.shouldBeWritten(node))
				continue;
			// List nodes are never written themselves; the recursive call collects matching nodes
			// inside them, so nested lists are flattened into one list in child order.
			if ((node instanceof ListDataNode)
					|| (node instanceof ListSchemaNode)) {
				ret.addAll(getNodesFromParent(node, options, status));
				if (!status.isOk())
					return ret;
			} else {
				if (shallWrite(node, options, status))
					ret.add(node);
				if (!status.isOk())
					return ret;
			}
		}
		return ret;
	}

	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// Both checks must hold: a node of the right class but a type other than "ADDINFO" is not
		// written by this class.
		return (((node instanceof AbstractVariableSchemaNode)) && (TYPE
				.equals(node.getNodeType())));
	}

	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex(node);
		Content ret = new Content(TAG, desiredIndex);
		// The sequence of write calls below fixes the order of child elements in the output, so
		// reordering them changes the XML produced.
		ret.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(LONG_NAME.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(DESC.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(CATEGORY.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(ECUC_COND.write(node, options, status));
		if (!status.isOk())
			return null;

		// attach the comments of the lower multiplicity hook
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
				.getComments(node, options, status);
		// The lower multiplicity content is built separately instead of going straight into ret,
		// so the hook's comments can be attached and the element can still be dropped.
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node,
				options, status);
		if (!status.isOk())
			return null;
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY
					.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY
					.addPostComment(comments_LOWER_MULTIPLICITY
							.getPostComment());
		}
		// optionally skip the default lower multiplicity "0"
		boolean skipLowerMultiplicity = false;
		// Only the first content item is inspected. With the option on, a lower multiplicity of
		// "0" is left out, while "1" or any other value is written; with the option off, it is
		// always written.
		if (options.isSkipDefaultMultiplicityAttributes()) {

			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if ((contents != null) && (!contents.isEmpty())) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if (skipLowerMultiplicity == false)
			ret.add(content_LOWER_MULTIPLICITY);

		// The upper multiplicity is never dropped as a default; only its infinite flag below can
		// be skipped.
		ret.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Handled like the lower multiplicity. With the option on, a first value of "1" drops the
		// element, and any other value keeps it.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE
				.write(node, options, status);
		// optionally skip the upper multiplicity infinite value "1"
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {

			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE
					.getContent();
			if ((contents != null) && (!contents.isEmpty())) {
				skipUpperMultiplicity = (contents.get(0).getValue()
						.equals("1"));
			}
		}
		if (skipUpperMultiplicity == false) {
			ret.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk())
				return null;
		}
		ret.add(SCOPE.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(ORIGIN.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(DERIVATION.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(WITH_AUTO.write(node, options, status));
		if (!status.isOk())
			return null;
		// The UUID is carried as an attribute of this element rather than as child content.
		ret.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
			return null;

		// When Content reports itself empty, null is returned so write skips this node.
		return ret.isEmpty() ? null : ret;
	}

	/**
	 * Builds the XML attributes in insertion order. No UUID value yields an empty map, and exactly
	 * one yields a "UUID" entry. Two or more record a max-occurrence violation and also yield an
	 * empty map.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value,
			WriterOptions options, OperationStatus status) {
		Map<String, String> ret = new LinkedHashMap<String, String>();
		CommentedValues cv = UUID.getValues(node, options, status);
		if (!status.isOk())
			return ret;
		if ((cv == null) || (cv.size() <= 0))
			return ret;
		if (cv.size() > 1) {
			status
					.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
							"UUID", 1, node));
			return ret;
		}
		ret.put("UUID", cv.getValues()[0]);

		return ret;
	}

	/**
	 * "S" and "T" are routed to the ignore reader, so they are accepted but discarded, and "UUID"
	 * is read. startAttribute returns null for any other name.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			4);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/**
	 * The last three entries go to the ignore reader, so those elements are accepted while reading
	 * but produce nothing; startElement returns null for names not listed.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
			64);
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
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}

	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(name);
	}

	/**
	 * NAME is optional and leaves the name null when absent. VALUE is applied only when the
	 * attribute is present and the created node is an IValueNode. A failure while setting the
	 * value returns null with the status already set.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		INode ret = null;
		String name = null;
		if (xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");
		try {
			String type = xmlNode.getAttribute("TYPE");
			// A missing TYPE attribute falls back to "ADDINFO", so plain files create the same
			// kind of node that shallWrite accepts when writing.
			if (type == null)
				type = TYPE;
			ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if ((ret instanceof IValueNode)) {
				IValueNode vn = (IValueNode) ret;
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				if (value != null) {
					vn.setValue(value, 1024, status);
					if (!status.isOk())
						return null;
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		return ret;
	}

	public Map<String,IGenericReader> getChildReaders()
	{
		// A copy is returned so callers cannot change the shared static table.
		return new HashMap<String,IGenericReader>(s_children);
	}
}
