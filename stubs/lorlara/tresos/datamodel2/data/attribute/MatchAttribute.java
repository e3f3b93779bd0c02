// Stand-in for the host tool's MatchAttribute: a list of values the value of a node is matched
// against; its values are those entries.
package lorlara.tresos.datamodel2.data.attribute;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class MatchAttribute extends AbstractTestAttribute {

	public MatchAttribute(String name, String type) {
		super(name, type);
	}

	@Override
	protected boolean evaluate(String test, INode node) throws InvalidOperationException {
		String value = valueOf(node);
		return value == null || test.equals(value);
	}

	/** The entries to match. */
	@Override
	public String[] getValues(INode node) {
		AutomaticAttributeTest[] tests = getTests();
		String[] values = new String[tests.length];
		for (int i = 0; i < tests.length; i++) {
			values[i] = tests[i].getTest();
		}
		return values;
	}
}
