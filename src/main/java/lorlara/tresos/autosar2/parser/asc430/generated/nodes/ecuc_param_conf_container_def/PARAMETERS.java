/*
 * Writes and reads the PARAMETERS container element, whose children are nine kinds of parameter
 * definition: add-info, boolean, enumeration, float, function-name, integer, linker-symbol,
 * multiline-string and string. write passes the parent through getNodesFromParent, which yields
 * only that node. doWrite then fills one PARAMETERS element by calling each kind's write on the
 * same node. After each call the shared OperationStatus is checked, and the first failure makes
 * the whole chain return null. To read, startElement returns the reader registered for a child's
 * local name, or null for any tag outside the nine.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ADD_INFO_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FUNCTION_NAME_DEF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_LINKER_SYMBOL_DEF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_MULTILINE_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PARAMETERS implements IGenericReader
{
  public static final PARAMETERS INSTANCE = new PARAMETERS();
  public static final String TAG = "PARAMETERS";

  /**
   * Holds nine child readers keyed by tag local name. A capacity of 16 with the default 0.75 load
   * factor gives a resize threshold of 12, which the nine entries stay below.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<>(16);
  static
  {
    s_children.put("ECUC-ADD-INFO-PARAM-DEF", ECUC_ADD_INFO_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-BOOLEAN-PARAM-DEF", ECUC_BOOLEAN_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-ENUMERATION-PARAM-DEF", ECUC_ENUMERATION_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-FLOAT-PARAM-DEF", ECUC_FLOAT_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-FUNCTION-NAME-DEF", ECUC_FUNCTION_NAME_DEF.INSTANCE);
    s_children.put("ECUC-INTEGER-PARAM-DEF", ECUC_INTEGER_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-LINKER-SYMBOL-DEF", ECUC_LINKER_SYMBOL_DEF.INSTANCE);
    s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF", ECUC_MULTILINE_STRING_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-STRING-PARAM-DEF", ECUC_STRING_PARAM_DEF.INSTANCE);
  }

  protected PARAMETERS()
  {
  }

  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
    {
      return null;
    }
    // There is one candidate node, so the loop runs once. Null or empty entries are dropped, which
    // leaves content null when no parameter writer produced anything.
    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
      {
        return null;
      }
      if (entry != null && !entry.isEmpty())
      {
        if (content == null)
        {
          content = new Content();
        }
        content.add(entry);
      }
    }
    // PARAMETERS may appear only once per parent. If more than one entry is collected, the excess
    // over the limit of 1 is reported against parent and write returns null.
    if ((content != null) && (content.length() > 1))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("PARAMETERS", 1, parent));
      return null;
    }
    return content;
  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<>();
    INode[] temp =
      { parent };
    // Only the parent is checked. If the status has failed, the list built so far is returned at
    // once.
    for (INode child : temp)
    {
      if (shallWrite(child, options, status))
      {
        children.add(child);
      }
      if (!status.isOk())
      {
        return children;
      }
    }
    return children;
  }

  /**
   * Accepts every node, so the parent always goes on to doWrite.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    return true;
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The container element is created with -1 as its desired index.
    int desiredIndex = -1;
    Content content = new Content("PARAMETERS", desiredIndex);
    // The nine writers run in this fixed order on the same node, and each is followed by a status
    // check. If the float writer fails, for instance, the function-name, integer, linker-symbol,
    // multiline-string and string writers never run, and the partial element is dropped.
    content.add(ECUC_ADD_INFO_PARAM_DEF.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }
    content.add(ECUC_BOOLEAN_PARAM_DEF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ECUC_ENUMERATION_PARAM_DEF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ECUC_FLOAT_PARAM_DEF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ECUC_FUNCTION_NAME_DEF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ECUC_INTEGER_PARAM_DEF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ECUC_LINKER_SYMBOL_DEF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ECUC_MULTILINE_STRING_PARAM_DEF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(ECUC_STRING_PARAM_DEF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // If the element still reports empty after all nine calls, null is returned, so write never
    // collects an empty PARAMETERS element.
    return (content.isEmpty()) ? null : content;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // A tag outside the nine registered names yields null from the map lookup.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Closing a PARAMETERS element yields no object of its own.
    return null;
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy of the nine-entry map, so a caller cannot alter the readers shared by every
    // lookup.
    return new HashMap<>(s_children);
  }
}
