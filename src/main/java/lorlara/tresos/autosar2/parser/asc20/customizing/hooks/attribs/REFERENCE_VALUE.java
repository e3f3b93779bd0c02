/*
 * Exposes AbstractReferenceValue's ASPath-prefixing read behaviour unchanged, as one shared
 * INSTANCE.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.AbstractReferenceValue;

public class REFERENCE_VALUE extends AbstractReferenceValue {

	public static final REFERENCE_VALUE INSTANCE = new REFERENCE_VALUE();
	
	protected REFERENCE_VALUE() {}
}
