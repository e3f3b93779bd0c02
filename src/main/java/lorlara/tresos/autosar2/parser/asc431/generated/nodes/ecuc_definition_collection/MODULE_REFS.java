/*
 * Reads and writes the MODULE-REFS element of an ECUC definition collection, represented as a
 * ListDataNode whose node type equals TYPE; its MODULE-REF entries are delegated to MODULE_REF.
 * Writing takes direct children of the parent that match shallWrite, wraps MODULE_REF's output for
 * each in a MODULE-REFS tag, and rejects a result holding more than one such tag. Reading looks up
 * child readers by local name and builds the node in endElement, taking the node name from an
 * asc20 customizing hook.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_definition_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_definition_collection.module_refs.MODULE_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class MODULE_REFS implements IGenericReader {
  /** The only instance of this class. */
  public static final lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_definition_collection.MODULE_REFS INSTANCE =
      new lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_definition_collection.MODULE_REFS();

  /** The XML tag. */
  public static final String TAG = "MODULE-REFS";

  /** The node class. */
  public static final Class<? extends INode> CLASS = ListDataNode.class;

  /** The node type. */
  public static final String TYPE = "";

  /** Child readers. */
  private static final Map<String, IGenericReader> s_children;

  static {
    // MODULE-REF is the only known child, so any other tag gets a null reader from startElement.
    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put("MODULE-REF", MODULE_REF.INSTANCE);
  }

  /**
   * Constructor.
   */
  protected MODULE_REFS() {
  }

  /**
   * Write content for a list of nodes that will create <code>MODULE-REFS</code> tags.
   * @param parent_p The parent node.
   * @param writeOptions_p The writer options.
   * @param status_p The status
   * @return The content.
   */
  public static Content write(
    INode parent_p,
    WriterOptions writeOptions_p,
    OperationStatus status_p) {
    Content ret = null;

    List<INode> nodes = getNodesFromParent(parent_p,writeOptions_p, status_p);
    if (! status_p.isOk())
      return null;

    // process each node
    for (INode node : nodes) {
      Content nodeContent = doWrite(node, writeOptions_p, status_p);
      if (! status_p.isOk())
        return null;

      if (nodeContent != null && ! nodeContent.isEmpty()) {
        // append
        if (ret == null)
          ret = new Content();
        ret.add(nodeContent);
      }
    }

    // MODULE-REFS may occur at most once under its parent. If two matching list children both
    // produce content, length is 2, so an error is recorded and nothing is returned.
    if (ret != null && ret.length() > 1) {
      status_p.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent_p));
      return null;
    }

    return ret;
  }

  /**
   * Unlike the container writer, this does not recurse into list nodes and does not apply
   * shouldBeWritten; only direct children of the parent are checked.
   */
  public static List<INode> getNodesFromParent(INode parent_p, WriterOptions writeOptions_p,
      OperationStatus status_p) {
    List<INode> ret = new ArrayList<INode>();

    // iterate all children
    for (INode child : Helper.getChildren(parent_p,
        writeOptions_p.getAscWriterOptions().isWriteAllVariants(),
        status_p)) {
      if (! status_p.isOk())
        return ret;

      if (shallWrite(child, writeOptions_p, status_p)) {
        // append to list
        ret.add(child);
      }
      if (! status_p.isOk())
        return ret;
    }
    return ret;
  }

  /**
   * Check if a node shall be written.
   * @param node_p The node. Must not be <code>null</code>.
   * @param writerOptions_p The writer options.
   * @param status_p The status
   * @return <code>true</code> if node shall be written, <code>false</code> if not or an error has been added to status_p.
   */
  public static boolean shallWrite(
    INode node_p,
    WriterOptions writerOptions_p,
    OperationStatus status_p) {
    // A child matches only if it is a ListDataNode and its node type equals TYPE; a null node type
    // fails because TYPE.equals(null) is false.
    return node_p instanceof ListDataNode &&
      TYPE.equals(node_p.getNodeType());
  }

  public static Content doWrite(
    INode node_p,
    WriterOptions writerOptions_p,
    OperationStatus status_p) {
    Content item = null;

    // create new content
    int index = -1;
    // A fixed index of -1 is passed here rather than one derived from the node with
    // Helper.getDesiredIndex.
    Content ret = new Content(TAG, index);

    // MODULE_REF.write reads its entries from the list node itself, which becomes the parent of
    // the MODULE-REF tags.
    item = MODULE_REF.write(node_p, writerOptions_p, status_p);
    if (! status_p.isOk())
      return null;
    ret.add(item);

    return ret.isEmpty() ? null : ret;
  }

  @Override
  public IGenericReader startElement(
      XMLNode node_p,
      AbstractReaderOptions options_p,
      OperationStatus status_p) {
    return s_children.get(node_p.getLocalName());
  }

  @Override
  public Object endElement(
      IXMLParser parser_p,
      XMLNode node_p,
      AbstractReaderOptions options_p,
      OperationStatus status_p) {
    Object ret = null;
    // The node name comes from the asc20 customizing hook rather than a NAME attribute, and a
    // failure there stops the method before any node is created.
    String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName(node_p,
        options_p, status_p);
    if (! status_p.isOk())
      return null;

    try {
      String type = node_p.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      // The node is created as a ListDataNode, with the element's TYPE attribute overriding TYPE
      // when present.
      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        // store value
        String value = null;
        if (node_p.hasAttribute("VALUE")) {
          value = node_p.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status_p);
          if (! status_p.isOk())
            return null;
        }
      }
      ret = node;
    }
    catch (InvalidOperationException ex) {
      // The exception's status is passed on to status_p, and null tells the parser no node was
      // created.
      status_p.addStatus(ex.getStatus());
      return null;
    }
    return ret;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A fresh copy is returned, so changes by the caller do not affect the static child table.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
