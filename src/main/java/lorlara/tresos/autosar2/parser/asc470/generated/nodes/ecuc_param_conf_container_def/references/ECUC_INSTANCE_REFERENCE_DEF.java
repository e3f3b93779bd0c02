/*
 * Converts between the XML element ECUC-INSTANCE-REFERENCE-DEF and data-model nodes, in both
 * directions. When writing, write asks getNodesFromParent for the nodes to emit, which flattens
 * list nodes and filters through options and shallWrite; doWrite then turns each node into one
 * element, with its children in a fixed order and its UUID attribute. When reading, the parser
 * looks up child and attribute readers in two static maps through startElement and startAttribute,
 * and endElement builds the node and hands it to the INSTANCE_REFERENCE_DEF hook. All calls thread
 * one OperationStatus, check it after each step, and stop with null or a partial result once it is
 * not ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF;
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
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_instance_reference_def.DESTINATION_CONTEXT;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_instance_reference_def.DESTINATION_TYPE;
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
 * Generated class representing the XSD element ECUC-INSTANCE-REFERENCE-DEF
 */
@Customized
public class ECUC_INSTANCE_REFERENCE_DEF implements IGenericReader,
		IXSDAttributeContainer, IParsedPostHook {

	/** grouped constants */
	public static final ECUC_INSTANCE_REFERENCE_DEF INSTANCE = new ECUC_INSTANCE_REFERENCE_DEF();

	/**
	 * Element name, the same string doWrite passes to the Content it creates.
	 */
	public final static String TAG = "ECUC-INSTANCE-REFERENCE-DEF";

	/**
	 * Node class that endElement passes to createNode; shallWrite passes the same class literal
	 * directly rather than this constant.
	 */
	public final static Class<? extends INode> CLASS = ContainerSchemaNode.class;

	/**
	 * endElement and shallWrite use the literal "INSTANCE" rather than this constant, so changing
	 * TYPE alone does not change what is read or written.
	 */
	public final static String TYPE = "INSTANCE";

	/* attributes */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			4);
	static {
		// "S" and "T" share the IGNORE_ELEMENT reader with the ignored child tags; startAttribute
		// returns null for any attribute name not in this map.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// UUID is the only attribute with its own reader, and the only one getXSDAttributes writes
		// back.
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/* children */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
			64);
	static {
		// Keys are XML local names, matched exactly by startElement; a tag missing from this map
		// gets a null reader.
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
		s_children.put("DESTINATION-CONTEXT", DESTINATION_CONTEXT.INSTANCE);
		s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
		// These four tags are accepted when reading, but doWrite has no step for them, so they
		// never appear in written output.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("WITH-AUTO", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Protected rather than private, so the class can be subclassed; the shared INSTANCE is the
	 * object used as reader.
	 */
	protected ECUC_INSTANCE_REFERENCE_DEF() {
	}

	/**
	 * Uses its own WriterOptions type for access to other options (not only
	 * specific to this class) Can return null in case of errors, in that case
	 * the status will be set
	 */
	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {

		// Stays null until the first non-empty entry, so the caller gets null, not an empty
		// Content, when there are no nodes or every entry is empty.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		// Each node becomes its own element, in the order getNodesFromParent returns; one failing
		// node discards all entries built so far.
		for (INode node : nodes) {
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
	 * Recursive collection of the nodes to write. A list node is not collected itself; its
	 * children are, at any depth. Example: a parent with children A and a list holding B and C
	 * yields A, B, C when all three pass shallWrite. On failure the partial list is returned, so
	 * callers must check status, as write does.
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {

		List<INode> children = new ArrayList<INode>();
		// The write-all-variants flag decides which variant children Helper.getChildren yields.
		for (INode child : Helper.getChildren(parent, options
				.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// This filter runs before the list test, so a list node that options reject hides all
			// of its descendants.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			} else {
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
	 * Delegates to the hook with the same node class and type that endElement uses when reading.
	 */
	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		return INSTANCE_REFERENCE_DEF.INSTANCE.shallWrite(node,
				ContainerSchemaNode.class, "INSTANCE", options, status);
	}

	/**
	 * Child elements are added in the order of the calls below, which is the order they appear in
	 * the output; reordering the calls reorders the XML. Any failing step returns null, and the
	 * desired index from Helper sets the element's position.
	 */
	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(
				"ECUC-INSTANCE-REFERENCE-DEF", desiredIndex);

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

		// Comments come from the asc402 hook and are attached before and after the
		// lower-multiplicity content, so they move with it and are dropped if it is skipped.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
				.getComments(node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node,
				options, status);
		if (!status.isOk()) {
			return null;
		}
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY
					.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY
					.addPostComment(comments_LOWER_MULTIPLICITY
							.getPostComment());
		}

		// START SKIP DEFAULT
		boolean skipLowerMultiplicity = false;
		// When the option is set, lower multiplicity is left out if its first value is "0"; for
		// example "0" is skipped and "1" is written. Only the first inner content is examined.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty()) {
				// should be only one content...
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if (!skipLowerMultiplicity) {
			content.add(content_LOWER_MULTIPLICITY);
		}
		// END SKIP DEFAULT
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		// This check covers the UPPER_MULTIPLICITY write on the line above it.
		if (!status.isOk()) {
			return null;
		}
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE
				.write(node, options, status);

		// START SKIP DEFAULT
		boolean skipUpperMultiplicity = false;
		// Same rule as for lower multiplicity, but here the element is left out when its first
		// value equals "1".
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE
					.getContent();
			if (contents != null && !contents.isEmpty()) {
				// should be only one content...
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}
		if (!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) {
				return null;
			}
		}
		// END SKIP DEFAULT

		content.add(SCOPE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(CONFIGURATION_CLASS_AFFECTION
				.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(DESTINATION_CONTEXT.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(DESTINATION_TYPE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Attributes are set last, after all children, from getXSDAttributes with a null value
		// argument.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}

		// An element with nothing in it becomes null, which the null-or-empty test in write then
		// skips.
		return content.isEmpty() ? null : content;
	}

	/**
	 * A LinkedHashMap keeps attributes in insertion order. With no UUID values the map is empty;
	 * with one the value is stored; with two or more, a max-occurrence error is added to status
	 * and the empty map is returned.
	 */
	public static Map<String, String> getXSDAttributes(INode node,
			String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		// UUID (min 0, max 1)
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status
						.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
								"UUID", 1, node));
				return attributes;
			} else {
				attributes.put("UUID", values.getValues()[0]);
			}
		}

		return attributes;
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Looks up the reader for a child tag by local name; unknown tags get null.
		return s_children.get(xmlNode.getLocalName());
		
	}

	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

		// Attribute readers are found by name the same way, with null for unknown names.
		return s_attributes.get(attrName);
	}

	/**
	 * Builds the node for a finished element: the name comes from NAME (null if absent), and the
	 * type from TYPE, adjusted by the hook, before createNode runs.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		
		String v = null;
		IValueNode valueNode = null;
		INode node = null;

		String	name = null;
		
		if (xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");

		try {
			// A null TYPE falls back to "INSTANCE", so elements without the attribute get the
			// default type.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null){
				type = "INSTANCE";
			}
			// The hook may replace the type; a failed status stops before any node is created.
			type = INSTANCE_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			
			if (!status.isOk()) {
				return null;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			// VALUE is only applied when the created node holds a value and the attribute is
			// present; 1024 is passed to setValue unchanged.
			if (node instanceof IValueNode) {
				v = null;
				if (xmlNode.hasAttribute("VALUE"))
					v = xmlNode.getAttribute("VALUE");
				if (v != null) {
					valueNode = (IValueNode) node;
					valueNode.setValue(v, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
			
		} catch (InvalidOperationException ex) {
			// A failure in node creation or setValue is turned into a status entry and null,
			// rather than thrown to the parser.
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;
		
		// The hook gets the new node and its result is returned, so the hook may replace what this
		// method built.
		ret = INSTANCE_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
		
		return ret;
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IParsedHook#endElement(java.lang.Object, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public void endElement(Object createdObject, AbstractReaderOptions options,
			OperationStatus status) {

		// Post-parse processing is forwarded unchanged to the same hook singleton.
		INSTANCE_REFERENCE_DEF.INSTANCE.endElement(createdObject, options, status);
		
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers that change the map do not change the shared static
		// s_children.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
