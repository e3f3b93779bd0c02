/*
 * Marks CHOICE-REFERENCE-DEF as a label type for this schema level and makes sure a reader for
 * DESTINATION-REF children is registered.
 */
package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.choice_reference_def.destination_refs.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook;

import java.util.Map;

public class CHOICE_REFERENCE_DEF extends lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.CHOICE_REFERENCE_DEF 
                                  implements ISupportedChildHook {
	
	public static final CHOICE_REFERENCE_DEF INSTANCE = new CHOICE_REFERENCE_DEF(); 

	protected CHOICE_REFERENCE_DEF() {
		// nothing to do here
		// override the isLabelType method if necessary
	}

	@Override
	public boolean isLabelType() { return true; }

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook#addSupportedChildren(java.util.Map)
	 */
	@Override
	public void addSupportedChildren(Map<String, IGenericReader> children) {
		// A null map is ignored.
		if (children == null)
			return;
		
		// A DESTINATION-REF reader that is already in the map is kept, so a reader registered
		// earlier is never replaced.
		if (!children.containsKey("DESTINATION-REF"))
		{
			children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
		}
		
	}
}
