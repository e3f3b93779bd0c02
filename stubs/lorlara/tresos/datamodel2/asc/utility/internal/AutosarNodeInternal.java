// Stand-in for the host tool's AutosarNodeInternal: finds the AUTOSAR node of a model.
package lorlara.tresos.datamodel2.asc.utility.internal;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;

public final class AutosarNodeInternal {

	private AutosarNodeInternal() {
	}

	/** The first top-level node of type AUTOSAR of the model, null if it has none. */
	public static INode get(DataModel model) {
		if (model == null) {
			return null;
		}
		for (INode node : model.getRootNode().getChilds()) {
			if (IAutosarConstants.TYPE_AUTOSAR.equals(node.getNodeType())) {
				return node;
			}
		}
		return null;
	}
}
