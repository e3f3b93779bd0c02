package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

public class FLOAT_PARAM_DEF extends lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.FLOAT_PARAM_DEF {
	public static final FLOAT_PARAM_DEF INSTANCE = new FLOAT_PARAM_DEF();

	protected FLOAT_PARAM_DEF() {
		// nothing to do here
		// override the isLabelType method if necessary
	}

	/**
	 * Makes 2.1 float definitions, and the derived subclass, label types.
	 */
	@Override
	protected boolean isLabelType() { return true; }
}
