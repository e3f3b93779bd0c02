package lorlara.tresos.autosar2.parser.asc431.generated.nodes.autosar;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.autosar.ar_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 Container for one or more AR-PACKAGEs..
 */
@SuppressWarnings("all")
public class AR_PACKAGES implements IGenericReader 
{
    /** --- INSTANCE --- **/
    public static final AR_PACKAGES INSTANCE = new AR_PACKAGES(); 
    
    /** --- Variables --- **/
    public static final String TAG = "AR-PACKAGES";
    /**
     * AR-PACKAGES is modeled as a list node of the top-level package type, not as a container.
     */
    public static final Class<? extends INode> CLASS = ListDataNode.class;
    public static final String TYPE = "TOP-LEVEL-PACKAGES";
    
    /**
     * "AR-PACKAGE" is the only known child. Every other tag makes startElement return null.
     */
    private static final Map<String, IGenericReader> s_children;
    
    static
    {
        // Capacity 2 is enough for the single entry.
        s_children = new HashMap<String, IGenericReader>(2);
        
        s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
    }
    
    /** --- Constructors --- **/
    protected AR_PACKAGES()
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
     * @return the Content, or null if nothing was written or errors occurred.
     */
    public static Content write( INode parent, 
                                                 WriterOptions options, 
                                                 OperationStatus status 
                                               )
    {
        // Stays null when no matching list node exists. AR-PACKAGES is then left out of the
        // output.
        Content content = null;
        
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        for (INode node : nodes)
        {
            final Content entry = doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }
            
            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        
        // Only one AR-PACKAGES element may appear under a parent. With two matching lists, for
        // example, length is 2 and an error is reported instead of output.
        if (content == null || content.length() <= 1) //at most one occurrence is allowed
        {
            return content;
        }
        
        // The parent is named in the error so the duplicated lists can be found.
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
        
        return null;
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
        final List<INode> children = new ArrayList<INode>();
        
        for (final INode child : Helper.getChildren( parent, 
                                                     options.getAscWriterOptions().isWriteAllVariants(), 
                                                     status
                                                   )
             )
        {
            // Any error, including one from shallWrite, stops the walk. The caller discards the
            // partial list.
            if (!status.isOk())
            {
                return children;
            }
            
            if (shallWrite(child, options, status))
            {
                children.add(child);
            }
            if (!status.isOk())
            {
                return children;
            }
        }
        
        return children;
    }
    
    /**
     * Checks if the given node shall be written or not.
     * 
     * @param node  The node which should be written.
     * @param options The writer options.
     * @param status  The operation status
     *             
     * @return true if the node should be written.
     */
    public static boolean shallWrite( INode node,
                                      WriterOptions options, 
                                      OperationStatus status
                                    )
    {
        // Both the node class and the node type must match. A ListDataNode with any other type is
        // not written as AR-PACKAGES.
        return node instanceof ListDataNode && TYPE.equals(node.getNodeType());
    }

    /**
     * Writes the corresponding xml content for the given node.
     * @param node                      The node which should be written.
     * @param options                   The writer options.
     * @param status                    the operation status.
     *        - OperationStatus         If this status is ok, the xml string is valid.
     *                                  else an error occured while creating the xml string.
     * @return the Content, or null if it is empty or errors occurred.
     */
    public static Content doWrite( INode node, 
                                                 WriterOptions options, 
                                                 OperationStatus status 
                                               )
    {
        // -1 means no desired index. Unlike the collection writer, this position is not taken from
        // the node.
        final int desiredIndex = -1;
        
        //create container
        Content content = new Content("AR-PACKAGES", desiredIndex);
        
        // The packages are the list node's children. AR_PACKAGE.write produces every one of them
        // inside this wrapper.
        content.add(AR_PACKAGE.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        // An empty list yields null, so no empty AR-PACKAGES element is written.
        return content.isEmpty() ? null : content; 
    }

    /** ----------------------------------- READER  ----------------------------------- **/  
    
    /**
     * If an element begins, this function is called with the name of the element.
     * @param    xmlNode  The xml node, which could imply a model node.
     * @param    options  The parser options, which influences the building of the model.
     * @param    status   The status of the parse process
     * @return            The reader, which should parse the element, or null when the element is unknown.
     */
    @Override
    public IGenericReader startElement( XMLNode xmlNode, 
                                        AbstractReaderOptions options,
                                        OperationStatus status
                                      ) 
    {
        return s_children.get(xmlNode.getLocalName());
    }
    
    /**
     * Reader completing parsing of the elment. May return null. 
     * 
     * @param    xmlParser The xml parser, which gives information about the parse process.
     * @param    xmlNode   The xml node, which could imply a model node.
     * @param    options   The parser options, which influences the building of the model.
     * @param    status    The status of the parse process
     * @return             a SW-model-node or null, if no node should be created.
     */
    @Override
    public Object endElement( IXMLParser xmlParser, 
                              XMLNode xmlNode, 
                              AbstractReaderOptions options,
                              OperationStatus status
                            ) 
    {
        Object ret = null;
        String name = null;
        
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        
        INode node;
        
        try
        {
            // A missing TYPE falls back to "TOP-LEVEL-PACKAGES", which shallWrite needs in order
            // to write the node back out.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }
            
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            // A list node is not expected to be a value node, so VALUE is normally ignored here.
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
            status.addStatus(ex.getStatus());
            return null;
        }
        
        ret = node;
        
        // No customization hook runs here. The created node is returned as it is.
        return ret;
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
