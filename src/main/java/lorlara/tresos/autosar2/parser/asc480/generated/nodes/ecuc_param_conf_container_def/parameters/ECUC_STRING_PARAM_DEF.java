/*
 * Converts ECUC-STRING-PARAM-DEF elements between XML and data-model nodes, in both directions. On
 * the write side, write asks getNodesFromParent for the matching nodes. That method flattens list
 * nodes and filters the rest through the shallWrite hook. doWrite then builds one Content per
 * node: child elements in a fixed order, plus the UUID attribute from getXSDAttributes. On the
 * read side, the shared INSTANCE looks up child-element and attribute readers in the static maps
 * s_children and s_attributes, and endElement creates the data-model node. Every step reports
 * errors through the shared OperationStatus and stops early once it is no longer ok.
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
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_string_param_def.ECUC_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * generated node class for ECUC-STRING-PARAM-DEF
 */
@Customized
public class ECUC_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
	
	/**
	 * Shared reader instance used by parent readers; the constructor is protected, so this is the
	 * usual way to obtain one.
	 */
	public final static ECUC_STRING_PARAM_DEF INSTANCE = new ECUC_STRING_PARAM_DEF();
	
	/**
	 * Element name given to every Content built by doWrite.
	 */
	public final static  String TAG = "ECUC-STRING-PARAM-DEF";
	
	/**
	 * Node class handed to ASDataModelFactory.createNode in endElement and to the shallWrite hook.
	 */
	public final static  Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	
	/**
	 * Default node type name, used by endElement when the XML element has no TYPE attribute, and
	 * passed to the shallWrite hook.
	 */
	public static final String TYPE = "STRING";
	
	
	
	/**
	 * Attribute readers keyed by attribute name; startAttribute returns null for any name not put
	 * here.
	 */
	private static final Map<String,IXSDAttributeReader> s_attributes;
	static {
		// initialize a map with all known read handler for attributes of this class
		s_attributes = new HashMap<String,IXSDAttributeReader>(4);
		// S and T map to the shared ignore reader, so they are accepted while reading but never
		// written back; only UUID is emitted by getXSDAttributes.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	
	/**
	 * Child-element readers keyed by XML local name, looked up by startElement; a name missing
	 * from the map yields a null reader.
	 */
	private static final Map<String,IGenericReader> s_children;
	static {
		// initialize a map with all known read handler for child elements of this class
		s_children = new HashMap<String,IGenericReader> (64);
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
		s_children.put("ECUC-STRING-PARAM-DEF-VARIANTS", ECUC_STRING_PARAM_DEF_VARIANTS.INSTANCE);
		// These three names are recognised on read but mapped to the ignore reader, and doWrite
		// has no matching writer, so they do not appear in output.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 * Protected so that instances come from INSTANCE or from subclasses.
	 */
	protected ECUC_STRING_PARAM_DEF() {
	}
	
	/**
	 * Write a list of element of type ECUC_STRING_PARAM_DEF into the specified content parent.<br>
	 * @param parent the parent of type {@link INode} to get children from
	 * @param options the writer options {@link WriterOptions}
	 * @param status the operation status
	 * 
	 * @return the created {@link Content} for all children, or null if there is nothing to write
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// ret stays null until the first non-empty Content arrives, so a parent with no writable
		// nodes gives null rather than an empty Content.
		Content ret = null;
		// A failure while collecting nodes discards the partial list and returns null.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content content = doWrite(node, options, status);
			// The first node that fails aborts the whole write; Content already built for earlier
			// nodes is dropped.
			if (!status.isOk()) {
				return null;
			}
			// Nodes for which doWrite returned null or empty Content are left out, so they add
			// nothing to the result.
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
	 * Return a collection of 'INode' of type ECUC_STRING_PARAM_DEF
	 * @param parent the parent of type {@link INode} to get children from
	 * 
	 * @return the collection of INode (maybe empty)
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> allValidChildren = new ArrayList<INode>();
		// The writer option isWriteAllVariants is passed to Helper.getChildren, which decides the
		// set of children returned; status is checked at the top of each iteration.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return allValidChildren;
			}
			// The options filter runs before list flattening, so a list node rejected here hides
			// all of its descendants as well.
			if (!options.shouldBeWritten(child)) {
				continue;
			}

			// List nodes are not written themselves; their children are collected recursively
			// instead, so a parent holding a list of two string parameters yields those two
			// parameter nodes in one flat list.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				allValidChildren.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return allValidChildren;
				}
			} else {
				// Non-list children are kept only when the customizing hook approves them; status
				// is checked afterwards because the hook may record an error.
				if (shallWrite(child, options, status)) {
					allValidChildren.add(child);
				}
				if (!status.isOk()) {
					return allValidChildren;
				}
			}
		}
		return allValidChildren;
	}
	
	/**
	 * Checks whether this node should really be written.
	 * @param node the node to check
	 * @param options the writer options {@link WriterOptions}
	 * @param status the operation status (this will be set in case of errors)
	 * 
	 * @return true in case the node should be written 
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Delegates to the node hook in the asc402 customizing package, passing this class's CLASS
		// and TYPE along with the node.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}
	/**
	 * Write a single node of type ECUC_STRING_PARAM_DEF into the specified {@link Content} parent.<br>
	 * @param node the node to write
	 * @param options the writer options {@link WriterOptions}
	 * @param status the operation status
	 * 
	 * @return the created {@link Content} or null if there is nothing to write
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The index from Helper.getDesiredIndex is stored in the Content, together with the tag.
		int pos = Helper.getDesiredIndex(node);
		Content ret = new Content(TAG , pos);
		// The order of the ret.add calls below sets the order of child elements in the written
		// XML; each call is followed by a status check that abandons the node with null.
		ret.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(DESC.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Pre- and post-comments for LOWER-MULTIPLICITY come from a separate hook and are attached
		// to the Content built on the next line.
		Comments c_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		Content lowerMultiplicityContent = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (c_LOWER_MULTIPLICITY != null) {
			lowerMultiplicityContent.addPreComment(c_LOWER_MULTIPLICITY.getPreComment());
			lowerMultiplicityContent.addPostComment(c_LOWER_MULTIPLICITY.getPostComment());
		}
		// With isSkipDefaultMultiplicityAttributes set, a LOWER-MULTIPLICITY whose first content
		// value is "0" is omitted, e.g. value "0" is dropped while "1" is still written; without
		// the option it is always written.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> content = lowerMultiplicityContent.getContent();
			if (content != null && !content.isEmpty()) {
				String value = content.get(0).getValue();
				if (value.equals("0")) {
					skipLowerMultiplicity = true;
				}
			}
		}
		if (!skipLowerMultiplicity) { // skip default value
			ret.add(lowerMultiplicityContent);
		}
		ret.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// UPPER-MULTIPLICITY-INFINITE is handled like the lower bound, but its default check
		// compares the first content value with "1": with the option set, value "1" is omitted and
		// any other value is written.
		Content upperMultiplicityInfiniteContent = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> content = upperMultiplicityInfiniteContent.getContent();
			if (content != null && !content.isEmpty()) {
				String value = content.get(0).getValue();
				if (value.equals("1")) {
					skipUpperMultiplicity = true;
				}
			}
		}
		if (!skipUpperMultiplicity) { // skip default value
			ret.add(upperMultiplicityInfiniteContent);
			if (!status.isOk()) {
				return null;
			}
		}
		ret.add(SCOPE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(DERIVATION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(WITH_AUTO.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		ret.add(ECUC_STRING_PARAM_DEF_VARIANTS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// XSD attributes are set after all children; null is passed as content because
		// getXSDAttributes does not read it.
		ret.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		// A Content with nothing in it is reported as null, which write treats as nothing to write
		// for this node.
		return ret.isEmpty() ? null : ret;
	}

	/**
	 * Returns all available XSD attributes for the (passed) node
	 * @param node the node to get the attribute value(s)
	 * @param options the writer options {@link WriterOptions}
	 * @param status the operation status (this will be set in case of errors)
	 * 
	 * @return a map with all attributes where key=attributeName, value=attributeValue (maybe empty)
	 */
	public static Map<String,String> getXSDAttributes(INode node, String content, WriterOptions options, OperationStatus status) {
		// A LinkedHashMap keeps attributes in insertion order in the output.
		Map<String,String> ret = new LinkedHashMap<String,String>();
		CommentedValues uuid = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return ret;
		}
		// No UUID value adds no attribute; exactly one is written under "UUID"; two or more add
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE to status and return an empty map.
		if (uuid != null && uuid.size() > 0) {
			if (uuid.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return ret;
			}
			ret.put("UUID", uuid.getValues()[0]);
		}
		return ret;
	}
	
	/**
	 * Returns the reader registered for the child's local name, or null if the child is not listed
	 * in s_children.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Returns the reader registered for the attribute name, or null if it is not listed in
	 * s_attributes.
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		// The node name comes from the NAME attribute and stays null when that attribute is
		// absent.
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			// The type name starts as the TYPE attribute or, failing that, "STRING", and the
			// customizing hook may then replace it.
			String type = xmlNode.getAttribute("TYPE");
			if (type==null) type=TYPE;
			// ask the customizing hook for the actual node type name
			type=lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if (!status.isOk()) {
				return null;
			}
			
			// The factory builds the node from the name, the fixed CLASS and the resolved type; it
			// may throw InvalidOperationException, which is handled below.
			node = ASDataModelFactory.INSTANCE.createNode(
										   name,
										   CLASS,
										   type);
			
			// A value is set only when the created node is an IValueNode and the XML element
			// carries a VALUE attribute; otherwise the node is returned without a value.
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
		} catch (InvalidOperationException e) {
			// The exception's status is merged into the caller's status and no node is returned.
			status.addStatus(e.getStatus());
			return null;
		}
		// On success the freshly created node is what the parser receives for this element.
		ret = node;
		
		return ret;
	}

	/**
	 * Returns a copy, so callers can change the map without affecting the shared static
	 * s_children.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
