/*
 * Shared instance of a hook whose whole behaviour is inherited from AbstractDerivedAndLabelTypes.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

public class SYMBOLIC_NAME_REFERENCE_DEF extends AbstractDerivedAndLabelTypes
{
  public static final SYMBOLIC_NAME_REFERENCE_DEF INSTANCE = new SYMBOLIC_NAME_REFERENCE_DEF();

  protected SYMBOLIC_NAME_REFERENCE_DEF()
  {
    super();
  }
}
