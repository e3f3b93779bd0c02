package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_function_name_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants.ECUC_FUNCTION_NAME_DEF_CONDITIONAL;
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

public class ECUC_FUNCTION_NAME_DEF_VARIANTS
implements IGenericReader {

	public static final ECUC_FUNCTION_NAME_DEF_VARIANTS INSTANCE = new ECUC_FUNCTION_NAME_DEF_VARIANTS();

	public static final String TAG = "ECUC-FUNCTION-NAME-DEF-VARIANTS";

	private static final Map<String, IGenericReader> s_children = new HashMap<>(2);

	static {
		s_children.put("ECUC-FUNCTION-NAME-DEF-CONDITIONAL",
				ECUC_FUNCTION_NAME_DEF_CONDITIONAL.INSTANCE);
	}

	protected ECUC_FUNCTION_NAME_DEF_VARIANTS() {
		super();
	}

	// ======================== Generated writer-relevant code ========================

	public static Content write(INode parent,
								WriterOptions options,
								OperationStatus status) {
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
			if ((null != entry) && !entry.isEmpty()) {
				if (null == content) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// At most one variants element per parent is allowed; with two or more entries an error is
		// reported and nothing is written.
		if ((null != content) && (content.length() > 1)) {
			status.addStatus(ParserOperationStatus.
					VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			content = null;
		}
		return content;
	}

	/**
	 * Returns all children of the parentNode, that fulfill the following condition.
	 * <pre>
	 * (child == parent)
	 * </pre>
	 * @param parent The parent node
	 * @param options To determine if specific models shall be written.
	 * @param status To track any errors.
	 * @return The list of fulfilling children.
	 * @note Assumes the caller to behave nicely, so the parent is of correct type
	 */
	public static List<INode> getNodesFromParent
						(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<>();

		// The parent itself is the only candidate, so this element always maps onto its parent
		// node rather than onto children.
		for (INode child : new INode[]{parent}) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			// Stops at the first error; the partial list is returned and the caller's status check
			// ends the write.
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	/**
	 * Method to determine if this node shall generally be written.
	 * Default accepts all.
	 * 
	 * @param node The node to test.
	 * @param options The options used when exporting. 
	 * @param status The tracking status object.
	 * @return true if node is to be exported.
	 */
	public static boolean shallWrite(INode node,
									 WriterOptions options,
									 OperationStatus status) {
		// Every node is accepted, so the list above always holds exactly the parent.
		return true;
	}

	/**
	 * Write the node <code>node</code>.
	 * @param node The node to be written.
	 * @param options The options to use while doing the write.
	 * @param status The status object.
	 * @return The content representation of this node, returned to <code>this.write</code>.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// No stored position is looked up; -1 leaves placement to Content.
		int desiredIndex = -1;
		Content content = new Content("ECUC-FUNCTION-NAME-DEF-VARIANTS",
									  desiredIndex);
		// ORDER - ECUC-FUNCTION-NAME-DEF-CONDITIONAL
		content.add(ECUC_FUNCTION_NAME_DEF_CONDITIONAL.write(node, options, status));
		// A failing conditional child aborts the whole variants element instead of writing it
		// partially.
		if (!status.isOk()) {
			return null;
		}
		// Skip this node if nothing was written
		return content.isEmpty() ? null : content;
	}

	// ======================== Generated reader-relevant code ========================

	/**
	 * Dispatch delegate for a found start-of-element <code>element</code>, to
	 * a reader for the inner content of an found start-of-element
	 * <code>element</code>.
	 *
	 * @param element
	 *            the XMLNode representing the start-of-element
	 *
	 * @param options
	 *            the options to use while parsing the data
	 *
	 * @param status
	 *            the parser operation status
	 *
	 * @return the reader registered for this element, or <code>null</code>.
	 */
	@Override
	public IGenericReader startElement(XMLNode element,
									   AbstractReaderOptions options,
									   OperationStatus status) {
		return s_children.get(element.getLocalName());
	}

	/**
	 * Nothing is built for this wrapper element; its content is handled by the registered
	 * conditional reader.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode element,
    						 AbstractReaderOptions options,
								OperationStatus status) {
		// Nothing to do
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy guards the static table against modification by callers.
		return new HashMap<>(s_children);
	}
}
