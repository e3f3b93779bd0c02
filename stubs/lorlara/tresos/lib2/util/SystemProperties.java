// Stand-in for the host tool's class of this name: switches given as Java system properties
// (-Dname=true).
package lorlara.tresos.lib2.util;

public final class SystemProperties {

	private SystemProperties() {
	}

	/** True when the system property of that name is "true" (any case). */
	public static boolean getBoolean(String name) {
		return Boolean.parseBoolean(System.getProperty(name));
	}
}
