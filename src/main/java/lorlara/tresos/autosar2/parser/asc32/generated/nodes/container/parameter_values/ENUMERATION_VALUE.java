/*
 * Reads and writes the ENUMERATION-VALUE element of a container's parameter values. When parsing,
 * attribute and child readers come from startAttribute and startElement, and endElement then
 * creates a VariableDataNode through ASDataModelFactory. For output, write asks
 * getNodesFromParent, which filters with shallWrite, for the matching nodes, and doWrite emits
 * each one as a tag containing its DEFINITION-REF and VALUE parts. A shared OperationStatus
 * carries errors, and write, getNodesFromParent, doWrite and endElement return early as soon as it
 * is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc32.generated.values.enumeration_value.VALUE;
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
 * Reader and writer for the ENUMERATION-VALUE element.
 */
public class ENUMERATION_VALUE implements IGenericReader, IXSDAttributeContainer {

	/**
	 * The Singelton instance of this class.
	 */
	public static final ENUMERATION_VALUE INSTANCE = new ENUMERATION_VALUE();
	/**
	 * Element name used by doWrite for every node it writes.
	 */
	public static final String TAG = "ENUMERATION-VALUE";
	public static final Class<? extends INode> CLASS = VariableDataNode.class;
	/**
	 * Node type that shallWrite requires, and also the type endElement falls back to when TYPE is
	 * missing.
	 */
	public static final String TYPE = "ENUMERATION";

	/**
	 * The Map holding all attribute readers.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			2);
	static {
		// Both attributes are routed to the ignore reader; any other attribute name yields null
		// from startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * The Map holding all child readers.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
			2);
	static {
		// startElement resolves children only through this map, so an unlisted child name yields
		// null.
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("VALUE", VALUE.INSTANCE);
	}

	/**
	 * The constructor.
	 */
	protected ENUMERATION_VALUE() {

	}

// BEGIN OF Helper
	/**
	 * Write all matching nodes below the given parent.
	 */
	public static lorlara.tresos.lib2.util.xml.Content write(INode p_parent,
			WriterOptions p_options, OperationStatus p_status) {
		// Remains null unless at least one node produced content; a parent with no enumeration
		// values therefore returns null, not an empty Content.
		Content result = null;
		List<INode> children = getNodesFromParent(p_parent, p_options, p_status);
		// A failed collection may have left a partial list, which is dropped here.
		if (!p_status.isOk()) {
			return null;
		}
		Content next;
		for (INode curChild : children) {
			next = doWrite(curChild, p_options, p_status);
			if (!p_status.isOk()) {
				return null;
			}
			// Nodes whose doWrite result is null or empty add nothing.
			if ((next != null) && !(next.isEmpty())) {
				if (result == null) {
					result = new Content();
				}
				result.add(next);
			}
		}
		return result;
	}

	/**
	 * Collect the nodes to write below the given parent, descending into lists.
	 */
	public static List<INode> getNodesFromParent(INode p_parent,
			WriterOptions p_options, OperationStatus p_status) {
		List<INode> nodes = new ArrayList<INode>();
		// Which children Helper returns depends on the write-all-variants option.
		List<INode> children = Helper.getChildren(p_parent, p_options
				.getAscWriterOptions().isWriteAllVariants(), p_status);
		for (INode child : children) {
			if (!p_status.isOk()) {
				return nodes;
			}
			// Children excluded by the options are skipped outright, including lists and
			// everything below them.
			if (!p_options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes are descended into rather than written, e.g. an enumeration node nested
			// two lists deep still ends up in the flat result.
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				nodes.addAll(getNodesFromParent(child, p_options, p_status));
				if (!p_status.isOk()) {
					return nodes;
				}
			}
			else {
				if (shallWrite(child, p_options, p_status)) {
					nodes.add(child);
				}
				if (!p_status.isOk()) {
					return nodes;
				}
			}
		}
		return nodes;
	}

	/**
	 * Return true if the given INode shall be written.
	 */
	public static boolean shallWrite(INode p_node, WriterOptions p_options,
			OperationStatus p_status) {
		// Only class and node type decide; a VariableDataNode of type BOOLEAN fails here but
		// passes BOOLEAN_VALUE.shallWrite.
		return (p_node instanceof VariableDataNode)
				&& (TYPE.equals(p_node.getNodeType()));
	}

	/**
	 * Write the given INode.
	 */
	public static Content doWrite(INode p_node, WriterOptions p_options,
			OperationStatus p_status) {
		int desiredIndex = Helper.getDesiredIndex(p_node);
		Content result = new Content(TAG, desiredIndex);
		Content next;
		// The definition reference goes in first, then the value; a failure in either step returns
		// null for the whole element.
		next = DEFINITION_REF.write(p_node, p_options, p_status);
		if (!p_status.isOk()) {
			return null;
		}
		result.add(next);
		next = VALUE.write(p_node, p_options, p_status);
		if (!p_status.isOk()) {
			return null;
		}
		result.add(next);
		// An element with no added parts becomes null, which write skips.
		return result.isEmpty() ? null : result;
	}

// END OF Helper

	/**
	 * {@inheritDoc}
	 */
	public IGenericReader startElement(final XMLNode p_node,
			AbstractReaderOptions p_options, OperationStatus p_status) {
		return s_children.get(p_node.getLocalName());
	}

	/**
	 * {@inheritDoc}
	 */
	public IXSDAttributeReader startAttribute(final String p_name,
			final XMLNode p_node, final AbstractReaderOptions p_options,
			final OperationStatus p_status) {
		return s_attributes.get(p_name);
	}

	/**
	 * Create the node for the finished element and set its value.
	 */
	public Object endElement(final IXMLParser p_parser,
			final XMLNode p_current, final AbstractReaderOptions p_options,
			final OperationStatus p_status) {
// BEGIN OF endElement
		INode ret = null;
		String attrName = null;

		// When NAME is absent, a null name is passed to the factory.
		if (p_current.hasAttribute("NAME")) {
			attrName = p_current.getAttribute("NAME");
		}

		try {
			String nodeType = p_current.getAttribute("TYPE");
			// An element without TYPE gets the ENUMERATION node type.
			if (nodeType == null) {
				nodeType = TYPE; // Default_node_type
			}
			final ASDataModelFactory factory = ASDataModelFactory.INSTANCE;
			ret = factory.createNode(attrName, CLASS, nodeType);
			// A value is assigned only when the factory returned a value-capable node.
			if (ret instanceof IValueNode) {
				final String attrValue;
				if (p_current.hasAttribute("VALUE")) {
					attrValue = p_current.getAttribute("VALUE");
				}
				else {
					attrValue = null;
				}

				// Without a VALUE attribute the node keeps no value; otherwise setValue is called
				// with 1024 as its second argument, and a reported failure makes endElement return
				// null.
				if (attrValue != null) {
					((IValueNode) ret).setValue(attrValue, 1024,
							p_status);
					if (!p_status.isOk()) {
						return null;
					}
				}
			}
		}
		catch (final InvalidOperationException ex2) {
			// Factory or value errors are folded into p_status instead of propagating, and no node
			// is returned.
			p_status.addStatus(ex2.getStatus());
			return null;
		}

		return ret;
// END OF endElement
	}

	/**
	 * Public API method: return the child readers (a copy).
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Callers get a copy, so changes to it leave the static reader map untouched.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
