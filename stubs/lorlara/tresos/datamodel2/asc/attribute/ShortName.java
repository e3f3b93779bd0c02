// Stand-in for the host tool's ShortName: the restrictions of AUTOSAR short names and the switch
// that lifts their length limit (system property shortNameLengthCheckDisabled=true).
package lorlara.tresos.datamodel2.asc.attribute;

import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.SystemProperties;

public final class ShortName {

	/** The system property that disables the length check of short names. */
	public static final String PROPERTY_LENGTH_CHECK_DISABLED = "shortNameLengthCheckDisabled";

	private static final String PATTERN = "[a-zA-Z][a-zA-Z0-9_]*";

	/** Short names as the AUTOSAR schemas allow them: at most 32 characters. */
	public static final Restriction RESTRICTION_AUTOSAR_32 = new Restriction("", PATTERN, 32);

	/** Short names with the length check lifted: at most 1024 characters. */
	public static final Restriction RESTRICTION_AUTOSAR_1024 = new Restriction("", PATTERN, 1024);

	private ShortName() {
	}

	/** True if short names of files of the content type are not checked for their length. */
	public static boolean isLengthCheckDisabled(ContentType contentType) {
		return SystemProperties.getBoolean(PROPERTY_LENGTH_CHECK_DISABLED)
				|| (contentType != null && SystemProperties.getBoolean(PROPERTY_LENGTH_CHECK_DISABLED + "." + contentType));
	}
}
