/*
 * Converts BOOLEAN-VALUE parameter entries between XML and the data model in both directions. For
 * output, write asks getNodesFromParent for the matching nodes under a parent. That method
 * flattens list nodes and keeps VariableDataNode children whose node type is "BOOLEAN". doWrite
 * then renders each kept node as a BOOLEAN-VALUE element with DEFINITION-REF content followed by
 * VALUE content. For input, startElement hands child elements to the readers in s_children, and
 * endElement builds a node from the element's attributes. Every step consults the shared
 * OperationStatus and stops once it reports failure.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.parameter_values;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc20.generated.values.boolean_value.VALUE;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader/Writer class for BOOLEAN-VALUE.
 */
public class BOOLEAN_VALUE implements IGenericReader {

	/** singleton instance of BOOLEAN_VALUE */
	public static final BOOLEAN_VALUE INSTANCE = new BOOLEAN_VALUE();

	/** name of the tag belonging to this class **/
	public static final String TAG = "BOOLEAN-VALUE";

	/** node NodeClass of values for BOOLEAN_VALUE. */
	public static final Class<? extends INode> CLASS = VariableDataNode.class;

	/** type name of values for BOOLEAN_VALUE. */
	public static final String TYPE = "BOOLEAN";

	/** Map of possible child elements and associated readers. */
	private static final Map<String, IGenericReader> s_children =
		new HashMap<String, IGenericReader>(2);

	static {
		// Keys are compared with the XML local name in startElement, so an element with a name not
		// listed here gets no reader.
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);

		s_children.put("VALUE", VALUE.INSTANCE);
	}
	/**
	 * Constructor - Singleton.
	 */
	protected BOOLEAN_VALUE() {
		super();
	}

	/**
	 * Write BOOLEAN_VALUE with respect to the given nodes of the document.
	 *
	 * @param parent
	 * @param options
	 * @param status
	 * @return Content
	 */
	public static Content write(final INode parent, final WriterOptions options,
		final OperationStatus status) {
		Content result = null;

		// All matching nodes are collected before anything is rendered, so a failure during
		// collection ends the write with no output.
		List<INode> nodes = getNodesFromParent(parent, options, status);

		if (!status.isOk()) {
			return null;
		}

		// Output follows the order getNodesFromParent returns, which is depth first, with the
		// contents of a list standing where the list node was.
		for (INode child : nodes) {
			Content content = doWrite(child, options, status);

			if (!status.isOk()) {
				return null;
			}

			// The result Content is created only on the first non-empty element. A parent with no
			// matching nodes yields null instead of an empty Content, while two matching nodes
			// give one Content holding two BOOLEAN-VALUE elements.
			if (content != null && !content.isEmpty()) {
				if (result == null) {
					result = new Content();
				}

				result.add(content);
			}
		}

		return result;
	}

	/**
	 * List nodes are never returned themselves; their children are searched with the same rules,
	 * so BOOLEAN entries nested in lists at any depth are found.
	 */
	public static List<INode> getNodesFromParent(final INode parent,
		final WriterOptions options, final OperationStatus status) {
		List<INode> nodes = new ArrayList<INode>();

		// The writeAllVariants writer option is passed to Helper.getChildren and so decides which
		// children are visited.
		for (INode child : Helper.getChildren(parent,
				options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// On failure the nodes found so far are returned, so callers must check status rather
			// than rely on the list.
			if (!status.isOk()) {
				return nodes;
			}

			// A filtered list node is skipped whole, so nothing beneath it is collected.
			if (!options.shouldBeWritten(child)) {
				continue;
			}

			if ((child instanceof ListDataNode)
					|| (child instanceof ListSchemaNode)) {
				nodes.addAll(getNodesFromParent(child, options, status));

				if (!status.isOk()) {
					return nodes;
				}
			} else {
				if (shallWrite(child, options, status)) {
					nodes.add(child);
				}

				if (!status.isOk()) {
					return nodes;
				}
			}
		}

		return nodes;
	}

	/**
	 * Check whether given node shall be written, that is, if it should appear in output
	 *
	 * @param node
	 * @param options
	 * @param status
	 * @return boolean
	 */
	public static boolean shallWrite(final INode node,
		final WriterOptions options, final OperationStatus status) {
		// The decision uses only the node's class and its type string; a VariableDataNode of any
		// other type is not selected.
		return ((node instanceof VariableDataNode) && TYPE.equals(node
			.getNodeType()));
	}

	public static Content doWrite(final INode node,
		final WriterOptions options, final OperationStatus status) {
		final int desiredIndex = Helper.getDesiredIndex(node);
		// The node's desired index from Helper is stored with the tag in the new element.
		final Content result = new Content(TAG, desiredIndex);

		// --- child nodes
		Content content = null;

		// DEFINITION-REF is added before VALUE, which fixes the child order inside the written
		// element.
		content = DEFINITION_REF.write(node, options, status);
		result.add(content);

		// A failure in either child writer discards the partly built element.
		if (!status.isOk()) {
			return null;
		}

		content = VALUE.write(node, options, status);
		result.add(content);

		if (!status.isOk()) {
			return null;
		}

		// --- return result, or null if result is empty
		return result.isEmpty() ? null : result;
	}

	@Override
	public IGenericReader startElement(final XMLNode node,
		final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(node.getLocalName());
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode node,
		final AbstractReaderOptions options, final OperationStatus status) {
		// --- return value
		Object result = null;

		// --- create VariableDataNode
		// get name
		String name = null;

		// NAME is optional; without it the factory receives a null name.
		if (node.hasAttribute("NAME")) {
			name = node.getAttribute("NAME");
		}

		INode nodeResult;

		try {
			// A missing TYPE falls back to "BOOLEAN", which is the type shallWrite selects, so a
			// read node is written back under the same tag.
			String type = node.getAttribute("TYPE");

			if (type == null) {
				type = TYPE;
			}

			nodeResult =
				ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			if (nodeResult instanceof IValueNode) {
				String value = null;

				if (node.hasAttribute("VALUE")) {
					value = node.getAttribute("VALUE");
				}

				// Without a VALUE attribute setValue is never called.
				if (value != null) {
					((IValueNode) nodeResult).setValue(value,
						1024, status);

					// A rejected value yields null for the whole element instead of a node without
					// its value.
					if (!status.isOk()) {
						return null;
					}
				}
			} // else ignore it

		} catch (InvalidOperationException e) {
			// An InvalidOperationException raised in the try block is moved into status, and null
			// is returned.
			status.addStatus(e.getStatus());
			return null;
		}

		result = nodeResult;
		return result;
	}

   	public Map<String, IGenericReader> getChildReaders(){
		// A copy is returned, so callers can change it without altering the shared map used by
		// startElement.
		return new HashMap<String, IGenericReader>(s_children);
		}
}
