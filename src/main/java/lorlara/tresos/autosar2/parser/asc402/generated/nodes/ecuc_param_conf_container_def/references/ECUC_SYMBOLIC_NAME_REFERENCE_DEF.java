/*
 * Converts between data-model nodes held as ReferenceSchemaNode and the
 * ECUC-SYMBOLIC-NAME-REFERENCE-DEF XML element, in both directions. For writing, write gathers
 * nodes with getNodesFromParent, which uses shallWrite to filter. It then builds one element per
 * node with doWrite, and doWrite takes the UUID attribute from getXSDAttributes. For reading, the
 * parser asks startElement and startAttribute for readers from two static maps and then calls
 * endElement, which creates the node. One OperationStatus is passed through each call, and most
 * steps return null or a partial result as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_symbolic_name_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * Stateless singleton; the static maps and constants are shared by all callers, and the protected
 * constructor leaves INSTANCE as the normal way in.
 */
@Customized
public class ECUC_SYMBOLIC_NAME_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

	// ======================= attributes ==================================

	public static final ECUC_SYMBOLIC_NAME_REFERENCE_DEF INSTANCE = new ECUC_SYMBOLIC_NAME_REFERENCE_DEF();

	/**
	 * Element name given to each Content that doWrite creates.
	 */
	public static final String TAG = "ECUC-SYMBOLIC-NAME-REFERENCE-DEF";

	/**
	 * Node class passed to the data-model factory when endElement builds a node.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

	/**
	 * Default node type, used when the XML has no TYPE attribute and as the type checked by
	 * shallWrite.
	 */
	public static final String TYPE = "SYMBOLIC-NAME-REFERENCE";

	// ======================= content ==================================

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			4);
	/**
	 * Maps child element local names to their readers; it is filled once in the static block below
	 * and copied by getChildReaders.
	 */
	private static final Map<String, IGenericReader> s_children;

	protected ECUC_SYMBOLIC_NAME_REFERENCE_DEF() {
		/* nothing to do */
	}

	/**
	 * Returns null on a failed status or when no node produced non-empty content; otherwise it
	 * returns one Content holding each node's element in the order getNodesFromParent found them.
	 */
	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {

		Content content = null;
		Content tmp = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {

			tmp = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// A node whose element came out empty or null is skipped, so no empty tag is emitted.
			if (tmp == null || tmp.isEmpty()) {
				continue;
			}
			// Created lazily so that a parent with nothing to write yields null rather than an
			// empty Content.
			if (content == null) {
				content = new Content();
			}
			content.add(tmp);
		}
		return content;
	}

	/**
	 * Depth-first flattening: list nodes are never returned themselves, but their children are
	 * searched recursively. On a failed status the partial list is returned, and the caller must
	 * check the status.
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options
				.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}

			// The options filter runs before the list check, so an excluded list node hides its
			// whole subtree.
			if (!options.shouldBeWritten(child)) {
				continue;
			}

			if (child instanceof ListDataNode
					|| child instanceof ListSchemaNode) {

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

	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// Delegates the decision to the customizing hook, passing the expected schema class and
		// TYPE so it can match nodes of this kind.
		return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.shallWrite(node,
				ReferenceSchemaNode.class,
				TYPE, options, status);
	}

	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {

		// The desired index from the node is stored on the element, which presumably lets its
		// position among siblings be kept.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		Content tmp;
		Comments comments;

		// Child elements are appended in a fixed order, and that order is the order in which they
		// appear in the output element.
		tmp = SHORT_NAME.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(tmp);

		tmp = LONG_NAME.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(tmp);

		tmp = DESC.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(tmp);

		tmp = CATEGORY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(tmp);

		tmp = ADMIN_DATA.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(tmp);
		
		tmp = ECUC_COND.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(tmp);
		
		Content content_LOWER_MULTIPLICITY;
		boolean skipLowerMultiplicity = false;
		/*--Begin: LOWER-MULTIPLICITY :--*/
		comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
				.getComments(node, options, status);
		// The pre- and post-comments supplied by the customizing hook surround the
		// LOWER-MULTIPLICITY element.
		content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY
				.write(node, options, status);
		if (comments != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments
					.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments
					.getPostComment());
		}
		// With the skip option, a first nested value of "0" drops the element, for example a lower
		// multiplicity of 0 is left out while 1 is still written; without the option it is always
		// added.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if(!skipLowerMultiplicity){
			content.add(content_LOWER_MULTIPLICITY);
		}
		/*--End: LOWER-MULTIPLICITY :--*/
		
		tmp = UPPER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(tmp);
		
		boolean skipUpperMultiplicity = false;
		Content content_UPPER_MULTIPLICITY_INFINITE;
		/*--Begin: UPPER-MULTIPLICITY-INFINITE :--*/
		content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node,
				options, status);
		
		// With the skip option, the UPPER-MULTIPLICITY-INFINITE element is dropped when its first
		// nested value equals "1"; otherwise it is added.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && !contents.isEmpty()) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}
		if(!skipUpperMultiplicity){
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) {
				return null;
			}
		}
		/*--End: UPPER-MULTIPLICITY-INFINITE :--*/
		
		tmp = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(tmp);
		
		tmp = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(tmp);
		
		tmp = ORIGIN.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(tmp);
		
		tmp = DESTINATION_REF.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(tmp);
		
		// XSD attributes are set after all child elements are collected; a null value is passed
		// because this element carries no value of its own.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Returns null when no child or attribute was added, which lets write skip the node.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Wraps the call to all attributes in the class (that write xsd-attributes!)
	 *
	 * @param node
	 * @param value
	 * @param options
	 * @param status
	 * @return a map of attribute-name/attribute-value pairs or an empty Map
	 */
	public static Map<String, String> getXSDAttributes(INode node,
			String value, WriterOptions options,
			OperationStatus status) {

		// A LinkedHashMap keeps the attributes in the order they are put.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = null;

		values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		if (values != null && values.size() > 0) {
			// More than one UUID value is reported as a maximum-occurrence violation, and the map
			// is returned without a UUID entry.
			if (values.size() > 1) {
				status.addStatus(
						ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
								"UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Unknown child names give null from the map; known ones are listed in the static block.
		return s_children.get(xmlNode
				.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// S and T resolve to the ignore reader, UUID to its own reader, and other names to null.
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {

		Object ret = null;
		String name = null;
		// NAME is optional; a missing one leaves name null for the factory call.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		INode node;
		try {
			// An explicit TYPE attribute replaces the default, and the hook may still change the
			// type from the XML node.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			type = SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.getNodeType(
					xmlNode, type, options, status);
			if (!status.isOk()) {
				return null;
			}

			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS,
					type);

			// Only value nodes take the VALUE attribute; if it is absent, no value is set.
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
		ret = node;
		// The hook post-processes the created node, and whatever it returns becomes the parse
		// result.
		ret = SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode,
				options, status);
		return ret;
	}

	/**
	 * @return the safe copy of the childReader-map
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a new map so that callers cannot change the shared reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}

	static {
		// S and T attributes are accepted but read with the ignore reader.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	static {
		// Each child tag that doWrite emits has a reader here, so elements that were written can
		// be read back.
		s_children = new HashMap<String, IGenericReader>(32);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE",
				UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION",
				CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES",
				IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
		// ignored elements
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);
	}

}
