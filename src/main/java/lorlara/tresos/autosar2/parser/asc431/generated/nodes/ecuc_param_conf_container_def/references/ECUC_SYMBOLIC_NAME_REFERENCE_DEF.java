/*
 * Reads and writes the ECUC-SYMBOLIC-NAME-REFERENCE-DEF XML element and maps it to a
 * ReferenceSchemaNode in the data model. On reading, the parser asks startElement and
 * startAttribute for a reader for each child tag or attribute, taken from two static tables.
 * endElement then builds the node from the NAME, TYPE and VALUE attributes and hands it to the
 * shared SYMBOLIC_NAME_REFERENCE_DEF hook. On writing, write gathers the matching nodes under a
 * parent, flattening list nodes, and doWrite emits each node's child elements in a fixed order,
 * followed by the UUID attribute. Each step reports problems through the OperationStatus and stops
 * at the first failure.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_symbolic_name_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Reader and writer for the ECUC-SYMBOLIC-NAME-REFERENCE-DEF element.
 */
@Customized
public class ECUC_SYMBOLIC_NAME_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * The instance of this reader
	 */
	public final static ECUC_SYMBOLIC_NAME_REFERENCE_DEF INSTANCE = new ECUC_SYMBOLIC_NAME_REFERENCE_DEF();

	/**
	 * The xml tag this node is bound to.
	 */
	public final static String TAG = "ECUC-SYMBOLIC-NAME-REFERENCE-DEF";

	/**
	 * The class to be created for this container
	 */
	public final static Class<? extends INode> CLASS = ReferenceSchemaNode.class;

	/**
	 * The node type
	 */
	public final static String TYPE = "SYMBOLIC-NAME-REFERENCE";

	/**
	 * Maps attribute names to their readers. S and T are mapped to IGNORE_ELEMENT, so they are
	 * accepted but not read, and any name missing from this map makes startAttribute return null.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	/**
	 * Maps child tag names to their readers, filled once in the static block below. Tags mapped to
	 * IGNORE_ELEMENT are accepted and skipped, and an unknown tag makes startElement return null.
	 */
	private final static Map<String, IGenericReader> s_children;
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
		s_children = new HashMap<String, IGenericReader>(64);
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
		s_children.put("REQUIRES-SYMBOLIC-NAME-VALUE", REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Protected, so code outside the package gets the shared INSTANCE unless it subclasses this
	 * reader.
	 */
	protected ECUC_SYMBOLIC_NAME_REFERENCE_DEF() {
	}

	/**
	 * @param parent
	 * @param options
	 * @param status
	 * @return Content
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null until a non-empty entry is produced, so a parent with no matching nodes, or
		// only empty ones, gives null rather than an empty Content.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			// A failure on any node discards the entries already built for earlier nodes.
			if (!status.isOk()) {
				return null;
			} else if (entry != null && !entry.isEmpty()) {
				if (content == null)
					content = new Content();
				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * Collects writable nodes depth-first. For example, a parent holding a ListDataNode with two
	 * reference nodes yields both reference nodes, at the list's position and in the list's order.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The write-all-variants option decides which children Helper returns.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			} else if (!options.shouldBeWritten(child)) {
				continue;
			} else if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
				continue;
			}
			// The node is added only if shallWrite accepts it. A status failure after that returns
			// the nodes gathered so far.
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Delegates to the shared hook, passing ReferenceSchemaNode and the
		// SYMBOLIC-NAME-REFERENCE type so the hook can match the node against them.
		return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, TYPE, options, status);
	}

	/**
	 * @param node
	 * @param options
	 * @param status
	 * @return the node's content
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The desired index is stored on the Content so the element can be placed at the node's
		// recorded position.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		// The order of these additions is the order the child elements appear in the output, so
		// reordering them changes the written XML.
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
		Comments comments_LOWER_MULTIPLICITY;
		// Comments for LOWER-MULTIPLICITY come from the asc402 hook and are attached as pre- and
		// post-comments on the written element.
		comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,
				options, status);
		Content content_LOWER_MULTIPLICITY;
		content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		boolean skipLowerMultiplicity = false;
		// With the skip-defaults option, LOWER-MULTIPLICITY is left out when its first value is
		// "0". For example, "0" is dropped together with the comments attached above, while "1" is
		// kept.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if (!skipLowerMultiplicity)
			content.add(content_LOWER_MULTIPLICITY);
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		Content content_UPPER_MULTIPLICITY_INFINITE;
		// Handled like LOWER-MULTIPLICITY, except the element is left out when its first value is
		// "1". The status is checked only when the element is kept.
		content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && !contents.isEmpty()) {
				String defaultUMIValue = contents.get(0).getValue();
				skipUpperMultiplicity = defaultUMIValue.equals("1");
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
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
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
		content.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(DESTINATION_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Attributes are set after all child elements. Only UUID is produced, through
		// getXSDAttributes.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		// If the Content reports itself empty, null is returned and write leaves this node out.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Builds the attribute map in insertion order, and currently fills in UUID alone. On a failure
	 * the map is returned as far as it was built.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = null;
		values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		} else if (values != null && values.size() > 0) {
			// at most one UUID attribute is allowed
			if (values.size() > 1) {
				// Two or more UUID values record a max-occurrence violation with a limit of 1 and
				// return the map without UUID, which fails the caller's status check.
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",
						1, node));
				return attributes;
			}
			// With exactly one value, that value becomes the UUID attribute.
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Looks up by local name, so a namespace prefix on the tag does not affect which reader is
		// chosen.
		return ECUC_SYMBOLIC_NAME_REFERENCE_DEF.s_children.get(xmlNode.getLocalName());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returns null for any attribute name not registered in the static block.
		return ECUC_SYMBOLIC_NAME_REFERENCE_DEF.s_attributes.get(attrName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		// NAME is optional, and an absent NAME gives createNode a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			// A missing TYPE attribute falls back to SYMBOLIC-NAME-REFERENCE, and the hook may
			// then replace the type based on the XML node and options.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			type = SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if (!status.isOk()) {
				return null;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Only value nodes take the VALUE attribute. When VALUE is absent, the node's value is
			// left untouched.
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
			// An InvalidOperationException from node creation or from setting the value becomes a
			// status entry, and no node is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		// The hook's endElement decides the final object handed back to the parser.
		return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode,
				options, status);
	}
	

	public Map<String, IGenericReader> getChildReaders()
	{
	  // Returns a copy, so callers can change the returned map without affecting the shared static
	  // table.
	  return new HashMap<String, IGenericReader>(ECUC_SYMBOLIC_NAME_REFERENCE_DEF.s_children);
	}
}
