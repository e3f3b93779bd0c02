// Stand-in for the host tool's FloatSchemaNode: the definition of a float parameter.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;

public class FloatSchemaNode extends AbstractVariableSchemaNode {

	public FloatSchemaNode(String name, String nodeType, IDataModelFactory factory) {
		super(name, nodeType, factory);
	}
}
