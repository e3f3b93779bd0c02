// Stand-in for the host tool's MapAdapter: looks up the children of a node by name.
package lorlara.tresos.datamodel2.data.adapter;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.NodeErrors;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public final class MapAdapter {

	private MapAdapter() {
	}

	/** The first child with the name, null if there is none; no parent is an error. */
	public static INode getChild(INode parent, String name) throws InvalidOperationException {
		if (parent == null) {
			throw new InvalidOperationException(NodeErrors.invalidChild(null, null, "no parent to look up " + name + " in"));
		}
		return getChild(parent, name, 0);
	}

	/** The index-th child with the name (index 0 is the first), null if there is none. */
	public static INode getChild(INode parent, String name, int index, OperationStatus status) {
		return getChild(parent, name, index);
	}

	private static INode getChild(INode parent, String name, int index) {
		if (parent == null || name == null) {
			return null;
		}
		int found = 0;
		for (INode child : parent.getChilds()) {
			if (name.equals(child.getName()) && found++ == index) {
				return child;
			}
		}
		return null;
	}
}
