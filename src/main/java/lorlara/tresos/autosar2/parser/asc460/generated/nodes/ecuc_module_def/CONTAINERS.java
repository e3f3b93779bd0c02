package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_def.containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_def.containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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
 * Reader and writer for the CONTAINERS element, which groups choice and param-conf container
 * definitions.
 */
public class CONTAINERS implements IGenericReader
{
	/**
	 * The singleton shared by all parses; the constructor is protected so other instances come
	 * only from subclasses.
	 */
	public static final CONTAINERS INSTANCE = new CONTAINERS();

	protected CONTAINERS()
	{
	}
	public static final String TAG = "CONTAINERS";
	private static final Map<String, IGenericReader> s_children;
	
	static
	{
		// Child readers are keyed by local XML name; an element with any other name gets no
		// reader.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put(
			"ECUC-CHOICE-CONTAINER-DEF",
			lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_def.
			containers.ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
		s_children.put(
			"ECUC-PARAM-CONF-CONTAINER-DEF",
			lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_def.
			containers.ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
	}
	public static Content write(INode node, WriterOptions options, 
		OperationStatus status)
	{
		Content out = null;
		// check if it shall be written
		List<INode> list = getNodesFromParent(node, options, status);
		if (!status.isOk())
		{
			return null;
		}
		for (INode subnode : list)
		{
			Content item = doWrite(subnode, options, status);
			if (!status.isOk())
			{
				return null;
			}
			if(item != null && ! item.isEmpty()){
				if (out == null)
				{
					out = new Content();
				}
				out.add(item);
			}
		}
		// More than one CONTAINERS element for a node is a max-occurrence violation and discards
		// the output.
		if (out != null && out.length() > 1)
		{
			// the element may occur at most once
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(CONTAINERS.TAG,	1, node));
			return null;
		}
		return out;
	}
	
	/**
	 * find all nodes, which shall be written to disk
	 * @param parent
	 * @param options
	 * @param status
	 * @return List the list of nodes, which shall be written.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
		OperationStatus status)
	{
		List<INode> out = new ArrayList<INode>();
		List<INode> list = new ArrayList<INode>();
		list.add(parent);
		// The list holds only the parent itself, so the same node is written as CONTAINERS.
		for (INode node : list)
		{
			if (shallWrite(node, options, status))
			{
				out.add(node);
			}
			if (!status.isOk())
			{
				return out;
			}
		}
		return out;
	}
	
	/**
	 * Every node is written; empty output is dropped later in <code>doWrite</code>.
	 * @param node The node, which the function checks if it shall be written to disk.
	 * @param options The options of the writer
	 * @param status Returns the status of the operation
	 * @return boolean always <code>true</code>
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		return true;
	}
	
	/**
	 * called, if <code>shallWrite(...)</code> returned true. Called at the end of the
	 * procedure, after all needed data are gathered.
	 * @param node
	 * @param options
	 * @param status
	 * @return Content the output
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		Content out = new Content(CONTAINERS.TAG, -1);
		
		// Choice containers are written before param-conf containers, which fixes their order in
		// the output.
		Content item = ECUC_CHOICE_CONTAINER_DEF.write(node, options, status);
		// On a failed status the whole CONTAINERS element is abandoned, not just the failing child
		// kind.
		if (status.isOk())
		{
			out.add(item);
		}
		else
		{
			return null;
		}
		item = ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status);
		if (status.isOk())
		{
			out.add(item);
		}
		else
		{
			return null;
		}
		// When neither child kind yields output, no empty CONTAINERS element is written.
		return !out.isEmpty() ? out : null;
		
	}
	
	@Override
	public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options,
		OperationStatus status)
	{
		return s_children.get(xmlNode.getLocalName());
	}
		
	@Override
	public Object endElement (IXMLParser parser,  XMLNode xmlNode, AbstractReaderOptions options,
		OperationStatus status)
	{
		// Reading CONTAINERS creates no node of its own; endElement always returns null.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy so callers cannot alter the shared static child map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
