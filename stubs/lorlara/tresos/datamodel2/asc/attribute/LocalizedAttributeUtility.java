// Stand-in for the host tool's LocalizedAttributeUtility: localized texts are kept as
// "LANGUAGE: text" (e.g. "EN: Clock settings"); these helpers split off the language.
package lorlara.tresos.datamodel2.asc.attribute;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalizedAttributeUtility {

	/** A language: two capitals (ISO 639) or FOR-ALL, then ": " or the end of the text. */
	private static final Pattern PREFIXED = Pattern.compile("^([A-Z]{2}|FOR-ALL)(: |$)(.*)$", Pattern.DOTALL);

	private LocalizedAttributeUtility() {
	}

	/** The language prefix of the value, null if it has none. */
	public static String getPrefix(String value) {
		if (value == null) {
			return null;
		}
		Matcher m = PREFIXED.matcher(value);
		return m.matches() ? m.group(1) : null;
	}

	/** The value without the given language prefix. */
	public static String getWithoutPrefix(String prefix, String value) {
		if (value == null || prefix == null || !value.startsWith(prefix)) {
			return value;
		}
		String rest = value.substring(prefix.length());
		return rest.startsWith(": ") ? rest.substring(2) : rest;
	}
}
