/*
 * Writes and reads the CONTAINERS element, which groups CHOICE-CONTAINER-DEF and
 * PARAM-CONF-CONTAINER-DEF children. The only candidate node is the parent itself, so doWrite runs
 * once, and each child writer takes its own nodes from that parent. On reading, startElement hands
 * out the two child readers, and endElement creates no node, returning null.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.module_def.containers.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.module_def.containers.PARAM_CONF_CONTAINER_DEF;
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

	public static final CONTAINERS INSTANCE = new CONTAINERS();

	public static final String TAG = "CONTAINERS";

	/**
	 * Child readers keyed by element local name; names not listed here make startElement return
	 * null.
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("CHOICE-CONTAINER-DEF", CHOICE_CONTAINER_DEF.INSTANCE);
		s_children.put("PARAM-CONF-CONTAINER-DEF", PARAM_CONF_CONTAINER_DEF.INSTANCE);
	}

	protected CONTAINERS() {
		super();
	}

	/**
	 * Writes at most one CONTAINERS element; null means nothing to write or a failure recorded in
	 * status.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if ((entry != null) && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// A length above one is reported as a max-occurrence violation against the parent, and
		// nothing is written.
		if ((content != null) && (content.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	/**
	 * Returns the set of nodes from the parent node, which source from this element.
	 * So this method covers the different cases of node sets, like repetitions, choices, references, etc.
	 *
	 * @param parent the node to which this element can be added as child
	 * @param options the writer options
	 * @param status for error propagation
	 * @return the set of nodes to write out.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Loops over an array holding only the parent, so the list has at most one node.
		for (INode child : new INode[] { parent }) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Always true, so the parent is always selected.
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// No index is read from the node; a fixed -1 is passed as the position hint.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		// Choice containers are written before parameter containers, and a failure in either
		// aborts with null.
		content.add(CHOICE_CONTAINER_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(PARAM_CONF_CONTAINER_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// If neither child writer produced anything, no CONTAINERS element is written.
		return (content.isEmpty() ? null : content);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Produces no node of its own for this element.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Copy, so the static map cannot be changed through it.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
