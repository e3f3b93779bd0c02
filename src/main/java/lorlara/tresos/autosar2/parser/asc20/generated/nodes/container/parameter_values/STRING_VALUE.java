/*
 * Converts between data-model variable nodes of type STRING and STRING-VALUE XML elements, reading
 * and writing both. write gathers candidate nodes through getNodesFromParent, which flattens list
 * nodes and filters with shallWrite. It then turns each node into an element with doWrite, from
 * its DEFINITION-REF and VALUE parts. The choice of which nodes to write is handed to a
 * customizing hook class. On reading, startElement supplies child readers from a shared static
 * map, and endElement creates the node from NAME, TYPE and VALUE. A non-ok OperationStatus at any
 * step ends the work with null.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.parameter_values;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc20.generated.values.string_value.VALUE;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * The class carries the Customized marker because shallWrite forwards to a hook class.
 */
@Customized
public class STRING_VALUE implements IGenericReader {

	/*
	 * Class Members
	 */

	public static final STRING_VALUE INSTANCE = new STRING_VALUE();

	/*
	 * Constants
	 */

	public static final String TAG = "STRING-VALUE";

	/**
	 * Node class given to the factory in endElement and passed to the hook in shallWrite.
	 */
	public static final Class<? extends INode> CLASS = VariableDataNode.class;

	/**
	 * Node type passed to the hook in shallWrite, and the default when the element lacks a TYPE
	 * attribute.
	 */
	public static final String TYPE = "STRING";

	/*
	 * Variables
	 */

	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);



	/*
	 * Constructor
	 */

	protected STRING_VALUE() {
	}


	/*
	 * Implementation ASC -> XML
	 */

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Remains null unless at least one node yields a non-empty element.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		// Nodes are written in the order getNodesFromParent returned them.
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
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
	 * Recurses into ListDataNode and ListSchemaNode children so list contents are collected flat;
	 * whether all variants are visited comes from the ASC writer options.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// Checked at the top of each pass to catch a failure from Helper.getChildren or from
			// the previous child.
			if (!status.isOk()) {
				return children;
			}
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// Only non-list nodes are offered to shallWrite; list nodes are only containers to
			// search.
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
	 * <br/><br/>
	 * If you want to change the behavior for some nodes you can overwrite
	 * this method in "lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.STRING_VALUE".
	 *
	 * @param	node	A node of the data model.
	 * @param	options	The whole writer options.
	 * @param	status	A validation status. It will indicate failure if something failed
	 *					(e.g. validation of datamodel).
	 *
	 * @return	<code>true</code> it 'node' shall be written, <code>false</code> otherwise.
	 *
	 * @see	lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.STRING_VALUE#shallWrite
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// The decision is made wholly by the hook, which also receives CLASS and TYPE; its result
		// decides whether getNodesFromParent keeps the node.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.STRING_VALUE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The index Helper reports for the node is handed to the element's Content.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		content.add(DEFINITION_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Null rather than an empty element, so write can skip it.
		return content.isEmpty() ? null : content;
	}

	/*
	 * Implementation IGenericReader
	 */

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Child elements other than DEFINITION-REF and VALUE get no reader (null).
		return s_children.get(xmlNode.getLocalName());
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		INode ret = null;
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			// With no TYPE attribute the node is created with type "STRING".
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Only value-capable nodes receive the VALUE attribute.
			if (ret instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode)ret).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// Any InvalidOperationException becomes part of status, and no node is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A fresh map each call, so the static map cannot be altered from outside.
		return new HashMap<String, IGenericReader>(s_children);
	}

	/*
	 * Static Initializations
	 */

	static {
		// The keys must match the XML local names that startElement looks up.
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("VALUE", VALUE.INSTANCE);
	}

}
