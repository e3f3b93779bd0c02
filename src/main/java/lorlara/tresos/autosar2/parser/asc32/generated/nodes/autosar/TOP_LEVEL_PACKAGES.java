package lorlara.tresos.autosar2.parser.asc32.generated.nodes.autosar;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.autosar.top_level_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is Child of:
 *    - Parent: AUTOSAR
 */
public class TOP_LEVEL_PACKAGES implements IGenericReader {

  /**
   * Singleton pattern.
   */
  public static final TOP_LEVEL_PACKAGES INSTANCE = new TOP_LEVEL_PACKAGES();

  /**
   * Identifier of this node.
   */
  public static final String TAG = "TOP-LEVEL-PACKAGES";

  /**
   * The data model node class.
   */
  public static final Class<? extends INode> CLASS = ListDataNode.class;

  /**
   * The node type.
   */
  public static final String TYPE = "TOP-LEVEL-PACKAGES";

  /**
   * A map that contains the child reader.
   */
  private static final Map<String, IGenericReader> s_children =
      new HashMap<String, IGenericReader>(2);

  // initialize the children map.
  static {

    s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);

  }

  /**
   * Protected constructor.
   */
  protected TOP_LEVEL_PACKAGES() {}

  /**
   * Writes the node to the outer document.
   * 
   * @param parent the parent node
   * @param options the writer options
   * @param status the operation status
   * @return the content of this node or <code>null</code>
   */
  public static Content write(final INode parent, final WriterOptions options,
      final OperationStatus status) {

    Content content = null;

    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    // Nodes are written one after another on the calling thread. The first failed status aborts
    // with null.
    for (final INode node : nodes) {
      final Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }

      if (entry == null || entry.isEmpty()) {
        continue;
      }

      if (content == null) {
        content = new Content();
      }

      content.add(entry);
    }

    // The schema allows at most one TOP-LEVEL-PACKAGES element. If two matching list nodes both
    // produce content, the error is reported against the parent and nothing is written.
    if (content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
          "TOP-LEVEL-PACKAGES", 1, parent));
      return null;
    }

    return content;
  }

  /**
   * Gets a collection of data nodes that have to be written in the final document for this node
   * type.
   * 
   * @param parent the parent node
   * @param options the writer options
   * @param status the operation status
   * @return a collection of data nodes
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
      final OperationStatus status) {

    final List<INode> children = new ArrayList<INode>();

    final Collection<INode> list =
        Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);

    // Unlike the package collector, this loop does not check whether a child should be written and
    // does not descend into nested lists. Only direct children are taken.
    for (final INode child : list) {
      if (!status.isOk()) {
        return children;
      }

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
   * @see #write
   */
  public static boolean shallWrite(final INode node, final WriterOptions options,
      final OperationStatus status) {

    // Both the list class and the type string must match. Other list children of the parent are
    // skipped.
    return node instanceof ListDataNode && "TOP-LEVEL-PACKAGES".equals(node.getNodeType());
  }

  /**
   * Write handler for single nodes.
   * 
   * @param node the data model node
   * @param options the writer options
   * @param status the operation status
   * @return the content of this node or <code>null</code>
   */
  public static Content doWrite(final INode node, final WriterOptions options,
      final OperationStatus status) {

    // A fixed index of -1 is passed, unlike packages, which take their index from the node.
    final int desiredIndex = -1;
    final Content content = new Content("TOP-LEVEL-PACKAGES", desiredIndex);

    // Writes the packages held directly in this list node. If no package has content, the list
    // element is dropped as empty.
    content.add(AR_PACKAGE.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    return content.isEmpty() ? null : content;
  }

  /**
   * {@inheritDoc} Overwritten from IGenericReader.
   */
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
      final OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * {@inheritDoc} Overwritten from IGenericReader.
   */
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {

    Object ret = null;
    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }

    try {
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        // A missing TYPE attribute falls back to this element's own type, so the node matches
        // shallWrite when it is written back.
        type = TOP_LEVEL_PACKAGES.TYPE;
      }

      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }
      }

      ret = node;

    } catch (InvalidOperationException ex) {

      // A factory failure is recorded in the status and null is returned in place of a node.
      status.addStatus(ex.getStatus());
      return null;
    }

    return ret;
  }

  /**
   * Gets a copy of the child reader map.
   * 
   * @return the child readers by tag name
   */
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so the static reader table cannot be changed through it.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
