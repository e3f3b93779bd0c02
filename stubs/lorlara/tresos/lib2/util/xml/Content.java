// Stand-in for the host tool's class of this name: the XML that a writer builds for one element
// (tag, attributes, text value, child elements, comments before and after it, the index that
// tells where it goes among its siblings), or, without a tag, a plain list of such elements.
package lorlara.tresos.lib2.util.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lorlara.tresos.lib2.util.XMLUtils;

public class Content {

	private static final String INDENT = "  ";

	private final String m_tag;
	private int m_index;
	private String m_value;
	private final Map<String, String> m_attributes = new LinkedHashMap<String, String>();
	private final List<Content> m_children;
	private final List<String> m_preComments = new ArrayList<String>();
	private final List<String> m_postComments = new ArrayList<String>();

	/** A list of elements without a tag of its own. */
	public Content() {
		this(null, -1);
	}

	/**
	 * A list of elements without a tag of its own.
	 *
	 * @param concurrent true when elements may be added from several threads at once
	 */
	public Content(boolean concurrent) {
		this(null, null, -1, concurrent);
	}

	public Content(String tag) {
		this(tag, -1);
	}

	/**
	 * @param index the desired index of the element among its siblings; -1 for "where it was
	 *            added"
	 */
	public Content(String tag, int index) {
		this(tag, null, index, false);
	}

	/** An element with a text value (null for none). */
	public Content(String tag, String value) {
		this(tag, value, -1, false);
	}

	/** An element with a text value (null for none) and attributes (null for none). */
	public Content(String tag, String value, Map<String, String> attributes) {
		this(tag, value, -1, false);
		setAttributes(attributes);
	}

	private Content(String tag, String value, int index, boolean concurrent) {
		m_tag = tag;
		m_value = value;
		m_index = index;
		m_children = concurrent ? Collections.synchronizedList(new ArrayList<Content>()) : new ArrayList<Content>();
	}

	// ---- element ----

	/** The tag, null for a plain list. */
	public String getTag() {
		return m_tag;
	}

	public int getIndex() {
		return m_index;
	}

	public void setIndex(int index) {
		m_index = index;
	}

	/** The text value, null for none. */
	public String getValue() {
		return m_value;
	}

	public void setValue(String value) {
		m_value = value;
	}

	/** Replaces the attributes by the given ones (null for none), keeping their order. */
	public void setAttributes(Map<String, String> attributes) {
		m_attributes.clear();
		if (attributes != null) {
			for (Map.Entry<String, String> e : attributes.entrySet()) {
				addAttribute(e.getKey(), e.getValue());
			}
		}
	}

	/** Sets one attribute; a null value removes it. */
	public void addAttribute(String name, String value) {
		if (value == null) {
			m_attributes.remove(name);
		} else {
			m_attributes.put(name, value);
		}
	}

	/** The attributes (a copy). */
	public Map<String, String> getAttributes() {
		return new LinkedHashMap<String, String>(m_attributes);
	}

	public void addPreComment(String comment) {
		if (comment != null) {
			m_preComments.add(comment);
		}
	}

	public void addPreComments(List<String> comments) {
		if (comments != null) {
			for (String comment : comments) {
				addPreComment(comment);
			}
		}
	}

	public void addPostComment(String comment) {
		if (comment != null) {
			m_postComments.add(comment);
		}
	}

	// ---- children ----

	/**
	 * Adds a child element; a content without a tag adds the elements it lists. Null is ignored.
	 */
	public void add(Content child) {
		if (child != null && child != this) {
			m_children.add(child);
		}
	}

	/**
	 * The child elements, the elements of child lists taken in their place; null while nothing has
	 * been added (the writers test for null to see a content that has no children yet).
	 */
	public List<Content> getContent() {
		return snapshot().isEmpty() ? null : elements();
	}

	private List<Content> elements() {
		List<Content> result = new ArrayList<Content>();
		collectElements(result);
		return result;
	}

	private void collectElements(List<Content> into) {
		for (Content child : snapshot()) {
			if (child.m_tag == null) {
				child.collectElements(into);
			} else {
				into.add(child);
			}
		}
	}

	private List<Content> snapshot() {
		synchronized (m_children) {
			return new ArrayList<Content>(m_children);
		}
	}

	/** The child element at that position (as in getContent()). */
	public Content get(int index) {
		return elements().get(index);
	}

	/** The number of child elements (as in getContent()). */
	public int length() {
		return elements().size();
	}

