package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

public class REFERENCE_DEF extends lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.REFERENCE_DEF {
	public static final REFERENCE_DEF INSTANCE = new REFERENCE_DEF(); 

	protected REFERENCE_DEF() {
		// nothing to do here
		// override the isLabelType method if necessary
	}

	/**
	 * Makes 2.1 reference definitions label types.
	 */
	@Override
	public boolean isLabelType() { return true; }
}
