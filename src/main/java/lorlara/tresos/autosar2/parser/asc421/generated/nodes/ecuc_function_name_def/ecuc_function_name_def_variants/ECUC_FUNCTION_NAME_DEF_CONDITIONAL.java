package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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
 * ECUC_FUNCTION_NAME_DEF_CONDITIONAL
 * Reader and writer for the ECUC-FUNCTION-NAME-DEF-CONDITIONAL element.
 */
public class ECUC_FUNCTION_NAME_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
  /**
   * Shared stateless reader; the protected constructor keeps other instances to subclasses and
   * this package.
   */
  public static final ECUC_FUNCTION_NAME_DEF_CONDITIONAL INSTANCE = new ECUC_FUNCTION_NAME_DEF_CONDITIONAL();

  public static final String TAG = "ECUC-FUNCTION-NAME-DEF-CONDITIONAL";

  /** Property keys of xml attributes. */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

  static {
    // The S and T attributes are accepted on read but ignored, so they never reach the data model.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
  }

  /** Nodes that are allowed as children. */
  private static final Map<String, IGenericReader> s_children;

  static {
    // Child tag names map to their readers; a tag not in this map gets a null reader from
    // startElement.
    s_children = new HashMap<>(8);
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
    s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
    s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
    // A VARIATION-POINT child is routed to the reader that reports variation as unsupported
    // instead of parsing it.
    s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  protected ECUC_FUNCTION_NAME_DEF_CONDITIONAL() {
  }

  /**
   * Write ECUC_FUNCTION_NAME_DEF_CONDITIONAL XML content.
   * @param parent node to read children from
   * @param options WriterOptions
   * @param status OperationStatus
   * @return Content
   */

  public static Content write(final INode parent, final WriterOptions options,
      final OperationStatus status) {
    // write children
    Content content = null;
    // get childnodes suitable to be written
    List<INode> nodes = getNodesFromParent(parent, options, status);
    // Stop at the first failure so no partial content is returned alongside an error status.
    if (!status.isOk()) {
      return null;
    }
    // write childnodes

    for (INode node : nodes) {
      // Each node gets its own element; entries that come back null or empty are dropped, so the
      // result stays null when nothing is written.
      Content entry = doWrite(node, options, status);

      if (!status.isOk()) {
        return null;
      }
      if ((entry != null) && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }

    return content;
  }

  /**
   * Get the nodes to be written from the passed parent. This is the parent itself
   * if it shall be written.
   *
   * @param parent parent node
   * @param options WriterOptions
   * @param status OperationStatus
   * @return List
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
      final OperationStatus status) {

    List<INode> children = new ArrayList<>();
    // The only candidate is the parent itself, so the returned list holds at most one node.
    for (INode child : (new INode[] {
        parent
    })) {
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
   * Return true if node shall be written to xml.
   * @param node INode
   * @param options WriterOptions
   * @param status OperationStatus
   * @return boolean
   */
  public static boolean shallWrite(final INode node, final WriterOptions options,
      final OperationStatus status) {

    // Every node passed in is written; filtering happens only in the child writers.
    return true;
  }

  /**
   * Write passed node.
   * @param node INode
   * @param options WriterOptions
   * @param status OperationStatus
   * @return Content
   */
  public static Content doWrite(final INode node, final WriterOptions options,
      final OperationStatus status) {
    // The element keeps the node's desired index so ordering among siblings is preserved on
    // output.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);

    // write children
    content.add(DEFAULT_VALUE.write(node, options, status));
    // Children are written in a fixed order: DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH,
    // REGULAR-EXPRESSION. Any failure aborts the whole element.
    if (!status.isOk()) {
      return null;
    }
    content.add(MAX_LENGTH.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(MIN_LENGTH.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(REGULAR_EXPRESSION.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // If all four children are absent the element is left out entirely rather than written as an
    // empty tag.
    if (content.isEmpty()) {
      return null;
    } else {
      return content;
    }

  }

  /**
   * {@inheritDoc}
   */
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
      final OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * {@inheritDoc}
   */
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * {@inheritDoc}
   */
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    // Reading builds no node here; the child readers carry the parsed data.
    return null;
  }

  // Return a copy of the child readers.
  public Map<String, IGenericReader> getChildReaders() {
    // A fresh map is returned each time, so callers cannot change the shared reader table.
    return new HashMap<>(s_children);
  }
}
