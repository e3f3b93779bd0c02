/*
 * Widens the inherited container-definition hook when the reader table is built. The child readers
 * of the generated REFERENCES, PARAMETERS and SUB_CONTAINERS groupings are registered in the
 * container's own table. The groups are merged in that order.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.SUB_CONTAINERS;

import java.util.Map;

/**
 * @ingroup Hooks
 */
public class PARAM_CONF_CONTAINER_DEF extends lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF
{
  public static final PARAM_CONF_CONTAINER_DEF INSTANCE = new PARAM_CONF_CONTAINER_DEF();

  protected PARAM_CONF_CONTAINER_DEF()
  {
  }

  @Override
  public void addSupportedChildren(Map<String, IGenericReader> children)
  {
    if (children == null)
      return;

    // The fully qualified name avoids a clash with the REFERENCES hook in this package.
    addNonExistingEntries(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.REFERENCES.INSTANCE.getChildReaders(), children);
    addNonExistingEntries(PARAMETERS.INSTANCE.getChildReaders(), children);
    addNonExistingEntries(SUB_CONTAINERS.INSTANCE.getChildReaders(), children);
  }

}
