package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_choice_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_choice_container_def.choices.ECUC_PARAM_CONF_CONTAINER_DEF;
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
 * Reader and writer for the AUTOSAR XML element CHOICES.
 * This class implements the behaviour for reading from and writing to Autosar XML.
 *
 */
public class CHOICES implements IGenericReader {
	/**
	 * Shared stateless instance; the parser reaches child readers through this singleton, and the
	 * protected constructor only allows subclasses to make more.
	 */
	public static final CHOICES INSTANCE = new CHOICES();
	
	/** XML tag name for the CHOICES element */ 
	public static final String TAG = "CHOICES";

	/**
	 * Maps a child element's local name to its reader; only ECUC-PARAM-CONF-CONTAINER-DEF is
	 * recognised, so any other child of CHOICES gets a null reader.
	 */
	private static final Map<String, IGenericReader> s_children;
	
// initialize lookup-maps for children 	
	static {
		// ECUC-PARAM-CONF-CONTAINER-DEF
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
	}
	
	protected CHOICES() {}

	/**
	 * @param parent The parent Schema Node used as a create path for this CHOICES element 
	 * @param options The WriterOptions to be used
	 * @param status the operation status
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status){
		
		Content content  = null;
		
		// collect all nodes to be written for the parent
		List<INode> nodes = getNodesFromParent(parent,options,status);
		// Every step checks the status and returns null on failure, so callers never get partial
		// output alongside an error.
		if(!status.isOk()) return null;
		
		for(INode node : nodes){
			Content entry = doWrite(node,options,status);
			
			if(!status.isOk()) return null;
			
			// Entries that are null or empty are dropped, so a parent with nothing to write yields
			// null instead of an empty CHOICES element.
			if((entry != null) && !entry.isEmpty()){
				if(content == null) content=new Content();
				content.add(entry);
			}
		}
		
		// CHOICES may occur at most once
		if((content != null) && (content.length()>1)){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("CHOICES", 1, parent));
			return null;
		}
			
		return content;
	}
	
	/**
	 * returns a List of INodes that will be written with this writer
	 * 
	 * @param parent The parent Schema Node used as a create path for the Nodes to be returned
	 * @param options The WriterOptions to be used
	 * @return List of children of the given parent node
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
		List<INode> children = new ArrayList<INode>();
		
		// The parent itself is the only candidate: CHOICES wraps the container definitions of the
		// node it was given, not its children.
		for(INode child : new INode[] {parent }) {
	        if(shallWrite(child, options, status) )
	        	children.add(child);
	        
	        if(!status.isOk()) return children;
		}
		
		return children;
	}
	
	
	/**
	 * tests if the given node will be written with this writer 
	 * 
	 * @param node The node to be tested
	 * @param options The WriterOptions to be used
	 * @return boolean result if the element will be written
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status){
		// Always true, so the parent is always passed to doWrite; an empty result is filtered out
		// later.
		return true;
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status){
		// the choice container itself has no desired index
		int desiredIndex = -1;
		Content content= new Content("CHOICES", desiredIndex);

		// ECUC-PARAM-CONF-CONTAINER-DEF
		content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node,options,status));
		if(!status.isOk()) return null;
		
		// Returns null when no container definition was written, so no empty CHOICES tag is
		// produced.
		return content.isEmpty() ? null : content;
	}
	
	
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status ) {
		// Returns null for unknown element names; the caller decides how to treat them.
		return s_children.get(xmlNode.getLocalName());
	}
	
	public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status) {
		// CHOICES creates no node of its own; the container definitions read below it are handled
		// by their own reader.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
