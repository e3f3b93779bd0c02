package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class ECUC_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Static variables for a singleton pattern.
	 */
	public static final ECUC_REFERENCE_DEF INSTANCE = new ECUC_REFERENCE_DEF();
	/**
	 * The xml tag of the node
	 */
	public static final String TAG = "ECUC-REFERENCE-DEF";
	/**
	 * The class of the node
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
	/**
	 * The default schema type of the node
	 */
	public static final String TYPE = "REFERENCE";
	/**
	 * A cache for all attributes of this node
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	/**
	 * A cache for all possible child readers of this node
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		// attributes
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
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
		// INTRODUCTION is accepted and ignored when read, and doWrite never writes it.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Protected Constructor
	 */
	protected ECUC_REFERENCE_DEF() {
		// do nothing
	}

	/**
	 * Writes the given node as AReNode of type {@link ECUC_REFERENCE_DEF}.
	 *
	 * @param argParent
	 *            the node, which holds the node, which shall be written
	 * @param options
	 *            the options of the writer
	 * @param status
	 *            the operation status for writing the data
	 * @return The generated AReNode or null on errors.
	 */
	public static Content write(INode argParent, WriterOptions options, OperationStatus status) {
		// ret stays null until some node yields non-empty content, so a parent with no writable
		// reference definitions returns null rather than an empty container.
		Content ret = null;
		List<INode> nodes = getNodesFromParent(argParent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content content = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (content != null && !content.isEmpty()) {
				if (ret == null) {
					ret = new Content();
				}
				ret.add(content);
			}
		}
		return ret;
	}

	/**
	 * Step 1: Creates a list of children from the given parent.
	 *
	 * @param argParent
	 *            the node, which holds the node, which shall be written
	 * @param options
	 *            the options of the writer
	 * @param status
	 *            the operation status for writing the data
	 * @return list of children
	 */
	public static List<INode> getNodesFromParent(INode argParent, WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		// The variant flag from the writer options decides whether children of all variants or
		// only the active one are collected.
		List<INode> children = Helper.getChildren(argParent, options.getAscWriterOptions().isWriteAllVariants(), status);
		for (INode node : children) {
			// Stops at the first failing status and returns what was collected so far; write()
			// then discards that partial list.
			if (!status.isOk()) {
				return ret;
			}
			if (!options.shouldBeWritten(node)) {
				continue;
			}
			// List nodes are only containers; recursion flattens them so the nested reference
			// definitions are returned in document order at one level.
			if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
				ret.addAll(getNodesFromParent(node, options, status));
				if (!status.isOk()) {
					return ret;
				}
			} else {
				if (shallWrite(node, options, status)) {
					ret.add(node);
				}
				if (!status.isOk()) {
					return ret;
				}

			}
		}
		return ret;
	}

	/**
	 * Step 2: Decide about if the given node shall be written or not, to filter out AReNodes, which have been collected in step 1.
	 *
	 * @param argNode
	 *            the node to check
	 * @param options
	 *            the options of the writer
	 * @param status
	 *            the operations status for writing the data
	 * @return true, if the node shall be written
	 */
	public static boolean shallWrite(INode argNode, WriterOptions options, OperationStatus status) {
		// The node class and default schema type are passed so the shared hook only accepts
		// reference schema nodes of this tag's kind.
		return REFERENCE_DEF.INSTANCE.shallWrite(argNode, CLASS, TYPE, options, status);

	}

	/**
	 * Step 3: Performs the real writing of the node.
	 *
	 * @param argNode
	 *            the node to write
	 * @param options
	 *            the options of the writer
	 * @param status
	 *            the operations status for writing the data
	 * @return Node to be added to the xml model or NULL in case of error
	 */
	public static Content doWrite(INode argNode, WriterOptions options, OperationStatus status) {
		// Children are added in the fixed order of the element sequence, so reordering these calls
		// changes the element order in the written file.
		int index = Helper.getDesiredIndex(argNode);
		Content content = new Content(TAG, index);
		Content child = SHORT_NAME.write(argNode, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(child);

		child = LONG_NAME.write(argNode, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(child);

		child = DESC.write(argNode, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(child);

		child = CATEGORY.write(argNode, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(child);

		child = ADMIN_DATA.write(argNode, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(child);

		child = ANNOTATIONS.write(argNode, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(child);

		child = ECUC_VALIDATION_CONDS.write(argNode, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(child);

		child = ECUC_COND.write(argNode, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(child);

		// The lower-multiplicity child is status-checked right after it is written, before it is
		// used. Its comments are attached before the default-value test, so a skipped "0" also
		// drops them.
		Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(argNode,
				options, status);
		child = LOWER_MULTIPLICITY.write(argNode, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (comments != null) {
			child.addPreComment(comments.getPreComment());
			child.addPostComment(comments.getPostComment());
		}
		// a lower multiplicity of 0 is the default and may be left out
		boolean writeAttribute = true;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> list = child.getContent();
			if (list != null && !list.isEmpty()) {
				String value = list.get(0).getValue();
				// Only the first content entry is compared, and as an exact string, so "0" is
				// skipped but "00" or " 0" is still written; this happens only when the writer
				// options ask to skip default multiplicity attributes.
				if (value.equals("0")) {
					writeAttribute = false;
				}
			}
		}
		if (writeAttribute) {
			content.add(child);
		}
		child = UPPER_MULTIPLICITY.write(argNode, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(child);

		child = UPPER_MULTIPLICITY_INFINITE.write(argNode, options, status);
		// an infinite upper multiplicity value of 1 is skipped as default
		writeAttribute = true;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> list = child.getContent();
			if (list != null && !list.isEmpty()) {
				String value = list.get(0).getValue();
				// Same rule as for the lower bound: an exact "1" in the first entry is dropped
				// when default multiplicity attributes are skipped, and any other spelling is
				// kept.
				if (value.equals("1")) {
					writeAttribute = false;
				}
			}
		}
		if (writeAttribute) {
			content.add(child);
			// This status check runs only when the attribute is kept, so a failure while writing a
			// skipped infinite-multiplicity child is caught at the SCOPE check instead.
			if (!status.isOk()) {
				return null;
			}
		}

		child = SCOPE.write(argNode, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(child);

		child = CONFIGURATION_CLASS_AFFECTION.write(argNode, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(child);

		child = IMPLEMENTATION_CONFIG_CLASSES.write(argNode, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(child);

		child = ORIGIN.write(argNode, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(child);

		child = REQUIRES_INDEX.write(argNode, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(child);

		child = DESTINATION_REF.write(argNode, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(child);
		// Attributes
		content.setAttributes(getXSDAttributes(argNode, null, options, status));
		if (!status.isOk()) {
			return null;
		}

		// A node whose children and attributes all come out empty yields null, and write() then
		// leaves it out instead of emitting an empty element.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Reads all XSD attributes from the given node and fills them into a map with the attribute name and the attribute value.
	 *
	 * @param argNode
	 *            the node to read the XSD attributes from
	 * @param argValue
	 *            the value of the tag
	 * @param options
	 *            the options of the writer
	 * @param status
	 *            the operations status for writing the data
	 * @return map holding the xsd attributes assigned to the given node
	 */
	public static Map<String, String> getXSDAttributes(INode argNode, String argValue, WriterOptions options, OperationStatus status) {
		// A LinkedHashMap keeps the attributes in insertion order when they are written out.
		Map<String, String> ret = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(argNode, options, status);
		if (!status.isOk()) {
			return ret;
		}
		// UUID may occur at most once; more than one value is reported as a max-occurrence
		// violation and the map is returned without a UUID entry.
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, argNode));
				return ret;
			}
			ret.put("UUID", values.getValues()[0]);
		}
		return ret;
	}

	/**
	 * Returns the reader for the given child element, or null if the element is unknown.
	 */
	@Override
	public IGenericReader startElement(XMLNode argXmlNode, AbstractReaderOptions argOptions, OperationStatus argStatus) {
		IGenericReader ret = null;
		// Lookup is by local name only, so namespace prefixes do not matter; unknown elements give
		// null.
		ret = s_children.get(argXmlNode.getLocalName());
		return ret;
	}

	/**
	 * Returns the reader for the given attribute, or null if the attribute is unknown.
	 */
	@Override
	public IXSDAttributeReader startAttribute(String argAttrQName, XMLNode argXmlNode, AbstractReaderOptions argOptions,
			OperationStatus argStatus) {
		return s_attributes.get(argAttrQName);
	}

	/**
	 * Creates the reference schema node for the finished element.
	 */
	@Override
	public Object endElement(IXMLParser argParser, XMLNode argXmlNode, AbstractReaderOptions argOptions, OperationStatus argStatus) {
		Object ret = null;
		String name = null;
		if (argXmlNode.hasAttribute("NAME")) {
			name = argXmlNode.getAttribute("NAME");
		}

		INode node;
		try {
			// A missing TYPE attribute falls back to the default "REFERENCE" before the hook may
			// replace it with a node type of its own.
			String type = argXmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			type = REFERENCE_DEF.INSTANCE.getNodeType(argXmlNode, type, argOptions, argStatus);
			if (!argStatus.isOk()) {
				return null;
			}
			// The name may be null when the element carries no NAME attribute.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
				String value = null;
				if (argXmlNode.hasAttribute("VALUE")) {
					value = argXmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, argStatus);
					if (!argStatus.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			argStatus.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		// The shared hook finishes the node, for example with data gathered from the child
		// readers, and may return a different object than the one created here.
		ret = REFERENCE_DEF.INSTANCE.endElement(ret, argXmlNode, argOptions, argStatus);
		return ret;
	}

	/**
	 * Returns a copy of all child readers of this node.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot change the shared static reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
