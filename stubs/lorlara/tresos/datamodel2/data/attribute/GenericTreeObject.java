// Stand-in for the host tool's GenericTreeObject: a plain tree of named objects with a value and
// attributes, used to keep XML content (such as ADMIN-DATA) in an attribute.
package lorlara.tresos.datamodel2.data.attribute;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;

public class GenericTreeObject {

	private final String name;
	private final String value;
	private final Map<String, String> attribs = new LinkedHashMap<String, String>();
	private final List<GenericTreeObject> childs = new ArrayList<GenericTreeObject>();

	public GenericTreeObject(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/** The tree of an XML element: its name, text, attributes and child elements. */
	public static GenericTreeObject get(XMLNode xmlNode) {
		GenericTreeObject tree = new GenericTreeObject(xmlNode.getLocalName(), xmlNode.getContent());
		if (xmlNode.getAttributes() != null) {
			tree.attribs.putAll(xmlNode.getAttributes());
		}
		for (XMLNode child : xmlNode.getXmlNodeChilds()) {
			tree.addChild(get(child));
		}
		return tree;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public Map<String, String> getAttribs() {
		return attribs;
	}

	public List<GenericTreeObject> getChilds() {
		return childs;
	}

	public void addChild(GenericTreeObject child) {
		childs.add(child);
	}

	/** XML-like text of the tree. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (name != null) {
			sb.append('<').append(name);
			for (Map.Entry<String, String> e : attribs.entrySet()) {
				sb.append(' ').append(e.getKey()).append("=\"").append(e.getValue()).append('"');
			}
			sb.append('>');
		}
		if (value != null) {
			sb.append(value);
		}
		for (GenericTreeObject child : childs) {
			sb.append(child);
		}
		if (name != null) {
			sb.append("</").append(name).append('>');
		}
		return sb.toString();
	}
}
