/*
 * Reads and writes the ECUC-FUNCTION-NAME-DEF-VARIANTS wrapper element, which holds only
 * ECUC-FUNCTION-NAME-DEF-CONDITIONAL children and has no data of its own. Writing uses the parent
 * node itself as the single candidate, so both the wrapper and its conditional child are written
 * from that same node. Reading only dispatches child elements by name, and endElement builds
 * nothing.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_function_name_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants.ECUC_FUNCTION_NAME_DEF_CONDITIONAL;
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

public class ECUC_FUNCTION_NAME_DEF_VARIANTS implements IGenericReader {

	public static final ECUC_FUNCTION_NAME_DEF_VARIANTS INSTANCE = new ECUC_FUNCTION_NAME_DEF_VARIANTS();
	public static final String TAG = "ECUC-FUNCTION-NAME-DEF-VARIANTS"; // $NON-NLS-1$

	private static final Map<String, IGenericReader> s_children;

	static {
		// The only child reader; any other local name makes startElement return null.
		s_children = new HashMap<String, IGenericReader> (2);
		s_children.put("ECUC-FUNCTION-NAME-DEF-CONDITIONAL", ECUC_FUNCTION_NAME_DEF_CONDITIONAL.INSTANCE); //$NON-NLS-1$
	}

	protected ECUC_FUNCTION_NAME_DEF_VARIANTS() {
		// NOP
	}

	public static Content write(final INode parent,
			final WriterOptions options,
			final OperationStatus status) {
		Content content = null;

		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		for (final INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}

			if (entry != null && !entry.isEmpty()) {
				if (null == content) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		
		// More than one wrapper entry is reported against the parent as a max-occurrence
		// violation, and nothing is returned.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}
	
	public static List<INode> getNodesFromParent(
			final INode parent,
			final WriterOptions options,
			final OperationStatus status) {
		final List<INode> children = new ArrayList<INode> ();
		// Loops over a one-element array holding the parent, so the result is either the parent or
		// empty; the status is checked after each shallWrite call.
		for (final INode child : new INode[]{ parent } ) {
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
	 * Always accepts the node; options and status are not used.
	 */
	public static boolean shallWrite(
			final INode node,
			final WriterOptions options,
			final OperationStatus status) {
		return true;
	}

	public static Content doWrite(final INode node,
			final WriterOptions options,
			final OperationStatus status) {
		// Index -1 is passed here rather than an index taken from the node, as doWrite of the
		// literal class does.
		final Content content = new Content(TAG, -1);
		
		// This is the only child; if it yields nothing, the wrapper is empty and null is returned,
		// so no empty wrapper element is written.
		content.add(ECUC_FUNCTION_NAME_DEF_CONDITIONAL.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, OperationStatus status) {
		// Always null; the wrapper creates no node of its own.
		return null;
	}

	/**
	 * Returns a copy, so callers cannot change the shared static table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader> (s_children);
	}

}
