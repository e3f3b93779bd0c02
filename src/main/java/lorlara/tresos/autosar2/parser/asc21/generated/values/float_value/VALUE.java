/*
 * Converts one data-model node's floating-point value to and from a VALUE XML element. write asks
 * getNodesFromParent for candidates, which returns only the parent since shallWrite accepts
 * everything. write then runs doWrite on each node; doWrite reads the value via getValue,
 * validates it with Helper.isValiddouble and builds the element. When parsing, endElement puts the
 * element's text into a VALUE attribute of the parent XML node. Errors are added to the shared
 * OperationStatus with null returned, and callers return as soon as status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.values.float_value;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

public class VALUE implements IGenericReader
{
    /**
     * Shared reader; other code uses this object since the constructor is protected.
     */
    public static final VALUE INSTANCE=new VALUE();
    public static final String TAG="VALUE";
    
    protected VALUE()
    {}
    
    /**
     * A null result can mean either no content or a recorded error; status tells which.
     */
    public static Content write(
        final INode parent,
        WriterOptions options,
        OperationStatus status
    )
    {
        Content res=null;
        // Because only parent is a candidate, this loop runs at most once.
        List<INode> nodes =getNodesFromParent(parent,options,status);
        if(!status.isOk())
        {
            return(null);
        }
        for(INode node:nodes)
        {
            Content tmp=doWrite(
                node,
                options,
                status
            );
    
            if(!status.isOk())
            {
                return(null);    
            }
            if(null != tmp)
            {
                if(!tmp.isEmpty())
                {
                    if(null == res)
                    {
                        res=new Content();
                    }
                    res.add(tmp);
                }
            }
        }
        if(null != res)
        {
            // More than one VALUE under a parent breaks the maximum of one; the violation is
            // reported and null is returned.
            if(res.length() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("VALUE",1,parent));
                return(null);
            }
        }
        return(res);
    }
    
    public static List<INode> getNodesFromParent(
        final INode parent,
        WriterOptions options,
        OperationStatus status
    )
    {
        List<INode> nodes=new ArrayList<INode>();
        INode[] candidates=new INode[]{parent};
        for (INode node:candidates)
        {
            if(shallWrite(node,options,status))
            {
                nodes.add(node);
            }
            if(!status.isOk())
            {
                return(nodes);
            }
        }
        return(nodes);
    }
    
    /**
     * Returns true for every node, so getNodesFromParent keeps every candidate.
     */
    public static boolean shallWrite(
        final INode node,
        WriterOptions options,
        OperationStatus status
    )
    {
        return(true);
    }
    
    public static Content doWrite(
        final INode node,
        WriterOptions options,
        OperationStatus status
    )
    {
        Content result=new Content(TAG, -1);
        CommentedValue value=getValue(
            node,
            options,
            status
        );
        if(!status.isOk())
        {
            return(null);
        }
        // Spec-conform output turns a null value or null inner string into "" so that it is still
        // validated below.
        if(options.isSpecConform())
        {
            if(null == value)
            {
                value=new CommentedValue("");
            }
            else
            {
                if(null == value.getValue())
                {
                    value.setValue("");
                }
            }
        }
        // A value that the double check rejects is reported as CANNOT_WRITE_INVALID_VALUE for the
        // node, and no element is produced.
        if(!Helper.isValiddouble(value.getValue()))
        {
            status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));                   
            return(null);
        }
        if(null != value)
        {
            result.setValue(value.getValue());
        }
        if(result.isEmpty())
        {
            return(null);
        }
        return(result);
    }
        
    /**
     * When the node throws InvalidOperationException, its status is added to status and null comes
     * back instead of a value.
     */
    public static CommentedValue getValue(
        final INode node,
        WriterOptions options,
        OperationStatus status
    )
    {
        CommentedValue value=null;
        try
        {
            value=new CommentedValue(node.getValue());
        }
        catch(InvalidOperationException e)
        {
            status.addStatus(e.getStatus());
            return(null);
        }
        return(value);
    }
    
    /**
     * Returns null for every nested element, so this reader handles VALUE as text only.
     */
    public IGenericReader startElement(
        final XMLNode elem,
        final AbstractReaderOptions options,
        final OperationStatus status
    )
    {
        return(null);
    }
    
    public Object endElement(
        final IXMLParser parser,
        final XMLNode elem,
        final AbstractReaderOptions options,
        final OperationStatus status
    )
    {
        String val=elem.getContent();
        // If the parent already has a VALUE attribute, this element is a duplicate;
        // DUPLICATE_VALUE is reported with its text and the first value is kept.
        if(elem.getParent().hasAttribute("VALUE"))
        {
            status.addStatus(NodeOperationStatus.DUPLICATE_VALUE(
                null,val
            ));
            return(null);
        }   
        // an empty tag is stored as an empty value
        if(null == val)
        {
            val="";
        }
        // The text ends up on the parent and nothing is returned; <VALUE>2.5</VALUE> sets the
        // parent's VALUE attribute to "2.5".
        elem.getParent().setAttribute("VALUE",val);
        return null;
    }
}
