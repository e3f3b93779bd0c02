/*
 * Extends the AUTOSAR 3.0 CHOICE-REFERENCE-PARAM-DEF hook for 3.1 by registering the generated
 * DESTINATION-REF reader in the map of supported child elements.
 */
package lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.choice_reference_param_def.destination_refs.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook;

import java.util.Map;

/**
 * CHOICE-REFERENCE-PARAM-DEF
 *
 *
 */
public class CHOICE_REFERENCE_PARAM_DEF extends
		lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF
		implements ISupportedChildHook {

	public static final CHOICE_REFERENCE_PARAM_DEF INSTANCE = new CHOICE_REFERENCE_PARAM_DEF();

	/**
	 * protected constructor for singleton pattern
	 */
	protected CHOICE_REFERENCE_PARAM_DEF() {
		super();
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook#addSupportedChildren(java.util.Map)
	 */
	@Override
    public void addSupportedChildren(
			final Map<String, IGenericReader> children
	) {
		// A null map is ignored and does not raise an error.
		if (children == null) {
			return;
		}
		// A DESTINATION-REF entry that is already present, for example one added earlier by
		// another hook, is kept; only a missing entry is filled in.
		if (!children.containsKey("DESTINATION-REF")) {
			children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
		}
	}

}
