/*
 * Writer value hook for module references that supplies the written value through the inherited
 * getNodeValue of AbstractReferenceValue.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValueHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

public class MODULE_REF extends AbstractReferenceValue
    implements
      IValueHook
{
  public final static MODULE_REF INSTANCE = new MODULE_REF();

  protected MODULE_REF()
  {

  }

  public CommentedValue getValue(INode node,
      AbstractWriterOptions options,
      OperationStatus status)
  {
    // The call delegates entirely, passing node, options and status through unchanged.
    return getNodeValue(node, options, status);
  }
}
