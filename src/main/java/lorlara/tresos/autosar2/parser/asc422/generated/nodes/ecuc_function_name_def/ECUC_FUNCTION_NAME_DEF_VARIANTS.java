package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_function_name_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants.ECUC_FUNCTION_NAME_DEF_CONDITIONAL;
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
 * Wrapper for ECUC-FUNCTION-NAME-DEF-VARIANTS; it writes the conditional children of the same node
 * and produces no node of its own when read.
 */
public class ECUC_FUNCTION_NAME_DEF_VARIANTS implements IGenericReader
{
	public static final ECUC_FUNCTION_NAME_DEF_VARIANTS INSTANCE = new ECUC_FUNCTION_NAME_DEF_VARIANTS();

	public static final String TAG = "ECUC-FUNCTION-NAME-DEF-VARIANTS";

	// ---------------------------------------------------------
	// Sub node constants
	// ---------------------------------------------------------
	
	private static final Map<String, IGenericReader> s_children;

	static
	{
		// Only the conditional child is known; every other element name gets no reader.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("ECUC-FUNCTION-NAME-DEF-CONDITIONAL", ECUC_FUNCTION_NAME_DEF_CONDITIONAL.INSTANCE);
	}
	
	protected ECUC_FUNCTION_NAME_DEF_VARIANTS()
	{
		
	}
	
	/**
	 * Returns all nodes which shall be written from the given parent node and build the content.
	 * 
	 * @param parent the parent node
	 * @param options the operation options as used by the invoking operation
	 * @param status the operation status
	 * @return the nodes which shall be written as content
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
		{
			return null;
		}

		for (INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
			{
				return null;
			}
			
			if (entry != null && !entry.isEmpty())
			{
				if (content == null)
				{
					content = new Content();
				}
				content.add(entry);
			}
		}
		// At most one variants element per parent is allowed; more than one entry reports a
		// max-occurrence violation and writes nothing.
		if (content != null && content.length() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}
	
	/**
	 * Returns all nodes which shall be written from a parent node.
	 * The parent node itself is the only candidate.
	 * 
	 * @param parent the parent node
	 * @param options the operation options as used by the invoking operation
	 * @param status the operation status
	 * @return the nodes from parent which shall be written 
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) 
	{
		List<INode> children = new ArrayList<INode>();

		// currently we don't filter..
		for (INode child : new INode[]{parent})
		{
			if (shallWrite(child, options, status))
			{
				children.add(child);
			}
			if (!status.isOk())
			{
				return children;
			}
		}
		return children;
	}
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Every node is accepted, so the write runs whenever the conditional content is non-empty.
		return true;
	}
	
	/**
	 * Writes the given node as an ECUC-FUNCTION-NAME-DEF-VARIANTS element with its conditional
	 * sub elements.
	 * 
	 * @param node the node to be written
	 * @param options the operation options as used by the invoking operation
	 * @param status the operation status
	 * @return the written content, or null if it is empty or an error occurred
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// An index of -1 is passed because, unlike the literal writer, no desired index is looked
		// up for the node.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		
		content.add(ECUC_FUNCTION_NAME_DEF_CONDITIONAL.write(node, options, status));
		if (!status.isOk()) return null;
		
		// If no conditional child was written, the wrapper is left out instead of being emitted
		// empty.
		return content.isEmpty() ? null : content;
	}

	// ---------------------------------------------------------
	// Xsd parsing
	// ---------------------------------------------------------
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
		OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status)
	{
		// Reading yields no object; the conditional children are handled by their own readers.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		return new HashMap<String, IGenericReader>(s_children);
	}
}
