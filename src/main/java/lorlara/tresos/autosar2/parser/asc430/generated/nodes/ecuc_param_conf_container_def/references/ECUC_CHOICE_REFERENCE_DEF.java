/*
 * Converts ECUC-CHOICE-REFERENCE-DEF XML elements to and from ReferenceSchemaNode data-model
 * nodes. When writing, write collects the eligible nodes through getNodesFromParent, then doWrite
 * builds one element per node: its child elements in a fixed order, plus a UUID attribute from
 * getXSDAttributes. When reading, the parser asks startElement and startAttribute for the reader
 * of each child element or attribute, using two static lookup maps, and endElement builds the node
 * once the element closes. One OperationStatus travels through every call, and each step stops and
 * returns null or a partial result as soon as the status is not ok. The CHOICE_REFERENCE_PARAM_DEF
 * hook makes the customizable decisions: which nodes are written, the node type, extra child
 * readers and the final object returned from reading.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_choice_reference_def.DESTINATION_REFS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Stateless apart from the static maps, so the shared INSTANCE serves every parse; the protected
 * constructor still allows subclasses.
 */
@Customized
public class ECUC_CHOICE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

	public static final ECUC_CHOICE_REFERENCE_DEF INSTANCE = new ECUC_CHOICE_REFERENCE_DEF();
	
	public static final String TAG = "ECUC-CHOICE-REFERENCE-DEF";	
	/**
	 * CLASS is the node class handed to createNode in endElement, and TYPE is the type used there
	 * when the element carries no TYPE attribute; TYPE is also the type passed to the shallWrite
	 * hook.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
	public static final String TYPE = "CHOICE-REFERENCE";	
	
	protected ECUC_CHOICE_REFERENCE_DEF() {}
	
	/**
	 * Returns null rather than an empty Content when no node yields output, so callers must handle
	 * null as well as a failed status. The container is created only when the first non-empty
	 * entry arrives.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {		
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;

		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;
			// doWrite returns null for a node whose element would be empty, and such nodes add
			// nothing here.
			if ((entry != null) && (!entry.isEmpty())) {
				if (content == null)
					content = new Content();
				content.add(entry);
			}
		}
			
		return content;
	}
	
	/**
	 * Recursive collection: the list it returns can be partial when the status fails midway, so
	 * callers must check the status before using it. Whether all variants are read is taken from
	 * the ASC writer options.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

		List<INode> children = new ArrayList<INode>();
		List<? extends INode> ls = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);		
		for (INode n : ls) {
			if (!status.isOk()) return children;
			// shouldBeWritten filters list nodes as well, so a rejected list node drops its whole
			// subtree before any recursion.
			if (! options.shouldBeWritten(n)) continue;
		
			// list nodes are flattened: their children are collected recursively
			if ((n instanceof ListDataNode) || (n instanceof ListSchemaNode)) {
				children.addAll(ECUC_CHOICE_REFERENCE_DEF.getNodesFromParent(n, options, status));
				if (!status.isOk()) return children;
			} else {
				// Only non-list nodes reach the hook check, and the status is checked after it
				// because the hook may report an error while returning false.
				if(shallWrite(n, options, status)) {
					children.add(n);
				}				
				if (!status.isOk()) return children;
			}		
		}	
		return children;		
	}
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return CHOICE_REFERENCE_PARAM_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, TYPE, options, status);
	}
	
	/**
	 * The order of the content.add calls below is the order of the child elements in the output,
	 * so new elements must be inserted at their place in that sequence. desiredIndex is passed to
	 * the Content, which can use it to position this element among its siblings.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {				
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(ECUC_CHOICE_REFERENCE_DEF.TAG, desiredIndex);				
		
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(DESC.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) return null;			

		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) return null;
		
		// Comments come from the asc402 LOWER_MULTIPLICITY hook and are attached around the
		// freshly written lower-multiplicity content before the skip decision below.
		Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, 
			options, status);
		Content lmContent = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) return null;
		if (comments != null) {
			lmContent.addPreComment(comments.getPreComment());
			lmContent.addPostComment(comments.getPostComment());
		}
		// With default skipping enabled, LOWER-MULTIPLICITY is left out when its first child's
		// value is "0". For example, "0" is dropped and "1" is kept. Content with no children is
		// always kept.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> coList = lmContent.getContent();	
			if (coList != null && !coList.isEmpty()) {
				Content firstChild = coList.get(0);
				String defaultLMValue = firstChild.getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if (!skipLowerMultiplicity) {
			content.add(lmContent);
		}
		
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) return null;
		
		// Same skip rule as for the lower multiplicity, except that here the element is dropped
		// when its first child's value is "1".
		Content umiContent = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> coList = umiContent.getContent();			
			if ((coList != null) && (!coList.isEmpty())) {
				Content firstChild = coList.get(0);
				skipUpperMultiplicity = firstChild.getValue().equals("1");
			}
		}
		if (!skipUpperMultiplicity) {
			content.add(umiContent);
			if (!status.isOk()) return null;
		}
		
		content.add(SCOPE.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if (!status.isOk()) return null;		
		
		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) return null;		
		
		content.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk()) return null;
		
		content.add(DESTINATION_REFS.write(node, options, status));
		if (!status.isOk()) return null;
					
		// Attributes are computed after all child elements; the value argument is passed as null.
		Map<String, String> attributes = getXSDAttributes(node, null, options, status);
		if (!status.isOk()) return null;
		
		content.setAttributes(attributes);
		if (!status.isOk()) return null;
		
		// An element with no children and no attributes counts as empty, so null is returned and
		// write omits it.
		return content.isEmpty() ? null : content;
	}
	
	/**
	 * LinkedHashMap keeps attributes in insertion order for output. Only UUID is produced. Zero
	 * values leave the map empty. More than one value records a max-occurrence violation and
	 * returns the map without UUID.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {		
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		{
			CommentedValues cv = UUID.getValues(node, options, status);
			if (!status.isOk()) return attributes;
			if ((cv != null) && (cv.size() > 0)) {
				if (cv.size() > 1) {
					status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
					return attributes;
				}			
				attributes.put("UUID", cv.getValues()[0]);
			}			
		}
		
		return attributes;
	}
	
	/**
	 * Maps each child element's local name to its reader for startElement. Names mapped to
	 * IGNORE_ELEMENT are accepted but skipped. Any name not in the map makes startElement return
	 * null.
	 */
	private static final Map<String,IGenericReader> s_children;		
		
	static {		
		// The initial capacity of 64 leaves room for the entries added here and by the hook below
		// without rehashing.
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
		s_children.put("DESTINATION-REFS", DESTINATION_REFS.INSTANCE);
		
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
		

		// Runs once at class initialization, after the defaults, so the hook's additions are
		// merged into the same map.
		CHOICE_REFERENCE_PARAM_DEF.INSTANCE.addSupportedChildren(s_children);		
	}	
	
	/**
	 * Attribute readers for startAttribute: S and T are accepted and ignored, UUID is parsed, and
	 * any other attribute name yields null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	
	static {			
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		
		
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);		
	}	
		
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Lookup uses the local name only, so namespace prefixes on child elements do not affect
		// the match.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {		
		return s_attributes.get(name);
	}
	
	/**
	 * Builds the node from the element's NAME, TYPE and VALUE attributes. NAME and VALUE are
	 * optional. A missing TYPE falls back to the default type, and the hook may then replace the
	 * type before the node is created.
	 */
	@Override
	public Object endElement(IXMLParser reader, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
				
		if (xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");
				
		INode node = null;
		try {			
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
				type = TYPE;
			type = CHOICE_REFERENCE_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if (!status.isOk()) return null;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);				
			// Only value-carrying nodes take the VALUE attribute, and it is set only when the
			// attribute is present.
			if (node instanceof IValueNode) {				
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");								
				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);				
					if (!status.isOk()) return null;
				}
			}			
		} catch (InvalidOperationException e) {
			status.addStatus(e.getStatus());
			return null;
		}
		ret = node;
		// The hook's endElement gets the final say and may return a different object than the node
		// built here.
		return CHOICE_REFERENCE_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/**
	 * Hands out a copy so callers can modify the result without altering the shared static map
	 * used by startElement.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}		
}
