/*
 * Converts between the AR-PACKAGES XML element and a ListDataNode whose node type is
 * "TOP-LEVEL-PACKAGES", in both directions. On write, write selects matching children of a parent
 * through getNodesFromParent and shallWrite, and doWrite turns each one into AR-PACKAGES Content
 * by handing the package list to AR_PACKAGE.write. On read, the parser asks startElement for a
 * child reader by local name from the shared s_children table and calls endElement to build the
 * node. All steps report failure through the caller's OperationStatus and return null once it is
 * not ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ar_package.ar_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AR_PACKAGES
  implements IGenericReader
{
  public static final AR_PACKAGES INSTANCE = new AR_PACKAGES();
  public static final String TAG = "AR-PACKAGES";
  public static final Class<? extends INode> CLASS = ListDataNode.class;
  public static final String TYPE = "TOP-LEVEL-PACKAGES";

  /**
   * Maps a child's local name to its reader. The static block at the end of the class fills it
   * once, and after that it is only read. Capacity 2 holds the single entry without a resize.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
      2);

  protected AR_PACKAGES()
  {
  }

  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // A node that produced no output adds no entry. If every node is empty, content stays null
      // and null is returned instead of an empty Content.
      if ((entry != null) && (!entry.isEmpty())) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    // at most one AR-PACKAGES element may be written
    if ((content != null) && (content.length() > 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("AR-PACKAGES", 1, parent));

      return null;
    }
    return content;
  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();
    // Status is checked both before and after shallWrite because the child iteration and the
    // filter report into the same status. On failure the partial list is returned, and write's own
    // status check discards it.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return children;
      }
      if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if (!status.isOk()) {
        return children;
      }
    }
    return children;
  }

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // A node matches only if it is a ListDataNode and has exactly the node type that endElement
    // assigns by default, so a ListDataNode of any other type is skipped.
    return (node instanceof ListDataNode) && ("TOP-LEVEL-PACKAGES".equals(node.getNodeType()));
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = -1;

    Content content = new Content("AR-PACKAGES", desiredIndex);
    content.add(AR_PACKAGE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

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
    Object ret = null;
    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    INode node;
    try {
      // A missing TYPE attribute falls back to the type that shallWrite expects, so a node read
      // from a plain AR-PACKAGES element is written back under the same tag.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = "TOP-LEVEL-PACKAGES";
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if ((node instanceof IValueNode)) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }
      }
    }
    catch (InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;
    return ret;
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy, so callers cannot alter the shared table.
    return new HashMap<String, IGenericReader>(s_children);
  }

  /**
   * This block must stay after the s_children declaration, because static initializers run in
   * textual order and an earlier block would find the map still null.
   */
  static
  {
    s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
  }
}
