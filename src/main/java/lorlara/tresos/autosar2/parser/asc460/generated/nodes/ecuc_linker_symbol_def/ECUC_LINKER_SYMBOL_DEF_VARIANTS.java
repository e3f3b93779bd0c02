/*
 * Reads and writes the ECUC-LINKER-SYMBOL-DEF-VARIANTS wrapper element, whose only mapped child is
 * ECUC-LINKER-SYMBOL-DEF-CONDITIONAL. Reading hands that child tag to the conditional reader
 * through a static map and creates no node at the end tag. Writing runs write, then
 * getNodesFromParent, then doWrite, then the conditional writer. All of these share one
 * OperationStatus that ends the chain with null on the first failure, and write allows at most one
 * resulting entry.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_linker_symbol_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants.ECUC_LINKER_SYMBOL_DEF_CONDITIONAL;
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

public class ECUC_LINKER_SYMBOL_DEF_VARIANTS implements
		IGenericReader {
	
	public static final ECUC_LINKER_SYMBOL_DEF_VARIANTS INSTANCE = new ECUC_LINKER_SYMBOL_DEF_VARIANTS();
	public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-VARIANTS";
	
	/**
	 * Only the conditional tag is mapped, so any other child gets null from startElement; this
	 * class also implements no attribute container, unlike the conditional element.
	 */
	private static final Map<String, IGenericReader> s_children =
			new HashMap<String, IGenericReader>(2);

	static {
		// --- B-R ---
		s_children.put(ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.TAG, ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.INSTANCE);
	}
	
	protected ECUC_LINKER_SYMBOL_DEF_VARIANTS() {
		super();
	}
	
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;

		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			// Empty output drops the wrapper entirely instead of writing an empty VARIANTS
			// element.
			if (entry == null || entry.isEmpty())
				continue;

			if (content == null) {
				content = new Content();
			}
			content.add(entry);
		}
		// More than one collected entry is reported as a max-occurrence violation for TAG against
		// parent, and null is returned in place of the content.
		if (content != null && content.length() > 1) {
			status.addStatus(
					ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
							TAG, 1, parent));
			return null;
		}
		return content;
	}
	
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Only parent is examined, so nodes holds at most that one node.
		for (INode child : new INode[] { parent }) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk())
				return children;
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// no foreign namespaces - always write
		return true;
	}
	
	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// No index for this element.
		int desiredIndex = -1;
		// The whole conditional output is nested inside this VARIANTS Content as its single child.
		Content content = new Content(TAG, desiredIndex);

		// ECUC-LINKER-SYMBOL-DEF-CONDITIONAL
		content.add(ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.write(node, options, status));
		if (!status.isOk())
			return null;

		// null when the conditional writer added nothing, which makes write skip the wrapper.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Copy of the map, so changes by callers do not reach the reader.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
