/*
 * Adds a DESTINATION-REF child reader to the derived and label checks inherited from
 * AbstractDerivedAndLabelTypes.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.choice_reference_def.destination_refs.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook;

import java.util.Map;

public class CHOICE_REFERENCE_DEF extends AbstractDerivedAndLabelTypes implements ISupportedChildHook {

	public static final CHOICE_REFERENCE_DEF INSTANCE = new CHOICE_REFERENCE_DEF();
	
	protected CHOICE_REFERENCE_DEF() {}

	@Override
	public void addSupportedChildren(Map<String, IGenericReader> children) {
		// A null map is ignored, and an existing DESTINATION-REF entry is never replaced.
		if (children == null) {
			return;
		}
		if (!children.containsKey("DESTINATION-REF")) {
			children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
		}
	}
}
