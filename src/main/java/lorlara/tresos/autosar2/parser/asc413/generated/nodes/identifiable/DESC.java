/*
 * Reads and writes the DESC element of an AUTOSAR 4.1.3 file. For writing, getNodesFromParent
 * offers only the parent node itself. doWrite wraps whatever L_2.write produces for it in a DESC
 * element, and write rejects a result that holds more than one entry. For reading, the shared
 * INSTANCE maps the L-2 child and the S and T attributes through static tables. endElement
 * forwards to a customizing DESC hook, whose return value becomes the parsed result. As in the
 * other writers, a status that is not ok makes the write methods return null.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.multi_language_overview_paragraph.L_2;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * Auto generated AUTOSAR 4.1.3 parser class for node DESC
 */
@Customized
public class DESC implements IGenericReader, IXSDAttributeContainer {

	public static final String TAG = "DESC";

	public static final DESC INSTANCE = new DESC();

	protected DESC() {
		super();
	}

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			2);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
			2);

	static {
		// L-2 is the only child element with a reader; any other name gets null from startElement.
		s_children.put("L-2", L_2.INSTANCE);
	}

	// ---------------------------------------------------------------- write

	public static Content write(final INode parent,
			final WriterOptions options, final OperationStatus status) {
		// Stays null when the parent produces no DESC content, so absent descriptions are simply
		// omitted.
		Content ret = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (final INode node : nodes) {
			Content entryRet = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if ((entryRet != null) && !entryRet.isEmpty()) {
				if (ret == null) {
					ret = new Content();
				}
				ret.add(entryRet);
			}
		}
		// Enforces a maximum of one DESC: when the collected Content reports a length above 1, a
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE error naming the parent is added and nothing is
		// returned.
		if ((ret != null) && (ret.length() > 1)) {
			status.addStatus(ParserOperationStatus
					.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DESC.TAG, 1, parent));
			return null;
		}
		return ret;
	}

	// --------------------------------------------- getNodesFromParent

	public static List<INode> getNodesFromParent(final INode parent,
			final WriterOptions options, final OperationStatus status) {
		final List<INode> nodes = new ArrayList<INode>();
		// The one-element array makes the parent itself the only candidate, so this loop runs
		// exactly once.
		for (final INode node : new INode[] { parent }) {
			boolean writeNode = shallWrite(node, options, status);
			if (writeNode) {
				nodes.add(node);
			}
			if (!status.isOk()) {
				return nodes;
			}
		}
		return nodes;
	}

	// --------------------------------------------- shallWrite

	public static boolean shallWrite(final INode node,
			final WriterOptions options, final OperationStatus status) {

		return true;
	}

	// --------------------------------------------- doWrite

	public static Content doWrite(final INode node,
			final WriterOptions options, final OperationStatus status) {
		// Uses the fixed index -1 instead of asking Helper for a desired index.
		final int index = -1;
		Content ret = new Content(TAG, index);

		// L_2.write is given the same node that was passed in, not a child of it.
		ret.add(L_2.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// A DESC with no L-2 content is discarded rather than written empty.
		if (ret.isEmpty()) {
			return null;
		}
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos
	 * .datamodel2.parser.impl.xml.XMLNode,
	 * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 * lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IGenericReader startElement(final XMLNode node,
			final AbstractReaderOptions abstractOptions,
			final OperationStatus status) {
		return s_children.get(node.getLocalName());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java
	 * .lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 * lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IXSDAttributeReader startAttribute(final String attrName,
			final XMLNode node, final AbstractReaderOptions abstractOptions,
			final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos
	 * .datamodel2.parser.impl.xml.IXMLParser,
	 * lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
	 * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
	 * lorlara.tresos.lib2.util.OperationStatus)
	 */
	public Object endElement(final IXMLParser parser, final XMLNode node,
			final AbstractReaderOptions abstractOptions,
			final OperationStatus status) {
		// Starts as null and is passed to the hook as the prior result; the hook's return replaces
		// it.
		Object ret = null;

		ret = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.DESC.INSTANCE
				.endElement(ret, node, abstractOptions, status);

		return ret;
	}

	@SuppressWarnings("unchecked")
	public Map<String, IGenericReader> getChildReaders() {
		// A shallow copy, so changes by the caller leave the static child table intact.
		return (Map<String, IGenericReader>) ((HashMap) s_children).clone();
	}

}
