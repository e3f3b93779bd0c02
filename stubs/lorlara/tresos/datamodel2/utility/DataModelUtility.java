// Stand-in for the host tool's DataModelUtility: attribute reads that report failures to a status
// instead of throwing.
package lorlara.tresos.datamodel2.utility;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public final class DataModelUtility {

	private DataModelUtility() {
	}

	/** The attribute's value as text, null if the node has no such attribute or it cannot be read. */
	public static String getAttributeValueAsString(INode node, String name, OperationStatus status) {
		try {
			return node.getAttributeValueAsString(name);
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
	}

	/** The attribute's values for the node, null if there is no attribute or they cannot be read. */
	public static String[] getValues(IAttribute attribute, INode node, OperationStatus status) {
		if (attribute == null) {
			return null;
		}
		try {
			return attribute.getValues(node);
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
	}
}
