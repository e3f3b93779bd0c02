// Part of the data model stand-in: what all definition (schema) nodes share - the data attributes
// they declare for the data nodes bound to them.
package lorlara.tresos.datamodel2.data.node;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import lorlara.tresos.datamodel2.data.IDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.AttributeProperties;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public abstract class AbstractSchemaNode extends AbstractNode implements ISchemaNode {

	private final Map<String, IAttribute> dataAttributes = new LinkedHashMap<String, IAttribute>();
	private final NodeConfiguration configuration;

	protected AbstractSchemaNode(String name, String nodeType, IDataModelFactory factory, NodeConfiguration configuration) {
		super(name, nodeType, factory);
		this.configuration = configuration;
	}

	@Override
	public IAttribute getDataAttribute(String name) {
		return dataAttributes.get(name);
	}

	@Override
	public Set<String> getDataAttributeNames() {
		return new LinkedHashSet<String>(dataAttributes.keySet());
	}

	@Override
	public AttributeProperties getDataAttributeProperties(String name) {
		AttributeProperties properties = getFactory().getAttributeProperties(this, name, true);
		if (properties == null && dataAttributes.containsKey(name)) {
			properties = new AttributeProperties(name, false);
		}
		return properties;
	}

	@Override
	public Set<String> getDataAttributePropertiesNames() {
		Set<String> names = new LinkedHashSet<String>(getFactory().getDataAttributeNames(this));
		names.addAll(dataAttributes.keySet());
		return names;
	}

	@Override
	public String getDataAttributeValueAsString(String name) throws InvalidOperationException {
		IAttribute attribute = dataAttributes.get(name);
		return attribute == null ? null : attribute.getValueAsString(this);
	}

	@Override
	public String[] getDataAttributeValueAsStringArray(String name) throws InvalidOperationException {
		IAttribute attribute = dataAttributes.get(name);
		return attribute == null ? null : attribute.getValueAsStringArray(this);
	}

	@Override
	public void setDataAttribute(IAttribute attribute, OperationStatus status) {
		if (attribute == null || attribute.getName() == null) {
			status.addStatus(NodeErrors.invalidValue(this, attribute == null ? null : attribute.getName(), null, "data attribute"));
			return;
		}
		dataAttributes.put(attribute.getName(), attribute);
		changed();
	}

	@Override
	public void setDataAttribute(String name, String[] values, OperationStatus status) {
		try {
			setDataAttribute(getFactory().createAttribute(name, values), status);
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
		}
	}

	@Override
	public void removeDataAttribute(String name, OperationStatus status) {
		if (dataAttributes.remove(name) != null) {
			changed();
		}
	}

	/** Asks the data attribute of that name if there is one, else the attribute. */
	@Override
	public boolean isCalculatedAttribute(String name) {
		IAttribute attribute = dataAttributes.get(name);
		return attribute != null ? attribute instanceof IAutomaticAttribute : super.isCalculatedAttribute(name);
	}

	/** Asks the data attribute of that name if there is one, else the attribute. */
	@Override
	public boolean isDefaultAttribute(String name) {
		IAttribute attribute = dataAttributes.get(name);
		return attribute != null ? attribute.isDefault() : super.isDefaultAttribute(name);
	}

	@Override
	public boolean isExisting() throws InvalidOperationException {
		return isExisting(false);
	}

	@Override
	public NodeConfiguration getNodeConfiguration() {
		return configuration;
	}
}
