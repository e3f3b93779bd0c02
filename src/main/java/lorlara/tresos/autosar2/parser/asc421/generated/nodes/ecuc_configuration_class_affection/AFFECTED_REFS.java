/*
 * Reads and writes the AFFECTED-REFS XML element, a wrapper around AFFECTED-REF children. On the
 * write side, getNodesFromParent returns just the parent because shallWrite accepts every node, so
 * write calls doWrite at most once and doWrite hands the children to AFFECTED_REF.write. write
 * rejects a result longer than one entry and records a maximum-occurrence violation of 1 on the
 * status. On the read side, startElement resolves AFFECTED-REF from a static table and endElement
 * produces no object.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_configuration_class_affection.affected_refs.AFFECTED_REF;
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

public class AFFECTED_REFS implements IGenericReader
{
	/**
	 * Shared instance used as the reader for this tag; it holds no per-parse state.
	 */
	public static final AFFECTED_REFS INSTANCE = new AFFECTED_REFS();
	
	/** Tag of this element.
	 */
	public static final String TAG = "AFFECTED-REFS";
	
	/** Contained elements of this element.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	
	static
	{
		// AFFECTED-REF is the only child element this reader resolves.
		s_children.put( "AFFECTED-REF", AFFECTED_REF.INSTANCE);
	}
	
	protected AFFECTED_REFS()
	{
	}
	
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		
		for (INode node : nodes)
		{
			Content childContent = doWrite(node, options, status);
			if (!status.isOk()) return null;
			if ((childContent != null) && (!childContent.isEmpty()))
			{
				if (content == null)
				{
					content = new Content();
				}
				content.add(childContent);
			}
		}
		// A Content.length() above 1 breaks the limit of one AFFECTED-REFS per parent. The
		// violation is added to status together with the parent node, and the write returns null.
		if ((content != null) && (content.length() > 1))
		{
			status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( AFFECTED_REFS.TAG, 1, parent ) );
			return null;
		}
		return content;
	}
	
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status)
	{
		List<INode> nodes = new ArrayList<INode>();
		// The parent is the only candidate node, so the returned list holds at most one entry.
		INode groupOrContainer[] = new INode[] { parent };
		for (INode node : groupOrContainer)
		{
			if (shallWrite(node, options, status))
			{
				nodes.add(node);
			}
			// Returns the nodes gathered so far as soon as status is not ok.
			if (!status.isOk()) return nodes;
		}
		return nodes;
	}
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Accepts every node, whatever the options.
		return true;
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// A fixed index of -1 is stored instead of one taken from the node through Helper.
		int postIndex = -1;
		Content content = new Content( AFFECTED_REFS.TAG, postIndex );
		content.add( AFFECTED_REF.write(node, options, status) );
		if (!status.isOk()) return null;
		// Null when the Content is still empty after adding AFFECTED_REF's output; write then
		// skips it.
		return (content.isEmpty() ? null : content);
	}

	//+++++++++++++++++++++++++++++++++++++++++++reading+++++++++++++++++++++++++++++++++++++++++++
	
	@Override
	public IGenericReader startElement(XMLNode mixedNode, AbstractReaderOptions options, OperationStatus status)
	{
		final String elementName = mixedNode.getLocalName();
		// Any child other than AFFECTED-REF gets null from the map.
		return s_children.get(elementName);
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		// The wrapper itself yields no parsed object.
		return null;
	}
	
	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy so the static child table cannot be changed through it.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
