/*
 * Converts between reference data nodes of type REFERENCE and REFERENCE-VALUE XML elements in both
 * directions. When writing, getNodesFromParent collects matching nodes under a parent, flattening
 * list nodes. doWrite then emits each node as an element with DEFINITION-REF and VALUE-REF parts.
 * When reading, startElement resolves child readers from the shared static map, and endElement
 * creates the node. Before storing the VALUE attribute, endElement passes it through a customizing
 * hook that can replace it. Each step checks the shared OperationStatus and gives up with null on
 * failure.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.reference_values;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.config_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc20.generated.values.reference_value.VALUE_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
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
 * Marked Customized because endElement routes the read value through a hook class.
 */
@Customized
public class REFERENCE_VALUE implements IGenericReader {

	/*
	 * Class Members
	 */

	public static final REFERENCE_VALUE INSTANCE = new REFERENCE_VALUE();

	/*
	 * Constants
	 */

	public static final String TAG = "REFERENCE-VALUE";

	/**
	 * Node class given to the factory in endElement; shallWrite tests for the same class directly.
	 */
	public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

	/**
	 * Node type required by shallWrite and used when an element has no TYPE attribute.
	 */
	public static final String TYPE = "REFERENCE";

	/*
	 * Variables
	 */

	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);



	/*
	 * Constructor
	 */

	protected REFERENCE_VALUE() {
	}


	/*
	 * Implementation ASC -> XML
	 */

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Left null if no node produces a non-empty element.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			// A failing doWrite aborts the whole write, so earlier entries are discarded too.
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

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Traverses children depth-first, with variant handling chosen by the write-all-variants
		// option.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// Excluded nodes are skipped entirely, including list nodes that would otherwise be
			// searched.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// Only non-list nodes are candidates; list nodes are recursed into.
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
		// True only for a ReferenceDataNode whose node type equals "REFERENCE"; for example a
		// ReferenceDataNode of another type is not written here.
		return (node instanceof ReferenceDataNode) && (TYPE.equals(node.getNodeType()));
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		content.add(DEFINITION_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// VALUE-REF is written after DEFINITION-REF, which fixes their order in the element.
		content.add(VALUE_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Null for an empty element so write omits it.
		return content.isEmpty() ? null : content;
	}

	/*
	 * Implementation IGenericReader
	 */

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Only DEFINITION-REF and VALUE-REF have readers; any other child name gives null.
		return s_children.get(xmlNode.getLocalName());
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		INode ret = null;
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			// The type defaults to "REFERENCE" when the attribute is absent.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (ret instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				// The hook is called even when VALUE is absent (value null), and its result
				// replaces the attribute value; a null result means no value is set.
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.REFERENCE_VALUE.INSTANCE.getValue(xmlNode, value, options, status);
				// A failure reported by the hook stops reading before the node gets a value.
				if (!status.isOk()) {
					return null;
				}
				if (value != null) {
					((IValueNode)ret).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// The InvalidOperationException's status is added to status and no node is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy so the static reader map cannot be modified by callers.
		return new HashMap<String, IGenericReader>(s_children);
	}

	/*
	 * Static Initializations
	 */

	static {
		// Filled at class initialization with the XML local names startElement matches.
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("VALUE-REF", VALUE_REF.INSTANCE);
	}

}
