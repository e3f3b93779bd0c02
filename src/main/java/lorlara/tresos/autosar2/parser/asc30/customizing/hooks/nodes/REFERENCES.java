/*
 * Registers readers for five reference definition tags. Each tag maps to the matching generated
 * reader in the asc30 container-definition references package. The tags end in REFERENCE-DEF,
 * while the readers they map to carry PARAM in their names.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.references.FOREIGN_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.references.INSTANCE_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.references.REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.references.SYMBOLIC_NAME_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook;

import java.util.Map;

public class REFERENCES implements ISupportedChildHook
{
  public static final REFERENCES INSTANCE = new REFERENCES();

  private REFERENCES()
  {
  }

  /* (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook#addSupportedChildren(java.util.Map)
   */
  public void addSupportedChildren(Map<String, IGenericReader> readers)
  {
    // A null map is ignored. Each tag is added only when absent, so readers registered earlier for
    // any of these tags stay in place.
    if (readers == null)
      return;

    // The fully qualified name separates the generated reader from the CHOICE_REFERENCE_PARAM_DEF
    // hook in this package.
    if (!readers.containsKey("CHOICE-REFERENCE-DEF"))
      readers.put("CHOICE-REFERENCE-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.references.CHOICE_REFERENCE_PARAM_DEF.INSTANCE);

    if (!readers.containsKey("FOREIGN-REFERENCE-DEF"))
      readers.put("FOREIGN-REFERENCE-DEF", FOREIGN_REFERENCE_PARAM_DEF.INSTANCE);

    if (!readers.containsKey("INSTANCE-REFERENCE-DEF"))
      readers.put("INSTANCE-REFERENCE-DEF", INSTANCE_REFERENCE_PARAM_DEF.INSTANCE);

    if (!readers.containsKey("REFERENCE-DEF"))
      readers.put("REFERENCE-DEF", REFERENCE_PARAM_DEF.INSTANCE);

    if (!readers.containsKey("SYMBOLIC-NAME-REFERENCE-DEF"))
      readers.put("SYMBOLIC-NAME-REFERENCE-DEF", SYMBOLIC_NAME_REFERENCE_PARAM_DEF.INSTANCE);
  }

}
