// Stand-in for the host tool's ISchemaNode: a node of a definition (schema) model. Besides its own
// attributes it holds data attributes: what it declares for the data nodes bound to it (default,
// range, enablement, multiplicity, ...).
package lorlara.tresos.datamodel2.data.node;

import java.util.Set;

import lorlara.tresos.datamodel2.data.attribute.AttributeProperties;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public interface ISchemaNode extends INode {

	IAttribute getDataAttribute(String name);

	Set<String> getDataAttributeNames();

	AttributeProperties getDataAttributeProperties(String name);

	/** The names of all data attributes the node takes. */
	Set<String> getDataAttributePropertiesNames();

	String getDataAttributeValueAsString(String name) throws InvalidOperationException;

	String[] getDataAttributeValueAsStringArray(String name) throws InvalidOperationException;

	void setDataAttribute(IAttribute attribute, OperationStatus status);

	void setDataAttribute(String name, String[] values, OperationStatus status);

	void removeDataAttribute(String name, OperationStatus status);

	boolean isExisting() throws InvalidOperationException;

	/** Which children the node accepts. */
	NodeConfiguration getNodeConfiguration();
}
