// Stand-in for the host tool's ASPathDataOfSchemaPathPointer: AUTOSAR paths that name a definition
// for the data bound to it (path type "ASPathDataOfSchema", e.g. the destination of a reference
// definition); they resolve like AUTOSAR paths.
package lorlara.tresos.datamodel2.asc.path;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class ASPathDataOfSchemaPathPointer extends ASPathPointer {

	public ASPathDataOfSchemaPathPointer(INode contextNode, INode node, TargetModel targetModel) {
		super(contextNode, node, targetModel);
	}

	@Override
	protected PathPointer newPointer(INode node) {
		return new ASPathDataOfSchemaPathPointer(getContextNode(), node, getTargetModel());
	}

	/** The node at the AUTOSAR path (type prefix optional) in the model, null if there is none (or no model). */
	public static INode getSchemaNode(DataModel model, String path) {
		if (model == null || path == null) {
			return null;
		}
		try {
			return model.getNode(TYPE_ASPATH + ":" + getWithoutType(path), PathPointer.TargetModel.NO_SYSTEM);
		} catch (InvalidOperationException ex) {
			return null;
		}
	}
}
