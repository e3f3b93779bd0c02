// Stand-in for the host tool's class of this name: the importer info that a node carries in its
// attribute IAttributeConstants.ATTR_IMPORT_INFO (e.g. "@DEF" for a value set from its default).
package lorlara.tresos.datamodel2.utility;

import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;

public final class ImporterInfo {

	/** The node has no importer info. */
	public static final int TYPE_NONE = 0;
	/** The importer info names where the value came from. */
	public static final int TYPE_IMPORTED = 1;
	/** The value was set from its default ("@DEF"). */
	public static final int TYPE_DEFAULT = 4;

	public static final String DEFAULT_MARKER = "@DEF";

	private ImporterInfo() {
	}

	/** The kind of importer info of the node (one of the TYPE_ constants). */
	public static int getType(INode node) throws InvalidOperationException {
		if (node == null || !node.hasAttribute(IAttributeConstants.ATTR_IMPORT_INFO)) {
			return TYPE_NONE;
		}
		String info = node.getAttributeValueAsString(IAttributeConstants.ATTR_IMPORT_INFO);
		if (info == null || info.isEmpty()) {
			return TYPE_NONE;
		}
		return info.startsWith(DEFAULT_MARKER) ? TYPE_DEFAULT : TYPE_IMPORTED;
	}
}
