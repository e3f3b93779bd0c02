package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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
 * Node lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS.
 * 
 */
public class SUB_CONTAINERS implements IGenericReader
{
	/**
	 * Singleton instance.
	 */
	public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

	/**
	 * Tag name.
	 */
	public static final String TAG = "SUB-CONTAINERS";

	/**
	 * Hidden constructor.
	 */
	protected SUB_CONTAINERS() {}

	/**
	 * Write node and its sub-structure into {@link Content} object.
	 *
	 * @param parent
	 * 		parent node
	 * @param options
	 * 		writer options
	 * @param status
	 * 		operation status
	 * @return {@link Content} object representing given node and its sub-structure
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		// Stays null until a non-empty entry is found, so a parent with nothing to write yields
		// null instead of an empty SUB-CONTAINERS wrapper.
		Content content = null;

		// get all nodes that are to be parsed
		List<INode> nodes = getNodesFromParent(parent, options, status);

		if (!status.isOk())
			return null;

		// The node list holds only the parent itself, so this loop runs once and the parent's
		// choice and param-conf containers go into one wrapper.
		for (INode node : nodes)
		{
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
				return null;

			if (entry == null || entry.isEmpty())
				continue;

			if (content == null)
				content = new Content();

			content.add(entry);
		}

		// SUB-CONTAINERS may occur once per parent; two or more collected entries are reported as
		// a max-occurrence violation and nothing is written.
		if (content != null && content.length() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}

		return content;
	}

	/**
	 * Returns list of nodes to process.
	 * 
	 * @param parent
	 * 		parent node
	 * @param options
	 * 		options
	 * @param status
	 * 		operation status
	 * @return list of nodes or empty list, never <code>null</code>
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		
		List<INode> children = new ArrayList<INode>();

		// The parent is its own only candidate, because SUB-CONTAINERS is a wrapper element and
		// has no data node of its own.
		INode[] nodes = new INode[] { parent };

		for (INode child : nodes)
		{
			
			// make final check, if this child should be added to list of processed children
			if (shallWrite(child, options, status))
				children.add(child);

			if (!status.isOk())
				return children;
		}

		return children;
	}

	/**
	 * Check whether node and its sub-structure shall be written into XML file.
	 *
	 * @param node
	 * 		parent node
	 * @param options
	 * 		options
	 * @param status
	 * 		operation status
	 * @return <code>true</code>
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// Always true, so the parent is never filtered out here; emptiness is decided later by
		// doWrite.
		return true;
	}
	
	/**
	 * Write node and its sub-structure into {@link Content} object.
	 *
	 * @param node
	 * 		parent node
	 * @param options
	 * 		writer options
	 * @param status
	 * 		operation status
	 * @return {@link Content} object representing given node and its sub-structure
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		int desiredIndex = -1;

		// An index of -1 means no desired position is taken from a node, unlike element writers
		// that call Helper.getDesiredIndex.
		Content content = new Content(TAG, desiredIndex);
		// Choice containers are added before param-conf containers, which fixes their order in the
		// written XML.
		content.add(ECUC_CHOICE_CONTAINER_DEF.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));
		if (!status.isOk())
			return null;

		// Returning null for an empty wrapper lets write skip it, so no bare SUB-CONTAINERS tag is
		// written.
		return content.isEmpty() ? null : content;
	}

	/* static code: parser */

	// child node parsers
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

	// static initializer
	static {
		s_children.put("ECUC-CHOICE-CONTAINER-DEF", ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
		s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
	}


	/* reader code */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Returns null for any child tag other than the two container kinds registered below.
		return s_children.get(xmlNode.getLocalName());
	}

	/* reader code */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// Hands out a copy, so callers cannot change the shared static reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
