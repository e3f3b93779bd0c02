/*
 * Acts as a writer filter, a child-reader provider and a post-read hook for container definition
 * nodes. While reading, addSupportedChildren tells the reader which tags a container may hold by
 * merging the readers of the generated REFERENCES, PARAMETERS and SUB_CONTAINERS nodes. When a
 * ContainerSchemaNode is finished, endElement moves each child carrying a GUI_INDEX to the end of
 * the child list in index order and removes the attribute. When writing, shallWrite accepts nodes
 * of the expected class whose type is either the expected type or the multi-config type.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reorders the children of ContainerSchemaNodes after reading, using
 * their GUI_INDEX attribute.<br>
 */
public class PARAM_CONF_CONTAINER_DEF implements IShallWriteHook, ISupportedChildHook, IParsedPostHook
{
  /**
   * Shared instance; the class has no fields, so one object can serve every call.
   */
  public static final PARAM_CONF_CONTAINER_DEF INSTANCE = new PARAM_CONF_CONTAINER_DEF();

  protected PARAM_CONF_CONTAINER_DEF()
  {
    super();
  }

  /**
   * @see lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook#shallWrite(INode, Class, String, AbstractWriterOptions, OperationStatus)
   */
  @Override
  public boolean shallWrite(INode node, Class<? extends INode> expectedClass, String expectedType,
    AbstractWriterOptions options, OperationStatus status)
  {
    // A node of the wrong class is rejected before its type is looked at.
    if (!expectedClass.isAssignableFrom(node.getClass()))
    {
      return false;
    }
    String type = node.getNodeType();
    // Multi-config nodes are written too, whatever type was expected.
    return expectedType.equals(type)
    || IAutosarConstants.TYPE_MULTI_CONFIG.equals(type);
  }

  @Override
  public void addSupportedChildren(Map<String, IGenericReader> children)
  {
    // A null map is left alone rather than filled.
    if (null == children)
    {
      return ;
    }

    // expected children are <REFERENCES>, <PARAMETERS> and <SUB-CONTAINERS>
    addNonExistingEntries(lorlara.tresos.autosar2.parser.asc20.generated
      .nodes.param_conf_container_def.REFERENCES.INSTANCE.getChildReaders(),
      children);
    // Sources are merged in the order REFERENCES, PARAMETERS, SUB_CONTAINERS. On a shared tag the
    // earlier reader is kept, and a reader already in the map wins over all three.
    addNonExistingEntries(PARAMETERS.INSTANCE.getChildReaders(),
      children);
    addNonExistingEntries(SUB_CONTAINERS.INSTANCE.getChildReaders(),
      children);
  }

  /**
   * Copy only entries to this map which do not already exist here.
   *
   * @param source Source map of entries to copy
   * @param target Target map to extend with new entries
   */
  protected void addNonExistingEntries(Map<String, IGenericReader> source,
      Map<String, IGenericReader> target)
  {
    // A null or empty source leaves target unchanged; otherwise target must not be null.
    if (null == source || source.isEmpty())
    {
      return ;
    }

    for (Iterator<String> it = source.keySet().iterator(); it.hasNext();)
    {
      String tagName = it.next();

      // A tag that is already present keeps its reader, so later sources never replace earlier
      // registrations.
      if (!target.containsKey(tagName))
      {
        target.put(tagName, source.get(tagName));
      }
    }
  }

  @Override
  public void endElement(Object createdObject,
    AbstractReaderOptions options, OperationStatus status)
  {
    // Only container schema nodes are reordered; any other created object passes through
    // untouched.
    if (createdObject instanceof ContainerSchemaNode)
    {
      ContainerSchemaNode containerSchemaNode =
        (ContainerSchemaNode) createdObject;
      List<INode> children = containerSchemaNode.getChilds();

      try
      {
        // preOrderedList is a snapshot, so removing children during the loop does not change which
        // nodes are visited. orderedList starts as a full copy so that each GUI_INDEX can
        // overwrite a slot by position.
        List<INode> preOrderedList = new ArrayList<INode>(children);
        List<INode> orderedList = new ArrayList<INode>(children);

        for (INode node : preOrderedList)
        {                
          // For a list node the GUI_INDEX is read from its first child, but the list node itself
          // is the one moved. An empty list or a null first child leaves the list node where it
          // is.
          if(node instanceof ListSchemaNode)
          {
            List<INode> listNodeChildren = ((ListSchemaNode) node).getChilds();

            if(!listNodeChildren.isEmpty())
            {
              INode listChildNode = listNodeChildren.get(0);

              if(listChildNode != null)
              {
                setChildrenInOrder(status, containerSchemaNode, orderedList,
                    listChildNode, node);
              }
            }
          }
          else
          {
            setChildrenInOrder(status, containerSchemaNode, orderedList, node,
                node);
          }
        }

        // Only nodes that setChildrenInOrder removed are added back here, in orderedList order, so
        // children without a GUI_INDEX stay in front. Example: A (GUI_INDEX 1), B (GUI_INDEX 0), C
        // (none) give orderedList [B, A, C]; the container keeps C, then B and A are appended,
        // ending as C, B, A.
        for (INode orderedChild : orderedList)
        {                  
          if(!containerSchemaNode.getChilds().contains(orderedChild))
          {
            containerSchemaNode.addChild(orderedChild, status);
          }                 
        }
      }
      catch (NumberFormatException | InvalidOperationException ex)
      {
        // Parse and operation errors are logged rather than thrown, so reading goes on.
        ErrorLog.INSTANCE.log(ex);
      }
    }
  }

  /**
   * Set children in ordered list.
   * 
   * @param status OperationStatus use to track errors and warnings.
   * @param containerSchemaNode The ContainerSchemaNode which contains the children.
   * @param withOrder List the children have to be sorted in.
   * @param child The INode who possible has a GUI_INDEX attribute.
   * @param listSchemaNode The INode can be added to the list.
   * @throws NumberFormatException
   * @throws InvalidOperationException
   */
  private void setChildrenInOrder(OperationStatus status,
      ContainerSchemaNode containerSchemaNode, List<INode> withOrder,
      INode child, INode listSchemaNode) throws InvalidOperationException
  {
    // A child without GUI_INDEX keeps its position.
    IAttribute attribute = child.getAttribute(IAttributeConstants.GUI_INDEX);

    if(attribute!=null)
    { 
      // GUI_INDEX must be a decimal int from 0 to the child count minus one, because it is used
      // directly as a List.set position.
      int guiIndexValue = Integer.parseInt(attribute.getValueAsString(child));
      // The attribute is consumed here, so it does not stay in the read model.
      child.removeAttribute(IAttributeConstants.GUI_INDEX, status);

      withOrder.set(guiIndexValue, listSchemaNode);
      containerSchemaNode.removeChild(listSchemaNode, status);                 
    }
  }
}
