/*
 * Writes and reads the XML element ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS, whose only child is
 * ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL. To write, write gets the parent node back from
 * getNodesFromParent and shallWrite, and doWrite builds one element from
 * ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.write. Every step checks the shared OperationStatus
 * and returns null as soon as it is not ok. To read, startElement returns the conditional reader
 * when a child tag matches.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_multiline_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants.ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL;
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

public class ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS implements IGenericReader
{
  public static final ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS();
  public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS";

  /**
   * Maps child tag local names to their readers. startElement looks names up here, and
   * getChildReaders hands out copies of it.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
  static
  {
    s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL", ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
  }

  protected ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS()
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
    // The list holds only the parent itself, so this loop runs once. Null or empty entries are
    // skipped, and content stays null when nothing was written.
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
    // The element may occur at most once. More than one collected entry is reported against parent
    // as a max-occurrence violation with a limit of 1, and nothing is returned.
    if ((content != null) && (content.length() > 1))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS", 1, parent));
      return null;
    }
    return content;
  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<>();
    INode[] temp =
      { parent };
    // The parent is the only candidate. If the status fails, the method returns what it has
    // collected so far.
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

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    return true;
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // This writer passes -1 as the desired index. The conditional child instead takes its index
    // from its node through Helper.getDesiredIndex.
    int desiredIndex = -1;
    Content content = new Content("ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS", desiredIndex);
    content.add(ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // An element that reports itself empty yields null, so write adds nothing for this node.
    return (content.isEmpty()) ? null : content;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // An unknown local name gives null, because HashMap.get returns null for a missing key.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return null;
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy, so callers cannot change the shared static map.
    return new HashMap<>(s_children);
  }
}
