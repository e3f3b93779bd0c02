// Stand-in for the host tool's AbstractAttribute: name, type and default flag of an attribute and
// the typed getters built on getValues.
package lorlara.tresos.datamodel2.data.attribute;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.NodeErrors;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.converters.BooleanValues;

public abstract class AbstractAttribute implements IAttribute {

	private final String name;
	private final String type;
	private final boolean isDefault;

	protected AbstractAttribute(String name, String type, boolean isDefault) {
		this.name = name;
		this.type = type;
		this.isDefault = isDefault;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public boolean isDefault() {
		return isDefault;
	}

	@Override
	public String getValueAsString(INode node) throws InvalidOperationException {
		String[] values = getValues(node);
		if (values == null || values.length == 0) {
			return null;
		}
		return values.length == 1 ? values[0] : String.join("\n", values);
	}

	@Override
	public String[] getValueAsStringArray(INode node) throws InvalidOperationException {
		return getValues(node);
	}

	@Override
	public boolean getValueAsBoolean(INode node) throws InvalidOperationException {
		String value = getValueAsString(node);
		if (BooleanValues.isTrue(value, false)) {
			return true;
		}
		if (BooleanValues.isFalse(value, false)) {
			return false;
		}
		throw new InvalidOperationException(NodeErrors.invalidValue(node, name, value, "boolean"));
	}

	@Override
	public long getValueAsLong(INode node) throws InvalidOperationException {
		String value = getValueAsString(node);
		try {
			return Long.decode(value == null ? "" : value.trim());
		} catch (NumberFormatException ex) {
			throw new InvalidOperationException(NodeErrors.invalidValue(node, name, value, "integer"));
		}
	}

	@Override
	public double getValueAsDouble(INode node) throws InvalidOperationException {
		String value = getValueAsString(node);
		try {
			return Double.parseDouble(value == null ? "" : value.trim());
		} catch (NumberFormatException ex) {
			throw new InvalidOperationException(NodeErrors.invalidValue(node, name, value, "float"));
		}
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** Name and values, or the name and the formula for attributes that are computed. */
	@Override
	public String toString() {
		try {
			String[] values = getValues(null);
			return name + "=" + (values == null ? "null" : java.util.Arrays.toString(values));
		} catch (InvalidOperationException ex) {
			return name;
		}
	}
}
