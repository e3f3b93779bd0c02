package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

/**
 * Singleton hook; behaviour comes entirely from the superclass.
 */
public class FUNCTION_NAME_DEF extends AbstractDerivedAndLabelTypes
{
  public final static FUNCTION_NAME_DEF INSTANCE = new FUNCTION_NAME_DEF();

  protected FUNCTION_NAME_DEF()
  {

  }
}
