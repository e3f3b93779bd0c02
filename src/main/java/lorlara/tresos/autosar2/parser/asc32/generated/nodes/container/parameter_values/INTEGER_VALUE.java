/*
 * Converts between INTEGER-VALUE elements and variable data nodes of node type INTEGER. On write,
 * write gathers matching nodes through getNodesFromParent, which walks into nested list nodes, and
 * doWrite turns each node into an element built by the DEFINITION-REF and integer VALUE writers.
 * On read, the parser uses the shared INSTANCE: startElement and startAttribute supply readers for
 * children and attributes, and endElement creates the node. write, getNodesFromParent, doWrite and
 * endElement stop as soon as the OperationStatus passed in is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc32.generated.values.integer_value.VALUE;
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
 * Class to read and write the INTEGER-VALUE element.
 * 
 * Fields:
 * 
 * String: TAG Element for which this is for CLASS nodeClass Names the interface class of the node TYPE nodeType Optional Type for
 * the VariableDataNode
 * 
 */

public class INTEGER_VALUE implements IGenericReader, IXSDAttributeContainer {
	/**
	 * Holds no per-element state, so this single instance can be reused for every INTEGER-VALUE
	 * element.
	 */
	public static final INTEGER_VALUE INSTANCE = new INTEGER_VALUE();

	public static final String TAG = "INTEGER-VALUE";

	public static final Class<? extends INode> CLASS = VariableDataNode.class;

	/**
	 * The default node type on read when TYPE is absent, and the type a node must have to be
	 * written.
	 */
	public static final String TYPE = "INTEGER";

	/**
	 * Only S and T have a reader, and it ignores them; other attribute names get null.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		// Add ArXML specific attributes:
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Child readers by element local name; VALUE here is the integer value reader.
	 */
	private final static Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("VALUE", VALUE.INSTANCE);
	}

	/**
	 * This Class is a Singleton with my static INSTANCE
	 */
	protected INTEGER_VALUE() {
		// Nothing to do
	}

	/**
	 * Writes all matching nodes below the given parent as content; returns null if there is nothing to write.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content result = null;
		// If collecting fails, nothing is written at all: null comes back.
		List<INode> nodesToWrite = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		Content intermediate;
		for (INode node : nodesToWrite) {
			intermediate = doWrite(node, options, status);
			// A failure on any node discards the content already built for earlier nodes.
			if (!status.isOk())
				return null;
			// The outer Content exists only once some node produced an element, so no matching
			// nodes means a null result.
			if (intermediate != null && !intermediate.isEmpty()) {
				if (result == null) {
					result = new Content();
				}
				result.add(intermediate);
			}
		}
		return result;
	}

	/**
	 * Collects nodes from a parent node
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> result = new ArrayList<INode>();
		// Whether children of all variants are listed follows the ASC writer options.
		List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
		if (!status.isOk())
			return result;

		for (INode node : children) {
			if (!status.isOk())
				return result;

			// check options first, this allows to "hide" whole trees from the
			// list, which is one method of "disabling" writing a tag
			if (!options.shouldBeWritten(node))
				continue;

			// nested lists
			if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
				// Lists are flattened: their matching members join this result, and the list node
				// itself is never written.
				result.addAll(getNodesFromParent(node, options, status));
				if (!status.isOk())
					return result;
				continue;
			}

			if (shallWrite(node, options, status)) {
				result.add(node);
			}
			if (!status.isOk())
				return result;
		}
		return result;
	}

	/**
	 * Determine whether the given node shall be written or not
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// A VariableDataNode of another type, e.g. FUNCTION-NAME, fails the type test and is left
		// out.
		return (node instanceof VariableDataNode && TYPE.equals(node.getNodeType()));
	}

	/**
	 * Write an already found node
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desIndex = Helper.getDesiredIndex(node);
		Content result = new Content(TAG, desIndex);
		Content cdobject = null;
		// DEFINITION-REF goes first, then VALUE; swapping the calls swaps the child order in the
		// output.
		cdobject = DEFINITION_REF.write(node, options, status);
		if (!status.isOk())
			return null;
		result.add(cdobject);

		cdobject = VALUE.write(node, options, status);
		if (!status.isOk())
			return null;
		result.add(cdobject);

		// An element with no content is returned as null so write can skip it.
		return (result.isEmpty() ? null : result);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returns null for a child name not in s_children.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String nodeName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(nodeName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String nodeName = null;
		// Without NAME the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			nodeName = xmlNode.getAttribute("NAME");
		}

		try {
			final INode node;
			// An explicit TYPE attribute wins over the INTEGER default.
			String nodeType = xmlNode.getAttribute("TYPE");
			if (nodeType == null) {
				nodeType = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS, nodeType);
			if (node instanceof IValueNode) {
				String value = null;
				// VALUE is applied only if present and only to a value node.
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					// If the node rejects the value it is dropped and null returned, with the
					// reason in status.
					if (!status.isOk())
						return null;
				}
			}
			ret = node;
		} catch (InvalidOperationException ioe) {
			// Errors from node creation or value setting surface as InvalidOperationException;
			// their status is added and null returned.
			status.addStatus(ioe.getStatus());
			return null;
		}

		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy so the shared static map cannot be changed by callers.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
