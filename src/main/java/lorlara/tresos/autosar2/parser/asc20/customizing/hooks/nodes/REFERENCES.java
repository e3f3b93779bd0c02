/*
 * Fills a tag-to-reader map with readers for five reference definition tags, so a references
 * element accepts all of them as children. An entry already in the map is kept, so an earlier
 * registration takes precedence over this hook. This hook is a different class from the generated
 * REFERENCES reader that PARAM_CONF_CONTAINER_DEF merges from.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook;

import java.util.Map;

/**
 * Hook to assure that REFERENCE-PARAM-DEF is supported child of <REFERENCES>
 * element.<br>
 *
 */
public class REFERENCES implements ISupportedChildHook
{
  /**
   * Single shared instance; the private constructor blocks any others.
   */
  public static final REFERENCES INSTANCE = new REFERENCES();

  private REFERENCES()
  {
    super();
  }

  /**
   * Adds supported child reader to the <code>children</code> Map.
   *
   * All five kinds of reference definitions are added as valid references,
   * unless the map already contains an entry for them.
   *
   * @see lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.references.CHOICE_REFERENCE_DEF
   * @see lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.references.FOREIGN_REFERENCE_DEF
   * @see lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.references.INSTANCE_REFERENCE_DEF
   * @see lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.references.REFERENCE_DEF
   * @see lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.references.SYMBOLIC_NAME_REFERENCE_DEF
   *
   * @see lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook#addSupportedChildren(Map)
   */
  @Override
  public void addSupportedChildren(Map<String, IGenericReader> children)
  {
    // A null map is ignored, so a caller that has no map gets no error.
    if (null == children)
    {
      return ;
    }

    // Each tag is checked before its reader is put, so a custom reader registered earlier under
    // the same tag survives. The five checks are independent, so a map holding some of the tags
    // gains only the missing ones.
    if (!children.containsKey("CHOICE-REFERENCE-PARAM-DEF"))
    {
      children.put("CHOICE-REFERENCE-PARAM-DEF",
        lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.references.CHOICE_REFERENCE_DEF.INSTANCE);
    }

    if (!children.containsKey("FOREIGN-REFERENCE-PARAM-DEF"))
    {
      children.put("FOREIGN-REFERENCE-PARAM-DEF",
        lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.references.FOREIGN_REFERENCE_DEF.INSTANCE);
    }

    if (!children.containsKey("INSTANCE-REFERENCE-PARAM-DEF"))
    {
      children.put("INSTANCE-REFERENCE-PARAM-DEF",
        lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.references.INSTANCE_REFERENCE_DEF.INSTANCE);
    }

    if (!children.containsKey("REFERENCE-PARAM-DEF"))
    {
      children.put("REFERENCE-PARAM-DEF",
        lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.references.REFERENCE_DEF.INSTANCE);
    }

    if (!children.containsKey("SYMBOLIC-NAME-REFERENCE-PARAM-DEF"))
    {
      children.put("SYMBOLIC-NAME-REFERENCE-PARAM-DEF",
        lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.references.SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE);
    }
  }
}
