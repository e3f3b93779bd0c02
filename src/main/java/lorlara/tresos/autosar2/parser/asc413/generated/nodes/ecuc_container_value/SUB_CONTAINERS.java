/*
 * Writes the SUB-CONTAINERS wrapper around a node's nested ECUC-CONTAINER-VALUE elements and
 * dispatches that child name when reading. write uses the parent itself as its only candidate, and
 * doWrite wraps whatever ECUC_CONTAINER_VALUE writes. The result is passed to the sort of the
 * asc413 SUB_CONTAINERS hook, and sort's return is the final value. A result longer than one
 * wrapper is reported as a maximum-occurrence violation instead of being sorted.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value.sub_containers.ECUC_CONTAINER_VALUE;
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

@Customized
public class SUB_CONTAINERS //
		implements IGenericReader {
	public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

	public static final String TAG = "SUB-CONTAINERS";

	private static final Map<String, IGenericReader> s_children;

	static {
		// Only ECUC-CONTAINER-VALUE is mapped, and other child names get null.
		s_children = new HashMap<>(2);
		s_children.put("ECUC-CONTAINER-VALUE", ECUC_CONTAINER_VALUE.INSTANCE);
	}

	protected SUB_CONTAINERS() {
	}

	// return List(@) | @
	public static Content write( //
			INode parent, //
			WriterOptions options, //
			OperationStatus status) {
		// Null until a non-empty entry arrives, so a node with no subcontainers writes no wrapper.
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

		// At most one wrapper per parent. A longer result adds a violation to status and returns
		// null.
		if ((content != null) && (content.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		// The hook receives the content, which is null when nothing was written, along with
		// options and status, and its result is returned as is.
		return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.SUB_CONTAINERS.INSTANCE.sort(content,
				options, status);
	}

	// return List(@)
	public static List<INode> getNodesFromParent( //
			INode parent, //
			WriterOptions options, //
			OperationStatus status) {
		final List<INode> children = new ArrayList<>();
		// The candidate list holds only the parent, subject to shallWrite.
		for (final INode child : new INode[] { parent }) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				// Returns what was gathered once status fails, and write then stops on that
				// status.
				return children;
			}
		}
		return children;
	}

	public static boolean shallWrite( //
			INode node, //
			WriterOptions options, //
			OperationStatus status) {
		// Every node is accepted.
		return true;
	}

	// return Content
	public static Content doWrite( //
			INode node, //
			WriterOptions options, //
			OperationStatus status) {

		// ---- Skeleton -------------------------------------------------
		final int desiredIndex = -1;
		// The index is a fixed -1 rather than one read from the node.
		final Content content = new Content(TAG, desiredIndex);
		// Elements
		content.add(ECUC_CONTAINER_VALUE.write(node, options, status));
		// A failure while writing the nested containers discards the wrapper.
		if (!status.isOk()) {
			return null;
		}
		// No nested containers means null instead of an empty wrapper.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown child names give null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy, so callers cannot change the shared table.
		return new HashMap<>(s_children);
	}

}
