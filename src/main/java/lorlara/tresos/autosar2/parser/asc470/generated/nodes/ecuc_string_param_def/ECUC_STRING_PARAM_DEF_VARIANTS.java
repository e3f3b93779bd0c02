package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants.ECUC_STRING_PARAM_DEF_CONDITIONAL;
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
 * <b>Generated</b> reader for XML resource <i>ECUC-STRING-PARAM-DEF-VARIANTS</i>.<br>
 */
@SuppressWarnings("unused")
public class ECUC_STRING_PARAM_DEF_VARIANTS implements IGenericReader {
	
	/** The reader instance - only one is required. */
	public static final ECUC_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_STRING_PARAM_DEF_VARIANTS();
	public static final String TAG = "ECUC-STRING-PARAM-DEF-VARIANTS";
	
	/** Readers of child XML elements. */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		// The key is taken from the child's own TAG, so the name registered here always matches
		// the tag that child writes.
		s_children.put(ECUC_STRING_PARAM_DEF_CONDITIONAL.TAG, 	ECUC_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
	}
	
	/** Reader constructor. */
	protected ECUC_STRING_PARAM_DEF_VARIANTS() {
		// Do nothing
	}
	
	/**
	 * Writes a Content instance with all values set that are possible to set.
	 * @param parent the parent, must not be null
	 * @param options the writer options, must not be null
	 * @param status the output operation status, must not be null
	 * @return the Content instance containing the values, null on error
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {

		Content content = null;
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		Content c = null;
		for (INode node : nodes) {
			c = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			
			if (c != null && !c.isEmpty()) {
				// Create lazily on the first non-empty entry
				if (content == null) { content = new Content(); }
				content.add(c);
			}
		}

		// With one candidate node and shallWrite always true, at most one entry exists; the check
		// keeps the schema limit of one variants element per parent.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			// On violation nothing is written, even though content was built.
			return null;
		}
		
		return content;
	}
	
	/*
	 * Tries to obtain the nodes from the parent, empty list if none.
	 */
	public static List<INode> getNodesFromParent(final INode parent, 
												 final WriterOptions options, 
												 final OperationStatus status) {		
		// The parent is the only candidate node.
		final INode[] children_all = new INode[] { parent };
		final List<INode> children = new ArrayList<INode>();
		for (INode child : children_all) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			// Returns early on a failed status; the caller discards the list in that case.
			if (!status.isOk()) { return children; }
		}
		return children;
	}
	
	/**
	 * Checks the variant write condition.
	 * @param parent the parent node containing the information about the variant, must not be null
	 * @param options the writer options, must not be null
	 * @param status required to signal the write condition default status
	 * @return true if shall be written, else false
	 */
	public static boolean shallWrite(final INode parent, final WriterOptions options, final OperationStatus status) {
		return true;
	}
	
	/**
	 * Actually writes the xml element.
	 * @param parent the parent, never null
	 * @param options the writer options, never null
	 * @param status the status, never null
	 * @return the Content, may be null
	 */
	public static Content doWrite(final INode parent, final WriterOptions options, final OperationStatus status) {
		// Index -1 is used since this wrapper appears once and has no ordering position of its
		// own.
		Content content = new Content(TAG, -1);

		// The conditional writes itself from the same parent node; no child node is looked up
		// here.
		content.add(ECUC_STRING_PARAM_DEF_CONDITIONAL.write(parent, options, status));
		// A failing child aborts this wrapper entirely.
		if (!status.isOk()) { return null; }
		
		// With no conditional content the wrapper is omitted, not emitted empty.
		return content.isEmpty() ? null : content;
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return null;
	}

	/** Returns a copy of the child readers. */
	public Map<String, IGenericReader> getChildReaders() {
		// Copied so the static map stays unchanged by callers.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
