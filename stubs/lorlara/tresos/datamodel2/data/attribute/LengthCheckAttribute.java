// Stand-in for the host tool's length check: tests such as ">=2" or "<=8" on the length of the
// value of a node.
package lorlara.tresos.datamodel2.data.attribute;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.NodeErrors;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class LengthCheckAttribute extends AbstractTestAttribute implements ILengthCheckAttribute {

	public LengthCheckAttribute(String name) {
		super(name, IAttributeConstants.TYPE_LENGTH);
	}

	@Override
	protected boolean evaluate(String test, INode node) throws InvalidOperationException {
		String value = valueOf(node);
		if (value == null) {
			return true;
		}
		int length = value.length();
		String t = test.trim();
		try {
			if (t.startsWith(">=")) {
				return length >= Integer.parseInt(t.substring(2).trim());
			}
			if (t.startsWith("<=")) {
				return length <= Integer.parseInt(t.substring(2).trim());
			}
			return length == Integer.parseInt(t.replace("=", "").trim());
		} catch (NumberFormatException ex) {
			throw new InvalidOperationException(NodeErrors.invalidValue(node, getName(), test, "length test"));
		}
	}

	@Override
	public int getMinLength() {
		return length(">=");
	}

	@Override
	public int getMaxLength() {
		return length("<=");
	}

	private int length(String prefix) {
		for (AutomaticAttributeTest test : getTests()) {
			String t = test.getTest().trim();
			if (t.startsWith(prefix)) {
				try {
					return Integer.parseInt(t.substring(prefix.length()).trim());
				} catch (NumberFormatException ex) {
					return -1;
				}
			}
		}
		return -1;
	}
}
