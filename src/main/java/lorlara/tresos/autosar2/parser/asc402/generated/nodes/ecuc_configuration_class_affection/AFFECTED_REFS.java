package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_configuration_class_affection.affected_refs.AFFECTED_REF;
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
 * helper thing to store several affected refs
 */
public class AFFECTED_REFS implements IGenericReader {

	/**
	 * Single shared instance; the constructor is protected.
	 */
	public final static AFFECTED_REFS INSTANCE = new AFFECTED_REFS();
	public final static String TAG = "AFFECTED-REFS";

	/**
	 * AFFECTED-REF is the only child element recognised; any other name gives null from
	 * startElement.
	 */
	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		// only one child class!
		s_children.put("AFFECTED-REF", AFFECTED_REF.INSTANCE);
	}

	protected AFFECTED_REFS() {
	}

	/**
	 * if added as element of type list, one does not add this to content
	 * directly, but to the given content
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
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
		// At most one AFFECTED-REFS wrapper may come out; more than one adds a maximum-occurrence
		// status and returns null. With the single-node list built below this cannot trigger,
		// since only one doWrite result can ever be added.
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
		// The list only ever holds the parent itself: the wrapper is written from the same node as
		// its owner, and the AFFECTED-REF entries are taken from that node.
		for(final INode child : new INode[] { parent }) {
			if( shallWrite(child, options, status) ) {
				children.add(child);
			}
			if( !status.isOk() ) return children;
		}
		return children;
	}

	/**
	 * @return false if no further writing shall be done.
	 */
	public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status) {
		// Always true, so the parent is always passed on; an empty result is dropped later in
		// doWrite.
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// -1 is passed as the desired index in place of a position read from the node.
		int desiredIndex = -1;
		final Content content = new Content(TAG, desiredIndex);
		// children
		content.add(AFFECTED_REF.write(node, options, status));
		if( !status.isOk() ) return null;
		// When no AFFECTED-REF was written, the wrapper is left out of the output.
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
		// The wrapper produces no object of its own when it ends; the data is handled by its child
		// readers.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
