// Stand-in for the host tool's class of this name: the content type of a resource, identified by
// its string (e.g. "asc:4.8.0"); two content types are equal when their strings are.
package lorlara.tresos.datamodel2.resource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lorlara.tresos.lib2.util.Version;

public final class ContentType {

	/** The version in the id: digits and dots after the last ':' (e.g. "4.0.2" in "asc:4.0.2"). */
	private static final Pattern VERSION = Pattern.compile(":\\D*(\\d+(\\.\\d+){0,2})[^:]*$");

	private final String m_id;

	public ContentType(String id) {
		if (id == null) {
			throw new IllegalArgumentException("content type id must not be null");
		}
		m_id = id;
	}

	/** The version the content type names (e.g. 4.0.2 for "asc:4.0.2"), null when it names none. */
	public Version getVersionNumber() {
		Matcher m = VERSION.matcher(m_id);
		return m.find() ? Version.parse(m.group(1)) : null;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ContentType && ((ContentType) obj).m_id.equals(m_id);
	}

	@Override
	public int hashCode() {
		return m_id.hashCode();
	}

	@Override
	public String toString() {
		return m_id;
	}
}
