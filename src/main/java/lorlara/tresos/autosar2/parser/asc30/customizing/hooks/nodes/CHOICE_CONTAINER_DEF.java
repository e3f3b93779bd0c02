/*
 * Decides, for the writer, whether a node is emitted as a choice container definition. A node
 * passes only if it is an instance of the expected class and its type equals the expected type or
 * the multi-config type. The single shared instance also inherits behaviour from
 * AbstractNoListChild and offers the parsed hook.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.AbstractNoListChild;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * @ingroup Hooks
 */
public class CHOICE_CONTAINER_DEF extends AbstractNoListChild implements IShallWriteHook, IParsedHook
{
  public static final CHOICE_CONTAINER_DEF INSTANCE = new CHOICE_CONTAINER_DEF();

  private CHOICE_CONTAINER_DEF()
  {
  }

  public boolean shallWrite(INode node, Class<? extends INode> expectedNodeClass, String expectedNodeType,
      AbstractWriterOptions options, OperationStatus status)
  {
    // The class check runs first, so a node of the wrong class is rejected without any status
    // entry, even when its type is empty.
    if (!expectedNodeClass.isAssignableFrom(node.getClass()))
      return false;

    // an empty type is reported as incompatible but still written
    String type = node.getNodeType();
    if (type.length() == 0)
    {
      status.addStatus(NodeOperationStatus.INCOMPATIBLE_CHOICE_AND_CONTENTTYPE(node, options.getContentType()
          .toString()));
      return true;
    }

    // For a non-empty type, a node typed as multi-config is accepted as well as the expected type.
    // Any other type returns false and adds no status entry.
    return expectedNodeType.equals(type) || IAutosarConstants.TYPE_MULTI_CONFIG.equals(type);
  }
}
