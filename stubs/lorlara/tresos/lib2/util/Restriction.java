// Stand-in for the host tool's class of this name: the XSD restriction of a value, i.e. its
// allowed values, its pattern and its maximum length.
package lorlara.tresos.lib2.util;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class Restriction {

	private final Set<String> enumerations;
	private final String regex;
	private final Pattern pattern;
	private final int maxLength;

	/**
	 * @param values the allowed values, either one value or a list "[A   B   C   ]" (separated by
	 *            white space); empty for any value
	 * @param regex the pattern the whole value must match; empty for any value
	 * @param maxLength the maximum length of the value; negative for any length
	 */
	public Restriction(String values, String regex, int maxLength) {
		Set<String> enums = new LinkedHashSet<String>();
		String list = values == null ? "" : values.trim();
		if (list.startsWith("[") && list.endsWith("]")) {
			list = list.substring(1, list.length() - 1);
		}
		for (String value : list.trim().split("\\s+")) {
			if (value.length() > 0) {
				enums.add(value);
			}
		}
		this.enumerations = Collections.unmodifiableSet(enums);
		this.regex = regex == null ? "" : regex;
		this.pattern = this.regex.length() == 0 ? null : Pattern.compile(this.regex);
		this.maxLength = maxLength;
	}

	/** The allowed values in declaration order; empty if any value is allowed. */
	public Set<String> getEnumerations() {
		return enumerations;
	}

	/** True if the value is one of the allowed values, matches the pattern and is not too long. */
	public boolean isValid(String value) {
		if (value == null) {
			return enumerations.isEmpty() && pattern == null;
		}
		if (!enumerations.isEmpty() && !enumerations.contains(value)) {
			return false;
		}
		if (pattern != null && !pattern.matcher(value).matches()) {
			return false;
		}
		return maxLength < 0 || value.length() <= maxLength;
	}

	/** Describes the restriction, e.g. for a status message. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (!enumerations.isEmpty()) {
			sb.append("one of ").append(enumerations);
		}
		if (pattern != null) {
			sb.append(sb.length() > 0 ? ", " : "").append("matching '").append(regex).append("'");
		}
		if (maxLength >= 0) {
			sb.append(sb.length() > 0 ? ", " : "").append("at most ").append(maxLength).append(" characters");
		}
		return sb.length() == 0 ? "any value" : sb.toString();
	}
}
