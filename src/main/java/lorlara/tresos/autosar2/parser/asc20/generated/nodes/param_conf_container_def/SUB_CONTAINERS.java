/*
 * Writes and reads the SUB-CONTAINERS wrapper element of a container definition. Output follows
 * the same write, getNodesFromParent and doWrite path as PARAMETERS, but gathers only the
 * choice-container and param-conf-container writers. Input resolves child tags through a two-entry
 * static table.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.sub_containers.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.sub_containers.PARAM_CONF_CONTAINER_DEF;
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

public class SUB_CONTAINERS implements IGenericReader {

	protected SUB_CONTAINERS() {
	}

	public static final String TAG = "SUB-CONTAINERS";

	public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();
	
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Null until a non-empty entry is added, so a node with no sub-containers yields null.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk())
			return null;
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			if(entry == null || entry.isEmpty())
				continue;
			if (content == null)
				content = new Content();
			content.add(entry);
		}
		// More than one collected entry breaks the limit of one SUB-CONTAINERS element: status
		// gets VIOLATED_MAX_OCCURENCE_ATTRIBUTE and write returns null.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Only parent is examined, and shallWrite always accepts it.
		for (INode child : new INode[] { parent }) {
			if (!shallWrite(child, options, status))
				continue;
			children.add(child);
			if (!status.isOk())
				return children;
		}
		return children;
	}

	/**
	 * If this function returns false, none of the sub nodes of node,
	 * will be written out.
	*/
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		// Choice containers are written before param-conf containers. A failed status after either
		// call returns null and drops what was added.
		content.add(CHOICE_CONTAINER_DEF.write(node, options, status));
		if (!status.isOk())
			return (null);
		content.add(PARAM_CONF_CONTAINER_DEF.write(node, options, status));
		if (!status.isOk())
			return (null);
		return content.isEmpty() ? null : content;
	}

	/**
	 * Holds the two child tag names this wrapper accepts on input, each mapped to its reader
	 * singleton.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	
	static {
		s_children.put("CHOICE-CONTAINER-DEF", CHOICE_CONTAINER_DEF.INSTANCE);
		s_children.put("PARAM-CONF-CONTAINER-DEF", PARAM_CONF_CONTAINER_DEF.INSTANCE);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unlisted local names yield null.
		return s_children.get(xmlNode.getLocalName());
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy so the static table cannot be changed from outside.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
