// Stand-in for the host tool's FloatValues: converts floats between the AUTOSAR spelling (INF,
// -INF, NaN, decimals) and the data model spelling (Java's Double.toString form).
package lorlara.tresos.autosar2.utils;

import java.math.BigDecimal;

public final class FloatValues {

	private FloatValues() {
	}

	/** The data model text of an AUTOSAR float, null if the text is no float. */
	public static String convertToDataModel(String value) {
		Double d = parse(value);
		return d == null ? null : Double.toString(d);
	}

	/** The AUTOSAR text of a float. */
	public static String convertToAutosar(double value) {
		if (Double.isNaN(value)) {
			return "NaN";
		}
		if (Double.isInfinite(value)) {
			return value > 0 ? "INF" : "-INF";
		}
		return Double.toString(value);
	}

	/** True if the converted text stands for exactly the number the original text spells. */
	public static boolean isExactRepresentation(String original, String converted) {
		Double o = parse(original);
		Double c = parse(converted);
		if (o == null || c == null) {
			return false;
		}
		if (o.isNaN() || o.isInfinite() || c.isNaN() || c.isInfinite()) {
			return o.equals(c);
		}
		try {
			return new BigDecimal(original.trim().replaceFirst("^\\+", "")).compareTo(new BigDecimal(converted.trim())) == 0;
		} catch (NumberFormatException ex) {
			return o.equals(c);
		}
	}

	private static Double parse(String value) {
		if (value == null) {
			return null;
		}
		String v = value.trim();
		switch (v) {
		case "INF":
		case "+INF":
		case "Infinity":
			return Double.POSITIVE_INFINITY;
		case "-INF":
		case "-Infinity":
			return Double.NEGATIVE_INFINITY;
		case "NaN":
			return Double.NaN;
		default:
			if (!v.matches("[+-]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)([eE][+-]?[0-9]+)?")) {
				return null;
			}
			return Double.valueOf(v);
		}
	}
}
