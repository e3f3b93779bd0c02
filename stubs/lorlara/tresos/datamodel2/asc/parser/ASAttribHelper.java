// Stand-in for the host tool's ASAttribHelper: converts enumeration values between the spelling of
// the AUTOSAR files (PRE-COMPILE, VARIANT-POST-BUILD) and the spelling of the specification kept in
// the data model (PreCompile, VariantPostBuild).
package lorlara.tresos.datamodel2.asc.parser;

import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.lib2.util.OperationStatus;

public final class ASAttribHelper {

	private ASAttribHelper() {
	}

	/** "PreCompile" -> "PRE-COMPILE"; values already in file spelling stay as they are. */
	public static String convertSpecToXml(String value, ContentType contentType, OperationStatus status) {
		if (value == null || value.equals(value.toUpperCase())) {
			return value;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (Character.isUpperCase(c) && i > 0 && value.charAt(i - 1) != '-') {
				sb.append('-');
			}
			sb.append(Character.toUpperCase(c));
		}
		return sb.toString();
	}

	/** "PRE-COMPILE" -> "PreCompile"; values already in specification spelling stay as they are. */
	public static String convertXmlToSpec(String value, ContentType contentType, OperationStatus status) {
		if (value == null || !value.equals(value.toUpperCase())) {
			return value;
		}
		StringBuilder sb = new StringBuilder();
		for (String word : value.trim().split("-")) {
			if (!word.isEmpty()) {
				sb.append(word.charAt(0)).append(word.substring(1).toLowerCase());
			}
		}
		return sb.toString();
	}
}
