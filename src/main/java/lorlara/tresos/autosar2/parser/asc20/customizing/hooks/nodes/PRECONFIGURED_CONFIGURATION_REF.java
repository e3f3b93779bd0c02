/*
 * Supplies the value written for a preconfigured-configuration reference node by handing the node,
 * writer options and status to the inherited getNodeValue. The private constructor means INSTANCE
 * is the only object.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValueHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Utility class to create reference values.<br>
 */
public class PRECONFIGURED_CONFIGURATION_REF extends AbstractReferenceValue
  implements IValueHook
{
  public static final PRECONFIGURED_CONFIGURATION_REF INSTANCE =
    new PRECONFIGURED_CONFIGURATION_REF();

  private PRECONFIGURED_CONFIGURATION_REF()
  {
    super();
  }

  /**
   * @see lorlara.tresos.autosar2.parser.hooks.writer.IValueHook#getValue(INode, AbstractWriterOptions, OperationStatus)
   */
  @Override
  public CommentedValue getValue(INode node, AbstractWriterOptions options,
    OperationStatus status)
  {
    return getNodeValue(node, options, status);
  }
}
