/*
 * Maps MODULE-REF XML elements to and from reference data nodes whose node type is MODULE_REF. On
 * writing, write gathers candidate nodes with getNodesFromParent, which uses shallWrite as its
 * filter. doWrite then builds one MODULE-REF element per node, taking the DEST attribute from
 * getXSDAttributes and the text from getValue, which checks it against RESTRICTION. On reading,
 * startAttribute picks a reader for each attribute, and endElement builds the node from the NAME,
 * TYPE and VALUE attributes or the element text. Every method shares one OperationStatus and
 * returns null, or a partial result, as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_definition_collection.module_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_collection.module_refs.module_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared instance used by the parser; the constructor is protected, so code outside the
     * package and subclasses reaches the reader through this field.
     */
    public static final MODULE_REF INSTANCE = new MODULE_REF();
    
    public static final String TAG = "MODULE-REF";
    
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
    public static final String TYPE = "MODULE_REF";
    
    /**
     * The pattern accepts slash-separated segments, each starting with a letter and followed by up
     * to 1024 letters, digits or underscores, with an optional leading slash. For example
     * "/Can/CanGeneral" and "Can" pass, while "Can//General" and "/1Can" fail.
     */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
    
    /**
     * Reader for each XML attribute name accepted on MODULE-REF; startAttribute returns null for
     * any name not listed here.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    
    static {
        s_attributes.put("DEST", DEST.INSTANCE);
        // S, T, BASE and BLUEPRINT-VALUE are accepted but handed to the shared ignore reader, so
        // they add nothing to the node.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }
    
    protected MODULE_REF()
    {
        super();
    }    
    
    /**
     * Returns null when no node yields content or when any step sets an error; otherwise it
     * returns one untagged Content holding a MODULE-REF entry for each node.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        
        if(!status.isOk())
        {
            return(null);
        }
        
        for(INode node : nodes)
        {
            Content entry = doWrite(node, options, status);
            
            if(!status.isOk())
            {
                return(null);
            }
            // Null or empty entries are skipped, so content stays null if every node produced
            // nothing.
            if(entry != null && !entry.isEmpty())
            {
                if(content == null)
                {
                    content = new Content();
                }
                content.add(entry); 
            }
        }
        
        return(content);
    }
    
    /**
     * Walks the children depth-first. List data and schema nodes are not written themselves; their
     * matching descendants are appended in traversal order. Because shouldBeWritten is checked
     * before the list test, a list it rejects hides its whole subtree.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        
        for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if(!status.isOk())
            {
                // On failure the partial list is returned, and callers must check status before
                // using it.
                return(children);
            }
            if(!options.shouldBeWritten(child))
            {
                continue;
            }
            if(child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
                children.addAll(getNodesFromParent(child, options, status));
                
                if(!status.isOk())
                {
                    return(children);
                }
            }
            else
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
        }
        
        return(children);
    }
    
    /**
     * Accepts only ReferenceDataNode instances whose node type is exactly "MODULE_REF"; other
     * reference types and non-reference nodes are left to other writers.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        if(!(node instanceof ReferenceDataNode))
        {
            return(false);
        }
        
        return(TYPE.equals(node.getNodeType()));
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Helper supplies the index, which decides where the element is placed among its siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        
        Content content = new Content(TAG, desiredIndex);
        
        // Attributes are set before the value, and a failure there stops the method before the
        // value hook runs.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        
        if(!status.isOk())
        {
            return null;
        }
        
        CommentedValue value = getValue(node, options, status);
        
        if(!status.isOk())
        {
            return null;
        }
        
        if(value != null)
        {
            content.setValue(value.getValue());
        }
        
        // A node with no DEST attribute and no value yields null, so write drops it.
        return(content.isEmpty() ? null : content);
    }
    
    public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
    {
        // The value comes from the asc402 hook class, named in full because it shares this class's
        // simple name.
        CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(node, options, status);

        if(!status.isOk())
        {
            return null;
        }
        
        // The node name is passed as the attribute name, so a restriction error names the node.
        verifyValue(node, node.getName(), (value != null ? value.getValue() : null), options, status);
        
        if(!status.isOk())
        {
            return null;
        }
        
        return(value);
    }
    
    public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
    {
        // A null value, or validation turned off in the options, skips the pattern check entirely.
        if(value == null)
        {
            return;
        }
        
        if(!options.isValidationEnabled())
        {
            return;
        }
        
        // A mismatch adds a status entry instead of throwing; callers notice it through
        // status.isOk().
        if(!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
        }
    }
    
    /**
     * DEST may occur at most once. Having no values gives an empty map without any error. Having
     * two values adds VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node) and still returns an empty
     * map.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        
        CommentedValues values = DEST.getValues(node, options, status);
        
        if(!status.isOk())
        {
            return attributes;
        }
        
        if(values == null || values.size() == 0)
        {
            return attributes;
        }
        
        if(values.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        
            return attributes;
        }
        
        attributes.put("DEST", values.getValues()[0]);
        
        return attributes;
    }
    
    //implement interface
    
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // MODULE-REF has no child elements, so every nested element gets no reader.
        return null; 
    }
    
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }
    
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        String name = null;

        // Without a NAME attribute the node is created with a null name.
        if(xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        
        INode node;
        try
        {
            // A missing TYPE attribute falls back to "MODULE_REF".
            String type = xmlNode.getAttribute("TYPE");
            
            if(type == null)
            {
                type = TYPE;
            }
            
            // createNode can throw InvalidOperationException, which the catch below turns into a
            // status entry.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            if(node instanceof IValueNode)
            {
                // A VALUE attribute takes precedence over the element's text content.
                String value = null;
                
                //get value
                if(xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                else
                {
                    value = xmlNode.getContent();
                }
                
                //post-process value
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(xmlNode, value, options, status);
                
                // The asc402 hook may rewrite the raw value or report an error before it is
                // stored.
                if(!status.isOk())
                {
                    return null;
                }
                
                //set value
                if(value != null)
                {
                    ((IValueNode)node).setValue(value, 1024, status);
                            
                    // A null value after post-processing leaves the node without a value; it is
                    // not treated as an error.
                    if(!status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch(InvalidOperationException ex)
        {
            // The exception's own status is copied into the shared status, and the element yields
            // no node.
            status.addStatus(ex.getStatus());
            
            return null;
        }
        
        ret = node;
        
        return(ret);
    }
}
