/*
 * Converts between an ECUC-CHOICE-CONTAINER-DEF XML element and a ChoiceSchemaNode, in both
 * directions. For writing, getNodesFromParent walks a parent's children, flattening list nodes
 * recursively and filtering each node through the writer options and the shallWrite hook. doWrite
 * then emits each node's child elements in a fixed order, can drop default multiplicity values,
 * and sets a UUID attribute; write collects the non-empty results. For reading, static tables map
 * attribute and child element names to readers, with some names mapped to an ignoring reader, and
 * endElement builds the node from NAME and TYPE and hands it to a hook. A single OperationStatus
 * is checked after each step, and failure usually ends the step with null.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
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

@Customized
public class ECUC_CHOICE_CONTAINER_DEF implements IGenericReader,
		IXSDAttributeContainer {

	// based on AS-version: 4.3.1
	public final static ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();

	public final static String TAG = "ECUC-CHOICE-CONTAINER-DEF";

	public final static Class<? extends INode> CLASS = ChoiceSchemaNode.class;

	/**
	 * Default type used both by shallWrite when choosing nodes to write and as the fallback node
	 * type on read.
	 */
	public final static String TYPE = "IDENTIFIABLE";

	// ------------------
	// ATTRIBUTES
	// ------------------
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			4);
	static {

		// S
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);

		// T
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

		// UUID
		s_attributes.put("UUID", UUID.INSTANCE);

	}

	// ------------------
	// child readers
	// ------------------
	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
			32);
	static {

		// <SHORT-NAME>
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);

		// <LONG-NAME>
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);

		// <DESC>
		s_children.put("DESC", DESC.INSTANCE);

		// <CATEGORY>
		s_children.put("CATEGORY", CATEGORY.INSTANCE);

		// <ADMIN-DATA>
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);

		// <ANNOTATIONS>
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);

		// <ECUC-VALIDATION-CONDS>
		s_children.put("ECUC-VALIDATION-CONDS",
				ECUC_VALIDATION_CONDS.INSTANCE);

		// <ECUC-COND>
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);

		// <LOWER-MULTIPLICITY>
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);

		// <UPPER-MULTIPLICITY>
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);

		// <UPPER-MULTIPLICITY-INFINITE>
		s_children.put("UPPER-MULTIPLICITY-INFINITE",
				UPPER_MULTIPLICITY_INFINITE.INSTANCE);

		// <SCOPE>
		s_children.put("SCOPE", SCOPE.INSTANCE);

		// <DESTINATION-URI-REFS>
		s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);

		// <MULTIPLICITY-CONFIG-CLASSES>
		s_children.put("MULTIPLICITY-CONFIG-CLASSES",
				MULTIPLICITY_CONFIG_CLASSES.INSTANCE);

		// <POST-BUILD-CHANGEABLE>
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);

		// <POST-BUILD-VARIANT-MULTIPLICITY>
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",
				POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);

		// <REQUIRES-INDEX>
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);

		// <CHOICES>
		s_children.put("CHOICES", CHOICES.INSTANCE);

		// <SHORT-NAME-FRAGMENTS>
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);

		// <INTRODUCTION>
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);

		// <RELATED-TRACE-ITEM-REF>
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

	}

	protected ECUC_CHOICE_CONTAINER_DEF() {

	}

	// ------------------
	// writer
	// ------------------
	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {
		// Unlike a single-occurrence element, there is no max-occurrence check here: every
		// non-empty entry is kept, and the result is null when none exist.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (status.isOk() == false) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (status.isOk() == false) {
				return null;
			}
			if (entry != null && entry.isEmpty() == false) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent,
				options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// On failure, the list collected so far is returned, so callers must check the status
			// rather than rely on the list.
			if (status.isOk() == false) {
				return children;
			}
			// Exclusion is checked before descending, so an excluded list node hides all of its
			// children.
			if (options.shouldBeWritten(child) == false) {
				continue;
			}
			// List nodes are never returned themselves; their children are collected recursively
			// with the same filtering. For example, a parent holding list L with choice containers
			// A and B yields [A, B] when shallWrite accepts both.
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child, options, status));
				if (status.isOk() == false) {
					return children;
				}
			} else {
				// Non-list children are kept only if the hook accepts them for ChoiceSchemaNode
				// and TYPE; the status is checked whether or not the node was kept.
				if (shallWrite(child, options, status)) {
					children.add(child);
				}
				if (status.isOk() == false) {
					return children;
				}
			}
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE
				.shallWrite(node, ChoiceSchemaNode.class, TYPE, options, status);
	}

	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		Content content;
		// The index from Helper goes into the Content so the element can be placed at a desired
		// position.
		int desiredIndex = Helper.getDesiredIndex(node);

		// The order of the add calls below fixes the order of the child elements in the output.
		content = new Content(TAG, desiredIndex);

		// <SHORT-NAME>
		content.add(SHORT_NAME.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// <LONG-NAME>
		content.add(LONG_NAME.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// <DESC>
		content.add(DESC.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// <CATEGORY>
		content.add(CATEGORY.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// <ADMIN-DATA>
		content.add(ADMIN_DATA.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// <ANNOTATIONS>
		content.add(ANNOTATIONS.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// <ECUC-VALIDATION-CONDS>
		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// <ECUC-COND>
		content.add(ECUC_COND.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// <LOWER-MULTIPLICITY>
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
				.getComments(node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node,
				options, status);
		if (status.isOk() == false) {
			return null;
		}
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}

		boolean skipLowerMultiplicity = false;

		// When the option is set and the first written value is "0", the whole LOWER-MULTIPLICITY
		// content is left out, along with the comments attached to it. For example, "0" is skipped
		// while "1" is kept.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if ((contents != null) && (contents.isEmpty() == false)) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}

		if (skipLowerMultiplicity == false) {
			content.add(content_LOWER_MULTIPLICITY);
		}

		// <UPPER-MULTIPLICITY>
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// <UPPER-MULTIPLICITY-INFINITE>
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE
				.write(node, options, status);

		boolean skipUpperMultiplicity = false;

		// When the option is set, UPPER-MULTIPLICITY-INFINITE is left out if its first value is
		// "1", using the same first-value check as above.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE
					.getContent();
			if ((contents != null) && (contents.isEmpty() == false)) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}

		if (skipUpperMultiplicity == false) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (status.isOk() == false) {
				return null;
			}
		}

		// <SCOPE>
		content.add(SCOPE.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// <DESTINATION-URI-REFS>
		content.add(DESTINATION_URI_REFS.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// <MULTIPLICITY-CONFIG-CLASSES>
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// <POST-BUILD-CHANGEABLE>
		content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// <POST-BUILD-VARIANT-MULTIPLICITY>
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// <REQUIRES-INDEX>
		content.add(REQUIRES_INDEX.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// <CHOICES>
		content.add(CHOICES.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// Attributes are set after all child elements have been added, and null is passed as the
		// value.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (status.isOk() == false) {
			return null;
		}
		return (content.isEmpty()) ? null : content;
	}

	public static Map<String, String> getXSDAttributes(INode node,
			String value, WriterOptions options, OperationStatus status) {
		// LinkedHashMap keeps the attributes in the order they are inserted.
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		// UUID
		CommentedValues values = UUID.getValues(node, options,
				status);
		if (status.isOk() == false) {
			return attributes;
		}
		// No UUID values means no attribute. More than one, for example two values, adds a
		// max-occurrence violation and returns the map without a UUID.
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
						"UUID", 1, node));
				return attributes;
			}
			// The single value becomes the UUID attribute.
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Names mapped to IGNORE_ELEMENT get that reader, and names not in the table give null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Only S, T and UUID have entries, so any other attribute name gives null.
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		// Without a NAME attribute, the name stays null and is passed to the factory as null.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			INode node;
			// A TYPE attribute overrides the default IDENTIFIABLE type.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Only value nodes take the VALUE attribute, and a failed setValue aborts with null.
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
			ret = node;
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		// The hook's result, not the created node itself, is what this reader returns.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE
				.endElement(ret, xmlNode, options, status);
	}

	// ------------------
	// getter
	// ------------------
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
