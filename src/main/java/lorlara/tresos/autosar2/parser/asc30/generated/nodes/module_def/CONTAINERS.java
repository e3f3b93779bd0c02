package lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_def.containers.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_def.containers.PARAM_CONF_CONTAINER_DEF;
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
* Implements all handling of the parent element
* CONTAINERS. 
* Children: 
* 	<ul>
*   <li> CHOICE_CONTAINER_DEF</li>
*   <li> PARAM_CONF_CONTAINER_DEF</li>
*   </ul>
*/

@SuppressWarnings("unused")
public class CONTAINERS implements IGenericReader {

	/** Instance that can be used by subclasses. */
	public static final CONTAINERS INSTANCE = new CONTAINERS();

	/** The XML Tag that matches with this Reader. */
	public static final String TAG = "CONTAINERS";

	/** Map containing all registerable children of this Reader. */
	private static final Map<String, IGenericReader> s_children;

	/** Initializer. */
	static { 
		// Keys are XML tag names with hyphens, as returned by getLocalName, not the underscore
		// class names.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("CHOICE-CONTAINER-DEF", CHOICE_CONTAINER_DEF.INSTANCE);
		s_children.put("PARAM-CONF-CONTAINER-DEF", PARAM_CONF_CONTAINER_DEF.INSTANCE);
	}

	/** Constructor to restrict instantiation. */
	protected CONTAINERS() {}

    /** 
    * @return the generated parent element and all its values.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
    	Content content = null;
        // For this element the list holds at most the passed node itself, so the loop below runs
        // zero or one times.
        List<INode> children = CONTAINERS.getNodesFromParent(node, options, status);
        if(!status.isOk()) {
			return null;
		}
        for(INode subNode : children) {
        	Content child = CONTAINERS.doWrite(subNode, options, status);
        	if(!status.isOk()) {
				return null;
			}
        	// Empty or null child output is dropped, so a node with no containers writes no
        	// CONTAINERS element at all.
        	if(child != null && !child.isEmpty()){
				if(content == null) {
					content = new Content();
				}
				content.add(child);
			}
        }
        // At most one CONTAINERS element may be produced per parent; more than one is reported and
        // nothing is returned.
        if(content != null && content.length()>1) {
        	status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(CONTAINERS.TAG, 1, node));
			return null;
        }
    	return content;
    }

	/**
	 * @return the passed parent, if it shall be written.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> result = new ArrayList<INode>();
		// Wraps the single parent in an array so this method keeps the same list shape as readers
		// that collect many children.
		for(INode node : new INode[] {parent}) {
			if (CONTAINERS.shallWrite(node, options, status)){
				result.add(node);
			}
			if(!status.isOk()) {
				return result;
			}
		}
		return result;
	}
	
	/** 
	 * @return if this tag shall be written.
 	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status){
		// Every node qualifies for this element; filtering happens in the child writers.
		return true;
	}

    /** 
     * @return the string data of this XML tag.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    	int desiredIndex = -1;
    	Content content = new Content(CONTAINERS.TAG, desiredIndex);
    	Content child = null;
    	// Choice containers are written before param-conf containers, which fixes their order in
    	// the output.
    	child = CHOICE_CONTAINER_DEF.write(node, options, status);
    	if(!status.isOk()) {
			return null;
		}
		// A null or empty child is passed to add as returned; only the whole element is checked
		// for emptiness below.
		content.add(child);
    	child = PARAM_CONF_CONTAINER_DEF.write(node, options, status);
    	if(!status.isOk()) {
			return null;
		}
		content.add(child);
	    // Returns null when neither child produced output, so the caller skips the element.
	    return (content.isEmpty() ? null : content );
    }
    

	//-----------------------------------------------------------------------------------
	// IGenericReader
	//-----------------------------------------------------------------------------------

	/** {@inheritDoc} */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown child tags give null, which leaves them without a reader.
		return s_children.get(xmlNode.getLocalName());
	}

	/** {@inheritDoc} */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// This wrapper element creates no data node of its own; its children carry the content.
		return null;
	}

	/**
	 * Returns a copy, so callers may change the result without affecting the shared static map.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// return a copy so no one can alter the map
		return new HashMap<String, IGenericReader>(s_children);
	}
    
}
