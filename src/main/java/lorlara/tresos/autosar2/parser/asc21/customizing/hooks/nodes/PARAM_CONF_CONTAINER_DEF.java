/*
 * Fills the reader map of the parameter container with the child readers of the generated
 * references, parameters and sub-containers nodes for this schema level. Each group is added
 * through the inherited addNonExistingEntries helper.
 */
package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.SUB_CONTAINERS;

import java.util.Map;

/**
 * Implementation of {@link ISupportedChildHook} for node param-conf-container-def for AR 2.1.0. 
 */
public class PARAM_CONF_CONTAINER_DEF extends lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF {
	public static final PARAM_CONF_CONTAINER_DEF INSTANCE = new PARAM_CONF_CONTAINER_DEF(); 

	/**
	 * Protected so that the class can be subclassed; INSTANCE is the shared object that is handed
	 * out.
	 */
	protected PARAM_CONF_CONTAINER_DEF() {
		// nothing to do here
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook#addSupportedChildren(java.util.Map)
	 */
	@Override
	public void addSupportedChildren(Map<String, IGenericReader> children) {
		// A null map is ignored and nothing is added.
		if (children == null)
			return;

		// add child readers for AR 2.1.0
		addNonExistingEntries(lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.REFERENCES.INSTANCE.getChildReaders(), children);
		// The three groups are added in a fixed order: references, then parameters, then
		// sub-containers.
		addNonExistingEntries(PARAMETERS.INSTANCE.getChildReaders(), children);
		addNonExistingEntries(SUB_CONTAINERS.INSTANCE.getChildReaders(), children);
	}
}
