package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_module_def.containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_module_def.containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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

/**
 * ASC-Parser-Converter generated Reader CONTAINERS
 */
public class CONTAINERS implements IGenericReader
{
    /**
     * valid XSD tag, equal to supported xml tag
     */
    public static final String TAG = "CONTAINERS";
    
    /**
     * the ASCParserInstance
     */
    public static final CONTAINERS INSTANCE = new CONTAINERS();
    
    /**
     * map for child readers
     */
    private static final Map<String, IGenericReader> s_children;
    

    /**
     * static init
     */
    static
    {
        // Child readers keyed by local element name; these two are the alternatives of an
        // xsd:choice.
        s_children = new HashMap<String, IGenericReader>(2);
    
        // xsd:choice
        s_children.put("ECUC-CHOICE-CONTAINER-DEF", ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
    
        // xsd:choice
        s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
    }
    
    
    /**
     * protected, use INSTANCE
     */
    protected CONTAINERS()
    {
    }
    
    
    /**
     * write
     * @param parent the parent node to read from
     * @param options the writer options
     * @param status the operation status object
     * @return Content Object for the parsing result of the parent node
     */ 
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content ret = null;
        
        List<INode> listFromParent = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;
        
        for (INode child : listFromParent)
        {  
            Content current = doWrite(child, options, status);
            if (!status.isOk()) return null;
        
            if (current == null) continue;
            if (current.isEmpty()) continue;
            
            if (ret == null) ret = new Content();
            ret.add(current);
        }

        if (ret != null && ret.length() > 1)
        {
            // Only one CONTAINERS element is allowed under a parent; a second non-empty result is
            // reported as an error.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
            
        return ret;
    }
    
    
    /**
     * get the nodes from the parent which should be written by this Reader
     * @param parent the parent node
     * @param options the writer options
     * @param status the operation status object
     * @return List of nodes
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> ret = new ArrayList<INode>();
        
        // Only the parent itself is considered, so this wrapper writes at most one element.
        for (INode node : new INode[] {parent})
        {  
            if (shallWrite(node, options, status)) ret.add(node);
            if (!status.isOk()) return ret;
        }
        
        return ret;
    }
    
    /**
     * shall write
     * @param node the data node
     * @param options the writer options
     * @param status the operation status object
     * @return true or false
     */ 
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Every node is accepted; an empty result is still dropped later by doWrite.
        return true;
    }
    
    
    /**
     * internal write
     * @param node the data node
     * @param options the writer options
     * @param status the operation status object
     * @return Content Object for the parsing result of the  node
     */
    public static Content doWrite (INode node, WriterOptions options, OperationStatus status)
    {
        // -1: no desired index
        Content ret = new Content(TAG, -1);

        // ECUC-CHOICE-CONTAINER-DEF
        Content ECUC_CHOICE_CONTAINER_DEF_Content = ECUC_CHOICE_CONTAINER_DEF.write(node, options, status);
        // Content is added before the status check; on error the partly filled element is
        // discarded anyway by returning null.
        ret.add(ECUC_CHOICE_CONTAINER_DEF_Content);
        if (!status.isOk()) return null;

        // ECUC-PARAM-CONF-CONTAINER-DEF
        Content ECUC_PARAM_CONF_CONTAINER_DEF_Content = ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status);
        // Both choice alternatives are written in this fixed order, so choice containers come
        // before parameter containers in the output.
        ret.add(ECUC_PARAM_CONF_CONTAINER_DEF_Content);
        if (!status.isOk()) return null;


        // A wrapper with no child containers is suppressed rather than written as an empty
        // element.
        return ret.isEmpty() ? null : ret;
    }

    // ---------------------------------------------------------------------------------------- 
    // ------------------------  IGENERICREADER INTERFACE -------------------------------------
    // ----------------------------------------------------------------------------------------

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        
        // Unknown child tags get no reader because the map lookup yields null.
        return s_children.get(xmlNode.getLocalName());
        
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // The wrapper creates no node of its own; child readers produce the data.
        return null;
    }

    
    /**
     * @return map for all children readers
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned so callers cannot change the shared reader map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
