package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

public class ENUMERATION_PARAM_DEF extends lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ENUMERATION_PARAM_DEF {
	public static final ENUMERATION_PARAM_DEF INSTANCE = new ENUMERATION_PARAM_DEF();

	protected ENUMERATION_PARAM_DEF() {
		// nothing to do here
		// override the isLabelType method if necessary
	}

	/**
	 * Makes 2.1 enumeration definitions, and the derived subclass, label types.
	 */
	@Override
	protected boolean isLabelType() { return true; }
}
