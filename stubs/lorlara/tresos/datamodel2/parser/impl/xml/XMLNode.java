// Stand-in for the host tool's class of this name: one XML element while a document is parsed -
// its name, attributes, text, the XML elements inside it, where it stands in the file, and the
// results (nodes, attributes, ...) that the readers of its child elements produced.
package lorlara.tresos.datamodel2.parser.impl.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lorlara.tresos.lib2.util.XMLUtils;

public class XMLNode {

	private final XMLNode m_parent;
	private final String m_uri;
	private final String m_localName;
	private final String m_qName;
	private final Map<String, String> m_attributes;
	private final String m_file;
	private final int m_line;

	/** Child elements and reader results, in the order they were added. */
	private final List<Object> m_childs = new ArrayList<Object>();
	/** The same objects, to find them by identity. */
	private final Set<Object> m_childSet = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
	/** The child elements alone. */
	private final LinkedHashSet<XMLNode> m_xmlChilds = new LinkedHashSet<XMLNode>();
	/** Text pieces (String) and child elements (XMLNode) in document order. */
	private final List<Object> m_mixed = new ArrayList<Object>();

	/**
	 * Creates the node of an element and, when there is a parent, registers it as child element
	 * of the parent.
	 *
	 * @param attributes attributes keyed by qualified name (copied)
	 */
	XMLNode(XMLNode parent, String uri, String localName, String qName, Map<String, String> attributes,
			String file, int line) {
		m_parent = parent;
		m_uri = uri == null ? "" : uri;
		m_localName = localName;
		m_qName = qName == null || qName.isEmpty() ? localName : qName;
		m_attributes = attributes == null ? new LinkedHashMap<String, String>()
				: new LinkedHashMap<String, String>(attributes);
		m_file = file;
		m_line = line;
		if (parent != null) {
			parent.addChild(this);
			parent.m_xmlChilds.add(this);
			parent.m_mixed.add(this);
		}
	}

	public XMLNode getParent() {
		return m_parent;
	}

	/** The namespace URI of the element ("" when it has none). */
	public String getUri() {
		return m_uri;
	}

	public String getLocalName() {
		return m_localName;
	}

	public String getQName() {
		return m_qName;
	}

	// ---- attributes ----

	public String getAttribute(String name) {
		return m_attributes.get(name);
	}

	public boolean hasAttribute(String name) {
		return m_attributes.containsKey(name);
	}

	/** Sets (or, with a null value, removes) an attribute. */
	public void setAttribute(String name, String value) {
		if (value == null) {
			m_attributes.remove(name);
		} else {
			m_attributes.put(name, value);
		}
	}

	/** The attributes (live map, in document order). */
	public Map<String, String> getAttributes() {
		return m_attributes;
	}

	// ---- text ----

	/** Adds character data of this element (the parser calls this). */
	void appendText(String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		int last = m_mixed.size() - 1;
		if (last >= 0 && m_mixed.get(last) instanceof String) {
			m_mixed.set(last, (String) m_mixed.get(last) + text);
		} else {
			m_mixed.add(text);
		}
	}

	/**
	 * The text directly inside this element (the text pieces between child elements joined), or
	 * null when there is none. Whitespace that only separates child elements does not count.
	 */
	public String getContent() {
		StringBuilder sb = null;
		for (Object o : m_mixed) {
			if (o instanceof String) {
				if (sb == null) {
					sb = new StringBuilder();
				}
				sb.append((String) o);
			}
		}
		if (sb == null) {
			return null;
		}
		String text = sb.toString();
		if (!m_xmlChilds.isEmpty() && text.trim().isEmpty()) {
			return null;
		}
		return text;
	}

	/** True when the element holds text of its own (not only whitespace). */
	public boolean hasContent() {
		String text = getContent();
		return text != null && !text.trim().isEmpty();
	}

	/** The text of the element without leading and trailing whitespace, or null when there is none. */
	public String getXMLContent() {
		String text = getContent();
		return text == null ? null : text.trim();
	}

	/**
	 * The content of the element as XML text: its text (escaped) and its child elements with their
	 * tags and attributes, in document order, e.g. {@code a &lt; <SYSC-REF>x</SYSC-REF>}.
	 */
	public String getMixedContent() {
		StringBuilder sb = new StringBuilder();
		appendMixed(sb);
		return sb.toString();
	}

	private void appendMixed(StringBuilder sb) {
		for (Object o : m_mixed) {
			if (o instanceof String) {
				sb.append(XMLUtils.quote((String) o));
			} else {
				XMLNode child = (XMLNode) o;
				if (!m_xmlChilds.contains(child)) {
					continue; // removed
				}
				sb.append('<').append(child.m_qName);
				for (Map.Entry<String, String> e : child.m_attributes.entrySet()) {
					sb.append(' ').append(e.getKey()).append("=\"").append(XMLUtils.quote(e.getValue())).append('"');
				}
				sb.append('>');
				child.appendMixed(sb);
				sb.append("</").append(child.m_qName).append('>');
			}
		}
	}

	// ---- children ----

	/** Adds a result produced for this element (a node, an attribute, ...); each object once. */
	public void addChild(Object child) {
		if (child != null && m_childSet.add(child)) {
			m_childs.add(child);
		}
	}

	/** Removes a result or a child element. */
	public void removeChild(Object child) {
		if (m_childSet.remove(child)) {
			for (int i = 0; i < m_childs.size(); i++) {
				if (m_childs.get(i) == child) {
					m_childs.remove(i);
					break;
				}
			}
		}
		if (child instanceof XMLNode) {
			m_xmlChilds.remove(child);
		}
	}

	/** Child elements and results, in the order they were added (a copy). */
	public Set<Object> getChilds() {
		return new LinkedHashSet<Object>(m_childs);
	}

	/** The children (elements or results) that are instances of the given class (a new list, never null). */
	public <T> List<T> getChilds(Class<T> clazz) {
		List<T> result = new ArrayList<T>();
		for (Object child : m_childs) {
			if (clazz.isInstance(child)) {
				result.add(clazz.cast(child));
			}
		}
		return result;
	}

	public boolean hasChilds() {
		return !m_childs.isEmpty();
	}

	/** The child elements (live set, in document order). */
	public LinkedHashSet<XMLNode> getXmlNodeChilds() {
		return m_xmlChilds;
	}

	/**
	 * The child elements with the given local name and namespace URI; a null URI matches any
	 * namespace.
	 */
	public List<XMLNode> getXmlNodeChilds(String uri, String localName) {
		List<XMLNode> result = new ArrayList<XMLNode>();
		for (XMLNode child : m_xmlChilds) {
			if ((uri == null || uri.equals(child.m_uri)) && child.m_localName.equals(localName)) {
				result.add(child);
			}
		}
		return result;
	}

	public boolean hasXmlNodeChilds() {
		return !m_xmlChilds.isEmpty();
	}

	// ---- position ----

	/** The file the element was read from (may be null). */
	public String getFile() {
		return m_file;
	}

	/** The line of the element's start tag (-1 when unknown). */
	public int getLine() {
		return m_line;
	}

	/** "file:line" of the element's start tag. */
	public String getFileAndLineInfo() {
		return (m_file == null ? "<unknown>" : m_file) + ":" + m_line;
	}

	@Override
	public String toString() {
		return "<" + m_qName + "> " + getFileAndLineInfo();
	}
}
