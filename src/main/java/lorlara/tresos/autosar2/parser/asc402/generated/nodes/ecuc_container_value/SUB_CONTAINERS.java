/*
 * Reads and writes the SUB-CONTAINERS wrapper, whose only child kind is ECUC-CONTAINER-VALUE.
 * While reading, only that child name is routed to its reader, and the wrapper's own end yields
 * null. While writing, the parent node is the single candidate, and the container-value output is
 * wrapped under one SUB-CONTAINERS tag. The tag may appear at most once and is left out when empty
 * or when the status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_container_value.sub_containers.ECUC_CONTAINER_VALUE;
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

	public final static SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();
	public final static String TAG = "SUB-CONTAINERS";

	/**
	 * This has one entry despite capacity 2. Every other child name gets null from startElement.
	 */
	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("ECUC-CONTAINER-VALUE", ECUC_CONTAINER_VALUE.INSTANCE);
	}

	protected SUB_CONTAINERS() {
	}

	/**
	 * if added as element of type list, one does not add this to content
	 * directly, but to the given content
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// This stays null when the container-value writer gave nothing, so the result is null
		// rather than an empty tag.
		Content content = null;
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if( !status.isOk() ) return null;
		for(final INode node : nodes) {
			final Content toAdd = doWrite(node, options, status);
			if( !status.isOk() ) return null;
			if( toAdd == null || toAdd.isEmpty() ) continue;
			if( content == null ) content = new Content();
			content.add(toAdd);
		}
		// If more than one wrapper is gathered, a violation with limit 1 is added against the
		// parent and the output is discarded.
		if( content != null && content.length() > 1 ) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	/**
	 * This is necessary for special implementations where a parent node shall
	 * have another parent for writing. For ordinary classes, just return a
	 * object array containing the given node.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();
		// The array has only the parent in it, so the list ends up with zero or one node.
		for(final INode child : new INode[] { parent }) {
			if( shallWrite(child, options, status) ) {
				children.add(child);
			}
			// On a status that is not ok this returns the partial list; write checks the status
			// next and returns null.
			if( !status.isOk() ) return children;
		}
		return children;
	}

	/**
	 * @return false if no further writing shall be done.
	 */
	public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status) {
		// This returns true for every node.
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The constant -1 is used as the index here, not a per-node value.
		int desiredIndex = -1;
		final Content content = new Content(TAG, desiredIndex);
		// children
		content.add(ECUC_CONTAINER_VALUE.write(node, options, status));
		if( !status.isOk() ) return null;
		// This drops the wrapper when the child writer added nothing.
		if( content.isEmpty() ) return null;
		return content;
	}

	@Override
	public IGenericReader startElement(final XMLNode xmlNode,final AbstractReaderOptions options,final OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode,final AbstractReaderOptions options,
			final OperationStatus status) {
		// The wrapper gives no parse result of its own.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// The result is a copy; editing it does not change how startElement routes children.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
