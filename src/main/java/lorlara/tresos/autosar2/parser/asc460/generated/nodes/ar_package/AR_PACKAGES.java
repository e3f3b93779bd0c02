/*
 * Converts between the AR-PACKAGES XML element and a list data node of type TOP-LEVEL-PACKAGES, in
 * both directions. When writing, getNodesFromParent picks the matching list children of a parent,
 * and doWrite wraps the output of AR_PACKAGE.write for each one in an AR-PACKAGES element. write
 * then collects those elements and rejects more than one non-empty result. When reading, the XML
 * parser asks startElement for the reader of each child element and calls endElement to create the
 * node. Each step checks the shared status and returns null, or the list built so far, once it is
 * no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ar_package.ar_packages.AR_PACKAGE;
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
	/**
	 * Shared instance, also registered under TAG in AR_PACKAGE's child map, which lets nested
	 * packages recurse through this class.
	 */
	public static final AR_PACKAGES INSTANCE = new AR_PACKAGES();

	public static final String TAG = "AR-PACKAGES";
	public static final Class<? extends INode> CLASS = ListDataNode.class;
	public static final String TYPE = "TOP-LEVEL-PACKAGES";

	private static final Map<String, IGenericReader> s_children;
	static {
		// Only AR-PACKAGE is registered, so startElement returns null for any other child element.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put(AR_PACKAGE.TAG, AR_PACKAGE.INSTANCE);
	}

	protected AR_PACKAGES() {
		super();
	}

	static public Content write(INode parent, WriterOptions options,
			OperationStatus status) {

		// Stays null until a non-empty entry appears, so a parent without matching nodes gives
		// null rather than an empty element.
		Content content = null;

		final List<INode> nodes = getNodesFromParent(parent, options, status);
		
		if (!status.isOk()) {
			return null;
		}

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

		// Only one AR-PACKAGES element is allowed per parent: if two matching list nodes both
		// produce content, length is 2, a max-occurrence status is added and null is returned.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus
					.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}

		return content;
	}

	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {

		List<INode> children = new ArrayList<INode>();
		
		for (INode child : Helper.getChildren(parent, options
				.getAscWriterOptions().isWriteAllVariants(), status)) {

			// A failure reported by Helper.getChildren or by shallWrite ends the scan early, and
			// the caller detects it through the status.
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

	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// A node matches only if it is both a ListDataNode and of type TOP-LEVEL-PACKAGES; options
		// and status do not affect the result.
		return (node instanceof ListDataNode && TYPE.equals(node.getNodeType()));
	}

	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);

		{
			Content child = AR_PACKAGE.write(node, options, status);

			if (!status.isOk()) {
				return null;
			}
			content.add(child);
		}

		// Returns null when AR_PACKAGE.write produced nothing, so write drops this entry.
		return (content.isEmpty() ? null : content);
	}

	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {

		return s_children.get(xmlNode.getLocalName());
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		INode node;
		try {
			// A TYPE attribute overrides the node type; without one, TOP-LEVEL-PACKAGES is used.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
						}

			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// VALUE is applied only if the factory returned a value node; any failure in setValue
			// ends parsing of this element with null.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value,
							1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// Factory or value errors become a status entry, and the element yields no node.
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
