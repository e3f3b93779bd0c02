// Stand-in for the host tool's MultiTestAttribute: tests of several kinds (range, regex, length,
// ...) kept in one sub-attribute per kind.
package lorlara.tresos.datamodel2.data.attribute;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.NodeErrors;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class MultiTestAttribute extends AbstractTestAttribute
		implements IRangeCheckAttribute, IRegexCheckAttribute, ILengthCheckAttribute {

	private Map<String, AbstractTestAttribute> subAttributes = new LinkedHashMap<String, AbstractTestAttribute>();

	public MultiTestAttribute(String name) {
		super(name, IAttributeConstants.TYPE_MULTI);
	}

	/** The sub-attributes by test type. */
	public Map<String, AbstractTestAttribute> getSubAttributes() {
		return subAttributes;
	}

	/** Adds a test of the given type to the sub-attribute of that type, creating it if needed. */
	public void addTest(String type, String test, String trueValue, String falseValue, OperationStatus status) {
		if (test == null) {
			status.addStatus(NodeErrors.invalidValue(null, getName(), null, type + " test"));
			return;
		}
		sub(type).addTest(test, trueValue, falseValue);
	}

	private AbstractTestAttribute sub(String type) {
		AbstractTestAttribute sub = subAttributes.get(type);
		if (sub == null) {
			if (IAttributeConstants.TYPE_RANGE.equals(type)) {
				sub = new RangeCheckAttribute(getName(), type);
			} else if (IAttributeConstants.TYPE_REGEX.equals(type)) {
				sub = new RegexCheckAttribute(getName());
			} else if (IAttributeConstants.TYPE_LENGTH.equals(type)) {
				sub = new LengthCheckAttribute(getName());
			} else {
				sub = new XPathAttribute(getName(), type);
			}
			subAttributes.put(type, sub);
		}
		return sub;
	}

	/** Takes over the tests of another test attribute (all sub-attributes of another multi test). */
	public void mergeAttributes(IAttribute attribute) {
		if (attribute instanceof MultiTestAttribute) {
			for (AbstractTestAttribute sub : ((MultiTestAttribute) attribute).subAttributes.values()) {
				mergeAttributes(sub);
			}
		} else if (attribute instanceof AbstractTestAttribute) {
			AbstractTestAttribute other = (AbstractTestAttribute) attribute;
			if (!subAttributes.containsKey(other.getType())) {
				subAttributes.put(other.getType(), (AbstractTestAttribute) other.clone());
			} else {
				AbstractTestAttribute sub = subAttributes.get(other.getType());
				for (AutomaticAttributeTest test : other.getTests()) {
					sub.addTest(test.getTest(), test.getTrueValue(), test.getFalseValue());
				}
			}
		}
	}

	@Override
	public void addTest(String test, String trueValue, String falseValue) {
		sub(IAttributeConstants.TYPE_RANGE).addTest(test, trueValue, falseValue);
	}

	/** The tests of all sub-attributes. */
	@Override
	public AutomaticAttributeTest[] getTests() {
		List<AutomaticAttributeTest> all = new ArrayList<AutomaticAttributeTest>();
		for (AbstractTestAttribute sub : subAttributes.values()) {
			for (AutomaticAttributeTest test : sub.getTests()) {
				all.add(test);
			}
		}
		return all.toArray(new AutomaticAttributeTest[all.size()]);
	}

	/** The answer of the first sub-attribute that answers. */
	@Override
	public String[] getValues(INode node) throws InvalidOperationException {
		for (AbstractTestAttribute sub : subAttributes.values()) {
			String[] values = sub.getValues(node);
			if (values.length > 0) {
				return values;
			}
		}
		return new String[0];
	}

	@Override
	protected boolean evaluate(String test, INode node) throws InvalidOperationException {
		return sub(IAttributeConstants.TYPE_RANGE).evaluate(test, node);
	}

	private RangeCheckAttribute range() {
		AbstractTestAttribute sub = subAttributes.get(IAttributeConstants.TYPE_RANGE);
		return sub instanceof RangeCheckAttribute ? (RangeCheckAttribute) sub : new RangeCheckAttribute(getName(), IAttributeConstants.TYPE_RANGE);
	}

	@Override
	public SCOPE getMinScope(INode node) {
		return range().getMinScope(node);
	}

	@Override
	public SCOPE getMaxScope(INode node) {
		return range().getMaxScope(node);
	}

	@Override
	public double getMinValueAsDouble(INode node) throws InvalidOperationException {
		return range().getMinValueAsDouble(node);
	}

	@Override
	public double getMaxValueAsDouble(INode node) throws InvalidOperationException {
		return range().getMaxValueAsDouble(node);
	}

	@Override
	public BigInteger getMinValueAsInteger(INode node) throws InvalidOperationException {
		return range().getMinValueAsInteger(node);
	}

	@Override
	public BigInteger getMaxValueAsInteger(INode node) throws InvalidOperationException {
		return range().getMaxValueAsInteger(node);
	}

	@Override
	public boolean isExactDoubleRange(INode node, boolean openAllowed) {
		return range().isExactDoubleRange(node, openAllowed);
	}

	@Override
	public boolean isExactIntegerRange(INode node) {
		return range().isExactIntegerRange(node);
	}

	@Override
	public String[] getFalseValueRegexes() {
		AbstractTestAttribute sub = subAttributes.get(IAttributeConstants.TYPE_REGEX);
		return sub instanceof RegexCheckAttribute ? ((RegexCheckAttribute) sub).getFalseValueRegexes() : new String[0];
	}

	@Override
	public String[] getTrueValueRegexes() {
		AbstractTestAttribute sub = subAttributes.get(IAttributeConstants.TYPE_REGEX);
		return sub instanceof RegexCheckAttribute ? ((RegexCheckAttribute) sub).getTrueValueRegexes() : new String[0];
	}

	@Override
	public int getMinLength() {
		AbstractTestAttribute sub = subAttributes.get(IAttributeConstants.TYPE_LENGTH);
		return sub instanceof LengthCheckAttribute ? ((LengthCheckAttribute) sub).getMinLength() : -1;
	}

	@Override
	public int getMaxLength() {
		AbstractTestAttribute sub = subAttributes.get(IAttributeConstants.TYPE_LENGTH);
		return sub instanceof LengthCheckAttribute ? ((LengthCheckAttribute) sub).getMaxLength() : -1;
	}

	@Override
	public Object clone() {
		MultiTestAttribute copy = (MultiTestAttribute) super.clone();
		copy.subAttributes = new LinkedHashMap<String, AbstractTestAttribute>();
		for (Map.Entry<String, AbstractTestAttribute> e : subAttributes.entrySet()) {
			copy.subAttributes.put(e.getKey(), (AbstractTestAttribute) e.getValue().clone());
		}
		return copy;
	}
}
