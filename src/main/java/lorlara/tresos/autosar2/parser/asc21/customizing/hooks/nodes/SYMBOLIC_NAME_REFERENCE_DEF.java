package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

/**
 * As of AUTOSAR 2.1.0 <SYMBOLIC-NAME-REFERENCE-DEF> is now a <LABEL-TYPE>.
 * <br>This implementation overrides the <code>isLabelType()</code> query method.</br>
 */
public class SYMBOLIC_NAME_REFERENCE_DEF extends lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF {
	public static final SYMBOLIC_NAME_REFERENCE_DEF INSTANCE = new SYMBOLIC_NAME_REFERENCE_DEF(); 

	protected SYMBOLIC_NAME_REFERENCE_DEF() {
		// nothing to do here
		// override the isLabelType method if necessary
	}

	/**
	 * Public override, so callers outside the hierarchy can also query it.
	 */
	@Override
	public boolean isLabelType() { return true; }
}
