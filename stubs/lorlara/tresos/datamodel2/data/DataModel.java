// Stand-in for the host tool's DataModel: a model (e.g. the definitions or the configuration of a
// project) - a root node whose children are the top-level nodes read from files - with a revision
// that counts its changes.
package lorlara.tresos.datamodel2.data;

import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.RootNode;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class DataModel {

	private final IDataModelFactory factory;
	private final RootNode root;
	private long revision;

	/** An empty model of AUTOSAR nodes. */
	public DataModel() {
		this(ASDataModelFactory.INSTANCE);
	}

	public DataModel(IDataModelFactory factory) {
		this.factory = factory;
		this.root = new RootNode(this, factory);
	}

	/** The root; add the top-level nodes as its children. */
	public RootNode getRootNode() {
		return root;
	}

	public IDataModelFactory getFactory() {
		return factory;
	}

	/** Counts up with every change of a node of the model. */
	public synchronized long getRevision() {
		return revision;
	}

	public synchronized void changed() {
		revision++;
	}

	/** The node the typed path ("ASPath:/A/B", "XPath:..."; untyped paths are AS paths) leads to, null if none. */
	public INode getNode(String path, PathPointer.TargetModel targetModel) throws InvalidOperationException {
		if (path == null) {
			return null;
		}
		PathPointer pointer = factory.createPathPointer(PathPointer.getType(path), null, root, 0, targetModel);
		return pointer.getPointer(PathPointer.getWithoutType(path)).getNodeAsINode();
	}
}
