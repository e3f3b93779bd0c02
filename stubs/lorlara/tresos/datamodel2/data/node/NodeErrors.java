// Part of the data model stand-in: the statuses of the data model's own errors (code, severity
// ERROR and the parameters that describe the failure).
package lorlara.tresos.datamodel2.data.node;

import org.eclipse.core.runtime.IStatus;

import lorlara.tresos.lib2.util.OperationStatus;

public final class NodeErrors {

	private NodeErrors() {
	}

	private static OperationStatus error(String code, Object... params) {
		return new OperationStatus(code, IStatus.ERROR, params, false);
	}

	/** A value that does not have the expected form. */
	public static OperationStatus invalidValue(INode node, String attribute, String value, String expected) {
		return error("DATAMODEL_INVALID_VALUE", node, attribute, value, expected);
	}

	/** A computed attribute whose expression cannot be evaluated. */
	public static OperationStatus notEvaluable(INode node, String attribute, String expression) {
		return error("DATAMODEL_NOT_EVALUABLE", node, attribute, expression);
	}

	/** A change of the tree that is not possible. */
	public static OperationStatus invalidChild(INode parent, INode child, String reason) {
		return error("DATAMODEL_INVALID_CHILD", parent, child, reason);
	}

	/** A path that cannot be used. */
	public static OperationStatus invalidPath(String path, String reason) {
		return error("DATAMODEL_INVALID_PATH", path, reason);
	}

	/** A node that cannot be created. */
	public static OperationStatus cannotCreate(String name, Object kind, String reason) {
		return error("DATAMODEL_CANNOT_CREATE", name, kind, reason);
	}
}
