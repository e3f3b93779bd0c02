// Stand-in for the host tool's StringSchemaNode: the definition of a parameter holding text (string, enumeration, integer and the like).
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;

public class StringSchemaNode extends AbstractVariableSchemaNode {

	public StringSchemaNode(String name, String nodeType, IDataModelFactory factory) {
		super(name, nodeType, factory);
	}
}
