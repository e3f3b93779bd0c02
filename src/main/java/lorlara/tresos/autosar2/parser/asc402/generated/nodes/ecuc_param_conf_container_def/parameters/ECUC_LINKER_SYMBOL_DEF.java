package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_linker_symbol_def.ECUC_LINKER_SYMBOL_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

/**
 * Parser class for node ECUC-LINKER-SYMBOL-DEF.
 * <br><br><b>Allowed attributes:</b>
 * <ul>
 *   <li><b>S</b> (ignored)</li>
 *   <li><b>T</b> (ignored)</li>
 *   <li><b>UUID</b>. <br/>
 *     Optional UUID string to preserve UUID on import and export.
 *   </li>
 * </ul>
 * <br><br><b>Allowed child elements:</b>
 * <ul>
 *   <li><b>SHORT-NAME</b>. <br/>
 *     Symbolic name
 *   </li>
 *   <li><b>LONG-NAME</b>. <br/>
 *     Long name
 *   </li>
 *   <li><b>DESC</b>. <br/>
 *     Description
 *   </li>
 *   <li><b>CATEGORY</b></li>
 *   <li><b>ADMIN-DATA</b>. <br/>
 *     Administrative Data to be used to manage model elements generically.
 *   </li>
 *   <li><b>ECUC-COND</b>. <br/>
 *     Condition
 *   </li>
 *   <li><b>LOWER-MULTIPLICITY</b>. <br/>
 *     Lower multiplicity
 *   </li>
 *   <li><b>UPPER-MULTIPLICITY</b>. <br/>
 *     Upper multiplicity
 *   </li>
 *   <li><b>UPPER-MULTIPLICITY-INFINITE</b>. <br/>
 *     Upper multiplicity is infinite.
 *   </li>
 *   <li><b>CONFIGURATION-CLASS-AFFECTION</b></li>
 *   <li><b>IMPLEMENTATION-CONFIG-CLASSES</b>. <br/>
 *     Lists all implementation configuration classes of this definition element
 *   </li>
 *   <li><b>ORIGIN</b>. <br/>
 *     The origin of the definition element
 *   </li>
 *   <li><b>DERIVATION</b>. <br/>
 *     The derivation state of this definition element
 *   </li>
 *   <li><b>SYMBOLIC-NAME-VALUE</b>. <br/>
 *     Indicates that the configuration parameter can be represented by a symbolic name.
 *   </li>
 *   <li><b>WITH-AUTO</b></li>
 *   <li><b>ECUC-LINKER-SYMBOL-DEF-VARIANTS</b></li>
 * </ul>
 * <br>
 * Node ECUC-LINKER-SYMBOL-DEF instance class is: AbstractVariableSchemaNode
 */
