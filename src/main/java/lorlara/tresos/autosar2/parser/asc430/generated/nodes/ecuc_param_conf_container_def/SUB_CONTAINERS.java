package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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
 * SUB CONTAINERS Reader & Writer
 */
public class SUB_CONTAINERS implements IGenericReader {

	/**
	 * The static instance of this reader which always should be used
	 */
	public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

	/**
	 * The tag name for this node
	 */
	public static final String TAG = "SUB-CONTAINERS";

	/**
	 * Map storing references to child node readers
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

	static {
		// initialize lookup map for children
		s_children.put("ECUC-CHOICE-CONTAINER-DEF", ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
		// Both choice and param-conf container definitions share this one wrapper tag, so the
		// reader dispatches on the child's local name alone; a tag not listed here yields no child
		// reader.
		s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
	}

	/**
	 * Protected constructor because it is a singleton
	 */
	protected SUB_CONTAINERS() {
		// nothing to do
	}

	/**
	 * write node(s)
	 *
	 * @param parent The parent node of this node for writing single or several nodes from the list
	 * @param options the writer options
	 * @param status Operation status to spread the acknowledge level to all levels
	 * @return the content, i.e. an XML root node including its children
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;

		// get one, several or no node from parent
		List<INode> nodes = getNodesFromParent(parent, options, status);

		// A failed status from node selection aborts the whole write; partial results are never
		// returned, so callers see either null or complete content.
		if (!status.isOk()) {
			return null;
		}

		for (INode node : nodes) {
			// write this node and if written add it to the content
			Content entry = doWrite(node, options, status);

			if (!status.isOk()) {
				return null;
			}

			// Entries that produced no tags are dropped, so a parent with no sub-containers yields
			// null rather than an empty wrapper element.
			if (entry != null && (!entry.isEmpty())) {
				if (content == null) {
					// create new content so that it only exists if some
					// tag is written inside
					content = new Content();
				}

				content.add(entry);
			}
		}

		// The schema allows a single wrapper element; since selection only ever returns the parent
		// itself, more than one entry is reported as a max-occurrence violation and nothing is
		// written.
		if ((content != null) && content.length() > 1) {
			// maxOccurs="1" violation.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}

		return content;
	}

	/**
	 * Helper method to centralize determining node(s) from parent.
	 *
	 * Can be overwritten in sub-classes, e.g. if more than one node is in the
	 * list, or to determine different nodes.
	 *
	 * @param parent to get node(s) from
	 * @param options the writer options
	 * @param status Operation status to spread the acknowledge level to all levels
	 * @return List of nodes
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();

		// get the child node (we use an array here so that we may change the
		// implementation of this method to search differently, e.g. resolving
		// references if we want to use them instead of containment)
		INode[] nodes = new INode[] { parent };

		// Selection always yields at most the parent itself, so the wrapper is written from the
		// same node whose children it contains.
		for (INode child : nodes) {
			// now take this node if we want to take it
			if (shallWrite(child, options, status)) {
				children.add(child);
			}

			if (!status.isOk()) {
				return children;
			}
		}

		return children;
	}

	/**
	 * Helper method to centralize determining if node shall be written.
	 *
	 * Can be overwritten in sub-classes, e.g. if more than one node is in the
	 * list, or to determine different nodes, e.g, by doing some special mapping
	 * to other node types.
	 *
	 * @param node to check if it shall be written
	 * @param options the writer options
	 * @param status Operation status to spread the acknowledge level to all levels
	 * @return <code>true</code> if node shall be written
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}

	/**
	 * write single node(s)
	 *
	 * @param node The node to write
	 * @param options the writer options
	 * @param status Operation status to spread the acknowledge level to all levels
	 * @return the content, i.e. an XML root node including its children
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		// An index of -1 is passed because this wrapper has no data model node of its own and so
		// no index of its own to keep.
		Content content = new Content(TAG, desiredIndex);

		// process IGenericWriter
		content.add(ECUC_CHOICE_CONTAINER_DEF.write(node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// process IGenericWriter
		content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));

		if (!status.isOk()) {
			return null;
		}

		// Returning null for an empty wrapper keeps write from emitting an empty element.
		return content.isEmpty() ? null : content;
	}

	/**
	 * {@inheritDoc}
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returns null for unknown tags, which leaves handling of unexpected children to the
		// caller.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * {@inheritDoc}
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// this tag creates no node of its own
		// Children attach to the enclosing container, so this wrapper contributes no node when its
		// tag closes.
		return null;
	}

	/**
	 * @return  the list of child readers mapped to their names
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot alter the shared static lookup table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
