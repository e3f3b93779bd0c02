/*
 * Reads and writes the AR-PACKAGES element, which corresponds to a list node of type
 * TOP-LEVEL-PACKAGES. On write, getNodesFromParent keeps the direct children that shallWrite
 * accepts, doWrite wraps each one as an AR-PACKAGES tag whose content comes from AR_PACKAGE, and
 * write() allows at most one such tag. On read, startElement knows only AR-PACKAGE, and endElement
 * creates the list node and returns it directly. Errors travel through the shared OperationStatus,
 * and every step stops once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.autosar;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.autosar.ar_packages.AR_PACKAGE;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic reader and writer for AR-PACKAGES
 */
@SuppressWarnings("javadoc")
public class AR_PACKAGES implements IGenericReader {

  public final static AR_PACKAGES INSTANCE = new AR_PACKAGES();

  public final static String TAG = "AR-PACKAGES";
  /**
   * The node class and type are used both to create nodes on read and as the test in shallWrite.
   */
  public final static Class<? extends INode> CLASS = ListDataNode.class;
  public final static String TYPE = "TOP-LEVEL-PACKAGES";

  /**
   * The only known child is AR-PACKAGE; any other tag makes startElement return null.
   */
  private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
      2);
  static {
    s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
  }

  protected AR_PACKAGES() {
  }

  public static Content write(final INode node_, WriterOptions options_, OperationStatus status_) {
    Content contentList = null;
    final List<INode> nodes = getNodesFromParent(node_, options_, status_);
    if (!status_.isOk()) return null;
    for (INode child : nodes) {
      Content content = doWrite(child, options_, status_);
      if (!status_.isOk()) return null;
      if (content != null && !content.isEmpty()) {
        if (contentList == null) contentList = new Content();
        contentList.add(content);
      }
    }
    // At most one AR-PACKAGES tag is allowed. For example, two accepted list children that each
    // produce content give a length of 2, which records a max-occurrence violation and returns
    // null.
    if (contentList != null && contentList.length() > 1) {
      status_.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1,
          node_));
      return null;
    }
    return contentList;
  }

  public static List<INode> getNodesFromParent(final INode node_, WriterOptions options_,
      OperationStatus status_) {
    List<INode> nodes = new ArrayList<INode>();
    for (INode child : Helper.getChildren(node_, options_.getAscWriterOptions()
        .isWriteAllVariants(), status_)) {
      if (!status_.isOk()) return nodes;
      // Children are checked as they stand; list nodes are not flattened, because the list node
      // itself is what gets written.
      boolean shallWrite = shallWrite(child, options_, status_);
      if (shallWrite) nodes.add(child);
      if (!status_.isOk()) return nodes;
    }
    return nodes;
  }

  public static boolean shallWrite(final INode node_, WriterOptions options_, OperationStatus status_) {
    // Only a ListDataNode whose node type is exactly TOP-LEVEL-PACKAGES qualifies; a container
    // node with that type is rejected.
    if (!(node_ instanceof ListDataNode)) return false;
    if (!TYPE.equals(node_.getNodeType())) return false;
    return true;
  }

  public static Content doWrite(final INode node_, WriterOptions options_, OperationStatus status_) {
      // The index is fixed at -1 rather than taken from the node.
      final int desiredIndex_ = -1;
      final Content content_ = new Content(TAG, desiredIndex_);
    // The list node itself is handed to AR_PACKAGE, which writes its entries as nested package
    // tags.
    content_.add(AR_PACKAGE.write(node_, options_, status_));
    if (!status_.isOk()) return null;
    return content_.isEmpty() ? null : content_;
  }

  public IGenericReader startElement(final XMLNode xmlNode_,
      final AbstractReaderOptions options_, OperationStatus status_) {
    return s_children.get(xmlNode_.getLocalName());
  }

  /**
   * The node is built from the NAME, TYPE and VALUE attributes, as in other element readers, but
   * it is returned without any hook.
   */
  public Object endElement(IXMLParser parser_, final XMLNode xmlNode_,
      final AbstractReaderOptions options_, OperationStatus status_) {
    Object ret_ = null;
    String name_ = null;
    if (xmlNode_.hasAttribute("NAME")) name_ = xmlNode_.getAttribute("NAME");
    INode node_ = null;
    try {
      String type_ = xmlNode_.getAttribute("TYPE");
      if (type_ == null) type_ = TYPE;
      node_ = ASDataModelFactory.INSTANCE.createNode(name_, CLASS, type_);
      if (node_ instanceof IValueNode) {
        String value_ = null;
        if (xmlNode_.hasAttribute("VALUE")) value_ = xmlNode_.getAttribute("VALUE");
        if (value_ != null) {
          ((IValueNode) node_).setValue(value_, 1024, status_);
          if (!status_.isOk()) return null;
        }
      }
    } catch (InvalidOperationException e) {
      status_.addStatus(e.getStatus());
      return null;
    }
    ret_ = node_;
    return ret_;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so callers cannot change the static child map.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
