/*
 * Maps list data nodes to the MODULE-REFS XML container, whose only known child element is
 * MODULE-REF. Writing runs write, then getNodesFromParent, then doWrite, which hands each list
 * node's contents to MODULE_REF.write, and it allows at most one container per parent. Reading
 * uses startElement to route MODULE-REF children to their reader, and endElement to create the
 * ListDataNode, named through the asc20 hook. Errors are collected in the shared OperationStatus,
 * and each method returns early once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.ecu_configuration;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.ecu_configuration.module_refs.MODULE_REF;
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

@Customized
public class MODULE_REFS
		implements IGenericReader {
	
	public static final MODULE_REFS INSTANCE = new MODULE_REFS();
	
	public static final String TAG = "MODULE-REFS";
	public static final Class<? extends INode> CLASS = ListDataNode.class;
	public static final String TYPE = "";
	
	protected MODULE_REFS() {
	}
		/**
		 * Child element readers keyed by local XML name; startElement and getChildReaders read
		 * from this map.
		 */
		private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		
		s_children.put("MODULE-REF", MODULE_REF.INSTANCE);
	}
	
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		// write nodes
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;
			if (entry != null && !entry.isEmpty()) {
				if (content == null) content = new Content();
				content.add(entry);
			}
		}
		// check multiplicity
		if (content != null && content.length() > 1) {
			// A parent holding two qualifying list nodes would produce two containers, which
			// counts as a violation and yields null.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		// finished
		return content;
	}
	
	/**
	 * Only direct children are checked: list nodes are not descended into here, because the list
	 * node itself is the container being written.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) return children;
			if (shallWrite(child, options, status)) {
			  children.add(child);
			}
      if (!status.isOk()) return children;
		}
		return children;
	}
	
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Both the class and the node type have to match TYPE for a list node to be written.
		return node instanceof ListDataNode && TYPE.equals(node.getNodeType());
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		// write children
		content.add(MODULE_REF.write(node, options, status));
		if (!status.isOk()) return null;
		// finished
		return content.isEmpty() ? null : content;
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown child element names return null, so only MODULE-REF children get a reader.
		return s_children.get(xmlNode.getLocalName());
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		// get name
		name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName(xmlNode, options, status);
		if (!status.isOk()) return null;
		INode node;
		try {
			// get node type
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) type = TYPE;
			// create node
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// set value
			if (node instanceof IValueNode) {
				String value = null;
				// Only a VALUE attribute is used here; the element's text content is not read.
				if (xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
				if (value != null) {
				  ((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) return null;
				}
			}
		}
		catch(InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
}
