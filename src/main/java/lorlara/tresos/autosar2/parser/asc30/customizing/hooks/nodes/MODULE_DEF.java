/*
 * Extends the inherited element hook so the reader recognises an IMPLEMENTATION-CONFIG-VARIANT
 * child element. That element is mapped to the reader from the asc21 generated attributes package.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.AbstractARElement;
import lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook;

import java.util.Map;

public class MODULE_DEF extends AbstractARElement implements ISupportedChildHook
{
  public static final MODULE_DEF INSTANCE = new MODULE_DEF();

  protected MODULE_DEF()
  {
  }

  @Override
  public void addSupportedChildren(Map<String, IGenericReader> children)
  {
    if (children == null)
      return;

    // An earlier registration for this tag is kept; a null map is ignored.
    if (!children.containsKey("IMPLEMENTATION-CONFIG-VARIANT"))
      children.put("IMPLEMENTATION-CONFIG-VARIANT", lorlara.tresos.autosar2.parser.asc21.generated.attribs.module_def.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE);
  }

}
