/*
 * Reuses the earlier schema level's FOREIGN-REFERENCE-DEF hook, changing only isLabelType so that
 * it returns true, and also declares the class as a parsed hook.
 */
package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;

public class FOREIGN_REFERENCE_DEF extends lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF
                                   implements IParsedHook {
	public static final FOREIGN_REFERENCE_DEF INSTANCE = new FOREIGN_REFERENCE_DEF(); 

	private FOREIGN_REFERENCE_DEF() {
		// nothing to do here
		// override the isLabelType method if necessary
	}

	@Override
	protected boolean isLabelType() { return true; }
}
