// Stand-in for the host tool's RootNode: the invisible top node of a data model; its children are
// the top-level nodes (the AUTOSAR nodes of the files) of the model.
package lorlara.tresos.datamodel2.data.node;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.IDataModelFactory;

public class RootNode extends AbstractNode {

	private final DataModel model;

	public RootNode(DataModel model, IDataModelFactory factory) {
		super(null, null, factory);
		this.model = model;
	}

	public DataModel getModel() {
		return model;
	}

	@Override
	public DataModel getDataModel() {
		return model;
	}

	@Override
	public String toString() {
		return "<root>";
	}
}
