package lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.configuration_class_affection.AFFECTION_KIND;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.configuration_class_affection.AFFECTED_REFS;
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
 * The model node defining the configuration class affection.
 *
 */
public class CONFIGURATION_CLASS_AFFECTION implements IGenericReader,
		IXSDAttributeContainer {
	/**
	 * Shared stateless reader; the constructor is protected, so callers use this instance and the
	 * maps below are built once per class.
	 */
	public static final CONFIGURATION_CLASS_AFFECTION INSTANCE = new CONFIGURATION_CLASS_AFFECTION();

	public static final String TAG = "CONFIGURATION-CLASS-AFFECTION";

	/**
	 * map XSDAttributeName -> AttributeReader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			2);
	static {
		// Both attributes are accepted but routed to the ignore reader, so their values never
		// reach the model; names not in this map return null from startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * map XSDElementName -> XSDElementReader (Model Reader).
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
			2);
	static {
		// Only these two child tags are recognised; any other local name yields a null reader from
		// startElement.
		s_children.put("AFFECTED-REFS", AFFECTED_REFS.INSTANCE);
		s_children.put("AFFECTION-KIND", AFFECTION_KIND.INSTANCE);
	}

	protected CONFIGURATION_CLASS_AFFECTION() {
		// nothing to do
	}

	/**
	 * Writes at most one CONFIGURATION-CLASS-AFFECTION element for the parent. Returns null on a
	 * failed status, when nothing non-empty was produced, or when more than one entry results.
	 */
	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// A failure while selecting nodes aborts the write before anything is built.
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Empty or null entries are dropped, so a parent with no affected refs and no kind
			// writes no tag at all.
			if ((entry != null) && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// The element may occur at most once; two or more entries are reported as a violation and
		// nothing is written.
		if ((content != null) && content.length() > 1) {
			status.addStatus(ParserOperationStatus
					.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	/**
	 * TagName: CONFIGURATION-CLASS-AFFECTION (at most once)
	 *
	 * (parent only).
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The only candidate is the parent itself, so this list holds at most one node.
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
		// Every node qualifies; the selection in getNodesFromParent is therefore just the parent.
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

		// Children are added in this order, AFFECTED-REFS before AFFECTION-KIND, and the output
		// keeps that order.
		content.add(AFFECTED_REFS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(AFFECTION_KIND.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Null instead of an empty element lets write() skip the tag entirely.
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
	 * called by the document reader upon start of a new attribute.
	 *
	 *
	 * @param attrName
	 *            attribute name to start reading
	 * @param xmlNode
	 *            the XML node currently opened.
	 * @param status
	 *            out parameter containing status of operation
	 *
	 * @return new IXSDAttributeReader or <code>null</code>.
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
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
		// Nothing is built on close; the child readers handle the content.
		return null;
	}

	/**
	 * gives access to the map of reader instance being able to read child
	 * nodes.
	 *
	 * @return map of child readers, the map is a copy.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Returned as a new map so callers cannot alter the shared static reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
