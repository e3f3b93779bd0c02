/*
 * Reads and writes the REFERENCES element of a container definition. When reading, each nested
 * element is resolved by local name through a static table. That table holds the five generated
 * reference kinds and is then handed to a customizing hook that may extend it. When writing, the
 * parent node is the only candidate, each reference-kind writer adds its output in a fixed order
 * to one REFERENCES Content, and the first failure recorded in the shared OperationStatus ends the
 * work with null.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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
 * This file was generated!
 * DO NOT CHANGE THIS FILE DIRECTLY!
 */
@SuppressWarnings("unchecked")
@Customized
public class REFERENCES implements IGenericReader {

  /**
   * Shared instance. It is built before the static block runs, so the constructor must not read
   * s_children, which is still null then.
   */
  public static final REFERENCES INSTANCE = new REFERENCES();

  public static final String TAG = "REFERENCES";

  /**
   * Local-name-to-reader table used by startElement. It includes any entries the customizing hook
   * places in it.
   */
  private static final Map<String, IGenericReader> s_children;

  static {

    // Capacity 8 gives a resize threshold of 6, so the five generated entries fit. The map grows
    // by itself if the hook adds more than one.
    s_children = new HashMap<>(8);

    s_children.put("CHOICE-REFERENCE-PARAM-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.references.CHOICE_REFERENCE_PARAM_DEF.INSTANCE);

    s_children.put("FOREIGN-REFERENCE-PARAM-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.references.FOREIGN_REFERENCE_PARAM_DEF.INSTANCE);

    s_children.put("INSTANCE-REFERENCE-PARAM-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.references.INSTANCE_REFERENCE_PARAM_DEF.INSTANCE);

    s_children.put("REFERENCE-PARAM-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.references.REFERENCE_PARAM_DEF.INSTANCE);

    s_children.put("SYMBOLIC-NAME-REFERENCE-PARAM-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.references.SYMBOLIC_NAME_REFERENCE_PARAM_DEF.INSTANCE);

    // Runs last, after the generated entries are in place, and receives the map itself rather than
    // a copy. Whatever the hook puts there is what startElement and getChildReaders see.
    lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.REFERENCES.INSTANCE.addSupportedChildren(s_children);

  }

  protected REFERENCES() {
  }

  /**
   * Returns the REFERENCES Content for parent, or null when nothing was written or status holds an
   * error.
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
      // Skipping null or empty entries means a parent without references emits no REFERENCES
      // element.
      if ((entry == null) || entry.isEmpty()) {
        continue;
      }
      if (content == null) {
        content = new Content();
      }
      content.add(entry);
    }
    // More than one entry breaks the single-occurrence limit. An error naming REFERENCES with
    // limit 1 is recorded and nothing is returned.
    if ((content != null) && (content.length() > 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(REFERENCES.TAG, 1, parent));
      return null;
    }
    return content;
  }

  /**
   * The only candidate is the parent, kept only if shallWrite accepts it.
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

  /**
   * Accepts every node. It is the filter hook consulted by getNodesFromParent.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return true;
  }

  /**
   * Appends each reference writer's output in the order below, which becomes the element order. A
   * failure after any call returns null and skips the remaining kinds. An empty result also gives
   * null.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = -1; 
    Content content = new Content(REFERENCES.TAG, desiredIndex);
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.references.CHOICE_REFERENCE_PARAM_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.references.FOREIGN_REFERENCE_PARAM_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.references.INSTANCE_REFERENCE_PARAM_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.references.REFERENCE_PARAM_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.references.SYMBOLIC_NAME_REFERENCE_PARAM_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    return content.isEmpty() ? null: content;
  }

  /**{@inheritDoc}*/
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Lookup by local name; a name missing from the table, including any hook entries, gives null.
    return s_children.get(xmlNode.getLocalName());
  }

  /**{@inheritDoc}*/
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return null;
  }

  /**
   * A copy, so callers can change it without touching the shared table.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<>(s_children);
  }

}
