// Stand-in for the host tool's EcucCondAttribute: the ECUC-COND formula of a node's enablement.
package lorlara.tresos.datamodel2.data.attribute;

public class EcucCondAttribute extends AbstractAutosarFormulaAttribute {

	public static final String TYPE = "EcucCond";

	public EcucCondAttribute(String name) {
		super(name, TYPE);
	}
}
