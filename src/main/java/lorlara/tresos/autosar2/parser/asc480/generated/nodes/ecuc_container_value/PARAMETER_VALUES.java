/*
 * Writes a container's parameter values as one PARAMETER-VALUES element, and when reading, hands
 * each of its three known child element kinds to the matching child reader. write collects the
 * parent node through getNodesFromParent. doWrite then builds the element from the
 * additional-info, numerical and textual child writers, in that order, and write passes the result
 * to a customizing hook's sort. Each step checks the shared OperationStatus and returns null as
 * soon as it is no longer ok, so a failure in any child writer discards the whole element. The
 * static child map is filled once and is then only read by startElement and getChildReaders.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_value.parameter_values.ECUC_ADD_INFO_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_value.parameter_values.ECUC_NUMERICAL_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_value.parameter_values.ECUC_TEXTUAL_PARAM_VALUE;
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
public class PARAMETER_VALUES implements IGenericReader {
  public static final PARAMETER_VALUES INSTANCE = new PARAMETER_VALUES();

  public static final String TAG = "PARAMETER-VALUES";

  /**
   * Maps a child element's local name to its reader. The static block fills it, and afterwards it
   * is only read.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<>(4);

  static {
    s_children.put("ECUC-ADD-INFO-PARAM-VALUE", ECUC_ADD_INFO_PARAM_VALUE.INSTANCE);
    s_children.put("ECUC-NUMERICAL-PARAM-VALUE", ECUC_NUMERICAL_PARAM_VALUE.INSTANCE);
    s_children.put("ECUC-TEXTUAL-PARAM-VALUE", ECUC_TEXTUAL_PARAM_VALUE.INSTANCE);
  }

  protected PARAMETER_VALUES(){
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

      // Null or empty entries are skipped, so content stays null when no node wrote anything.
      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }

    // The element may appear at most once. With two collected entries, the status records a
    // max-occurrence violation with limit 1, and null is returned instead of a partial result.
    if (content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }

    return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.PARAMETER_VALUES.INSTANCE
        .sort(content, options, status);
  }

  public static List<INode> getNodesFromParent(
      INode parent,
      WriterOptions options,
      OperationStatus status) {

    List<INode> children = new ArrayList<>();

    // The candidates are a one-element array holding the parent itself, so the returned list holds
    // at most that one node.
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
   * Accepts every node; the options and status are not consulted.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return true;
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = -1;

    Content content = new Content(TAG, desiredIndex);

    // Child writers run in schema order. If the numerical writer fails, the textual writer is
    // never called and write returns null too.
    content.add(ECUC_ADD_INFO_PARAM_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(ECUC_NUMERICAL_PARAM_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    content.add(ECUC_TEXTUAL_PARAM_VALUE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // When none of the three child writers produced anything, null is returned so write leaves the
    // element out.
    return content.isEmpty() ? null : content;
  }

  @Override
  public IGenericReader startElement(
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status) {
    // A local name outside the three registered ones gives null from the lookup.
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
    // Returns a copy, so callers can change the result without touching the shared static map.
    return new HashMap<>(s_children);
  }
}
