/*
 * Adapts the 3.0 PARAM-CONF-CONTAINER-DEF hook to 3.1 by merging into a container definition's
 * supported-children map the child readers of the generated 3.1 REFERENCES, PARAMETERS and
 * SUB-CONTAINERS nodes. The overridden method is the only behaviour that changes; the singleton is
 * reached through INSTANCE.
 */
package lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.SUB_CONTAINERS;

import java.util.Map;

/**
 * PARAM-CONF-CONTAINER-DEF
 *
 *
 */
public class PARAM_CONF_CONTAINER_DEF extends
		lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF {

	public static final PARAM_CONF_CONTAINER_DEF INSTANCE =
		new PARAM_CONF_CONTAINER_DEF();

	/**
	 * protected constructor for singleton pattern
	 */
	protected PARAM_CONF_CONTAINER_DEF() {
		super();
	}
	
	/*
	 * Adds the child readers of the generated REFERENCES, PARAMETERS and
	 * SUB-CONTAINERS nodes that are not yet present.
	 */
	@Override
	public void addSupportedChildren(
			final Map<String, IGenericReader> children) {
		// With a null map the method returns without adding anything.
		if (children == null) {
			return;
		}
		
		// REFERENCES is written fully qualified because a customizing class named REFERENCES
		// exists in this same package and would otherwise be picked up.
		addNonExistingEntries(lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.REFERENCES.INSTANCE.getChildReaders(),
				children);
		addNonExistingEntries(PARAMETERS.INSTANCE.getChildReaders(), 
				children);
		addNonExistingEntries(SUB_CONTAINERS.INSTANCE.getChildReaders(),
				children);
	}
}
