// Stand-in for the host tool's interface of this name: writes node trees to a resource.
package lorlara.tresos.datamodel2.parser;

import java.util.List;
import java.util.Map;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

public interface IWriter {

	/**
	 * Writes the node trees.
	 *
	 * @param options writer options as key=value pairs
	 * @param schema the schema model of the nodes (may be null)
	 */
	void write(List<? extends INode> roots, Map<String, String> options, DataModel schema, OperationStatus status);
}
