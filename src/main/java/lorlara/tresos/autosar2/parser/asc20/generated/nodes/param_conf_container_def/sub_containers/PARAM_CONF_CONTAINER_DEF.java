/*
 * Maps the PARAM-CONF-CONTAINER-DEF XML element to a ContainerSchemaNode in both directions. For
 * writing, write gathers the matching children of a parent through getNodesFromParent and
 * shallWrite, and doWrite turns each one into a tagged Content holding its child elements in a
 * fixed order plus a UUID attribute. For reading, the parser asks startElement and startAttribute
 * for readers by tag or attribute name from two static maps. The first endElement then builds the
 * node from the NAME, TYPE and VALUE attributes on the XML node, and the second hands that node to
 * the customizing hook. An OperationStatus is threaded through every call, and any non-ok status
 * ends the current method early.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.SUB_CONTAINERS;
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
public class PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

    /**
     * Shared instance used by the parser; the constructor is protected, so callers go through this
     * field.
     */
    public static final PARAM_CONF_CONTAINER_DEF INSTANCE = new PARAM_CONF_CONTAINER_DEF();

    public static final String TAG = "PARAM-CONF-CONTAINER-DEF";
    /**
     * CLASS and TYPE are passed both to the node factory in endElement and to the customizing
     * shallWrite hook.
     */
    public static final Class<? extends INode>  CLASS = ContainerSchemaNode.class;
    public static final String  TYPE = "IDENTIFIABLE";
    /**
     * Attribute readers keyed by XML attribute name. S and T are accepted but ignored, and any
     * attribute not listed here makes startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    private static final Map<String, IGenericReader> s_children  ;
    static {

        s_attributes.put("S"         , ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T"         , ASParserFactory.IGNORE_ELEMENT);
        
s_attributes.put("UUID", UUID.INSTANCE);

        // Child readers keyed by element local name. HashMap order does not matter here, because
        // the written order is fixed by the call sequence in doWrite.
        s_children = new HashMap<String, IGenericReader>(16);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
s_children.put("CATEGORY", CATEGORY.INSTANCE);
s_children.put("DESC", DESC.INSTANCE);
s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
s_children.put("REFERENCES", REFERENCES.INSTANCE);
s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
        // ADMIN-DATA is recognised but its content is skipped.
        s_children.put("ADMIN-DATA"  , ASParserFactory.IGNORE_ELEMENT);       
        // call customize method to allow modification of map
        lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
        
    }
    
    // do not allow instantiation
    protected PARAM_CONF_CONTAINER_DEF(){
    }
    



    
	/**
	 * Writes the matching child nodes of the parent as content.
	 */
    @SuppressWarnings("unchecked")        
    public static Content write( INode parent, WriterOptions options, OperationStatus status ) {
    	// content stays null until the first non-empty entry, so a parent with no matching
    	// containers yields null rather than an empty Content.
    	Content content = null;
    	List<INode> nodes = getNodesFromParent(parent, options, status);
    	if(!status.isOk()){
    		return null;
    	}
        // Each collected node becomes its own PARAM-CONF-CONTAINER-DEF element in list order, and
        // entries that doWrite drops are skipped.
        for(INode node : nodes) {
            Content entry =  doWrite(node,  options,  status);
            if(!status.isOk()){
                return null;
            }
            if (entry == null || entry.isEmpty()) {
                continue;
            }
            if(content == null){
            	content = new Content();
            }
            content.add(entry);
        }
        return content;
    }

	
	
    @SuppressWarnings("unchecked")    
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status ){
        // List nodes are never written themselves; their children are collected in place by
        // recursion. For example, children A, L{B,C}, D give A, B, C, D when all pass.
        // shouldBeWritten is checked before the list test, so filtering out a list also drops
        // everything inside it.
        List<INode> children = new ArrayList<INode>();
        for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)){
        	if(!status.isOk()){
        		return children;
        	}
            if(!options.shouldBeWritten(child)){
            	continue;
            }
            if(!(child instanceof ListDataNode || child instanceof ListSchemaNode)){
            	if(shallWrite(child, options, status)){
            		children.add(child);
            	}
            	if(!status.isOk()){
            		return children;
            	}
            } else {
    			children.addAll(getNodesFromParent(child, options, status));
    			if(!status.isOk()){
    				return children;
    			}
            }
        }
        return children;
    }

	/**
	 * Whether a node counts as this element is decided entirely by the customizing hook, using
	 * CLASS and TYPE.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status){
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}

    
    public static Content doWrite( INode node, WriterOptions options, OperationStatus status ) {

    	
    	// The index from Helper.getDesiredIndex is stored with the tag in the Content.
    	int desiredIndex = Helper.getDesiredIndex(node);
    	Content content = new Content(TAG, desiredIndex);


        // The order of these writes is the order of the child elements in the output, so
        // reordering them changes the XML produced. A failure in any one of them discards the
        // whole element.
        content.add(SHORT_NAME.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(CATEGORY.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(DESC.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(LONG_NAME.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(LOWER_MULTIPLICITY.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(PARAMETERS.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(REFERENCES.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(SUB_CONTAINERS.write(node, options, status));
        if(!status.isOk()){
            return null;
        }


        
        // Attributes are attached only after all children are written, and null is passed as the
        // value argument.
        content.setAttributes(getXSDAttributes(node,  null,  options,   status));
        if(!status.isOk()){
            return null;
        }
        
        // An element with nothing in it returns null, and write then skips it.
        return content.isEmpty() ? null : content;
    }

    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status ){
        // LinkedHashMap keeps attributes in insertion order in the output.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
           
        
        
        {
        	CommentedValues values = UUID.getValues(node, options, status);
        	if(!status.isOk()){
        	    return attributes;
        	}

            // When there are no UUID values, no attribute is added. With more than one, a
            // max-occurrence status is raised and the map is returned without UUID. With exactly
            // one, the first string is used.
            if(values != null && values.size() > 0 ){
                if(values.size() > 1){
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                    return attributes;
                }
                attributes.put("UUID", values.getValues()[0]);
            }
        }
        
        
        
        return attributes;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // parser code
    //
    ////////////////////////////////////////////////////////////////////////////

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        // The lookup is by local name, so the namespace prefix of the tag plays no part.
        return s_children.get(xmlNode.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        return s_attributes.get(attrName);
    }

    public Object endElement( IXMLParser parser,  XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        Object ret = null;
        String name = null;
                
        // NAME is optional, and the node is created with a null name when it is absent.
        if(xmlNode.hasAttribute("NAME")){
            name = xmlNode.getAttribute("NAME");
        }
                
        try {
            
            String type = xmlNode.getAttribute("TYPE");
            // The TYPE attribute overrides the default IDENTIFIABLE type when it is present.
            if(type == null){
                type = TYPE;
            }
            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // A VALUE attribute is applied only when the created node accepts values, and a
            // failing setValue aborts with null.
            if(node  instanceof IValueNode){
                String value = null;
                if(xmlNode.hasAttribute("VALUE")){
                    value = xmlNode.getAttribute("VALUE");
                }
                if(value != null){
                    ((IValueNode)node).setValue(value, 1024, status);
                    if(!status.isOk()){
                        return null;
                    }
                }
            }            
            ret = node;
        } catch ( InvalidOperationException ex ) {
            status.addStatus(ex.getStatus());
            return null;
        }                                


        return ret;
    }

	
	/**
	 * Post-hook overload: it receives the object built by the other endElement and delegates all
	 * handling to the customizing hook.
	 */
	public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status ) {
	    lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
	}
    
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot change the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
