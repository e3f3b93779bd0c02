// Stand-in for the host tool's ASPathPointer: AUTOSAR paths (/Package/Module/Container) built from
// the SHORT-NAMEs of the referrable nodes above a node. Absolute paths are resolved from the top
// nodes of the context's model (or tree); relative paths from the nearest referrable node of the
// context outwards.
package lorlara.tresos.datamodel2.asc.path;

import java.util.ArrayList;
import java.util.List;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.NodeErrors;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.RootNode;
import lorlara.tresos.lib2.util.InvalidOperationException;

public class ASPathPointer extends PathPointer {

	public ASPathPointer(INode contextNode, INode node, TargetModel targetModel) {
		super(contextNode, node, targetModel);
	}

	/** The SHORT-NAME of a referrable node, null for nodes that have none. */
	public static String getShortName(INode node) {
		IAttribute shortName = node.getAttribute(IAutosarConstants.ATTR_SHORTNAME);
		if (shortName == null) {
			return null;
		}
		try {
			String value = shortName.getValueAsString(node);
			return value == null || value.isEmpty() ? null : value;
		} catch (InvalidOperationException ex) {
			return null;
		}
	}

	@Override
	public String getPath(INode node) {
		StringBuilder sb = new StringBuilder();
		for (INode n = node; n != null; n = n.getParent()) {
			String shortName = getShortName(n);
			if (shortName != null) {
				sb.insert(0, "/" + shortName);
			}
		}
		return sb.toString();
	}

	@Override
	public String describe(INode node) {
		String path = getPath(node);
		if (getShortName(node) != null) {
			return path;
		}
		String own = node.getName() != null ? node.getName() : "<" + node.getNodeType() + ">";
		return path.isEmpty() ? own : path + "/" + own;
	}

	@Override
	public PathPointer getPointer(String path) throws InvalidOperationException {
		String p = getWithoutType(path);
		if (p == null || p.isEmpty()) {
			throw new InvalidOperationException(NodeErrors.invalidPath(path, "empty AUTOSAR path"));
		}
		INode start = getNodeAsINode() != null ? getNodeAsINode() : getContextNode();
		INode found;
		if (p.startsWith("/")) {
			found = resolve(topNodes(start), segments(p), true);
		} else {
			found = null;
			for (INode scope = referrable(start); found == null; scope = referrable(scope.getParent())) {
				List<INode> from = new ArrayList<INode>();
				if (scope == null) {
					from.addAll(topNodes(start));
				} else {
					from.add(scope);
				}
				found = resolve(from, segments(p), false);
				if (scope == null) {
					break;
				}
			}
		}
		return newPointer(found);
	}

	/** A pointer of this kind to the node. */
	protected PathPointer newPointer(INode node) {
		return new ASPathPointer(getContextNode(), node, getTargetModel());
	}

	private static String[] segments(String path) {
		List<String> result = new ArrayList<String>();
		for (String s : path.split("/")) {
			if (!s.isEmpty()) {
				result.add(s);
			}
		}
		return result.toArray(new String[result.size()]);
	}

	/** The nearest node with a SHORT-NAME at or above the node. */
	private static INode referrable(INode node) {
		for (INode n = node; n != null; n = n.getParent()) {
			if (getShortName(n) != null) {
				return n;
			}
		}
		return null;
	}

	/** The top-level nodes of the model of the node, or the top of its tree outside a model. */
	private static List<INode> topNodes(INode node) {
		List<INode> tops = new ArrayList<INode>();
		if (node == null) {
			return tops;
		}
		DataModel model = node.getDataModel();
		if (model != null) {
			tops.addAll(model.getRootNode().getChilds());
			return tops;
		}
		INode top = node;
		while (top.getParent() != null) {
			top = top.getParent();
		}
		if (top instanceof RootNode) {
			tops.addAll(top.getChilds());
		} else {
			tops.add(top);
		}
		return tops;
	}

	/** Follows the segments from the scopes (which may match the first segment themselves if tops); the first complete match wins. */
	private static INode resolve(List<INode> scopes, String[] segments, boolean tops) {
		List<INode> current = scopes;
		for (int i = 0; i < segments.length; i++) {
			String segment = segments[i];
			List<INode> next = new ArrayList<INode>();
			for (INode scope : current) {
				String shortName = tops && i == 0 ? getShortName(scope) : null;
				if (shortName == null) {
					collect(scope, segment, next);
				} else if (shortName.equals(segment)) {
					next.add(scope);
				}
			}
			if (next.isEmpty()) {
				return null;
			}
			current = next;
		}
		return current.isEmpty() ? null : current.get(0);
	}

	/** Adds the referrable nodes named segment below the node, looking through nodes without SHORT-NAME. */
	private static void collect(INode node, String segment, List<INode> into) {
		for (INode child : node.getChilds()) {
			String shortName = getShortName(child);
			if (shortName == null) {
				collect(child, segment, into);
			} else if (shortName.equals(segment)) {
				into.add(child);
			}
		}
	}
}
