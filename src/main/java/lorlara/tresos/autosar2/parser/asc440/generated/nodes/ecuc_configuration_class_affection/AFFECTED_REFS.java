/*
 * Writes the AFFECTED-REFS wrapper element and resolves its AFFECTED-REF child when reading. When
 * writing, the parent node itself is the only candidate, and shallWrite always accepts it. doWrite
 * therefore wraps whatever AFFECTED_REF.write produces for that node in a single AFFECTED-REFS
 * Content. The result is null when nothing was produced or when status failed. When reading, only
 * the AFFECTED-REF child has a reader, and endElement contributes no result.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_configuration_class_affection.affected_refs.AFFECTED_REF;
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
	public static final AFFECTED_REFS INSTANCE = new AFFECTED_REFS();
	public static final String TAG = "AFFECTED-REFS";

	/**
	 * AFFECTED-REF is the only entry, so startElement returns null for every other child name.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static
	{
		s_children.put("AFFECTED-REF", AFFECTED_REF.INSTANCE);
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
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;
			
			if (entry != null && !entry.isEmpty())
			{
				if (content == null)
				{
					content = new Content();
				}
				content.add(entry);
			}
		}
		
		// Collecting more than one entry is reported as a max-occurrence violation with limit 1
		// against the parent, and then nothing is written. The loop above sees at most one node,
		// so it adds at most one entry.
		if (content != null && content.length() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		return content;
	}
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();

		// The loop runs over a one-element array holding just parent, so the returned list is
		// either empty or that single node.
		for (INode child : new INode[] {parent})
		{
			if (shallWrite(child, options, status))
			{
				children.add(child);
			}
			
			// On failure the list gathered so far is returned, and write then checks status and
			// returns null.
			if (!status.isOk()) return children;
		}
		
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// No filtering is done; every node passed in is accepted.
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// No index lookup is done here; -1 is passed as the desired index.
		final int desiredIndex = -1;
		
		Content content = new Content(TAG, desiredIndex);

		// All AFFECTED-REF output for the node goes inside this one wrapper. The method returns
		// null if that output is empty or status failed.
		content.add(AFFECTED_REF.write(node, options, status));
		if (!status.isOk()) return null;
		
		return content.isEmpty() ? null : content;
	}

	public IGenericReader startElement(XMLNode xmlNode, 
			AbstractReaderOptions options, 
			OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, 
			AbstractReaderOptions options, 
			OperationStatus status)
	{
		// Reading this element builds no value of its own, so its result is null.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so callers cannot modify the shared child table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
