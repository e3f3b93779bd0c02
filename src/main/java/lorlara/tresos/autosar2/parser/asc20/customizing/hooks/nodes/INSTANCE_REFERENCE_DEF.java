/*
 * Post-parse hook for instance reference definitions that normalises a created container schema
 * node. It preserves the context and target references through
 * ADMIN_DATA_INSTANCE_REF_ATTRIBUTES_CONVERTER. It then adds a context list built by
 * DESTINATION_CONTEXT when none was parsed, and moves the target reference child to the front.
 * Objects that are not container schema nodes pass through untouched.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA_INSTANCE_REF_ATTRIBUTES_CONVERTER;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.data.adapter.MapAdapter;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.lib2.util.OperationStatus;

public class INSTANCE_REFERENCE_DEF extends AbstractDerivedAndLabelTypes
    implements
      IParsedPostHook
{
  public final static INSTANCE_REFERENCE_DEF INSTANCE =
      new INSTANCE_REFERENCE_DEF();

  protected INSTANCE_REFERENCE_DEF()
  {

  }

  public void endElement(Object createdObject,
      AbstractReaderOptions options,
      OperationStatus status)
  {
    if (createdObject instanceof ContainerSchemaNode)
    {
      ContainerSchemaNode instanceContainer =
          (ContainerSchemaNode) createdObject;
      // The context list is looked up before the converter runs; if it is missing, a new one is
      // created below.
      INode contextList =
          MapAdapter.getChild(instanceContainer, NAME_CONTEXT_LIST, 0, status);
      ADMIN_DATA_INSTANCE_REF_ATTRIBUTES_CONVERTER.preserveContextAndTargetRef(instanceContainer,
          status);
      if (!status.isOk())
      {
        return;
      }
      if (contextList == null)
      {
        ListSchemaNode list =
            DESTINATION_CONTEXT.INSTANCE.createContextList(true, status);
        if (!status.isOk())
        {
          return;
        }
        // The new list is attached to the container before copyAttribsFromParent runs on that
        // container.
        instanceContainer.addChild(list, status);
        if (!status.isOk())
        {
          return;
        }
        DESTINATION_CONTEXT.INSTANCE.copyAttribsFromParent(instanceContainer,
            status);
        if (!status.isOk())
        {
          return;
        }
      }
      INode destinationType =
          MapAdapter.getChild(instanceContainer, NAME_TARGET_REF, 0, status);
      if (!status.isOk())
      {
        return;
      }
      // Children are reordered only when a target reference exists, at least one other child
      // exists, and the target is not already first; e.g. children [context, target] become
      // [target, context].
      if ((destinationType != null)
          && (instanceContainer.getChildNumber() > 1)
          && (instanceContainer.getChildIndex(destinationType) != 0))
      {
        // The target is removed before being inserted at index 0, so the container never holds it
        // twice.
        instanceContainer.removeChild(destinationType, status);
        if (!status.isOk())
        {
          return;
        }
        instanceContainer.insertChildAt(0, destinationType, status);
        if (!status.isOk())
        {
          return;
        }
      }
    }
  }
}
