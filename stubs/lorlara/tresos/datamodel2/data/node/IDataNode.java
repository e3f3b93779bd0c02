// Stand-in for the host tool's IDataNode: a node of a configuration (values) model.
package lorlara.tresos.datamodel2.data.node;

public interface IDataNode extends INode {

	/** The definition the node is bound to (found through its DEF attribute), null if unknown. */
	ISchemaNode getBoundSchemaNode();
}
