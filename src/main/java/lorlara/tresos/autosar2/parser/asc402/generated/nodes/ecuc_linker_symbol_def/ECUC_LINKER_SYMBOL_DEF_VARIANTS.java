/*
 * Writes and reads ECUC-LINKER-SYMBOL-DEF-VARIANTS, a wrapper element whose only child is
 * ECUC-LINKER-SYMBOL-DEF-CONDITIONAL. `write` passes the parent through `getNodesFromParent` and
 * `doWrite`. `doWrite` calls the conditional writer on the same node and wraps its output in this
 * tag. `write` then collects the non-empty results and allows at most one. The shared
 * `OperationStatus` is checked after each call, and any failure makes the caller return null. For
 * reading, `INSTANCE` resolves the single known child tag; the class does not implement
 * `IXSDAttributeContainer`, so it offers no attribute lookup.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_linker_symbol_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants.ECUC_LINKER_SYMBOL_DEF_CONDITIONAL;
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

public class ECUC_LINKER_SYMBOL_DEF_VARIANTS implements IGenericReader {

	public static final ECUC_LINKER_SYMBOL_DEF_VARIANTS INSTANCE = new ECUC_LINKER_SYMBOL_DEF_VARIANTS();
	
	public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-VARIANTS";
	
	
	protected ECUC_LINKER_SYMBOL_DEF_VARIANTS() {
		
	}
	
	
	///////////////////////
	// writer
	///////////////////////
	
	
	public static Content write(
			INode parent,
			WriterOptions options,
			OperationStatus status
			) {
		
		// Remains null unless the wrapper produced non-empty content, so nothing is emitted for an
		// empty variant.
		Content content = null;
		
		List<INode> list = getNodesFromParent(parent, options, status); 
		
		// A failure reported while choosing nodes stops the write before any output is built.
		if (!status.isOk()){
			return null;
		}
		
		for (INode item : list) {
			
			Content sub = doWrite(item, options, status);
			
			if (!status.isOk()) {
				return null;
			}
			
			// Empty results are dropped so they neither appear in output nor count toward the
			// limit.
			if ((sub != null) && (!sub.isEmpty())) {
				if (content == null) {
					content = new Content();
				}
				content.add(sub);
			}
		}
		
	
		// At most one VARIANTS element is allowed per parent; a second entry records an error
		// against the parent and returns null.
		if ((null != content) && (content.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
	
		return content;
	}
	
	
	/**
	 * delivers the nodes that shall be written by this writer
	 * 
	 * here: returns the given node itself if it shall be written
	 * 
	 */
	public static List<INode> getNodesFromParent(
			final INode parent, 
			WriterOptions options, 
			OperationStatus status) {

		List<INode> result = new ArrayList<INode>();
		// Only the parent is considered, giving a list of zero or one node.
		INode[] list = new INode[]{parent};
		
		
		for (INode item : list) {

			if (shallWrite(item, options, status)) {
				result.add(item);
			}

			if (!status.isOk()) {
				return result;
			}

		}

		return result;
	}
	
	/**
	 * defaults to: all is fine
	 */
	public static boolean shallWrite(final INode node, WriterOptions options, OperationStatus status) {
		// Always true, so the parent is always selected unless the status has already failed.
		return true;
	}
	

	public static Content doWrite(
			final INode parent,
			WriterOptions options, 
			OperationStatus status) {
			
			Content content = null;
			
			// Fixed value passed to the `Content` constructor; no index is taken from the node
			// here.
			int desiredIndex = -1;
			
			content = new Content(TAG, desiredIndex);
			
			/*
			 * do single childs
			 */
			Content sub_ECUC_LINKER_SYMBOL_DEF_CONDITIONAL = ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.write(parent, options, status);
			// A failure inside the conditional writer stops here, so no half-built wrapper is
			// returned.
			if (!status.isOk()) {
				return null;
			}
			content.add(sub_ECUC_LINKER_SYMBOL_DEF_CONDITIONAL);
		
			// If the conditional writer produced nothing, the wrapper is dropped too.
			if (content.isEmpty()) {
				return null;
			} else {
				return content;
			}
		}

	
	///////////////////////
	// reader
	///////////////////////
	
	
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		// The only child this wrapper reads.
		s_children.put("ECUC-LINKER-SYMBOL-DEF-CONDITIONAL", ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.INSTANCE);
	}

	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		// Returns null for any tag other than the conditional child.
		return s_children.get(node.getLocalName());
	}
	
	
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// A copy, so the static table stays unchanged by callers.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
	
}
