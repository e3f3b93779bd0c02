/*
 * Turns a data-model node into a single CONTAINERS XML element and, when reading, sends CONTAINER
 * child elements to the CONTAINER reader. On writing, write takes the parent itself as its only
 * candidate node. doWrite then wraps whatever CONTAINER.write produces for that node in a
 * CONTAINERS element, and an empty result becomes null. Each step checks the shared
 * OperationStatus and returns null as soon as it is not ok. On reading, endElement returns null
 * and child elements are dispatched through the static tag map.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_configuration;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.module_configuration.containers.CONTAINER;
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

public class CONTAINERS implements IGenericReader {
	/**
	 * Single reader object for this element; the constructor is protected, so this is the instance
	 * to register and use.
	 */
	public static final CONTAINERS INSTANCE = new CONTAINERS();

	public static final String TAG = "CONTAINERS";

	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {
		Content content = null;
		// Because getNodesFromParent iterates a one-element array, the list holds at most parent
		// itself.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Null or empty entries are dropped, so content stays null when nothing was produced
			// and callers get null instead of an empty element.
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		if (content != null) {
			// More than one collected entry reports a max-occurrence violation for CONTAINERS
			// against parent and discards all output.
			if (content.length() > 1) {
				status.addStatus(ParserOperationStatus
						.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("CONTAINERS", 1,
								parent));
				return null;
			}
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// No children are walked here: the node passed in is the only candidate, so CONTAINERS is
		// written for the node that owns the containers.
		for (INode child :
		// list of children in default order. call doWrite on each of them
		(new INode[] { parent })) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// The index is fixed at -1, whereas CONTAINER passes the value from
		// Helper.getDesiredIndex.
		Content content = new Content("CONTAINERS", -1);
		// CONTAINER.write collects the matching children of node; when it returns nothing the
		// wrapper stays empty and null is returned.
		content.add(CONTAINER.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		return content.isEmpty() ? null : content;
	}

	protected CONTAINERS() {
	}

	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Returns the CONTAINER reader for CONTAINER elements and null for any other local name.
		return s_children.get(xmlNode.getLocalName());
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned, so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}

	private static final Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put(CONTAINER.TAG, CONTAINER.INSTANCE);
	}
}
