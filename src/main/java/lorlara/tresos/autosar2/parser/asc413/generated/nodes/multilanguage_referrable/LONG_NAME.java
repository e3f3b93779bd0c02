/*
 * Reads and writes the LONG-NAME element of an AUTOSAR 4.1.3 file. write takes the parent node as
 * the only candidate through getNodesFromParent. doWrite wraps the output of L_4.write for that
 * node in a LONG-NAME element, and write refuses a result with more than one entry by recording
 * VIOLATED_MAX_OCCURENCE_ATTRIBUTE. For reading, the shared INSTANCE resolves the L-4 child and
 * the S and T attributes from static tables, and endElement returns no value.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.multilanguage_long_name.L_4;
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
 * Auto generated AUTOSAR 4.1.3 parser class for node LONG-NAME
 */
public class LONG_NAME implements IGenericReader, IXSDAttributeContainer {

	public static final String TAG = "LONG-NAME";

	public static final LONG_NAME INSTANCE = new LONG_NAME();

	protected LONG_NAME() {
		super();
	}

	/**
	 * S and T attributes are handed to the ignore reader; other attribute names resolve to null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			2);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
			2);

	static {
		// L-4 is the only child with a reader.
		s_children.put("L-4", L_4.INSTANCE);
	}

	// ---------------------------------------------------------------- write

	public static Content write(final INode parent,
			final WriterOptions options, final OperationStatus status) {
		// Remains null when no content is produced, so a missing long name leads to no element at
		// all.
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
		// Guards the limit of one LONG-NAME: a Content length above 1 adds an error naming the
		// parent to status and returns null.
		if ((ret != null) && (ret.length() > 1)) {
			status.addStatus(ParserOperationStatus
					.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(LONG_NAME.TAG, 1, parent));
			return null;
		}
		return ret;
	}

	// --------------------------------------------- getNodesFromParent

	public static List<INode> getNodesFromParent(final INode parent,
			final WriterOptions options, final OperationStatus status) {
		final List<INode> nodes = new ArrayList<INode>();
		// The parent is wrapped in a one-element array, so only it is considered and the loop runs
		// once.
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
		// The index is fixed at -1 rather than taken from the node.
		final int index = -1;
		Content ret = new Content(TAG, index);

		// L_4.write is given the node itself, so the language entries come from that same node.
		ret.add(L_4.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// An element with no L-4 content is dropped instead of written empty.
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

		return null;
	}

	@SuppressWarnings("unchecked")
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a shallow copy so the static child table cannot be altered through it.
		return (Map<String, IGenericReader>) ((HashMap) s_children).clone();
	}

}
