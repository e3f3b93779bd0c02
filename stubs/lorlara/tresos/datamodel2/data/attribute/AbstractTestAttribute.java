// Stand-in for the host tool's AbstractTestAttribute: a computed attribute made of tests. Asked for
// a node, each test is evaluated in turn: a passing test with a true value answers that value, a
// failing test answers its false value (or "true" if it has none); when no test answers, the
// attribute has no value.
package lorlara.tresos.datamodel2.data.attribute;

import java.util.ArrayList;
import java.util.List;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.NodeErrors;
import lorlara.tresos.lib2.util.InvalidOperationException;

public abstract class AbstractTestAttribute extends AbstractAttribute implements IAutomaticAttribute {

	/** One test: its expression and the values answered when it passes or fails. */
	public static class AutomaticAttributeTest {

		private final String test;
		private final String trueValue;
		private final String falseValue;

		public AutomaticAttributeTest(String test, String trueValue, String falseValue) {
			this.test = test;
			this.trueValue = trueValue;
			this.falseValue = falseValue;
		}

		public String getTest() {
			return test;
		}

		public String getTrueValue() {
			return trueValue;
		}

		public String getFalseValue() {
			return falseValue;
		}

		@Override
		public String toString() {
			return test;
		}
	}

	private List<AutomaticAttributeTest> tests = new ArrayList<AutomaticAttributeTest>();

	protected AbstractTestAttribute(String name, String type) {
		super(name, type, false);
	}

	public void addTest(String test, String trueValue, String falseValue) {
		tests.add(new AutomaticAttributeTest(test, trueValue, falseValue));
	}

	/** Adds a copy of a test; a test without expression is refused. */
	public void addTest(AutomaticAttributeTest test) throws InvalidOperationException {
		if (test == null || test.getTest() == null) {
			throw new InvalidOperationException(NodeErrors.invalidValue(null, getName(), null, "test"));
		}
		tests.add(new AutomaticAttributeTest(test.getTest(), test.getTrueValue(), test.getFalseValue()));
	}

	public AutomaticAttributeTest[] getTests() {
		return tests.toArray(new AutomaticAttributeTest[tests.size()]);
	}

	/** Evaluates one test expression for the node (a node without value passes every check). */
	protected abstract boolean evaluate(String test, INode node) throws InvalidOperationException;

	@Override
	public String[] getValues(INode node) throws InvalidOperationException {
		for (AutomaticAttributeTest test : tests) {
			boolean passed = evaluate(test.getTest(), node);
			if (passed && test.getTrueValue() != null) {
				return new String[] { test.getTrueValue() };
			}
			if (!passed) {
				return new String[] { test.getFalseValue() != null ? test.getFalseValue() : "true" };
			}
		}
		return new String[0];
	}

	/** The value of the node a test is evaluated on. */
	protected static String valueOf(INode node) throws InvalidOperationException {
		return node == null ? null : node.getValue();
	}

	@Override
	public Object clone() {
		AbstractTestAttribute copy = (AbstractTestAttribute) super.clone();
		copy.tests = new ArrayList<AutomaticAttributeTest>(tests);
		return copy;
	}

	/** The formula: the test expressions. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (AutomaticAttributeTest test : tests) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(test.getTest());
		}
		return sb.toString();
	}
}
