/*
 * Converts the ECUC-STRING-PARAM-DEF-VARIANTS wrapper of a string parameter definition between the
 * data model and XML. write passes the parent through getNodesFromParent and shallWrite. doWrite
 * then fills one wrapper Content with whatever ECUC_STRING_PARAM_DEF_CONDITIONAL.write returns for
 * the same node. A single OperationStatus is shared across these calls, and any failure yields
 * null. When reading, startElement hands only the conditional child to its reader.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants.ECUC_STRING_PARAM_DEF_CONDITIONAL;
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

public class ECUC_STRING_PARAM_DEF_VARIANTS implements IGenericReader {
	public static final ECUC_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_STRING_PARAM_DEF_VARIANTS();
	public static final String TAG = "ECUC-STRING-PARAM-DEF-VARIANTS";
	/**
	 * Only ECUC-STRING-PARAM-DEF-CONDITIONAL is registered, so any other child name looks up null.
	 */
	private static final Map<String, IGenericReader> s_children;
	
	static {
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("ECUC-STRING-PARAM-DEF-CONDITIONAL", ECUC_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
	}
	
	protected ECUC_STRING_PARAM_DEF_VARIANTS() {
	}

	/**
	 * A null result means either nothing to write or a failed step, and in the failure case the
	 * error is left in status.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		for (INode node : nodes) {
			Content next = doWrite(node, options, status);
			if (!status.isOk()) return null;
			if (next != null && !next.isEmpty()) {
				if (ret == null) ret = new Content();
				ret.add(next);
			}
		}
		// validate
		if (ret != null && ret.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return ret;
	}
	
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		final INode children[] = new INode[] {
			parent
		};
		for (INode child : children) {
			if (shallWrite(child, options, status)) ret.add(child);
			if (!status.isOk()) return ret;
		}
		return ret;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The wrapper passes a fixed index of -1 and does not ask Helper for a desired index.
		int index = -1;
		Content content = new Content(TAG, index);
		
		// The conditional writer receives this same node rather than a child of it, so its values
		// are read from the node this wrapper is written for.
		content.add(ECUC_STRING_PARAM_DEF_CONDITIONAL.write(node, options, status));
		if (!status.isOk()) return null;
		
		// An empty wrapper, for example when the conditional writer produced nothing, becomes null
		// and is skipped by write.
		return (content.isEmpty()) ? null : content;
	}
	
	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(node.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}
	
	/**
	 * Returns a fresh copy, so callers cannot alter the shared registry.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
