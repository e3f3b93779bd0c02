package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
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

/**
 * Reader and writer for the ECUC-VALUE-COLLECTION element. A single shared instance serves all
 * elements; child and attribute readers are looked up by tag name in the static maps below.
 */
@Customized
@SuppressWarnings("all")
public class ECUC_VALUE_COLLECTION 
implements IGenericReader, IXSDAttributeContainer
{


    /** --- INSTANCE --- **/
    public static final ECUC_VALUE_COLLECTION INSTANCE = new ECUC_VALUE_COLLECTION(); 

    /** --- Variables --- **/
    public static final String TAG = "ECUC-VALUE-COLLECTION";
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "AR-ELEMENT";
    
    /**
     * Maps an XSD attribute name to its reader. It is filled only in the static block, and
     * startAttribute answers null for any name not listed here.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    private static final Map<String, IGenericReader> s_children;

    /**
     * The maps are filled once at class load. Any tag added later must be put here too, or
     * startElement will return null for it.
     */
    static
    {
        // -- XSD-Attributes --
        
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        
        // "S" and "T" are accepted but their values are dropped, so they never reach the model.
        // Only UUID is kept, and it is written back by getXSDAttributes.
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        
        s_attributes.put("UUID", UUID.INSTANCE);
        
        // -- Children  --
        
        s_children = new HashMap<String, IGenericReader>(16);
        
        // Each entry ties a child tag to its reader. The order here has no effect, because the
        // write order is fixed in doWrite.
        s_children.put("SHORT-NAME",lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME",lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);   
        s_children.put("DESC",lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC.INSTANCE);   
        s_children.put("CATEGORY",lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA",lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS",lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
        s_children.put("ECU-EXTRACT-REF",lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_value_collection.ECU_EXTRACT_REF.INSTANCE);
        s_children.put("ECUC-VALUES",lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_value_collection.ECUC_VALUES.INSTANCE);
        
        // These tags are recognized so they do not count as unknown, but their content is not
        // turned into nodes.
        s_children.put("SHORT-NAME-FRAGMENTS",ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION",ASParserFactory.IGNORE_ELEMENT);
        // A variation point gets its own reader rather than being ignored, so meeting one is
        // handled apart from plain unknown tags.
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);

        // Runs after the generated entries, so the hook can add or overwrite child readers in the
        // same map.
        ECU_CONFIGURATION.INSTANCE.addSupportedChildren(s_children);
    }

    /** --- Constructors --- **/
    protected ECUC_VALUE_COLLECTION()
    {
    }
    
    
    /** ----------------------------------- WRITER  ----------------------------------- **/      
    
    /**
     * Writes the corresponding xml content for the children of the given node.
     *
     * @param parent                    The parent node whose children should be written.
     * @param options                   The writer options.
     * @param status                    the operation status.
     *        - OperationStatus         If this status is ok, the xml string is valid.
     *                                  else an error occured while creating the xml string.
     */
    public static Content write( INode parent, 
                                 WriterOptions options, 
                                 OperationStatus status 
                                )
    {
        // Stays null until some child yields non-empty content, so a parent with nothing to write
        // returns null rather than an empty container.
        Content content = null;
        
        // List nodes are already flattened into their elements by this call, so every node here is
        // a single collection candidate.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            // On any error the partial result is dropped and null is returned, never half-written
            // XML.
            return null;
        }
            
        for (final INode node : nodes)
        {
            final Content entry = doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }
            
            // Children that produce null or empty content are skipped and do not count toward the
            // result.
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
     * Gathers the list of nodes which should be written.
     * 
     * @param parent
     *              The parent node to gather the children from.
     * @param options
     *              The writer options.
     * @param status
     *              The operation status.
     *              
     * @return
     *              A list containing the nodes which should be written.
     */
    public static List<INode> getNodesFromParent( INode parent,
                                                  WriterOptions options,
                                                  OperationStatus status
                                                )
    {
        // Results keep the order returned by Helper.getChildren, with nested list entries placed
        // where their list stood.
        final List<INode> children = new ArrayList<INode>();
        
        for (final INode child : Helper.getChildren( parent, 
                                                     options.getAscWriterOptions().isWriteAllVariants(), 
                                                     status
                                                   )
             )
        {
            // Any error, including one raised while getting the children, stops the walk and
            // returns what was gathered so far. The caller checks status and drops that list.
            if (!status.isOk())
            {
                return children;
            }
            
            // A child rejected by the options is skipped whole. For a list, its elements are not
            // visited either.
            if (!options.shouldBeWritten(child))
            {
                continue;
            }
            
            // List nodes are not written themselves. The method recurses into them so that their
            // elements are tested one by one, at any depth.
            if (   child instanceof ListDataNode
                || child instanceof ListSchemaNode)
            {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                {
                    return children;
                }
            }
            else
            {
                // The status is checked after the add because shallWrite may report an error while
                // still returning true.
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
     * Checks if the given node shall be written or not.
     * 
     * @param node
     *              The node which should be written.
     * @param options
     *              The writer options.
     * @param status
     *              The operation status
     *            
     * @return
     *              True if the given node should be written; False otherwise.
     */
    public static boolean shallWrite( INode node,
                                      WriterOptions options, 
                                      OperationStatus status
                                    )
    {
        // The choice is left to the ECU configuration hook. It gets this element's node class and
        // type so it can match nodes of this kind.
        return ECU_CONFIGURATION.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Writes the corresponding xml content for the given node.
     * @param node                      The node which should be written.
     * @param options                   The writer options.
     * @param status                    The operation status.
     *            - OperationStatus     If this status is ok, the xml string is valid.
     *                                  else an error occured while creating the xml string.
     */
    public static Content doWrite( INode node, 
                                   WriterOptions options,       
                                   OperationStatus status
                                 )
    {
        // The desired index keeps the element's position among its siblings when the XML is merged
        // or written.
        final int desiredIndex = Helper.getDesiredIndex(node);
        
        //create container
        final Content content = new Content("ECUC-VALUE-COLLECTION", desiredIndex);
        
        // -- Children --
        
        content.add(lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME.write(node, options, status));
        // Each child write is followed by a status check. The first error returns null so no
        // partial element is emitted.
        if (!status.isOk()) return null;
        
        content.add(lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME.write(node, options, status));
        if (!status.isOk()) return null;
        
        content.add(lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC.write(node, options, status)); 
        if (!status.isOk()) return null;
        
        
        // The child order follows the element's schema sequence. Reordering these calls changes
        // the XML layout.
        content.add(lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) return null;
        
        
        content.add(lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_value_collection.ECU_EXTRACT_REF.write(node, options, status));
        if (!status.isOk()) return null;
        
        content.add(lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_value_collection.ECUC_VALUES.write(node, options, status));
        if (!status.isOk()) return null;
        
        // Attributes are set last. An element with attributes but no child content is still
        // dropped by the isEmpty check below, if Content counts only children.
        content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) return null;
        
        return content.isEmpty() ? null : content;
    }



    /** ----------------------------------- XML-Attributes  ----------------------------------- **/  
    
    /**
     * Returns xsd:attributes for the given node of this type.
     * If no xsd:attributes exist, returns an empty map.
     * 
     * @param node
     *              The node to read the attributes from.
     * @param value
     *              Value of the xsd:attribute used as node, can be null.
     *              
     * @return 
     *              A map containing all xsd:attributes of this node.
     */
    public static Map<String,String> getXSDAttributes( INode node, 
                                                       String value,
                                                       WriterOptions options,
                                                       OperationStatus status
                                                     )
    {
        // A LinkedHashMap keeps the attribute insertion order in the written XML.
        final Map<String,String> attributes = new LinkedHashMap<String,String>();
        
        CommentedValues values = null;
        
        // -- Attributes --
        
        values = lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID.getValues(node, options, status);
        if (!status.isOk())
        {
            return attributes;
        }
            
        // Null or no values means the UUID attribute is left out. At most one value is allowed.
        if (values != null && values.size() > 0)
        {
            // Two or more UUID values are an error. The map is returned without UUID, and the
            // error is recorded in status.
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
                
            attributes.put("UUID", values.getValues()[0]);
        }

        return attributes;
    }
    
    /** ----------------------------------- READER  ----------------------------------- **/  
    
    /**
     * If an element begins, this function is called with the name of the element.
     * @param    xmlNode  The xml node, which could imply a model node.
     * @param    options The parser options, which influences the building of the model.
     * @param    status  The error- and warning-status during the processing.
     * @return            The reader, which should parse the element, or null when the element is unknown.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, 
                                       AbstractReaderOptions options,
                                       OperationStatus status
                                      ) 
    {
        // An unknown child tag returns null. The parser decides how to treat unknown elements.
        return s_children.get(xmlNode.getLocalName());
    }
    
    
    /********************************************************************************
     * If an attribute appears, this function is called with the name of the attribute.
     * @param   attrName The name of the attribute.
     * @param   xmlNode  The xml node, which could imply a model node.
     * @param   options  The parser options, which influences the building of the model.
     * @param   status   The error- and warning-status during the processing.
     * @return           The reader, which should parse the attribute value, or null when the attribute is unknown.
     */
    @Override
    public IXSDAttributeReader startAttribute( String attrName, 
                                               XMLNode xmlNode, 
                                               AbstractReaderOptions options,
                                               OperationStatus status
                                             ) 
    {
        return s_attributes.get(attrName);
    }
    
    /**
     * Reader completing parsing of the elment. May return null. 
     * 
     * @param    xmlParser The xml parser, which gives information about the parse process.
     * @param    xmlNode   The xml node, which could imply a model node.
     * @param    options   The parser options, which influences the building of the model.
     * @param    status    The error- and warning-status during the processing.
     * @return             a SW-model-node or null, if no node should be created.
     */
    @Override
    public Object endElement( IXMLParser xmlParser, 
                              XMLNode xmlNode, 
                              AbstractReaderOptions options,
                              OperationStatus status
                            ) 
    {
        // The node name comes from a NAME attribute on the XML node. If there is none, the name
        // passed to the factory is null.
        Object ret = null;
        String name = null;
        
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        
        INode node;
        
        try
        {
            // A TYPE attribute overrides the default type. Without one, the node is created as
            // "AR-ELEMENT".
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }
            
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            // Only value nodes take VALUE. This class creates container nodes, so this branch runs
            // only if the factory returns a value node.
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
            // A creation failure is reported through status instead of being thrown, and no node
            // is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        
        ret = node;
        
        // The hook gets the created node last and decides what is finally returned, and may
        // replace the node.
        return ECU_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
    }
    
    /**
     * Returns all child handlers of this handler.   
     * 
     * @return a copy of the map: tagName -> child reader.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned so callers cannot change the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
