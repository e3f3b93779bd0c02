// Stand-in for the host tool's AttributeUtility: questions about a node answered from the
// attributes of the node or, for configuration nodes, of their definition.
package lorlara.tresos.datamodel2.utility;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public final class AttributeUtility {

	private AttributeUtility() {
	}

	/** The definition of the node: itself for a schema node, the bound definition for a data node. */
	private static ISchemaNode schemaOf(INode node) {
		if (node instanceof ISchemaNode) {
			return (ISchemaNode) node;
		}
		if (node instanceof IDataNode) {
			return ((IDataNode) node).getBoundSchemaNode();
		}
		return null;
	}

	/** True if the node (its definition) is marked OPTIONAL. */
	public static boolean isOptional(INode node) throws InvalidOperationException {
		INode schema = schemaOf(node);
		INode holder = schema != null ? schema : node;
		return holder != null && holder.getAttributeValueAsBoolean(IAutosarConstants.ATTR_OPTIONAL);
	}

	/** As isOptional; a failure is reported to the status and counts as not optional. */
	public static boolean isOptional(INode node, OperationStatus status) {
		try {
			return isOptional(node);
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return false;
		}
	}

	/** True if the definition is optional or its enablement is computed. */
	public static boolean isOptionalOrCalculatedEnablement(ISchemaNode node) {
		if (node == null) {
			return false;
		}
		try {
			if (isOptional(node)) {
				return true;
			}
		} catch (InvalidOperationException ex) {
			// an unreadable OPTIONAL attribute does not make the node optional
		}
		return node.getDataAttribute(IAutosarConstants.ATTR_ENABLE) instanceof IAutomaticAttribute;
	}

	/**
	 * True for an enumeration whose literals are not given in the definition but computed (its
	 * RANGE is a calculated attribute, as vendor specific module definitions give it).
	 */
	public static boolean isEnumByVSMD(INode node) {
		ISchemaNode schema = schemaOf(node);
		if (schema == null || !IAutosarConstants.TYPE_ENUM_PARAM_DEF.equals(schema.getNodeType())) {
			return false;
		}
		IAttribute range = schema.getDataAttribute(IAutosarConstants.ATTR_RANGE);
		return range instanceof IAutomaticAttribute;
	}
}