@Customized
public class ECUC_LINKER_SYMBOL_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * This member contains an instance of this class.
	 */
	public static final ECUC_LINKER_SYMBOL_DEF INSTANCE = new ECUC_LINKER_SYMBOL_DEF();

	/**
	 * Protected constructor; use {@link #INSTANCE}.
	 */
	protected ECUC_LINKER_SYMBOL_DEF() {
	}

	/**
	 * This constant defines the XML tag for ECUC-LINKER-SYMBOL-DEF
	 */
	public static final String TAG = "ECUC-LINKER-SYMBOL-DEF";

	/**
	 * This constant defines the datamodel instanc class.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

	/**
	 * This constant defines the datamodel instance type.
	 */
	public static final String TYPE = "LINKER-SYMBOL";

	/*
	 * Define attributes.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/*
	 * Define child elements.
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		s_children = new HashMap<String, IGenericReader>(32);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("DERIVATION", DERIVATION.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
		s_children.put("ECUC-LINKER-SYMBOL-DEF-VARIANTS", ECUC_LINKER_SYMBOL_DEF_VARIANTS.INSTANCE);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT); // ignored
		s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT); // ignored
	}

	/**
	 * Return child reader if available. See {@link IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus) method in interface IGenericReader} for detail information.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown child tags yield null. INTRODUCTION and ANNOTATIONS are mapped to the ignore
		// reader, so they are consumed without producing data.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Return attribute reader if available. See {@link IGenericReader#startAttribute(String, XMLNode, AbstractReaderOptions, OperationStatus) method in interface IGenericReader} for detail information.
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// S and T are accepted but ignored. Any other attribute except UUID gets no reader.
		return s_attributes.get(attrName);
	}

	/**
	 * Creates datamodel instance and set properties if applicable. See {@link IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus) method in interface IGenericReader} for detail information.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		INode node = null;
		String name = null;

		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		// Create new node in datamodel.
		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			// The hook sees the type taken from the TYPE attribute, or TYPE when that attribute is
			// absent. Its result is the type actually passed to createNode. A hook that flags the
			// status aborts the read with null.
			type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.getNodeType(xmlNode,
					type, options, status); // customizing hook may modify the node type
			if (!status.isOk()) {
				return null;
			}
			// The NAME attribute may be absent, in which case name stays null and is passed
			// through unchanged.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// If node is an IValueNode, then set value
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
			// Creation errors are reported through the status rather than thrown, and the caller
			// gets null for this element.
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;
		return ret;
	}

	/**
	 * Returns a copy of the child reader map.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so that callers cannot alter the shared static map used by
		// startElement.
		return new HashMap<String, IGenericReader>(s_children);
	}

	/* *************************************************************************
	 * Write
	 * *************************************************************************/
	/**
	 * Writes a complete sub tree as {@link Content} node (recursive).
	 *
	 * @param parent the parent node of the node specified as type.
	 * @param options the writer options
	 * @param status the operation status
	 * @return the subtree content or null if node does not match.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// If collecting nodes fails, nothing is written, not even a partial result.
		if (status.isOk()) {
			// create XML tags for available nodes (possibly with sub tree)
			for (INode node : nodes) {
				Content c = doWrite(node, options, status);
				// Nodes whose content is null or empty are skipped silently. The container is
				// created lazily, so the result is null when no node yields content.
				if (status.isOk() && (c != null) && !c.isEmpty()) {
					if (content == null) {
						content = new Content();
					}
					content.add(c);
				} else if (!status.isOk()) {
					return null;
				}
			}
		} else {
			return null;
		}

		return content;
	}

	/**
	 * Searches and returns a list of nodes at the given parent node that shall be written,
	 * descending into list nodes.
	 *
	 * @param parent the parent node to search in.
	 * @param options the writer options
	 * @param status the operation status
	 * @return a list of nodes that fulfill the condition. List may be empty.
	 */
	public static List<INode> getNodesFromParent(final INode parent, WriterOptions options, final OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Variant children are included only when the writer options ask for all variants.
		for (INode child: Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// Exit at first error
			if (!status.isOk()) {
				// On error, the nodes gathered so far are returned. The caller must check the
				// status and not trust this partial list.
				return children;
			}
			if (options.shouldBeWritten(child)) {
				// List nodes are not written themselves. The search recurses into them, so
				// matching nodes at any list depth are flattened into one list in document order.
				if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) { // child is also a container to dig the child(s)
					children.addAll(getNodesFromParent(child, options, status));
					// Exit at first error
					if (!status.isOk()) {
						return children;
					}
				} else {
					if (shallWrite(child, options, status)) {
						children.add(child);
					}
					// Exit at first error
					if (!status.isOk()) {
						return children;
					}
				}
			}
		} // for loop children

		return children;
	}

	/**
	 * Checks whether this tag should be written for the given node.
	 *<ul>
	 *  <li>Note: The function is called before doWrite() - i.e. writes the content into the XML DOM</li>
	 *</ul>
	 * @param node the node to check
	 * @param options the WriterOptions
	 * @param status the operation status
	 * @return true if this tag should be rendered, otherwise false
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// The hook receives CLASS and TYPE so it can decide whether the node matches this tag.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.shallWrite(node,
				CLASS, TYPE, options, status); // call customized hook
	}

	/**
	 * Writes the ECUC-LINKER-SYMBOL-DEF element for the given node.
	 * <br><br><b>Written attributes:</b>
	 * <ul>
	 *   <li><b>UUID</b>. <br/>
	 *     Optional UUID string to preserve UUID on export.
	 *   </li>
	 * </ul>
	 * <br><br><b>Written child elements:</b>
	 * <ul>
	 *   <li><b>SHORT-NAME</b></li>
	 *   <li><b>LONG-NAME</b></li>
	 *   <li><b>DESC</b></li>
	 *   <li><b>CATEGORY</b></li>
	 *   <li><b>ADMIN-DATA</b></li>
	 *   <li><b>ECUC-COND</b></li>
	 *   <li><b>LOWER-MULTIPLICITY</b> (skipped if default 0 and default multiplicities are skipped)</li>
	 *   <li><b>UPPER-MULTIPLICITY</b></li>
	 *   <li><b>UPPER-MULTIPLICITY-INFINITE</b> (skipped if default 1 and default multiplicities are skipped)</li>
	 *   <li><b>CONFIGURATION-CLASS-AFFECTION</b></li>
	 *   <li><b>IMPLEMENTATION-CONFIG-CLASSES</b></li>
	 *   <li><b>ORIGIN</b></li>
	 *   <li><b>DERIVATION</b></li>
	 *   <li><b>SYMBOLIC-NAME-VALUE</b></li>
	 *   <li><b>WITH-AUTO</b></li>
	 *   <li><b>ECUC-LINKER-SYMBOL-DEF-VARIANTS</b></li>
	 * </ul>
	 */
	public static Content doWrite(final INode node, WriterOptions options, final OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content("ECUC-LINKER-SYMBOL-DEF", desiredIndex);
		// Children are added in the fixed order of the element list in the Javadoc above.
		// Reordering these calls changes the element order in the written XML. Every step returns
		// null as soon as the status is no longer ok.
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
		content.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// handle default multiplicity
		// Read the comments for element LOWER-MULTIPLICITY
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,
				options, status);
		// Get the LOWER-MULTIPLICITY COntent and add comments to if they are available
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		// The hook comments are attached before the skip decision. If the element is then skipped,
		// its pre and post comments are dropped with it and do not reach the output.
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		// Skip LOWER-MULTIPLICITY with the default value 0 if requested
		boolean skipLowerMultiplicity = false;
		// Default multiplicity skipping only fires when the writer options request it. The value
		// is taken from the first child of the written content, so an empty LOWER-MULTIPLICITY
		// content is never skipped and is added as is.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if ((contents != null) && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				// Only the exact string "0" counts as the default here. A value such as "00" or "
				// 0" is still written, because the comparison is textual and not numeric.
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
		// Skip UPPER-MULTIPLICITY-INFINITE with the value 1 if requested
		boolean writeUPPER_MULTIPLICITY_INFINITE = true;
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		// This mirrors the LOWER-MULTIPLICITY skip, but it keys on the string "1" of
		// UPPER-MULTIPLICITY-INFINITE. The local is named defaultLMValue, yet here it holds the
		// infinite flag's value.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if ((contents != null) && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				writeUPPER_MULTIPLICITY_INFINITE = !defaultLMValue.equals("1");
			}
		}
		if (writeUPPER_MULTIPLICITY_INFINITE) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			// The status is checked only when the element is kept. If UPPER-MULTIPLICITY-INFINITE
			// is skipped, an error left by its write call is seen only at the next check after
			// CONFIGURATION-CLASS-AFFECTION.
			if (!status.isOk()) {
				return null;
			}
		}

		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(DERIVATION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(WITH_AUTO.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_LINKER_SYMBOL_DEF_VARIANTS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Attributes are set after all children, so a failing UUID lookup discards the already
		// built child content.
		Map<String, String> attributes = getXSDAttributes(node, null, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.setAttributes(attributes);

		// This returns null when nothing was added, which lets the write method treat the node as
		// producing no tag at all.
		return (content.isEmpty() ? null : content);
	}

	/**
	 * This method collects the attributes belonging to the node as defined in the XSD model.
	 * <br><br><b>Written attributes:</b><ul>
	 *   <li><b>UUID</b>. <br/>
	 *     Optional UUID string to preserve UUID on export.
	 *   </li>
	 * </ul>
	 *
	 * @param node the node for which sub tree the content has to be written
	 * @param value unused
	 * @param options the WriterOptions
	 * @param status the operation status.
	 * @return the Attributes (name, value) as LinkedHashMap.
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value, WriterOptions options, final OperationStatus status) {
		// A LinkedHashMap keeps attributes in insertion order for the written XML.
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		// UUID
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// A missing or empty UUID value leaves the map empty, and no UUID attribute is written.
		if ((values != null) && (values.size() > 0)) {
			// At most one UUID value is allowed
			if (values.size() > 1) {
				// More than one UUID is reported as a violation, and no UUID is written, rather
				// than picking one.
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}
}
