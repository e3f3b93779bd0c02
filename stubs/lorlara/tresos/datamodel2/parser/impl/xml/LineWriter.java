// Stand-in for the host tool's class of this name: writes the text of an XML document to a
// stream, with the line ends of the platform or, when forced, Unix line ends.
package lorlara.tresos.datamodel2.parser.impl.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class LineWriter {

	private final Writer m_writer;
	private final boolean m_unixLFForced;
	private IOException m_error;

	/** Writes UTF-8 text to the stream (which the caller closes). */
	public LineWriter(OutputStream out, boolean unixLFForced) {
		m_writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
		m_unixLFForced = unixLFForced;
	}

	/** True when lines end with "\n" whatever the platform. */
	public boolean isUnixLFForced() {
		return m_unixLFForced;
	}

	public String getLineSeparator() {
		return m_unixLFForced ? "\n" : System.lineSeparator();
	}

	public void print(String text) {
		if (text == null || m_error != null) {
			return;
		}
		try {
			m_writer.write(text);
		} catch (IOException e) {
			m_error = e;
		}
	}

	public void println(String text) {
		print(text);
		print(getLineSeparator());
	}

	/** Flushes the text to the stream; throws the first error that happened while writing. */
	public void flush() throws IOException {
		if (m_error == null) {
			try {
				m_writer.flush();
			} catch (IOException e) {
				m_error = e;
			}
		}
		if (m_error != null) {
			throw m_error;
		}
	}
}
