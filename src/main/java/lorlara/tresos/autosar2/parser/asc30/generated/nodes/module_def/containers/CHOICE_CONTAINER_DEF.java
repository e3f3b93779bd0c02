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
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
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
 * Reader and writer for the CHOICE-CONTAINER-DEF element. Reading maps child tags and attributes
 * to shared reader singletons, and writing emits children in a fixed sequence. Created nodes are
 * ChoiceSchemaNode with type IDENTIFIABLE.
 */
@Customized

/**
 * CHOICE-CONTAINER-DEF writer/reader<br>
 * 
 */
public class CHOICE_CONTAINER_DEF implements lorlara.tresos.autosar2.parser.IGenericReader, IXSDAttributeContainer
{
    /**
     * For faster access to the instance 
     */
    public static final lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_def.containers.CHOICE_CONTAINER_DEF INSTANCE = new lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_def.containers.CHOICE_CONTAINER_DEF();
    
    /**
     * The tag of this element
     */
    public static final String TAG = "CHOICE-CONTAINER-DEF";
    /**
     * The node class corresponding to this element
     */
    public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;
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
     * Both maps are filled once at class load and only read afterwards. A tag or attribute missing
     * here makes startElement or startAttribute return null for it.
     */
    static
    {
        // here the attributes supported by the model are added 
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        // S and T are accepted but mapped to the ignore reader, so they are consumed without
        // creating data. UUID is the only attribute that is actually read.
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
        // CHOICES is registered with its own reader from the choice_container_def package, not the
        // param_conf_container_def one used by other containers.
        s_children.put("CHOICES", lorlara.tresos.autosar2.parser.asc30.generated.nodes.choice_container_def.CHOICES.INSTANCE);
    }
    
    /**
     * Ensure we cannot really create instances of this class 
     */
    protected CHOICE_CONTAINER_DEF() {}
    
    /**
     * Writes out the choicecontainerdef elements
     *
     * @param parent the parent container
     * @param options the Writer options
     * @param status the status
     * @return the content
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // This stays null until the first non-empty entry, so a parent with no writable nodes
        // yields null rather than an empty Content.
        Content content = null;
        
        // Any failure here or in doWrite aborts the whole write with null. Entries already built
        // are dropped rather than partially returned.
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
            
            // doWrite returns null for an element that ended up empty, so such nodes leave no
            // trace in the output.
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
        // This may return a partially filled list when status fails, so callers must check status
        // before using the result.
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
            
            // List nodes are never written themselves. The method recurses into them so their
            // elements are flattened into one list in child order, and nested lists are flattened
            // at every depth.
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
                // The customizing hook decides whether a node is written, based on its class and
                // type. Status is checked after the call because the hook may report an error
                // while still returning a value.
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
        // Delegates to the customizing hook, passing CLASS and TYPE so the hook can match nodes
        // against what this element represents.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }
    
    /**
     * Writes out a single choicecontainerdef element
     * @param node the node of this element
     * @param options the Writer options
     * @param status the status
     * @return the content
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The desired index is stored with the Content, presumably for placement among siblings;
        // it is taken from the node rather than from write order.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        
        // Children are added in this fixed order, which is the element order of the written XML.
        // Reordering these calls changes the output sequence. Each step stops on the first error.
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
        
        content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.choice_container_def.CHOICES.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        // Attributes are set last and do not affect emptiness checks of children; the result is
        // still null if no child produced content.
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
        // A LinkedHashMap keeps attributes in insertion order when they are serialized.
        Map<String,String> attributes = new LinkedHashMap<String, String>();
        
        // here we should write the UUID attribute
        CommentedValues values = lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID.getValues(node, options, status);
        if (!status.isOk())
        {
            return attributes;
        }
        
        // Zero values means no UUID attribute is written. More than one is reported as a
        // max-occurrence violation, and an empty map is returned instead of picking one value.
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
        // The lookup uses the local name, so namespace prefixes do not matter. An unknown tag
        // yields null.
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
        // NAME is optional and a missing one leaves the node unnamed. A missing TYPE falls back to
        // IDENTIFIABLE.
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
            // The value is only applied to value nodes. For a ChoiceSchemaNode this branch is
            // normally skipped. The 1024 passed to setValue is kept as given.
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
            // Factory or setValue failures become status entries and yield null, so the parser
            // sees no created object.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        // Unlike PARAM_CONF_CONTAINER_DEF, the customizing hook runs here, immediately at element
        // end, and its result replaces the created node.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }
    
    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned so callers cannot change the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
