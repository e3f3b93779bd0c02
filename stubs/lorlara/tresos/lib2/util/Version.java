// Stand-in for the host tool's class of this name: a version number major.minor.micro.
package lorlara.tresos.lib2.util;

public final class Version {

	private final int major;
	private final int minor;
	private final int micro;

	public Version(int major, int minor, int micro) {
		this.major = major;
		this.minor = minor;
		this.micro = micro;
	}

	/** Parses "major[.minor[.micro]]", e.g. "4.4.0"; missing parts are 0. */
	public static Version parse(String version) {
		String[] parts = version.trim().split("\\.");
		if (parts.length > 3) {
			throw new IllegalArgumentException("Not a version: " + version);
		}
		int[] numbers = new int[3];
		for (int i = 0; i < parts.length; i++) {
			numbers[i] = Integer.parseInt(parts[i]);
		}
		return new Version(numbers[0], numbers[1], numbers[2]);
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	@Override
	public String toString() {
		return major + "." + minor + "." + micro;
	}
}
