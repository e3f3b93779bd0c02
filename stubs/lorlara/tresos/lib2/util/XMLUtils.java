// Stand-in for the host tool's class of this name: escaping of text for XML.
package lorlara.tresos.lib2.util;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public final class XMLUtils {

	private static final SAXParserFactory s_factory = SAXParserFactory.newInstance();

	private XMLUtils() {
	}

	/**
	 * Escapes text for use in XML content or attribute values: &amp; &lt; &gt; &quot; &apos;.
	 * Null stays null.
	 */
	public static String quote(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = null;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String repl;
			switch (c) {
			case '&':
				repl = "&amp;";
				break;
			case '<':
				repl = "&lt;";
				break;
			case '>':
				repl = "&gt;";
				break;
			case '"':
				repl = "&quot;";
				break;
			case '\'':
				repl = "&apos;";
				break;
			default:
				repl = null;
			}
			if (repl != null) {
				if (sb == null) {
					sb = new StringBuilder(text.length() + 16);
					sb.append(text, 0, i);
				}
				sb.append(repl);
			} else if (sb != null) {
				sb.append(c);
			}
		}
		return sb == null ? text : sb.toString();
	}

	/**
	 * Text to put as element content: text that already is well-formed XML content (escaped text,
	 * possibly with elements, as values read with their markup are kept) stays as it is; any other
	 * text is escaped.
	 */
	public static String toElementContent(String text) {
		if (text == null || (text.indexOf('&') < 0 && text.indexOf('<') < 0 && text.indexOf('>') < 0)) {
			return text;
		}
		return isWellFormedContent(text) ? text : quote(text);
	}

	/** True when the text is well-formed XML element content (text, entities, elements). */
	public static boolean isWellFormedContent(String text) {
		if (text.indexOf('&') < 0 && text.indexOf('<') < 0) {
			return true;
		}
		try {
			s_factory.newSAXParser().parse(new InputSource(new StringReader("<x>" + text + "</x>")), new DefaultHandler());
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
