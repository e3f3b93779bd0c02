// Stand-in for the host tool's AttributeProperties: what a node declares about one of its
// attributes.
package lorlara.tresos.datamodel2.data.attribute;

public class AttributeProperties {

	private final String name;
	private final boolean arrayType;

	public AttributeProperties(String name, boolean arrayType) {
		this.name = name;
		this.arrayType = arrayType;
	}

	public String getName() {
		return name;
	}

	/** True if the attribute may hold several values (e.g. one description per language). */
	public boolean isArrayType() {
		return arrayType;
	}
}
