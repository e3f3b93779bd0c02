// Stand-in for the host tool's ChoiceDataNode: a configuration node that holds the one chosen
// alternative. Its value is the name of the chosen alternative: the last segment of the contained
// node's definition (DEF) or, for a contained node without one, its name.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractDataNode;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class ChoiceDataNode extends AbstractDataNode {

	public ChoiceDataNode(String name, String nodeType, IDataModelFactory factory) {
		super(name, nodeType, factory);
	}

	/** The chosen node, null if none is chosen. */
	public INode getContainedNode() {
		return getChildNumber() == 0 ? null : getChildAt(0);
	}

	@Override
	public String getValue() throws InvalidOperationException {
		INode contained = getContainedNode();
		if (contained == null) {
			return null;
		}
		String def = PathPointer.getWithoutType(contained.getAttributeValueAsString(IAttributeConstants.ATTR_DEF));
		return def == null ? contained.getName() : def.substring(def.lastIndexOf('/') + 1);
	}
}
