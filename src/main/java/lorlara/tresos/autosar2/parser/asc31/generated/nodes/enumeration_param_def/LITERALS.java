/*
 * Handles the LITERALS wrapper around enumeration literal definitions. For writing, write hands
 * the whole job to a customization hook. doWrite wraps the output of ENUMERATION_LITERAL_DEF.write
 * for the given node in one LITERALS element, together with any comments the hook supplies. For
 * reading, startElement passes each ENUMERATION-LITERAL-DEF child to its reader, and endElement
 * builds no node, so the wrapper adds nothing of its own to the model.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.enumeration_param_def;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.enumeration_param_def.literals.ENUMERATION_LITERAL_DEF;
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
 * Class - generated from xsd.  
 * 
 */
@Customized
public class LITERALS implements IGenericReader{

	static public final LITERALS INSTANCE = new LITERALS(); //$NON-NLS-0$;
	static public final String TAG = "LITERALS"; //$NON-NLS-0$
	
	/**
		 * protected default constructor 
		 */
	protected LITERALS()
		{}
	
	/**
		 * static map for children readers
		 */
	private static final Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(2);
	
	static{
		// Only this child name has a reader, so startElement returns null for any other element.
		s_children.put("ENUMERATION-LITERAL-DEF", ENUMERATION_LITERAL_DEF.INSTANCE); //$NON-NLS-0$
		
	}
	
		
	// write implementation
	public static Content write(INode parent, WriterOptions options,OperationStatus status){
		
		// write calls none of the methods below; the hook alone decides the output.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.LITERALS.write(parent,options,status);
	}
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> nodes = new ArrayList<INode>();
		
		// The parent itself is the single node, matching endElement, which creates no node for the
		// wrapper.
		nodes.add(parent);
		
		return nodes;
	}
	
	public static boolean shallWrite(INode n, WriterOptions options, OperationStatus status)
	{
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// A fixed -1 index is used here instead of one taken from the node.
		int index = -1;
		Content ret = new Content(TAG, index);
		
		// children
		
		Comments comments_ENUMERATION_LITERAL_DEF = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF.INSTANCE.getComments(node, options, status);
		// Collects every literal element under the node; the result is null when none of them has
		// content.
		Content contentEnumeration = ENUMERATION_LITERAL_DEF.write(node, options, status);
		// Comments are attached only when the literal write returned content.
		if (comments_ENUMERATION_LITERAL_DEF != null && contentEnumeration != null)
		{
			contentEnumeration.addPreComment(comments_ENUMERATION_LITERAL_DEF.getPreComment());
			contentEnumeration.addPostComment(comments_ENUMERATION_LITERAL_DEF.getPostComment());			
		}
		
		ret.add(contentEnumeration);
		
		// An empty wrapper becomes null instead of an empty LITERALS element.
		return ret.isEmpty() ? null : ret;
	}
	
	//
	// default generic node reader implementation
	//
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
		return null;
	}


	/**
	 * Returns a copy, so changes made by the caller do not reach the shared static map.
	 */
	public Map<String,IGenericReader> getChildReaders(){
		return new HashMap<String,IGenericReader>(s_children);
	}
	
}
