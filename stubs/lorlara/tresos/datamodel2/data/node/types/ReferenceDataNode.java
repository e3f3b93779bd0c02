// Stand-in for the host tool's ReferenceDataNode: a reference value; its value is the path of the referenced node.
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractDataNode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.lib2.util.OperationStatus;

public class ReferenceDataNode extends AbstractDataNode implements IValueNode {

	private String value;

	public ReferenceDataNode(String name, String nodeType, IDataModelFactory factory) {
		super(name, nodeType, factory);
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value, OperationStatus status) {
		this.value = value;
		changed();
	}

	/** Sets the value; the flags (how the caller changes the model) do not alter it. */
	@Override
	public void setValue(String value, int flags, OperationStatus status) {
		setValue(value, status);
	}
}
