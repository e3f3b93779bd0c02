/*
 * Reads and writes the ECUC-CHOICE-CONTAINER-DEF XML element and maps it to ChoiceSchemaNode nodes
 * of the data model. For writing, write gathers the eligible nodes under a parent through
 * getNodesFromParent, which flattens list nodes, and doWrite turns each one into a tagged Content
 * with its child elements in a fixed order plus a UUID attribute. For reading, the XML parser asks
 * startElement and startAttribute for a reader keyed by name, then calls endElement to build the
 * node and pass it to a shared customizing hook. Every step reports problems through one shared
 * OperationStatus and stops, returning null or a partial result, once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/**
 * Holds no per-instance state, since all tables are static, so the single INSTANCE can be shared
 * by every parse.
 */
@Customized
public class ECUC_CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer {
	/**
	 * The constructor is protected, so other code uses this shared instance instead of creating
	 * its own.
	 */
	public final static ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();

	public final static String TAG = "ECUC-CHOICE-CONTAINER-DEF";

	/**
	 * CLASS and TYPE are passed both to the node factory and to the shallWrite hook; TYPE is also
	 * the fallback when the XML element has no TYPE attribute.
	 */
	public final static Class<? extends INode> CLASS = ChoiceSchemaNode.class;
	public final static String TYPE = "IDENTIFIABLE";

	/**
	 * Attribute readers keyed by attribute name; S and T are accepted but mapped to the ignoring
	 * reader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	/**
	 * Child element readers keyed by XML local name; any name missing from this map makes
	 * startElement return null.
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
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("CHOICES", CHOICES.INSTANCE);

		// INTRODUCTION is accepted so it raises no unknown-element case, but its content is
		// discarded.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}

	protected ECUC_CHOICE_CONTAINER_DEF() {
		super();
	}

	/**
	 * Returns null rather than an empty Content when no node produces output or when any step
	 * fails; for example, with three nodes where one writes nothing, the result holds two entries.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {

		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Entries that are null or empty are dropped, so they never add an empty element.
			if ((entry != null) && (!entry.isEmpty())) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}

		return content;
	}

	/**
	 * Walks the children depth first and keeps their order; on failure it returns what it has
	 * collected so far, so callers must check status instead of trusting the list.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();

		// Status is checked at the top of each iteration, so a failure left by the previous child
		// ends the walk before the next child is examined.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// The filter runs before flattening, so a list node that should not be written hides
			// all of its entries as well.
			if (!options.shouldBeWritten(child)) {
				continue;
			}

			// list nodes are flattened into their entries
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			} else {
				// Only non-list nodes are tested against the hook; list nodes are never added
				// themselves.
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
	 * Delegates to the shared customizing hook, supplying this element's node class and type.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}

	/**
	 * Child elements are appended in a fixed order, and that order is the element order in the
	 * output, so moving a step changes the written XML.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

		// The desired index travels with the Content so the element can be placed at its intended
		// position among its siblings.
		int desiredIndex = Helper.getDesiredIndex(node);

		Content content = new Content(TAG, desiredIndex);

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

		// lower multiplicity carries its comments and is skipped if it is the default "0"
		{
			// Comments come from a separate hook and are attached to the freshly written element,
			// so they stay next to it in the output.
			Comments comments_LOWER_MULTIPLICITY = (lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE)
					.getComments(node, options, status);
			Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (comments_LOWER_MULTIPLICITY != null) {
				content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
				content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
			}

			boolean skipLowerMultiplicity = false;
			// With the skip option on, the element is left out when its first value is "0"; a
			// value of "1" keeps it, and a null or empty content list also keeps it.
			if (options.isSkipDefaultMultiplicityAttributes()) {
				List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
				if ((contents != null) && !contents.isEmpty()) {
					String defaultLMValue = contents.get(0).getValue();
					skipLowerMultiplicity = defaultLMValue.equals("0");
				}
			}

			if (!skipLowerMultiplicity) {
				content.add(content_LOWER_MULTIPLICITY);
			}
		}

		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// The same skipping applies here with "1" as the default, so an infinite flag of "1" is
		// omitted when the option is on, while "0" or no value is written.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if ((contents != null) && !contents.isEmpty()) {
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
		content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(CHOICES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Attributes are set last, after all child elements, and here only UUID can be produced.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}

		// A node that yields an empty Content gives null, which write then ignores.
		return (content.isEmpty() ? null : content);
	}

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
			OperationStatus status) {
		// A LinkedHashMap keeps attributes in the order they are added, which fixes their order in
		// the output.
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// No UUID value leaves the map empty; exactly one value gives {"UUID": value}; more than
		// one records a max-occurrence violation and returns the map without UUID.
		if ((values != null) && (values.size() > 0)) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}

	/**
	 * Returns null for any element name not in s_children.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * The node name comes from the NAME attribute, and when TYPE is absent the default type is
	 * used instead.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		INode node;
		try {

			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}

			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// VALUE is applied only when the factory returns a value node, since a schema node
			// would not accept it.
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

		// The created node is handed to the shared hook, and the hook's result becomes the return
		// value.
		return CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/**
	 * Returns a copy, so callers can change the map without altering the shared static table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
