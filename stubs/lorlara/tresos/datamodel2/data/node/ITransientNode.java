// Stand-in for the host tool's ITransientNode: marks nodes that only exist while a model is read
// (e.g. enumeration literals folded into their parameter's range).
package lorlara.tresos.datamodel2.data.node;

public interface ITransientNode extends INode {
}
