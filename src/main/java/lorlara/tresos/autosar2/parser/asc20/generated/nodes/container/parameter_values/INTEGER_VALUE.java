/*
 * Converts between data-model variable nodes of type INTEGER and INTEGER-VALUE XML elements in
 * both directions. For writing, write asks getNodesFromParent for the matching nodes under a
 * parent, flattening any list nodes on the way. It then has doWrite build one element per node
 * from its DEFINITION-REF and VALUE parts. For reading, the parser looks up child readers through
 * startElement in the shared static map, then calls endElement to create the node from the
 * element's attributes. Every step reports failure through the shared OperationStatus and stops at
 * the first non-ok status.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.parameter_values;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc20.generated.values.integer_value.VALUE;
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

public class INTEGER_VALUE implements IGenericReader {

	/*
	 * Class Members
	 */

	public static final INTEGER_VALUE INSTANCE = new INTEGER_VALUE();

	/*
	 * Constants
	 */

	public static final String TAG = "INTEGER-VALUE";

	/**
	 * Node class handed to the factory in endElement when a node is created from XML.
	 */
	public static final Class<? extends INode> CLASS = VariableDataNode.class;

	/**
	 * Node type that shallWrite requires, and the fallback used in endElement when the element has
	 * no TYPE attribute.
	 */
	public static final String TYPE = "INTEGER";

	/*
	 * Variables
	 */

	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);



	/*
	 * Constructor
	 */

	protected INTEGER_VALUE() {
	}


	/*
	 * Implementation ASC -> XML
	 */

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null until a non-empty entry arrives, so a parent with no matching nodes yields
		// null rather than an empty Content.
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
			// Entries that doWrite reports as null or empty are dropped instead of adding empty
			// elements.
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		return content;
	}

	/**
	 * Walks the parent's children depth-first, in the order Helper.getChildren gives them,
	 * descending into list nodes so their contents are returned at the same level as direct
	 * children; a partial list is returned on failure, and write then discards it.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// Nodes excluded by the options are skipped before the type test, so an excluded list
			// node is not descended into either.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes themselves are never written; only their contents are considered.
			if (!((child instanceof ListDataNode) || (child instanceof ListSchemaNode))) {
				if (shallWrite(child, options, status)) {
					children.add(child);
				}
				if (!status.isOk()) {
					return children;
				}
			} else {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			}
		}
		return children;
	}

	/**
	 * Check if <code>node</code> shall be written.
	 * <br/><br/>
	 * This method is called for each node in the data model by the 'write'
	 * method to determine whether to call the 'doWrite' method or not.
	 *
	 * @param	node	A node of the data model.
	 * @param	options	The whole writer options.
	 * @param	status	A validation status. It will indicate failure if something failed
	 *					(e.g. validation of datamodel).
	 *
	 * @return	<code>true</code> it 'node' shall be written, <code>false</code> otherwise.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Ignores options and status: true only for a VariableDataNode whose node type equals
		// "INTEGER", so for example a VariableDataNode of type "STRING" gives false.
		return (node instanceof VariableDataNode) && (TYPE.equals(node.getNodeType()));
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		// DEFINITION-REF content is added before VALUE content, which fixes their order inside the
		// element.
		content.add(DEFINITION_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// An element with neither part is reported as null, so write leaves it out.
		return content.isEmpty() ? null : content;
	}

	/*
	 * Implementation IGenericReader
	 */

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Gives null for any child element other than DEFINITION-REF or VALUE.
		return s_children.get(xmlNode.getLocalName());
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		INode ret = null;
		String name = null;
		// The name stays null when the element has no NAME attribute.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// A value is set only if the factory returned an IValueNode; otherwise the node is
			// returned without one.
			if (ret instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				// A missing VALUE attribute leaves the node's value unset rather than failing.
				if (value != null) {
					((IValueNode)ret).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// A failure from the factory or from setValue is folded into status, and null is
			// returned in place of the node.
			status.addStatus(ex.getStatus());
			return null;
		}
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy so callers cannot change the shared reader map.
		return new HashMap<String, IGenericReader>(s_children);
	}

	/*
	 * Static Initializations
	 */

	static {
		// Filled once at class initialization; the keys are the XML local names matched in
		// startElement.
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("VALUE", VALUE.INSTANCE);
	}

}
