/*
 * Writes an INode as an ECUC-LINKER-SYMBOL-DEF-VARIANTS wrapper element and, while reading, passes
 * its child elements to the conditional reader. write calls getNodesFromParent, which yields only
 * the parent itself. doWrite then wraps the output of ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.write for
 * that same node, and write rejects more than one resulting entry. Attributes get no handling,
 * because this class does not implement IXSDAttributeContainer. The shared OperationStatus is
 * checked after each call, and a failure makes write return null.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_linker_symbol_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants.ECUC_LINKER_SYMBOL_DEF_CONDITIONAL;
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
 * Reader and writer for the ECUC-LINKER-SYMBOL-DEF-VARIANTS element.
 */
@SuppressWarnings("all")
public class ECUC_LINKER_SYMBOL_DEF_VARIANTS implements IGenericReader {

	/**
	 * The constructor is protected so the parser uses the shared INSTANCE; all lookup state is
	 * static.
	 */
	protected ECUC_LINKER_SYMBOL_DEF_VARIANTS() {
	};


	/**
	 * Shared reader instance.
	 */
	public static final ECUC_LINKER_SYMBOL_DEF_VARIANTS INSTANCE = new ECUC_LINKER_SYMBOL_DEF_VARIANTS();

	/**
	 * This name is used for the wrapper Content in doWrite and in the max-occurrence status.
	 */
	public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-VARIANTS";

	/**
	 * The only child reader is keyed by the conditional element's TAG constant, so renaming that
	 * constant changes the lookup key here as well.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<>(2);

	static {
		ECUC_LINKER_SYMBOL_DEF_VARIANTS.s_children.put(ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.TAG, ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.INSTANCE); /* AR:ECUC-LINKER-SYMBOL-DEF-CONDITIONAL*/
	}

	@SuppressWarnings("unused")
	public static Content write(final INode parent,
	                            final WriterOptions options, final OperationStatus status) {

		// Stays null unless doWrite returns a non-empty entry.
		Content content = null;

		final List<INode> nodes =
		        ECUC_LINKER_SYMBOL_DEF_VARIANTS.getNodesFromParent(parent, options, status);
		// Stops before any writing if collecting the nodes recorded an error.
		if (!status.isOk()) {
			return null;
		}

		for (final INode node : nodes) {
			final Content entry = ECUC_LINKER_SYMBOL_DEF_VARIANTS.doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// An empty wrapper, meaning no conditional content, is skipped rather than emitted.
			if ((entry != null) && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// check max occurs for attributes
		if ((content != null) && (content.length() > 1)) {
			// At most one variants element is allowed per parent; exceeding that records the
			// violation against parent and discards the output.
			status.addStatus(
			        ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
			                ECUC_LINKER_SYMBOL_DEF_VARIANTS.TAG, 1, parent));
			return null;
		}
		return content;
	}


	/**
	 * Gets the requested node of the parent node
	 */
	public static List<INode> getNodesFromParent(final INode parent,
	                                             final WriterOptions options,
	                                             final OperationStatus status) {

		final List<INode> children = new ArrayList<>();
		// Iterates only over parent, so the list is [parent] when shallWrite accepts it and empty
		// otherwise.
		for (final INode child : new INode[] { parent }) {
			if (ECUC_LINKER_SYMBOL_DEF_VARIANTS.shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}


	@SuppressWarnings("unused")
	public static boolean shallWrite(final INode node,
	                                 final WriterOptions options,
	                                 final OperationStatus status) {

		// Every node is accepted.
		return true;
	}


	@SuppressWarnings("unused")
	public static Content doWrite(final INode node,
	                               final WriterOptions options,
	                               final OperationStatus status) {

		// The wrapper element whose only children come from the conditional writer.
		final Content content =
		        new Content(ECUC_LINKER_SYMBOL_DEF_VARIANTS.TAG, -1);

		// The same node is passed down, so the conditional element reads its values from the node
		// the wrapper was written for.
		content.add(ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Returns null when the conditional writer added nothing, so no empty wrapper reaches
		// write.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(final XMLNode xmlNode,
	                                   final AbstractReaderOptions options,
	                                   final OperationStatus status) {
		// Any local name other than the conditional tag yields null.
		return ECUC_LINKER_SYMBOL_DEF_VARIANTS.s_children.get(xmlNode.getLocalName());
	}


	@Override
	public Object endElement(final IXMLParser parser,
	                         final XMLNode xmlNode,
	                         final AbstractReaderOptions options,
	                         final OperationStatus status) {
		// Nothing is produced when the element ends.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy of the static map, so edits by callers do not affect startElement.
		return new HashMap<>(ECUC_LINKER_SYMBOL_DEF_VARIANTS.s_children);
	}

}
