// Stand-in for the host tool's AbstractVariableSchemaNode: the definition of a parameter (a value
// of some type); its default, range and limits are data attributes. The factory makes the concrete
// class that fits the node type (boolean, float, else string).
package lorlara.tresos.datamodel2.data.node;

import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.node.types.SimpleNode;

public abstract class AbstractVariableSchemaNode extends AbstractSchemaNode {

	protected AbstractVariableSchemaNode(String name, String nodeType, IDataModelFactory factory) {
		super(name, nodeType, factory, new NodeConfiguration(new NodeIdentification(SimpleNode.class, null)));
	}
}
