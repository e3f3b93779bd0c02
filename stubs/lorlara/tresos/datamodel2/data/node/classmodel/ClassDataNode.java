// Stand-in for the host tool's ClassDataNode: a node of the system (class) model, e.g. an element
// of a system description that instance references point to; its node type is its AUTOSAR class.
package lorlara.tresos.datamodel2.data.node.classmodel;

import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractDataNode;

public class ClassDataNode extends AbstractDataNode {

	public ClassDataNode(String name, String nodeType, IDataModelFactory factory) {
		super(name, nodeType, factory);
	}
}
