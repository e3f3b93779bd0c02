/*
 * Reads and writes ECUC-DEFINITION-COLLECTION elements. While reading, the XML parser asks
 * startElement and startAttribute for a handler for each child tag or attribute, looking it up in
 * two static tables. It then calls endElement, which creates a ContainerDataNode and passes it to
 * the ECU_PARAMETER_DEFINITION hook. Writing goes from write through getNodesFromParent, which
 * picks the nodes, to doWrite, which emits each node's children in a fixed order and then its
 * attributes. Any non-ok status stops the work and yields null.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_definition_collection.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/**
 * Parser for the AS 4.2.2 Schema.
 */
public class ECUC_DEFINITION_COLLECTION implements IGenericReader, IXSDAttributeContainer {
    /**
     * Shared singleton. The reader keeps no per-instance state and only consults the static tables
     * below.
     */
    public static final ECUC_DEFINITION_COLLECTION INSTANCE = new ECUC_DEFINITION_COLLECTION();

    /**
     * Element name that doWrite gives every written Content.
     */
    public static final String TAG = "ECUC-DEFINITION-COLLECTION";
    /**
     * Node class and default node type. endElement uses them to create nodes, and shallWrite
     * passes them to the hook to select nodes for writing.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "AR-ELEMENT";

    /**
     * Maps attribute names to readers. S and T map to the ignore handler and UUID to its reader;
     * any other name makes startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Maps child tag names to readers for startElement. Unlisted tags give null. VARIATION-POINT
     * has its own handler rather than the ignore handler used for the other skipped tags.
     */
    private static final Map<String, IGenericReader> s_children =  new HashMap<String, IGenericReader>(16);
    
    static {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("MODULE-REFS", MODULE_REFS.INSTANCE);
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
    }
    
    /**
     * Constructor, protected, use access via instance.
     */
    protected ECUC_DEFINITION_COLLECTION() {
        super();
    }
   
	/**
	 * Writes the given parent node.
     * @param parent the node whose data shall be written
     * @param options the writer options
     * @param status the status
     * @return the content
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null until a non-empty entry arrives, so a parent with no matching nodes yields
		// null rather than an empty Content.
		Content content = null;
       	List<INode> nodes = getNodesFromParent(parent, options, status);             
        if (!status.isOk()){
            return null;
        }      
        // Entries are added in the order getNodesFromParent returns them. The first failing
        // doWrite discards everything gathered so far.
        for(INode node : nodes){
	        Content entry = doWrite(node, options, status); 
	        if (!status.isOk()){
	            return null;
	        }
            if (entry != null && !entry.isEmpty()) {
                if (content == null) 
                	content = new Content();
                content.add(entry);
            }
		}
		return content;
	}
    
	/**
	 * Flattens list nodes: a parent holding a list with children a and b yields [a, b], because
	 * ListDataNode and ListSchemaNode are descended into, never collected. shouldBeWritten is
	 * checked before the list test, so a rejected list hides all of its contents. On failure it
	 * returns the partial list, and callers must check status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
        List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()){
                return children;
            }
            if(!options.shouldBeWritten(child)){
            	continue;
            }            
            if (child instanceof ListDataNode || child instanceof ListSchemaNode){
            	children.addAll(getNodesFromParent(child, options, status));
            	if (!status.isOk()){
                    return children;
                }
            	continue;
            }
           	if(shallWrite(child, options, status))
           			children.add(child);
            if (!status.isOk()){
                return children;
            }       	
        }	
        return children;		
	}
			
	/**
	 * Selection is left entirely to the ECU_PARAMETER_DEFINITION hook, which is given this class's
	 * CLASS and TYPE.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return ECU_PARAMETER_DEFINITION.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}	
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status){
        // Helper supplies the node's intended position, and it is stored in the Content with the
        // tag.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        // The order of the add calls fixes the order of child elements in the output, from
        // SHORT-NAME to MODULE-REFS. Reordering them changes the written XML.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()){
            return null;
        }
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()){
            return null;
        }
        content.add(DESC.write(node, options, status));
        if (!status.isOk()){
            return null;
        }
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()){
            return null;
        }
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()){
            return null;
        }
        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()){
            return null;
        }
        content.add(MODULE_REFS.write(node, options, status));
        if (!status.isOk()){
            return null;
        }
        // Attributes are set after all children succeeded. mmDescriptorValue is passed as null,
        // and getXSDAttributes does not read it.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()){
            return null;
        }
        // A Content reporting empty becomes null, so write leaves it out.
        return (content.isEmpty() ? null : content);
    }
	
    /**
     * Collects the XSD attributes (UUID) of the given node.
     */
    public static Map<String,String> getXSDAttributes(INode node, String mmDescriptorValue, WriterOptions options, OperationStatus status) {
        // LinkedHashMap keeps attributes in insertion order for output.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        // UUID
        {
            CommentedValues values = UUID.getValues(node, options, status);
			if(!status.isOk()){
				return attributes;
			}
			
            // No values adds no UUID attribute. Exactly one value is stored. Two or more record a
            // max-occurrence violation and return without a UUID.
            if (values != null && values.size() > 0) {
                if (values.size() > 1) {
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                    return attributes;
                } else {
                    attributes.put("UUID", values.getValues()[0]);
                }
            }
        }
        return attributes;
    }
	    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Dispatches on the local name, so namespace prefixes don't matter. Unknown tags return
        // null.
        return s_children.get(xmlNode.getLocalName());
    }
    
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        
        // The node name comes from the NAME attribute when present, otherwise null.
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        
        INode node;
        try {
            // A TYPE attribute overrides the default AR-ELEMENT type.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            // A value is applied only when the created node is an IValueNode and the element
            // carries VALUE. A failed setValue aborts with null.
            if (node instanceof IValueNode) {
                // set value
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value =  xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if(!status.isOk()){
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
        	// An InvalidOperationException from node creation or setValue is turned into a status
        	// entry, and no node is returned.
        	status.addStatus(ex.getStatus());
            return null;
        }
        
        ret = node;
        // The hook's endElement decides the final result from the created node.
        return ECU_PARAMETER_DEFINITION.INSTANCE.endElement(ret, xmlNode, options, status);
    }
    
    /**
     * Returns a copy, so callers cannot change the shared static table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
