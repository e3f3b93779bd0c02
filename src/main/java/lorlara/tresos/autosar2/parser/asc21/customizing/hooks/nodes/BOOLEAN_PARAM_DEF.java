package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

public class BOOLEAN_PARAM_DEF extends lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.BOOLEAN_PARAM_DEF {
	public static final BOOLEAN_PARAM_DEF INSTANCE = new BOOLEAN_PARAM_DEF();

	protected BOOLEAN_PARAM_DEF() {
		// nothing to do here
		// override the isLabelType method if necessary
	}

	/**
	 * Reports every 2.1 boolean parameter definition as a label type, and subclasses inherit this.
	 */
	@Override
	protected boolean isLabelType() { return true; }
}
