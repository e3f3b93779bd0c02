package lorlara.tresos.autosar2.parser.asc30.generated.nodes.choice_reference_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.choice_reference_param_def.destination_refs.DESTINATION_REF;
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
 * Reader and writer of the DESTINATION-REFS element.
 */
public class DESTINATION_REFS implements IGenericReader {

	// Instance of this node.
	public final static DESTINATION_REFS INSTANCE = new DESTINATION_REFS();

	// Tag of this node.
	public final static String TAG = "DESTINATION-REFS";

	// Children
	private final static Map<String, IGenericReader> s_children;

	static {
		// This maps the one child tag to its reader. Other names give null from startElement.
		int size = 2;
		s_children = new HashMap<String, IGenericReader>(size);
		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
	}

	/**
	 * protected constructor
	 */
	protected DESTINATION_REFS() {}

	/**
	 * Write this node.
	 * @param parent parent node
	 * @param options options
	 * @param status operation status
	 * @return generated content element
	 */
	public static Content write(final INode parent,
			final WriterOptions options,
			final OperationStatus status) {
		// This stays null when nothing is written, so an empty result is null rather than an empty
		// Content.
		Content content = null;

		// get nodes from parent
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;

		// write all nodes
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;
			if (entry != null && !entry.isEmpty()) {
				if (content == null) content = new Content(); 
				content.add(entry);
			}
		}

		// check maximum multiplicity
		if (content != null) {
			// At most one DESTINATION-REFS may be written per parent. Since getNodesFromParent
			// yields only the parent itself, more than one entry would mean something unexpected.
			// In that case the output is rejected and a violation is recorded.
			if (content.length() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
				return null;
			}
		}

		return content;
	}

	/**
	 * Get the represented nodes from the given parent node.
	 * @param parent parent node
	 * @param options options
	 * @param status operation status
	 * @return list of nodes
	 */
	public static List<INode> getNodesFromParent(final INode parent,
			final WriterOptions options,
			final OperationStatus status) {
		List<INode> children = new ArrayList<INode>();

		// represent parent node on itself
		for (INode child : new INode[] { parent }) {
			if (shallWrite(child, options, status)) children.add(child);
			if (!status.isOk()) return children;
		}

		return children;
	}

	/**
	 * Returns if this node shall be written.
	 * @param node node
	 * @param options options
	 * @param status operation status
	 * @return always true
	 */
	public static boolean shallWrite(final INode node,
			final WriterOptions options,
			final OperationStatus status) {
		return true;
	}

	/**
	 * Write this node.
	 * @param node node
	 * @param options options
	 * @param status operation status
	 * @return generated content element
	 */
	public static Content doWrite(final INode node,
			final WriterOptions options,
			final OperationStatus status) {
		// -1 means no preferred index, because this wrapper has no node of its own to take one
		// from.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);

		// write child element
		content.add(DESTINATION_REF.write(node, options, status));
		if (!status.isOk()) return null;

		// A wrapper with no DESTINATION-REF children is left out.
		return (!content.isEmpty()) ? content : null;
	}

	/*
	 * ============= Implementation of IGenericReader
	 */

	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status) {
		// The wrapper creates no model object. Its children attach to the enclosing context.
		return null;
	}

	/**
	 * Returns a copy of the map of child readers by tag.
	 * @return map of child readers
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
