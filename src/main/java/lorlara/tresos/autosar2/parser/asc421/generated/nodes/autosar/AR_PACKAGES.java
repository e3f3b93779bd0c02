/*
 * Reads and writes the AR-PACKAGES element, which maps to a list data node of type
 * TOP-LEVEL-PACKAGES holding AR-PACKAGE children. On reading, startElement hands AR-PACKAGE tags
 * to the package reader and endElement creates the list node. On writing, write picks the parent's
 * direct children that are such list nodes, writes each through AR_PACKAGE, and rejects the result
 * when it holds more than one entry.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.autosar;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.autosar.ar_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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

public class AR_PACKAGES implements IGenericReader {
	public static final AR_PACKAGES INSTANCE = new AR_PACKAGES();
	public static final String TAG = "AR-PACKAGES";

	public static final Class<? extends INode> CLASS = ListDataNode.class;
	public static final String TYPE = "TOP-LEVEL-PACKAGES";
	/**
	 * AR-PACKAGE is the only child tag known; any other tag gets null from startElement.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
	}

	protected AR_PACKAGES() {
		// prevent instantiation
	}

	/**
	 * At most one AR-PACKAGES element is allowed: if the collected content's length exceeds 1, an
	 * occurrence violation naming the parent is added and null is returned instead of the content.
	 */
	public static Content write(INode parent, final WriterOptions options, final OperationStatus status) {
		Content content = null;
		// get the nodes to write
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		// write the content of all these nodes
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
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}

		return content;
	}

	/**
	 * Looks only at direct children, with no descent into lists and no options filter, unlike the
	 * collection writer.
	 */
	public static List<INode> getNodesFromParent(INode parent, final WriterOptions options, final OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	public static boolean shallWrite(INode node, final WriterOptions options, final OperationStatus status) {
		// Both the class and the node type must match, so a list node of another type is ignored.
		return (node instanceof ListDataNode) && TYPE.equals(node.getNodeType());
	}

	public static Content doWrite(INode node, final WriterOptions options, final OperationStatus status) {
		// no desired index for this element
		int desiredIndex = -1;

		Content content = new Content("AR-PACKAGES", desiredIndex);

		// write supported children
		content.add(AR_PACKAGE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// If AR_PACKAGE wrote nothing, null is returned so the empty element is left out.
		return content.isEmpty() ? null : content;
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Builds the list node the same way as other element readers, with TYPE defaulting to
	 * TOP-LEVEL-PACKAGES, and returns it directly without any hook.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		// create node
		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;

		return ret;
	}

	/**
	 * Get a copy of the readers mapped to the tags they read.
	 * 
	 * @return map of Readers
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// The returned copy can be changed without touching the shared table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
