// Part of the data model stand-in: XPath-like paths of node names, "/AUTOSAR/Pkg/..." from the
// model root or relative ("..", ".", names) from the context node. A node without a name is named
// by its node type in brackets.
package lorlara.tresos.datamodel2.data.node;

import lorlara.tresos.lib2.util.InvalidOperationException;

public class XPathPointer extends PathPointer {

	public XPathPointer(INode contextNode, INode node, TargetModel targetModel) {
		super(contextNode, node, targetModel);
	}

	private static String segment(INode node) {
		return node.getName() != null ? node.getName() : "[" + node.getNodeType() + "]";
	}

	@Override
	public String getPath(INode node) {
		StringBuilder sb = new StringBuilder();
		for (INode n = node; n != null && !(n instanceof RootNode); n = n.getParent()) {
			sb.insert(0, "/" + segment(n));
		}
		return sb.length() == 0 ? "/" : sb.toString();
	}

	@Override
	public PathPointer getPointer(String path) throws InvalidOperationException {
		String p = getWithoutType(path);
		if (p == null) {
			throw new InvalidOperationException(NodeErrors.invalidPath(path, "no path"));
		}
		INode current = getNodeAsINode() != null ? getNodeAsINode() : getContextNode();
		if (p.startsWith("/")) {
			while (current != null && current.getParent() != null) {
				current = current.getParent();
			}
			if (current != null && !(current instanceof RootNode)) {
				// a tree outside any model: its top node is the first segment
				String[] parts = p.substring(1).split("/", 2);
				current = segment(current).equals(parts[0]) ? current : null;
				p = parts.length > 1 ? parts[1] : "";
			}
		}
		for (String part : p.split("/")) {
			if (current == null || part.isEmpty() || ".".equals(part)) {
				continue;
			}
			if ("..".equals(part)) {
				current = current.getParent();
				continue;
			}
			INode found = null;
			for (INode child : current.getChilds()) {
				if (part.equals(segment(child))) {
					found = child;
					break;
				}
			}
			current = found;
		}
		return new XPathPointer(getContextNode(), current, getTargetModel());
	}
}
