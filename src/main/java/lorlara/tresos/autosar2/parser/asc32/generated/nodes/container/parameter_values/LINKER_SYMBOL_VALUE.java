/*
 * Converts between LINKER-SYMBOL-VALUE elements and variable data nodes of node type
 * LINKER-SYMBOL. Writing runs write, which takes the flattened list of matching nodes from
 * getNodesFromParent and asks doWrite for one element per node, built by the DEFINITION-REF and
 * string VALUE writers. Reading uses the shared INSTANCE: startElement and startAttribute hand the
 * parser readers for children and attributes, and endElement creates the node once the element
 * closes. write, getNodesFromParent, doWrite and endElement return early when the OperationStatus
 * they share is no longer ok.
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
 * Class to read and write the LINKER-SYMBOL-VALUE element.
 * 
 * Fields:
 * 
 * String: TAG Element for which this is for CLASS nodeClass Names the interface class of the node TYPE nodeType Optional Type for
 * the VariableDataNode
 * 
 */

public class LINKER_SYMBOL_VALUE implements IGenericReader, IXSDAttributeContainer {
	/**
	 * Shared by the parser for every LINKER-SYMBOL-VALUE element, since all lookup tables are
	 * static.
	 */
	public static final LINKER_SYMBOL_VALUE INSTANCE = new LINKER_SYMBOL_VALUE();

	public static final String TAG = "LINKER-SYMBOL-VALUE";

	public static final Class<? extends INode> CLASS = VariableDataNode.class;

	/**
	 * Applied on read when TYPE is missing, and required on write by shallWrite.
	 */
	public static final String TYPE = "LINKER-SYMBOL";

	/**
	 * S and T are mapped to the ignore reader; startAttribute gives null for all other names.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		// Add ArXML specific attributes:
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Child readers by local name, used by startElement and copied out by getChildReaders.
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
	protected LINKER_SYMBOL_VALUE() {
		// Nothing to do
	}

	/**
	 * Writes all matching nodes below the given parent as content; returns null if there is nothing to write.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content result = null;
		List<INode> nodesToWrite = getNodesFromParent(parent, options, status);
		// A collection failure means no partial output: null is returned.
		if (!status.isOk())
			return null;
		Content intermediate;
		for (INode node : nodesToWrite) {
			intermediate = doWrite(node, options, status);
			// Once a node fails, elements already built for earlier nodes are discarded too.
			if (!status.isOk())
				return null;
			// Empty elements are skipped; with no linker-symbol nodes below the parent the result
			// stays null.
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
		// Includes children of all variants or not, as the ASC writer options say.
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
				// Nested lists are searched recursively and their matches added here, while the
				// list node itself is never written.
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
		// Both class and type must match; a VariableDataNode of type INTEGER is rejected.
		return (node instanceof VariableDataNode && TYPE.equals(node.getNodeType()));
	}

	/**
	 * Write an already found node
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desIndex = Helper.getDesiredIndex(node);
		Content result = new Content(TAG, desIndex);
		Content cdobject = null;
		// The order of these two calls, DEFINITION-REF then VALUE, is the child order of the
		// written element.
		cdobject = DEFINITION_REF.write(node, options, status);
		if (!status.isOk())
			return null;
		result.add(cdobject);

		cdobject = VALUE.write(node, options, status);
		if (!status.isOk())
			return null;
		result.add(cdobject);

		// If both child writers produced nothing the element is dropped and write skips it.
		return (result.isEmpty() ? null : result);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Gives null for any child element without a reader.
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
		// NAME may be absent, leaving the node's name null.
		if (xmlNode.hasAttribute("NAME")) {
			nodeName = xmlNode.getAttribute("NAME");
		}

		try {
			final INode node;
			String nodeType = xmlNode.getAttribute("TYPE");
			// A TYPE attribute replaces the LINKER-SYMBOL default for the created node.
			if (nodeType == null) {
				nodeType = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS, nodeType);
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					// The value is set only for a value node whose element carries VALUE.
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					// A rejected value drops the node; the reason stays in status.
					if (!status.isOk())
						return null;
				}
			}
			ret = node;
		} catch (InvalidOperationException ioe) {
			// The exception's status is merged into the caller's status and null is returned
			// instead of a node.
			status.addStatus(ioe.getStatus());
			return null;
		}

		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned, so changes by callers never reach the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
