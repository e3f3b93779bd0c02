/*
 * Converts ECUC-SYMBOLIC-NAME-REFERENCE-DEF elements between XML and data-model nodes in both
 * directions. On the write side, write asks getNodesFromParent for matching nodes: it flattens
 * list nodes and filters each leaf through shallWrite. doWrite then turns each node into an
 * element whose children come from per-element writer classes in a fixed order, plus a UUID
 * attribute. On the read side, the parser looks up delegate readers through startElement and
 * startAttribute in two static maps, and endElement builds a ReferenceSchemaNode that a
 * customizing hook may adjust. One OperationStatus is threaded through every call, and each step
 * checks it and stops with null or a partial result once it fails.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_symbolic_name_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Generated reader for node ECUC-SYMBOLIC-NAME-REFERENCE-DEF.
 */
@Customized
public class ECUC_SYMBOLIC_NAME_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Instance of ECUC_SYMBOLIC_NAME_REFERENCE_DEF.
	 */
	public static final ECUC_SYMBOLIC_NAME_REFERENCE_DEF INSTANCE = new ECUC_SYMBOLIC_NAME_REFERENCE_DEF();

	/**
	 * XML Name of the current node.
	 */
	public static final String TAG = "ECUC-SYMBOLIC-NAME-REFERENCE-DEF";

	/**
	 * Class of nodes that are instances of this node type.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

	/**
	 * Type of nodes that are instances of this node type.
	 */
	public static final String TYPE = "SYMBOLIC-NAME-REFERENCE";

	/**
	 * Maps XML attribute names to their readers; startAttribute uses it, and nothing on the write
	 * side does.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	/**
	 * Maps child element local names to their readers for startElement; a name missing from the
	 * map makes startElement return null.
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		// create attribute reader map
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		// S and T map to the shared ignore reader rather than being left out, so startAttribute
		// returns a reader for them instead of null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		// create child element reader map
		s_children = new HashMap<String, IGenericReader>(32);
		// A HashMap keeps no order, so these entries do not set the output element order; doWrite
		// fixes that order by the sequence of its calls.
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
		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
		// INTRODUCTION is accepted when reading but gets the ignore reader, and doWrite never
		// emits it.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Constructor.
	 */
	protected ECUC_SYMBOLIC_NAME_REFERENCE_DEF() {
	}

	/**
	 * Writes data from given parent node and its children using the given options.
	 *
	 * @param parent  the parent node
	 * @param options the current write options
	 * @param status  return status of this operation
	 * @return a Content object or <code>null</code> if an error occurred or nothing was written
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null until the first non-empty entry arrives, so a parent with no matching nodes
		// yields null rather than an empty Content.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		// Any failure inside doWrite discards entries already collected, because the method
		// returns null instead of the partial content.
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Null and empty entries are dropped; for three nodes where the second yields null,
			// the result holds two entries.
			if (entry != null) {
				if (!entry.isEmpty()) {
					if (content == null) {
						content = new Content();
					}
					content.add(entry);
				}
			}
		}
		return content;
	}

	/**
	 * Returns list of all nodes having the same properties as a node of type 'ECUC-SYMBOLIC-NAME-REFERENCE-DEF'.
	 *
	 * @param parent  the parent node
	 * @param options the current write options
	 * @param status  return status of this operation
	 * @return a node list
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The writer options' write-all-variants flag is passed on to Helper.getChildren; the
		// status check at the top of the loop also catches a failure raised while fetching the
		// children.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// The option filter runs before the list test, so an excluded list node drops its
			// whole subtree without being descended into.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes are not tested themselves but recursed into at any depth; a list holding
			// two matching reference nodes contributes those two nodes directly.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			} else {
				// The status is checked after shallWrite even when it returned false, because the
				// hook may report an error either way.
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
	 * Returns true if a node should be exported, based on its type.
	 *
	 * @param node    the node which type should be analyzed
	 * @param options the current write options
	 * @param status  return status of this operation
	 * @return true iff the given node should be exported to AUTOSAR, else false
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

		// Delegates to the customizing hook, passing CLASS and TYPE so the hook can compare the
		// node against ReferenceSchemaNode and SYMBOLIC-NAME-REFERENCE.
		return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}

	/**
	 * Performs the write of an ECUC-SYMBOLIC-NAME-REFERENCE-DEF node.
	 *
	 * @param node    the node to be exported
	 * @param options the current write options
	 * @param status  return status of this operation
	 * @return a Content object or <code>null</code> if an error occurred or the content is empty
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The node's desired index is carried into the new Content together with the tag.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		// Child elements are appended in this exact sequence, which becomes their order in the
		// output; reordering the calls reorders the XML.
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

		// attach the stored comments of the lower multiplicity to its content
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
				.getComments(node, options, status);
		// The stored comments come from the hook before the element is written and are attached
		// afterwards as pre- and post-comments of the lower multiplicity content.
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		// Comments are attached only when the hook returns some; with none, the element is written
		// bare.
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		boolean skipLowerMultiplicity = false;
		// When the skip-default option is on, the lower multiplicity is dropped if its first value
		// is "0"; a value of "1" is still written. Skipping also drops any comments attached just
		// above.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (null != contents && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if (!skipLowerMultiplicity) {
			content.add(content_LOWER_MULTIPLICITY);
		}
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// The same default skipping applies here, but the default compared against is "1" rather
		// than "0".
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (null != contents && !contents.isEmpty()) {
				// For example, a first value of "1" omits the element, while "0" keeps it.
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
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
		// The destination reference is the last child element written, after all multiplicity and
		// configuration-class elements.
		content.add(DESTINATION_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Attributes are set only after every child element has been written; the value argument
		// is null because getXSDAttributes does not use it.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		// A Content that reports itself empty becomes null, which write then skips instead of
		// adding.
		return (content.isEmpty()) ? null : content;
	}

	/**
	 * Returns all attributes of an ECUC-SYMBOLIC-NAME-REFERENCE-DEF, defined by attribute lists which
	 * consist in the XSD.
	 *
	 * @param node    the node to read the attributes from
	 * @param value   not used
	 * @param options the current writer options
	 * @param status  return status of this operation
	 * @return a map representing the read attributes, keys represent names
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
													   OperationStatus status) {
		// A LinkedHashMap keeps attributes in insertion order; UUID is the only key ever put.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// No UUID value, whether null or zero values, leaves the map empty without any error.
		if (values == null || values.size() <= 0) {
		} else {
			// More than one UUID value records a max-occurrence violation and returns an empty
			// map; with two values, neither is written.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	/**
	 * @see IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The lookup uses the local name only, so any namespace prefix on the element does not
		// matter.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * @see IGenericReader#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
											  OperationStatus status) {
		// The lookup is an exact match on the attribute name; unlisted names give null.
		return s_attributes.get(attrName);
	}

	/**
	 * @see IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser,
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		{
			// NAME is optional; when it is absent, the node is created with a null name.
			String name = null;
			if (xmlNode.hasAttribute("NAME")) {
				name = xmlNode.getAttribute("NAME");
			}
			INode node;
			try {
				// A missing TYPE attribute falls back to the TYPE constant, and the hook may then
				// replace either value with the type actually used.
				String type = xmlNode.getAttribute("TYPE");
				if (type == null) {
					type = TYPE;
				}
				type = SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
				if (!status.isOk()) {
					return null;
				}
				// createNode can throw InvalidOperationException; the catch below merges that
				// exception's status and returns null.
				node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
				if (node instanceof IValueNode) {
					String value = null;
					if (xmlNode.hasAttribute("VALUE")) {
						value = xmlNode.getAttribute("VALUE");
					}
					// A value is set only when the created node is a value node and the VALUE
					// attribute is present; otherwise the node keeps whatever value createNode
					// gave it.
					if (value != null) {
						((IValueNode) node).setValue(value, 1024, status);
						if (!status.isOk()) {
							return null;
						}
					}
				}
				ret = node;
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// Each failure path above returns early, so ret is the created node here; the hook's
		// result, not ret itself, is returned to the parser.
		return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/**
	 * @see IGenericReader#getChildReaders()
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a shallow copy, so callers may change the map without touching the shared static
		// one, though the reader instances themselves are shared.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
