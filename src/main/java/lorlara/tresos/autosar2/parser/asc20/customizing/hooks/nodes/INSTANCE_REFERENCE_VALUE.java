/*
 * Post-parse hook for instance reference values that moves the target reference child of a created
 * container data node to the first position. Other object types, and containers without such a
 * child, are left as they are. Any failure stops the hook and leaves the problem in status.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.adapter.MapAdapter;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.lib2.util.OperationStatus;

public class INSTANCE_REFERENCE_VALUE implements
    IParsedPostHook,
    IAutosarConstants
{
  public final static INSTANCE_REFERENCE_VALUE INSTANCE =
      new INSTANCE_REFERENCE_VALUE();

  private INSTANCE_REFERENCE_VALUE()
  {

  }

  public void endElement(Object createdObject,
      AbstractReaderOptions options,
      OperationStatus status)
  {
    if (createdObject instanceof ContainerDataNode)
    {
      ContainerDataNode instanceContainer =
          (ContainerDataNode) createdObject;
      INode targetRef =
          MapAdapter.getChild(instanceContainer, NAME_TARGET_REF, 0, status);
      if (!status.isOk())
      {
        return;
      }
      // With children [context, target], the target is removed and reinserted at index 0, giving
      // [target, context]; a single child, or a target that is already first, is left in place.
      if ((targetRef != null)
          && (instanceContainer.getChildNumber() > 1)
          && (instanceContainer.getChildIndex(targetRef) != 0))
      {
        instanceContainer.removeChild(targetRef, status);
        if (!status.isOk())
        {
          return;
        }
        instanceContainer.insertChildAt(0, targetRef, status);
        if (!status.isOk())
        {
          return;
        }
      }
    }
  }

}
