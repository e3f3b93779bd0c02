/*
 * Shared instance of a hook whose behaviour comes entirely from AbstractDerivedAndLabelTypes.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

public class REFERENCE_DEF extends AbstractDerivedAndLabelTypes
{
  public static final REFERENCE_DEF INSTANCE = new REFERENCE_DEF();

  protected REFERENCE_DEF()
  {
    super();
  }
}
