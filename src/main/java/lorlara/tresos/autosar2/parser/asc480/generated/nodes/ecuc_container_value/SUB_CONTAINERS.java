/*
 * Writes a container's nested containers as one SUB-CONTAINERS element, and when reading, routes
 * its child container elements to the container reader. write gets the parent through
 * getNodesFromParent, and doWrite wraps the single ECUC_CONTAINER_VALUE writer's output under this
 * tag. write then passes the result to the SUB_CONTAINERS customizing hook for sorting. Any step
 * returns null once the shared OperationStatus is not ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_value.sub_containers.ECUC_CONTAINER_VALUE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class SUB_CONTAINERS implements IGenericReader {
  public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

  public static final String TAG = "SUB-CONTAINERS";

  /**
   * Holds the one child reader, keyed by local name; only read after the static block.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<>(2);

  static {
    s_children.put("ECUC-CONTAINER-VALUE", ECUC_CONTAINER_VALUE.INSTANCE);
  }

  protected SUB_CONTAINERS(){
  }

  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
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

      // Skips null or empty entries, so content stays null when nothing was written.
      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }

    // More than one collected entry breaks the limit of 1. The violation is recorded in the status
    // and null is returned.
    if (content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }

    return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.SUB_CONTAINERS.INSTANCE
        .sort(content, options, status);
  }

  public static List<INode> getNodesFromParent(
      INode parent,
      WriterOptions options,
      OperationStatus status) {

    List<INode> children = new ArrayList<>();

    // The only candidate is the parent, so the list has at most one element.
    for (INode child : new INode[]{parent}) {
      if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if(!status.isOk()) {
        return children;
      }
    }

    return children;
  }

  /**
   * Accepts every node unconditionally.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return true;
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = -1;

    Content content = new Content(TAG, desiredIndex);

    // A failure inside the container writer makes this return null, which write passes on as null.
    content.add(ECUC_CONTAINER_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // Returns null when the container writer added nothing, so write omits the element.
    return content.isEmpty() ? null : content;
  }

  @Override
  public IGenericReader startElement(
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status) {
    // Only ECUC-CONTAINER-VALUE has a reader; any other name gives null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(
      IXMLParser parser,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status) {
    return null;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Callers get a copy and cannot alter the shared map.
    return new HashMap<>(s_children);
  }
}
