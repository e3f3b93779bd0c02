// Stand-in for the host tool's ListSchemaNode: a definition that may occur several times (multiplicity kept in its MIN/MAX data attributes); T is the kind of node it lists; its child is the repeated definition, named like the list.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.NodeConfiguration;
import lorlara.tresos.datamodel2.data.node.NodeIdentification;

public class ListSchemaNode<T extends INode> extends AbstractSchemaNode {

	public ListSchemaNode(String name, String nodeType, IDataModelFactory factory) {
		super(name, nodeType, factory, new NodeConfiguration(new NodeIdentification(ISchemaNode.class, null)));
	}
}
