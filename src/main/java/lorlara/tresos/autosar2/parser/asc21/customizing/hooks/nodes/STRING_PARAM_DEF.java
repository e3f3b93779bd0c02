package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

public class STRING_PARAM_DEF extends lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.STRING_PARAM_DEF {
	public static final STRING_PARAM_DEF INSTANCE = new STRING_PARAM_DEF();

	protected STRING_PARAM_DEF() {
		// nothing to do here
		// override the isLabelType method if necessary
	}

	/**
	 * Makes 2.1 string definitions, and the derived subclass, label types.
	 */
	@Override
	protected boolean isLabelType() { return true; }
}
