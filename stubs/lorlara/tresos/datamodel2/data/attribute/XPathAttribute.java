// Stand-in for the host tool's XPathAttribute: a computed attribute given by expressions. The
// stand-in evaluates constant expressions (numbers, quoted strings, true(), false()); any other
// expression is reported as not evaluable, as the tool does for a formula it cannot compute.
package lorlara.tresos.datamodel2.data.attribute;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.NodeErrors;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class XPathAttribute extends AbstractTestAttribute {

	public XPathAttribute(String name, String type) {
		super(name, type);
	}

	/** A single test without true/false values computes the value itself; otherwise the tests decide. */
	@Override
	public String[] getValues(INode node) throws InvalidOperationException {
		AutomaticAttributeTest[] tests = getTests();
		if (tests.length == 1 && tests[0].getTrueValue() == null && tests[0].getFalseValue() == null) {
			return new String[] { constant(tests[0].getTest(), node) };
		}
		return super.getValues(node);
	}

	@Override
	protected boolean evaluate(String test, INode node) throws InvalidOperationException {
		String value = constant(test, node);
		if ("true".equals(value)) {
			return true;
		}
		if ("false".equals(value)) {
			return false;
		}
		try {
			return Double.parseDouble(value) != 0;
		} catch (NumberFormatException ex) {
			return !value.isEmpty();
		}
	}

	private String constant(String expression, INode node) throws InvalidOperationException {
		String e = expression == null ? "" : expression.trim();
		if (e.length() >= 2 && (e.charAt(0) == '\'' || e.charAt(0) == '"') && e.charAt(e.length() - 1) == e.charAt(0)) {
			return e.substring(1, e.length() - 1);
		}
		if ("true()".equals(e) || "false()".equals(e)) {
			return e.substring(0, e.length() - 2);
		}
		try {
			Double.parseDouble(e);
			return e;
		} catch (NumberFormatException ex) {
			throw new InvalidOperationException(NodeErrors.notEvaluable(node, getName(), expression));
		}
	}
}
