/*
 * Handles the ECUC-QUERYS container element. On writing, the parent node itself is the only
 * candidate, and doWrite creates the ECUC-QUERYS element without adding attributes, values or
 * children. On reading, nested ECUC-QUERY elements go to the shared VARIATION_NOT_SUPPORTED
 * reader, and endElement contributes no object of its own.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECUC_QUERYS implements IGenericReader
{
    public static final ECUC_QUERYS INSTANCE = new ECUC_QUERYS();
    
    public static final String TAG = "ECUC-QUERYS";
    
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
    
    static {
        s_children.put("ECUC-QUERY", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }
    
    protected ECUC_QUERYS()
    {
        super();
    }
    
    /**
     * Uses the same collect, write and merge steps as the other node writers, then reports
     * VIOLATED_MAX_OCCURENCE_ATTRIBUTE if more than one ECUC-QUERYS entry was gathered.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        
        if(!status.isOk())
        {
            return null;
        }
        
        for(INode node : nodes)
        {
            Content entry = doWrite(node, options, status);
            
            if(!status.isOk())
            {
                return null;
            }
            if(entry != null && !entry.isEmpty())
            {
                if(content == null)
                {
                    content = new Content();
                }
                content.add(entry); 
            }
        }
        if(content != null && content.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));

            return null;
        }

        return(content);
    }  
    
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        
        // The single-element array makes the parent the only candidate, so the list holds at most
        // one node.
        for(INode child : new INode[] {parent})
        {
            if(shallWrite(child, options, status))
            {
                children.add(child);
            }
            
            if(!status.isOk())
            {
                return(children);
            }
        }
        return(children);
    }
    
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Every node qualifies; the filter exists only to keep the same shape as the other
        // writers.
        return(true);
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // -1 is passed as the desired index instead of an index taken from the node.
        int desiredIndex = -1;
        
        Content content = new Content(TAG, desiredIndex);

        return(content.isEmpty() ? null : content);
    }  
    
    //implement interface
    
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Child elements are looked up by local name; any name other than ECUC-QUERY gets null.
        return s_children.get(xmlNode.getLocalName());
    }
    
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // The container builds nothing, so the parser receives null for it.
        Object ret = null;
        
        return(ret);
    }
    
    /**
     * Returns a copy, so callers cannot change the shared static map.
     */
    public Map<String, IGenericReader> getChildReaders() 
    {
        return(new HashMap<String, IGenericReader>(s_children));
    }
}
