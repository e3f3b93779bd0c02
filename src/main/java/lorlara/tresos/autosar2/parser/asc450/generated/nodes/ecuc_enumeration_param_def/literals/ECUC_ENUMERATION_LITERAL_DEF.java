package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_enumeration_param_def.literals;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_enumeration_literal_def.ORIGIN;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.SimpleNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wrapper class for ECUC_ENUMERATION_LITERAL_DEF information item from an XML Schema.
 * 
 * Wraps the tag into a named node. If a VALUE attribute is present, it is used to set 
 * the value of the node. <br>
 * <br>
 * For type handling please refer to interface ASDataModelFactory, too. If the TYPE attribute 
 * is specified, it is used for node creation, otherwise the default type is used.<br>
 * <br>
 */
@Customized
public class ECUC_ENUMERATION_LITERAL_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared stateless reader; the protected constructor leaves this as the normal entry point for
     * the parser.
     */
    public static final ECUC_ENUMERATION_LITERAL_DEF INSTANCE = new ECUC_ENUMERATION_LITERAL_DEF();
    
    public static final String TAG = "ECUC-ENUMERATION-LITERAL-DEF";
    /**
     * Node class and type used both to pick nodes when writing and to create nodes when reading,
     * so the two directions agree.
     */
    public static final Class<? extends INode> CLASS = SimpleNode.class;
    public static final String TYPE = "ENUM-LITERAL-DEF";
    /**
     * Mapping from attribute name to IXSDAttributeReader. 
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    /**
     * Mapping from element name to IGenericReader. 
     */
    private static final Map<String, IGenericReader> s_children;
    
    /*
     * Mappings for attributes. 
     */    
    static {
        // S and T attributes are accepted on read but dropped; only UUID becomes part of the node.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }
    
    /*
     * Mappings for child elements. 
     */    
    static {
        // Elements not in this map give null from startElement; SHORT-NAME-FRAGMENTS and
        // INTRODUCTION are read and ignored, ECUC-COND is routed to the variation-not-supported
        // reader.
        s_children = new HashMap<String, IGenericReader>(16);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ECUC-COND", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }
    
    /**
     * Constructor.
     */
    protected ECUC_ENUMERATION_LITERAL_DEF() {
    }
    
    /**
     * Write <i>ECUC_ENUMERATION_LITERAL_DEF</i> information item.
     * 
     * @param	parent	Parent node in the data model (non-null).
     * @return  		Content with all underlying XML tags.  
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Stays null until a non-empty entry is written, so a parent with no matching literals
        // yields null rather than an empty Content.
        Content content = null;
   
        // Loop through all nodes
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        	return null;
            
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
            	return null;
            
            // Literals whose children and attributes all came out empty add nothing to the output.
            if (entry == null || entry.isEmpty())
                continue;
            
            if (content == null)
                content = new Content();
        
            content.add(entry);
        }
        
        return content;
    }
    
    /**
     * Get nodes by class and type from parent node.
     * 
     * @param	parent	the parent node
     * @param 	options		The writer options
     * @param 	status		The current OperationStatus.
     * 
     * @return	list of matching nodes
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        // Selection by CLASS and TYPE is delegated to the customizing hook, which decides which
        // child nodes count as enumeration literals.
        return ENUMERATION_LITERAL_DEF.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
    }
    
    /**
     * Write <i>ECUC_ENUMERATION_LITERAL_DEF</i> information item.
     * 
     * @param	node	Corresponding node in the data model (non-null).
     * @return  		Content with all underlying XML tags. 
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The desired index from the node is passed to the tag so it can be placed among sibling
        // tags by that index.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        
        // Start all child items...
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk())
        	return null;
            
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
        	return null;
            
        content.add(DESC.write(node, options, status));
        if (!status.isOk())
        	return null;
            
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
        	return null;
            
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
        	return null;
        
        content.add(ANNOTATIONS.write(node, options, status));       
        if (!status.isOk())
        	return null;
        
        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk())
        	return null;
            
        // Attributes are set after the children, and a status failure while collecting them drops
        // the whole literal.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
        	return null;
        
        // A tag with no children and no attributes is reported as null so the caller skips it.
        return content.isEmpty() ? null : content;
    }
    
    /**
     * Gets all information items derived from xsd-attributes. 
     * 
     * @param	node	the corresponding node in the data model
     * @return	Map of all attributes
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // LinkedHashMap keeps attributes in insertion order in the output.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
    	
        // Loop through all attributes
        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk())
        	return attributes;
        
        // Null or zero UUID values mean no UUID attribute; more than one value is an error and
        // returns with the map still empty.
        if (values != null && values.size()>0) {
            if (values.size()>1) {
            	status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
            	return attributes;
            }
            
        	attributes.put("UUID", values.getValues()[0]);
        }
        //END: UUID
        
        return attributes;
    }   
    
    /*
     * IGenericReader
     */

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode element, AbstractReaderOptions options, OperationStatus status) {
        // Lookup by local name, so any namespace prefix on the element does not affect which
        // reader is chosen.
        return s_children.get(element.getLocalName());
    }
    
    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode element, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode element, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
       
        String name = null;
        // Without a NAME attribute the node is created with a null name.
        if (element.hasAttribute("NAME")){
            name = element.getAttribute("NAME");
        }
        
        try {
            String type = element.getAttribute("TYPE");        
            // A TYPE attribute overrides the default ENUM-LITERAL-DEF type for node creation.
            if (type == null) type = TYPE;
            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);                
            // VALUE is applied only when the created node can hold a value; otherwise it is not
            // used.
            if (node instanceof IValueNode) {
                String value = null;
                if (element.hasAttribute("VALUE")){
                    value = element.getAttribute("VALUE");
                }
            
                if (value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk())
                    	return null;
                }
            }
            
            ret = node;
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        
        // The customizing hook gets the created node and may return a different object, which
        // becomes the result.
        ret = ENUMERATION_LITERAL_DEF.INSTANCE.endElement(ret, element, options, status);
        
        return ret;
    }

	public Map<String, IGenericReader> getChildReaders() {
	  // Returns a copy, so callers cannot change the static reader table.
	  return new HashMap<String, IGenericReader>(s_children);
	}
    
}
