/*
 * Turns a data-model node into a DESTINATION-URI-REFS XML wrapper and reads that wrapper back. On
 * the write side, write asks getNodesFromParent for candidate nodes, builds one wrapper per node
 * through doWrite, and puts the DESTINATION-URI-REF content from DESTINATION_URI_REF.write inside
 * each wrapper. On the read side, the shared singleton hands each child element to the matching
 * reader from a static lookup table. Every write step checks the shared OperationStatus right
 * after each call and returns null on failure.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.destination_uri_refs.DESTINATION_URI_REF;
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

public class DESTINATION_URI_REFS implements IGenericReader
{

  /**
   * Accessor to instance
   **/
  public static final DESTINATION_URI_REFS INSTANCE = new DESTINATION_URI_REFS();
  public static final String               TAG      = "DESTINATION-URI-REFS";

  /**
   * Lookup table from child element local name to reader; DESTINATION-URI-REF is the only key, so
   * startElement returns null for any other child.
   */
  static private final Map<String, IGenericReader> s_children;
  static
  {
    s_children = new HashMap<String, IGenericReader>(2);
    s_children
        .put("DESTINATION-URI-REF", DESTINATION_URI_REF.INSTANCE);

  }

  /**
   * Protected constructor to avoid multiple instances
   **/
  protected DESTINATION_URI_REFS()
  {

  }

  /**
   * Collects one wrapper per candidate node and returns null if status fails at any point, so
   * partial output is dropped. It also returns null when no node produced content.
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
      // Empty wrappers are skipped, and content is created only on the first real entry, so a null
      // result means there is nothing to emit.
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
      // More than one collected entry breaks the limit of one such element per parent, so the
      // problem is recorded in status and no content is returned.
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

    // The candidate array holds only the parent, so the loop runs once and the parent itself
    // supplies the child's data.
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
    // A fixed index of -1 is passed rather than one taken from the node.
    int desiredIndex = -1;
    Content content = new Content(TAG, desiredIndex);

    Content temp = null;
    temp = DESTINATION_URI_REF.write(node, options, status);
    if (!status.isOk())
      return null;
    content.add(temp);

    // If the child writer added nothing, the wrapper collapses to null, which write treats as
    // absent.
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
    // Closing this element yields null, so the wrapper adds no value of its own.
    return null;
  }

  /**
   * Returns a copy, so callers cannot change the shared static table.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
