// Stand-in for the host tool's IDataModelFactory: makes the nodes, attributes and path pointers
// of a data model and knows which attributes its nodes take.
package lorlara.tresos.datamodel2.data;

import java.util.Set;

import lorlara.tresos.datamodel2.data.attribute.AttributeProperties;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.lib2.util.InvalidOperationException;

public interface IDataModelFactory {

	/** A new node of the class (a concrete one for an abstract class) with name and node type. */
	INode createNode(String name, Class<? extends INode> nodeClass, String nodeType) throws InvalidOperationException;

	/** A new attribute storing the values. */
	IAttribute createAttribute(String name, String[] values) throws InvalidOperationException;

	/** A new, empty attribute of the given attribute type. */
	IAttribute createAttribute(String name, String attributeType) throws InvalidOperationException;

	/** A pointer of the path type, resolved from the context node (and to path, if one is given). */
	PathPointer createPathPointer(String pathType, String path, INode contextNode, int flags, PathPointer.TargetModel targetModel)
			throws InvalidOperationException;

	/** The pointer class that serves the path (by its type prefix). */
	Class<? extends PathPointer> getPathPointerClass(String path) throws InvalidOperationException;

	/** What the node declares about an attribute (a data attribute of a schema node if data), null if it does not take it. */
	AttributeProperties getAttributeProperties(INode node, String name, boolean data);

	/** The names of the data attributes a schema node takes. */
	Set<String> getDataAttributeNames(INode node);
}
