// Stand-in for the host tool's ListDataNode: a configuration node listing nodes of one kind (packages, elements, sub-containers, ...).
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractDataNode;

public class ListDataNode extends AbstractDataNode {

	public ListDataNode(String name, String nodeType, IDataModelFactory factory) {
		super(name, nodeType, factory);
	}
}
