package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_multiline_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants.ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL;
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
 * Implements the use case of writing or reading
 * <code>ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS</code> elements.
 */
@SuppressWarnings("PMD")
public class ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS implements IGenericReader {
	/**
	 * Instance.
	 */
	public static final ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS INSTANCE =
			new ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS();
	
	/**
	 * This Element's TAG.
	 */
	public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS";
	
	/**
	 * Children map.
	 */
	private static final Map<String, IGenericReader> s_children =
			new HashMap<String, IGenericReader>(2);
	
	/**
	 * Initializes children map.
	 */
	static {
		// The only child reader is keyed by the conditional element's own TAG constant, so a
		// renamed tag stays in step with this map.
		s_children.put(ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.TAG, ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
	}
	
	/**
	 * Constructor which does nothing but allows subclassing it to overload the
	 * write methods.
	 */
	protected ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS() { }
	
	/**
	 * Writes sub-tree into model. If requested, maxOccurrence of children is
	 * verified and corresponding error status is set.
	 * @param parent the start point to look for target node
	 * @param options customized options needed to write node
	 * @param status operation status
	 * @return content if successful, <code>null</code> otherwise
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (!(entry == null || entry.isEmpty())) {
				// lazy instantiation
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// At most one VARIANTS element may be written per parent; two or more non-empty entries
		// add a max-occurrence status and drop all output. Zero entries return null.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
					TAG, 1, parent));
			return null;
		}
		return content;
	}
	
	/**
	 * Collects all writable nodes from parent node.
	 * @param parent parent of <code>ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS</code>
	 * @param options writer options
	 * @param status operation status
	 * @return all writable nodes
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The parent itself is the only candidate, so the list holds zero or one node and the loop
		// body runs once.
		for (INode child : new INode[] { parent }) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			// A status set by shallWrite stops collection at once; write checks the status before
			// using the returned list.
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}
	
	/**
	 * Compares target node to tag name.
	 * @param node target node
	 * @param options writer options
	 * @param status operation status
	 * @return true if node < code>ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS</code>, false otherwise
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// TODO: insert compare implementation if needed
		return true;
	}
	
	
	/**
	 * Writes <code>ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS</code>.
	 * @param node target node to be written
	 * @param options writer options
	 * @param status operation status
	 * @return content if successful, <code>null</code> otherwise
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// -1 is passed as the position, unlike the conditional child, which asks Helper for an
		// index.
		int desiredIndex = -1; // TODO: determine desired position
		
		Content content = new Content(TAG, desiredIndex);
		
		// A failing child leaves the status not ok and this method returns null, discarding what
		// was built so far.
		content.add(ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Returning null rather than an empty element lets write skip it, so no empty VARIANTS tag
		// is emitted.
		return (content.isEmpty() ? null : content);
	}
	    
	/**
	 * Handles all start elements in subtree.
	 * @param xmlNode Start element
	 * @param options Reader options
	 * @param status  Reader status
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Unknown child names yield null from the map; the caller decides how to treat an unmapped
		// element.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Is called at the end of current element.
	 * @param parser Used parser law
	 * @param xmlNode The xml element of current node
	 * @param options Reader options
	 * @param status  Reader status
	 * @return The holding model object
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// No model object is produced at the end of this element.
		// TODO: configure hooks to add implementation
		return null;
	}
	
	/**
	 * Returns children map of this element for XML based parsing and
	 * checking. Required for XML template generation and Schema
	 * validation.
	 * @return Map with children
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot alter the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
