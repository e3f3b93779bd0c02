/*
 * Writes the PARAMETER-VALUES wrapper from a container node and dispatches its three kinds of
 * parameter-value children when reading. write takes the parent itself as its only candidate.
 * doWrite gathers the add-info, numerical and textual values under one wrapper. The result then
 * passes through the sort of the asc403 PARAMETER_VALUES hook, and whatever sort returns is what
 * write returns. A result longer than one wrapper is reported as a maximum-occurrence violation
 * instead. When reading, the wrapper only hands each child name to its reader and yields no value
 * itself.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value.parameter_values.ECUC_ADD_INFO_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value.parameter_values.ECUC_NUMERICAL_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_container_value.parameter_values.ECUC_TEXTUAL_PARAM_VALUE;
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
public class PARAMETER_VALUES //
		implements IGenericReader {
	public static final PARAMETER_VALUES INSTANCE = new PARAMETER_VALUES();

	public static final String TAG = "PARAMETER-VALUES";

	private static final Map<String, IGenericReader> s_children;

	static {
		// Each of the three value element names maps to its reader, and other names get null.
		s_children = new HashMap<>(4);
		s_children.put("ECUC-ADD-INFO-PARAM-VALUE", ECUC_ADD_INFO_PARAM_VALUE.INSTANCE);
		s_children.put("ECUC-NUMERICAL-PARAM-VALUE", ECUC_NUMERICAL_PARAM_VALUE.INSTANCE);
		s_children.put("ECUC-TEXTUAL-PARAM-VALUE", ECUC_TEXTUAL_PARAM_VALUE.INSTANCE);
	}

	protected PARAMETER_VALUES() {
	}

	// return List(@) | @
	public static Content write( //
			INode parent, //
			WriterOptions options, //
			OperationStatus status) {
		// Stays null if no value was written, which lets an empty wrapper drop out.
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

		// At most one wrapper per parent is allowed. A longer result adds a violation to status
		// and returns null without sorting.
		if ((content != null) && (content.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		// The hook receives the collected content, which is null when nothing was written, and its
		// return value is the final result.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.PARAMETER_VALUES.INSTANCE.sort(content,
				options, status);
	}

	// return List(@)
	public static List<INode> getNodesFromParent( //
			INode parent, //
			WriterOptions options, //
			OperationStatus status) {
		final List<INode> children = new ArrayList<>();
		// Only the parent is considered, so the values come from the same node that owns the
		// wrapper.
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
		// Accepts every node unconditionally.
		return true;
	}

	// return Content
	public static Content doWrite( //
			INode node, //
			WriterOptions options, //
			OperationStatus status) {

		// ---- Skeleton -------------------------------------------------
		final int desiredIndex = -1;
		// Fixed -1 index, not derived from the node.
		final Content content = new Content(TAG, desiredIndex);
		// Elements
		content.add(ECUC_ADD_INFO_PARAM_VALUE.write(node, options, status));
		// Status is checked after each kind of value. A failure stops the remaining kinds, and the
		// partial wrapper is discarded.
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_NUMERICAL_PARAM_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_TEXTUAL_PARAM_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// A container without any parameter values gives null instead of an empty wrapper.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown child names get null from the lookup.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Callers get a copy, so the shared table stays unchanged.
		return new HashMap<>(s_children);
	}

}
