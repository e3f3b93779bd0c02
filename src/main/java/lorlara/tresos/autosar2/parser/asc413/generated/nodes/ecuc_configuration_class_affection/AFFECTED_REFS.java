/*
 * Writes the AFFECTED-REFS wrapper around a node's AFFECTED-REF entries, and resolves that child
 * name when the element is read. write uses the parent itself as its single candidate node.
 * doWrite wraps whatever AFFECTED_REF produces, and write reports a maximum-occurrence violation
 * if the result is longer than one. When reading, the class only dispatches children, and the
 * wrapper yields no value of its own.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_configuration_class_affection.affected_refs.AFFECTED_REF;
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

public class AFFECTED_REFS //
		implements IGenericReader {
	public static final AFFECTED_REFS INSTANCE = new AFFECTED_REFS();

	public static final String TAG = "AFFECTED-REFS";

	/**
	 * Only AFFECTED-REF is mapped, so any other child name gets null.
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		s_children = new HashMap<>(2);
		s_children.put("AFFECTED-REF", AFFECTED_REF.INSTANCE);
	}

	protected AFFECTED_REFS() {
	}

	// return List(@) | @
	public static Content write( //
			INode parent, //
			WriterOptions options, //
			OperationStatus status) {
		// Stays null when nothing was written, so an empty wrapper is left out of the output.
		Content content = null;

		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		for (final INode node : nodes) {
			final Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if ((entry == null) || entry.isEmpty()) {
				continue;
			}

			if (content == null) {
				content = new Content();
			}
			content.add(entry);
		}

		// The wrapper may occur at most once per parent. A longer result is recorded in status as
		// a violation, and null is returned instead.
		if ((content != null) && (content.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return content;
	}

	// return List(@)
	public static List<INode> getNodesFromParent( //
			INode parent, //
			WriterOptions options, //
			OperationStatus status) {
		final List<INode> children = new ArrayList<>();
		// The candidate list is just the parent, so the wrapper is written from the same node its
		// entries come from, as long as shallWrite accepts it.
		for (final INode child : new INode[] { parent }) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				// After a failure the list gathered so far is returned, and write then sees the
				// failed status and gives up.
				return children;
			}
		}
		return children;
	}

	public static boolean shallWrite( //
			INode node, //
			WriterOptions options, //
			OperationStatus status) {
		// Accepts every node, so a wrapper is attempted whenever write is called.
		return true;
	}

	// return Content
	public static Content doWrite( //
			INode node, //
			WriterOptions options, //
			OperationStatus status) {

		// ---- Skeleton -------------------------------------------------
		final int desiredIndex = -1;
		// The index is a fixed -1 rather than one taken from the node.
		final Content content = new Content(TAG, desiredIndex);
		// Elements
		content.add(AFFECTED_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// With no AFFECTED-REF entries, the wrapper itself is dropped by returning null.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// No result object is built for the wrapper element.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// The copy keeps the shared table unchanged by callers.
		return new HashMap<>(s_children);
	}

}
