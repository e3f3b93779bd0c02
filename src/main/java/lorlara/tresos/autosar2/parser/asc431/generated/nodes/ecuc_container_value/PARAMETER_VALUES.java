package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.parameter_values.ECUC_ADD_INFO_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.parameter_values.ECUC_NUMERICAL_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.parameter_values.ECUC_TEXTUAL_PARAM_VALUE;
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
* Class for the container 'PARAMETER-VALUES'
*
* implements reading and writing (Reader and Writer)
*/
@Customized
public class PARAMETER_VALUES implements IGenericReader {

	/** Tag of this node */
	public static final String TAG = "PARAMETER-VALUES";
	/** only instance of this node */
	public static final PARAMETER_VALUES INSTANCE = new PARAMETER_VALUES();
	
	/** children readers */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(4);
	static {
		// Keys are XML local names, so a child element is found only when its local name matches
		// one of these exact strings; any other name yields no reader.
		s_children.put("ECUC-ADD-INFO-PARAM-VALUE", ECUC_ADD_INFO_PARAM_VALUE.INSTANCE);
		s_children.put("ECUC-NUMERICAL-PARAM-VALUE", ECUC_NUMERICAL_PARAM_VALUE.INSTANCE);
		s_children.put("ECUC-TEXTUAL-PARAM-VALUE", ECUC_TEXTUAL_PARAM_VALUE.INSTANCE);
	}
	
	/** forbid instantiation */
	protected PARAMETER_VALUES() {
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
		// The status is checked right after each step, and on failure the method returns null
		// rather than partial content, so a caller must test the status and not just the result.
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		// Children whose Content is null or empty are dropped, and the wrapper Content is created
		// only when there is something to add, so nothing to write leaves the result null.
		for (final INode node : nodes) {
			final Content child = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			
			if ((child != null) && (!child.isEmpty())) {
				if (result == null) {
					result = new Content();
				}
				result.add(child);
			}
		}
		
		// At most one PARAMETER-VALUES element may appear per parent; with more than one written
		// child the status records a max-occurrence violation and null is returned.
		if ((result != null) && (result.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		//sort child nodes
		result = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.PARAMETER_VALUES.INSTANCE.sort(result, options, status);
		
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
		
		// The list has only the parent in it, so this loop runs exactly once and yields at most
		// one node.
		for (final INode node : new INode[] { parent }) {
			
			//check if this node should be written
			final boolean shallWrite = shallWrite(node, options, status);
			// The node is added before the status is checked, so a node accepted when the status
			// is not OK still ends up in the returned list.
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
		// Every node is accepted and the status is never changed here, so getNodesFromParent
		// always returns the parent.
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
		// The children are written in a fixed order: additional-info values, then numerical
		// values, then textual values. Later steps are skipped as soon as the status is not OK.
		final Content result = new Content(TAG, -1);
		
		//add content from children
		result.add(ECUC_ADD_INFO_PARAM_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		result.add(ECUC_NUMERICAL_PARAM_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		result.add(ECUC_TEXTUAL_PARAM_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// If none of the three child writers adds anything, null is returned instead of an empty
		// element.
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
		// Returns null for an unmapped name, which the caller takes as "no reader for this
		// element".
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
		// Always null, because the child readers and the parser carry the data, not this wrapper
		// element.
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
