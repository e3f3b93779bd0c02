package lorlara.tresos.autosar2.parser.asc21.generated.nodes.module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.module_def.containers.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.module_def.containers.PARAM_CONF_CONTAINER_DEF;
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
 * Reader and writer for the CONTAINERS wrapper of a module definition, grouping choice and
 * parameter container definitions.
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
		//
        // build Child Map
        //
		s_children.put("CHOICE-CONTAINER-DEF", CHOICE_CONTAINER_DEF.INSTANCE);
		// Only these two definition kinds are accepted; other names get a null reader from
		// startElement.
		s_children.put("PARAM-CONF-CONTAINER-DEF", PARAM_CONF_CONTAINER_DEF.INSTANCE);
	}
	
	protected CONTAINERS() {
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content result = null;
		
        // Always the parent itself as a one-element list, so doWrite runs once per call.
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
				// The result is created lazily so that an empty definition writes no CONTAINERS
				// element.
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
			// Only reachable if doWrite returned several items; a violation is recorded and
			// nothing is written.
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
	 * Index -1 leaves the wrapper's position to the output routine.
	 */
	public static Content doWrite(INode parent, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;	// use currently valid index in output routine
		// use TAG as tag name for content.
		Content result = new Content(TAG, desiredIndex);
		
		// All choice container definitions come before all parameter container definitions,
		// whatever their order in the data model; reading then writing may reorder mixed lists.
		Content tmp = CHOICE_CONTAINER_DEF.write(parent, options, status);
	    if ( !status.isOk() )
	    	return null;
		// add content to result
		result.add(tmp);
		
		// Status is checked after each child so that one failure drops the whole wrapper.
		tmp = PARAM_CONF_CONTAINER_DEF.write(parent, options, status);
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
	 * No node is created for the wrapper; definitions attach to the enclosing node.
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
