package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_choice_container_def.choices;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Reader and writer for the AUTOSAR XML element ECUC-PARAM-CONF-CONTAINER-DEF inside CHOICES.
 * This class implements the behaviour for reading from and writing to Autosar XML.
 *
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {
	/**
	 * Shared stateless instance used as the child reader for CHOICES.
	 */
	public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();
	
	/** XML tag name for the ECUC-PARAM-CONF-CONTAINER-DEF element */ 
	public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
	
	/** The NodeClass this element will write */
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;

	/** The generic attribute value (TYPE) of this elements NodeClass that will be used to write a node */
	public static final String TYPE = "IDENTIFIABLE";

	private static final Map<String, IXSDAttributeReader> s_attributes;
	private static final Map<String, IGenericReader> s_children;
	
// initialize lookup-maps for attributes and children 	
	static {
		// Maps XML attribute names to readers; S and T are read and then discarded, and only UUID
		// is kept.
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		// ignoring S
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		// ignoring T
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		//  UUID (count 0..1)
		s_attributes.put("UUID", UUID.INSTANCE);

		// Maps child element names to readers; doWrite writes these children in the order the
		// schema expects.
		s_children = new HashMap<String, IGenericReader>(32);
		// SHORT-NAME
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		// LONG-NAME
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		// DESC
		s_children.put("DESC", DESC.INSTANCE);
		// CATEGORY
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		// ADMIN-DATA
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		// ANNOTATIONS
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		// ECUC-COND
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
		// LOWER-MULTIPLICITY
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		// UPPER-MULTIPLICITY
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		// UPPER-MULTIPLICITY-INFINITE
		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		// POST-BUILD-CHANGEABLE
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		// MULTIPLE-CONFIGURATION-CONTAINER
		s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
		// PARAMETERS
		s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
		// REFERENCES
		s_children.put("REFERENCES", REFERENCES.INSTANCE);
		// SUB-CONTAINERS
		s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
		
		// INTRODUCTION is ignored
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		
		// Add the non generated children supported by PARAM-CONF-CONTAINER-DEF
		PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
	}
	
	/**
	 * Protected so that subclasses can still be made while outside code uses INSTANCE.
	 */
	protected ECUC_PARAM_CONF_CONTAINER_DEF() {}

	/**
	 * @param parent The parent Schema Node used as a create path for this ECUC_PARAM_CONF_CONTAINER_DEF element 
	 * @param options The WriterOptions to be used
	 * @param status the operation status
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status){
		
		Content content  = null;
		
		// collect all nodes to be written for the parent
		List<INode> nodes = getNodesFromParent(parent,options,status);
		if(!status.isOk()) return null;
		
		for(INode node : nodes){
			Content entry = doWrite(node,options,status);
			
			if(!status.isOk()) return null;
			
			// Null or empty entries are skipped; with no valid child, null is returned instead of
			// an empty Content.
			if((entry != null) && !entry.isEmpty()){
				if(content == null) content=new Content();
				content.add(entry);
			}
		}
		
			
		// No maximum-occurrence check, unlike CHOICES: any number of container definitions may be
		// written.
		return content;
	}
	
	/**
	 * returns a List of INodes that will be written with this writer
	 * 
	 * @param parent The parent Schema Node used as a create path for the Nodes to be returned
	 * @param options The WriterOptions to be used
	 * @return List of children of the given parent node
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
		List<INode> children = new ArrayList<INode>();
		
		// Whether variant children are included follows the write-all-variants option.
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(),status)) {
			if(!status.isOk()) return children;
				
			if(!options.shouldBeWritten(child)) continue;
			
			// List nodes are flattened recursively, so only the non-list nodes inside them are
			// tested and written.
			if((child instanceof ListDataNode) || (child instanceof ListSchemaNode)){
				// since parent is a list, we have to check subchildren until the elements are no 
				// parent lists any longer
				children.addAll(getNodesFromParent(child,options,status));
				if(!status.isOk()) return children;
			}else{
				// child is not a parent list so it should be checked if it can be written as child
		        if(shallWrite(child, options, status) )
		        	children.add(child);
		        
		        if(!status.isOk()) return children;
			}
		}
		
		return children;
	}
	
	
	/**
	 * tests if the given node will be written with this writer 
	 * 
	 * @param node The node to be tested
	 * @param options The WriterOptions to be used
	 * @return boolean result if the element will be written
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status){

		// group ECUC-PARAM-CONF-CONTAINER-DEF 
		return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}
	
	/**
	 * Children are added in a fixed order, so reordering the write calls changes the element order
	 * in the output XML.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status){
		// Keeps the node's desired position among its siblings in the output.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content= new Content(TAG, desiredIndex);

		// SHORT-NAME
		content.add(SHORT_NAME.write(node,options,status));
		
		if(!status.isOk()) return null;
		
		// LONG-NAME
		content.add(LONG_NAME.write(node,options,status));
		
		if(!status.isOk()) return null;
		
		// DESC
		content.add(DESC.write(node,options,status));
		
		if(!status.isOk()) return null;
		
		// CATEGORY
		content.add(CATEGORY.write(node,options,status));
		
		if(!status.isOk()) return null;
		
		// ADMIN-DATA
		content.add(ADMIN_DATA.write(node,options,status));
		
		if(!status.isOk()) return null;
				
		// ANNOTATIONS
		content.add(ANNOTATIONS.write(node,options,status));
		
		if(!status.isOk()) return null;
		
		// ECUC-COND
		content.add(ECUC_COND.write(node,options,status));
		
		if(!status.isOk()) return null;
		
		// LOWER-MULTIPLICITY
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node,options,status);
		if(!status.isOk()) return null;
		if( comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		
		boolean skipLowerMultiplicity = false;
		
		// With the skip option on, a lower multiplicity of "0" is left out; any other value, for
		// example "1", is still written.
		if(options.isSkipDefaultMultiplicityAttributes()){
			List<Content> contents=content_LOWER_MULTIPLICITY.getContent();
			if((contents!=null)&&!contents.isEmpty()){
				// Only the first child value is checked; the comparison is on the exact text, so
				// "00" would not be skipped.
				String defaultLMValue = contents.get(0).getValue();
				
				if(defaultLMValue.equals("0")){
					skipLowerMultiplicity = true;
				}
			}
		}
		
		if(!skipLowerMultiplicity){
			content.add(content_LOWER_MULTIPLICITY);
		}
		
		// UPPER-MULTIPLICITY
		content.add(UPPER_MULTIPLICITY.write(node,options,status));
		
		if(!status.isOk()) return null;
		
		// UPPER-MULTIPLICITY-INFINITE
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node,options,status);
		boolean skipUpperMultiplicity = false;
		
		// With the skip option on, an UPPER-MULTIPLICITY-INFINITE value of "1" is left out,
		// matching the "0" rule for the lower bound.
		if(options.isSkipDefaultMultiplicityAttributes()){
			List<Content> contents=content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if((contents!=null)&&!contents.isEmpty()){
				String defaultLMValue = contents.get(0).getValue();
				
				if(defaultLMValue.equals("1")){
					skipUpperMultiplicity = true;
				}
			}
		}
		
		if(!skipUpperMultiplicity){
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			
			if(!status.isOk()) return null;
		}
		
		// POST-BUILD-CHANGEABLE
		content.add(POST_BUILD_CHANGEABLE.write(node,options,status));
		
		if(!status.isOk()) return null;
		
		// MULTIPLE-CONFIGURATION-CONTAINER
		content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node,options,status));
		
		if(!status.isOk()) return null;
		
		// PARAMETERS
		content.add(PARAMETERS.write(node,options,status));
		
		if(!status.isOk()) return null;
		
		// REFERENCES
		content.add(REFERENCES.write(node,options,status));
		
		if(!status.isOk()) return null;
		
		// SUB-CONTAINERS
		content.add(SUB_CONTAINERS.write(node,options,status));
		
		if(!status.isOk()) return null;
		
		// Attributes are set last, after every child element has been written.
		content.setAttributes(getXSDAttributes(node, null, options,status));
		
		if(!status.isOk()) return null;
				
		// Returns null when nothing at all was written, so the caller leaves the element out.
		return content.isEmpty() ? null : content;
	}

	/**
	 * @param node
	 * @param value not used
	 * @param options 
	 * @param status the operation status
	 * @return the XSD attributes of the node
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		// LinkedHashMap keeps the attributes in the order they were inserted.
		Map<String,String> attributes = new LinkedHashMap<String,String>();
		CommentedValues values;
		// UUID (count 0..1)
		values = UUID.getValues(node,options,status);
		
		if(!status.isOk()) return attributes;
		
		// UUID may appear at most once; two or more values raise a status and return without a
		// UUID attribute.
		if(values != null && values.size()>0){
			if(values.size()>1){
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			
			attributes.put("UUID", values.getValues()[0]);			
		}

		return attributes;
	}
	
	public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown child names return null; INTRODUCTION is mapped to the ignore reader and so gets
		// no null.
		return s_children.get(xmlNode.getLocalName());
	}
	
	public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// create the Node with the given NodeClass and name
		INode node;
		
		String name = null;
		// Without a NAME attribute the node is created with a null name.
		if( xmlNode.hasAttribute("NAME") ){
			name = xmlNode.getAttribute("NAME");
		}
		try {
			String type = xmlNode.getAttribute("TYPE");
			// Without a TYPE attribute the default "IDENTIFIABLE" is used.
			if(type == null) type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			// handle value Nodes
			if(node instanceof IValueNode){
				String value = null;
				
				if( xmlNode.hasAttribute("VALUE") ) value = xmlNode.getAttribute("VALUE");
				
				if(value != null){
					((IValueNode)node).setValue(value, 1024,status);
					if(!status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException ex) {
			// A failed creation is reported through the status, and null is returned instead of
			// throwing.
			status.addStatus(ex.getStatus());
			return null;
		}
		
		ret = node;
		return ret;
	}

	public void endElement( Object createdObject, AbstractReaderOptions options, OperationStatus status) {
		// Post-processing after reading is delegated to the shared PARAM-CONF-CONTAINER-DEF hook.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
	}
	
	
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy so the shared static map stays unchanged.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
