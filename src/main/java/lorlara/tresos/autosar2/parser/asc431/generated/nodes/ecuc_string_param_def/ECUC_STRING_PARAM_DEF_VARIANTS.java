/*
 * Reads and writes the ECUC-STRING-PARAM-DEF-VARIANTS wrapper element, whose only child is
 * ECUC-STRING-PARAM-DEF-CONDITIONAL. Writing passes the parent node through getNodesFromParent,
 * which yields just that node. doWrite then wraps the conditional writer's output in a tagged
 * element, and write rejects more than one result with a max-occurrence error. Reading only
 * dispatches the conditional child by local name. There is no attribute map, and endElement builds
 * nothing. Each write step returns null once the shared OperationStatus is not OK.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants.ECUC_STRING_PARAM_DEF_CONDITIONAL;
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

public class ECUC_STRING_PARAM_DEF_VARIANTS implements IGenericReader
{
	public static final ECUC_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_STRING_PARAM_DEF_VARIANTS();
	public static final String TAG = "ECUC-STRING-PARAM-DEF-VARIANTS";
	
	private static final Map<String, IGenericReader> s_children;
	static
	{
		// One entry in a map sized 2; every other child name makes startElement return null.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("ECUC-STRING-PARAM-DEF-CONDITIONAL", ECUC_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
	}
	
	protected ECUC_STRING_PARAM_DEF_VARIANTS()
	{
	}
	
	/*
	 * Writing functions for ECUC_STRING_PARAM_DEF_VARIANTS.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content writeResult = null;
		Content result;
		// The list holds only the parent, because shallWrite never rejects a node.
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk())
		{
			return null;
		}
		for(INode node: nodes)
		{
			result = doWrite(node, options, status);
			if(!status.isOk())
			{
				return null;
			}
			// Empty output is skipped, so a parent with no conditional content yields null rather
			// than an empty wrapper.
			if(result != null && !result.isEmpty())
			{
				if(writeResult == null)
				{
					writeResult = new Content();
				}
				writeResult.add(result);
			}
		}
		// Enforces at most one wrapper per parent: a second entry records a max-occurrence
		// violation with limit 1 and returns null.
		if(writeResult != null && writeResult.length() > 1)
		{
			/*
			 * Error: More than one occurence of attribute ECUC-STRING-PARAM-DEF-VARIANTS in node parent.
			 */
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ECUC_STRING_PARAM_DEF_VARIANTS.TAG, 1, parent));
			return null;
		}
		
		return writeResult;
	}
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		final List<INode> nodes = new ArrayList<INode>();
		// A single pass over the parent alone; a failed status stops the loop and returns the
		// partial list.
		for(INode node: new INode[]{parent})
		{
			if(shallWrite(node, options, status))
			{
				nodes.add(node);
			}
			if(!status.isOk())
			{
				return nodes;
			}
		}
		return nodes;
	}
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
	
		return true;
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		Content result;
		// The element index is fixed at -1 here, whereas the conditional child computes its own
		// index with Helper.getDesiredIndex.
		final Content content = new Content(ECUC_STRING_PARAM_DEF_VARIANTS.TAG, -1);
		result = ECUC_STRING_PARAM_DEF_CONDITIONAL.write(node, options, status);
		if(!status.isOk())
		{
			return null;
		}
		content.add(result);
		// Drops the wrapper when the conditional writer contributed nothing, so no empty element
		// is emitted.
		if(content.isEmpty())
		{
			return null;
		}
		return content;
	}
	
	/*
	 * IGenericReader implementation.
	 * 
	 */
	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		// Only ECUC-STRING-PARAM-DEF-CONDITIONAL resolves to a reader; every other name returns
		// null.
		return s_children.get(node.getLocalName());
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		/**
		 * No action needed here. Does not create any Object.
		 */
		return null;
	}
	
	public Map<String, IGenericReader> getChildReaders()
	{
		// A fresh copy keeps the static child table unmodifiable from outside.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
