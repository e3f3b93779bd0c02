/*
 * Post-parse hook for enumeration definitions that folds the description, long name and category
 * of each simple literal child into the same attributes of the enumeration node. After the node is
 * created, endElement walks its children in order. For each child, handleAttribsOfEnumLiteralDef
 * reads the node's current value, appends the literal's value prefixed with the literal name, and
 * writes the result back. Each merged value is stored before the next child is read, so values
 * build up across literals in child order.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.SimpleNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.Arrays;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

public class ENUMERATION_PARAM_DEF extends AbstractDerivedAndLabelTypes
    implements IParsedPostHook
{
  public final static ENUMERATION_PARAM_DEF INSTANCE =
      new ENUMERATION_PARAM_DEF();

  protected ENUMERATION_PARAM_DEF()
  {

  }

  /**
   * Supplies no object before the parent is parsed.
   */
  public Object parentParsedPre(Object result,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status)
  {
    return null;
  }

  public void endElement(Object createdObject,
      AbstractReaderOptions options,
      OperationStatus status)
  {
    // Objects that are not nodes are ignored.
    if (!(createdObject instanceof INode))
    {
      return;
    }
    // Processing stops at the first child whose merge leaves status not ok; values already merged
    // from earlier children stay on the node.
    for (INode child : ((INode) createdObject).getChilds())
    {
      handleAttribsOfEnumLiteralDef((INode) createdObject, child, status);
      if (!status.isOk())
      {
        return;
      }
    }
  }

  /**
   * Appends the description-like attributes of a literal child to the
   * enumeration node, each value prefixed with the literal's name.
   */
  private void handleAttribsOfEnumLiteralDef(INode newNode,
      INode child,
      OperationStatus status)
  {
    if (!(child instanceof SimpleNode))
    {
      return;
    }
    String[] attrNames =
      { IAutosarConstants.ATTR_DESC, IAutosarConstants.ATTR_LONGNAME,
          IAutosarConstants.ATTR_CATEGORY };
    try
    {
      for (String attrName : attrNames)
      {
        if (child.hasAttribute(attrName))
        {
          String[] values;
          // Scalars and arrays merge differently: scalars join into one newline-separated string,
          // while arrays gain one entry per literal value.
          boolean isArray = child.getAttributeProperties(attrName).isArrayType();
          if (!isArray)
          {
            String childsValue = child.getAttributeValueAsString(attrName);
            // An empty or missing literal value is skipped, so the node is never rewritten with a
            // bare "name: " line.
            if ((childsValue == null) || ("".equals(childsValue)))
            {
              continue;
            }
            String nodesvalue = newNode.getAttributeValueAsString(attrName);
            String value = "";
            // The newline goes in only when the node already has text, so the first literal gives
            // no leading blank line; e.g. a node text "Modes" plus literal ON with "Enabled"
            // becomes "Modes\nON: Enabled".
            if ((nodesvalue != null) && (!"".equals(nodesvalue)))
            {
              value = nodesvalue + "\n";
            }
            value += child.getName() + ": " + childsValue;
            values = new String[]
              { value };
          }
          else
          {
            List<String> valueList = new ArrayList<String>();
            String[] nodesValues = newNode.getAttributeValueAsStringArray(attrName);
            // The node's existing entries come first, then one "name: value" entry per literal
            // value; e.g. ["A"] plus literal X with ["p","q"] gives ["A","X: p","X: q"].
            if (!Arrays.isEmpty(nodesValues, true))
            {
              valueList.addAll(java.util.Arrays.asList(nodesValues));
            }
            String[] childsValues = child.getAttributeValueAsStringArray(attrName);
            if (!Arrays.isEmpty(childsValues, true))
            {
              for (String childValue : childsValues)
              {
                valueList.add(child.getName() + ": " + childValue);
              }
            }
            values = valueList.toArray(new String[valueList.size()]);
          }
          // The merged values are written back as a new passive attribute, and the next literal
          // reads this merged value as its starting point.
          PassiveAttribute newAttr = new PassiveAttribute(attrName, values);
          newNode.setAttribute(newAttr, status);
          if (!status.isOk())
          {
            return;
          }
        }
      }
    }
    catch (InvalidOperationException ex)
    {
      // A failed attribute access is recorded in status, and the remaining attributes of this
      // literal are skipped.
      status.addStatus(ex.getStatus());
      return;
    }
  }
}
