/*
 * Converts between ECUC-REFERENCE-DEF XML elements and reference schema nodes, in both directions.
 * For writing, write gathers the nodes with getNodesFromParent, which flattens list nodes and
 * filters through shallWrite. doWrite then builds one element per node, with its children in a
 * fixed sequence and its attributes from getXSDAttributes. For reading, the parser asks
 * startElement and startAttribute for per-name readers held in two static maps, then calls
 * endElement to create the node and pass it to the REFERENCE_DEF hook. Every step reports failure
 * through the shared OperationStatus, and the writer methods return null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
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
	 * Shared singleton used as the reader; the static lookup maps below hold no per-parse state.
	 */
	public final static ECUC_REFERENCE_DEF INSTANCE = new ECUC_REFERENCE_DEF();

	/**
	 * XML element name written by doWrite as the tag of each produced element.
	 */
	public final static String TAG  = "ECUC-REFERENCE-DEF";
	/**
	 * Node class and default node type that endElement uses when the element has no TYPE
	 * attribute.
	 */
	public final static Class<? extends INode> CLASS = ReferenceSchemaNode.class;
	public final static String TYPE = "REFERENCE";

	/**
	 * Attribute readers keyed by attribute name; S and T are accepted but their values are
	 * discarded, and only UUID is actually read.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/**
	 * Child element readers keyed by local element name; a name missing from this map makes
	 * startElement return null.
	 */
	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);
	static {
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
		
		// These elements are recognised so that reading accepts them, but their content is
		// ignored.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION",         ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Protected so that INSTANCE is the normal way to obtain a reader, while subclasses remain
	 * possible.
	 */
	protected ECUC_REFERENCE_DEF() {
	}

	//--------------------------------------------------------------------------
	// Writer functions

	public static Content write (INode parent, WriterOptions options, OperationStatus status) {
		// Stays null until the first non-empty entry, so a parent with no writable nodes yields
		// null rather than an empty element list.
		Content content = null;
		Content entry   = null;
		List<INode> nodes = getNodesFromParent(parent, options, status); 
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Nodes whose doWrite result is null or empty are dropped; with three nodes where one
			// writes nothing, the result holds two entries.
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// Depth-first flattening: members of list data or list schema nodes are spliced in at the
		// position of the list itself, which keeps the document order.
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// On failure the loop stops and the partial list is returned; callers must check
			// status before they use it, as write does.
			if (!status.isOk()) {
				break;
			}
			// The shouldBeWritten filter runs before the list check, so an excluded list also
			// excludes everything beneath it.
			if (!options.shouldBeWritten(child)) continue;
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					break;
				}
			} else if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				break;
			}
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Delegates the decision to the shared REFERENCE_DEF hook, passing this element's node
		// class and type.
		return REFERENCE_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, "REFERENCE", options, status);
	}

	public static Content doWrite (INode node, WriterOptions options, OperationStatus status) {
		Content content;
		// The desired index is stored in the Content and carries the node's preferred position
		// among its siblings.
		int desiredIndex = Helper.getDesiredIndex(node);
		{ //should be written
			content = new Content(TAG, desiredIndex);
		}
		Map<String, String> attributes = null;

		// Children are appended in a fixed order that defines the element sequence in the output;
		// any child that fails aborts the whole node with null.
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
		// Comments come from the LOWER_MULTIPLICITY hook and are read before the element is
		// written, so they can be attached to it as pre and post comments.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		if(comments_LOWER_MULTIPLICITY != null){
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());			
		}
		
		boolean skipLowerMultiplicity = false;
		// Check the LOWER_MULTIPLICITY for standard definition size value.
		// skip it when the configuration option is set
		if (options.isSkipDefaultMultiplicityAttributes()) {
			// With the option set, a LOWER-MULTIPLICITY whose first value is "0" is dropped from
			// the output; any other value, or no value at all, is kept.
			List<Content> subcontent = content_LOWER_MULTIPLICITY.getContent();
			if (subcontent != null && !subcontent.isEmpty()) {
				// Only the first sub-value is compared, so an element with several values is
				// judged by its first one.
				String defaultLMValue = subcontent.get(0).getValue();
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
		
		// Written even when it is later skipped, because the skip decision needs the written
		// value.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		//Check the UPPER_MULTIPLICITY_INFINITE for standard definition size value.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> subcontent = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (subcontent != null && !subcontent.isEmpty()) {
				// The counterpart to the lower bound: with the option set, an
				// infinite-upper-multiplicity element whose first value is "1" is omitted, while
				// "0" or an absent value keeps it.
				skipUpperMultiplicity = subcontent.get(0).getValue().equals("1");
			}
		}
	
		if (!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) {
				return null;
			}
		}
				
		// The remaining children follow the same pattern: append the result, then stop with null
		// on any failure status.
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
		content.add(DESTINATION_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Attributes are gathered after all children, so a UUID failure still discards every child
		// already built.
		attributes = getXSDAttributes(node, null, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.setAttributes(attributes);

		// An element with no children reports as empty and is returned as null, which lets write
		// leave it out.
		return (content.isEmpty()) ? null : content;	
	}
	
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// Insertion-ordered map, so attributes appear in the order they are added; only UUID is
		// added here.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;

		values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// At most one UUID is allowed; with two or more, a max-occurrence status is recorded and
		// the map is returned without UUID.
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	//--------------------------------------------------------------------------
	// Reader functions

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Looks up the reader for the child by its local name; unknown children yield null.
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Same lookup for attributes; only S, T and UUID have readers.
		return s_attributes.get(attrName);
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		INode node;
		
		Object ret = null;

		String name = null;
		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			// An explicit TYPE attribute overrides the default REFERENCE type, and the hook may
			// then refine the type further.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			type = REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Node creation and setting the value may throw InvalidOperationException; the catch
			// below moves its status into the caller's status and returns null.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// A VALUE attribute is applied only when the created node holds values and the
			// attribute is present; otherwise the node keeps no value.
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

		// Final processing of the created node is left to the REFERENCE_DEF hook, and its result
		// becomes the return value.
		return REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers can change the map without affecting the static reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
