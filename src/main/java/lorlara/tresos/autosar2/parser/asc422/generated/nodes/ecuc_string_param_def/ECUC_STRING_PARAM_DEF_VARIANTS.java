/*
 * Writes and reads the variants wrapper of a string parameter definition, whose only child is the
 * conditional element. write takes the parent node itself as the single node to emit. doWrite
 * wraps whatever ECUC_STRING_PARAM_DEF_CONDITIONAL.write produces in an element named TAG, and an
 * empty result is dropped. When reading, INSTANCE resolves the one known child name to the
 * conditional reader; this type declares no attribute handling.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants.ECUC_STRING_PARAM_DEF_CONDITIONAL;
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
 * This class with static methods covers a single autosar node.
 */
public class ECUC_STRING_PARAM_DEF_VARIANTS implements IGenericReader {

	public static final ECUC_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_STRING_PARAM_DEF_VARIANTS();

	public static final String TAG = "ECUC-STRING-PARAM-DEF-VARIANTS";

	private static final Map<String, IGenericReader> s_children;

	static {
		s_children = new HashMap<String, IGenericReader>(2);
		// The only child reader, so any other element name finds no entry in this map.
		s_children.put("ECUC-STRING-PARAM-DEF-CONDITIONAL", ECUC_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
	}

	protected ECUC_STRING_PARAM_DEF_VARIANTS() {
		super();
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		for (INode node : nodes) {
			Content content = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			if (content != null && !content.isEmpty()) {
				if (ret == null)
					ret = new Content();
				ret.add(content);
			}
		}
		// Single-occurrence guard: if the content gathered for the parent has a length above one,
		// a max-occurrence status for TAG with limit 1 is recorded and null is returned.
		if (ret != null && ret.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return ret;
	}

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		// this element is written from the parent node itself
		for (INode child : new INode[]{parent}) {
			if (shallWrite(child, options, status))
				ret.add(child);
			if (!status.isOk())
				return ret;
		}
		return ret;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Always true, so the wrapper is attempted for every parent and is left out only when it
		// has no conditional content.
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		// -1 is given as the desired index, unlike the conditional child, which derives its index
		// from the node.
		Content content = new Content(TAG, desiredIndex);
		content.add(ECUC_STRING_PARAM_DEF_CONDITIONAL.write(node, options, status));
		if (!status.isOk())
			return null;
		// If the conditional writer produced nothing, returning null suppresses an empty wrapper
		// element.
		return content.isEmpty() ? null : content;
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions readerOptions, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	public Object endElement(IXMLParser xmlParser, XMLNode xmlNode, AbstractReaderOptions readerOptions, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
