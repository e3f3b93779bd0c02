/*
 * Reads and writes the VALUE-IREF XML element, which holds an optional CONTEXT-REF part followed
 * by a VALUE-REF part. For writing, the parent node itself is the only candidate element, and
 * doWrite asks the CONTEXT_REF and VALUE_REF writers to produce their children from that same
 * node. For reading, the singleton instance acts as a dispatcher: startElement hands each child
 * tag to the matching reader singleton, and startAttribute maps attribute names to readers. Every
 * step checks the shared OperationStatus and returns null as soon as it reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.instance_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.instance_reference_value__value_iref.CONTEXT_REF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.instance_reference_value__value_iref.VALUE_REF;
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

public class VALUE_IREF implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared, stateless reader instance; the child map registers CONTEXT_REF and VALUE_REF
     * instances the same way.
     */
    public static final VALUE_IREF INSTANCE = new VALUE_IREF();
    public static final String TAG = "VALUE-IREF";
    /**
     * Attribute readers keyed by XML attribute name; only S and T are registered, and both map to
     * the ignore reader, so they are accepted but produce nothing.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    /**
     * The static block fills both lookup maps before any reader call, and the child map is keyed
     * by XML local name so startElement can look readers up directly.
     */
    private static final Map<String, IGenericReader> s_children;    static { s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); s_children = new HashMap<String, IGenericReader>(2); s_children.put("CONTEXT-REF", CONTEXT_REF.INSTANCE); s_children.put("VALUE-REF", VALUE_REF.INSTANCE); }    protected VALUE_IREF()
    {
    }    
    
    /**
     * Produces at most one VALUE-IREF element: child contents that are null or empty are skipped,
     * and a combined Content whose length exceeds one is rejected with a max-occurrence status.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content ret = null;        
        // This list holds only the parent itself, as getNodesFromParent and shallWrite are defined
        // below.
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
        // When every candidate produced nothing, ret stays null, the check is skipped, and the
        // caller gets null instead of an empty element.
        if(ret != null && ret.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return ret;
    }    

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> ret = new ArrayList<INode>();            
        
        // The loop runs over a one-element array, so the element is written from the parent node
        // itself rather than from its children.
        for(INode child : (new INode[]{parent}))
        {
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
        return true;
    }    

    /**
     * The desired index is -1, which leaves the position unspecified.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        
        // CONTEXT-REF is added before VALUE-REF, which fixes their order in the output; either
        // failing aborts the whole element with null.
        content.add(CONTEXT_REF.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        content.add(VALUE_REF.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }

        // An element whose parts all came out empty is reported as null, so write skips it.
        return content.isEmpty() ? null : content;        
    }    
    
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Unknown child tags give null from the map lookup.
        return s_children.get(xmlNode.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String attribName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attribName);
    }

    /**
     * VALUE-IREF builds no object of its own on close; only its registered child readers create
     * nodes.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return null;
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned so callers cannot alter the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
