/*
 * Combines three hook roles for one reference node. shallWrite filters what is written,
 * getNodeName fixes the node name on reading, and getValue delegates to the inherited
 * getNodeValue. Because it implements IAutosarConstants, the NAME_TARGET_REF constant can be used
 * without qualification.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.INodeNameHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValueHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Hook for the TARGET-REF node.<br>
 * The node is read under the name NAME_TARGET_REF and is not written when
 * its parent is a list.
 */
public class TARGET_REF extends AbstractReferenceValue
  implements IShallWriteHook, INodeNameHook, IValueHook, IAutosarConstants
{
  public static final TARGET_REF INSTANCE = new TARGET_REF();

  private TARGET_REF()
  {
    super();
  }

  @Override
  public boolean shallWrite(INode node, Class<? extends INode> expectedClass,
    String expectedType, AbstractWriterOptions options, OperationStatus status)
  {
    // The parent is checked first, so a node inside a ListDataNode is skipped even when its class
    // and type match.
    if (node.getParent() instanceof ListDataNode)
    {
      // do not write when there is a list around the node
      return false;
    }
    else
    {
      // Outside a list, a node is written only when its class fits the expected class and its type
      // equals the expected type.
      return expectedClass.isAssignableFrom(node.getClass())
        && expectedType.equals(node.getNodeType());
    }
  }

  @Override
  public String getNodeName(XMLNode xmlNode,
    AbstractReaderOptions options, OperationStatus status)
  {
    // The name is constant; the XML node, options and status are not consulted.
    return NAME_TARGET_REF;
  }

  @Override
  public CommentedValue getValue(INode node, AbstractWriterOptions options,
    OperationStatus status)
  {
    // Reference values are built by the shared base-class logic, the same path the other reference
    // hooks use.
    return getNodeValue(node, options, status);
  }
}
