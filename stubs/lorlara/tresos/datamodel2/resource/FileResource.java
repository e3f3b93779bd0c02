// Stand-in for the host tool's type of this name: a resource that lives in a file.
package lorlara.tresos.datamodel2.resource;

import java.io.File;

public interface FileResource {

	/** Where the resource lives. */
	Location getURI();

	/** The location of a file resource. */
	final class Location {

		private final File m_file;

		public Location(File file) {
			m_file = file;
		}

		public File getFile() {
			return m_file;
		}

		@Override
		public String toString() {
			return m_file.toURI().toString();
		}
	}
}
