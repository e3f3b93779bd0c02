/*
 * Reader and writer hook for an ECU parameter definition element, used through the single shared
 * instance because the constructor is private. On writing, shallWrite accepts a node only when its
 * class, its node type and its parent choice node's value all match. On reading, endElement passes
 * the result and the ECU parameter definition constant to addDef before handing the result to the
 * inherited endElement.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class ECU_PARAMETER_DEFINITION extends AbstractARElement
    implements IShallWriteHook
{
  public final static ECU_PARAMETER_DEFINITION INSTANCE =
      new ECU_PARAMETER_DEFINITION();

  private ECU_PARAMETER_DEFINITION()
  {

  }

  public boolean shallWrite(INode node,
      Class<? extends INode> expectedClass,
      String expectedType,
      AbstractWriterOptions options,
      OperationStatus status)
  {
    if (!expectedClass.isAssignableFrom(node.getClass()))
    {
      return false;
    }
    if (!expectedType.equals(node.getNodeType()))
    {
      return false;
    }
    if (!(node.getParent() instanceof ChoiceDataNode))
    {
      return false;
    }
    try
    {
      // The parent choice's value is compared against the ECU parameter definition name; a null or
      // any other value yields false.
      String value = node.getParent().getValue();
      return IAutosarConstants.NAME_ECU_PARAM_DEF.equals(value);
    }
    catch (InvalidOperationException ex)
    {
      // A failing read of the parent's value is recorded in status and treated as "do not write".
      status.addStatus(ex.getStatus());
      return false;
    }
  }

  @Override
  public Object endElement(Object result,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status)
  {
    // Any problem reported by addDef ends the hook with null, so the inherited endElement never
    // runs on that result.
    addDef(result, IAutosarConstants.DEF_ECU_PARAM_DEF, status);
    if (!status.isOk())
    {
      return null;
    }
    return super.endElement(result, xmlNode, options, status);
  }

}
