/*
 * Reads and writes the PARAMETERS element of a container definition. When reading, the parser
 * passes each nested element to startElement. startElement picks the matching child reader from a
 * static table keyed by element local name, and this reader yields no value of its own at
 * endElement. When writing, write makes the parent node the only candidate, and doWrite asks each
 * parameter-kind writer in turn to add to a single PARAMETERS Content. The shared OperationStatus
 * is checked after every step, so the first recorded failure stops the work and yields null.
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
public class PARAMETERS implements IGenericReader {

  /**
   * Shared instance stored in parent tables. It is created before the static block below runs, so
   * the constructor must not read s_children, which is still null at that moment.
   */
  public static final PARAMETERS INSTANCE = new PARAMETERS();

  /**
   * Element name, used both as the Content tag and in the max-occurrence error.
   */
  public static final String TAG = "PARAMETERS";

  /**
   * Maps nested element local names to their readers. It is filled once in the static block and
   * only read afterwards; getChildReaders hands out copies.
   */
  private static final Map<String, IGenericReader> s_children;

  static {

    // Capacity 16 with the default 0.75 load factor gives a resize threshold of 12, which fits the
    // twelve entries below without rehashing.
    s_children = new HashMap<>(16);

    s_children.put("BOOLEAN-PARAM-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.BOOLEAN_PARAM_DEF.INSTANCE);

    s_children.put("DERIVED-BOOLEAN-PARAM-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.DERIVED_BOOLEAN_PARAM_DEF.INSTANCE);

    s_children.put("DERIVED-ENUMERATION-PARAM-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE);

    s_children.put("DERIVED-FLOAT-PARAM-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.DERIVED_FLOAT_PARAM_DEF.INSTANCE);

    s_children.put("DERIVED-INTEGER-PARAM-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.DERIVED_INTEGER_PARAM_DEF.INSTANCE);

    s_children.put("DERIVED-STRING-PARAM-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.DERIVED_STRING_PARAM_DEF.INSTANCE);

    s_children.put("ENUMERATION-PARAM-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.ENUMERATION_PARAM_DEF.INSTANCE);

    s_children.put("FLOAT-PARAM-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.FLOAT_PARAM_DEF.INSTANCE);

    s_children.put("FUNCTION-NAME-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.FUNCTION_NAME_DEF.INSTANCE);

    s_children.put("INTEGER-PARAM-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.INTEGER_PARAM_DEF.INSTANCE);

    s_children.put("LINKER-SYMBOL-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.LINKER_SYMBOL_DEF.INSTANCE);

    s_children.put("STRING-PARAM-DEF", lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.STRING_PARAM_DEF.INSTANCE);

  }

  /**
   * Protected so that code outside this package and its subclasses cannot create instances;
   * everything else uses INSTANCE.
   */
  protected PARAMETERS() {
  }

  /**
   * Returns the PARAMETERS Content for parent, or null when nothing was produced or an error was
   * recorded. Callers must check status to tell those two cases apart.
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
      // Null or empty results are skipped, so a parent with no parameters leaves content null and
      // no element is emitted.
      if ((entry == null) || entry.isEmpty()) {
        continue;
      }
      if (content == null) {
        content = new Content();
      }
      content.add(entry);
    }
    // Only one PARAMETERS element is allowed per parent. Content longer than one entry records a
    // max-occurrence error with limit 1 and discards the output.
    if ((content != null) && (content.length() > 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(PARAMETERS.TAG, 1, parent));
      return null;
    }
    return content;
  }

  /**
   * The only candidate is the parent itself, filtered through shallWrite. On a failed status the
   * list gathered so far is returned, and write then stops because it checks status first.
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
   * Accepts every node. This is the filter consulted by getNodesFromParent, so changing it decides
   * whether a PARAMETERS element is written at all.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return true;
  }

  /**
   * Builds one PARAMETERS Content and appends each parameter writer's output in the fixed order
   * below, which sets the order of the emitted child elements. All writers share status. After
   * each call a failure returns null at once, so the later kinds are skipped and partial content
   * is dropped.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = -1; 
    Content content = new Content(PARAMETERS.TAG, desiredIndex);
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.BOOLEAN_PARAM_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.DERIVED_BOOLEAN_PARAM_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.DERIVED_ENUMERATION_PARAM_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.DERIVED_FLOAT_PARAM_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.DERIVED_INTEGER_PARAM_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.DERIVED_STRING_PARAM_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.ENUMERATION_PARAM_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.FLOAT_PARAM_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.FUNCTION_NAME_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.INTEGER_PARAM_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.LINKER_SYMBOL_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters.STRING_PARAM_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // An element with no children yields null rather than an empty tag, and write then skips it.
    return content.isEmpty() ? null: content;
  }

  /**{@inheritDoc}*/
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // HashMap.get returns null for a local name missing from the table, so unknown elements get no
    // reader here.
    return s_children.get(xmlNode.getLocalName());
  }

  /**{@inheritDoc}*/
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Returns null on close, so this element contributes no value of its own.
    return null;
  }

  /**
   * Returns a fresh copy so callers can change it without altering the shared static table.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<>(s_children);
  }

}
