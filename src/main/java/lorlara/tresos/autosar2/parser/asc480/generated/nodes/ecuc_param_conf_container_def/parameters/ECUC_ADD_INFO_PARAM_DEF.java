/*
 * Reads and writes the ECUC-ADD-INFO-PARAM-DEF element. For writing, write gathers candidates
 * through getNodesFromParent, which recurses through list nodes and keeps only
 * AbstractVariableSchemaNode instances of type ADDINFO. doWrite then builds one element per node
 * by calling each child writer in a fixed order and finally attaching the UUID attribute. For
 * reading, startElement and startAttribute look up handlers in the two static tables, and
 * endElement creates a schema node from the NAME, TYPE and VALUE attributes. One OperationStatus
 * is threaded through every call, and a failure at any step aborts with null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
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

public class ECUC_ADD_INFO_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {


	public static final ECUC_ADD_INFO_PARAM_DEF INSTANCE = new ECUC_ADD_INFO_PARAM_DEF();

	public static final String TAG =
		"ECUC-ADD-INFO-PARAM-DEF";


	//internal variables
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

	/**
	 * This type is the one shallWrite requires for writing, and it is the node type used when
	 * reading an element that has no TYPE attribute.
	 */
	public static final String TYPE = "ADDINFO";


	/**
	 * Maps XML attribute names to attribute readers. S and T are accepted but ignored, and any
	 * other name makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes =
		new HashMap<String, IXSDAttributeReader>(4);

	static {

		s_attributes.put(new String("S"), ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put(new String("T"), ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/**
	 * Maps child element names to readers. The last three names are recognised but routed to the
	 * ignore handler, so their content is skipped.
	 */
	private static final Map<String, IGenericReader> s_children =
		new HashMap<String, IGenericReader>(64);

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

		s_children.put("DERIVATION", DERIVATION.INSTANCE);

		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);

		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);

		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);

		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);

		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

	}


	//constructor
	protected ECUC_ADD_INFO_PARAM_DEF() {
	}


	/**
	 * There is no max-occurrence check here, so any number of entries is returned, in the order
	 * getNodesFromParent found them; if none produced output, the result is null.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;

		for (INode node : nodes) {
			//write the element
			Content entry = doWrite(node, options, status);

			if (!status.isOk()) return null;

			if (entry != null && (!entry.isEmpty())) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}


		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();

		// The write-all-variants option decides which variant children Helper.getChildren yields.
		// A child rejected by shouldBeWritten is skipped together with everything below it.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions ().isWriteAllVariants (), status)) {

			if (!status.isOk()) return children;

			if (!options.shouldBeWritten (child)) continue;

			// List nodes only hold entries, so the search recurses into them. This flattens
			// ADDINFO nodes nested at any list depth into one result in traversal order.
			if (child instanceof ListDataNode
					|| child instanceof ListSchemaNode) {

				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) return children;

			}
			else {
				if (shallWrite(child, options, status)) children.add(child);
				if (!status.isOk()) return children;

			}
		}

		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

		// Both checks must hold. A variable schema node of another type, or a node of type ADDINFO
		// that is some other class, is not written.
		return node instanceof AbstractVariableSchemaNode
				&&
				TYPE.equals(node.getNodeType());
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {


		// The desired index comes from Helper.getDesiredIndex and is handed to Content together
		// with the tag.
		int index = Helper.getDesiredIndex(node);

		Content content = new Content(TAG, index);

		Content data = null;

		//ECUC_ADD_INFO_PARAM_DEF does NOT have value


		data = SHORT_NAME.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		data = LONG_NAME.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		data = DESC.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		data = CATEGORY.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		data = ADMIN_DATA.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		data = ANNOTATIONS.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		data = ECUC_VALIDATION_CONDS.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		data = ECUC_COND.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		// The comments for the lower multiplicity come from the asc402 hook. They are attached to
		// the LOWER-MULTIPLICITY content as pre-comments and post-comments.
		Comments comments_LOWER_MULTIPLICITY =
				lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments (
						node,
						options,
						status);
		// The status is checked right after this write, because the result is dereferenced when
		// comments exist or defaults are skipped.
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) return null;
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment (comments_LOWER_MULTIPLICITY.getPreComment ());
			content_LOWER_MULTIPLICITY.addPostComment (comments_LOWER_MULTIPLICITY.getPostComment ());
		}
		// With the skip-default option set, a first value of "0" drops LOWER-MULTIPLICITY together
		// with the comments just attached. For example, "0" gives skip true and nothing is added,
		// while "1" is written.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes ()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent ();
			if (contents != null && !contents.isEmpty ()) {
				java.lang.String defaultLMValue = contents.get (0).getValue ();
				skipLowerMultiplicity = defaultLMValue.equals ("0");
			}
		}

		if (!skipLowerMultiplicity) {
			content.add (content_LOWER_MULTIPLICITY);
		}


		data = UPPER_MULTIPLICITY.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		// UPPER-MULTIPLICITY-INFINITE follows the same pattern as the lower multiplicity, but its
		// default is "1": with the skip-default option set, a first value of "1" leaves it out.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes ()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent ();
			if (contents != null && !contents.isEmpty ()) {
				skipUpperMultiplicity = contents.get (0).getValue ()
						.equals ("1");
			}
		}

		if (!skipUpperMultiplicity) {
			content.add (content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) return null;
		}


		data = SCOPE.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		data = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		data = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		data = MULTIPLICITY_CONFIG_CLASSES.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		data = ORIGIN.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		data = POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		data = POST_BUILD_VARIANT_VALUE.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		data = REQUIRES_INDEX.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		data = VALUE_CONFIG_CLASSES.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		data = DERIVATION.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		data = SYMBOLIC_NAME_VALUE.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);


		data = WITH_AUTO.write(node, options, status);

		if (!status.isOk()) return null;
		content.add(data);

		// Attributes are set last, after all children are in place. The value passed is null
		// because this element carries no value of its own.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) return null;

		return content.isEmpty() ? null : content;
	}

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {

		// LinkedHashMap keeps the attributes in insertion order, so they are written in the order
		// they are put here.
		Map<String, String> attributes = new LinkedHashMap<String, String> ();

		CommentedValues values = null;

		//attribute UUID min 0
		values = UUID.getValues(node, options, status);

		if (!status.isOk()) return attributes;

		// With no UUID values, the map stays empty. With exactly one, it is stored as the UUID
		// attribute. With more than one, a violation against a maximum of 1 is recorded and the
		// map is returned without a UUID.
		if (values == null || (!(values.size() > 0))) {
		}
		else if (values.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
					"UUID", 1, node));
			return attributes;
		}
		else {
			attributes.put(new String("UUID"), values.getValues()[0]);
		}

		return attributes;
	}


	public IGenericReader startElement(
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {

		// The handler is chosen by local name alone, so any namespace prefix on the child element
		// does not affect the lookup.
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(
			String attrName,
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {

		return s_attributes.get(attrName);
	}

	public Object endElement(
			IXMLParser parser,
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {

		Object ret = null; //the return object for the parent!

		String name = null;

		// NAME is optional; when it is absent, the factory receives a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		INode node = null;

		try {
			// A TYPE attribute on the element overrides the default ADDINFO node type.
			String type = xmlNode.getAttribute("TYPE");

			if (type == null) {
				type = TYPE;
			}


			// The node is always requested as an AbstractVariableSchemaNode, whichever type string
			// is used.
			node = ASDataModelFactory.INSTANCE.
					createNode(
							name,
							CLASS,
							type);

			// VALUE is applied only when the created node accepts values and the attribute is
			// present. If setValue reports a problem in the status, null is returned instead of
			// the node.
			if (node instanceof IValueNode) {
				String value = null;

				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}

				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) return null;
				}
			}
		}
		catch (InvalidOperationException ex) {

			// An InvalidOperationException from node creation or setValue has its status copied
			// into the shared status, and the parent receives null.
			status.addStatus(ex.getStatus());
			return null;
		}

		// The created node is the object handed back to the parent reader.
		ret = node;

		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {

		// A copy is returned so callers cannot change the shared static table of child readers.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
