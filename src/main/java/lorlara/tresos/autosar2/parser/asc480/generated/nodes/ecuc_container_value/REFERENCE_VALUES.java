/*
 * Writes a container's reference values as one REFERENCE-VALUES element, and when reading, hands
 * its two known child element kinds to their readers. write takes the parent through
 * getNodesFromParent and builds the element in doWrite from the instance-reference writer followed
 * by the plain reference writer. It then hands the result to a customizing hook for sorting. Each
 * step stops with null once the shared OperationStatus is no longer ok, so no partial element is
 * returned after a failure.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_value.reference_values.ECUC_INSTANCE_REFERENCE_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_value.reference_values.ECUC_REFERENCE_VALUE;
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
public class REFERENCE_VALUES implements IGenericReader {
  public static final REFERENCE_VALUES INSTANCE = new REFERENCE_VALUES();

  public static final String TAG = "REFERENCE-VALUES";

  /**
   * Local name to child reader, filled once by the static block and only read afterwards.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<>(2);

  static {
    s_children.put("ECUC-INSTANCE-REFERENCE-VALUE", ECUC_INSTANCE_REFERENCE_VALUE.INSTANCE);
    s_children.put("ECUC-REFERENCE-VALUE", ECUC_REFERENCE_VALUE.INSTANCE);
  }

  protected REFERENCE_VALUES(){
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

      // Entries that are null or empty add nothing, leaving content null if every node was
      // skipped.
      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }

    // At most one REFERENCE-VALUES element is allowed. A second collected entry records a
    // max-occurrence violation with limit 1 and yields null.
    if (content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }

    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.REFERENCE_VALUES.INSTANCE
        .sort(content, options, status);
  }

  public static List<INode> getNodesFromParent(
      INode parent,
      WriterOptions options,
      OperationStatus status) {

    List<INode> children = new ArrayList<>();

    // Only the parent itself is considered, so at most one node is returned.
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
   * Every node is accepted, regardless of options or status.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return true;
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = -1;

    Content content = new Content(TAG, desiredIndex);

    // If the instance-reference writer marks the status as failed, this returns null before the
    // reference writer runs, and write then returns null as well.
    content.add(ECUC_INSTANCE_REFERENCE_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(ECUC_REFERENCE_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // Null, not an empty element, when neither child writer produced output.
    return content.isEmpty() ? null : content;
  }

  @Override
  public IGenericReader startElement(
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status) {
    // Names other than the two registered ones yield null.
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
    // A fresh copy protects the shared static map from callers' changes.
    return new HashMap<>(s_children);
  }
}
