package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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

/**
 * Reader and writer for the SUB-CONTAINERS wrapper element. It has no model node of its own: it
 * wraps the parent node and delegates to the choice-container and param-conf-container writers.
 */
public class SUB_CONTAINERS implements IGenericReader
{
  public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

  public static final String TAG = "SUB-CONTAINERS";

  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

  static
  {
    s_children.put("ECUC-CHOICE-CONTAINER-DEF", ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
    s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
  }

  @SuppressWarnings("unused")
  protected SUB_CONTAINERS()
  {
    // Protects from accidentally instantiation
  }

  // Writer interface

  /**
   * Returns an autosar xml content object for the given node, or null if nothing has to be written.
   * 
   * @param node
   * instance node, can be of any type
   * @param options
   * writer options
   * @param status
   * initially ok(), null will be returned as soon as something went wrong
   * @return the XML content, or null
   */

  public static Content write(INode node, WriterOptions opts, OperationStatus status)
  {
    Content content = null;
    // Get child model elements from parent
    List<INode> nodes = getNodesFromParent(node, opts, status);
    if (!status.isOk())
    {
      return null;
    }
    // Build XML for child model elements
    for (INode curNode : nodes)
    {
      Content subContent = doWrite(curNode, opts, status);
      if (!status.isOk())
      {
        return null;
      }
      if (subContent != null && !subContent.isEmpty())
      {
        if (content == null)
        {
          content = new Content();
        }
        content.add(subContent);
      }
    }
    // Check max occurence attribute
    if (content != null && content.length() > 1)
    {
      // Only one SUB-CONTAINERS element may be written per parent. Since getNodesFromParent yields
      // at most the parent itself, more than one entry here means the schema limit of 1 was
      // exceeded, so the whole result is dropped.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
      return null;
    }
    return content;
  }

  /**
   * Returns the nodes to be written for this element: the parent node itself, if it shall be written.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions opts, OperationStatus status)
  {
    List<INode> nodes = new ArrayList<INode>();
    // The only candidate is the parent node itself, because this element wraps the parent's
    // children rather than mapping to a child node.
    for (INode curParent : new INode[] { parent })
    {
      if (shallWrite(curParent, opts, status))
      {
        nodes.add(curParent);
      }
      if (!status.isOk())
      {
        return nodes;
      }
    }
    return nodes;
  }

  /**
   * Returns true if the given node should be written to the document, false otherwise.
   */
  public static boolean shallWrite(INode node, WriterOptions opts, OperationStatus status)
  {
    // Always true, so the wrapper is always built. Whether it appears is decided only by doWrite
    // returning null when both child writers produce nothing.
    return true;
  }

  /**
   * Builds the XML content for a single node; returns null if it is empty.
   */
  public static Content doWrite(INode node, WriterOptions opts, OperationStatus status)
  {
    // Write element itself
    int desiredIndex = -1; // No index for this element
    Content content = new Content(TAG, desiredIndex);

    // Write child elements

    Content sub_ECUC_CHOICE_CONTAINER_DEF = ECUC_CHOICE_CONTAINER_DEF.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    // A null or empty child result from either writer is passed to add unchanged. The final
    // isEmpty check relies on such entries leaving the content empty.
    content.add(sub_ECUC_CHOICE_CONTAINER_DEF);

    Content sub_ECUC_PARAM_CONF_CONTAINER_DEF = ECUC_PARAM_CONF_CONTAINER_DEF.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_ECUC_PARAM_CONF_CONTAINER_DEF);

    // Returning null instead of an empty element keeps an empty SUB-CONTAINERS tag out of the
    // output.
    return content.isEmpty() ? null : content;
  }

  // from interface IGenericReader

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Unknown tags yield null from the map, so only the two container-definition kinds are handled
    // below this element.
    return s_children.get(xmlNode.getLocalName());
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
                           OperationStatus status)
  {
    // Default behavior, returning null
    return null;
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy so callers cannot change the shared static reader table.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
