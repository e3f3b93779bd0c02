// Stand-in for the host tool's INode: a node of the data model with a name, a node type, a
// parent, ordered children and named attributes.
package lorlara.tresos.datamodel2.data.node;

import java.util.List;
import java.util.Set;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.AttributeProperties;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public interface INode {

	/** getChilds flag: also the children that belong to other variants. */
	int ALL_VARIANTS = 65536;

	String getName();

	void rename(String name, OperationStatus status);

	String getNodeType();

	INode getParent();

	/** The model the node belongs to (through its root), null while it is in none. */
	DataModel getDataModel();

	/** The factory that made the node. */
	IDataModelFactory getFactory();

	/** The value of a value node, null for other nodes. */
	String getValue() throws InvalidOperationException;

	// ---- children

	List<INode> getChilds();

	List<INode> getChilds(int flags) throws InvalidOperationException;

	int getChildNumber();

	INode getChildAt(int index);

	/** The position of the child, -1 if it is no child of this node. */
	int getChildIndex(INode child);

	void addChild(INode child, OperationStatus status);

	void addChild(INode child, int flags, OperationStatus status);

	void insertChildAt(int index, INode child, OperationStatus status);

	void removeChild(INode child, OperationStatus status);

	boolean isPartOfCurrentLoadableVariant() throws InvalidOperationException;

	/** False once the node is marked as not existing (attribute EXISTING = false). */
	boolean isExisting(boolean currentVariantOnly) throws InvalidOperationException;

	// ---- attributes

	IAttribute getAttribute(String name);

	boolean hasAttribute(String name);

	Set<String> getAttributeNames();

	/** What the node declares about the attribute; null if the node does not take it. */
	AttributeProperties getAttributeProperties(String name);

	String getAttributeValueAsString(String name) throws InvalidOperationException;

	String[] getAttributeValueAsStringArray(String name) throws InvalidOperationException;

	boolean getAttributeValueAsBoolean(String name) throws InvalidOperationException;

	/** True if the attribute is computed rather than stored. */
	boolean isCalculatedAttribute(String name) throws InvalidOperationException;

	/** True if the attribute is not set or only holds its default. */
	boolean isDefaultAttribute(String name) throws InvalidOperationException;

	void setAttribute(IAttribute attribute, OperationStatus status);

	void setAttribute(String name, String[] values, OperationStatus status);

	void removeAttribute(String name, OperationStatus status);

	/** The path of the node in the given path type ("ASPath", "XPath"), with the type as prefix. */
	String getPathOfNode(String pathType) throws InvalidOperationException;
}
