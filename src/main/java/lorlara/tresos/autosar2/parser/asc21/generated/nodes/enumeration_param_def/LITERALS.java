package lorlara.tresos.autosar2.parser.asc21.generated.nodes.enumeration_param_def;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.enumeration_param_def.literals.ENUMERATION_LITERAL_DEF;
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
 * Writes one LITERALS wrapper for the parent node itself and reads its ENUMERATION-LITERAL-DEF
 * children.
 */
public class LITERALS implements IGenericReader {

	/**
	 * Reader and writer instance
	 */
	public static final LITERALS INSTANCE = new LITERALS();

	/**
	 * Node TAG
	 */
	public static final String TAG = "LITERALS";

	/**
	 * Map to store the supported child elements reader
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

	/**
	 * Static initializer
	 */
	static {
		s_children.put(ENUMERATION_LITERAL_DEF.TAG, ENUMERATION_LITERAL_DEF.INSTANCE);
	}

	//
	//  Writer part
	//

	protected LITERALS()
	{

	}

	/*
	 * Writes the node specific content, or returns NULL if no content available
	 * 
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		for (INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			if ((entry != null) && (!entry.isEmpty()))
			{
				if (content == null)
					content = new Content();
				content.add(entry);
			}
		}
		// Check the Occurence of the content of the element
		if ((content != null) && (content.length() > 1))
		{
			// More than one LITERALS entry breaks the single-occurrence rule; nothing is written
			// and the status records it.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	/*
	 * Returns the list of nodes (Schema or Data) that belong to this rule
	 * 
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		// The parent itself is the only candidate, so at most one LITERALS element is produced per
		// call.
		INode[] nodes = new INode[]{ parent };
		for (INode node : nodes)
		{
			if (shallWrite(node, options, status))
				children.add(node);
			if (!status.isOk())
				return children;
		}
		return children;
	}

	/*
	 * Checks if the given node is valid node for the rule to handle
	 * 
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Accepts every node, so the wrapper is built for any parent; an empty result is dropped
		// later in doWrite.
		return true;
	}

	/*
	 * Writes the content of a node
	 * 
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// An index of -1 places the wrapper with no preferred position.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		// Process element ENUMERATION-LITERAL-DEF : GENERATED ELEMENT
		Comments comments_ENUMERATION_LITERAL_DEF = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF.INSTANCE.getComments(node, options, status);
		Content content_ENUMERATION_LITERAL_DEF = ENUMERATION_LITERAL_DEF.write(node, options, status);
		if (comments_ENUMERATION_LITERAL_DEF != null && content_ENUMERATION_LITERAL_DEF != null) {
			// Comments are attached only when the literal write returned content.
			content_ENUMERATION_LITERAL_DEF.addPreComment(comments_ENUMERATION_LITERAL_DEF.getPreComment());
			content_ENUMERATION_LITERAL_DEF.addPostComment(comments_ENUMERATION_LITERAL_DEF.getPostComment());
		}
		content.add(content_ENUMERATION_LITERAL_DEF);
		// With no literal written the wrapper is empty and returns null, so no empty LITERALS
		// element appears.
		return content.isEmpty() ? null : content;
	}

	//
	//  Reader part
	//

	/*
	 * Notification of the start elements reading : returns the child reader instance
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}

	/*
	 * Notification of each element end reading
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// The wrapper creates no node of its own; the literals are handled by their own reader.
		return null;
	}

	/*
	 * Returns the child readers
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy so callers cannot change the shared reader map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
