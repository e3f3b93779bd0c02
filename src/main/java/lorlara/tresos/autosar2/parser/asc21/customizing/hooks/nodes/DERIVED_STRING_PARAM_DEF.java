package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

public class DERIVED_STRING_PARAM_DEF extends STRING_PARAM_DEF {
	public static final DERIVED_STRING_PARAM_DEF INSTANCE = new DERIVED_STRING_PARAM_DEF();

	private DERIVED_STRING_PARAM_DEF() {
		// nothing to do here
		// override the isLabelType method if necessary
	}

	/**
	 * Flags the node as derived, while the label-type setting comes from the 2.1 string
	 * definition.
	 */
	@Override
	protected boolean isDerivedType() { return true; }
}
