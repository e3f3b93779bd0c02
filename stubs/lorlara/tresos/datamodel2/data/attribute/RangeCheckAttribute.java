// Stand-in for the host tool's RangeCheckAttribute: tests such as ">=1" or "<10" on the numeric
// value of a node; the bounds can be read back.
package lorlara.tresos.datamodel2.data.attribute;

import java.math.BigDecimal;
import java.math.BigInteger;

import lorlara.tresos.autosar2.utils.FloatValues;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.NodeErrors;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class RangeCheckAttribute extends AbstractTestAttribute implements IRangeCheckAttribute {

	public RangeCheckAttribute(String name, String type) {
		super(name, type);
	}

	/** The operator of a test: one of <=, >=, <, >, = (or null). */
	private static String operator(String test) {
		String t = test.trim();
		for (String op : new String[] { "<=", ">=", "<", ">", "=" }) {
			if (t.startsWith(op)) {
				return op;
			}
		}
		return null;
	}

	private static String operand(String test) {
		String op = operator(test);
		return test.trim().substring(op == null ? 0 : op.length()).trim();
	}

	@Override
	protected boolean evaluate(String test, INode node) throws InvalidOperationException {
		String value = valueOf(node);
		if (value == null) {
			return true;
		}
		double v = parse(value, node);
		double bound = parse(operand(test), node);
		String op = operator(test);
		if (op == null || "=".equals(op)) {
			return v == bound;
		}
		switch (op) {
		case "<=":
			return v <= bound;
		case ">=":
			return v >= bound;
		case "<":
			return v < bound;
		default:
			return v > bound;
		}
	}

	private double parse(String text, INode node) throws InvalidOperationException {
		try {
			return Double.parseDouble(FloatValues.convertToDataModel(text));
		} catch (RuntimeException ex) {
			throw new InvalidOperationException(NodeErrors.invalidValue(node, getName(), text, "number"));
		}
	}

	/** The test giving the lower (">") or upper ("<") bound, null if there is none. */
	private String boundTest(boolean lower) {
		for (AutomaticAttributeTest test : getTests()) {
			String op = operator(test.getTest());
			if (op != null && op.startsWith(lower ? ">" : "<")) {
				return test.getTest();
			}
		}
		return null;
	}

	private SCOPE scope(boolean lower) {
		String test = boundTest(lower);
		if (test == null) {
			return SCOPE.INFINITE;
		}
		return operator(test).endsWith("=") ? SCOPE.CLOSED : SCOPE.OPEN;
	}

	private String bound(boolean lower) {
		String test = boundTest(lower);
		return test == null ? null : operand(test);
	}

	@Override
	public SCOPE getMinScope(INode node) {
		return scope(true);
	}

	@Override
	public SCOPE getMaxScope(INode node) {
		return scope(false);
	}

	@Override
	public double getMinValueAsDouble(INode node) throws InvalidOperationException {
		String bound = bound(true);
		return bound == null ? Double.NaN : parse(bound, node);
	}

	@Override
	public double getMaxValueAsDouble(INode node) throws InvalidOperationException {
		String bound = bound(false);
		return bound == null ? Double.NaN : parse(bound, node);
	}

	@Override
	public BigInteger getMinValueAsInteger(INode node) throws InvalidOperationException {
		String bound = bound(true);
		return bound == null ? null : toInteger(bound, node);
	}

	@Override
	public BigInteger getMaxValueAsInteger(INode node) throws InvalidOperationException {
		String bound = bound(false);
		return bound == null ? null : toInteger(bound, node);
	}

	/** True if every test is a bound (at most one per side) and the bounds are numbers. */
	private boolean onlyBounds(INode node) {
		int lower = 0;
		int upper = 0;
		for (AutomaticAttributeTest test : getTests()) {
			String op = operator(test.getTest());
			if (op == null || "=".equals(op) || test.getTrueValue() != null) {
				return false;
			}
			if (op.startsWith(">")) {
				lower++;
			} else {
				upper++;
			}
			try {
				parse(operand(test.getTest()), node);
			} catch (InvalidOperationException ex) {
				return false;
			}
		}
		return lower <= 1 && upper <= 1;
	}

	@Override
	public boolean isExactDoubleRange(INode node, boolean openAllowed) {
		return onlyBounds(node) && (openAllowed || (scope(true) != SCOPE.OPEN && scope(false) != SCOPE.OPEN));
	}

	@Override
	public boolean isExactIntegerRange(INode node) {
		if (!onlyBounds(node) || scope(true) == SCOPE.OPEN || scope(false) == SCOPE.OPEN) {
			return false;
		}
		for (boolean lower : new boolean[] { true, false }) {
			String bound = bound(lower);
			if (bound != null) {
				try {
					toInteger(bound, node);
				} catch (InvalidOperationException ex) {
					return false;
				}
			}
		}
		return true;
	}

	private BigInteger toInteger(String text, INode node) throws InvalidOperationException {
		try {
			return new BigDecimal(text.trim()).toBigIntegerExact();
		} catch (RuntimeException ex) {
			throw new InvalidOperationException(NodeErrors.invalidValue(node, getName(), text, "integer"));
		}
	}
}
