/*
 * Converts a container node to the REFERENCES XML element and directs the reading of its
 * reference-definition children. When writing, write passes the node through getNodesFromParent
 * and then doWrite, which calls six reference-definition writers in a fixed order, collects their
 * output under one REFERENCES tag and allows only one occurrence. When reading, startElement looks
 * up the child reader by local name in a static table. That table holds six entries plus any that
 * the asc31 REFERENCES hook adds during class initialisation. One OperationStatus carries
 * failures, and the first one makes the write return null.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.references.ECUC_CHOICE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.references.ECUC_FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.references.ECUC_INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.references.ECUC_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.references.ECUC_SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.references.ECUC_URI_REFERENCE_DEF;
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

/**
 * Class implementation for container nodes.
 */
@Customized
public class REFERENCES implements IGenericReader {
  /**
   * Shared reader instance used by parent reader tables; the constructor is protected.
   */
  public static final REFERENCES INSTANCE = new REFERENCES();

  public static final String TAG = "REFERENCES";

  /**
   * Maps child element names to readers; it is filled in the static block, partly by the asc31
   * hook.
   */
  private static final Map<String, IGenericReader> s_children;

  static {
    // A capacity of 8 holds the six entries below (8 × 0.75 = 6) before the map grows. The asc31
    // REFERENCES hook then receives this live map, so any entries it adds are also found by
    // startElement, while doWrite still writes only these six kinds.
    s_children = new HashMap<String, IGenericReader>(8);
    s_children.put("ECUC-CHOICE-REFERENCE-DEF", ECUC_CHOICE_REFERENCE_DEF.INSTANCE);
    s_children.put("ECUC-FOREIGN-REFERENCE-DEF", ECUC_FOREIGN_REFERENCE_DEF.INSTANCE);
    s_children.put("ECUC-INSTANCE-REFERENCE-DEF", ECUC_INSTANCE_REFERENCE_DEF.INSTANCE);
    s_children.put("ECUC-REFERENCE-DEF", ECUC_REFERENCE_DEF.INSTANCE);
    s_children.put("ECUC-SYMBOLIC-NAME-REFERENCE-DEF", ECUC_SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE);
    s_children.put("ECUC-URI-REFERENCE-DEF", ECUC_URI_REFERENCE_DEF.INSTANCE);

    // supported children 3.1
    lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.REFERENCES.INSTANCE.addSupportedChildren(s_children);
  }

  /**
   * Instantiate class for reader.
   */
  protected REFERENCES() {
  }

  /**
   * Write the element from given node into the XML document.
   * @param parent the node from which the element (and the potential children) shall be extracted
   * @param options writer options
   * @param status writer status
   * @return a {@code Content} object representing REFERENCES tag, or {@code null}
   *         if no nodes are available to write.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {

    Content ret = null;

    // The list contains only parent, because shallWrite accepts every node. If the status already
    // failed, null is returned here.
    List<INode> children_nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return ret;
    }

    Content content = null;

    // Runs once for the single node. Null or empty doWrite results are skipped, so a node with no
    // references leaves ret null.
    for (INode record : children_nodes) {
      content = REFERENCES.doWrite(record, options, status);
      if (!status.isOk()) {
        return null;
      } else if ((content != null) && !content.isEmpty()) {
        if (ret == null) {
          ret = new Content();
        }
        ret.add(content);
      }
    }

    // REFERENCES may appear at most once. If more than one entry was collected, a max-occurrence
    // violation naming parent is added to status and nothing is returned.
    if ((ret != null) && (ret.length() > 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      ret = null;
    }

    return ret;

  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> childrenNodes = new ArrayList<INode>();

    // The one-element array limits the loop to parent. Status is checked after each shallWrite
    // call.
    for (INode child : new INode[] { parent }) {
      if (shallWrite(child, options, status)) {
        childrenNodes.add(child);
      }
      if (!status.isOk()) {
        return childrenNodes;
      }
    }

    return childrenNodes;

  }

  /**
   * Accepts every node and never touches status.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

    return true;
  }

  /**
   * Write a REFERENCES node.
   * @param parent The node which is used to write an REFERENCES node
   * @param options writer options
   * @param status writer status
   * @return a {@code Content} object representing REFERENCES tag, or {@code null}
   *         if REFERENCES node is not available
   */
  public static Content doWrite(INode parent, WriterOptions options, OperationStatus status) {

    // Fixed at -1, unlike the CONDITIONAL writer, which gets its index from
    // Helper.getDesiredIndex.
    int desiredIndex = -1;

    Content ret = new Content(TAG, desiredIndex);

    // The six writers run against the same node in this fixed order, and each result is added even
    // when it is null. If, for example, the fourth writer, ECUC_REFERENCE_DEF, fails, the three
    // results already added are dropped and null is returned.
    Content content = ECUC_CHOICE_REFERENCE_DEF.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }
    content = ECUC_FOREIGN_REFERENCE_DEF.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }
    content = ECUC_INSTANCE_REFERENCE_DEF.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }
    content = ECUC_REFERENCE_DEF.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }
    content = ECUC_SYMBOLIC_NAME_REFERENCE_DEF.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }
    content = ECUC_URI_REFERENCE_DEF.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }

    // Null when no writer contributed, so write leaves out an empty REFERENCES element.
    if (ret.isEmpty()) {
      ret = null;
    }

    return ret;

  }

  @Override
  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    // Also finds any reader entries added by the asc31 hook; unknown local names return null.
    return s_children.get(node.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {

    // Finishing a REFERENCES element gives the parser no value.
    return null;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy that includes the hook's entries, so changes made by the caller do not reach
    // the static table.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
