package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_choice_reference_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_choice_reference_def.destination_refs.DESTINATION_REF;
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
 * Reader and writer for the DESTINATION-REFS container element; it holds no value of its own and
 * only delegates to its DESTINATION-REF child.
 */
public class DESTINATION_REFS implements IGenericReader {
	
	/**
	singleton instance of DESTINATION_REFS
	*/
	public static final DESTINATION_REFS INSTANCE = new DESTINATION_REFS();
	
	/**
	name of xml tag {@value}
	*/
	public static final String TAG = "DESTINATION-REFS"; //$NON-NLS-1$
	
	/**
	map of child readers
	*/
	private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
	
	static {
		// The key must match the XML local name exactly, since startElement looks it up with no
		// other mapping and an unknown name yields null.
		s_children.put("DESTINATION-REF",DESTINATION_REF.INSTANCE);
	}
	
	/**
	single contructor for singleton instance
	*/
	protected DESTINATION_REFS() {
		
	}
	
	/**
	write data below parent node and return the xml content that represents the node structure (DESTINATION_REFS)
	*/
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content result = null;
		// The list holds at most the parent itself, so the loop below runs zero or one time.
		final List<INode> children = getNodesFromParent(parent, options, status);
		if(!status.isOk()) {
			return null;
		}
		for (final INode child : children) {
			final Content cnt = doWrite(child, options, status);
			if(!status.isOk()) {
				return null;
			}
			// Null or empty content is skipped, so a parent with nothing to write yields null
			// rather than an empty tag.
			if((cnt != null) && !cnt.isEmpty()){
				if(result == null){
					result = new Content();
				}
				result.add(cnt);
			}
		}
		// The element may occur at most once below its parent; two or more written pieces are
		// reported as a violation and nothing is returned.
		if((result != null) && (result.length() > 1)){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		return result;
	}
	
	/**
	get list of child nodes from parent node (DESTINATION_REFS)
	*/
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		final List<INode> nodes = new ArrayList<>();
		// The one-element array makes the parent the only candidate; filtering is left to
		// shallWrite.
		for (final INode n : new INode[]{parent}) {
			if(shallWrite(n, options, status)){
				nodes.add(n);
			}
			if(!status.isOk()) {
				return nodes;
			}
		}
		
		return nodes;
	}
	
	/**
	check if node should be written (DESTINATION_REFS)
	*/
	public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status) {
		
		// add custom code here (or overwrite)
		return true;
	}
	
	/**
	write single node (DESTINATION_REFS)
	*/
	public static Content doWrite(INode parent, WriterOptions options, OperationStatus status) {
		// A size of -1 passes no expected child count to Content.
		final int desiredIndex = -1;
		final Content content = new Content(TAG, desiredIndex);
		content.add(DESTINATION_REF.write(parent, options, status));
		if(!status.isOk()) {
			return null;
		}
		// Returning null for an empty tag keeps write from adding an empty DESTINATION-REFS
		// element.
		return content.isEmpty() ? null : content;
	}
	
	/**
	xml parser will call this function instance if another child element with name tag is started
	*/
	public IGenericReader startElement(XMLNode xmlnode,AbstractReaderOptions readerOptions, OperationStatus status){
		// Returns null for any child name not in the map.
		return s_children.get(xmlnode.getLocalName());
	}

	/**
	xml parser will call this function instance if child element tag is finished 
	@param xmlnode XMLNode for the current tag
	@param readerOptions readerOptions for current parsing context
	*/
	public Object endElement(IXMLParser parser,XMLNode xmlnode,AbstractReaderOptions readerOptions, OperationStatus status){
		// a container has no values. so null is ok
		return null;
	}
	
	/**
	returns a copy of the map of child readers
	*/
	public Map<String, IGenericReader> getChildReaders(){
		// A fresh map is returned so callers cannot change the shared static readers.
		return new HashMap<>(s_children);
	}
	
	
	
}
