// Stand-in for the host tool's ReferenceSchemaNode: the definition of a reference; its destination is the REF data attribute.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractSchemaNode;
import lorlara.tresos.datamodel2.data.node.NodeConfiguration;
import lorlara.tresos.datamodel2.data.node.NodeIdentification;

public class ReferenceSchemaNode extends AbstractSchemaNode {

	public ReferenceSchemaNode(String name, String nodeType, IDataModelFactory factory) {
		super(name, nodeType, factory, new NodeConfiguration(new NodeIdentification(SimpleNode.class, null)));
	}
}
