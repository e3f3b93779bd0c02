package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_enumeration_param_def.literals.ECUC_ENUMERATION_LITERAL_DEF;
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
 * Handles the LITERALS wrapper of an enumeration parameter definition; reading delegates each
 * ECUC-ENUMERATION-LITERAL-DEF to its reader, and writing wraps the literals of the given node.
 */
public class LITERALS implements IGenericReader {

	/**
	 * singleton accessor
	 */
	public static final LITERALS INSTANCE = new LITERALS();
	/**
	 * the tag name: LITERALS
	 */
	public static final String TAG = "LITERALS";
	
	
	
	/**
	 * my child map (tags which have no sub-variants)
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
			2);
	static {
        // Only ECUC-ENUMERATION-LITERAL-DEF is read below LITERALS; other tags get no reader.
        s_children.put("ECUC-ENUMERATION-LITERAL-DEF",ECUC_ENUMERATION_LITERAL_DEF.INSTANCE);
	}
	/**
	 * standard-constructor
	 */
	protected LITERALS() {
	}

	// *****************************************************************************************
	// WRITER INTERFACE
	// *****************************************************************************************
	/**
	 * write LITERALS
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
		// The parent is the only candidate, so more than one part breaks the at-most-one rule and
		// yields an error and null.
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

		// The wrapper has no node of its own; the parent is written as the single LITERALS
		// element.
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
		// Every node passed in is accepted, so a LITERALS element is always attempted.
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
		 
		// -- SINGLE NODE TYPE WITH VARIATIONS --
		Comments comments_ECUC_ENUMERATION_LITERAL_DEF = ENUMERATION_LITERAL_DEF.INSTANCE.getComments(parent, options, status);
		// The literal contents are written from the same parent node, not from a child of it.
		Content content_ECUC_ENUMERATION_LITERAL_DEF = ECUC_ENUMERATION_LITERAL_DEF.write(parent, options, status);
		// Comments are attached only when the parent has some and the literal write returned
		// content.
		if( comments_ECUC_ENUMERATION_LITERAL_DEF != null && content_ECUC_ENUMERATION_LITERAL_DEF != null )
		{
			content_ECUC_ENUMERATION_LITERAL_DEF.addPreComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPreComment());
			content_ECUC_ENUMERATION_LITERAL_DEF.addPostComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPostComment());
		}
		myContent.add(content_ECUC_ENUMERATION_LITERAL_DEF);

		// When no literals were written the wrapper is dropped, so no empty LITERALS element
		// appears.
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
