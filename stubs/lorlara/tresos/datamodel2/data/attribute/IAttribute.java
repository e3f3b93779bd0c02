// Stand-in for the host tool's IAttribute: a named attribute of a node whose values may be stored
// (passive) or computed from the node it is asked for.
package lorlara.tresos.datamodel2.data.attribute;

import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.InvalidOperationException;

public interface IAttribute extends Cloneable {

	String getName();

	/** The kind of the attribute, e.g. the test type of a checking attribute; null for plain ones. */
	String getType();

	/** True while the attribute only holds the default of its node, not a value that was set. */
	boolean isDefault();

	/** The values of this attribute for the given node (null or InvalidNode where none applies). */
	String[] getValues(INode node) throws InvalidOperationException;

	/** The single value: null without values, the values joined by newlines if there are several. */
	String getValueAsString(INode node) throws InvalidOperationException;

	String[] getValueAsStringArray(INode node) throws InvalidOperationException;

	boolean getValueAsBoolean(INode node) throws InvalidOperationException;

	long getValueAsLong(INode node) throws InvalidOperationException;

	double getValueAsDouble(INode node) throws InvalidOperationException;

	Object clone();
}
