package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.sub_containers.ECUC_CONTAINER_VALUE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
* Class for the container 'SUB-CONTAINERS'
*
* implements reading and writing (Reader and Writer)
*/
@Customized
public class SUB_CONTAINERS implements IGenericReader {

	/** Tag of this node */
	public static final String TAG = "SUB-CONTAINERS";
	/** only instance of this node */
	public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();
	
	/** children readers */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		// There is only one entry. Every sub-container, whatever its own name, is read by the
		// reader keyed on this element name.
		s_children.put("ECUC-CONTAINER-VALUE", ECUC_CONTAINER_VALUE.INSTANCE);
	}
	
	/** forbid instantiation */
	protected SUB_CONTAINERS() {
		// nothing
	}
	
	/**
	 * Write node from parent node.
	 * @param parent : INode
	 * @param options : WriterOptions
	 * @param status : OperationStatus
	 * @return Content of written node 
	 */ 
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
	{
		Content result = null;
		// A status that is not OK at any step makes the method return null, so partial output is
		// never returned.
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		for (final INode node : nodes) {
			final Content child = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			
			// Empty or null results are ignored, and the result stays null when nothing is
			// produced.
			if ((child != null) && (!child.isEmpty())) {
				if (result == null) {
					result = new Content();
				}
				result.add(child);
			}
		}
		
		// Only one SUB-CONTAINERS wrapper is allowed per parent. More than one non-empty child
		// records a max-occurrence violation and returns null.
		if ((result != null) && (result.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		//sort child nodes
		result = lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.SUB_CONTAINERS.INSTANCE.sort(result, options, status);
		
		return result;
	}
	
	/**
	 * Retrieve all nodes which need to be written.
	 * @param parent : INode
	 * @param options : WriterOptions
	 * @param status : OperationStatus
	 * @return List<INode> : all nodes which need to be written
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status)
	{
		final List<INode> resultListNodesWrite = new ArrayList<INode>();
		
		// The loop runs once, over the parent alone.
		for (final INode node : new INode[] { parent }) {
			
			//check if this node should be written
			final boolean shallWrite = shallWrite(node, options, status);
			// The node is added before the status check, so it is returned even if that check
			// fails.
			if(shallWrite){
				resultListNodesWrite.add(node);
			}
			if(!status.isOk()){
				return resultListNodesWrite; 
			}
		}
		
		return resultListNodesWrite;
	}
	
	/**
	 * Check if the specified node should be written.
	 * If error occured or computation should be aborted return false and set status to NOK.
	 * @param node : INode to check
	 * @param options : WriterOptions
	 * @param status : OperationStatus
	 * @return boolean : true if this node should be written, false otherwise
	 **/ 
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
	{
		// Unconditionally true, with the status left as it is.
		//check here if childnode should be written or not. - customizable.
		
		return true;
	}
	
	/**
	 * Write the specified node.
	 * 
	 * @param node : INode to write
	 * @param options : WriterOptions
	 * @param status : OperationStatus
	 * @return Content : content of the written node (can be null)
	 * @see lorlara.tresos.lib2.util.xml.Content
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
	{
		// Everything inside the wrapper comes from the container-value writer. If that writer adds
		// nothing, the wrapper is discarded as empty.
		final Content result = new Content(TAG, -1);
		
		//add content from children
		result.add(ECUC_CONTAINER_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// Null instead of an empty SUB-CONTAINERS element when there are no sub-containers.
		if (result.isEmpty()) {
			return null;
		}
		
		return result;
	}
	
	/**
	 * Returns child reader for the specified XML Element or null.
	 * This is used to configure custom readers.
	 * 
	 * @param xmlNode : XMLNode
	 * @param options : AbstractReaderOptions
	 * @param status : OperationStatus
	 * @return IGenericReader : child reader for the specified XML Element or {@code null}
	 * @override
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Only the single registered name resolves; anything else returns null.
		return s_children.get(xmlNode.getLocalName());
	}
	
	/**
	 * Parse and return container object. Read content of this Element.
	 * 
	 * @param parser : IXMLParser
	 * @param xmlNode : XMLNode
	 * @param options : AbstractReaderOptions
	 * @param status : OperationStatus
	 * @return Object : the container object or null
	 * @override
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		// Returns null; nested container values are attached by the child reader and the parser.
		// nothing here - all content of the children is 'added' in and by the parser
		
		return null;
	}

	/** 
	 * Return the complete set of all child readers of this node.
	 * 
	 * @return Map<String, IGenericReader> : map with child readers
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		// copy to prevent modification of map
		return new HashMap<String, IGenericReader>(s_children);
	}
}
