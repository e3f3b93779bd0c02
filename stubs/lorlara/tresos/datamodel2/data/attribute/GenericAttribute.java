// Stand-in for the host tool's generic attribute: keeps a tree of XML content; its value is the
// XML text of that tree.
package lorlara.tresos.datamodel2.data.attribute;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.lib2.util.OperationStatus;

public class GenericAttribute extends AbstractAttribute implements IGenericAttribute {

	private GenericTreeObject content;

	public GenericAttribute(String name, String type) {
		super(name, type, false);
	}

	@Override
	public void setXMLContent(GenericTreeObject content, IXMLParser parser, OperationStatus status) {
		this.content = content;
	}

	@Override
	public GenericTreeObject getXMLContent(ContentType contentType, boolean lenient) {
		return content;
	}

	@Override
	public String[] getValues(INode node) {
		return content == null ? new String[0] : new String[] { content.toString() };
	}
}
