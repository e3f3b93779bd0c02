/*
 * Decides whether a string value node is written. A node of the wrong class is refused without a
 * message. A linker-symbol node is refused and reported in the status. Any other node is written
 * only when its type equals the expected type exactly; unlike PARAM_CONF_CONTAINER_DEF, no
 * multi-config type is accepted.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

public class STRING_VALUE implements IShallWriteHook
{
  public static final STRING_VALUE INSTANCE = new STRING_VALUE();

  private STRING_VALUE()
  {
    super();
  }

  /**
   * @see lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook#shallWrite(INode, Class, String, AbstractWriterOptions, OperationStatus)
   */
  @Override
  public boolean shallWrite(INode node, Class<? extends INode> expectedClass,
    String expectedType, AbstractWriterOptions options, OperationStatus status)
  {
    if (!expectedClass.isAssignableFrom(node.getClass()))
    {
      return false;
    }
    String type = node.getNodeType();
    // The linker check comes before the type comparison, so a linker-symbol node is reported even
    // if its type is the expected one.
    if (IAutosarConstants.TYPE_DATA_LINKER_SYMBOL.equals(type))
    {
      status.addStatus(ParserOperationStatus.LINKER_DISALLOWED(node));
      // do not write the node since writing the linker information is not allowed
      return false;
    }
    else
    {
      if (expectedType.equals(type))
      {
        return true;
      }
    }
    return false;
  }
}
