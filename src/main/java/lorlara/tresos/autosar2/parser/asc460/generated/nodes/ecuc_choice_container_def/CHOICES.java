/*
 * Handles the CHOICES element of a choice container definition. When reading, it hands its single
 * known child, ECUC-PARAM-CONF-CONTAINER-DEF, to that child's reader and creates no node of its
 * own. When writing, it wraps whatever ECUC_PARAM_CONF_CONTAINER_DEF.write produces for the parent
 * in one CHOICES element. getNodesFromParent yields only the parent itself, because shallWrite
 * accepts every node.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_choice_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_choice_container_def.choices.ECUC_PARAM_CONF_CONTAINER_DEF;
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

public class CHOICES implements IGenericReader {
	public static final CHOICES INSTANCE = new CHOICES();

	public static final String TAG = "CHOICES";
	/**
	 * Only one child element is known; any other local name makes startElement return null.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_choice_container_def.choices.ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
	}

	protected CHOICES() {
	}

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
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// More than one entry adds a max-occurrence status of one for CHOICES and returns null.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();

		// The loop runs over a one-element array holding only the parent, so no child nodes are
		// visited.
		for (INode child : new INode[]{parent}) {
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
		return true; 
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The index is fixed at -1 instead of being taken from the node.
		int desiredIndex = -1;

		Content content = new Content(TAG, desiredIndex);

		content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Null is returned when the choice writer produced nothing, so write adds no CHOICES
		// element.
		return content.isEmpty() ? null : content;
	}

		

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returns null because CHOICES creates no data node itself; its content is read by the
		// delegated child reader.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
