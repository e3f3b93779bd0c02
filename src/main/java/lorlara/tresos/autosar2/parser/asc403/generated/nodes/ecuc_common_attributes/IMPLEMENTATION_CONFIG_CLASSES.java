/*
 * Builds the IMPLEMENTATION-CONFIG-CLASSES XML element from a configuration node when writing, and
 * routes ECUC-IMPLEMENTATION-CONFIGURATION-CLASS children to their reader when reading. write
 * collects nodes through getNodesFromParent, wraps each with doWrite, and keeps only the non-empty
 * results. doWrite fills the wrapper from ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.write. The
 * shared OperationStatus is checked after every call, and null is returned as soon as it is not
 * ok. Reading goes through startElement, which looks up child names in s_children.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.implementation_config_classes.ECUC_IMPLEMENTATION_CONFIGURATION_CLASS;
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

public class IMPLEMENTATION_CONFIG_CLASSES implements IGenericReader
{
	/**
	 * Shared reader instance; it is created before s_children is filled, so the constructor must
	 * stay free of map access.
	 */
	public static final IMPLEMENTATION_CONFIG_CLASSES INSTANCE = new IMPLEMENTATION_CONFIG_CLASSES();

	/** The tag name of the IMPLEMENTATION-CONFIG-CLASSES element. */
	public final static String TAG = "IMPLEMENTATION-CONFIG-CLASSES";

	protected IMPLEMENTATION_CONFIG_CLASSES()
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
			// Example: when the wrapper from doWrite ends up empty, doWrite returns null, this
			// entry is skipped, content stays null, and write returns null, so no
			// IMPLEMENTATION-CONFIG-CLASSES element appears.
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
			// Stops at the first failing check and returns what was collected so far; write then
			// sees the bad status and discards the list.
			if (!status.isOk())
			{
				return children;
			}
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);

		// write children
		content.add(ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.write(node, options, status));
		// A failure inside the child write drops the whole wrapper instead of emitting it half
		// filled.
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
		// A name missing from s_children gives null; only ECUC-IMPLEMENTATION-CONFIGURATION-CLASS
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
		// Returns a copy, so callers may modify it without changing the static table.
		return new HashMap<String, IGenericReader>(s_children);
	}

	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static
	{
		s_children.put("ECUC-IMPLEMENTATION-CONFIGURATION-CLASS", ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.INSTANCE);
	}
}
