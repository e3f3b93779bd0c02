/*
 * Reads and writes the ECUC-FUNCTION-NAME-DEF-VARIANTS wrapper element, whose only known child is
 * ECUC-FUNCTION-NAME-DEF-CONDITIONAL. When writing, the parent node itself is the only candidate.
 * doWrite wraps whatever the conditional writer produces for it, and write rejects a result that
 * is too long. When reading, the class only dispatches the child tag, and endElement builds no
 * node of its own.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_function_name_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants.ECUC_FUNCTION_NAME_DEF_CONDITIONAL;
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

@SuppressWarnings("all")
public class ECUC_FUNCTION_NAME_DEF_VARIANTS implements IGenericReader
{
	public static final ECUC_FUNCTION_NAME_DEF_VARIANTS INSTANCE = new ECUC_FUNCTION_NAME_DEF_VARIANTS();
	public static final String TAG = "ECUC-FUNCTION-NAME-DEF-VARIANTS";
	private static final Map<String, IGenericReader> s_children;

	static
	{
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("ECUC-FUNCTION-NAME-DEF-CONDITIONAL", ECUC_FUNCTION_NAME_DEF_CONDITIONAL.INSTANCE);
	}

	protected ECUC_FUNCTION_NAME_DEF_VARIANTS()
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
			if (entry != null && !entry.isEmpty())
			{
				if (content == null)
				{
					content = new Content();
				}
				content.add(entry);
			}
		}
		// A result whose length is above one is reported as a max-occurrence violation for this
		// tag against parent, and null is returned instead.
		if (content != null && content.length() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	/**
	 * Loops over a one-element array holding only parent, so the list is either [parent] or empty.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		for (INode child : new INode[]
		{ parent })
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

	/**
	 * Always true, so the parent is always offered to doWrite. An empty conditional result is
	 * dropped there instead.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Uses -1 rather than asking Helper for a desired index, unlike the literal writer.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		content.add(ECUC_FUNCTION_NAME_DEF_CONDITIONAL.write(node, options, status));
		if (!status.isOk())
		{
			return null;
		}

		// Null when the conditional writer added nothing, so no empty wrapper element is written.
		return content.isEmpty() ? null : content;
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Returns null, so the wrapper adds no value of its own to the model.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		return new HashMap<String, IGenericReader>(s_children);
	}
}
