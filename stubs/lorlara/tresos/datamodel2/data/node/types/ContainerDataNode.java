// Stand-in for the host tool's ContainerDataNode: a configuration node holding further nodes (AUTOSAR root, package, module configuration, container).
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractDataNode;

public class ContainerDataNode extends AbstractDataNode {

	public ContainerDataNode(String name, String nodeType, IDataModelFactory factory) {
		super(name, nodeType, factory);
	}
}
