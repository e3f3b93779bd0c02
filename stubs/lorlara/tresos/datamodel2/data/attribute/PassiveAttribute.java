// Stand-in for the host tool's PassiveAttribute: an attribute that stores its values.
package lorlara.tresos.datamodel2.data.attribute;

import lorlara.tresos.datamodel2.data.node.INode;

public class PassiveAttribute extends AbstractAttribute {

	private String[] values;

	public PassiveAttribute(String name, String[] values) {
		this(name, values, false);
	}

	public PassiveAttribute(String name, String[] values, boolean isDefault) {
		super(name, null, isDefault);
		this.values = values == null ? new String[0] : values.clone();
	}

	/** The stored values, whatever node is asked. */
	@Override
	public String[] getValues(INode node) {
		return values.clone();
	}

	@Override
	public String getValueAsString(INode node) {
		return values.length == 0 ? null : (values.length == 1 ? values[0] : String.join("\n", values));
	}

	@Override
	public Object clone() {
		PassiveAttribute copy = (PassiveAttribute) super.clone();
		copy.values = values.clone();
		return copy;
	}
}
