// Stand-in for the host tool's ChoiceSchemaNode: the definition of a choice: one of its child definitions is chosen.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractSchemaNode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.NodeConfiguration;
import lorlara.tresos.datamodel2.data.node.NodeIdentification;

public class ChoiceSchemaNode extends AbstractSchemaNode {

	public ChoiceSchemaNode(String name, String nodeType, IDataModelFactory factory) {
		super(name, nodeType, factory, new NodeConfiguration(new NodeIdentification(ISchemaNode.class, null)));
	}
}
