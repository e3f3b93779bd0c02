/*
 * Writes and reads ECUC-CONTAINER-VALUE elements, one per configuration container. write collects
 * every container node below a parent through getNodesFromParent, which flattens list nodes and
 * leaves the container test to CONTAINER_DATA_CHOICE. doWrite then serialises each node:
 * identifiable parts, index and definition reference, then parameter values, reference values, sub
 * containers and variation point, plus a UUID attribute from getXSDAttributes. Reading uses two
 * lookup tables, one for XML attributes and one for child elements, and endElement creates the
 * container data node from the NAME and TYPE attributes. Each step stops and returns null once the
 * shared OperationStatus is not ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_configuration_values.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class ECUC_CONTAINER_VALUE
    implements IGenericReader, IXSDAttributeContainer
{
    /** singleton */
    public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();
    
    /** node tag */
    public static final String TAG = "ECUC-CONTAINER-VALUE";
    
    /** associated node class */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    
    /** associated node type */
    public static final String TYPE = "IDENTIFIABLE";
    
    
    /**
     * protected c'tor
     */
    protected ECUC_CONTAINER_VALUE() {
    }

    //
    // write support
    //
    
    /**
     * write node
     * 
     * @param parent
     * @param options
     * @param status
     * @return content
     */
    public static Content write(
        INode parent, 
            WriterOptions options,
            OperationStatus status)
    {       
        // Any number of containers may be returned, so unlike the single-occurrence elements no
        // occurrence count is checked.
        Content content = null;
        
        List<INode> nodes = getNodesFromParent(
            parent, 
            options, 
            status);
        
        if( ! status.isOk()) {
            return null;
        }
        
        // Each node becomes one element; nodes whose doWrite result is null or empty are skipped,
        // and a null result overall means no container was written.
        for( INode node : nodes) {
            Content entry = doWrite(
                node, 
                options, 
                status);
            
            if( ! status.isOk()) {
                return null;
            }
            
            if(entry == null || entry.isEmpty()) {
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
     * get list of children
     * 
     * @param parent
     * @param options
     * @param status
     * @return children
     */
    public static List<INode> getNodesFromParent(
        INode parent,
            WriterOptions options,
            OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();

        // The write-all-variants option is forwarded to Helper.getChildren, so it decides which
        // children are considered.
        for( INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status) ) {

            // stop processing immediately on error
            if( ! status.isOk() ) {
                break;
            }

            // step over nodes that must not be written
            // according to write options
            if( ! options.shouldBeWritten(child)) {
                continue;
            }

            // List nodes are recursed into rather than written, so containers inside nested lists
            // end up in one flat list, in iteration order.
            if (   (child instanceof ListDataNode)
                || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child,options,status));
            }
            else {
                if( shallWrite( 
                    child, 
                    options, 
                    status)) {

                    children.add(child);
                }
            }

            // Breaks on failure; the partial list is returned, and write checks the status before
            // using it.
            if( ! status.isOk() ) {
                break;
            }
        }
        
        return children;
    }

    /**
     * whether node will be written
     * 
     * @param node
     * @param options
     * @param status
     * @return true if node will be written out
     */
    public static boolean shallWrite(
        INode node, 
            WriterOptions options, 
            OperationStatus status) 
    {
        // The decision is delegated to CONTAINER_DATA_CHOICE, with ContainerDataNode as class and
        // IDENTIFIABLE as type.
        return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(
            node, 
            ContainerDataNode.class, 
            TYPE,
            options, 
            status);
    }
    
    /**
     * write node
     * 
     * @param node
     * @param options
     * @param status
     * @return node content
     */
    public static Content doWrite(
        INode node,
            WriterOptions options,
            OperationStatus status) 
    {
        // Unlike CONTAINERS, this element carries the index that Helper.getDesiredIndex computes
        // for the node.
        int desiredIndex = Helper.getDesiredIndex(node);
        // The content is filled in a fixed sequence, from SHORT-NAME through VARIATION-POINT; the
        // add calls below append parts in that order, so moving one changes the sequence.
        Content content = new Content (
            TAG,
            desiredIndex);


        // - CONTAINER attrib
        
        // short name
        content.add( SHORT_NAME.write( 
            node, 
            options, 
            status));
        // Every part is followed by a status check, so the first failing part ends the method with
        // null and the parts written before it are dropped.
        if( ! status.isOk()) {
            return null;
        }
        // long name
        content.add( LONG_NAME.write( 
            node, 
            options, 
            status));
        if( ! status.isOk()) {
            return null;
        }
        // desc
        content.add( DESC.write( 
            node, 
            options, 
            status));
        if( ! status.isOk()) {
            return null;
        }
        // category
        content.add( CATEGORY.write( 
            node, 
            options, 
            status));
        if( ! status.isOk()) {
            return null;
        }
        // admindata
        content.add( ADMIN_DATA.write(
            node, 
            options, 
            status));
        if( ! status.isOk() ){
            return null;
        }
        // annotated item
        content.add(ANNOTATIONS.write(
            node,
            options,
            status));
        if( ! status.isOk() ){
            return null;
        }

        
        // index
        content.add( INDEX.write(
            node, 
            options, 
            status));
        if( ! status.isOk() ){
            return null;
        }
        // definition ref
        content.add( DEFINITION_REF.write(
            node, 
            options, 
            status));
        if( ! status.isOk() ){
            return null;
        }
        

        // PARAMETER VALUES choice
        content.add( PARAMETER_VALUES.write(
            node, 
            options, 
            status));
        if( ! status.isOk() ){
            return null;
        }
        // REFERENCE VALUES choice
        content.add( REFERENCE_VALUES.write(
            node, 
            options, 
            status));
        if( ! status.isOk() ){
            return null;
        }
        // SUB CONTAINERS choice
        content.add( SUB_CONTAINERS.write(
            node, 
            options, 
            status));
        if( ! status.isOk() ){
            return null;
        }
        // VARIATION point
        content.add(VARIATION_POINT.write(
            node,
            options,
            status));
        if( ! status.isOk() ){
            return null;
        }

        
        // Attributes are set after all children; getXSDAttributes returns either an empty map or
        // one holding only UUID.
        content.setAttributes(
            getXSDAttributes(
                node, 
                null, 
                options, 
                status));
        if( ! status.isOk()) {
            return null;
        }
        

        // Null tells write to skip this node.
        return content.isEmpty() ? null : content;
    }
    
    /**
     * get xsd attribute map
     * 
     * @param node
     * @param value
     * @param options
     * @param status
     * @return xsd attributes
     */
    public static Map<String, String> getXSDAttributes(
        INode node, 
        String value, 
        WriterOptions options, 
        OperationStatus status) 
    {
        // LinkedHashMap keeps attributes in insertion order for any caller that iterates the map.
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        // - identifiable attributes

        // uuid
        CommentedValues values = UUID.getValues(
            node, 
            options, 
            status);
        // On a failed UUID lookup, the still empty map is returned, and callers must check status.
        if(!status.isOk()) {
            return attributes;
        }
        // Zero or null values add nothing, and exactly one value becomes the UUID attribute. Two
        // or more, say values a and b, add a max-occurrence violation and return the map without
        // UUID.
        if(values != null && values.size() > 0) {
            if(values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    "UUID",
                    1, 
                    node));
                return attributes;
            }
            attributes.put(
                "UUID",
                values.getValues()[0]);
        }

        return attributes;
    }
    

    //
    // read support
    //
    
    /** all XSD attribute readers */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
        4);
    
    // 'static' init
    static {
            
        // - XSD attributes
        s_attributes.put(
            "S", ASParserFactory.IGNORE_ELEMENT);
        // S and T go to the ignore reader, and UUID goes to its own reader; any other attribute
        // name gets null from startAttribute.
        s_attributes.put(
            "T", ASParserFactory.IGNORE_ELEMENT);

        // - identifabale attributes
        s_attributes.put(
            "UUID", UUID.INSTANCE);

    }
    
    /** all children readers */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
        32);
    
    // 'static' init
    static {
        
        // - CONTAINER attrib

        // referrable

        s_children.put(
            "SHORT-NAME",
            SHORT_NAME.INSTANCE);

        // multilanguagereferrable

        s_children.put(
            "LONG-NAME",
            LONG_NAME.INSTANCE);

        // identifiable

        s_children.put(
            "DESC",
            DESC.INSTANCE);
        s_children.put(
            "CATEGORY",
            CATEGORY.INSTANCE);
        s_children.put(
            "ADMIN-DATA",
            ADMIN_DATA.INSTANCE);
        s_children.put(
            "ANNOTATIONS",
            ANNOTATIONS.INSTANCE);
        

        // native attribs

        s_children.put(
            "INDEX",
            INDEX.INSTANCE);
        s_children.put(
            "DEFINITION-REF",
            DEFINITION_REF.INSTANCE);

        
        // - attributes

        // param values
        s_children.put(
            "PARAMETER-VALUES",
            PARAMETER_VALUES.INSTANCE);
        // ref values
        s_children.put(
            "REFERENCE-VALUES",
            REFERENCE_VALUES.INSTANCE);
        // sub containers
        s_children.put(
            "SUB-CONTAINERS",
            SUB_CONTAINERS.INSTANCE);
        // variation point
        s_children.put(
            "VARIATION-POINT",
            VARIATION_POINT.INSTANCE);

        
        // not supported
        s_children.put(
            "SHORT-NAME-FRAGMENTS",
            ASParserFactory.IGNORE_ELEMENT);
        // SHORT-NAME-FRAGMENTS and INTRODUCTION are mapped to the ignore reader instead of being
        // left unmapped.
        s_children.put(
            "INTRODUCTION",
            ASParserFactory.IGNORE_ELEMENT);

    }
    
    @Override
    public IGenericReader startElement(
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status)
    {
        // Returns null for any tag not registered in s_children.
        return s_children.get(xmlNode.getLocalName());
    }
    
    @Override
    public IXSDAttributeReader startAttribute(
        String attrName,
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status)
    {
        return s_attributes.get(attrName);
    }
    
    @Override
    public Object endElement(
        IXMLParser parser,
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status)
    {
        // create node
        INode node = null;

        
        // NAME is optional; without it, the factory is called with a null name.
        String name = null;

        // short name (optional)
        if( xmlNode.hasAttribute( "NAME")) {
            name =  xmlNode.getAttribute("NAME");
        }
        
        try {
            // A TYPE attribute overrides the IDENTIFIABLE default.
            String type = xmlNode.getAttribute("TYPE"); 
            if (type == null)
            {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(
                name,
                CLASS,
                type);
            
            // A container value node takes its value only from the VALUE attribute; unlike the
            // IMPLEMENTATION-CONFIG-VARIANT reader, the element text is never used.
            if (node instanceof IValueNode)
            {
                String value = null;
                if( xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                
                if( value != null) {
                    ((IValueNode)node).setValue(
                        value, 
                        1024, 
                        status);
                    if( ! status.isOk()) {
                        return null;
                    }
                }
            }
            
            
        }
        catch( InvalidOperationException ex ) {
            // Failures from the factory or setValue are turned into status entries, and no node is
            // returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        
        return node;
    }
    
    /**
     * get all children readers
     * 
     * @return children readers
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a new map, so changes by callers leave the shared table untouched.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
