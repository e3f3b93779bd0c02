package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_function_name_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants.ECUC_FUNCTION_NAME_DEF_CONDITIONAL;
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
 * Wrapper class for ECUC_FUNCTION_NAME_DEF_VARIANTS information item from an XML Schema.
 * 
 * Writes the ECUC_FUNCTION_NAME_DEF_CONDITIONAL child of the given node; at most one 
 * ECUC_FUNCTION_NAME_DEF_VARIANTS tag is written.
 */
public class ECUC_FUNCTION_NAME_DEF_VARIANTS implements IGenericReader {

    /**
     * Shared stateless reader; this class stands for a wrapper tag and produces no data model node
     * of its own.
     */
    public static final ECUC_FUNCTION_NAME_DEF_VARIANTS INSTANCE = new ECUC_FUNCTION_NAME_DEF_VARIANTS();
    public static final String TAG = "ECUC-FUNCTION-NAME-DEF-VARIANTS";
    
    /**
     * Mapping from element name to IGenericReader. 
     */
    private static final Map<String, IGenericReader> s_children;
    
    /*
     * Mappings for child elements. 
     */    
    static {
        // Only the conditional child is known; any other element gives null from startElement.
        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("ECUC-FUNCTION-NAME-DEF-CONDITIONAL", ECUC_FUNCTION_NAME_DEF_CONDITIONAL.INSTANCE);
    }

    /**
     * Constructor.
     */
    protected ECUC_FUNCTION_NAME_DEF_VARIANTS() {
    }
    
    /**
     * Write <i>ECUC_FUNCTION_NAME_DEF_VARIANTS</i> information item.
     * 
     * @param	parent	Parent node in the data model (non-null).
     * @return  		Content with all underlying XML tags.  
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
   
        // Loop through all nodes
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        	return null;
            
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
            	return null;
            
            if (entry == null || entry.isEmpty())
                continue;
            
            if (content == null)
                content = new Content();
        
            content.add(entry);
        }
        // Since the node list holds only the parent, more than one entry signals an unexpected
        // result; it is reported as a max-occurrence violation on TAG and nothing is written.
        if (content!=null && content.length()>1) {
        	status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
        	return null;
        }
        return content;
    }
    
    /**
     * Get the nodes to write: the parent node itself, if it shall be written.
     * 
     * @param parent	the parent node
     * @param	options		The writer options
     * @param	status		The current OperationStatus.
     * 
     * @return	list of nodes to write
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        
        // The wrapper is written from the parent node itself, not from its children, so the list
        // holds at most one node.
        INode[] nodes = new INode[]{parent};
        for (INode node : nodes) {
	        // The status is checked after the shallWrite call, so a node approved just before a
	        // failure is still in the returned list.
	        if (shallWrite(node, options, status))
	            children.add(node);
	        if (!status.isOk())
	        	return children;
        }
        
        return children;
    }
    
    /**
     * Template method.
     * 
     * Hook to decide whether the node shall be written; always true here.
     * @param serializationNode corresponding node within the serialization tree (non-null).
     * @param options           Writer options.
     * @param status            Status object.
     * @return shall write.
     */
    public static boolean shallWrite(INode serializationNode, WriterOptions options, OperationStatus status) {
    	// Subclasses cannot override a static method; changing this result means editing it here.
    	return true;
    }
    
    
    /**
     * Write <i>ECUC_FUNCTION_NAME_DEF_VARIANTS</i> information item.
     * 
     * @param	node	Corresponding node in the data model (non-null).
     * @return  		Content with all underlying XML tags. 
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // -1 passes no desired index to the tag, unlike the literal definition, which reads one
        // from the node.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        
        // Start all child items...
        content.add(ECUC_FUNCTION_NAME_DEF_CONDITIONAL.write(node, options, status));
        if (!status.isOk())
        	return null;
            
        // An empty wrapper is dropped, so the VARIANTS tag appears only when the conditional child
        // produced content.
        return content.isEmpty() ? null : content;
    }
    
    /*
     * IGenericReader
     */

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode element, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(element.getLocalName());
    }

    /**
     * Template method.
     * 
     * Handles end of corresponding element.
     * @param parser            IXMLParser calling this element.
     * @param element           Corresponding element reference.
     * @param options           Reader options.
     * @param status            Status object.
     * @return always null.
     */
	@Override
	public Object endElement(IXMLParser parser, XMLNode element, AbstractReaderOptions options, OperationStatus status) {
	    // The wrapper creates no node on read; always returning null means its own element adds
	    // nothing to the data model.
	    return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
	  return new HashMap<String, IGenericReader>(s_children);
	}
}
