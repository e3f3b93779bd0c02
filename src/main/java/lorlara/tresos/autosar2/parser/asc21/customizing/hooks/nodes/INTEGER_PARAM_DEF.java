package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

public class INTEGER_PARAM_DEF extends lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.INTEGER_PARAM_DEF {
	public static final INTEGER_PARAM_DEF INSTANCE = new INTEGER_PARAM_DEF();

	protected INTEGER_PARAM_DEF() {
		// nothing to do here
		// override the isLabelType method if necessary
	}

	/**
	 * Makes 2.1 integer definitions, and the derived subclass, label types.
	 */
	@Override
	protected boolean isLabelType() { return true; }
}
