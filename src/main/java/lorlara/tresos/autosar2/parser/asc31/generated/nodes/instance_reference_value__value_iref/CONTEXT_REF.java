/*
 * Reads and writes the CONTEXT-REF element, a reference value with an optional DEST attribute.
 * Writing collects the matching child nodes of a parent, flattening list nodes recursively, and
 * lets the asc21 CONTEXT_REF hook decide per node and supply the value. That value is then checked
 * against RESTRICTION before it becomes element text. Reading builds a ReferenceDataNode from the
 * element's NAME, TYPE and VALUE or text, and the parent-parsed callbacks are forwarded to the
 * same hook. Any failure recorded in the OperationStatus stops processing, and the method returns
 * null or a partial list.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.instance_reference_value__value_iref;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.instance_reference_value__value_iref.context_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class CONTEXT_REF implements IGenericReader, IXSDAttributeContainer, IParentParsedHook
{    
    public static final CONTEXT_REF INSTANCE = new CONTEXT_REF();
    public static final String TAG = "CONTEXT-REF";
    /**
     * The node class and TYPE name are passed to the hook when choosing nodes to write, and they
     * are also used to create nodes on read; TYPE is the fallback when the XML has no TYPE
     * attribute.
     */
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
    public static final String TYPE = "REFERENCE";
    /**
     * The pattern accepts zero or more slash-led segments, each starting with a letter:
     * "/Can/CanConfig" matches, while "Can/Config" (no leading slash) and "/1Can" (digit first) do
     * not.
     */
    public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    
    static
    {        
        s_attributes.put("DEST", DEST.INSTANCE);
    }

    protected CONTEXT_REF()
    {
    }    
    
    /**
     * Unlike VALUE_REF, there is no minimum or maximum count check here, so any number of
     * CONTEXT-REF elements, including none, can result.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {        
        Content ret = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if(!status.isOk())
        {
            return null;
        }                
        for(INode child : nodes)
        {            
            Content childContent = doWrite(child, options, status);
            if(!status.isOk())
            {
                return null;
            }
            if(childContent == null || childContent.isEmpty())
            {
                continue;
            }            
            if(ret == null)
            {
                ret = new Content();
            }
            ret.add(childContent);
        }
        return ret;
    }    

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> ret = new ArrayList<INode>();
        
        // Whether all variants are written is taken from the ASC writer options and passed on to
        // Helper.getChildren.
        for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            // Checking at the top of the loop also catches a failure recorded by getChildren
            // before the first child is used.
            if(!status.isOk())
            {
                return ret;
            }
            
            // Nodes the writer options exclude are skipped before the list test, so an excluded
            // list is not descended into.
            if(!options.shouldBeWritten(child))
            {
                continue;
            }
            // List nodes are not written themselves; their children are collected recursively, so
            // a list of lists is flattened into one result list.
            if(child instanceof ListDataNode || child instanceof ListSchemaNode)
            {                
                ret.addAll(getNodesFromParent(child, options, status));
                if(!status.isOk())
                {
                    return ret;
                }
                continue;
            }
            if(shallWrite(child, options, status))
            {
                ret.add(child);            
            }
            if(!status.isOk())
            {
                return ret;
            }
        }
        return ret;
    }
    
    public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status)
    {
        // The choice is delegated to the asc21 hook with this element's class and TYPE.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.shallWrite(child, CLASS, TYPE, options, status);
    }
        
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {        
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);                
                
        // Attributes are computed before the value, so a DEST error stops processing before the
        // value hook is called.
        Map<String, String> attribs = getXSDAttributes(node, null, options, status);
        if(!status.isOk())
        {
            return null;
        }                
        content.setAttributes(attribs);        

        CommentedValue value = getValue(node, options, status);        
        if(!status.isOk())
        {
            return null;
        }
        
        // A null value leaves the element without text; whether it survives depends on
        // Content.isEmpty below.
        if(value != null)
        {
            content.setValue(value.getValue());
        }
        return content.isEmpty() ? null : content;                
    }
    
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
    {
        // The raw value comes from the asc21 hook; verification runs only on what the hook
        // returns.
        CommentedValue ret = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.getValue(node, options, status);        
        if(!status.isOk())
        {
            return null;
        }
        
        // A null CommentedValue or null inner value is verified as null, which verifyValue accepts
        // without checking.
        verifyValue(node, node.getName(), ret != null ? ret.getValue() : null, options, status);
        if(!status.isOk())
        {
            return null;
        }        
        return ret;
    }
    
    public static void verifyValue(INode node, String name, String value, WriterOptions options, OperationStatus status)
    {
        // Checks run only for a non-null value and only when validation is enabled; a mismatch
        // adds a restriction status and does not throw.
        if(value == null)
        {
            return;
        }
        
        if(!options.isValidationEnabled())
        {
            return;
        }    
            
        if(!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, name, value, RESTRICTION.toString()));
        }
    }    
    
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        // LinkedHashMap keeps attributes in insertion order for output.
        Map<String, String> ret = new LinkedHashMap<String, String>();
                
        // DEST
        {
            CommentedValues values = DEST.getValues(node, options, status);
            if(!status.isOk())
            {
                return ret;
            }
            if(values != null && values.size() > 0)
            {
                // Two or more DEST values are an error; the map is returned without DEST, and the
                // status marks the failure.
                if(values.size() > 1)
                {
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                    return ret;
                }
                // Exactly one DEST value reaches this line, so index zero is its only entry.
                ret.put("DEST", values.getValues()[0]);
            }
        }                
        return ret;
    }      

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // CONTEXT-REF has no child elements, so every nested tag yields null.
        return null;
    }

    public IXSDAttributeReader startAttribute(String attribName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attribName);
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        
        String name = null;
        // The node name stays null when the element has no NAME attribute.
        if(xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        
        try
        {        
            String type = xmlNode.getAttribute("TYPE");
            if(type == null)
            {
                type = TYPE;
            }
                    
            INode node = ASDataModelFactory.INSTANCE.createNode(name,
                CLASS,
                type);
                    
            // Only value-capable nodes receive text; another node type from the factory is
            // returned without a value.
            if(node instanceof IValueNode)
            {
                String value = null;
                if(xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");                
                }
                else
                {
                    // A VALUE attribute takes precedence over the element's text content.
                    value = xmlNode.getContent();
                }
                        
                // get the value by the hook
                value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.getValue(xmlNode, value, options, status);
                // The hook may rewrite or clear the value; a null result leaves the node without a
                // value, and a hook failure discards the node.
                if(!status.isOk())
                {
                    return null;
                }
                        
                if(value != null)
                {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if(!status.isOk())
                    {
                        return null;
                    }
                }                
            }
            ret = node;            
        }
        catch(InvalidOperationException ex)
        {
            // Factory or setValue failures arrive as InvalidOperationException; their status is
            // recorded and null is returned, so the parser gets no node.
            status.addStatus( ex.getStatus());
            return null;
        }                
        
        return ret;
    }
    
    public Object parentParsedPre(Object parent, XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        // Both parent-parsed callbacks are passed straight to the asc21 CONTEXT_REF hook, which
        // gets the parent object and this element.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.parentParsedPre(parent, node, options, status);
    }

    public Object parentParsedPost(Object parent, XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CONTEXT_REF.INSTANCE.parentParsedPost(parent, node, options, status);
    }    
}
