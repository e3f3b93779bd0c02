// Stand-in for the host tool's ASUtilityInternal: binds a configuration node to its definition in
// a schema model through the node's DEF attribute.
package lorlara.tresos.datamodel2.asc.utility.internal;

import java.util.Objects;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.AbstractDataNode;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public final class ASUtilityInternal {

	private ASUtilityInternal() {
	}

	/**
	 * The definition named by the node's DEF attribute in the schema model (without schema model:
	 * the definition the node is bound to), null if there is none.
	 */
	public static ISchemaNode getBindTarget(IDataNode node, DataModel schemaModel, OperationStatus status) {
		if (node == null) {
			return null;
		}
		if (schemaModel == null) {
			return node.getBoundSchemaNode();
		}
		try {
			String def = node.getAttributeValueAsString(IAttributeConstants.ATTR_DEF);
			if (def == null) {
				ISchemaNode bound = node.getBoundSchemaNode();
				return bound != null ? bound : getBindTargetBelowParent(node, schemaModel, status);
			}
			INode target = schemaModel.getNode(PathPointer.TYPE_ASPATH + ":" + PathPointer.getWithoutType(def), PathPointer.TargetModel.NO_SYSTEM);
			if (!(target instanceof ISchemaNode)) {
				return null;
			}
			if (node instanceof AbstractDataNode) {
				((AbstractDataNode) node).bind((ISchemaNode) target);
			}
			return (ISchemaNode) target;
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
	}

	/**
	 * A node without DEF (such as the target of an instance reference) is bound to the like-named
	 * definition below its parent's definition; below a list definition, to the list's element.
	 */
	private static ISchemaNode getBindTargetBelowParent(IDataNode node, DataModel schemaModel, OperationStatus status) {
		if (!(node.getParent() instanceof IDataNode)) {
			return null;
		}
		ISchemaNode parentTarget = getBindTarget((IDataNode) node.getParent(), schemaModel, status);
		if (parentTarget == null) {
			return null;
		}
		for (INode child : parentTarget.getChilds()) {
			if (child instanceof ISchemaNode
					&& (parentTarget instanceof ListSchemaNode || Objects.equals(child.getName(), node.getName()))) {
				return (ISchemaNode) child;
			}
		}
		return null;
	}
}
