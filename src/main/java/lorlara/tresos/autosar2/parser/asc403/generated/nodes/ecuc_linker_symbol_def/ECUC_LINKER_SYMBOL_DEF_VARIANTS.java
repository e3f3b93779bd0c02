/*
 * Maps the ECUC-LINKER-SYMBOL-DEF-VARIANTS wrapper element, whose only child is
 * ECUC-LINKER-SYMBOL-DEF-CONDITIONAL. Reading looks up that one child reader by local name.
 * Writing wraps whatever ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.write produces for the same node, and
 * allows at most one wrapper. Each step aborts with null once the shared OperationStatus is not
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_linker_symbol_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants.ECUC_LINKER_SYMBOL_DEF_CONDITIONAL;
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
 * Implementation of generic reader for ECUC-LINKER-SYMBOL-DEF-VARIANTS.
 *
 */
public class ECUC_LINKER_SYMBOL_DEF_VARIANTS implements IGenericReader {
	//Singleton
	public static final ECUC_LINKER_SYMBOL_DEF_VARIANTS INSTANCE = new ECUC_LINKER_SYMBOL_DEF_VARIANTS();

	public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-VARIANTS";

	private static final Map<String, IGenericReader> s_children;

	static {
		// One child is registered, so startElement returns null for every other local name.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("ECUC-LINKER-SYMBOL-DEF-CONDITIONAL", ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.INSTANCE);
	}

	/** Protected constructor - singleton class. */
	protected ECUC_LINKER_SYMBOL_DEF_VARIANTS() {
		//nothing to do
		}

	/**
	 * Returns null if the status fails, if the conditional writer produced nothing, or if more
	 * than one entry results.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);
		if ( !(status.isOk()) ) {
			return null;
		}

		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if ( !(status.isOk()) ) {
				return null;
			}

			if (entry == null || entry.isEmpty()) {
				continue;
			}

			if (content == null) {
				content = new Content();
			}
			content.add(entry);
		}

		if (content == null) {
			return null;
		}

		final int maxOccurences = 1;
		// More than one entry records VIOLATED_MAX_OCCURENCE_ATTRIBUTE against the parent, and
		// nothing is written.
		if (content.length() > maxOccurences) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, maxOccurences, parent));
			return null;
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Holds only the parent, and shallWrite always returns true, so exactly one node is
		// processed.
		INode[] poor_mans_chain_of_children = new INode[] {parent};
		for (INode child : poor_mans_chain_of_children) {
			if (ECUC_LINKER_SYMBOL_DEF_VARIANTS.shallWrite(child, options, status)) {
				children.add(child);
			}
			if ( !(status.isOk()) ) {
				return children;
			}
		}
		return children;
	}
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// A fixed index of -1 is used for the wrapper, unlike the conditional entries inside it.
		final int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);

		// The same node is passed down, so the wrapper and its conditional entries are built from
		// one data-model node.
		content.add(ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.write(node, options, status));
		if ( !(status.isOk()) ) {
			return null;
		}

		// An empty wrapper becomes null, so write skips it and no empty VARIANTS element is
		// emitted.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Copy of the static map, so callers cannot alter the shared dispatch table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
