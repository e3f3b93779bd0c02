/*
 * Widens the inherited write check for reference definitions so that a node matching the
 * symbolic-name reference definition type is also written as a reference definition.
 */
package lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

public class REFERENCE_DEF extends
                lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.REFERENCE_DEF
{

  public static final REFERENCE_DEF INSTANCE = new REFERENCE_DEF();

  protected REFERENCE_DEF()
  {

  }

  @Override
  public boolean shallWrite(INode node,
                  Class<? extends INode> expectedClassOfOccurance,
                  String expectedType, AbstractWriterOptions writerOptions,
                  OperationStatus status)
  {
    if (super.shallWrite(node, expectedClassOfOccurance, expectedType,
                    writerOptions, status))
    {
      return true;
    }
    // The fallback runs only when the caller's expected type fails, and it is retried with the
    // symbolic-name type. For example, a node that fails the check for expectedType but passes it
    // for TYPE_SYMBOLIC_NAME_REFERENCE_DEF still returns true.
    return super.shallWrite(node, expectedClassOfOccurance,
                    IAutosarConstants.TYPE_SYMBOLIC_NAME_REFERENCE_DEF,
                    writerOptions, status);
  }

}
