// Stand-in for the host tool's BooleanSchemaNode: the definition of a boolean parameter.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;

public class BooleanSchemaNode extends AbstractVariableSchemaNode {

	public BooleanSchemaNode(String name, String nodeType, IDataModelFactory factory) {
		super(name, nodeType, factory);
	}
}
