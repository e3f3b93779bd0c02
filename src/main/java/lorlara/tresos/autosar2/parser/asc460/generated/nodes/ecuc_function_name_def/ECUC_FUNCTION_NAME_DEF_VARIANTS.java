package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_function_name_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants.ECUC_FUNCTION_NAME_DEF_CONDITIONAL;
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
 * /dec/ECUC-FUNCTION-NAME-DEF-CONDITIONAL[]
 */
public class ECUC_FUNCTION_NAME_DEF_VARIANTS implements IGenericReader
{

	/**
	 * Stateless shared reader for the VARIANTS wrapper element.
	 */
	public static final /*Singleton*/ ECUC_FUNCTION_NAME_DEF_VARIANTS INSTANCE = new ECUC_FUNCTION_NAME_DEF_VARIANTS();
	public static final String TAG = "ECUC-FUNCTION-NAME-DEF-VARIANTS";

	/**
	 * The only recognised child is the conditional element; every other name gets a null reader.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

	static
	{
		// **** start of user code block "DELETE_time_and_semantic_element_decl" **** //

		// **** end of user code block "DELETE_time_and_semantic_element_decl" **** //

		// **** start of user code block "CHANGE_children" **** //
		s_children.put("ECUC-FUNCTION-NAME-DEF-CONDITIONAL", ECUC_FUNCTION_NAME_DEF_CONDITIONAL.INSTANCE);
		// **** end of user code block "CHANGE_children" **** //
	}

	protected ECUC_FUNCTION_NAME_DEF_VARIANTS()
	{
		// **** start of user code block "CHANGE_constructor" **** //
		// **** end of user code block "CHANGE_constructor" **** //
	}

	/**
	 * Wraps the parent's content in at most one VARIANTS element. A missing or empty result yields
	 * null.
	 */
	public static /*Singleton*/ Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		// **** start of user code block "CHANGE_write_beginning" **** //
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// If the lookup failed, stop here so nothing is written.
		if (!status.isOk())
		{
			return null;
		}
		// **** end of user code block "CHANGE_write_beginning" **** //
		for (INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
			{
				// **** start of user code block "ECUC_FUNCTION_NAME_DEF_VARIANTS:doWrite" **** //

				// **** end of user code block "ECUC_FUNCTION_NAME_DEF_VARIANTS:doWrite" **** //

				return null;
			}
			if ((entry == null) || entry.isEmpty())
			{
				// **** start of user code block "ECUC_FUNCTION_NAME_DEF_VARIANTS:doWrite_not_ok" **** //

				// **** end of user code block "ECUC_FUNCTION_NAME_DEF_VARIANTS:doWrite_not_ok" **** //

				continue;
			}
			// Created lazily, so if every entry is empty, null is returned rather than an empty
			// wrapper.
			if (content == null)
			{
				content = new Content();
			}
			content/* start added customer change */ /* end added customer change */
					.add(entry);
		}
		// **** start of user code block "CHANGE_write_end" **** //
		if (content != null && content.length() > 1)
		{
			// At most one VARIANTS block is allowed per parent; more than one entry is reported
			// and nothing is written.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		// **** end of user code block "CHANGE_write_end" **** //
		return content;
	}

	public static /*Singleton*/ List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		List<INode> children = new ArrayList<INode>();
		// The parent itself is the only candidate, because VARIANTS wraps the parent's own data.
		// This list therefore holds at most one node.
		for (INode child : new INode[] { parent })
		{
			// shallWrite always returns true here, so the parent is always included.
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

	public static /*Singleton*/ boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// **** start of user code block "CHANGE_shallWrite" **** //

		// **** end of user code block "CHANGE_shallWrite" **** //
		return true;
	}

	public static /*Singleton*/ Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// **** start of user code block "CHANGE_doWrite_beginning" **** //
		int desiredIndex = -1;
		// An index of -1 means no preferred position among siblings.
		Content content = new Content(TAG, desiredIndex);
		// **** end of user code block "CHANGE_doWrite_beginning" **** //
		content.add(ECUC_FUNCTION_NAME_DEF_CONDITIONAL.write(node, options, status));
		if (!status.isOk())
		{
			// **** start of user code block "ECUC_FUNCTION_NAME_DEF_VARIANTS:ECUC_FUNCTION_NAME_DEF_CONDITIONAL.write" **** //

			// **** end of user code block "ECUC_FUNCTION_NAME_DEF_VARIANTS:ECUC_FUNCTION_NAME_DEF_CONDITIONAL.write" **** //

			return null;
		}

		// **** start of user code block "CHANGE_doWrite_end" **** //

		// **** end of user code block "CHANGE_doWrite_end" **** //

		return content.isEmpty() ? null : content;
	}

	// **** start of user code block "API_ADD" **** //

	// **** end of user code block "API_ADD" **** //

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		IGenericReader ret = s_children.get(xmlNode.getLocalName());
		// **** start of user code block "ECUC_FUNCTION_NAME_DEF_VARIANTS:startElement" **** //

		// **** end of user code block "ECUC_FUNCTION_NAME_DEF_VARIANTS:startElement" **** //
		return ret;
	}

	/**
	 * Returns null: the wrapper creates no node of its own, and its conditional child produces the
	 * content.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		// **** start of user code block "ECUC_FUNCTION_NAME_DEF_VARIANTS:beginning_of_endElement" **** //

		// **** end of user code block "ECUC_FUNCTION_NAME_DEF_VARIANTS:beginning_of_endElement" **** //
		// **** start of user code block "ECUC_FUNCTION_NAME_DEF_VARIANTS:end_of_endElement" **** //

		// **** end of user code block "ECUC_FUNCTION_NAME_DEF_VARIANTS:end_of_endElement" **** //
		return ret;
	}

	/**
	 * Returns a copy, so callers cannot change the shared child table.
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		// **** start of user code block "ECUC_FUNCTION_NAME_DEF_VARIANTS:getChildren_beginning" **** //

		// **** end of user code block "ECUC_FUNCTION_NAME_DEF_VARIANTS:getChildren_beginning" **** //
		Map<String, IGenericReader> map = new HashMap<String, IGenericReader>(s_children);
		// **** start of user code block "ECUC_FUNCTION_NAME_DEF_VARIANTS:getChildren_end" **** //

		// **** end of user code block "ECUC_FUNCTION_NAME_DEF_VARIANTS:getChildren_end" **** //
		return map;
	}

	// **** start of user code block "IThirdPartyRef_IMPL" **** //

	// **** end of user code block "IThirdPartyRef_IMPL" **** //

}
