/*
 * Writes the REFERENCE-VALUES wrapper from a container node and, when reading, dispatches the
 * instance-reference and plain reference children. write uses the parent itself as its one
 * candidate. doWrite collects ECUC_INSTANCE_REFERENCE_VALUE output and then ECUC_REFERENCE_VALUE
 * output under a single wrapper. The result goes through the sort of the asc403 REFERENCE_VALUES
 * hook, unless it is longer than one, which is reported as a maximum-occurrence violation.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value.reference_values.ECUC_INSTANCE_REFERENCE_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value.reference_values.ECUC_REFERENCE_VALUE;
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
public class REFERENCE_VALUES //
		implements IGenericReader {
	public static final REFERENCE_VALUES INSTANCE = new REFERENCE_VALUES();

	public static final String TAG = "REFERENCE-VALUES";

	private static final Map<String, IGenericReader> s_children;

	static {
		// Two reference element names map to their readers, and any other name gets null.
		s_children = new HashMap<>(2);
		s_children.put("ECUC-INSTANCE-REFERENCE-VALUE", ECUC_INSTANCE_REFERENCE_VALUE.INSTANCE);
		s_children.put("ECUC-REFERENCE-VALUE", ECUC_REFERENCE_VALUE.INSTANCE);
	}

	protected REFERENCE_VALUES() {
	}

	// return List(@) | @
	public static Content write( //
			INode parent, //
			WriterOptions options, //
			OperationStatus status) {
		// Remains null when nothing is written, so a node without references produces no wrapper.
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

		// More than one wrapper per parent is recorded in status as a violation, and null is
		// returned without calling the sort hook.
		if ((content != null) && (content.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		// The sort hook gets the content, possibly null, and decides the returned result.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.REFERENCE_VALUES.INSTANCE.sort(content,
				options, status);
	}

	// return List(@)
	public static List<INode> getNodesFromParent( //
			INode parent, //
			WriterOptions options, //
			OperationStatus status) {
		final List<INode> children = new ArrayList<>();
		// The single candidate is the parent node, filtered through shallWrite.
		for (final INode child : new INode[] { parent }) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	public static boolean shallWrite( //
			INode node, //
			WriterOptions options, //
			OperationStatus status) {
		// Accepts every node.
		return true;
	}

	// return Content
	public static Content doWrite( //
			INode node, //
			WriterOptions options, //
			OperationStatus status) {

		// ---- Skeleton -------------------------------------------------
		final int desiredIndex = -1;
		// The index is a fixed -1.
		final Content content = new Content(TAG, desiredIndex);
		// Elements
		content.add(ECUC_INSTANCE_REFERENCE_VALUE.write(node, options, status));
		// A failure while writing instance references stops before plain references are written
		// and drops the wrapper.
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_REFERENCE_VALUE.write(node, options, status));
		if (!status.isOk()) {
			// The same early exit applies after the plain references.
			return null;
		}
		// An empty wrapper is reported as null, and write skips it.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Lookup by local name, with null for unmapped children.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, leaving the shared table untouched.
		return new HashMap<>(s_children);
	}

}
