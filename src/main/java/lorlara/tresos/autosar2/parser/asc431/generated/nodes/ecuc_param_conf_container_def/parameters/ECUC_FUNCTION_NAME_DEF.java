/*
 * Reads and writes the ECUC-FUNCTION-NAME-DEF XML element and maps it to a data-model node. When
 * reading, the parser looks up readers for child elements and attributes in two static maps, then
 * endElement creates the node from the element's NAME and TYPE attributes after a hook adjusts the
 * type. When writing, write gathers the matching nodes below a parent through getNodesFromParent,
 * and doWrite turns each node into a tagged Content with its children in a fixed order and UUID as
 * an XML attribute. One OperationStatus is passed through all the calls, and after most steps the
 * code checks it and stops with null or a partial result.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_function_name_def.ECUC_FUNCTION_NAME_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class ECUC_FUNCTION_NAME_DEF implements IGenericReader, IXSDAttributeContainer {
	/**
	 * Shared instance used as the reader; the constructor is protected, so only this class, its
	 * package or subclasses can create others.
	 */
	public static final ECUC_FUNCTION_NAME_DEF INSTANCE = new ECUC_FUNCTION_NAME_DEF();
	
	/**
	 * Element name given to every Content built in doWrite; CLASS and TYPE are passed both to the
	 * node factory in endElement and to the shallWrite hook.
	 */
	public static final String TAG = "ECUC-FUNCTION-NAME-DEF";
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	public static final String TYPE = "FUNCTION-NAME";
	
	
	/**
	 * Attribute readers keyed by XML attribute name; startAttribute returns null for any name not
	 * listed, and S and T map to the shared ignore reader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);

	/**
	 * Child-element readers keyed by local tag name and filled once in the static block; the last
	 * three entries map tags to the ignore reader instead of a real one.
	 */
	private static final Map<String, IGenericReader> s_children;
	
	static {
		
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
		
		
		s_children = new HashMap<>(64);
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
		s_children.put("ECUC-FUNCTION-NAME-DEF-VARIANTS", ECUC_FUNCTION_NAME_DEF_VARIANTS.INSTANCE);
		s_children.put("SHORT-NAME-FRAGMENTS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
		
	}
	
	protected ECUC_FUNCTION_NAME_DEF() {}

	/**
	 * Concatenates the output of doWrite for every node found below n, skipping null or empty
	 * entries; returns null if the status fails or no entry has content. For example, with three
	 * nodes of which one writes nothing, the result holds two entries.
	 */
	public static Content write(INode n, WriterOptions writerOptions, OperationStatus status) {

		Content content = null;
		List<INode> nodes = getNodesFromParent(n, writerOptions, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node,writerOptions, status);
			if (!status.isOk()) {
				return null;
			}
			if (entry == null || entry.isEmpty()) {
				continue;
			}
			if (content == null) {
				content = new Content();
			}
			content.add(entry);
		}
		
		return content;
	}
	
	/**
	 * Walks the children of n depth-first, recursing into list data or schema nodes so that their
	 * members are flattened into one list, and keeps non-list children only when shallWrite
	 * accepts them. On a failed status it returns what it has gathered so far, and the caller must
	 * check the status.
	 */
	public static List<INode> getNodesFromParent(INode n,WriterOptions writerOptions, OperationStatus status) {
		List<INode> children = new ArrayList<>();
		
		// Whether all variants are visited depends on the writer option; the status check at the
		// top of the loop also catches a failure raised inside getChildren.
		for (INode child : Helper.getChildren(n, writerOptions.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// The filter is applied before the list check, so an excluded list node drops its
			// whole subtree.
			if(!writerOptions.shouldBeWritten(child)) {
				continue;
			}
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child, writerOptions, status));
				if (!status.isOk()) {
					return children;
				}
			}
			else {
				if (shallWrite(child, writerOptions, status)) {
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
	 * Delegates the decision to the customizing hook and passes this element's node class and
	 * type.
	 */
	public static boolean shallWrite(INode n, WriterOptions writerOptions, OperationStatus status){
				
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.shallWrite(n, CLASS, TYPE, writerOptions, status);
				
	}

	/**
	 * Builds one element for node n; the order of the add calls below fixes the order of the child
	 * elements in the output, and any failed status discards the whole element.
	 */
	public static Content doWrite(INode n, WriterOptions writerOptions, OperationStatus status) {
		// The index reported by the helper for this node is stored on the Content along with the
		// tag.
		int desiredIndex = Helper.getDesiredIndex(n);
		
		Content content = new Content(TAG, desiredIndex);
				

		content.add(SHORT_NAME.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(LONG_NAME.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(DESC.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(CATEGORY.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(ADMIN_DATA.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(ANNOTATIONS.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(ECUC_VALIDATION_CONDS.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(ECUC_COND.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		Comments comments_LOWER_MULTIPLICITY;
		Content content_LOWER_MULTIPLICITY;
		
		// Comments from the hook are fetched before the value is written, and the status check
		// that follows covers both calls.
		comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(n, writerOptions, status);
		content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(n, writerOptions, status);
		if (!status.isOk()) {
			return null;
		}
		// The pre- and post-comments are attached to the lower-multiplicity content before the
		// skip decision, so they are dropped together with it.
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		// a lower multiplicity of "0" is left out when default multiplicities are skipped
		boolean skipLowerMultiplicity = false;
		// Only the first value is compared; for example, with the option on, a value of "0" is
		// left out and "1" is kept, and with the option off the value is always written.
		if (writerOptions.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if (!skipLowerMultiplicity) {
			content.add(content_LOWER_MULTIPLICITY);
		}
		content.add(UPPER_MULTIPLICITY.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		// Same scheme as for the lower multiplicity, but here a first value of "1" is left out
		// when default multiplicities are skipped.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(n, writerOptions, status);
		boolean skipUpperMultiplicity = false;
		if (writerOptions.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && !contents.isEmpty()) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}
		if (!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) {
				return null;
			}
		}
		content.add(SCOPE.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(CONFIGURATION_CLASS_AFFECTION.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(MULTIPLICITY_CONFIG_CLASSES.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(ORIGIN.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(POST_BUILD_VARIANT_VALUE.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(REQUIRES_INDEX.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(VALUE_CONFIG_CLASSES.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(DERIVATION.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(SYMBOLIC_NAME_VALUE.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(WITH_AUTO.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(ECUC_FUNCTION_NAME_DEF_VARIANTS.write(n, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}

		// Attributes are set last, after all child elements, and only UUID is produced.
		content.setAttributes(getXSDAttributes(n, null, writerOptions, status));
		if (!status.isOk()) {
			return null;
		}		
		
		// An element with nothing in it becomes null, which write skips in the same way as an
		// empty entry.
		return (content.isEmpty() ? null : content);
	}

	
	
	/**
	 * Collects the XML attributes for n in insertion order. If there is no UUID the map is empty;
	 * if there is more than one, a max-occurrence violation is added to the status and the map is
	 * returned without UUID.
	 */
	public static Map<String, String> getXSDAttributes(INode n, String value, WriterOptions writerOptions, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<>();
		
		CommentedValues values = UUID.getValues(n, writerOptions, status);
		if (!status.isOk()) {
			return attributes;
		}
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",1, n));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		
		return attributes;
	}

	/**
	 * Returns the reader registered for the child's local name, or null for a tag that is not in
	 * the map.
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
	 * Creates the node once the element has been read. The name comes from NAME or stays null, and
	 * the type comes from TYPE or falls back to FUNCTION-NAME before the hook may change it.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		
		
		String name = null;
        
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		
		
		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			if(type == null) {
				type = TYPE;
			}
			
			// The hook can report an error through the status, and in that case no node is
			// created.
			type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.getNodeType(xmlNode, type, options,status);
			if (!status.isOk()) {
				return null;
			}
			
			node = ASDataModelFactory.INSTANCE.createNode(name,CLASS,type);
				
			// Only value nodes take the VALUE attribute; when the attribute is absent the node
			// keeps whatever value the factory gave it.
			if (node instanceof IValueNode) {
				String value = null;        		
	    		if (xmlNode.hasAttribute("VALUE")) { 
	    			value = xmlNode.getAttribute("VALUE");
				}
	    		
	    		if (value != null) {
		    		((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
	    		}
	    	}
		}
		catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		
		
        ret = node;
		
		return ret;
	}	
	
	/**
	 * Returns a copy, so changes made by the caller do not reach the shared static map.
	 */
	public Map<String,IGenericReader> getChildReaders() {
		return new HashMap<String,IGenericReader>(s_children);
	}

}
