package lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.implementation_config_classes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds all implementation config classes.
 *
 */
public class IMPLEMENTATION_CONFIG_CLASSES implements IGenericReader {
	/**
	 * Shared stateless reader; the constructor is protected, so callers use this instance.
	 */
	public static final IMPLEMENTATION_CONFIG_CLASSES INSTANCE = new IMPLEMENTATION_CONFIG_CLASSES();

	public static final String TAG = "IMPLEMENTATION-CONFIG-CLASSES";

	/**
	 * map XSDElementName -> XSDElementReader (Model Reader).
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
			2);
	static {
		// The only recognised child; startElement returns null for any other tag.
		s_children.put("IMPLEMENTATION-CONFIG-CLASS",
				IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
	}

	protected IMPLEMENTATION_CONFIG_CLASSES() {
		// nothing to do
	}

	/**
	 * Writes at most one IMPLEMENTATION-CONFIG-CLASSES wrapper for the parent. Returns null on a
	 * failed status, when nothing non-empty was produced, or on more than one entry.
	 */
	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Null or empty entries are skipped, so the wrapper is omitted when it has no child
			// classes.
			if ((entry != null) && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// The wrapper may occur at most once; more than one entry is reported and nothing is
		// written.
		if ((content != null) && content.length() > 1) {
			status.addStatus(ParserOperationStatus
					.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	/**
	 * TagName: IMPLEMENTATION-CONFIG-CLASSES (at most once)
	 *
	 * (parent only).
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The parent is the single candidate node.
		for (INode child : new INode[] { parent }) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				break;
			}
		}
		return children;
	}

	/**
	 * Checks whether node shall be written or not.
	 *
	 * @param node
	 *            the node
	 * @param status
	 *            out parameter containing status of operation
	 *
	 * @return <code>true</code> means it shall be written, <code>false</code>
	 *         means it shall not be written.
	 */
	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// Every node qualifies.
		return true;
	}

	/**
	 * @param node
	 *            the node within which the new tag shall be written.
	 * @param options
	 *            the writer options
	 * @param status
	 *            out status
	 */
	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// A value of -1 passes no preferred position to the Content.
		int desiredIndex = -1;

		Content content = new Content(TAG, desiredIndex);

		// Every IMPLEMENTATION-CONFIG-CLASS entry goes into this single wrapper element.
		content.add(IMPLEMENTATION_CONFIG_CLASS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Null instead of an empty wrapper lets write() omit the tag.
		return content.isEmpty() ? null : content;
	}

	/**
	 * called by the document reader upon start of a new sub-element.
	 *
	 * @param xmlNode
	 *            the XML node currently opened.
	 * @param status
	 *            out parameter containing status of operation
	 *
	 * @return new IGenericReader or <code>null</code>.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * called by the document reader when closing an element.
	 *
	 *
	 * @param parser
	 *            the parser reading the document.
	 * @param xmlNode
	 *            the XML node currently opened.
	 * @param status
	 *            out parameter containing status of operation
	 *
	 * @return always <code>null</code>.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	/**
	 * gives access to the map of reader instance being able to read child
	 * nodes.
	 *
	 * @return map of child readers, copy.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Copy, so the shared static map cannot be modified by callers.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
