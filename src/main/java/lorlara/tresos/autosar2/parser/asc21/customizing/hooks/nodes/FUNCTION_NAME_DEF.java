package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

public class FUNCTION_NAME_DEF extends lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.FUNCTION_NAME_DEF {
	
	public static final FUNCTION_NAME_DEF INSTANCE = new FUNCTION_NAME_DEF(); 

	private FUNCTION_NAME_DEF() {
		// nothing to do here
		// override the isLabelType method if necessary
	}

	/**
	 * Makes 2.1 function name definitions label types.
	 */
	@Override
	public boolean isLabelType() { return true; }
}