	/** True when there is neither a value nor an attribute nor a child element that is not empty. */
	public boolean isEmpty() {
		if (m_value != null || !m_attributes.isEmpty()) {
			return false;
		}
		for (Content child : snapshot()) {
			if (!child.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	// ---- XML ----

	/**
	 * The XML text: one element per line (values on the line of their element), indented by two
	 * spaces per level, comments on lines of their own before and after their element. Child
	 * elements that carry a desired index are put in the order of their indices, in the places
	 * that indexed children take; the others stay where they were added. Empty elements are left
	 * out. Text and attribute values are escaped (text that already is well-formed XML content
	 * is written as it is).
	 *
	 * @param unixLF true for "\n" line ends, false for those of the platform
	 */
	public String getXML(boolean unixLF) {
		String nl = unixLF ? "\n" : System.lineSeparator();
		StringBuilder sb = new StringBuilder();
		if (m_tag == null) {
			for (Content child : orderedElements()) {
				child.appendXML(sb, 0, nl);
			}
		} else {
			appendXML(sb, 0, nl);
		}
		return sb.toString();
	}

	private List<Content> orderedElements() {
		List<Content> all = new ArrayList<Content>();
		collectElementsAndComments(all);
		List<Content> elements = new ArrayList<Content>();
		for (Content c : all) {
			if (!c.isEmpty() || c.m_tag == null) {
				elements.add(c);
			}
		}
		List<Integer> slots = new ArrayList<Integer>();
		List<Content> indexed = new ArrayList<Content>();
		for (int i = 0; i < elements.size(); i++) {
			if (elements.get(i).m_index >= 0) {
				slots.add(Integer.valueOf(i));
				indexed.add(elements.get(i));
			}
		}
		// stable: equal indices keep the order in which they were added
		indexed.sort((a, b) -> Integer.compare(a.m_index, b.m_index));
		for (int i = 0; i < slots.size(); i++) {
			elements.set(slots.get(i).intValue(), indexed.get(i));
		}
		return elements;
	}

	/**
	 * As collectElements, but the comments of a tag-less list stay where the list was: before and
	 * after its elements, each as a tag-less content that holds only comments.
	 */
	private void collectElementsAndComments(List<Content> into) {
		for (Content child : snapshot()) {
			if (child.m_tag != null) {
				into.add(child);
				continue;
			}
			if (!child.m_preComments.isEmpty()) {
				into.add(commentsOnly(child.m_preComments));
			}
			child.collectElementsAndComments(into);
			if (!child.m_postComments.isEmpty()) {
				into.add(commentsOnly(child.m_postComments));
			}
		}
	}

	private static Content commentsOnly(List<String> comments) {
		Content content = new Content();
		content.m_preComments.addAll(comments);
		return content;
	}

	private void appendXML(StringBuilder sb, int depth, String nl) {
		String indent = repeat(depth);
		for (String comment : m_preComments) {
			appendComment(sb, indent, comment, nl);
		}
		if (m_tag == null) {
			return; // comments only
		}
		sb.append(indent).append('<').append(m_tag);
		for (Map.Entry<String, String> e : m_attributes.entrySet()) {
			sb.append(' ').append(e.getKey()).append("=\"").append(XMLUtils.quote(e.getValue())).append('"');
		}
		List<Content> children = orderedElements();
		if (children.isEmpty()) {
			if (m_value == null) {
				sb.append("/>").append(nl);
			} else {
				sb.append('>').append(XMLUtils.toElementContent(m_value)).append("</").append(m_tag).append('>').append(nl);
			}
		} else {
			sb.append('>');
			if (m_value != null) {
				sb.append(XMLUtils.toElementContent(m_value));
			}
			sb.append(nl);
			for (Content child : children) {
				child.appendXML(sb, depth + 1, nl);
			}
			sb.append(indent).append("</").append(m_tag).append('>').append(nl);
		}
		for (String comment : m_postComments) {
			appendComment(sb, indent, comment, nl);
		}
	}

	private static void appendComment(StringBuilder sb, String indent, String comment, String nl) {
		// "--" must not occur inside a comment, nor may it end with "-"
		String text = comment.replace("--", "- -");
		if (text.endsWith("-")) {
			text = text + " ";
		}
		sb.append(indent).append("<!--").append(text).append("-->").append(nl);
	}

	private static String repeat(int depth) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < depth; i++) {
			sb.append(INDENT);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return getXML(true);
	}
}
