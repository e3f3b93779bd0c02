// Stand-in for the host tool's NodeUtils: copying attributes and merging nodes.
package lorlara.tresos.datamodel2.data.node;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.lib2.util.OperationStatus;

public final class NodeUtils {

	private NodeUtils() {
	}

	/** Copies (clones of) all attributes, and the data attributes between schema nodes, to the target. */
	public static void copyAttributes(INode source, INode target, OperationStatus status) {
		for (String name : source.getAttributeNames()) {
			target.setAttribute((IAttribute) source.getAttribute(name).clone(), status);
		}
		if (source instanceof ISchemaNode && target instanceof ISchemaNode) {
			ISchemaNode s = (ISchemaNode) source;
			for (String name : s.getDataAttributeNames()) {
				((ISchemaNode) target).setDataAttribute((IAttribute) s.getDataAttribute(name).clone(), status);
			}
		}
	}

	/** Gives the target the attributes and the children of the source (the children move). */
	public static void mergeNodes(INode source, INode target) {
		OperationStatus status = OperationStatus.getOkStatus();
		copyAttributes(source, target, status);
		if (source instanceof IValueNode && target instanceof IValueNode) {
			try {
				((IValueNode) target).setValue(source.getValue(), status);
			} catch (lorlara.tresos.lib2.util.InvalidOperationException ex) {
				// no value to take over
			}
		}
		for (INode child : source.getChilds()) {
			target.addChild(child, status);
		}
	}
}
