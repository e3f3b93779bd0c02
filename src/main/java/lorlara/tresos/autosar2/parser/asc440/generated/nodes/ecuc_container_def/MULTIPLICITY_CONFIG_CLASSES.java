/*
 * Writes a MULTIPLICITY-CONFIG-CLASSES XML wrapper for a data-model node and reads it back. The
 * wrapper contains ECUC-MULTIPLICITY-CONFIGURATION-CLASS content. Writing goes write →
 * getNodesFromParent → doWrite → ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write, with the shared
 * OperationStatus checked after every call, and any failure turns the result into null. Reading
 * uses the singleton, which maps the one known child element name to that child's reader.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_def.multiplicity_config_classes.ECUC_MULTIPLICITY_CONFIGURATION_CLASS;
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

public class MULTIPLICITY_CONFIG_CLASSES implements IGenericReader
{

  /**
   * Accessor to instance
   **/
  public static final MULTIPLICITY_CONFIG_CLASSES INSTANCE = new MULTIPLICITY_CONFIG_CLASSES();
  public static final String                      TAG      = "MULTIPLICITY-CONFIG-CLASSES";

  /**
   * Name-to-reader table holding only ECUC-MULTIPLICITY-CONFIGURATION-CLASS; children with other
   * names get a null reader from startElement.
   */
  static private final Map<String, IGenericReader> s_children;
  static
  {
    s_children = new HashMap<String, IGenericReader>(2);
    s_children
        .put("ECUC-MULTIPLICITY-CONFIGURATION-CLASS", ECUC_MULTIPLICITY_CONFIGURATION_CLASS.INSTANCE);

  }

  /**
   * Protected constructor to avoid multiple instances
   **/
  protected MULTIPLICITY_CONFIG_CLASSES()
  {

  }

  /**
   * Gathers the wrapper built for each candidate node. It returns null on any status failure or
   * when no wrapper has content.
   */
  public static Content write(INode parent, WriterOptions options,
      OperationStatus status)
  {
    Content content = null;

    List<? extends INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
    {
      return null;
    }

    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
      {
        return null;
      }
      // Null or empty wrappers are ignored, so an empty MULTIPLICITY-CONFIG-CLASSES tag is never
      // emitted, and content stays null until the first real entry.
      if (entry != null && !entry.isEmpty())
      {
        if (content == null)
          content = new Content();
        content.add(entry);
      }
    }

    /**
     * validate max occurrence
     **/
    if (content != null && content.length() > 1)
    {
      // This wrapper may appear at most once per parent, so a second collected entry is reported
      // through status and the whole result is discarded.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
          TAG, 1, parent));
      return null;
    }
    
    return content;
  }

  public static List<INode> getNodesFromParent(INode parent,
      WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();

    // The parent is the only candidate, so the loop body runs exactly once and the parent node
    // feeds the child writer directly.
    for (INode child : new INode[]
    { parent })
    {
      if (shallWrite(child, options, status))
        children.add(child);
      if (!status.isOk())
      {
        return children;
      }
    }

    return children;
  }

  public static boolean shallWrite(INode node, WriterOptions options,
      OperationStatus status)
  {
    return true;
  }

  public static Content doWrite(INode node, WriterOptions options,
      OperationStatus status)
  {
    // The wrapper gets a fixed index of -1 instead of one read from the node.
    int desiredIndex = -1;
    Content content = new Content(TAG, desiredIndex);

    Content temp = null;
    // All the configuration classes under the node are written here in one call. That child writer
    // does its own node lookup and may return several entries inside this single wrapper.
    temp = ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write(node, options, status);
    if (!status.isOk())
      return null;
    content.add(temp);

    // A wrapper without child content becomes null, so write can skip it.
    return (content.isEmpty() ? null : content);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // Ending the wrapper produces null, so it contributes no object to its parent.
    return null;
  }

  /**
   * Returns a fresh copy so the static table cannot be altered from outside.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
