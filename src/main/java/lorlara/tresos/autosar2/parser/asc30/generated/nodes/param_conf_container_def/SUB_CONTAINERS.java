/*
 * Reads and writes the SUB-CONTAINERS element of a container definition, which holds choice
 * containers and parameter-configuration containers. When reading, startElement maps a nested
 * element's local name to one of two child readers. When writing, the parent node is the only
 * candidate, and the two container writers add their output, in that order, to one SUB-CONTAINERS
 * Content. The shared OperationStatus is checked after every step, and the first failure yields
 * null.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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
 * This file was generated!
 * DO NOT CHANGE THIS FILE DIRECTLY!
 */
@SuppressWarnings("unchecked")
public class SUB_CONTAINERS implements IGenericReader {

  /**
   * Shared instance. It is created before the static block fills s_children, so the constructor
   * must not use that map.
   */
  public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

  public static final String TAG = "SUB-CONTAINERS";

  private static final Map<String, IGenericReader> s_children;

  static {

    // With capacity 2 the resize threshold is 1, so the second put below already grows the table;
    // the value is only a starting size.
    s_children = new HashMap<>(2);

    s_children.put("CHOICE-CONTAINER-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.sub_containers.CHOICE_CONTAINER_DEF.INSTANCE);

    s_children.put("PARAM-CONF-CONTAINER-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.sub_containers.PARAM_CONF_CONTAINER_DEF.INSTANCE);

  }

  protected SUB_CONTAINERS() {
  }

  /**
   * Returns the SUB-CONTAINERS Content for parent. It returns null when doWrite produced nothing,
   * when status failed, or when more than one entry was collected.
   */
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
      if ((entry == null) || entry.isEmpty()) {
        continue;
      }
      if (content == null) {
        content = new Content();
      }
      content.add(entry);
    }
    // One SUB-CONTAINERS element per parent is the limit. Exceeding it records an error with limit
    // 1 and drops the output.
    if ((content != null) && (content.length() > 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(SUB_CONTAINERS.TAG, 1, parent));
      return null;
    }
    return content;
  }

  /**
   * Wraps the parent as the single candidate; shallWrite decides whether it stays.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<>();
    for (INode child : new INode[] {parent}) {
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
    return true;
  }

  /**
   * Writes choice containers before parameter-configuration containers, which fixes their order in
   * the output. A failed status after either call returns null, and an empty result also becomes
   * null.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = -1; 
    Content content = new Content(SUB_CONTAINERS.TAG, desiredIndex);
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.sub_containers.CHOICE_CONTAINER_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.sub_containers.PARAM_CONF_CONTAINER_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    return content.isEmpty() ? null: content;
  }

  /**{@inheritDoc}*/
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Unknown local names yield null from the map lookup.
    return s_children.get(xmlNode.getLocalName());
  }

  /**{@inheritDoc}*/
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return null;
  }

  /**
   * Returns a copy, so callers cannot change the shared table.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<>(s_children);
  }

}
