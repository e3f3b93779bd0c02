// Stand-in for the host tool's node configuration: which kinds of children a node accepts.
package lorlara.tresos.datamodel2.data.node;

public class NodeConfiguration {

	private final NodeIdentification[] acceptedChilds;

	public NodeConfiguration(NodeIdentification... acceptedChilds) {
		this.acceptedChilds = acceptedChilds;
	}

	public NodeIdentification[] getAcceptedChilds() {
		return acceptedChilds.clone();
	}
}
