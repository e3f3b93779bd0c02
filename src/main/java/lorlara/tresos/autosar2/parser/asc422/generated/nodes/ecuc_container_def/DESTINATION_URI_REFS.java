/*
 * Writes and reads the DESTINATION-URI-REFS wrapper element of a container definition. On writing,
 * write takes the parent node itself as the only candidate. doWrite wraps whatever
 * DESTINATION_URI_REF.write produces for that node in a DESTINATION-URI-REFS element, and write
 * rejects a result longer than one. On reading, the shared INSTANCE hands each DESTINATION-URI-REF
 * child to its reader and creates no node of its own.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.destination_uri_refs.DESTINATION_URI_REF;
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
  // Instance
  public static final DESTINATION_URI_REFS INSTANCE = new DESTINATION_URI_REFS();
  // Element name
  public static final String TAG = "DESTINATION-URI-REFS";

  protected DESTINATION_URI_REFS()
  {
  }

  // Mapping of child XML-elements
  private static final Map<String, IGenericReader> s_children;

  /**
   * Write sub-tree to content.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;
    // Since shallWrite returns true, this yields a one-element list holding parent; a failed
    // status ends the method with null before anything is written.
    List<INode> nodes = getNodesFromParent(parent, options, status);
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
      else if ((entry != null) && (!entry.isEmpty()))
      {
        // Content is created lazily, so if no node produces a non-empty entry the method returns
        // null and the caller writes nothing.
        if (content == null)
        {
          content = new Content();
        }
        content.add(entry);
      }
    }

    // Enforces the maximum of one occurrence: a length above one is reported against the parent
    // and the whole result is discarded.
    if ((content != null) && (content.length() > 1))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return content;
  }

  /**
   * Get sub-nodes from parent node.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();
    // The loop runs over a one-element array, so the node to write is the parent itself.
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

  /**
   * Shall sub-node be written?
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    return true;
  }

  /**
   * Do the writing.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // Uses the fixed index -1 instead of an index taken from the node.
    int desiredIndex = -1;
    Content content = new Content(TAG, desiredIndex);

    // write children
    content.add(DESTINATION_URI_REF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // A node whose references write nothing yields null here, so write returns null and no empty
    // wrapper appears.
    return content.isEmpty() ? null : content;
  }

  /**
   * Element start: Get reader for child element.
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Child names that are not in the map return null.
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * Element end: no node is created for this element.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {

    // no own attributes: skip custom code

    return null;
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy, so callers cannot change the shared static map.
    return new HashMap<String, IGenericReader>(s_children);
  }

  static
  {
    // static init list of children

    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put("DESTINATION-URI-REF", DESTINATION_URI_REF.INSTANCE);
    // no attribute readers
  }
}
