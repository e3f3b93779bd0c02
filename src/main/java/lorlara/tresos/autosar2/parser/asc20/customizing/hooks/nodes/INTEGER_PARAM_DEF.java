/*
 * Shared single instance for integer parameter definitions, with all behaviour inherited from
 * AbstractDerivedAndLabelTypes.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

public class INTEGER_PARAM_DEF extends AbstractDerivedAndLabelTypes
{
  public final static INTEGER_PARAM_DEF INSTANCE = new INTEGER_PARAM_DEF();

  protected INTEGER_PARAM_DEF()
  {

  }

}
