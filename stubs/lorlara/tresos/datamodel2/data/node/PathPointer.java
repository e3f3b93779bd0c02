// Stand-in for the host tool's PathPointer: a path of a given type ("ASPath:/A/B", "XPath:...")
// resolved from a context node; also the helpers that split the type prefix off a path.
package lorlara.tresos.datamodel2.data.node;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lorlara.tresos.lib2.util.InvalidOperationException;

public abstract class PathPointer {

	/** Whether a path may also point into the system model. */
	public enum TargetModel {
		SYSTEM, NO_SYSTEM
	}

	public static final String TYPE_ASPATH = "ASPath";
	/** AUTOSAR paths of definitions, as the destinations of reference definitions name them. */
	public static final String TYPE_ASPATH_DATA_OF_SCHEMA = "ASPathDataOfSchema";
	public static final String TYPE_XPATH = "XPath";
	/** Meta-model type names (destination types of foreign and instance references). */
	public static final String TYPE_ASTYPED = "ASTyped";

	private static final Pattern TYPED = Pattern.compile(
			"^(" + TYPE_ASPATH + "|" + TYPE_ASPATH_DATA_OF_SCHEMA + "|" + TYPE_XPATH + "|" + TYPE_ASTYPED + "):(.*)$", Pattern.DOTALL);

	private final INode contextNode;
	private final INode node;
	private final TargetModel targetModel;

	/** A pointer to node, resolved from contextNode. */
	protected PathPointer(INode contextNode, INode node, TargetModel targetModel) {
		this.contextNode = contextNode;
		this.node = node;
		this.targetModel = targetModel;
	}

	/** The type prefix of the path, "ASPath" if it has none. */
	public static String getType(String path) {
		return getType(path, TYPE_ASPATH);
	}

	/** The type prefix of the path, defaultType if it has none. */
	public static String getType(String path, String defaultType) {
		if (path == null) {
			return defaultType;
		}
		Matcher m = TYPED.matcher(path);
		return m.matches() ? m.group(1) : defaultType;
	}

	/** The path without its type prefix. */
	public static String getWithoutType(String path) {
		if (path == null) {
			return null;
		}
		Matcher m = TYPED.matcher(path);
		return m.matches() ? m.group(2) : path;
	}

	public INode getContextNode() {
		return contextNode;
	}

	public TargetModel getTargetModel() {
		return targetModel;
	}

	/** The node pointed to, null if the path leads to none. */
	public INode getNodeAsINode() {
		return node;
	}

	/** A pointer to the node the path (of this pointer's type, prefix optional) leads to from this pointer's node. */
	public abstract PathPointer getPointer(String path) throws InvalidOperationException;

	/** The path of the node in this pointer's path type, without prefix. */
	public abstract String getPath(INode node) throws InvalidOperationException;

	/** A readable name of the node in this path type. */
	public String describe(INode node) throws InvalidOperationException {
		return getPath(node);
	}
}
