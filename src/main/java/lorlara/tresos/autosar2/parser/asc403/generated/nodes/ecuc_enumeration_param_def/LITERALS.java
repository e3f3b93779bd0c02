/*
 * Handles the LITERALS element of an enumeration parameter definition. Writing treats the parent
 * node as the only candidate and builds one LITERALS Content around whatever
 * ECUC_ENUMERATION_LITERAL_DEF.write produces for that same node. The pre and post comments for
 * that output come from the asc20 ENUMERATION_LITERAL_DEF hook. Reading sends each
 * ECUC-ENUMERATION-LITERAL-DEF child to the ECUC_ENUMERATION_LITERAL_DEF reader, and endElement
 * creates no node of its own.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_enumeration_param_def.literals.ECUC_ENUMERATION_LITERAL_DEF;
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
 * reader class for node LITERALS
 */
public class LITERALS implements IGenericReader {

	/** The static singleton instance. */
	public static final LITERALS INSTANCE = new LITERALS();

	public static final String TAG = "LITERALS";

	/** The map of child readers for this node */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2); static {
		// Only ECUC-ENUMERATION-LITERAL-DEF children have a reader; startElement returns null for
		// any other name.
		s_children.put("ECUC-ENUMERATION-LITERAL-DEF", ECUC_ENUMERATION_LITERAL_DEF.INSTANCE);
	}

	/**
	 * Default constructor.
	 */
	protected LITERALS() {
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
				// This check also catches errors from the comment hook and the literal writer,
				// because doWrite does not test the status between those calls.
				return null;
			}
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// A second entry is reported as a max-occurrence violation against the parent and nothing
		// is written; with the single candidate from getNodesFromParent, at most one entry arrives
		// here.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		List<INode> virtuals = new ArrayList<INode>();
		// The parent node is written as the LITERALS element itself rather than searched for
		// matching children.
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
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		// Comments are fetched before the literals are written, keyed by the same node that is
		// passed to the literal writer.
		Comments comments_ECUC_ENUMERATION_LITERAL_DEF = ENUMERATION_LITERAL_DEF.INSTANCE.getComments(node, options, status);
		// The LITERALS node itself, not one of its children, is passed to the literal writer.
		Content content_ECUC_ENUMERATION_LITERAL_DEF = ECUC_ENUMERATION_LITERAL_DEF.write(node, options, status);
		// Comments are attached only when the literal write returned content.
		if (comments_ECUC_ENUMERATION_LITERAL_DEF != null && content_ECUC_ENUMERATION_LITERAL_DEF != null) {
			content_ECUC_ENUMERATION_LITERAL_DEF.addPreComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPreComment());
			content_ECUC_ENUMERATION_LITERAL_DEF.addPostComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPostComment());
		}
		// The literal output becomes the only child of the LITERALS Content.
		content.add(content_ECUC_ENUMERATION_LITERAL_DEF);
		// Null is returned when Content reports empty, so write adds no entry for it.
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
		// Reading the container produces no data node; its literal children are handled by their
		// own reader.
		return null;
	}

	/** @return a copy of the child reader map */
	public Map<String, IGenericReader> getChildReaders() {
		// A new HashMap is returned, so changes made by the caller do not reach the static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
}
