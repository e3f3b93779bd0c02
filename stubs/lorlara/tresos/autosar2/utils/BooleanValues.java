// Stand-in for the host tool's BooleanValues (AUTOSAR utilities): the spellings of booleans in
// AUTOSAR files and their conversion to the data model spelling ("true"/"false").
package lorlara.tresos.autosar2.utils;

public class BooleanValues {

	/** Spellings of true: in the data model and in AUTOSAR files. */
	protected static final String[] AUTOSAR_TRUE = { "true", "1" };
	/** Spellings of false: in the data model and in AUTOSAR files. */
	protected static final String[] AUTOSAR_FALSE = { "false", "0" };

	protected BooleanValues() {
	}

	/** "true"/"false" for an AUTOSAR boolean (surrounding blanks ignored), null for any other text. */
	public static String convertBooleanValue(String value) {
		if (value == null) {
			return null;
		}
		String v = value.trim();
		for (String t : AUTOSAR_TRUE) {
			if (t.equals(v)) {
				return "true";
			}
		}
		for (String f : AUTOSAR_FALSE) {
			if (f.equals(v)) {
				return "false";
			}
		}
		return null;
	}
}
