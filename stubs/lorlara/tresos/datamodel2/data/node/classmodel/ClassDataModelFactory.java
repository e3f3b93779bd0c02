// Stand-in for the host tool's ClassDataModelFactory: the factory of the system (class) model.
package lorlara.tresos.datamodel2.data.node.classmodel;

import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;

public class ClassDataModelFactory extends ASDataModelFactory {

	public static final ClassDataModelFactory INSTANCE = new ClassDataModelFactory();

	protected ClassDataModelFactory() {
	}

	/** The AUTOSAR class (path type) of a node of the class model, null for other nodes. */
	public String getPathType(INode node) {
		return node instanceof ClassDataNode ? node.getNodeType() : null;
	}
}
