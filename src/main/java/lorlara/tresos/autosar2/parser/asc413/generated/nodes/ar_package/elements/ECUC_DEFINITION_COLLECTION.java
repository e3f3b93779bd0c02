/*
 * Reads and writes ECUC-DEFINITION-COLLECTION XML elements, mapped to ContainerDataNode nodes of
 * the generic type "AR-ELEMENT". Reading follows the usual table lookup for child and attribute
 * readers, but endElement passes the new node to the ECU_PARAMETER_DEFINITION hook and returns
 * what the hook returns. Writing runs one node after another in a single thread with one shared
 * status. The decision about which nodes to write is also delegated to that hook.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_definition_collection.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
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
public class ECUC_DEFINITION_COLLECTION implements IGenericReader,IXSDAttributeContainer {

	public static final ECUC_DEFINITION_COLLECTION INSTANCE =  new ECUC_DEFINITION_COLLECTION();
	
	protected ECUC_DEFINITION_COLLECTION(){}
	
	public static final String TAG = "ECUC-DEFINITION-COLLECTION";
	
	public static final Class <? extends INode> CLASS = ContainerDataNode.class;
	
	/**
	 * "AR-ELEMENT" is shared by many element kinds, so the type alone does not pick out this
	 * element; shallWrite hands class and type to the hook to decide.
	 */
	public static final String TYPE = "AR-ELEMENT";
	
	private static final Map<String, IXSDAttributeReader> s_attributes =
		new HashMap<String, IXSDAttributeReader>(4);
	
	static {
        
		// Attribute readers by name: S and T go to the ignore reader, and UUID goes to its own
		// reader.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	
	private static final Map<String, IGenericReader> s_children;
	
	static {
		// Child element readers by local name, with MODULE-REFS as the only collection-specific
		// child; any other name makes startElement return null.
		s_children = new HashMap<String, IGenericReader>(16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("MODULE-REFS", MODULE_REFS.INSTANCE);
        
        // Those elements are not represented by a node
        s_children.put("INTRODUCTION",            ASParserFactory.IGNORE_ELEMENT);
        // Unlike INTRODUCTION and SHORT-NAME-PATTERN, VARIATION-POINT goes to
        // ASParserFactory.VARIATION_NOT_SUPPORTED instead of the ignore reader.
        s_children.put("VARIATION-POINT",         ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_children.put("SHORT-NAME-PATTERN",      ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Writes {@link ECUC_DEFINITION_COLLECTION}.
	 * 
	 * @param parent  the parent node. 
	 * @param status  the operation status
	 * @return the resulting content
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status){
		// Nodes are written in collection order with the shared status; the first failure returns
		// null and drops entries already written, and the result is also null when no node yields
		// non-empty content.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		for(INode node:nodes){
			Content entry = doWrite(node,options,status);
			if (!status.isOk())
				return null;
			if(entry!=null){
				if(!entry.isEmpty()){
					if(content==null){
						content = new Content();
					}
					content.add(entry);
				}
			}
		}
		return content;
	}


	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options,OperationStatus status){
		// Recurses into list and list-schema nodes so that nested collections are flattened into
		// one list in traversal order; on a failing status the partial list is returned, and the
		// caller checks the status.
		List<INode> children = new ArrayList<INode>();
		for(INode child:Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(), status)){
			if(!status.isOk()){ return children; }
			if(!options.shouldBeWritten(child)){ continue; }
			if((child instanceof ListDataNode)||(child instanceof ListSchemaNode)){
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk()){ return children; }
			} else{
				if(shallWrite(child,options,status)){
					children.add(child);
				}
				if(!status.isOk()){ return children; }
			}
		}
		return children;
	}
	
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// The hook receives the expected node class and type together with the node.
		return ECU_PARAMETER_DEFINITION.INSTANCE.shallWrite(node, ContainerDataNode.class, TYPE, options, status);
	}

	/**
	 * Writes {@link ECUC_DEFINITION_COLLECTION}.
	 * 
	 * @param node    the node to write
	 * @param status  the operation status
	 * @return the resulting content
	 */
	public static Content doWrite(INode node,WriterOptions options,OperationStatus status){
		
		int desiredIndex = Helper.getDesiredIndex(node);
		// The index from Helper goes into the content together with the tag.
		Content content = new Content(ECUC_DEFINITION_COLLECTION.TAG, desiredIndex);
		
		// The order of these calls gives the element order, ending with MODULE-REFS; each call is
		// followed by a status check, so a failure stops the remaining children.
		content.add(SHORT_NAME.write(node,options,status));
		if (!status.isOk())
			return null;
		content.add(LONG_NAME.write(node,options,status));
		if (!status.isOk())
			return null;
		content.add(DESC.write(node,options,status));
		if (!status.isOk())
			return null;
		content.add(CATEGORY.write(node,options,status));
		if (!status.isOk())
			return null;
		content.add(ADMIN_DATA.write(node,options,status));
		if (!status.isOk())
			return null;
		content.add(ANNOTATIONS.write(node,options,status));
		if (!status.isOk())
			return null;
		content.add(MODULE_REFS.write(node,options,status));
		if (!status.isOk())
			return null;
		
		// Attributes are set after all children, and currently they hold at most the UUID.
		content.setAttributes(getXSDAttributes(node,null, options, status));
		if (!status.isOk())
			return null;
		
		// An empty collection gives null, and write skips it.
		return content.isEmpty()?null:content;
	}
	
	public static Map<String, String> getXSDAttributes(INode node, String value,WriterOptions options,OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node,options,status);
		if (!status.isOk())
			return attributes;
		// With zero values, or null, there is no UUID attribute. With one value it is copied. With
		// more than one, a max-occurrence violation is recorded and the map is returned without
		// the UUID.
		if (values != null && values.size()>0 ){
			if(values.size()>1){
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	public IGenericReader startElement(XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status){
		return s_children.get(xmlNode.getLocalName());
	}
	
	public IXSDAttributeReader startAttribute(String attrName,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status){
		return s_attributes.get(attrName);
	}
	
	public Object endElement(IXMLParser parser,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status){
		Object ret = null;
		
		String name = null;
		if(xmlNode.hasAttribute("NAME")){
			name = xmlNode.getAttribute("NAME");
		}
		INode node = null;
		try{
			// Without a TYPE attribute the node gets the generic "AR-ELEMENT" type.
			String type = xmlNode.getAttribute("TYPE");
			
			// assign type if there is an additional tag.
			// the type attribute should be used to select generated classes
			if(type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name,CLASS,type);
			
			// VALUE is applied only to a value node; a failing setValue returns null before the
			// hook runs.
			if(node instanceof IValueNode){
				String value = null;
				if(xmlNode.hasAttribute("VALUE")){
					value = xmlNode.getAttribute("VALUE");
				}
				if(value!=null){
					((IValueNode)node).setValue(value,1024,status);
					if(!status.isOk()){ return null; }
				}
			}
		}catch(InvalidOperationException ex){
			// A creation failure is recorded in the status and returns null, so the hook is not
			// called.
			status.addStatus(ex.getStatus());
			return null;
		}
		// The hook is reached only after node creation went through without an exception or a
		// failed setValue.
		ret = node;
		// customized hook processes the node right after it is created and initialized
		return ECU_PARAMETER_DEFINITION.INSTANCE.endElement(
				ret, xmlNode, options, status);
	}
	
	public Map<String, IGenericReader> getChildReaders(){
		// Returns a copy so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
	
	
}
