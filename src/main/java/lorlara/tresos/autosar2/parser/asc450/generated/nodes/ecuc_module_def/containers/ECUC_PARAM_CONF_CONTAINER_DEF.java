/*
 * Reads and writes the ECUC-PARAM-CONF-CONTAINER-DEF XML element, mapping it to and from a
 * ContainerSchemaNode of type IDENTIFIABLE. When reading, the parser asks startElement and
 * startAttribute for a reader for each child element and attribute, using two static lookup
 * tables. The first endElement builds the node from the NAME, TYPE and VALUE attributes, and the
 * second passes the finished object to the PARAM_CONF_CONTAINER_DEF hook. When writing, write
 * gathers the matching nodes under a parent, flattening list nodes on the way, and doWrite emits
 * each node's children in a fixed schema order and then its UUID attribute. All steps share one
 * OperationStatus, and most of them stop as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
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
Generated source code file: container <ECUC-PARAM-CONF-CONTAINER-DEF> 
*/
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader,IXSDAttributeContainer,IParsedPostHook{
	/**
	 * Single shared instance that serves as the reader; the constructor is protected, so normal
	 * callers use this object.
	 */
	public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

	/**
	 * XML element name that doWrite gives to each Content it produces.
	 */
	public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
	/**
	 * Node class passed both to the customization hook in shallWrite and to the factory in
	 * endElement.
	 */
	public static final Class<? extends INode> CLASS =  ContainerSchemaNode.class;
	/**
	 * Default node type, used when the XML element has no TYPE attribute and also handed to the
	 * hook in shallWrite.
	 */
	public static final String TYPE = "IDENTIFIABLE";

	
	/**
	 * Maps an XML attribute name to its reader. S and T are accepted but ignored, and UUID is the
	 * only attribute that is actually read.
	 */
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(4);
	/**
	 * Maps a child element's local name to its reader. It is filled once in the static block, and
	 * the customization hook receives the map after all generated entries are in place.
	 */
	private static final Map<String,IGenericReader> s_children;
	
	static{
		// handling of "S" and "T"
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		
		// standard attributes 
			s_attributes.put("UUID", UUID.INSTANCE);
			
			
		// fill map of children readers
		s_children = new HashMap<String,IGenericReader>(32);
			// The order of these puts has no effect on lookups; the output order of children is
			// fixed separately in doWrite.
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
			s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);	
			s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);	
			s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);	
			s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);	
			s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);	
			s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);	
			s_children.put("PARAMETERS", PARAMETERS.INSTANCE);	
			s_children.put("REFERENCES", REFERENCES.INSTANCE);	
			s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);	
			// Elements mapped to IGNORE_ELEMENT are recognised during reading but produce nothing
			// in the model.
			s_children.put("SHORT-NAME-FRAGMENTS",ASParserFactory.IGNORE_ELEMENT);
			// unsupported children
			s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
			s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
		
		// own customizations
		PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
	}
	
	/**
	 * Empty constructor.
	 */
	protected ECUC_PARAM_CONF_CONTAINER_DEF() {
	}
	
	

	
	/**
	 * Returns null when the status fails or when no child produced non-empty content. For example,
	 * with three matching nodes where one writes nothing, the result holds two Content entries.
	 */
	public static Content write(INode parent,WriterOptions options, OperationStatus status){
		Content result = null;		
		List<INode> children = getNodesFromParent(parent, options, status);
		if(!status.isOk()) return null;
		
		for (INode child : children) {		
			Content content = doWrite(child, options, status);
			if(! status.isOk()) return null;

			if(null != content && !content.isEmpty()){
				if(null == result){
					result = new Content();
				}			
				result.add(content);
			}
		}
		return result; // result == null possible
	}
	
	/**
	 * Walks the parent's children recursively, so a list node's members are added in place of the
	 * list itself. For example, a list of two containers followed by one container gives three
	 * entries in that order. On failure the partial list is returned, which is why callers check
	 * the status first.
	 */
	public static List<INode> getNodesFromParent(INode parent,WriterOptions options, OperationStatus status){
		List<INode> result = new ArrayList<INode>();
		for (INode node : Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status)) {	
			if(!status.isOk()) return result;
			
			if(!options.shouldBeWritten(node)) continue;
			
			if(node instanceof ListDataNode || node instanceof ListSchemaNode){
				// shortcut for lists
				result.addAll(getNodesFromParent(node,options,status));
				if(!status.isOk()) return result;
			}else{
				if(shallWrite(node, options, status)){
					result.add(node);
				}
				if(!status.isOk()) return result;
			}
		}
		return result;
	}
	
	/**
	 * Asks the customization hook whether the given node shall be written
	 * as a container of this class and type.
	 * 
	 * @param element
	 * @param options
	 * @param status
	 * @return boolean
	 */
	public static boolean shallWrite(INode element, WriterOptions options, OperationStatus status){
		// The hook decides, based on CLASS and TYPE, whether this node belongs to this element.
		return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(element, CLASS, TYPE, options, status);
	}
	public static Content doWrite(INode node,WriterOptions options, OperationStatus status){
		// The node's desired index is stored with the Content so the element can be placed at that
		// position among its siblings.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content result = new Content(TAG,desiredIndex);
	
		// order of children defined by the schema
		// SHORT-NAME
		result.add(SHORT_NAME.write(node,options,status));
		if(!status.isOk()) return null;
	
		// LONG-NAME
		result.add(LONG_NAME.write(node,options,status));
		if(!status.isOk()) return null;
	
		// DESC
		result.add(DESC.write(node,options,status));
		if(!status.isOk()) return null;
	
		// CATEGORY
		result.add(CATEGORY.write(node,options,status));
		if(!status.isOk()) return null;
	
		// ADMIN-DATA
		result.add(ADMIN_DATA.write(node,options,status));
		if(!status.isOk()) return null;
	
		// ANNOTATIONS
		result.add(ANNOTATIONS.write(node,options,status));
		if(!status.isOk()) return null;
	
		// ECUC-VALIDATION-CONDS
		result.add(ECUC_VALIDATION_CONDS.write(node,options,status));
		if(!status.isOk()) return null;
	
		// ECUC-COND
		result.add(ECUC_COND.write(node,options,status));
		if(!status.isOk()) return null;
	
	
		// Comments for LOWER-MULTIPLICITY come from a separate hook and are fetched before the
		// element is written, so they can be attached to it as pre- and post-comments.
		Comments commentsLM = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		
		// LOWER-MULTIPLICITY
		Content lowerContent = LOWER_MULTIPLICITY.write(node,options,status);
		if(!status.isOk()) return null;
		
		// If the hook gives no comments, the content is added unchanged.
		if(commentsLM != null){
			// merge comments
			lowerContent.addPreComment(commentsLM.getPreComment());
			lowerContent.addPostComment(commentsLM.getPostComment());
		}
		
		// When the skip-defaults option is on, LOWER-MULTIPLICITY is dropped if its first value is
		// "0". For example, a value of "0" is omitted and a value of "1" is kept; with the option
		// off, the element is always added.
		boolean result_skipLowerMultiplicity = false;
		if(options.isSkipDefaultMultiplicityAttributes()){
			List<Content> contentList = lowerContent.getContent();
			if(contentList != null && !contentList.isEmpty()){
				String defaultLMValue = contentList.get(0).getValue();
				result_skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if(!result_skipLowerMultiplicity){
			result.add(lowerContent);
		}
		
	
		// UPPER-MULTIPLICITY
		result.add(UPPER_MULTIPLICITY.write(node,options,status));
		if(!status.isOk()) return null;
	
		// UPPER-MULTIPLICITY-INFINITE
		Content upperContent = UPPER_MULTIPLICITY_INFINITE.write(node,options,status);
		// Works like the lower bound: with the skip-defaults option on, this element is dropped
		// when its first value is "1", otherwise it is added to the result.
		boolean result_skipUpperMultiplicity = false;
		if(options.isSkipDefaultMultiplicityAttributes()){				
			List<Content> contentList = upperContent.getContent();
			if(contentList != null && !contentList.isEmpty()){
				String defaultUMINFValue = contentList.get(0).getValue();
				result_skipUpperMultiplicity = defaultUMINFValue.equals("1");
			}
		}
		if(!result_skipUpperMultiplicity){
			result.add(upperContent);
			if(!status.isOk()) return null;
		}		
	
		// SCOPE
		result.add(SCOPE.write(node,options,status));
		if(!status.isOk()) return null;
	
		// DESTINATION-URI-REFS
		result.add(DESTINATION_URI_REFS.write(node,options,status));
		if(!status.isOk()) return null;
	
		// MULTIPLICITY-CONFIG-CLASSES
		result.add(MULTIPLICITY_CONFIG_CLASSES.write(node,options,status));
		if(!status.isOk()) return null;
	
		// POST-BUILD-CHANGEABLE
		result.add(POST_BUILD_CHANGEABLE.write(node,options,status));
		if(!status.isOk()) return null;
	
		// POST-BUILD-VARIANT-MULTIPLICITY
		result.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node,options,status));
		if(!status.isOk()) return null;
	
		// REQUIRES-INDEX
		result.add(REQUIRES_INDEX.write(node,options,status));
		if(!status.isOk()) return null;
	
		// MULTIPLE-CONFIGURATION-CONTAINER
		result.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node,options,status));
		if(!status.isOk()) return null;
	
		// PARAMETERS
		result.add(PARAMETERS.write(node,options,status));
		if(!status.isOk()) return null;
	
		// REFERENCES
		result.add(REFERENCES.write(node,options,status));
		if(!status.isOk()) return null;
	
		// SUB-CONTAINERS
		result.add(SUB_CONTAINERS.write(node,options,status));
		if(!status.isOk()) return null;	
		
		
		// writing attributes
		result.setAttributes(getXSDAttributes(node,null,options,status));
		if(!status.isOk()) return null;
		
		// An empty element comes back as null, so write leaves it out of its result.
		return result.isEmpty()? null : result;
	}
	
	/**
	 * A LinkedHashMap keeps attributes in the order they are inserted. When UUID has more than one
	 * value, a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status is recorded and the map is returned without
	 * a UUID.
	 */
	public static Map<String,String> getXSDAttributes(INode node, String value,WriterOptions options, OperationStatus status){
		// 1. create empty map 
		Map<String, String> results = new LinkedHashMap<String, String>();
		CommentedValues values;
		
		// filling
		// 2. add UUID
		values = UUID.getValues(node,options,status);
		if(!status.isOk()) return results;
	
		// If UUID has no value, the map stays empty and no attribute is written.
		if(null != values && values.size() > 0){		
				if(values.size() > 1){
					status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
					return results;
				}
				results.put("UUID", values.getValues()[0]);
		}
			
		
		return results;
}
	
	
	
	
	
	
	
	
	
	
	
	/* ------------------------------------------------------------------------------------------
	 *  Implementation of reading part
	 * ------------------------------------------------------------------------------------------*/
	
	public IGenericReader startElement(XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status) {
		// Lookup by local name; an unknown child returns null.
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(String attributeName,XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status) {
		// An attribute that is not in the table returns null.
		return s_attributes.get(attributeName);
	}
	
	//	 * Do creation of AR node.
	public Object endElement(IXMLParser parser,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status) {
		Object result = null;
				
		String name = null;
		String value = null;		
		// NAME is optional; when it is absent, the factory receives a null name.
		if(xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
	
		// create AR node
		INode node;
		try {
			// A TYPE attribute on the XML element takes precedence over the default TYPE.
			String type = xmlNode.getAttribute("TYPE");
			
			if (type == null)
				type = TYPE;
			
			node = ASDataModelFactory.INSTANCE.createNode(name,CLASS, type);

			// set default value
			if(node instanceof IValueNode){
				// Only value nodes take a VALUE attribute, and it is applied only when present.
				if(xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
				if(value != null){
					((IValueNode)node).setValue(value, 1024, status);
					if(!status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException e) {
			// A failed node creation is reported through the status instead of being thrown, and
			// null is returned in place of a node.
			status.addStatus(e.getStatus());
			return null;
		}
		
		result = node;
		
		return result;
		
	}
	
	public void endElement(Object createdObject,AbstractReaderOptions options, OperationStatus status) {
		// Runs after the node is created, letting the customization hook finish the object.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
	}

	
	public Map<String,IGenericReader> getChildReaders(){
		// Returns a copy so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
}
