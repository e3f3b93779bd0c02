/*
 * Reads and writes the PARAMETER-VALUES wrapper, which groups additional-info, numerical and
 * textual parameter values. Reading only routes each child element to its reader by local name.
 * endElement returns null, so the wrapper itself yields no object. Writing takes the parent node
 * as its only candidate and puts whatever the three child writers produce under one
 * PARAMETER-VALUES tag. It returns null when nothing was produced or the status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_container_value.parameter_values.ECUC_ADD_INFO_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_container_value.parameter_values.ECUC_NUMERICAL_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_container_value.parameter_values.ECUC_TEXTUAL_PARAM_VALUE;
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

public class PARAMETER_VALUES implements IGenericReader {

	public final static PARAMETER_VALUES INSTANCE = new PARAMETER_VALUES();
	public final static String TAG = "PARAMETER-VALUES";

	/**
	 * The map holds three entries, with capacity 4. Names not listed make startElement return
	 * null.
	 */
	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(4);
	static {
		s_children.put("ECUC-ADD-INFO-PARAM-VALUE", ECUC_ADD_INFO_PARAM_VALUE.INSTANCE);
		s_children.put("ECUC-NUMERICAL-PARAM-VALUE", ECUC_NUMERICAL_PARAM_VALUE.INSTANCE);
		s_children.put("ECUC-TEXTUAL-PARAM-VALUE", ECUC_TEXTUAL_PARAM_VALUE.INSTANCE);
	}

	protected PARAMETER_VALUES() {
	}

	/**
	 * if added as element of type list, one does not add this to content
	 * directly, but to the given content
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// content stays null unless doWrite returns non-empty output, so an empty wrapper is never
		// returned.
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
		// The wrapper may occur at most once. If more than one is gathered, a max-occurrence
		// violation with limit 1 is recorded against the parent and nothing is returned.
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
		// This loops over a one-element array holding the parent, so the list has zero or one
		// entry.
		for(final INode child : new INode[] { parent }) {
			if( shallWrite(child, options, status) ) {
				children.add(child);
			}
			// It returns early with what it has so far; write then sees the status that is not ok
			// and returns null.
			if( !status.isOk() ) return children;
		}
		return children;
	}

	/**
	 * @return false if no further writing shall be done.
	 */
	public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status) {
		// Always true, so the parent is always a candidate.
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// A fixed -1 is passed as the index instead of a value from the node.
		int desiredIndex = -1;
		final Content content = new Content(TAG, desiredIndex);
		// children
		content.add(ECUC_ADD_INFO_PARAM_VALUE.write(node, options, status));
		if( !status.isOk() ) return null;
		content.add(ECUC_NUMERICAL_PARAM_VALUE.write(node, options, status));
		if( !status.isOk() ) return null;
		content.add(ECUC_TEXTUAL_PARAM_VALUE.write(node, options, status));
		if( !status.isOk() ) return null;
		// If none of the three writers added anything, the wrapper is dropped.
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
		// Nothing is built for the wrapper itself; only its children's readers produce results.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// This is a copy, so changes by the caller do not reach s_children.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
