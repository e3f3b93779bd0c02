// Stand-in for the host tool's NodeIdentification: a kind of node (class and node type).
package lorlara.tresos.datamodel2.data.node;

public class NodeIdentification {

	private final Class<? extends INode> nodeClass;
	private final String nodeType;

	public NodeIdentification(Class<? extends INode> nodeClass, String nodeType) {
		this.nodeClass = nodeClass;
		this.nodeType = nodeType;
	}

	public Class<? extends INode> getNodeClass() {
		return nodeClass;
	}

	/** The node type, null for any. */
	public String getNodeType() {
		return nodeType;
	}
}
