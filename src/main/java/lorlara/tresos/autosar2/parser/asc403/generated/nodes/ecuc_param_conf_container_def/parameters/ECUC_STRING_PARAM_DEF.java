/*
 * Maps the ECUC-STRING-PARAM-DEF XML element to and from data-model nodes. When reading, the
 * parser asks startElement and startAttribute for the reader of each child element or attribute,
 * looked up in two static tables, and then calls endElement to build the node. When writing, write
 * gathers candidate nodes under a parent through getNodesFromParent and shallWrite, and doWrite
 * turns each node into a Content element whose children appear in a fixed order, with a UUID
 * attribute from getXSDAttributes. Every step shares one OperationStatus and stops, usually
 * returning null, once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_string_param_def.ECUC_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * ECUC-STRING-PARAM-DEF
 */
@Customized
public class ECUC_STRING_PARAM_DEF implements IGenericReader,
        IXSDAttributeContainer {
	/**
	 * Shared instance; the constructor is protected, so this is the usual way to get one.
	 */
	public static final ECUC_STRING_PARAM_DEF INSTANCE = 
		new ECUC_STRING_PARAM_DEF();
	
	public static final String TAG = "ECUC-STRING-PARAM-DEF";
	public static final Class<? extends INode> CLASS =
	    AbstractVariableSchemaNode.class;
	/**
	 * Default implementation type: endElement uses it when the element has no TYPE attribute, and
	 * shallWrite passes it to the write hook.
	 */
	public static final String TYPE = "STRING";
	           
	//Attributes
	private static final Map<String, IXSDAttributeReader> s_attributes =
		new HashMap<String, IXSDAttributeReader>(4);
	
	//Members
	private static final Map<String, IGenericReader> s_children;

	static {

		// attributes
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// S and T are known attributes, but they go to the shared ignore reader, so they are
		// accepted and not kept.
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
				
		// done with attributes
		
		s_children = new HashMap<String, IGenericReader>(32);
	    // Keys are XML local names, matched by startElement; any name missing from this table gets
	    // a null reader.
	    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
	    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
	    s_children.put("DESC", DESC.INSTANCE);
	    s_children.put("CATEGORY", CATEGORY.INSTANCE);
	    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
	    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
	    s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
	    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
	    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
	    s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
	    s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
	    s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
	    s_children.put("ORIGIN", ORIGIN.INSTANCE);
	    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
	    s_children.put("DERIVATION", DERIVATION.INSTANCE);
	    s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
	    s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
	    s_children.put("ECUC-STRING-PARAM-DEF-VARIANTS", ECUC_STRING_PARAM_DEF_VARIANTS.INSTANCE);
	    // INTRODUCTION is accepted but handed to the ignore reader.
	    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}

	protected ECUC_STRING_PARAM_DEF() {
	}
	            	
	/**
	 * Writes the node 
	 */
	public static Content write(INode parent, WriterOptions options,
				OperationStatus status) {
		// children is created only when the first non-empty child appears, so no nodes, or only
		// empty results, make write return null. Example: three nodes where one doWrite gives null
		// yield a Content holding two elements.
		Content children = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) return null;

		for(INode node : nodes) {
			Content child = doWrite(node, options, status);
			if(!status.isOk()) return null;
			
			if(child != null && !child.isEmpty()) {
				if(children == null) {
					children = new Content();
				}
				children.add(child);
			}
		}
		return children;
	}
	
	/**
	 * Walks the children of parent and returns the nodes to write; list nodes are not written
	 * themselves but searched recursively, so nested lists flatten into one list. On a failed
	 * status it returns what it has so far, and callers must check status.
	 */
	public static List<INode> getNodesFromParent(INode parent, 
			WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		
		// The writer option decides whether children from all variants are included.
		for(INode child : Helper.getChildren(parent,
				options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if(!status.isOk()) return ret;
			
			// This filter runs before the list check, so a list node it rejects also hides all of
			// its members.
			if(!options.shouldBeWritten(child)) {
				continue;
			}
			
			if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
				ret.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk()) return ret;
			} else {
				if(shallWrite(child, options, status)) {
					ret.add(child);
				}
				if(!status.isOk()) return ret;
			}
			
		} 					
		
		return ret;
	}
		
	public static boolean shallWrite(INode node, WriterOptions options, 
			OperationStatus status) {
		// The decision is made by the asc402 hook, which receives the schema node class and TYPE.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.
			ECUC_STRING_PARAM_DEF.INSTANCE.
				shallWrite(node, AbstractVariableSchemaNode.class, TYPE, options, status);
	}
	
	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// The index from Helper.getDesiredIndex goes into the Content along with the tag.
		int index = Helper.getDesiredIndex(node); 
		Content ret = new Content(TAG, index);
					
		// The order of these add calls sets the order of the child elements in the output; keep it
		// when inserting new elements.
		ret.add(SHORT_NAME.write(node, options, status));
		if(!status.isOk()) return null;
		ret.add(LONG_NAME.write(node, options, status));
		if(!status.isOk()) return null;
		ret.add(DESC.write(node, options, status));
		if(!status.isOk()) return null;
		ret.add(CATEGORY.write(node, options, status));
		if(!status.isOk()) return null;
		ret.add(ADMIN_DATA.write(node, options, status));
		if(!status.isOk()) return null;
		ret.add(ANNOTATIONS.write(node, options, status));
		if(!status.isOk()) return null;
		ret.add(ECUC_COND.write(node, options, status));
		if(!status.isOk()) return null;

		// Pre- and post-comments for LOWER-MULTIPLICITY come from a hook and are attached to that
		// element only when the hook returns some.
		Comments comments = lorlara.tresos.autosar2.parser.asc402.
			customizing.hooks.attribs.LOWER_MULTIPLICITY.
				INSTANCE.getComments(node, options, status);

		Content child_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if(!status.isOk()) return null;
		if(comments != null) {
			child_LOWER_MULTIPLICITY.addPreComment(comments.getPreComment());
			child_LOWER_MULTIPLICITY.addPostComment(comments.getPostComment());
		}
		
		// skip default multiplicity
		boolean skipDefaultMultiplicity = false;
		// With the skip option set, a LOWER-MULTIPLICITY whose first content value is "0" is left
		// out; a value of "1" is still written.
		if(options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> c = child_LOWER_MULTIPLICITY.getContent();
			if(c != null && !c.isEmpty()) {
				String childText = c.get(0).getValue();
				skipDefaultMultiplicity = childText.equals("0");
			}
		}
		
		if(!skipDefaultMultiplicity) {
			ret.add(child_LOWER_MULTIPLICITY);
		}
		
		ret.add(UPPER_MULTIPLICITY.write(node, options, status));
		if(!status.isOk()) return null;

		// This element uses the same skip rule, but it is compared with "1": with the option set,
		// a first content value of "1" drops it.
		Content child_UPPER_MULTIPLICITY_INFINITE = 
			UPPER_MULTIPLICITY_INFINITE.write(node, options, status); 

		// skip default multiplicity
		skipDefaultMultiplicity = false;
		if(options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> c = child_UPPER_MULTIPLICITY_INFINITE.getContent();
			if(c != null && !c.isEmpty()) {
				String childText = c.get(0).getValue();
				skipDefaultMultiplicity = childText.equals("1");
			}
		}
		
		if(!skipDefaultMultiplicity) {
			ret.add(child_UPPER_MULTIPLICITY_INFINITE);
			if(!status.isOk()) return null;
		}
		
		ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if(!status.isOk()) return null;
		ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if(!status.isOk()) return null;
		ret.add(ORIGIN.write(node, options, status));
		if(!status.isOk()) return null;
		ret.add(REQUIRES_INDEX.write(node, options, status));
		if(!status.isOk()) return null;
		ret.add(DERIVATION.write(node, options, status));
		if(!status.isOk()) return null;
		ret.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if(!status.isOk()) return null;
		ret.add(WITH_AUTO.write(node, options, status));
		if(!status.isOk()) return null;
		ret.add(ECUC_STRING_PARAM_DEF_VARIANTS.write(node, options, status));
		if(!status.isOk()) return null;
		
		// Attributes are set last; the value argument is null.
		ret.setAttributes(getXSDAttributes(node, null, options, status));
		if(!status.isOk()) return null;
		
		// A null return for an empty element lets write drop it.
		return ret.isEmpty() ? null : ret;
	}
	
	/**
	 * Builds the XML attributes of the element. A LinkedHashMap keeps insertion order; UUID may
	 * occur once, and more than one value records a max-occurrence violation and returns the map
	 * without UUID.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value,
			WriterOptions options, OperationStatus status) {
		Map<String, String> ret = new LinkedHashMap<String, String>();
		
		
		CommentedValues values = UUID.getValues(node, options, status);
		if(!status.isOk()) return ret;
		if(values != null && values.size() > 0) {
			if(values.size() > 1) {
				status.addStatus(ParserOperationStatus.
						VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return ret;
			}
			// Only the first and only value is used.
			ret.put("UUID", values.getValues()[0]);
		}
		
		return ret;
	}
	
	@Override
	public IGenericReader startElement(XMLNode child, 
			AbstractReaderOptions options, OperationStatus status) {
		// Returns null for element names not listed in s_children.
		return s_children.get(child.getLocalName());
	}
	

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode child, 
			AbstractReaderOptions options, OperationStatus status) {
		// Returns null for attribute names other than S, T and UUID.
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode child,
			AbstractReaderOptions options, OperationStatus status) {
		// Creates the data-model node once the element ends. The NAME attribute, when present,
		// becomes the node name, otherwise the name is null; the type comes from the TYPE
		// attribute or the STRING default and can then be changed by the asc402 hook.
		INode ret = null;
		// get node name / short name
		String name = null;
		if (child.hasAttribute("NAME")) {
			name = child.getAttribute("NAME");
		}
		try {
			// implementation type
			String itype = child.getAttribute("TYPE");
			if (itype == null) {
				itype = TYPE;
			}
			itype = lorlara.tresos.autosar2.parser.asc402.customizing.
				hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE.getNodeType(
						child, itype, options, status);
			// No node is created when the type hook has failed.
			if(!status.isOk()) return null;
			
			// create the node
			ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, itype);

			// A VALUE attribute is applied only to value nodes; other node kinds ignore it.
			if (ret instanceof IValueNode) {	
				String val = null;
				if(child.hasAttribute("VALUE")) {
					val = child.getAttribute("VALUE");
				}
				if (val != null) {
					((IValueNode) ret).setValue(val, 
							1024, status);
					if(!status.isOk()) return null;
				}			
			}

		} catch (InvalidOperationException e) {
			// An InvalidOperationException becomes a status entry and a null result instead of
			// propagating.
			status.addStatus(e.getStatus());
			return null;
		} 
		return ret;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers can change the map without touching the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
