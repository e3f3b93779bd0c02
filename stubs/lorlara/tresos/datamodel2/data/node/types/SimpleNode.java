// Stand-in for the host tool's SimpleNode: a plain named node with attributes and no value, e.g. an
// enumeration literal while a definition is read.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractNode;
import lorlara.tresos.datamodel2.data.node.ITransientNode;

public class SimpleNode extends AbstractNode implements ITransientNode {

	public SimpleNode(String name, String nodeType, IDataModelFactory factory) {
		super(name, nodeType, factory);
	}
}
