package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.AbstractDerivedAndLabelTypes;

/**
 * As of AUTOSAR 2.1.0 <LINKER-SYMBOL-DEF> is now a <LABEL-TYPE>.
 * <br>This implementation overrides the <code>isLabelType()</code> query method.</br>
 */
public class LINKER_SYMBOL_DEF extends AbstractDerivedAndLabelTypes {
	public static final LINKER_SYMBOL_DEF INSTANCE = new LINKER_SYMBOL_DEF(); 

	private LINKER_SYMBOL_DEF() {
		// nothing to do here
		// override the isLabelType method if necessary
	}

	/**
	 * Makes 2.1 linker symbol definitions label types.
	 */
	@Override
	public boolean isLabelType() { return true; }
}
