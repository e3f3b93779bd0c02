package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook;

import java.util.Map;

/**
 * {@link ISupportedChildHook} for node references.
 * <br>This implementation registers all child-readers of generated implementation if
 *  they are not already registered. Registered
 *  child-readers will not be overridden. For new child-readers for the node implementing
 *	{@link ISupportedChildHook} it is recommended to use {@link #addSupportedChildren(Map)}
 *	as inspiration for implementation.</br>
 */
public class REFERENCES implements ISupportedChildHook {
	public static final REFERENCES INSTANCE = new REFERENCES();

	private REFERENCES() {
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook#addSupportedChildren(java.util.Map)
	 */
	@Override
	public void addSupportedChildren(Map<String, IGenericReader> children) {
		// A null map is ignored silently.
		if (children == null)
			return;

		// add generated children readers of node <references> of AR 2.1.0 if missing
		if (!children.containsKey("CHOICE-REFERENCE-PARAM-DEF"))
		{
			// Each PARAM-DEF element name maps to the generated reader whose class name ends in
			// DEF.
			children.put("CHOICE-REFERENCE-PARAM-DEF",
					lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.references.CHOICE_REFERENCE_DEF.INSTANCE);
		}
		if (!children.containsKey("FOREIGN-REFERENCE-PARAM-DEF"))
		{
			children.put("FOREIGN-REFERENCE-PARAM-DEF",
					lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.references.FOREIGN_REFERENCE_DEF.INSTANCE);
		}
		if (!children.containsKey("INSTANCE-REFERENCE-PARAM-DEF"))
		{
			children.put("INSTANCE-REFERENCE-PARAM-DEF",
					lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.references.INSTANCE_REFERENCE_DEF.INSTANCE);
		}
		if (!children.containsKey("REFERENCE-PARAM-DEF"))
		{
			children.put("REFERENCE-PARAM-DEF",
					lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.references.REFERENCE_DEF.INSTANCE);
		}
		if (!children.containsKey("SYMBOLIC-NAME-REFERENCE-PARAM-DEF"))
		{
			children.put("SYMBOLIC-NAME-REFERENCE-PARAM-DEF",
					lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.references.SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE);
		}
	}	
}
