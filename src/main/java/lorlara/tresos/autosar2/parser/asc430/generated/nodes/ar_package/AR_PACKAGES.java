package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ar_package.ar_packages.AR_PACKAGE;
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

public class AR_PACKAGES implements IGenericReader {
  /**
   * tag name in the model
   */
  public static final String TAG = "AR-PACKAGES";
  /**
   * node offering class for the model
   */
  public static final Class<? extends INode> CLASS = ListDataNode.class;
  /**
   * type in the model
   */
  public static final String TYPE = "TOP-LEVEL-PACKAGES";

  /**
   * singleton instance
   */
  public static final AR_PACKAGES INSTANCE = new AR_PACKAGES();

  /**
   * protected default ctor
   */
  protected AR_PACKAGES() {

  }

  /**
   * Writes from given parent
   * @param parent parent node
   * @param options writer options
   * @param status operation status;
   * @return written content
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;

    // An error while collecting aborts the write with null, so a caller never gets partial content
    // for this tag.
    List<INode> nodes = getNodesFromParent(parent,options,status);
    if(!status.isOk()) {
      return null;
    }

    for(INode node : nodes) {
      Content entry = doWrite(node,options,status);
      if(!status.isOk()) {
        return null;
      }

      // Empty entries are skipped and content is created lazily, so a parent without packages
      // yields null rather than an empty container.
      if(entry != null && !entry.isEmpty()) {
        if(content == null) {
          content = new Content();
        }

        content.add(entry);
      }
    }

    // Each element of the list goes into its own entry, so two or more list nodes of this type
    // under one parent would produce two AR-PACKAGES elements; that is reported as exceeding the
    // maximum occurrence of one and nothing is written.
    if(content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }

    return content;
  }

  /**
   * retrieves the nodes from the given parent
   * @param parent  parent node
   * @param options writer options
   * @param status  operation status
   * @return nodes of this instance type
   */
  public static List<INode> getNodesFromParent(INode parent,WriterOptions options,OperationStatus status) {
    List<INode> children = new ArrayList<INode>();

    // Only direct children are examined here; unlike AR_PACKAGE, nested lists are not descended
    // into.
    for(INode child : Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status)) {
      if(!status.isOk()) return children;

      if(shallWrite(child,options,status)) {
        children.add(child);
      }

      if(!status.isOk()) return children;
    }

    return children;
  }

  /**
   * determines whether this instance shall write the given node
   * @param node    node which shall be written
   * @param options writer options
   * @param status  operation status
   * @return true if this instance shall write the node else false
   */
  public static boolean shallWrite(INode node,WriterOptions options,OperationStatus status) {
    // Both the node class and the node type must match; a list node with any other type is left to
    // other writers.
    return (node instanceof ListDataNode) && TYPE.equals(node.getNodeType());
  }

  /**
   * Writes the given node if type is "correct"
   * @param node    node which shall be written
   * @param options writer options
   * @param status  operation status
   * @return written content
   */
  public static Content doWrite(INode node,WriterOptions options,OperationStatus status) {
    // A desired index of -1 is passed for the wrapping tag, whereas package entries take their
    // index from the node.
    int desiredIndex = -1;

    Content content = new Content(TAG,desiredIndex);

    content.add(AR_PACKAGE.write(node,options,status));
    if(!status.isOk()) {
      return null;
    }

    // A list whose packages all wrote nothing gives null, so no empty AR-PACKAGES element is
    // emitted.
    return content.isEmpty() ? null : content;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status) {
    // Only AR-PACKAGE children have a reader; any other local name returns null from the map.
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object endElement(IXMLParser parser,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status) {
    Object ret = null;

    // its the only possible class
    String name = null;
    if(xmlNode.hasAttribute("NAME")) { name = xmlNode.getAttribute("NAME"); }

    INode node = null;
    try {
      // A missing TYPE attribute falls back to TOP-LEVEL-PACKAGES, so the created node still
      // passes shallWrite when written back.
      String type = xmlNode.getAttribute("TYPE");
      if(type == null) {
        type = TYPE;
      }
      // A failed creation or value set adds its status and returns null instead of a partially
      // built node.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if(node instanceof IValueNode) {
        String value = null;
        if(xmlNode.hasAttribute("VALUE")) { value = xmlNode.getAttribute("VALUE"); }
        if(value != null) {
          ((IValueNode) node).setValue(value,1024,status);
          if(!status.isOk()) { return null; }
        }
      }
    } catch(InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;

    return ret;
  }

  /**
   * children of this reader
   */
  private static final Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(2);

  static {
    s_children.put(AR_PACKAGE.TAG,AR_PACKAGE.INSTANCE);
  }

  /**
   * return copy of child reader map
   * @return child reader map
   */
  public Map<String,IGenericReader> getChildReaders() {
    // A copy is returned so callers cannot alter the shared static map used by every reader
    // instance.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
