/*
 * Converts between container data nodes of type INSTANCE and INSTANCE-REFERENCE-VALUE XML
 * elements. write uses getNodesFromParent to find matching nodes below a parent, descending
 * through list nodes. It then builds each element in doWrite from a DEFINITION-REF part and a
 * nested VALUE-IREF element. Reading uses startElement to pick child readers from the static map,
 * and endElement to create the node from the element's attributes. A second endElement, taking the
 * created object, comes from IParsedPostHook and forwards to a customizing hook class. All methods
 * share one OperationStatus and return null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.reference_values;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.config_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.instance_reference_value.VALUE_IREF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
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
 * Marked Customized because its post-parse endElement forwards to a hook class.
 */
@Customized
public class INSTANCE_REFERENCE_VALUE implements IGenericReader, IParsedPostHook {

	/*
	 * Class Members
	 */

	public static final INSTANCE_REFERENCE_VALUE INSTANCE = new INSTANCE_REFERENCE_VALUE();

	/*
	 * Constants
	 */

	public static final String TAG = "INSTANCE-REFERENCE-VALUE";

	/**
	 * Node class given to the factory in endElement; shallWrite checks for the same class
	 * directly.
	 */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;

	/**
	 * Node type that shallWrite requires, and the default type when reading an element without
	 * TYPE.
	 */
	public static final String TYPE = "INSTANCE";

	/*
	 * Variables
	 */

	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);



	/*
	 * Constructor
	 */

	protected INSTANCE_REFERENCE_VALUE() {
	}


	/*
	 * Implementation ASC -> XML
	 */

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// No wrapper is created when nothing is written, so the result is null in that case.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		// Each node from getNodesFromParent becomes at most one element, in list order.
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

	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Children are fetched with the options' write-all-variants flag, so the variant handling
		// is decided by Helper.getChildren.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes are searched recursively instead of being tested, so instance references
			// nested in lists are found.
			if (!((child instanceof ListDataNode) || (child instanceof ListSchemaNode))) {
				if (shallWrite(child, options, status)) {
					children.add(child);
				}
				if (!status.isOk()) {
					return children;
				}
			} else {
				// A failure inside the recursion is seen in status right after, and the partial
				// list is returned.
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
		// True only for a ContainerDataNode whose node type equals "INSTANCE"; options and status
		// are not consulted.
		return (node instanceof ContainerDataNode) && (TYPE.equals(node.getNodeType()));
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		content.add(DEFINITION_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// VALUE-IREF here is a nested element writer rather than a plain value, and it is written
		// after DEFINITION-REF.
		content.add(VALUE_IREF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// An element with nothing written under it becomes null and is skipped by write.
		return content.isEmpty() ? null : content;
	}

	/*
	 * Implementation IGenericReader
	 */

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Returns the reader for DEFINITION-REF or VALUE-IREF, and null for any other child name.
		return s_children.get(xmlNode.getLocalName());
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		INode ret = null;
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			// A missing TYPE attribute falls back to "INSTANCE".
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// The VALUE attribute is applied only if the created node is an IValueNode.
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
			// The exception's status is merged into status and null is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		return ret;
	}

	/**
	 * Forwards the created object, options and status unchanged to the customizing hook; nothing
	 * else is done here.
	 */
	public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
		lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.INSTANCE_REFERENCE_VALUE.INSTANCE.endElement(createdObject, options, status);
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so the shared map stays unchanged.
		return new HashMap<String, IGenericReader>(s_children);
	}

	/*
	 * Static Initializations
	 */

	static {
		// Populated once when the class is initialized; these two names are the only children
		// startElement resolves.
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("VALUE-IREF", VALUE_IREF.INSTANCE);
	}

}
