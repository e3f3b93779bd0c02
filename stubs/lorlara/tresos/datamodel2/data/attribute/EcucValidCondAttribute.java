// Stand-in for the host tool's EcucValidCondAttribute: the ECUC validation conditions of a node.
package lorlara.tresos.datamodel2.data.attribute;

public class EcucValidCondAttribute extends AbstractAutosarFormulaAttribute {

	public static final String TYPE = "EcucValidCond";

	public EcucValidCondAttribute(String name) {
		super(name, TYPE);
	}
}
