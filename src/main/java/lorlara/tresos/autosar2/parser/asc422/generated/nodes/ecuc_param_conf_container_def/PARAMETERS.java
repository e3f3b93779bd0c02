/*
 * Converts a container node to the PARAMETERS XML element and directs the reading of its nine
 * kinds of parameter-definition child elements. When writing, write passes the node through
 * getNodesFromParent and then doWrite, which gives the same node to nine parameter-definition
 * writers in a fixed order and collects their output under one PARAMETERS tag. When reading,
 * startElement picks the reader for a child element by its local name from a static table built
 * once at class load, and endElement returns no value of its own. One OperationStatus is passed
 * through every call; the first failure makes the write return null and discards partial output.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ADD_INFO_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FUNCTION_NAME_DEF;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_LINKER_SYMBOL_DEF;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_MULTILINE_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_STRING_PARAM_DEF;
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
 * Class implementation for container nodes.
 */
public class PARAMETERS implements IGenericReader {
  /**
   * Shared reader instance; the constructor is protected, so parent reader tables point at this
   * object.
   */
  public static final PARAMETERS INSTANCE = new PARAMETERS();

  public static final String TAG = "PARAMETERS";

  /**
   * Nine entries, one per parameter-definition element name; the map is not changed after the
   * static block.
   */
  private static final Map<String, IGenericReader> s_children;

  static {
    // An initial capacity of 16 holds the nine entries without resizing at the default load factor
    // (16 × 0.75 = 12, which is at least 9).
    s_children = new HashMap<String, IGenericReader>(16);
    s_children.put("ECUC-ADD-INFO-PARAM-DEF", ECUC_ADD_INFO_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-BOOLEAN-PARAM-DEF", ECUC_BOOLEAN_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-ENUMERATION-PARAM-DEF", ECUC_ENUMERATION_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-FLOAT-PARAM-DEF", ECUC_FLOAT_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-FUNCTION-NAME-DEF", ECUC_FUNCTION_NAME_DEF.INSTANCE);
    s_children.put("ECUC-INTEGER-PARAM-DEF", ECUC_INTEGER_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-LINKER-SYMBOL-DEF", ECUC_LINKER_SYMBOL_DEF.INSTANCE);
    s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF", ECUC_MULTILINE_STRING_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-STRING-PARAM-DEF", ECUC_STRING_PARAM_DEF.INSTANCE);
  }

  /**
   * Instantiate class for reader.
   */
  protected PARAMETERS() {
  }

  /**
   * Write the element from given node into the XML document.
   * @param parent the node from which the element (and the potential children) shall be extracted
   * @param options writer options
   * @param status writer status
   * @return a {@code Content} object representing PARAMETERS tag, or {@code null}
   *         if no nodes are available to write.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {

    Content ret = null;

    // getNodesFromParent returns a list holding only parent, because shallWrite accepts every
    // node. A failure flagged there returns null before doWrite runs.
    List<INode> children_nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return ret;
    }

    Content content = null;

    // Runs once for the single node. A null or empty doWrite result is skipped, so ret stays null
    // when nothing was written for the container.
    for (INode record : children_nodes) {
      content = PARAMETERS.doWrite(record, options, status);
      if (!status.isOk()) {
        return null;
      } else if ((content != null) && !content.isEmpty()) {
        if (ret == null) {
          ret = new Content();
        }
        ret.add(content);
      }
    }

    // PARAMETERS may appear at most once. If more than one entry was collected, a max-occurrence
    // violation naming parent is added to status and null is returned. With the one-node list, the
    // loop adds at most one entry.
    if ((ret != null) && (ret.length() > 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      ret = null;
    }

    return ret;

  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> childrenNodes = new ArrayList<INode>();

    // The loop visits only parent. Status is checked after shallWrite, so a failure reported there
    // ends the collection.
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
   * Always true and leaves status untouched, so no node is filtered out.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

    return true;
  }

  /**
   * Write a PARAMETERS node.
   * @param parent The node which is used to write an PARAMETERS node
   * @param options writer options
   * @param status writer status
   * @return a {@code Content} object representing PARAMETERS tag, or {@code null}
   *         if PARAMETERS node is not available
   */
  public static Content doWrite(INode parent, WriterOptions options, OperationStatus status) {

    // The index given to Content is fixed at -1 here instead of being read from the node through
    // Helper.getDesiredIndex as the CONDITIONAL writer does.
    int desiredIndex = -1;

    Content ret = new Content(TAG, desiredIndex);

    // The nine writers run against the same node in this fixed order, and each result is added to
    // ret even when it is null. For example, if the third writer, ECUC_ENUMERATION_PARAM_DEF,
    // leaves status failed, the two results already added are discarded and null is returned.
    Content content = ECUC_ADD_INFO_PARAM_DEF.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }
    content = ECUC_BOOLEAN_PARAM_DEF.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }
    content = ECUC_ENUMERATION_PARAM_DEF.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }
    content = ECUC_FLOAT_PARAM_DEF.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }
    content = ECUC_FUNCTION_NAME_DEF.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }
    content = ECUC_INTEGER_PARAM_DEF.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }
    content = ECUC_LINKER_SYMBOL_DEF.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }
    content = ECUC_MULTILINE_STRING_PARAM_DEF.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }
    content = ECUC_STRING_PARAM_DEF.write(parent, options, status);
    if (!status.isOk()) {
      return null;
    } else {
      ret.add(content);
    }

    // Null when none of the nine writers added content, so write leaves out an empty PARAMETERS
    // element.
    if (ret.isEmpty()) {
      ret = null;
    }

    return ret;

  }

  @Override
  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    // Child readers are chosen by the element's local name; names outside the nine entries return
    // null.
    return s_children.get(node.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {

    // endElement returns null, so finishing a PARAMETERS element gives the parser no value.
    return null;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy of the table, so changes made by the caller do not affect startElement's
    // lookups.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
