/*
 * Reads and writes the CHOICES wrapper element, whose one known child is
 * ECUC-PARAM-CONF-CONTAINER-DEF. write treats the parent itself as the only candidate node, wraps
 * whatever the ECUC_PARAM_CONF_CONTAINER_DEF writer produces in a CHOICES element, and records a
 * max-occurrence violation if the result is too long. When reading, startElement routes the child
 * by local name, and endElement creates no node.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_choice_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_choice_container_def.choices.ECUC_PARAM_CONF_CONTAINER_DEF;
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

@SuppressWarnings("all")
public class CHOICES implements IGenericReader {
	public static final CHOICES INSTANCE = new CHOICES();
	public static final String TAG = "CHOICES";

	private static final Map<String, IGenericReader> s_children;

	static 
	{
		s_children = new HashMap<>(2);
		s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
	}

	protected CHOICES() {
	}

	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) { return null; }

		// Nodes are written one after another with the shared status, and the first failure
		// returns null.
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) { return null; }

			if ((entry != null) && (!entry.isEmpty())) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}

		// If the combined Content has a length above 1, a max-occurrence violation for CHOICES is
		// recorded against the parent and nothing is returned.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		List<INode> children = new ArrayList<>();

		// Loops over a one-element array holding the parent, so the result is either the parent
		// alone or empty.
		for (INode child : new INode[]{parent}) {
			if (shallWrite(child, options, status)) { children.add(child); }
			
			if (!status.isOk()) { return children; }
		}

		return children;
	}

	/**
	 * Accepts every node, so the parent is always a candidate.
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {

		return true;
	}

	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// Uses -1 instead of an index taken from the node, unlike AR_PACKAGE, which calls
		// Helper.getDesiredIndex.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);

		content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));
		if (!status.isOk()) { return null; }

		// Null when the child writer added nothing, so write leaves CHOICES out entirely.
		return content.isEmpty() ? null : content;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Returns null, so reading the wrapper creates no data node of its own.
		return null;
	}

	/**
	 * Returns a copy, so the shared static table stays unchanged.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<>(s_children);
	}
}
