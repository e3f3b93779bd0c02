package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_definition_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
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
 * AUTOSAR MODULE-REFS
 */
@Customized
public class MODULE_REFS implements IGenericReader {

	/**
	 * Instances come only through INSTANCE, and the protected constructor still allows
	 * subclassing.
	 */
	protected MODULE_REFS() {}
	
	/** The instance of the reader/writer. */
	public static final MODULE_REFS INSTANCE = new MODULE_REFS();
	
	/** The xml tag of this element. */
	public static final String TAG = "MODULE-REFS";
	
	
	/** The data node class of this element if it has a node type, else null is returned. */
	public static final Class<? extends INode> CLASS = ListDataNode.class;
	
	/** The data node type of this element if it has a node type, else null is returned. */
	public static final String TYPE = "";
	
	
	/** A java map containing all children elements of this generic element indexed by their xml tags. */
	private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
	
	
	static {
		s_children.put("MODULE-REF", lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_definition_collection.module_refs.MODULE_REF.INSTANCE);
	}
	
	
	
	/**
	 * A static writer interface that writes all nodes and their child nodes
	 * found as children of the passed parent to xml. It creates a new xml
	 * content object and adds the content of all found nodes to it. If no
	 * data was written this method returns null. At most one element may be
	 * written, else an error status is added and null is returned.
	 * 
	 * @param parent
	 *            The parent node with possibly containing the nodes of this type as children.
	 * @param options
	 *            The writer options instance.
	 * @param status
	 *            The status instance.
	 *
	 * @return The xml content.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// The content stays null until some list produces output.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;
			if (entry != null && !entry.isEmpty()) {
				if (content == null) content = new Content();
				content.add(entry);
			}
		}
		// Only one MODULE-REFS element is allowed per parent. If two matching lists both produce
		// content, an error is recorded against the parent and nothing is written.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}
	
	/**
	 * A static interface that collects all nodes of this node type found as
	 * children of the passed parent and returns the resulting list.
	 * 
	 * @param parent
	 *            The parent node with possibly containing the nodes of this type as children.
	 * @param options
	 *            The writer options instance.
	 * @param status
	 *            The status instance.
	 * 
	 * @return The node list.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) return children;
			// Unlike the container collection, this does not descend into lists, because the
			// matched nodes are the lists themselves.
			if (shallWrite(child, options, status)) children.add(child); if (!status.isOk()) return children;
		}
		return children;
	}
	
	
	/**
	 * A static writer interface that checks if the given node shall be written.
	 * 
	 * @param node
	 *            The node to check.
	 * @param options
	 *            The writer options instance.
	 * @param status
	 *            The status instance.
	 * 
	 * @return true if the node shall be written.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		
		// The match is purely structural, requiring a ListDataNode with an empty node type, and
		// the writer options are not consulted.
		return node instanceof ListDataNode && TYPE.equals(node.getNodeType());
		
	}
	
	/**
	 * A static writer interface that creates the xml content for the children
	 * of the given node and of the corresponding node itself. If no node data was written
	 * to the content this method returns null.
	 * 
	 * @param node
	 *            The node of this node type containing the data that shall be written as xml.
	 * @param options
	 *            The writer options instance.
	 * @param status
	 *            The status instance.
	 * 
	 * @return The xml content.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// An index of -1 is passed, so there is no desired position for this wrapper element.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		
		// MODULE-REF writes the entries of this list as children of the wrapper, and an empty list
		// makes doWrite return null.
		content.add(lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_definition_collection.module_refs.MODULE_REF.write(node, options, status)); if (!status.isOk()) return null;
		
		return content.isEmpty() ? null : content;
	}
	
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// The node name comes from the shared hook, and a failed status aborts before any node is
		// created.
		String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName(xmlNode, options, status); if (!status.isOk()) return null;
		
		INode node;
		try { // creates node and checks if created node has a valid name, maybe this leads to an exception if it is not valid
			
			String type = xmlNode.getAttribute("TYPE");
			// If no TYPE attribute is present, the node type falls back to the empty TYPE, which
			// is what shallWrite later requires when writing.
			if (type == null) type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// if the node is a IValue node we set its value...
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status); if (!status.isOk()) return null;
				}
			}
			
		} catch (InvalidOperationException ex) {
			// Creation errors are reported through the status, and null is returned instead.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}
	
	
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so that the static map cannot be changed by callers.
		return new HashMap<>(s_children);
	}
	
}
