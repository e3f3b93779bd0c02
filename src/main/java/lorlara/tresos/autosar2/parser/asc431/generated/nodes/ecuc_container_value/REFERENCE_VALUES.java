package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.reference_values.ECUC_INSTANCE_REFERENCE_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_value.reference_values.ECUC_REFERENCE_VALUE;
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
* Class for the container 'REFERENCE-VALUES'
*
* implements reading and writing (Reader and Writer)
*/
@Customized
public class REFERENCE_VALUES implements IGenericReader {

	/** Tag of this node */
	public static final String TAG = "REFERENCE-VALUES";
	/** only instance of this node */
	public static final REFERENCE_VALUES INSTANCE = new REFERENCE_VALUES();
	
	/** children readers */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		// Two child element names are mapped. Lookup uses the exact local name, so a differently
		// named element gets no reader.
		s_children.put("ECUC-INSTANCE-REFERENCE-VALUE", ECUC_INSTANCE_REFERENCE_VALUE.INSTANCE);
		s_children.put("ECUC-REFERENCE-VALUE", ECUC_REFERENCE_VALUE.INSTANCE);
	}
	
	/** forbid instantiation */
	protected REFERENCE_VALUES() {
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
		// After every step, a status that is not OK makes the method return null and drop all
		// content built so far.
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		for (final INode node : nodes) {
			final Content child = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			
			// Null or empty child output is skipped, and the result stays null until the first
			// child that is not empty.
			if ((child != null) && (!child.isEmpty())) {
				if (result == null) {
					result = new Content();
				}
				result.add(child);
			}
		}
		
		// REFERENCE-VALUES may occur only once under a parent. Two or more non-empty children
		// count as a max-occurrence violation and give null.
		if ((result != null) && (result.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		//sort child nodes
		result = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.REFERENCE_VALUES.INSTANCE.sort(result, options, status);
		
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
		
		// A single-element array, so only the parent is ever checked and the loop body runs once.
		for (final INode node : new INode[] { parent }) {
			
			//check if this node should be written
			final boolean shallWrite = shallWrite(node, options, status);
			// The node is kept in the list even when the status has turned not OK, because the add
			// comes before the status check.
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
		// Always true with the status untouched, so the parent is always written.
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
		// Instance references are written before plain references, and that order sets the order
		// of the child elements in the Content.
		final Content result = new Content(TAG, -1);
		
		//add content from children
		result.add(ECUC_INSTANCE_REFERENCE_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		result.add(ECUC_REFERENCE_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// An element with no child content becomes null, so no empty REFERENCE-VALUES is emitted.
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
		// Returns null for an unknown local name.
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
		// Returns null; the child readers handle all of the content.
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
