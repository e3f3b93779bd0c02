package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
 * Handles the ECUC-QUERYS wrapper: on read each ECUC-QUERY child is rejected as an unsupported
 * variation, and on write only an empty wrapper element is built.
 */
public class ECUC_QUERYS implements IGenericReader {

	/**
	 * singleton accessor
	 */
	public static final ECUC_QUERYS INSTANCE = new ECUC_QUERYS();
	/**
	 * the tag name: ECUC-QUERYS
	 */
	public static final String TAG = "ECUC-QUERYS";
	
	
	
	/**
	 * my child map (tags which have no sub-variants)
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
			2);
	static {
        // ECUC-QUERY is mapped to a handler reporting unsupported variation, so query content is
        // not read into the model.
        s_children.put("ECUC-QUERY",ASParserFactory.VARIATION_NOT_SUPPORTED);

	}
	/**
	 * standard-constructor
	 */
	protected ECUC_QUERYS() {
	}

	// *****************************************************************************************
	// WRITER INTERFACE
	// *****************************************************************************************
	/**
	 * write ECUC-QUERYS
	 * 
	 * @param parent
	 *            as the node
	 * @param options
	 *            the writer options
	 * @param status
	 *            the status
	 * @return null or the Content
	 */
	public static Content write(INode parent, WriterOptions options,OperationStatus status) 
	{
		Content myContent = null;
		// **** MULTIPLE NODE-MODEL ****
		// collect child nodes
		List<INode> childNodes = getNodesFromParent(parent, options,status);
		if (!status.isOk())
			return null;
		
		for (INode childNode : childNodes) {
			Content contentPart = doWrite(childNode, options, status);
			if (!status.isOk())
				return null;
			if (null != contentPart && !contentPart.isEmpty()) {
				if (null == myContent)
					myContent = new Content();
				myContent.add(contentPart);

			}
		}
		// Since only the parent itself is a candidate, more than one part would break the
		// at-most-one rule and is reported as an error.
		if( myContent != null && myContent.length()> 1 )
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return myContent;
	}

	/**
	 * gets child nodes to administer
	 * 
	 * @param parent
	 *            the parent node
	 * @param options
	 *            the writer options
	 * @param status
	 *            the status container
	 * @return a list of nodes
	 */
	public static List<INode> getNodesFromParent(INode parent,WriterOptions options, OperationStatus status) 
	{

		List<INode> result = new ArrayList<INode>();

		// The parent itself is the only candidate; the wrapper has no separate node in the model.
		INode[] childNodes = new INode[] { parent };

		for (INode node : childNodes) {
			if (shallWrite(node, options, status)) {
				result.add(node);
			}
			if (!status.isOk())
				return result;
		}

		return result;
	}

	/**
	 * check, if node shall be written
	 * 
	 * @param node
	 *            the node to write
	 * @param options
	 *            the writer options
	 * @param status
	 *            the status container
	 * @return true if OK
	 */
	public static boolean shallWrite(INode node, WriterOptions options,OperationStatus status) 
	{
		// Every node passed in is accepted.
		return true;
	}

	/**
	 * perform write
	 * 
	 * @param parent
	 *            as the node
	 * @param options
	 *            the writer options
	 * @param status
	 *            the status
	 * @return null or the Content
	 */
	public static Content doWrite(INode parent, WriterOptions options,OperationStatus status) 
	{
		// *** NODE-MODEL ***
		
		int nodeIndex = -1;
	   
		
		// *** NODE-MODEL :END

		Content myContent = new Content(TAG, nodeIndex);
		 
		// The element gets no children or value here, so when Content counts it as empty nothing
		// is written.
		if (myContent.isEmpty())
			return null;

		return myContent;
	}

	// *****************************************************************************************
	// READER INTERFACE
	// *****************************************************************************************
	@Override
	public IGenericReader startElement(XMLNode xmlNode,AbstractReaderOptions options, OperationStatus status) 
	{
		// Unknown child tags yield null.
		
		return s_children.get(xmlNode.getLocalName());
			
	}



	@Override
	public Object endElement( IXMLParser parser, XMLNode xmlNode,AbstractReaderOptions options, OperationStatus status) 
	{
		// The wrapper creates no node of its own.
		return null;
	}
	/**
	 * @return a copy of the child-map
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy, so callers cannot change the shared static map.
		Map<String, IGenericReader> result = new HashMap<String, IGenericReader>(
				s_children);
		return result;
	}
}
