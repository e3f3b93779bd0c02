package lorlara.tresos.autosar2.parser.asc21.generated.nodes.module_configuration;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.module_configuration.containers.CONTAINER;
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
 * Reader and writer for the CONTAINERS wrapper element of a module configuration; it holds no data
 * node of its own and only groups the CONTAINER children of the parent.
 */
public class CONTAINERS implements IGenericReader {
	
	// Singleton
	public static final CONTAINERS INSTANCE = new CONTAINERS();

    /**
     * The XML tag to read and write.
     */
    public static final String   TAG   = "CONTAINERS";

    //
    // Map of the permitted children
    //
	private final static Map<String, IGenericReader>   s_children   = new HashMap<String, IGenericReader>(2);
	
	static {
    	// CONTAINER is the only child element accepted here; startElement returns null for any
    	// other local name.
    	s_children.put(CONTAINER.TAG, CONTAINER.INSTANCE);
	}
	
	protected CONTAINERS() {
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content result = null;
		
        // Always yields a one-element list holding the parent itself, so the loop below runs
        // exactly once.
        List<INode> parents = getNodesFromParent(parent, options, status);
        
		//
        // get and process children
		//
		if ( !status.isOk() )
			return null;

		// Build content for each parent
		for (INode nextParent: parents) {
			Content localContent = doWrite(nextParent, options, status);
			if ( !status.isOk() )
				return null;
			//
			// add content (if any) to result
			//
			if ( (null != localContent) && !localContent.isEmpty() ) {
				// The result stays null when nothing was written, so an empty parent produces no
				// CONTAINERS element at all.
				if ( null == result )
					result = new Content(); // lazy init
				result.add(localContent);
			}
		}
		

		//
		// test occurrence facet for invariants < 1, >= 1>
		//		<xsd:maxOccurs value="1"/>
		//
		
		if ( null != result) {
			// With a single parent this check can only trip if doWrite ever returns more than one
			// item; a violation is recorded and nothing is written.
			if (result.length() > 1) {
				// <maxOccurs value="1"/>
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(CONTAINERS.TAG, 1, parent));
				return null;
			}
		}
		//
		// return result
		//
		
		// Value can be null in this case.		
		return result;
	}

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> retVal = new ArrayList<INode>();
        INode[] children = {parent};
        for( INode child: children ) {
            if ( shallWrite(child, options, status) ) {
                retVal.add(child);  
            }
            
            if ( !status.isOk() ) {
                return retVal;
            }
        }
        return retVal;
    }
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		//
		// parent node is always writable.
		//
		return true;
	}

	/**
	 * Wraps every CONTAINER element written for the parent into one CONTAINERS element; index -1
	 * leaves the placement to the output routine.
	 */
	public static Content doWrite(INode parent, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;	// use currently valid index in output routine
		// use TAG as tag name for content.
		Content result = new Content(TAG, desiredIndex);
		
		// Null here means the parent has no matching containers; the wrapper then stays empty and
		// the method returns null.
		Content tmp = CONTAINER.write(parent, options, status);
		
	    if ( !status.isOk() )
	    	return null;
	    
		// add content to result
		result.add(tmp);

		//
		// return result (null is invalid content)
		//
		if ( result.isEmpty() )
			result = null;
		
		//	return strongly typed object. (Value can be null).
		return result;
	}
    
	//
    // IGenericReader interface:
	//
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		//
        // get corresponding reader for element.
        //
        return s_children.get(xmlNode.getLocalName());
	}
	
	/**
	 * The wrapper creates no data node; its children attach to the enclosing node, so null is
	 * returned on purpose.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// we have to protect the original map as it's used in startElement,
		// so return a copy
		return new HashMap<String, IGenericReader>(s_children);
	}
	
}
