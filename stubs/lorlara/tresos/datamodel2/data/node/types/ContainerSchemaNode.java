// Stand-in for the host tool's ContainerSchemaNode: the definition of a container (module, container, ...) holding further definitions.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractSchemaNode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.NodeConfiguration;
import lorlara.tresos.datamodel2.data.node.NodeIdentification;

public class ContainerSchemaNode extends AbstractSchemaNode {

	public ContainerSchemaNode(String name, String nodeType, IDataModelFactory factory) {
		super(name, nodeType, factory, new NodeConfiguration(new NodeIdentification(ISchemaNode.class, null)));
	}
}
