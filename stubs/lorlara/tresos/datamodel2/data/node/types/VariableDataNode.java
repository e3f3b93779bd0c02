// Stand-in for the host tool's VariableDataNode: a parameter value; its value is kept as text in the data model form (booleans as true/false).
package lorlara.tresos.datamodel2.data.node.types;

import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractDataNode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.lib2.util.OperationStatus;

public class VariableDataNode extends AbstractDataNode implements IValueNode {

	private String value;

	public VariableDataNode(String name, String nodeType, IDataModelFactory factory) {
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
