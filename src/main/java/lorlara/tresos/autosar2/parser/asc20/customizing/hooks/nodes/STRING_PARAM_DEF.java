/*
 * Shared instance of a hook whose behaviour comes entirely from AbstractDerivedAndLabelTypes.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

public class STRING_PARAM_DEF extends AbstractDerivedAndLabelTypes
{
  public static final STRING_PARAM_DEF INSTANCE = new STRING_PARAM_DEF();

  protected STRING_PARAM_DEF()
  {
    super();
  }
}
