/*
 * Reads and writes the VALUE-REF element, the required reference part of a VALUE-IREF, with an
 * optional DEST attribute. Node selection, node naming and the value are delegated to the asc21
 * VALUE_REF_INSTANCE hook. This writer, unlike CONTEXT_REF, requires exactly one resulting
 * element. On read it builds a ReferenceDataNode whose value passes through the same hook. In
 * spec-conform mode an empty value is filled in after verification. Any failure in the shared
 * OperationStatus makes a method return null.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.instance_reference_value__value_iref;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.VALUE_REF_INSTANCE;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.instance_reference_value__value_iref.value_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class VALUE_REF implements IGenericReader, IXSDAttributeContainer
{
    public static final VALUE_REF INSTANCE = new VALUE_REF();
    public static final String TAG = "VALUE-REF";
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
    public static final String TYPE = "REFERENCE";
    /**
     * This is the same slash-separated path pattern as CONTEXT_REF: "/Pkg/Element" passes, while
     * "Pkg/Element" fails.
     */
    public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    
    static
    {        
        s_attributes.put("DEST", DEST.INSTANCE);
    }

    protected VALUE_REF()
    {
    }    
    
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
        // Exactly one element is required: having none, whether from no candidate nodes or from
        // all of them producing nothing, fails the minimum check, and more than one fails the
        // maximum check.
        if(ret == null || ret.length() < 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }         
        if(ret != null && ret.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return ret;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        // The hook receives the class and TYPE, so the caller has to provide its own filtering and
        // list handling.
        return VALUE_REF_INSTANCE.INSTANCE.getNodesFromParent(parent, CLASS, TYPE, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {        
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);  
        
        Map<String,String> xsdAttribs = getXSDAttributes(node, null, options, status);
        if(!status.isOk())
        {
            return null;
        }
        content.setAttributes(xsdAttribs);
        
        CommentedValue value = getValue(node, options, status);
        if(!status.isOk())
        {
            return null;
        }
        
        // In spec-conform mode a missing value, or a missing inner value, is replaced with an
        // empty one, so the element always gets a text value instead of none.
        if(options.isSpecConform())
        {
            if(value == null)
            {
                value = new CommentedValue("");
            }
            else if(value.getValue() == null)
            {
                value.setValue("");
            }
        }
        
        if(value != null)
        {
            content.setValue(value.getValue());
        }
        return content.isEmpty() ? null : content;                
    }    
    
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
    {
        // getValue verifies the value before doWrite substitutes an empty one, so the substituted
        // value is never checked against RESTRICTION.
        CommentedValue ret = VALUE_REF_INSTANCE.INSTANCE.getValue(node, options, status);
        if(!status.isOk())
        {
            return null;
        }
        
        verifyValue(node, node.getName(), ret != null ? ret.getValue() : null, options, status);
        if(!status.isOk())
        {
            return null;
        }        
        return ret;
    }
    
    /**
     * Like CONTEXT_REF, this skips null values and disabled validation; a mismatch only adds a
     * restriction status.
     */
    public static void verifyValue(INode node, String name, String value, WriterOptions options, OperationStatus status)
    {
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
        // At most one DEST value is allowed; two or more record a max-occurrence status and return
        // the map without DEST.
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
                if(values.size() > 1)
                {
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                    return ret;
                }
                ret.put("DEST", values.getValues()[0]);
            }
        }        
        return ret;
    }    

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // VALUE-REF has no child elements, so nested tags get no reader.
        return null;
    }

    public IXSDAttributeReader startAttribute(String attribName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attribName);
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;        
        
        // The node name comes from the hook, not from a NAME attribute, and a failure there ends
        // reading before any node is created.
        String name = VALUE_REF_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
        if(!status.isOk())
        {
            return null;
        }
        
        try
        {        
            String type = xmlNode.getAttribute("TYPE");
            // A missing TYPE attribute falls back to "REFERENCE".
            if(type == null)
            {
                type = TYPE;
            }
                    
            INode node = ASDataModelFactory.INSTANCE.createNode(name,
                CLASS,
                type);
                    
            if(node instanceof IValueNode)
            {
                String value = null;
                // A VALUE attribute wins over element text; the chosen string then goes through
                // the hook, which may change it or return null to leave the node unset.
                if(xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");                
                }
                else
                {
                    value = xmlNode.getContent();
                }
                value = VALUE_REF_INSTANCE.INSTANCE.getValue(xmlNode, value, options, status);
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
            // Creation or assignment errors are converted into status entries, and null is
            // returned.
            status.addStatus( ex.getStatus());
            return null;
        }
        return ret;
    }
}
