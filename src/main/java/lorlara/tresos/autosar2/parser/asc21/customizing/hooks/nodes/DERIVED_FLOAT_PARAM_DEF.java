package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

public class DERIVED_FLOAT_PARAM_DEF extends FLOAT_PARAM_DEF {
	public static final DERIVED_FLOAT_PARAM_DEF INSTANCE = new DERIVED_FLOAT_PARAM_DEF();

	private DERIVED_FLOAT_PARAM_DEF() {
		// nothing to do here
		// override the isLabelType method if necessary
	}

	/**
	 * Flags the node as derived, while the label-type setting comes from the 2.1 float definition.
	 */
	@Override
	protected boolean isDerivedType() { return true; }
}
