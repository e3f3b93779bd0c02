/*
 * Reads and writes the CONTAINERS element, which only groups container definitions. On writing,
 * write passes the parent node to doWrite, which lets the choice container writer and then the
 * param-conf container writer add their elements to one CONTAINERS element. On reading,
 * startElement dispatches the two child tags by local name to those same writers' INSTANCE
 * readers. endElement produces no node of its own.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_module_def.containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_module_def.containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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

public class CONTAINERS implements IGenericReader
{
  public static final CONTAINERS INSTANCE = new CONTAINERS();

  public static final String TAG = "CONTAINERS";

  /**
   * Child readers keyed by the element's local name. These two tags are the only children
   * startElement accepts.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

  static
  {
    s_children.put("ECUC-CHOICE-CONTAINER-DEF", ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
    s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
  }

  protected CONTAINERS()
  {
  }

  /**
   * Builds at most one CONTAINERS element for the parent. If doWrite produces nothing, or if the
   * status fails, the result is null.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
    {
      return null;
    }

    for (INode node : nodes)
    {
      Content entry = CONTAINERS.doWrite(node, options, status);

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
    
    // Mirrors the single-occurrence rule of the other elements. Two collected entries would add a
    // max-occurrence error for TAG.
    if (content != null && content.length() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));      
      return null;
    }

    return content;
  }
  
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();

    // Only the parent is considered, and shallWrite accepts any node, so the list always holds
    // exactly the parent.
    for (INode child : new INode[] { parent })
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
    // Choice containers are written before param-conf containers, and this order is the element
    // order in the output. A failure in the first writer stops the second.
    Content content = new Content(TAG, -1);

    content.add(ECUC_CHOICE_CONTAINER_DEF.write(node, options, status));      
    if (!status.isOk())
    {
      return null;
    }

    content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));      
    if (!status.isOk())
    {
      return null;
    }

    // If neither writer produced anything, no empty CONTAINERS element is emitted.
    return content.isEmpty() ? null : content;
  }
  
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Any other local name yields null, meaning there is no reader for that child.
    return s_children.get(xmlNode.getLocalName());
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Returns null because the child readers produce the nodes. This element adds no node itself.
    return null;
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy, so callers cannot alter the shared reader map.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
