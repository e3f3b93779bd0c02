package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes;

/**
 * 
 * Helper class for boolean values
 * 
 */
public class BooleanValues extends lorlara.tresos.autosar2.utils.BooleanValues {
	public static final String NUMERICAL_VALUE_FALSE = "0";
	public static final String NUMERICAL_VALUE_TRUE  = "1";

	/**
	 * Converts an AUTOSAR boolean value to its numerical form, or <code>null</code> if it is none.
	 */
	public static String convertToAutosarNumericValue(String value) {
		// TRUE spellings are checked first, so a value in both lists gives "1"; null or unknown
		// input gives null.
		for (String v : AUTOSAR_TRUE)
			if (v.equals(value))
				return NUMERICAL_VALUE_TRUE;
		for (String v : AUTOSAR_FALSE)
			if (v.equals(value))
				return NUMERICAL_VALUE_FALSE;
		return null;
	}
}
