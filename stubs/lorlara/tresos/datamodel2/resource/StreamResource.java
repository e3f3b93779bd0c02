// Stand-in for the host tool's class of this name: a resource read and written as a byte stream,
// here a file given by its path.
package lorlara.tresos.datamodel2.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class StreamResource extends AbstractResource implements FileResource {

	private final Path m_path;

	public StreamResource(Path path, ContentType contentType) {
		super(contentType);
		if (path == null) {
			throw new IllegalArgumentException("path must not be null");
		}
		m_path = path;
	}

	public StreamResource(File file, ContentType contentType) {
		this(file.toPath(), contentType);
	}

	public Path getPath() {
		return m_path;
	}

	public File getFile() {
		return m_path.toFile();
	}

	@Override
	public Location getURI() {
		return new Location(getFile());
	}

	/** Opens the file for reading; the caller closes the stream. */
	public InputStream getInputStream() throws IOException {
		return Files.newInputStream(m_path);
	}

	/** Opens the file for writing (created or truncated, parent directories created); the caller closes the stream. */
	public OutputStream getOutputStream() throws IOException {
		Path parent = m_path.toAbsolutePath().getParent();
		if (parent != null) {
			Files.createDirectories(parent);
		}
		return Files.newOutputStream(m_path);
	}

	@Override
	public String toString() {
		return m_path + " (" + getContentType() + ")";
	}
}
