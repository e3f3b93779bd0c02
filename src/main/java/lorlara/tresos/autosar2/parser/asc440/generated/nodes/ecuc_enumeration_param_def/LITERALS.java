/*
 * Handles the LITERALS container of an enumeration parameter definition. On writing, the parent
 * node is the only candidate. doWrite wraps whatever ECUC_ENUMERATION_LITERAL_DEF.write produces
 * for that same node, plus pre- and post-comments from the asc20 literal hook. On reading, nested
 * ECUC-ENUMERATION-LITERAL-DEF elements go to that child reader, and endElement itself returns
 * null.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_enumeration_param_def.literals.ECUC_ENUMERATION_LITERAL_DEF;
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

public class LITERALS implements IGenericReader
{
    public static final LITERALS INSTANCE = new LITERALS();
    
    public static final String TAG = "LITERALS";
    
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
    
    static {
        // The only child element name that gets a reader; startElement gives null for all others.
        s_children.put("ECUC-ENUMERATION-LITERAL-DEF", ECUC_ENUMERATION_LITERAL_DEF.INSTANCE);
    }
    
    protected LITERALS()
    {
        super();
    }
    
    /**
     * A failed child write returns null immediately, and more than one collected entry is reported
     * as a max-occurrence violation for LITERALS on the parent.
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
        
        // The parent is the only candidate, because the literals are written inside this one
        // container.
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
        // Always true, so the single parent is always written.
        return(true);
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int desiredIndex = -1;
        
        Content content = new Content(TAG, desiredIndex);
        
        //implement children
        {
            // Both the comments and the child content are taken from the same node passed in, not
            // from a separate child node.
            Comments comments_ECUC_ENUMERATION_LITERAL_DEF = ENUMERATION_LITERAL_DEF.INSTANCE.getComments(node, options, status);
            Content content_ECUC_ENUMERATION_LITERAL_DEF = ECUC_ENUMERATION_LITERAL_DEF.write(node, options, status);
            
            if(comments_ECUC_ENUMERATION_LITERAL_DEF != null && content_ECUC_ENUMERATION_LITERAL_DEF != null)
            {
                // Comments are attached only when the child writer returned content.
                content_ECUC_ENUMERATION_LITERAL_DEF.addPreComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPreComment());
                content_ECUC_ENUMERATION_LITERAL_DEF.addPostComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPostComment());
            }
            // The child result is added even when it is null, and the isEmpty check below then
            // decides whether a LITERALS element is produced at all.
            content.add(content_ECUC_ENUMERATION_LITERAL_DEF);
        }

        // When no literal content was added, null is returned and write leaves LITERALS out.
        return(content.isEmpty() ? null : content);
    }  
    
    //implement interface
    
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }
    
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Literal nodes are built by the child reader, so the container adds no object of its own.
        Object ret = null;
        
        return(ret);
    }
    
    public Map<String, IGenericReader> getChildReaders() 
    {
        // A copy, so the static child map cannot be changed through the returned map.
        return(new HashMap<String, IGenericReader>(s_children));
    }
}
