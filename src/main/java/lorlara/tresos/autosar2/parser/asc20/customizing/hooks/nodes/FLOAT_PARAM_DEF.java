/*
 * Shared single instance for float parameter definitions, with all behaviour inherited from
 * AbstractDerivedAndLabelTypes.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

public class FLOAT_PARAM_DEF extends AbstractDerivedAndLabelTypes
{
  public final static FLOAT_PARAM_DEF INSTANCE = new FLOAT_PARAM_DEF();

  protected FLOAT_PARAM_DEF()
  {

  }
}
