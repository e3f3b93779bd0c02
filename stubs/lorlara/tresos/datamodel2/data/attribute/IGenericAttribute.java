// Stand-in for the host tool's IGenericAttribute: an attribute holding XML content as a tree.
package lorlara.tresos.datamodel2.data.attribute;

import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public interface IGenericAttribute extends IAttribute {

	/** Stores the tree (read by the given parser). */
	void setXMLContent(GenericTreeObject content, IXMLParser parser, OperationStatus status) throws InvalidOperationException;

	/** The stored tree, for writing files of the given content type. */
	GenericTreeObject getXMLContent(ContentType contentType, boolean lenient);
}
