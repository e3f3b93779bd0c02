/*
 * Reads and writes the ECUC-PARAM-CONF-CONTAINER-DEF XML element, mapping it to and from a
 * ContainerSchemaNode in the data model. For writing, write gathers matching nodes under a parent
 * through getNodesFromParent and shallWrite, flattening list nodes, and doWrite turns each node
 * into a Content element with its children in a fixed order plus a UUID attribute. For reading,
 * the parser looks up child and attribute readers in two static tables filled once in the static
 * initializer, calls endElement with the parser to create the node, and then calls the second
 * endElement, which hands post-processing to the shared hook. Each step checks the shared
 * OperationStatus and stops once it is not ok, returning null or a partial result.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_def.containers;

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

@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

	/**
	 * Shared singleton used as the reader; the constructor is protected, so only subclasses or
	 * this package can create more.
	 */
	public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();
	
	/**
	 * Element name given to every Content built in doWrite.
	 */
	public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
	/**
	 * Node class created when reading and passed to shallWrite to select nodes when writing.
	 */
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
	
	/**
	 * Default node type, used when the XML element has no TYPE attribute and also passed to
	 * shallWrite.
	 */
	public static final String TYPE = "IDENTIFIABLE";
	
	/**
	 * Attribute readers keyed by attribute name; a name not in the map makes startAttribute return
	 * null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	/**
	 * Child element readers keyed by XML local name, looked up by startElement.
	 */
	private static final Map<String, IGenericReader> s_children;


	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		
		// S and T are mapped to the ignore reader, so they are accepted but produce no data.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		
		s_attributes.put("UUID", UUID.INSTANCE);
		
		//children
		
		s_children = new HashMap<String, IGenericReader>(32);
		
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
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
		s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
		s_children.put("REFERENCES", REFERENCES.INSTANCE);
		s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
			
		// INTRODUCTION is accepted but ignored rather than left unknown.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		
		// Lets the shared hook add further child readers to this same table after the built-in
		// entries are in place.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
		
	}
	
	protected ECUC_PARAM_CONF_CONTAINER_DEF() {
		
	}

	/////////////////////////////////////////////////////////////////
	// write

	/** returns list of Contents */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		// Stays null when no child yields content, so callers get null rather than an empty
		// Content.
		Content c = null;
		
		List<INode> children = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		
		for (INode child : children) {
			Content ret = doWrite(child, options, status);
			if (!status.isOk()) return null;
			
			// Children whose doWrite gave null or empty content are left out of the result.
			if (ret != null && !ret.isEmpty()) {
				if (c == null) c = new Content();
				c.add(ret);
			}
		}
		
		return c;
	}
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> nodes = new ArrayList<INode>();
		
		// Whether variant children are included depends on the write-all-variants writer option.
		List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
		if (!status.isOk()) return nodes;
		
		for (INode child : children) {
			
			// Children the options exclude are skipped, and so is the content of those that are
			// lists.
			if (!options.shouldBeWritten(child)) continue;
			
			// check if child is list
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				nodes.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) return nodes;
				continue;
			}
			
			//else
			if (shallWrite(child, options, status)) nodes.add(child);
			if (!status.isOk()) return nodes;
			
		}
		
		return nodes;
		
	}
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Selection is delegated to the hook, which is given this element's node class and default
		// type.
		return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Index the element should take among its siblings, taken from the node.
		int descIndex = Helper.getDesiredIndex(node);
		Content c = new Content(TAG, descIndex);
		
		//short-name
		c.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) return null;
			
		// long-name
		c.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) return null;				
		
		// desc
		c.add(DESC.write(node, options, status));
		if (!status.isOk()) return null;		
		
		// category
		c.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) return null;		
		
		// admin-data
		c.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) return null;			
		
		// annotations
		c.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) return null;		
		
		// ecuc-cond
		c.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) return null;		
		
		// lower-multiplicity
		Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		Content cLowerMultiplicity = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) return null;
		
		if (comments != null) {
			 cLowerMultiplicity.addPreComment(comments.getPreComment());
			 cLowerMultiplicity.addPostComment(comments.getPostComment());
		}

		// With the skip-default option on, the element is dropped when its first content value is
		// "0", e.g. "0" is omitted and "1" is written; with the option off it is always written.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			// check value of cLowerMultiplicity
			List<Content> contents =  cLowerMultiplicity.getContent();
			if (contents != null && !contents.isEmpty()) {
				String value = contents.get(0).getValue();
				skipLowerMultiplicity = value.equals("0");
			}
		} 

		if (!skipLowerMultiplicity) c.add(cLowerMultiplicity);
		
		// upper-multiplicity
		c.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) return null;						
		
		// upper-multiplicity-infinite
		
		Content cUpperMultiplicityInfinite = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);			
		
		// The same rule applies to the upper-multiplicity-infinite element, which is dropped when
		// its first content value is "1"; the plain upper-multiplicity element is always added.
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			// check value of cUpperMultiplicityInfinite
			List<Content> contents =  cUpperMultiplicityInfinite.getContent();
			if (contents != null && !contents.isEmpty()) {
				String value = contents.get(0).getValue();
				skipUpperMultiplicity = value.equals("1");
			}
		} 
		
		if (!skipUpperMultiplicity) {
			c.add(cUpperMultiplicityInfinite);
			if (!status.isOk()) return null;									
		}
		
		// post-build-changeable
		c.add(POST_BUILD_CHANGEABLE.write(node, options, status));
		if (!status.isOk()) return null;						
		
		// multiple configuration container
		c.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
		if (!status.isOk()) return null;						
		
		
		// parameters
		c.add(PARAMETERS.write(node, options, status));
		if (!status.isOk()) return null;									
		
		// references
		c.add(REFERENCES.write(node, options, status));
		if (!status.isOk()) return null;									
		
		// subcontainers
		c.add(SUB_CONTAINERS.write(node, options, status));
		if (!status.isOk()) return null;	
		
		// Attributes are set after all children are added and come only from getXSDAttributes.
		c.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) return null;	
		
		// An element with no content at all is returned as null, so write leaves it out.
		if (c.isEmpty()) return null;
		
		return c;
	}

	public static Map<String, String> getXSDAttributes(INode node, String elementValue, WriterOptions options, OperationStatus status)
	{
		// LinkedHashMap keeps the attributes in the order they are put.
		Map<String, String> attribs = new LinkedHashMap<String, String>();

		
    	{
    	 	// get unique identifier of node (UUID) 
    	 	
    		CommentedValues uuid = UUID.getValues(node, options, status);
    		if (!status.isOk()) return attribs;
    		
    		// With no UUID value, the map is returned empty and no attribute is written.
    		if (uuid != null && uuid.size() > 0) {

    			// More than one UUID records a maximum-occurrence violation in status and returns
    			// without any UUID.
    			if (uuid.size() > 1) {						
    				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
    				return attribs;
    			}
   			
    			attribs.put("UUID", uuid.getValues()[0]);
    		}		
    	}
    	
		return attribs;
	}

	/////////////////////////////////////////////////////////////////
	// read


	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// Unknown child names return null from the lookup.
		return s_children.get(node.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		
		// Only S, T and UUID have readers here.
		return s_attributes.get(name);
		
	}

	@SuppressWarnings("unused")
	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		
		// look for name attribute
		Object ret = null;
		
		// create node, return it
		String name = null;
		
		// NAME is optional; when missing, a null name is passed to the factory.
		if (node.hasAttribute("NAME")) {
			name = node.getAttribute("NAME");
		}

		INode n;
		
		try {
			// A TYPE attribute on the XML node overrides the default type.
			String type = node.getAttribute("TYPE");
			if (type == null) type = TYPE;
			n = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
		
			// VALUE is applied only when the factory returned a value node and the attribute is
			// present.
			if (n instanceof IValueNode) {
				
				String value = null;
				
				if (node.hasAttribute("VALUE")) {
					value = node.getAttribute("VALUE");
				}
				
				if (value != null) {
					((IValueNode)n).setValue(value, 1024, status);
					if (!status.isOk()) return null;
				}
				
			} 
			
		} catch (InvalidOperationException e) {
			// A factory or setValue failure has its status copied into status, and null is
			// returned so no node is produced.
			status.addStatus(e.getStatus());
			return null;
		}	

		ret = n;
		
		return ret;
	}

	@Override
	public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
		// Runs after the node is created; all post-processing is delegated to the hook.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers can change the map without touching the shared table.
		return new HashMap<String, IGenericReader>(s_children);
	}


}
