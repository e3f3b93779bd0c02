// Stand-in for the host tool's NodeNameAttribute: an attribute whose value is the name of the node
// it is asked for (the name of the enclosing choice for a node without a name of its own).
package lorlara.tresos.datamodel2.data.attribute;

import lorlara.tresos.datamodel2.data.node.INode;

public class NodeNameAttribute extends AbstractAttribute {

	public NodeNameAttribute(String name) {
		super(name, null, false);
	}

	@Override
	public String[] getValues(INode node) {
		if (node == null) {
			return new String[0];
		}
		String name = node.getName();
		return name == null ? new String[0] : new String[] { name };
	}

	@Override
	public String toString() {
		return getName() + "=<node name>";
	}
}
