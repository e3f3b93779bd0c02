/*
 * Extends the inherited choice-reference hook. When the reader builds its table of child element
 * readers, a DESTINATION-REF element is mapped to the generated destination-ref reader.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.CHOICE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.choice_reference_param_def.destination_refs.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook;

import java.util.Map;

/**
 * @ingroup Hooks
 */
public class CHOICE_REFERENCE_PARAM_DEF extends CHOICE_REFERENCE_DEF implements ISupportedChildHook
{
  public static final CHOICE_REFERENCE_PARAM_DEF INSTANCE = new CHOICE_REFERENCE_PARAM_DEF();

  protected CHOICE_REFERENCE_PARAM_DEF()
  {
  }

  @Override
  public void addSupportedChildren(Map<String, IGenericReader> children)
  {
    if (children == null)
      return;

    // A reader already registered for this tag is left in place and takes precedence; a null map
    // is ignored.
    if (!children.containsKey("DESTINATION-REF"))
      children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
  }
}
