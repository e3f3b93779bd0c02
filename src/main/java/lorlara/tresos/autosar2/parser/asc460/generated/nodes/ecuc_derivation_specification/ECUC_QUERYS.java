package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
 * This is the instance class for the attribute ECUC_QUERYS.
 */
public class ECUC_QUERYS implements IGenericReader {
	/** The instance of this singleton class. */
	public static final ECUC_QUERYS INSTANCE = new ECUC_QUERYS();

	/** The tag of the node. */
	public static final String TAG = "ECUC-QUERYS";

	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

	static {
		// Any ECUC-QUERY child is routed to a reader that reports variation as unsupported, so
		// queries are not read into the model.
		s_children.put("ECUC-QUERY", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	/**
	 * Prevents instances except the static singleton instance.
	 */
	protected ECUC_QUERYS() {
		// empty protected constructor, to prevent external instances
	}

	/**
	 * Writes the node from the given parent. Creates all necessary content 
	 * nodes.
	 * @param parent           the parent {@link INode}
	 * @param options          the writer options
	 * @param status           the operation status to add errors and warnings
	 * @return the <code>Content</code> node for the parent
	 */
	public static Content write(final INode parent, final WriterOptions options,
			final OperationStatus status) {
		Content content = null;
		// get data nodes
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null; // canceled
		}
		// loop over data nodes
		for (final INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null; // canceled
			}
			if ((entry != null) && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// At most one ECUC-QUERYS element is allowed per parent; if more than one entry is
		// collected, an error is reported and nothing is written.
		if ((content != null) && (content.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ECUC-QUERYS", 1, parent));
			return null;
		}
		return content;
	}

	/**
	 * Gets the data nodes to write; here only the parent node itself.
	 * @param parent           the parent {@link INode} to get the data nodes from
	 * @param options          the writer options
	 * @param status           the operation status to add errors and warnings
	 * @return the List of data nodes
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
			final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();
		// The only candidate is the parent itself, so the result holds at most one node.
		for (final INode child : new INode[] {parent}) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children; // canceled
			}
		}
		return children;
	}

	/**
	 * Checks if a node should be put in the output.
	 * @param node             the <code>INode</code> to be checked
	 * @param options          the writer options
	 * @param status           the operation status to add errors and warnings
	 * @return <code>true</code> - code should be written
	 *         <code>false</code> - code should not be written
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options,
			final OperationStatus status) {
		// Every node is accepted, so the only element produced here is for the parent.
		return true;
	}

	/**
	 * Writes the node itself to the content node.
	 * @param node             the <code>INode</code> to be written
	 * @param options          the writer options
	 * @param status           the operation status to add errors and warnings
	 * @return the <code>Content</code> node which represents the end node
	 */
	public static Content doWrite(final INode node, final WriterOptions options,
			final OperationStatus status) {
		// get the desired child index
		final int desiredIndex = -1;
		// create content node
		final Content content = new Content(TAG, desiredIndex);
		// The element is created with no attributes or children, so whether anything is written
		// depends entirely on Content.isEmpty for a bare tag.
		return (content.isEmpty()) ? null : content;
	}

	/**
	 * Delivers the child readers.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so that callers cannot change the shared static reader map.
		return new HashMap<String, IGenericReader>(s_children);
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, 
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, 
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, 
			final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(
	 *      lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, 
	 *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, 
	 *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, 
	 *      lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(final IXMLParser parser,
			final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		// Reading this element creates no data node; the caller receives null.
		return null;
	}

}
