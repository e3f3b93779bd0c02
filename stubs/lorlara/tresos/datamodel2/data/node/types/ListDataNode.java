// Stand-in for the host tool's ListDataNode: a configuration node listing nodes of one kind (packages, elements, sub-containers, ...), T being that kind.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractDataNode;
import lorlara.tresos.datamodel2.data.node.INode;

public class ListDataNode<T extends INode> extends AbstractDataNode {

	public ListDataNode(String name, String nodeType, IDataModelFactory factory) {
		super(name, nodeType, factory);
	}
}
