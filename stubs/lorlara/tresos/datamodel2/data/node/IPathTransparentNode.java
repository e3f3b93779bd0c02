// Stand-in for the host tool's IPathTransparentNode: marks nodes that paths pass through without
// being resolved from them.
package lorlara.tresos.datamodel2.data.node;

public interface IPathTransparentNode extends INode {
}
