/*
 * Builds the DESTINATION-REFS XML element from a configuration node when writing, and hands
 * DESTINATION-REF child elements to their reader when reading. On the write side, write takes the
 * nodes from getNodesFromParent and wraps each one with doWrite. It keeps only the non-empty
 * results, and doWrite fills the wrapper from DESTINATION_REF.write. After every call the shared
 * OperationStatus is checked, and once it is not ok null is returned, so a failure never produces
 * partial output. On the read side, startElement looks up the child's local name in the static
 * s_children table.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_choice_reference_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_choice_reference_def.destination_refs.DESTINATION_REF;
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

public class DESTINATION_REFS implements IGenericReader
{
	/**
	 * Shared reader instance; it is created before the static block below fills s_children, so the
	 * constructor must not use that map.
	 */
	public static final DESTINATION_REFS INSTANCE = new DESTINATION_REFS();

	/** The tag name of the DESTINATION-REFS element. */
	public final static String TAG = "DESTINATION-REFS";

	protected DESTINATION_REFS()
	{
	}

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
			// Null or empty entries are skipped, so content stays null when nothing needs writing
			// and the caller emits no element.
			if (entry != null && !entry.isEmpty())
			{
				if (content == null)
				{
					content = new Content();
				}
				content.add(entry);
			}
		}

		// max occurence one
		if (content != null && content.length() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}

		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		// TODO if multiple parent nodes are expected, insert them into this array
		INode[] nodeToExamine = new INode[] { parent };
		// fill result list:
		List<INode> children = new ArrayList<INode>();
		for (INode child : nodeToExamine)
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
		// Every node is accepted, so getNodesFromParent returns a list holding just the parent.
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);

		// write children
		content.add(DESTINATION_REF.write(node, options, status));
		// Checked right after the child write, so an error in DESTINATION_REF.write discards this
		// element instead of writing it without its child.
		if (!status.isOk())
		{
			return null;
		}

		// return content object: or null if empty
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// A name missing from s_children gives null from the map lookup; only DESTINATION-REF
		// yields a reader.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so callers may change the map without altering the static table.
		return new HashMap<String, IGenericReader>(s_children);
	}

	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static
	{
		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
	}
}
