/*
 * Converts between FUNCTION-NAME-VALUE elements and variable data nodes of node type
 * FUNCTION-NAME. Writing starts at write: getNodesFromParent collects the matching nodes below a
 * parent and flattens nested lists, and doWrite builds one element per node from the
 * DEFINITION-REF and string VALUE writers. Reading goes through the shared INSTANCE: the parser
 * asks startElement and startAttribute for the readers of children and attributes, then calls
 * endElement to create the node. write, getNodesFromParent, doWrite and endElement return early
 * once the OperationStatus they were given is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc32.generated.values.string_value.VALUE;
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
 * Class to read and write the FUNCTION-NAME-VALUE element.
 * 
 * Fields:
 * 
 * String: TAG Element for which this is for CLASS nodeClass Names the interface class of the node TYPE nodeType Optional Type for
 * the VariableDataNode
 * 
 */

public class FUNCTION_NAME_VALUE implements IGenericReader, IXSDAttributeContainer {
	/**
	 * All state is static, so this one shared object can serve every FUNCTION-NAME-VALUE element
	 * the parser meets.
	 */
	public static final FUNCTION_NAME_VALUE INSTANCE = new FUNCTION_NAME_VALUE();

	public static final String TAG = "FUNCTION-NAME-VALUE";

	public static final Class<? extends INode> CLASS = VariableDataNode.class;

	/**
	 * Used as the node type on read when the element has no TYPE attribute, and the only node type
	 * shallWrite accepts on write.
	 */
	public static final String TYPE = "FUNCTION-NAME";

	/**
	 * S and T map to the factory's ignore reader; startAttribute returns null for any other
	 * attribute name.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		// Add ArXML specific attributes:
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Keyed by element local name and read by startElement and getChildReaders.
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
	protected FUNCTION_NAME_VALUE() {
		// Nothing to do
	}

	/**
	 * Writes all matching nodes below the given parent as content; returns null if there is nothing to write.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content result = null;
		// A failure while collecting aborts the whole write with null instead of a partial set.
		List<INode> nodesToWrite = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		Content intermediate;
		for (INode node : nodesToWrite) {
			intermediate = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			// Empty results are skipped and the wrapper Content is created only for the first real
			// element, so a parent with no FUNCTION-NAME nodes yields null.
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
		// The ASC writer options flag decides whether children of all variants are included.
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
				// List nodes are not written themselves; the matching nodes inside them are added
				// in place, so a list holding two function-name nodes adds both here.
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
		// Both tests must hold: a VariableDataNode whose type is, say, INTEGER is rejected.
		return (node instanceof VariableDataNode && TYPE.equals(node.getNodeType()));
	}

	/**
	 * Write an already found node
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desIndex = Helper.getDesiredIndex(node);
		Content result = new Content(TAG, desIndex);
		Content cdobject = null;
		// DEFINITION-REF is added before VALUE, and this call order sets the child order inside
		// the element.
		cdobject = DEFINITION_REF.write(node, options, status);
		if (!status.isOk())
			return null;
		result.add(cdobject);

		cdobject = VALUE.write(node, options, status);
		if (!status.isOk())
			return null;
		result.add(cdobject);

		// When neither child writer contributed anything the element is dropped, and write skips
		// the null.
		return (result.isEmpty() ? null : result);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown child names get null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String nodeName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(nodeName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// NAME is optional; without it the node gets a null name.
		Object ret = null;
		String nodeName = null;
		if (xmlNode.hasAttribute("NAME")) {
			nodeName = xmlNode.getAttribute("NAME");
		}

		try {
			final INode node;
			// A TYPE attribute overrides the default, so TYPE="X" yields a node of type X instead
			// of FUNCTION-NAME.
			String nodeType = xmlNode.getAttribute("TYPE");
			if (nodeType == null) {
				nodeType = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS, nodeType);
			if (node instanceof IValueNode) {
				String value = null;
				// The value is set only when the created node is a value node and the element
				// carries VALUE; otherwise the node comes back without a value.
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk())
						return null;
				}
			}
			ret = node;
		} catch (InvalidOperationException ioe) {
			// An InvalidOperationException raised while creating or filling the node has its
			// status merged into the caller's status, and no node is returned.
			status.addStatus(ioe.getStatus());
			return null;
		}

		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy, so callers can change it without touching the shared static readers.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
