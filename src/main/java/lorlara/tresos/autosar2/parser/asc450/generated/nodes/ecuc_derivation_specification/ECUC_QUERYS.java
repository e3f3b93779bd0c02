package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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

public class ECUC_QUERYS implements IGenericReader {
	
	/**
	 * The element instance.
	 */
	public static final ECUC_QUERYS INSTANCE = new ECUC_QUERYS();
	
	/**
	 * The name of the element to handle.
	 */
	public static final String TAG = "ECUC-QUERYS";
	
	/**
	 * The map of XML children used by the element.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		// Every ECUC-QUERY child is routed to VARIATION_NOT_SUPPORTED, so this reader never builds
		// data from query content.
		s_children.put("ECUC-QUERY", ASParserFactory.VARIATION_NOT_SUPPORTED);	
	}
	

	/**
	 * Protected Constructor.
	 */
	protected ECUC_QUERYS() {}
	


	/**
	 * Read the wanted values from <varname>parent</varname> and write them to the Content node<br>
	 * It is automatically checked wether the node matches for writing and if multiple occurences of an element are allowed.
	 * @param parent The parent node from which the relevant values may be retrieved
	 * @param options The writer options
	 * @param status The operation status to put status information into
	 * @return the filled in Content node
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content retVal = null;
		
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if ( !status.isOk()) return null;
		
		for (INode child:nodes) {
			Content c = doWrite(child, options, status);
			if (status.isOk()) {
				if (c!=null && !c.isEmpty()) {
					if (retVal==null) {
						retVal = new Content();
					}
					retVal.add(c);
				}
			} else {
				return null;
			}
		}
		
		// check for violation of max occurence of the tag
		if (retVal!=null && retVal.length()>1) { 
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ECUC-QUERYS", 1, parent));
			retVal = null;
		}
		return retVal;
	}


	/**
	 * Retrieve the children of <varname>parent</varname> that are used to write to tag <code>TAG</code>
	 * @param parent the parent node to retrieve the children from
	 * @param options the writer options
	 * @param status the operation status to put status information into 
	 * @return the list of nodes that are used for writing
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		// The parent itself is the only candidate, because this wrapper element has no data node
		// of its own.
		INode[] children = new INode[]{parent};
		for (INode child:children) {
			// just a normal node, check wether it shall be written at all
			if (shallWrite(child, options, status)) {
				ret.add(child);
			} 
			if ( !status.isOk()) return ret;
		}
		return ret;
    }


	/**
	 * Return wether the Element <attribName> should be written for node <varname>node</varname>
	 * @param node the node to check
	 * @param options the writer options
	 * @param status the operation status to put status information into
	 * @return true if the node should be written, false if not
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Always true, so the only thing that decides whether the wrapper is written is doWrite.
		return true;
	}

	
	/**
     * Instantiate the content object, retrieve the attributes and sub-values of the XML element
     * and add them. The method performs no checks whether the writing should be performed.
     * This should be done before using shallWrite().
     * @param node The node for which the Content object should be created
     * @param options the writer options
     * @param status The operation status to put status information into
     * @return the filled in Content object
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// get xml index, instatiate content node
		int xmlIndex = -1;
    	// Nothing is added to the content, so whether it is empty depends entirely on Content. If
    	// it is empty, doWrite returns null and write emits no ECUC-QUERYS.
    	Content retVal = new Content(TAG, xmlIndex);
    	
    	return retVal.isEmpty() ? null : retVal;
    }

	
	/* -- IGenericReader ----------------------------------------------------------------------------------------------- */	
	
	/**
	 * A new element was encountered.
	 * @param xmlNode -- the XML node describing the element
	 * @param options -- reader options
	 * @param status - OperationStatus to set result errors of this element.
	 * @return the node to use for further parsing or <code>null</code> if nothing to do
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	
	/**
	 * Called if an element is finished and the values of that element should now be used to set the parent element
	 * depending on the parsing behavior of the navigation, this method is called once or multiple times
	 * @param parser -- the parser that gives access to the document
	 * @param xmlNode -- the XML node representing the element
	 * @param options -- reader options
	 * @param status OperationStatus to set result errors of this element.
	 * @return the object to be used as "childValues" in the finished-methods of parent
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returns null, so this element never passes a value to its parent.
		return null;
	}

	
	/**
	 * Return the child readers used by this reader.
	 * @return the Map of children of this element
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so that callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
	
}
