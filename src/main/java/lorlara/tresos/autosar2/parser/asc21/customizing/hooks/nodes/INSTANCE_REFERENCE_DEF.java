/*
 * Reuses the earlier schema level's INSTANCE-REFERENCE-DEF hook, changing only isLabelType so that
 * it returns true, and also declares the class as a parsed-post hook.
 */
package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;

public class INSTANCE_REFERENCE_DEF extends lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF
                                  implements IParsedPostHook {
	public static final INSTANCE_REFERENCE_DEF INSTANCE = new INSTANCE_REFERENCE_DEF(); 

	private INSTANCE_REFERENCE_DEF() {
		// nothing to do here
		// override the isLabelType method if necessary
	}

	@Override
	protected boolean isLabelType() { return true; }
}
