// Stand-in for the host tool's interface of this name: writes node trees as XML.
package lorlara.tresos.datamodel2.parser.impl.xml;

import java.util.List;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

public interface IXMLNodeWriter {

	void writeNodeTree(IXMLParser parser, LineWriter writer, INode node, OperationStatus status);

	void writeNodeTree(IXMLParser parser, LineWriter writer, List<INode> nodes, OperationStatus status);
}
