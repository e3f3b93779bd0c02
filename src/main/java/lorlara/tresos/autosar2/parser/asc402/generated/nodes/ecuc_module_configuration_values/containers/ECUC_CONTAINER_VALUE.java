/*
 * Writes and reads each ECUC-CONTAINER-VALUE element, one per container node of a module
 * configuration. On output, write walks the given parent's children through getNodesFromParent,
 * which flattens list nodes and keeps those the CONTAINER_DATA_CHOICE hook accepts. doWrite then
 * builds one element per kept node by calling the writers of its sub-elements in a fixed order and
 * adding the UUID attribute. Any number of containers may be written. On input, startElement and
 * startAttribute look up readers in static maps, and endElement creates a ContainerDataNode named
 * by the NAME attribute. The shared OperationStatus is checked after every step, and a failure
 * makes the method return null.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_configuration_values.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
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

/********************************************************************************************************************
 * Class representing the element 'ECUC-MODULE-CONFIGURATION-VALUES.CONTAINERS.ECUC-CONTAINER-VALUE'
 * SubTags: SHORT-NAME,LONG-NAME,DESC,CATEGORY,ADMIN-DATA,DEFINITION-REF,PARAMETER-VALUES,REFERENCE-VALUES,SUB-CONTAINERS,VARIATION-POINT,INTRODUCTION,ANNOTATIONS
 * <pre>&lt;xsd:element name="ECUC-CONTAINER-VALUE">
 * &lt;xsd:complexType>
 * &lt;xsd:group ref="ECUC-CONTAINER-VALUE.CONTENT"/>
 * &lt;xsd:attributeGroup ref="ECUC-CONTAINER-VALUE.ATTRIBUTES"/></pre>
 ********************************************************************************************************************/
@SuppressWarnings({ "unchecked", "unused" })
@Customized
public class ECUC_CONTAINER_VALUE implements IGenericReader, IXSDAttributeContainer
{
    /** Singleton of the class */
    public static final lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_configuration_values.containers.ECUC_CONTAINER_VALUE INSTANCE = new lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_configuration_values.containers.ECUC_CONTAINER_VALUE();

    /** <pre>&lt;xsd:element name="ECUC-CONTAINER-VALUE">
     * &lt;xsd:complexType>
     * &lt;xsd:group ref="ECUC-CONTAINER-VALUE.CONTENT"/>
     * &lt;xsd:attributeGroup ref="ECUC-CONTAINER-VALUE.ATTRIBUTES"/></pre> */
    public static final String TAG = "ECUC-CONTAINER-VALUE";

    /** The class of the node in the generic data model */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    
    /** The type of the node in the generic data model */
    public static final String TYPE = "IDENTIFIABLE";
    
    protected ECUC_CONTAINER_VALUE() {}

    /** <pre>&lt;xsd:element name="ECUC-CONTAINER-VALUE">
     * &lt;xsd:complexType>
     * &lt;xsd:group ref="ECUC-CONTAINER-VALUE.CONTENT"/>
     * &lt;xsd:attributeGroup ref="ECUC-CONTAINER-VALUE.ATTRIBUTES"/></pre> */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
	    Content result = null;

	    // get all nodes in the node structure which shall be written
	    List<INode> children = getNodesFromParent(node, options, status);	    	    
	    if (!status.isOk())
	        return null;
	    
	    // process all child nodes
	    for (INode child : children)
	    {
	        Content myResult = doWrite(child, options, status);
            if (!status.isOk())
                return null;
            
            // Nodes whose element came out null or empty are left out; when no container is
            // written at all, write returns null.
            if (myResult != null && !myResult.isEmpty())
            {
                if (result == null)
                    result = new Content();
                result.add(myResult);
            }
	    }
	    
