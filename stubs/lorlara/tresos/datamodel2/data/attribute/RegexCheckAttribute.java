// Stand-in for the host tool's RegexCheckAttribute: tests that match the value of a node against
// regular expressions.
package lorlara.tresos.datamodel2.data.attribute;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.NodeErrors;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class RegexCheckAttribute extends AbstractTestAttribute implements IRegexCheckAttribute {

	public RegexCheckAttribute(String name) {
		super(name, IAttributeConstants.TYPE_REGEX);
	}

	@Override
	protected boolean evaluate(String test, INode node) throws InvalidOperationException {
		String value = valueOf(node);
		if (value == null) {
			return true;
		}
		try {
			return Pattern.matches(test, value);
		} catch (PatternSyntaxException ex) {
			throw new InvalidOperationException(NodeErrors.invalidValue(node, getName(), test, "regular expression"));
		}
	}

	@Override
	public String[] getFalseValueRegexes() {
		return regexes(false);
	}

	@Override
	public String[] getTrueValueRegexes() {
		return regexes(true);
	}

	private String[] regexes(boolean withTrueValue) {
		List<String> result = new ArrayList<String>();
		for (AutomaticAttributeTest test : getTests()) {
			if ((test.getTrueValue() != null) == withTrueValue) {
				result.add(test.getTest());
			}
		}
		return result.toArray(new String[result.size()]);
	}
}
