package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_enumeration_param_def.literals.ECUC_ENUMERATION_LITERAL_DEF;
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
 * This is the instance class for the attribute LITERALS.
 */
public class LITERALS implements IGenericReader {
	/** The instance of this singleton class. */
	public static final LITERALS INSTANCE = new LITERALS();

	/** The tag of the node. */
	public static final String TAG = "LITERALS";

	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

	static {
        // ECUC-ENUMERATION-LITERAL-DEF children are read by their own reader; any other child name
        // maps to null.
        s_children.put("ECUC-ENUMERATION-LITERAL-DEF", ECUC_ENUMERATION_LITERAL_DEF.INSTANCE);
	}

	/**
	 * Prevents instances except the static singleton instance.
	 */
	protected LITERALS() {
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
		// Only one LITERALS wrapper is allowed per parent; collecting more than one entry reports
		// an error and writes nothing.
		if ((content != null) && (content.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("LITERALS", 1, parent));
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
		// The parent is the only candidate, so this returns either the parent alone or an empty
		// list.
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
        // Comments are fetched from the asc20 literal hook, while the content itself is built by
        // the asc460 literal writer.
        final Comments comments_ECUC_ENUMERATION_LITERAL_DEF
				= ENUMERATION_LITERAL_DEF.INSTANCE.getComments(node, options, status);
        final Content content_ECUC_ENUMERATION_LITERAL_DEF
				= ECUC_ENUMERATION_LITERAL_DEF.write(node, options, status);
        // The comments are attached to the literal content only when that write returned
        // content.
        if (comments_ECUC_ENUMERATION_LITERAL_DEF != null && content_ECUC_ENUMERATION_LITERAL_DEF != null) {
			content_ECUC_ENUMERATION_LITERAL_DEF.addPreComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPreComment());
			content_ECUC_ENUMERATION_LITERAL_DEF.addPostComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPostComment());
		}
        // The literal content is added even when it is null; the isEmpty check below then decides
        // whether the wrapper is emitted.
        content.add(content_ECUC_ENUMERATION_LITERAL_DEF);
		return (content.isEmpty()) ? null : content;
	}

	/**
	 * Delivers the child readers.
	 */
	public Map<String, IGenericReader> getChildReaders() {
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
		// Reading this element creates no data node; the literal children are handled by their own
		// reader.
		return null;
	}

}
