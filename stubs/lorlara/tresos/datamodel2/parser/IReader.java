// Stand-in for the host tool's interface of this name: reads a resource into node trees.
package lorlara.tresos.datamodel2.parser;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

public interface IReader {

	/**
	 * Reads the resource.
	 *
	 * @param options reader options as key=value pairs
	 * @param schema the schema model the values are read against (may be null)
	 * @return the root nodes read
	 */
	List<INode> parse(Map<String, String> options, DataModel schema, IProgressMonitor progressMonitor, OperationStatus status);

	/** True when reading with these options may give another result than the last parse. */
	boolean mustParse(Map<String, String> newOptions, DataModel schema, OperationStatus status);
}
