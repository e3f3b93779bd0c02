// Stand-in for the host tool's IValueNode: a node that holds a value.
package lorlara.tresos.datamodel2.data.node;

import lorlara.tresos.lib2.util.OperationStatus;

public interface IValueNode extends INode {

	void setValue(String value, OperationStatus status);

	void setValue(String value, int flags, OperationStatus status);
}
