// Stand-in for the host tool's interface of this name: writes a document of node trees as XML.
package lorlara.tresos.datamodel2.parser.impl.xml;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.lib2.util.OperationStatus;

public interface IXMLDocumentWriter extends IXMLNodeWriter {

	/** Writes what comes before the node trees (XML declaration ...). */
	void writePreamble(DataModel dataModel, IXMLParser parser, LineWriter writer, OperationStatus status);

	/** Writes what comes after the node trees. */
	void writePostamble(IXMLParser parser, LineWriter writer, OperationStatus status);
}
