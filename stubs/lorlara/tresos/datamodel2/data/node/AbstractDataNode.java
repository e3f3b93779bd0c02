// Part of the data model stand-in: what all configuration (data) nodes share - the binding to
// their definition.
package lorlara.tresos.datamodel2.data.node;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.lib2.util.InvalidOperationException;

public abstract class AbstractDataNode extends AbstractNode implements IDataNode {

	private ISchemaNode boundSchemaNode;

	protected AbstractDataNode(String name, String nodeType, IDataModelFactory factory) {
		super(name, nodeType, factory);
	}

	/** The definition named by the DEF attribute in the node's own model, else the one it was last bound to. */
	@Override
	public ISchemaNode getBoundSchemaNode() {
		DataModel model = getDataModel();
		if (model != null) {
			try {
				String def = getAttributeValueAsString(IAttributeConstants.ATTR_DEF);
				INode node = def == null ? null : model.getNode(def, PathPointer.TargetModel.NO_SYSTEM);
				if (node instanceof ISchemaNode) {
					return (ISchemaNode) node;
				}
			} catch (InvalidOperationException ex) {
				// no definition in this model
			}
		}
		return boundSchemaNode;
	}

	/** Remembers the definition the node was bound to in a schema model. */
	public void bind(ISchemaNode schemaNode) {
		this.boundSchemaNode = schemaNode;
	}
}
