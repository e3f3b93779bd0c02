package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_multiline_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants.ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL;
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
 * Reads and writes the ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS element, which wraps at most one
 * conditional block and has no attributes of its own.
 */
public class ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS implements IGenericReader {
  public static final ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS();

  public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS";

  private static final Map<String, IGenericReader> s_children;

  static {
    // Child element names map to the reader used when the parser enters that element; names not in
    // this map yield no reader.
    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL", ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
  }

  /**
   * Instantiate class for reader.
   */
  protected ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS() {
  }

  /**
   * Write the element from given node into the XML document.
   * @param parent the node from which the element (and the potential children) shall be extracted
   * @param options writer options
   * @param status writer status
   * @return a {@code Content} object representing ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS tag, or {@code null}
   *         if no nodes are available to write.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {

    Content ret = null;

    // The list is only ever the parent itself or empty, since shallWrite always returns true here.
    List<INode> children_nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return ret;
    }

    Content content = null;

    // At most one record is visited, so the loop adds one variants element or none.
    for (INode record : children_nodes) {
      content = ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.doWrite(record, options, status);
      if (!status.isOk()) {
        return null;
      } else if ((content != null) && !content.isEmpty()) {
        if (ret == null) {
          ret = new Content();
        }
        ret.add(content);
      }
    }

    // The element may occur at most once; more than one is reported as a max-occurrence violation
    // and nothing is written.
    if ((ret != null) && (ret.length() > 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      ret = null;
    }

    return ret;

  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> childrenNodes = new ArrayList<INode>();

    // The single-element array keeps the same loop shape as classes that filter several children;
    // here the only candidate is the parent.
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

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

    return true;
  }

  /**
   * Write a ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS node.
   * @param parent The node which is used to write an ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS node
   * @param options writer options
   * @param status writer status
   * @return a {@code Content} object representing ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS tag, or {@code null}
   *         if ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS node is not available
   */
  public static Content doWrite(INode parent, WriterOptions options, OperationStatus status) {

    // An index of -1 is passed because this wrapper uses no desired position from the data model.
    int desiredIndex = -1;

    Content ret = new Content(TAG, desiredIndex);

    // The conditional child is written from the same node, not from a child node, so its fields
    // come straight from the parent.
    Content content = ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }

    // A wrapper with no written children is dropped rather than emitted as an empty tag.
    if (ret.isEmpty()) {
      ret = null;
    }

    return ret;

  }

  @Override
  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    // Returns null for unknown child names, so the caller decides how such elements are handled.
    return s_children.get(node.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {

    // Nothing is built on close; the child readers carry the content.
    return null;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned so callers cannot change the shared static map.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
