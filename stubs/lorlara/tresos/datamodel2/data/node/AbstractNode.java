// Part of the data model stand-in: what all node classes share - name, node type, parent, ordered
// children and named attributes.
package lorlara.tresos.datamodel2.data.node;

import lorlara.tresos.datamodel2.data.node.types.ChoiceDataNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.AttributeProperties;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public abstract class AbstractNode implements INode {

	private String name;
	private final String nodeType;
	private final IDataModelFactory factory;
	private AbstractNode parent;
	private final List<INode> children = new ArrayList<INode>();
	private final Map<String, IAttribute> attributes = new LinkedHashMap<String, IAttribute>();

	protected AbstractNode(String name, String nodeType, IDataModelFactory factory) {
		this.name = name;
		this.nodeType = nodeType;
		this.factory = factory;
	}

	/** The node's name; a node without one inside a choice has the choice's name (the readers move it there). */
	@Override
	public String getName() {
		if (name == null && parent instanceof ChoiceDataNode) {
			return parent.getName();
		}
		return name;
	}

	@Override
	public void rename(String name, OperationStatus status) {
		this.name = name;
		changed();
	}

	@Override
	public String getNodeType() {
		return nodeType;
	}

	@Override
	public INode getParent() {
		return parent;
	}

	@Override
	public DataModel getDataModel() {
		INode node = this;
		while (node.getParent() != null) {
			node = node.getParent();
		}
		return node instanceof RootNode ? ((RootNode) node).getModel() : null;
	}

	@Override
	public IDataModelFactory getFactory() {
		return factory;
	}

	@Override
	public String getValue() throws InvalidOperationException {
		return null;
	}

	/** Counts a change of the model the node belongs to. */
	protected void changed() {
		DataModel model = getDataModel();
		if (model != null) {
			model.changed();
		}
	}

	// ---- children

	@Override
	public List<INode> getChilds() {
		return Collections.unmodifiableList(new ArrayList<INode>(children));
	}

	/** The children; with ALL_VARIANTS also those outside the current variant. */
	@Override
	public List<INode> getChilds(int flags) throws InvalidOperationException {
		List<INode> result = new ArrayList<INode>();
		for (INode child : children) {
			if ((flags & ALL_VARIANTS) != 0 || child.isPartOfCurrentLoadableVariant()) {
				result.add(child);
			}
		}
		return result;
	}

	@Override
	public int getChildNumber() {
		return children.size();
	}

	@Override
	public INode getChildAt(int index) {
		return index >= 0 && index < children.size() ? children.get(index) : null;
	}

	@Override
	public int getChildIndex(INode child) {
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i) == child) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void addChild(INode child, OperationStatus status) {
		insertChildAt(children.size(), child, status);
	}

	/** Adds the child at the end; the flags (how the caller changes the model) do not alter that. */
	@Override
	public void addChild(INode child, int flags, OperationStatus status) {
		insertChildAt(children.size(), child, status);
	}

	/** Inserts the child; a child of another node is moved here. */
	@Override
	public void insertChildAt(int index, INode child, OperationStatus status) {
		if (!(child instanceof AbstractNode) || child instanceof RootNode) {
			status.addStatus(NodeErrors.invalidChild(this, child, "not a node that can be a child"));
			return;
		}
		for (INode n = this; n != null; n = n.getParent()) {
			if (n == child) {
				status.addStatus(NodeErrors.invalidChild(this, child, "node would become its own descendant"));
				return;
			}
		}
		if (index < 0 || index > children.size()) {
			status.addStatus(NodeErrors.invalidChild(this, child, "no position " + index));
			return;
		}
		AbstractNode node = (AbstractNode) child;
		if (node.parent != null) {
			node.parent.children.remove(node);
			if (node.parent == this && index > children.size()) {
				index = children.size();
			}
		}
		children.add(index, node);
		node.parent = this;
		changed();
	}

	@Override
	public void removeChild(INode child, OperationStatus status) {
		int index = getChildIndex(child);
		if (index < 0) {
			status.addStatus(NodeErrors.invalidChild(this, child, "not a child of this node"));
			return;
		}
		children.remove(index);
		((AbstractNode) child).parent = null;
		changed();
	}

	/** True: the stand-in has no selected variant, so every node belongs to the loadable one. */
	@Override
	public boolean isPartOfCurrentLoadableVariant() throws InvalidOperationException {
		return true;
	}

	@Override
	public boolean isExisting(boolean currentVariantOnly) throws InvalidOperationException {
		if (currentVariantOnly && !isPartOfCurrentLoadableVariant()) {
			return false;
		}
		IAttribute existing = attributes.get(IAttributeConstants.ATTR_EXISTING);
		return existing == null || existing.getValueAsBoolean(this);
	}

	// ---- attributes

	@Override
	public IAttribute getAttribute(String name) {
		return attributes.get(name);
	}

	@Override
	public boolean hasAttribute(String name) {
		return attributes.containsKey(name);
	}

	@Override
	public Set<String> getAttributeNames() {
		return new LinkedHashSet<String>(attributes.keySet());
	}

	/** What the factory declares for this node; a set attribute is always known. */
	@Override
	public AttributeProperties getAttributeProperties(String name) {
		AttributeProperties properties = factory.getAttributeProperties(this, name, false);
		if (properties == null && attributes.containsKey(name)) {
			properties = new AttributeProperties(name, false);
		}
		return properties;
	}

	@Override
	public String getAttributeValueAsString(String name) throws InvalidOperationException {
		IAttribute attribute = attributes.get(name);
		return attribute == null ? null : attribute.getValueAsString(this);
	}

	@Override
	public String[] getAttributeValueAsStringArray(String name) throws InvalidOperationException {
		IAttribute attribute = attributes.get(name);
		return attribute == null ? null : attribute.getValueAsStringArray(this);
	}

	@Override
	public boolean getAttributeValueAsBoolean(String name) throws InvalidOperationException {
		IAttribute attribute = attributes.get(name);
		return attribute != null && attribute.getValueAsBoolean(this);
	}

	@Override
	public boolean isCalculatedAttribute(String name) {
		return attributes.get(name) instanceof IAutomaticAttribute;
	}

	@Override
	public boolean isDefaultAttribute(String name) {
		IAttribute attribute = attributes.get(name);
		return attribute == null || attribute.isDefault();
	}

	@Override
	public void setAttribute(IAttribute attribute, OperationStatus status) {
		if (attribute == null || attribute.getName() == null) {
			status.addStatus(NodeErrors.invalidValue(this, attribute == null ? null : attribute.getName(), null, "attribute"));
			return;
		}
		attributes.put(attribute.getName(), attribute);
		changed();
	}

	@Override
	public void setAttribute(String name, String[] values, OperationStatus status) {
		try {
			setAttribute(factory.createAttribute(name, values), status);
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
		}
	}

	@Override
	public void removeAttribute(String name, OperationStatus status) {
		if (attributes.remove(name) != null) {
			changed();
		}
	}

	@Override
	public String getPathOfNode(String pathType) throws InvalidOperationException {
		PathPointer pointer = factory.createPathPointer(pathType, null, this, 0, PathPointer.TargetModel.NO_SYSTEM);
		return pathType + ":" + pointer.getPath(this);
	}

	/** How paths name the node: its AUTOSAR path, or that of its nearest ancestor with one and its own name or type. */
	@Override
	public String toString() {
		try {
			return factory.createPathPointer("ASPath", null, this, 0, PathPointer.TargetModel.NO_SYSTEM).describe(this);
		} catch (InvalidOperationException | RuntimeException ex) {
			return name != null ? name : "<" + nodeType + ">";
		}
	}
}
