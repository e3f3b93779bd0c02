/*
 * Handles the ECUC-QUERYS container element. Writing treats the parent node itself as the only
 * candidate and emits at most one ECUC-QUERYS Content, with no attributes or children of its own.
 * Reading hands each ECUC-QUERY child to ASParserFactory.VARIATION_NOT_SUPPORTED and creates no
 * node for the container.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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

/**generated code
 * reader class for node ECUC_QUERYS
 */
public class ECUC_QUERYS implements IGenericReader {

	/** The static singleton instance. */
	public static final ECUC_QUERYS INSTANCE = new ECUC_QUERYS();

	public static final String TAG = "ECUC-QUERYS";

	/** The map of child readers for this node */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2); static {

		// ECUC-QUERY is the only child name with a reader; startElement returns null for any other
		// name.
		s_children.put("ECUC-QUERY", ASParserFactory.VARIATION_NOT_SUPPORTED);
		
	}

	/**
	 * Default constructor.
	 */
	protected ECUC_QUERYS() {
		super();
	}

	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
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
		// More than one entry is reported as a max-occurrence violation against the parent, and
		// nothing is returned. Because getNodesFromParent supplies only one candidate, at most one
		// entry can reach this check.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		List<INode> virtuals = new ArrayList<INode>();
		// The parent node itself is the sole candidate, so the returned list holds zero or one
		// nodes.
		virtuals.add(parent);
		for (INode child : virtuals) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// Every candidate is accepted, whatever its class or type.
		return true;
	}

	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// No desired index is read from the node; -1 is passed to Content as is.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		// Only the tag is set, and null is returned when Content reports empty, in which case
		// write adds no entry.
		return content.isEmpty() ? null : content;
	}

	/** @see IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, AbstractReaderOptions, OperationStatus) */
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * @see IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Reading the container produces no data node of its own.
		return null;
	}

	/** @return a copy of the child reader map */
	public Map<String, IGenericReader> getChildReaders() {
		// A new HashMap is returned, so changes made by the caller do not reach the static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
}
