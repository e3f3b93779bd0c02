/*
 * Converts between the ECUC-FOREIGN-REFERENCE-DEF XML element and a reference schema node of type
 * FOREIGN-REFERENCE, in both directions. For writing, write gathers candidate nodes through
 * getNodesFromParent, which flattens list nodes and filters them with shallWrite. doWrite then
 * emits each child element in a fixed order and attaches the UUID attribute. For reading, the
 * parser looks up sub-readers for child elements and attributes in the static maps, and endElement
 * builds the node from the NAME, TYPE and VALUE attributes before passing it to the
 * FOREIGN_REFERENCE_DEF hook. One OperationStatus travels through every call and carries all
 * errors, so callers must check it after each step.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF;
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
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_foreign_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class ECUC_FOREIGN_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared singleton used by the parser; the protected constructor still lets subclasses create
	 * their own instances.
	 */
	public static final ECUC_FOREIGN_REFERENCE_DEF INSTANCE = new ECUC_FOREIGN_REFERENCE_DEF();

	public static final String TAG = "ECUC-FOREIGN-REFERENCE-DEF";

	/**
	 * endElement uses CLASS and TYPE when creating nodes, but shallWrite passes its own literals,
	 * so a change here must be repeated there.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

	/**
	 * Fallback node type, used when the element has no TYPE attribute.
	 */
	public static final String TYPE = "FOREIGN-REFERENCE";

	/**
	 * Maps XML attribute names to their readers; S and T are accepted but their values are
	 * ignored.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	/**
	 * Maps child element local names to readers; a name that is not a key makes startElement
	 * return null.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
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
		s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
		// These three elements are recognised but handed to IGNORE_ELEMENT, so their content never
		// reaches the data model.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

	}

	protected ECUC_FOREIGN_REFERENCE_DEF() {
	}

	/**
	 * Returns null both on error and when no node produces output, because the result Content is
	 * only created for the first non-empty entry. With three nodes whose entries are null, empty
	 * and non-empty, the result holds just the third.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		Content entry;
		List<INode> nodes = getNodesFromParent(parent, options, status);

		// getNodesFromParent can return a partial list on error, so the status must be checked
		// before any node is written.
		if (status.isOk() == false) {
			// error already reported by getNodesFromParent
			return null;
		}

		for (INode node : nodes) {

			entry = doWrite(node, options, status);

			if (status.isOk() == false) {
				return null;
			}

			if (entry != null) {
				if (entry.isEmpty() != true) {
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
	 * Recursive. List data and list schema nodes are never collected themselves; their children
	 * are searched instead, so nested lists are flattened in child order. The write-all-variants
	 * option decides which children Helper.getChildren returns. On error the entries gathered so
	 * far are returned, and the caller must check status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent,
				options.getAscWriterOptions().isWriteAllVariants(),
				status)) {

			if (status.isOk() == false) {
				return ret;
			}

			// This filter runs before the list check, so a list node rejected here hides all of
			// its descendants.
			if (options.shouldBeWritten(child) != true) {
				continue;
			}

			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				ret.addAll(getNodesFromParent(child, options, status));

				if (status.isOk() == false) {
					return ret;
				}

			} else {
				if (shallWrite(child, options, status)) {
					ret.add(child);
				}

				if (status.isOk() == false) {
					return ret;
				}
			}
		}

		return ret;
	}

	/**
	 * Decides which nodes to write by delegating to the asc21 hook with the reference schema class
	 * and the FOREIGN-REFERENCE type.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return FOREIGN_REFERENCE_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, "FOREIGN-REFERENCE", options, status);
	}

	/**
	 * Children are added in the order their elements must appear in the XML, each followed by a
	 * status check that aborts with null. The index from Helper.getDesiredIndex is passed to the
	 * Content for this element.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);

		content.add(SHORT_NAME.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		content.add(LONG_NAME.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		content.add(DESC.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		content.add(CATEGORY.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		content.add(ADMIN_DATA.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		content.add(ANNOTATIONS.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		content.add(ECUC_COND.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		// Comments for LOWER-MULTIPLICITY come from the asc402 hook and are attached to the
		// freshly written content once its status has been checked.
		Comments comments_LOWER_MULTIPLICITY =
			lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.
				getComments(node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (status.isOk() == false) {
			return null;
		}

		// The hook may return no comments; when it does, the content is left unchanged.
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}

		boolean skipLowerMultiplicity = false;
		// With the skip-default option on, a LOWER-MULTIPLICITY whose first value is "0" is left
		// out, together with any comments attached above. A value of "1" is written.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && contents.isEmpty() == false) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0") ? true : false;
			}
		}

		if (skipLowerMultiplicity == false) {
			content.add(content_LOWER_MULTIPLICITY);
		}

		content.add(UPPER_MULTIPLICITY.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		// Unlike the other children, this writer's status is checked only when its content is
		// actually added.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

		boolean skipUpperMultiplicity = false;
		// With the skip-default option on, the element is left out when its first value is "1";
		// for example "0" is still written.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && contents.isEmpty() == false) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}

		if (skipUpperMultiplicity == false) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);

			if (status.isOk() == false) {
				return null;
			}
		}

		content.add(SCOPE.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		content.add(ORIGIN.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		content.add(REQUIRES_INDEX.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		content.add(VALUE_CONFIG_CLASSES.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		content.add(DESTINATION_TYPE.write(node, options, status));

		if (status.isOk() == false) {
			return null;
		}

		// The attributes are set after all child elements, and the value argument is passed as
		// null.
		content.setAttributes(getXSDAttributes(node, null, options, status));

		if (status.isOk() == false) {
			return null;
		}

		// An element with nothing in it yields null, so write does not add it.
		return (content.isEmpty() == true) ? null : content;
	}

	/**
	 * Builds the XSD attributes; the LinkedHashMap keeps them in insertion order. Only UUID is
	 * produced, and at most one value is allowed.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {

		Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues values = UUID.getValues(node, options, status);

		if (status.isOk() == false) {
			return attributes;
		}

		if ((values != null) && (values.size() > 0)) {
			// Two or more UUID values report a max-occurrence violation and return the empty map
			// rather than choosing one.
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
		// The lookup uses the local name, so any namespace prefix does not affect which reader is
		// chosen.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {

		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser,
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {

		Object ret = null;

		String name = null;
		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		// create a new node
		INode node;

		try {

			// handle "TYPE" attribute
			{
				// A missing TYPE falls back to FOREIGN-REFERENCE, and the hook may then replace
				// the type before the node is created.
				String type = xmlNode.getAttribute("TYPE");
				if (type == null) {
					type = TYPE;
				}

				type = FOREIGN_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);

				if (status.isOk() == false) {
					return null;
				}

				// Node creation can throw InvalidOperationException, which the catch below turns
				// into a status entry.
				node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			}

			// handle "VALUE" attribute
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);

					if (status.isOk() == false) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// The exception's own status is merged into the shared status, and null tells the
			// parser that no node was built.
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;

		// The hook finishes the new node, and its return value becomes the result of this element.
		return FOREIGN_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so a caller can modify the map without changing the shared static
		// readers.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
