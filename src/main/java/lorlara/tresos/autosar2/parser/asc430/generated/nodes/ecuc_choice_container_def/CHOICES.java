/*
 * Reads and writes the CHOICES wrapper, which holds one ECUC-PARAM-CONF-CONTAINER-DEF. On writing,
 * getNodesFromParent wraps the parent node itself, since shallWrite accepts everything. doWrite
 * hands that same node to the container-definition writer inside a CHOICES element, and write
 * rejects a result with more than one element. On reading, only the one child tag is mapped, and
 * endElement creates no data node.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_choice_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_choice_container_def.choices.ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Structure class for CHOICES; at most one choice may be written.
 */
public class CHOICES implements IGenericReader {
	
	public static final CHOICES INSTANCE = new CHOICES();
	
	/**
	 * the assigned tag of this reader
	 */
	public static final String TAG = "CHOICES";
    
	/** <code>Map</code> of all valid <code>XSD</code> elements of this generated container element */
	private static final Map<String, IGenericReader> s_children;
	
	static {
	
	    // Holds only the single permitted choice; any other child tag gives null from
	    // startElement.
	    s_children = new HashMap<String, IGenericReader>(2);
    	
    	s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
    }

	/** <code>protected</code> Constructor as singleton */
	protected CHOICES() {
	}
    
    /**
     * Runs serially, unlike AR_PACKAGE.write, and stops at the first failed status with null.
     */
    public static Content write(INode parent, final WriterOptions options, final OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status); 
        
        if (!status.isOk()) {
            return null;
        }
        
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        
        // More than one element breaks the at-most-one rule: a max-occurrence status is added,
        // keyed by TAG and the parent, and nothing is returned.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        } else {
            return content;
        }
    }
    
    /**
     * The result is just the parent in a one-element list, because shallWrite always accepts;
     * CHOICES is written for the parent itself, not for its children.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, final OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        Collection<INode> parentsChildren = Arrays.asList(parent); 
        for (final INode child : parentsChildren) {
            
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }
    
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // A fixed index of -1 is used here instead of one computed from the node, as AR_PACKAGE
        // does.
        int desiredIndex = -1;
        
        Content content = new Content(TAG, desiredIndex);
        
        content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        return content.isEmpty() ? null : content;
    }
    
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
 
        
        
        // The wrapper produces no data node of its own.
        return null;
    }
    
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
