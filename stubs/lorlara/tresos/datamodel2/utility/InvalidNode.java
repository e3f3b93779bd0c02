// Stand-in for the host tool's InvalidNode: the node handed to computed attributes when they are
// evaluated without a real node (only node-independent expressions then give values).
package lorlara.tresos.datamodel2.utility;

import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.NodeErrors;
import lorlara.tresos.lib2.util.OperationStatus;

public final class InvalidNode extends AbstractNode {

	private static final InvalidNode INSTANCE = new InvalidNode();

	private InvalidNode() {
		super(null, "INVALID", ASDataModelFactory.INSTANCE);
	}

	public static InvalidNode get() {
		return INSTANCE;
	}

	/** The invalid node takes no children. */
	@Override
	public void insertChildAt(int index, INode child, OperationStatus status) {
		status.addStatus(NodeErrors.invalidChild(this, child, "the invalid node takes no children"));
	}

	@Override
	public String toString() {
		return "<invalid node>";
	}
}
