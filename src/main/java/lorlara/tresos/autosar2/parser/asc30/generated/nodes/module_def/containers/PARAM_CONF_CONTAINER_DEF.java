package lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.SUB_CONTAINERS;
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
 * Reader and writer for the PARAM-CONF-CONTAINER-DEF element. Created nodes are
 * ContainerSchemaNode with type IDENTIFIABLE. It also implements IParsedPostHook, so customization
 * runs in a separate post-parse call rather than in endElement.
 */
@Customized

/**
 * PARAM-CONF-CONTAINER-DEF writer/reader<br>
 * 
 */
public class PARAM_CONF_CONTAINER_DEF implements lorlara.tresos.autosar2.parser.IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
    /**
     * For faster access to the instance 
     */
    public static final lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_def.containers.PARAM_CONF_CONTAINER_DEF INSTANCE = new lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_def.containers.PARAM_CONF_CONTAINER_DEF();
    
    /**
     * The tag of this element
     */
    public static final String TAG = "PARAM-CONF-CONTAINER-DEF";
    /**
     * The node class corresponding to this element
     */
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
    /**
     * The node type corresponding to this element
     */
    public static final String TYPE = "IDENTIFIABLE";
    
    /**
     * The supported attributes for this element
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    
    /**
     * The supported children for this element
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
    
    /**
     * Both maps are filled once at class load. After the generated entries are registered, the
     * customizing hook may add or replace child readers. Entries it puts in override the ones
     * above with the same tag.
     */
    static
    {
        // here the attributes supported by the model are added 
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        // S and T are consumed by the ignore reader. Only UUID produces data.
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID.INSTANCE);
        
        
        // here the elements supported by the model are added 
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
        s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
        s_children.put("REFERENCES", REFERENCES.INSTANCE);
        // These three child collections are written after MULTIPLE-CONFIGURATION-CONTAINER, in the
        // same order as in doWrite.
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
        
        // Call the hook for supported childs
        lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
    }
    
    /**
     * Ensure we cannot really create instances of this class 
     */
    protected PARAM_CONF_CONTAINER_DEF() {}
    
    /**
     * Writes out the paramconfcontainerdef elements
     *
     * @param parent the parent container
     * @param options the Writer options
     * @param status the status
     * @return the content
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // This stays null when nothing is written, so callers get null rather than an empty
        // Content.
        Content content = null;
        
        // Any error aborts the write with null and discards entries already built.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        for (INode node : nodes)
        {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }
            
            // A null or empty entry from doWrite is skipped, so empty containers are not emitted.
            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        
        return content;
    }
    
    /**
     * Returns a list of the nodes below the parent that shall be written as this element
     *
     * @param parent the parent node
     * @param options the Writer options
     * @param status the status
     * @return a list of the nodes to write
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        // On error a partial list is returned; the caller must check status before using it.
        List<INode> children = new ArrayList<INode>();
        
        for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (!status.isOk())
            {
                return children;
            }
            
            // skip the child if it should not be written 
            if (!options.shouldBeWritten(child))
            {
                continue;
            }
            
            // List nodes are flattened recursively into the result and are never written as
            // elements themselves.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
                // if the node is a listdatanode we get the nodes we shall write
                children.addAll(getNodesFromParent(child, options, status));
                
                if (!status.isOk())
                {
                    return children;
                }
            }
            else
            {
                // The hook's decision is used, but status is checked afterwards because the hook
                // can fail while returning a value.
                if (shallWrite(child, options, status))
                {
                    children.add(child);
                }
                
                if (!status.isOk())
                {
                    return children;
                }
            }
        }
        
        return children;
    }
    
    /**
     * Checks if the node should be written or not
     *
     * @param node the node to write
     * @param options the Writer options
     * @param status the status
     * @return true if this item shall be written, false otherwise
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // CLASS and TYPE are passed so the hook can match nodes against this element.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }
    
    /**
     * Writes out a single paramconfcontainerdef element
     * @param node the node of this element
     * @param options the Writer options
     * @param status the status
     * @return the content
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The index comes from the node and is stored with the Content, independent of iteration
        // order.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        
        // The order of these calls fixes the XML child order: identification fields first, then
        // multiplicity, then post-build data, then parameters, references and sub-containers. Each
        // step stops on the first error.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        content.add(DESC.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        content.add(LOWER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        // This is written before the child collections. Moving it changes the element sequence in
        // the output.
        content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        content.add(PARAMETERS.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        content.add(REFERENCES.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        content.add(SUB_CONTAINERS.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        // Attributes are attached last. A container with no child content is still dropped as
        // null.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        return content.isEmpty() ? null : content;
    }
    
    /**
     * Retrieves the XSD Attributes for this node
     *
     * @param node The node value
     * @param value the value of the node (not used here)
     * @param options the options of the writer
     * @param status the status
     * @return the map of the attributes (pair:<name, text-value>) or an empty map
    */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        // Insertion order is kept for the serialized attributes.
        Map<String,String> attributes = new LinkedHashMap<String, String>();
        
        // here we should write the UUID attribute
        CommentedValues values = lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID.getValues(node, options, status);
        if (!status.isOk())
        {
            return attributes;
        }
        
        // No UUID means no attribute. Several UUIDs raise a max-occurrence violation and return an
        // empty map.
        if (values != null && values.size() > 0)
        {
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            else
            {
                attributes.put("UUID", values.getValues()[0]);
            }
        }
        
        return attributes;
    }
    
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // The lookup uses the local name, so this also finds readers added by the customizing
        // hook.
        return s_children.get(xmlNode.getLocalName());
    }
    
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }
    
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        String name = null;
        // NAME is optional. TYPE defaults to IDENTIFIABLE.
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try
        {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // Only value nodes take VALUE, passed to setValue with 1024 as given. A
            // ContainerSchemaNode normally skips this branch.
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null)
                {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            // Creation failures become status entries and yield null.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        // The node is returned without the hook; customization happens later in the
        // IParsedPostHook endElement overload.
        return ret;
    }
    
    /**
     * Post-parse hook, called with the object returned by the other endElement. It delegates
     * entirely to the customizing hook.
     */
    public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status)
    {
        lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
    }
    
    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned so the shared static map, including hook-added readers, stays
        // unmodified.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
