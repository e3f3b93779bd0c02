/*
 * Registers readers in a supported-children map for the five reference definitions accepted under
 * REFERENCES in AUTOSAR 3.1: choice, foreign, instance, plain and symbolic-name. Each tag is added
 * only when it is absent. As a result, entries placed earlier by a caller are kept, and a second
 * call leaves the map unchanged. All readers are the singletons of the generated 3.1 classes.
 */
package lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.references.FOREIGN_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.references.INSTANCE_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.references.REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.references.SYMBOLIC_NAME_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook;

import java.util.Map;

/**
 * Customized Hook for REFERENCES
 *
 *
 */
public class REFERENCES implements ISupportedChildHook {

	public static final REFERENCES INSTANCE = new REFERENCES();

	/**
	 * private constructor for singleton pattern
	 */
	private REFERENCES() {
		super();
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook#addSupportedChildren(java.util.Map)
	 */
	@Override
    public void addSupportedChildren(final Map<String, IGenericReader> children) {
		// A null map makes the call a no-op.
		if (children == null) {
			return;
		}
		// Map keys are XML tag names ending in -DEF, while the reader classes end in PARAM_DEF.
		// For example, the tag CHOICE-REFERENCE-DEF maps to the generated
		// CHOICE_REFERENCE_PARAM_DEF reader.
		if (!children.containsKey("CHOICE-REFERENCE-DEF")) {
			// The name is fully qualified because the customizing CHOICE_REFERENCE_PARAM_DEF class
			// has the same simple name in this package.
			children.put("CHOICE-REFERENCE-DEF",
					lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.references.CHOICE_REFERENCE_PARAM_DEF.INSTANCE);
		}
		if (!children.containsKey("FOREIGN-REFERENCE-DEF")) {
			children
					.put("FOREIGN-REFERENCE-DEF",
							FOREIGN_REFERENCE_PARAM_DEF.INSTANCE);
		}
		if (!children.containsKey("INSTANCE-REFERENCE-DEF")) {
			children
					.put("INSTANCE-REFERENCE-DEF",
							INSTANCE_REFERENCE_PARAM_DEF.INSTANCE);
		}
		if (!children.containsKey("REFERENCE-DEF")) {
			children.put("REFERENCE-DEF",
					REFERENCE_PARAM_DEF.INSTANCE);
		}
		if (!children.containsKey("SYMBOLIC-NAME-REFERENCE-DEF")) {
			children.put(
					"SYMBOLIC-NAME-REFERENCE-DEF",
					SYMBOLIC_NAME_REFERENCE_PARAM_DEF.INSTANCE);
		}
	}

}
