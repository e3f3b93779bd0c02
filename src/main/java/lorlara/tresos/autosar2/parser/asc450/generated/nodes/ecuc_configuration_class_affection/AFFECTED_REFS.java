/*
 * Reads and writes the AFFECTED-REFS wrapper element, which may appear at most once. On writing,
 * getNodesFromParent looks only at the parent node itself and shallWrite accepts it, so the parent
 * is the single candidate; doWrite then fills the wrapper with whatever AFFECTED_REF.write yields
 * for it. On reading, startElement maps AFFECTED-REF children to their reader, and endElement
 * gives no value of its own. A bad status after any step makes the write result null.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_configuration_class_affection.affected_refs.AFFECTED_REF;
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

public class AFFECTED_REFS
  implements IGenericReader
{
  public static final AFFECTED_REFS INSTANCE = new AFFECTED_REFS();
  public static final String TAG = "AFFECTED-REFS";
  
  /**
   * Holds the single AFFECTED-REF entry.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
  
  static
  {
    s_children.put("AFFECTED-REF", AFFECTED_REF.INSTANCE);
  }
  
  protected AFFECTED_REFS() {}
  
  /**
   * Gathers the non-empty output of doWrite and returns null if there is none or if status goes
   * bad.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      if ((entry != null) && (!entry.isEmpty()))
      {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    // Enforces at most one occurrence: if the gathered content has length above 1, a
    // VIOLATED_MAX_OCCURENCE_ATTRIBUTE status naming the parent is added and nothing is written.
    if ((content != null) && (content.length() > 1))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("AFFECTED-REFS", 1, parent));
      return null;
    }
    return content;
  }
  
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<>();
    // The loop runs over a one-element array, so the list holds at most the parent. If status
    // turns bad, it returns what it has collected so far.
    for (INode child : new INode[]{parent})
    {
      if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if (!status.isOk()) {
        return children;
      }
    }
    return children;
  }
  
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // Accepts every node, so the parent is always chosen.
    return true;
  }
  
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // Uses a fixed -1 instead of an index looked up from the node.
    int desiredIndex = -1;
    Content content = new Content("AFFECTED-REFS", desiredIndex);
    content.add(AFFECTED_REF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Null when AFFECTED_REF.write added nothing, so no empty wrapper is emitted.
    return content.isEmpty() ? null : content;
  }
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_children.get(xmlNode.getLocalName());
  }
  
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // No value is produced for the wrapper element itself.
    return null;
  }
  
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<>(s_children);
  }
}
