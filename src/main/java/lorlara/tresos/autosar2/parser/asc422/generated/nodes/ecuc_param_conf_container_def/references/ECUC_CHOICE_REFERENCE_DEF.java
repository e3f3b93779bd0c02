/*
 * Converts between the ECUC-CHOICE-REFERENCE-DEF XML element and ReferenceSchemaNode data-model
 * nodes, in both directions. For writing, write gathers eligible nodes from a parent through
 * getNodesFromParent and serializes each one with doWrite, which emits child elements in a fixed
 * order and adds the UUID attribute from getXSDAttributes. For reading, the parser looks up child
 * and attribute readers by name in two static tables through startElement and startAttribute, then
 * calls endElement to build the node. Both directions consult the CHOICE_REFERENCE_PARAM_DEF hook
 * for filtering, extra children, type resolution and final node handling, and each method stops as
 * soon as the shared OperationStatus is not ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF;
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
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_choice_reference_def.DESTINATION_REFS;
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

/**
 * The instance holds no state of its own: writing is done by static methods, and the reader
 * methods only look up the static tables below.
 */
@Customized
public class ECUC_CHOICE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared reader instance; the protected constructor keeps other code from creating further
	 * instances outside subclasses and the package.
	 */
	public static final ECUC_CHOICE_REFERENCE_DEF INSTANCE = new ECUC_CHOICE_REFERENCE_DEF();

	/**
	 * Element name given to each Content that doWrite builds.
	 */
	public static final String TAG = "ECUC-CHOICE-REFERENCE-DEF";
	/**
	 * Node class passed both to the write filter in shallWrite and to the node factory in
	 * endElement.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
	/**
	 * Default node type, used by endElement when the XML element has no TYPE attribute and passed
	 * to the write filter.
	 */
	public static final String TYPE = "CHOICE-REFERENCE";

	protected ECUC_CHOICE_REFERENCE_DEF() {
		// singleton
	}

	/**
	 * Returns null both when nothing was produced and on failure, so callers must check status to
	 * tell the two apart. rc is created only when the first non-empty Content arrives, so a parent
	 * with no matching nodes yields null rather than an empty Content.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content rc = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {return null;}
		for (INode n : nodes) {
			Content content = doWrite(n, options, status);
			if (!status.isOk()) {return null;}
			if (content != null && !content.isEmpty()) {
				if (rc == null) {
					rc = new Content();
				}
				rc.add(content);
			}
		}
		return rc;
	}

	/**
	 * Flattens nested list nodes: a parent holding one list node with two reference children plus
	 * one direct reference child returns all three nodes, in traversal order. On failure the
	 * partial list is returned, and write discards it after checking status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {	
		List<INode> list = new ArrayList<INode>();
		// The write-all-variants option decides which children Helper returns for the parent.
		List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
		for (INode child : children) {
			if (!status.isOk()) {return list;}
			
			// This filter runs before the list check, so a list node that should not be written
			// hides all of its descendants as well.
			if (!options.shouldBeWritten(child)) {continue;}
			
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				list.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {return list;}
			}
			else {
				// Only non-list nodes go through the class and type filter; list nodes are never
				// added themselves.
				if (shallWrite(child, options, status)) {
					list.add(child);
				}
				if (!status.isOk()) {return list;}
			}
		}	
		return list;
	}

	/**
	 * Delegates to the hook, passing CLASS and TYPE so it can decide by node class and type.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return CHOICE_REFERENCE_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}		

	/**
	 * The order of the rc.add calls fixes the order of child elements in the written XML, so
	 * moving a call changes the document layout. The desired index from Helper is handed to the
	 * Content constructor along with the tag.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {		
		int desiredIndex = Helper.getDesiredIndex(node);
		Content rc = new Content(TAG, desiredIndex);
		
		rc.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) {return null;}
		rc.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) {return null;}
		rc.add(DESC.write(node, options, status));
		if (!status.isOk()) {return null;}
		rc.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) {return null;}
		rc.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) {return null;}
		rc.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) {return null;}
		rc.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk()) {return null;}
		rc.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) {return null;}
		
		// skip default value for lower multiplicity ?
		Comments comments_LOWER_MULTIPLICITY =
			lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		// The pre and post comments are attached before the skip decision is made.
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {return null;}
		// The comments come from the asc402 hook; if the element is skipped below, they are
		// dropped together with it.
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		boolean skipDefaultValue = false;
		
		// With the option on, a lower multiplicity whose first written value is "0" is omitted,
		// while "1" or any other value is kept. Content with no child values is never skipped.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty()) {
				String sValue = contents.get(0).getValue();
				if (sValue.equals("0")) {
					skipDefaultValue = true;
				}
			} // end if
		} // end if
		
		if (!skipDefaultValue) {
			rc.add(content_LOWER_MULTIPLICITY);
		} // end if
		
		// The upper multiplicity itself is always written; only the infinite flag that follows can
		// be skipped.
		rc.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {return null;}
		
		// skip default value for upper multiplicity ?
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		// With the option on, the infinite flag is omitted when its first written value is the
		// string "1"; any other value, or no value, keeps it.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && !contents.isEmpty()) {
				String sValue = contents.get(0).getValue();
				if (sValue.equals("1")) {
					skipUpperMultiplicity = true;
				}
			}
		}
		if (!skipUpperMultiplicity) {
			rc.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) {return null;}
		}
		
		// The remaining children are written unconditionally, in this order, each followed by a
		// status check.
		rc.add(SCOPE.write(node, options, status));
		if (!status.isOk()) {return null;}
		rc.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk()) {return null;}
		rc.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {return null;}
		rc.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {return null;}
		rc.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) {return null;}
		rc.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {return null;}
		rc.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if (!status.isOk()) {return null;}
		rc.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) {return null;}
		rc.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {return null;}
		rc.add(DESTINATION_REFS.write(node, options, status));
		if (!status.isOk()) {return null;}

		// Attributes are set only after every child element succeeded.
		rc.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {return null;}
		
		// An rc that reports itself empty becomes null, which write then leaves out of its result.
		return rc.isEmpty() ? null : rc;
	}
	
	/**
	 * Allows at most one UUID: two or more values add a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status
	 * and return the map without a UUID entry. The LinkedHashMap keeps attributes in insertion
	 * order.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> xsdAttribs = new LinkedHashMap<String, String>();
		{
			CommentedValues uuidValues = UUID.getValues(node, options, status);
			if (!status.isOk()) {return xsdAttribs;}

			if (uuidValues != null && uuidValues.size() > 0) {
				if (uuidValues.size() > 1) {
					status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
					return xsdAttribs;
				}
				xsdAttribs.put("UUID", uuidValues.getValues()[0]);
			}
		}
		
		return xsdAttribs;
	}

	/**
	 * Attribute readers keyed by attribute name; S and T are accepted but ignored, and any other
	 * name gives null from startAttribute.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
		s_attributes.put("S" , ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T" , ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/**
	 * Child element readers keyed by XML local name, covering every element that doWrite emits.
	 */
	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);
	static {
		s_children.put("SHORT-NAME",  SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME",  LONG_NAME.INSTANCE);
		s_children.put("DESC",  DESC.INSTANCE);
		s_children.put("CATEGORY",  CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA",  ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS",  ANNOTATIONS.INSTANCE);
		s_children.put("ECUC-VALIDATION-CONDS",  ECUC_VALIDATION_CONDS.INSTANCE);
		s_children.put("ECUC-COND",  ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY",  LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY",  UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE",  UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("SCOPE",  SCOPE.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION",  CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES",  IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES",  MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN",  ORIGIN.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",  POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-VALUE",POST_BUILD_VARIANT_VALUE.INSTANCE);
		s_children.put("REQUIRES-INDEX",REQUIRES_INDEX.INSTANCE);
		s_children.put("VALUE-CONFIG-CLASSES",VALUE_CONFIG_CLASSES.INSTANCE);
		s_children.put("DESTINATION-REFS",DESTINATION_REFS.INSTANCE);
		
		// ignored elements
		s_children.put("SHORT-NAME-FRAGMENTS",ASParserFactory.IGNORE_ELEMENT);
 		s_children.put("INTRODUCTION",ASParserFactory.IGNORE_ELEMENT);
 		s_children.put("RELATED-TRACE-ITEM-REF",ASParserFactory.IGNORE_ELEMENT);
 		
		// Runs after the built-in entries, letting the hook add further supported children to the
		// same table.
		CHOICE_REFERENCE_PARAM_DEF.INSTANCE.addSupportedChildren(s_children);
	}
	
	/**
	 * Returns null for any local name not in s_children.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * Builds the node from the NAME, TYPE and VALUE attributes, then hands it to the hook, whose
	 * result becomes the return value. NAME stays null when absent. The TYPE attribute, or the
	 * default TYPE when it is missing, may be replaced by the hook before the factory creates the
	 * node.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object rc = null;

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
			type = CHOICE_REFERENCE_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if (!status.isOk()) {return null;}
			
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// VALUE is applied only when the factory returns a value node and the attribute is
			// present; 1024 is passed through to setValue as given.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
				    ((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {return null;}
				}
			}
		} catch (InvalidOperationException e) {
			status.addStatus(e.getStatus());
			return null;
		}
		
		rc = node;
		return CHOICE_REFERENCE_PARAM_DEF.INSTANCE.endElement(rc, xmlNode, options, status);
	}

	/**
	 * Returns a copy, so callers can change the map without touching the shared static table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