        // There is no max-occurrence check here, since the schema allows unbounded
        // ECUC-CONTAINER-VALUE entries.
        return result;
    }
    
    /** Get all nodes from the given parent node which shall be written */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> nodes = new ArrayList<INode>();

        // The writeAllVariants option decides which children Helper.getChildren returns, and
        // options.shouldBeWritten filters them before any type check.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
	    {
	        if (!status.isOk())
	            return nodes;
            if (!options.shouldBeWritten(child))
                continue;

            // Lists are flattened recursively, so containers inside list nodes of any depth end up
            // in one flat list in child order. A failure inside the recursion breaks the loop, and
            // write then discards the result.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
                nodes.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                    break;
                continue;
            }
            
	        if (shallWrite(child, options, status))
	            nodes.add(child);

	        if (!status.isOk())
	            return nodes;
	    }
        return nodes;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Acceptance is delegated to the asc30 CONTAINER_DATA_CHOICE hook, which receives
        // ContainerDataNode and IDENTIFIABLE as the expected class and type.
        return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node,
                ContainerDataNode.class,
                TYPE,
                options, status);
    }    
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
        // The Content carries the node's desired index from Helper.getDesiredIndex, unlike the -1
        // used by the CONTAINERS wrapper and IMPLEMENTATION-CONFIG-VARIANT.
        Content result = new Content(TAG, Helper.getDesiredIndex(node));

        // SHORT-NAME
        result.add(SHORT_NAME.write(node, options, status));
        // Sub-elements are added in the fixed order SHORT-NAME, LONG-NAME, DESC, CATEGORY,
        // ADMIN-DATA, DEFINITION-REF, PARAMETER-VALUES, REFERENCE-VALUES, SUB-CONTAINERS,
        // VARIATION-POINT, which matches the SubTags order in the class comment. Each writer
        // receives the same container node, and the first failing writer ends doWrite with null,
        // dropping everything built so far.
        if (!status.isOk())
            return null;
        
        // LONG-NAME
        result.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
            return null;
        
        // DESC
        result.add(DESC.write(node, options, status));
        if (!status.isOk())
            return null;
        
        // CATEGORY
        result.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
            return null;
        
        // ADMIN-DATA
        result.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
            return null;
        
        // DEFINITION-REF
        result.add(DEFINITION_REF.write(node, options, status));
        if (!status.isOk())
            return null;
        
        // PARAMETER-VALUES
        result.add(PARAMETER_VALUES.write(node, options, status));
        if (!status.isOk())
            return null;
        
        // REFERENCE-VALUES
        result.add(REFERENCE_VALUES.write(node, options, status));
        if (!status.isOk())
            return null;
        
        // SUB-CONTAINERS
        result.add(SUB_CONTAINERS.write(node, options, status));
        if (!status.isOk())
            return null;
        
        // VARIATION-POINT
        result.add(VARIATION_POINT.write(node, options, status));
        if (!status.isOk())
            return null;
        
        // set XSD attributes
        result.setAttributes(getXSDAttributes(node, null, options, status));
        // Attributes are set only after all sub-elements are added. A UUID error leaves status not
        // ok, so the whole element is dropped here.
        if (!status.isOk())
            return null;
        
        // check if result is empty
        if (result.isEmpty())
            return null;
        
        return result;
	}

    public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        // A LinkedHashMap keeps attributes in insertion order; only UUID is added.
        Map<String,String> atts = new LinkedHashMap<String,String>();
        
        // attribute UUID
        {
            CommentedValues values = lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID.getValues(node, options, status);
            if (!status.isOk())
                return atts;
            // No UUID values means no attribute, and exactly one value is written as UUID. Two or
            // more values add a max-occurrence status against 1 and return the map without UUID.
            // For example, two values give an empty map and a failed status.
            if (values != null && values.size() > 0)
            {
                if (values.size() > 1)
                {
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                    return atts;
                }
                
                atts.put("UUID", values.getValues()[0]);
            }
        }
        
        return atts;
    }
    
    public IGenericReader startElement(XMLNode element, AbstractReaderOptions options, OperationStatus status) 
	{
	    // Returns the reader registered for a child tag. INTRODUCTION and ANNOTATIONS map to
	    // IGNORE_ELEMENT, and tags missing from the map yield null.
	    return s_children.get(element.getLocalName());
	}
    
    public IXSDAttributeReader startAttribute(String attribName, XMLNode element, AbstractReaderOptions options, OperationStatus status) 
    {
        // Returns the reader for S, T or UUID, and null for any other attribute name.
        return s_attributes.get(attribName);
    }
    
    public Object endElement(IXMLParser parser, XMLNode element, AbstractReaderOptions options, OperationStatus status) 
	{
	    Object result = null;
	    
        String node_name = null;
        // Without a NAME attribute, the node is created with a null name.
        if (element.hasAttribute("NAME"))
            node_name = element.getAttribute("NAME");

        INode node;
	    try
        {
            // A TYPE attribute overrides the default IDENTIFIABLE type.
            String node_type = element.getAttribute("TYPE");
            if (node_type == null)
                node_type = TYPE;
	        node = ASDataModelFactory.INSTANCE.createNode(node_name, CLASS, node_type);
            // Only the VALUE attribute supplies a value here; element text is not used, unlike
            // IMPLEMENTATION-CONFIG-VARIANT. This branch runs only if the factory returned an
            // IValueNode.
            if (node instanceof IValueNode)
            {
                String value = null;
                if (element.hasAttribute("VALUE"))
                    value = element.getAttribute("VALUE");                
                if (value != null)
                {
                    ((IValueNode)node).setValue(value,0x400,status);
                    if (!status.isOk())
                        return null;
                }
            }
        }
        catch(InvalidOperationException ex)
        {
            // An InvalidOperationException from node creation or value setting becomes a status
            // entry, and no node is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        result = node;
	    
	    return result;
	}
    
    // -- Attributes ----
    private static final Map<String,IXSDAttributeReader> s_attributes;
    static
    {
        // An initial capacity of 4 holds the three entries without resizing at the default load
        // factor. S and T are ignored, and UUID gets its own reader.
        s_attributes = new HashMap<String,IXSDAttributeReader>(4);
        
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        
        // UUID
        s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID.INSTANCE);
    }
    
    // -- Childs ----
	private static final Map<String,IGenericReader> s_children;
	static
	{
	    // A capacity of 16 holds the twelve child tags without resizing at the default load
	    // factor. SHORT-NAME through VARIATION-POINT get readers, while INTRODUCTION and
	    // ANNOTATIONS are skipped via IGNORE_ELEMENT.
	    s_children = new HashMap<String,IGenericReader>(16);
	    
	    // SHORT-NAME
	    s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME.INSTANCE);
	    
	    // LONG-NAME
	    s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME.INSTANCE);
	    
	    // DESC
	    s_children.put("DESC", lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC.INSTANCE);
	    
	    // CATEGORY
	    s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY.INSTANCE);
	    
	    // ADMIN-DATA
	    s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
	    
	    // DEFINITION-REF
	    s_children.put("DEFINITION-REF", lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_container_value.DEFINITION_REF.INSTANCE);
	    
	    // PARAMETER-VALUES
	    s_children.put("PARAMETER-VALUES", lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_container_value.PARAMETER_VALUES.INSTANCE);
	    
	    // REFERENCE-VALUES
	    s_children.put("REFERENCE-VALUES", lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_container_value.REFERENCE_VALUES.INSTANCE);
	    
	    // SUB-CONTAINERS
	    s_children.put("SUB-CONTAINERS", lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_container_value.SUB_CONTAINERS.INSTANCE);
	    
	    // VARIATION-POINT
	    s_children.put("VARIATION-POINT", lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_container_value.VARIATION_POINT.INSTANCE);
	    
	    // INTRODUCTION
	    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	    
	    // ANNOTATIONS
	    s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);
	}
	
    public Map<String,IGenericReader> getChildReaders() 
	{
        // Returns a copy, so callers cannot change the shared map that startElement reads.
        return new HashMap<String,IGenericReader>(s_children);
	}

}
