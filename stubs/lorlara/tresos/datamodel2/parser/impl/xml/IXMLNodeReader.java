// Stand-in for the host tool's interface of this name: reads the elements below one element.
package lorlara.tresos.datamodel2.parser.impl.xml;

import lorlara.tresos.lib2.util.OperationStatus;

public interface IXMLNodeReader {

	void startElement(IXMLParser parser, XMLNode xmlNode, OperationStatus status);

	Object[] endElement(IXMLParser parser, XMLNode xmlNode, OperationStatus status);
}
