/*
 * Writes and reads the SUB-CONTAINERS XML element, which wraps nested CONTAINER elements. When
 * writing, write passes the parent itself to doWrite, which builds a SUB-CONTAINERS content from
 * CONTAINER.write on that same node; write then rejects a result with more than one entry. When
 * reading, the singleton INSTANCE hands only CONTAINER child elements on to the CONTAINER reader
 * and yields no object of its own.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.container;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.sub_containers.CONTAINER;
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
	
	public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();
	
	public static final String TAG = "SUB-CONTAINERS";
	
	/**
	 * Maps child element local names to their readers. The static block fills it once, with
	 * CONTAINER as its only entry.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	
	protected SUB_CONTAINERS() {
		
	}
	
	static {
		s_children.put("CONTAINER", lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.sub_containers.CONTAINER.INSTANCE);
	}
	
	
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {

		Content result = null;

		
		List<INode> childNodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		for (INode child : childNodes) {
			Content childContent = doWrite(child, options, status);
			if (!status.isOk())
				return null;
			if (childContent != null && !childContent.isEmpty()) {
				if (result == null)
					result = new Content();
				result.add(childContent);
			}
		}
		// A null result or one with at most one entry is returned unchanged. A longer result
		// breaks the limit of one occurrence, so the violation is recorded in status and null is
		// returned.
		if (result == null || (result.length() <= 1))
			return result;

		status.addStatus(ParserOperationStatus
					.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
		return null;

	}

	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {

		// No child lookup happens here: the parent is the only candidate. Because shallWrite
		// accepts every node, the list holds exactly this one node.
		INode[] nodes = new INode[] {parent};
		
		List<INode> result = new ArrayList<INode>();
		for (INode node : nodes) {
			if (shallWrite(node, options, status))
				result.add(node);
			if (!status.isOk())
				return result;
		}
		return result;

	}

	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		return true;

	}

	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		int index = -1;
		// The index is fixed at -1 here, where the value classes call Helper.getDesiredIndex.
		Content result = new Content(TAG, index);

		
					result.add(CONTAINER.write(node, options, status));
					if (!status.isOk()) 	
						return null;
				
						

		// An element without content becomes null, so write leaves it out.
		return result.isEmpty() ? null : result;
	}
	
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		String elName = node.getLocalName();
		// A name other than CONTAINER finds no map entry and yields null.
		return s_children.get(elName);
	}

	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {

		
		return null;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
