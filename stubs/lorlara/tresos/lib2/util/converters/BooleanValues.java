// Stand-in for the host tool's class of this name: converts between booleans and their spellings
// in the data model ("true"/"false") and in files ("TRUE", "1", ...).
package lorlara.tresos.lib2.util.converters;

public final class BooleanValues {

	/** How the data model stores true. */
	public static final String VALUE_ATTRIBUTE_VALUE_TRUE = "true";
	/** How the data model stores false. */
	public static final String VALUE_ATTRIBUTE_VALUE_FALSE = "false";

	private BooleanValues() {
	}

	/**
	 * The boolean the text spells; defaultValue if it spells none. With strict only "true" and
	 * "false" count, else also any case of them and "1"/"0", around white space.
	 */
	public static boolean toBoolean(String value, boolean defaultValue, boolean strict) {
		if (isTrue(value, strict)) {
			return true;
		}
		if (isFalse(value, strict)) {
			return false;
		}
		return defaultValue;
	}

	/** True if the text spells true (see toBoolean for strict). */
	public static boolean isTrue(String value, boolean strict) {
		return spells(value, VALUE_ATTRIBUTE_VALUE_TRUE, "1", strict);
	}

	/** True if the text spells false (see toBoolean for strict). */
	public static boolean isFalse(String value, boolean strict) {
		return spells(value, VALUE_ATTRIBUTE_VALUE_FALSE, "0", strict);
	}

	/** The spelling of the boolean: "1"/"0" if numeric, else "true"/"false". */
	public static String fromBoolean(boolean value, boolean numeric) {
		if (numeric) {
			return value ? "1" : "0";
		}
		return value ? VALUE_ATTRIBUTE_VALUE_TRUE : VALUE_ATTRIBUTE_VALUE_FALSE;
	}

	private static boolean spells(String value, String word, String digit, boolean strict) {
		if (value == null) {
			return false;
		}
		if (strict) {
			return word.equals(value);
		}
		String v = value.trim();
		return word.equalsIgnoreCase(v) || digit.equals(v);
	}
}
