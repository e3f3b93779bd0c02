/*
 * Decides, for the writer, whether a container data node is emitted. Choice data nodes are always
 * written; other nodes must match both the expected class and the expected type.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceDataNode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.lib2.util.OperationStatus;

public class CONTAINER_DATA_CHOICE implements IShallWriteHook
{
  public static final CONTAINER_DATA_CHOICE INSTANCE = new CONTAINER_DATA_CHOICE();

  private CONTAINER_DATA_CHOICE()
  {
  }

  public boolean shallWrite(INode node, Class<? extends INode> expectedNodeClass, String expectedNodeType,
      AbstractWriterOptions options, OperationStatus status)
  {
    String type = node.getNodeType();

    // Choice nodes skip the class check entirely. Any type other than the identifiable type
    // records an incompatibility status, but the method still returns true.
    if (node instanceof ChoiceDataNode)
    {
      if (!IAutosarConstants.TYPE_IDENTIFIABLE.equals(type))
      {
        status.addStatus(NodeOperationStatus.INCOMPATIBLE_CHOICE_AND_CONTENTTYPE(node, options.getContentType()
            .toString()));
      }
      return true;
    }

    if (!expectedNodeClass.isAssignableFrom(node.getClass()))
      return false;

    // A non-choice node of the right class needs an exact type match to be written.
    return expectedNodeType.equals(type);
  }
}
