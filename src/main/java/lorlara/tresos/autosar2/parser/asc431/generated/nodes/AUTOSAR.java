package lorlara.tresos.autosar2.parser.asc431.generated.nodes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.autosar.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.autosar.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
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
 * <pre>
 * <b>Children:</b>
 *   ADMIN-DATA, AR-PACKAGES (FILE-INFO-COMMENT and INTRODUCTION are ignored)
 * <b>Attributes:</b>
 *   S, T (ignored)
 * <b>Mapped as:</b>
 *   children <br>
 *   CLASS: ContainerDataNode <br>
 *   TYPE: "AUTOSAR" <br>
 * </pre>
 */
@Customized
public class AUTOSAR implements IGenericReader, IXSDAttributeContainer {

  /**
   * Shared instance
   */
  public static final AUTOSAR INSTANCE = new AUTOSAR();

  /**
   * XSD Tag of the element
   */
  public static final String TAG = "AUTOSAR";

  /**
   * DataModel Class of the element
   */
  public static final Class<? extends INode> CLASS = ContainerDataNode.class;

  /**
   * DataModel Type of the element
   */
  public static final String TYPE = "AUTOSAR";

  /**
   * Map with xsd-attribute-name and its reader
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
      2);

  /**
   * Map with tag-name of child nodes and its reader
   */
  private static final Map<String, IGenericReader> s_children;

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    s_children = new HashMap<String, IGenericReader>(8);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
    s_children.put("FILE-INFO-COMMENT", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);

  }

  /** Protects from instantiation */
  protected AUTOSAR() {

  }

  /**
   * Writes the AUTOSAR element found below the given parent. Exactly one such
   * element is required.
   * 
   * @param parent
   * @param options
   * @param status
   * @return the Content representing the subtree of the DataModel or
   * <b>null</b> on error
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {

    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;

    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
        return null;
      if (entry == null)
        continue;
      // Empty entries are skipped, so a node with no children and no attributes counts as missing
      // for the occurrence check.
      if (entry.isEmpty())
        continue;
      if (content == null) {
        content = new Content();
      }
      content.add(entry);
    }

    // Exactly one non-empty AUTOSAR element is required below parent; none or several, for example
    // from multiple matching children, yields an error and null.
    if (content == null || content.length() < 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    if (content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }

    return content;

  }

  /**
   * Collects the nodes below parent that shall be written, descending into
   * list nodes.
   * 
   * @param parent
   * @param options
   * @param status
   * @return the collected nodes
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

    List<INode> children = new ArrayList<INode>();
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // On error the children collected so far are returned; callers must check status before
      // using the list.
      if (!status.isOk())
        return children;
      if (!options.shouldBeWritten(child))
        continue;

      // List nodes are not written themselves; their children are searched recursively, so AUTOSAR
      // nodes nested in lists are still found.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
          return children;

      } else {
        if (shallWrite(child, options, status))
          children.add(child);
        if (!status.isOk())
          return children;
      }

    }

    return children;

  }

  /**
   * Decides if the given node shall be written.
   * 
   * @param node
   *          the possibly-writable node
   * @param options
   *          writer options
   * @param status
   *          operationstatus
   * @return <code>true</code> if the node shall be written; <code>false</code>
   *         otherwise
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Only container nodes of type "AUTOSAR" qualify; a node of another class with that type is
    // skipped.
    return node instanceof ContainerDataNode && "AUTOSAR".equals(node.getNodeType());
  }

  /**
   * Writes a single AUTOSAR node with its children and attributes.
   * 
   * @param node
   * @param options
   * @param status
   * @return the content or <b>null</b> if it is empty or on error
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

    int desiredIndex = -1;
    // An index of -1 leaves the element position unset.
    Content content = new Content(TAG, desiredIndex);

    // ADMIN-DATA is added before AR-PACKAGES, fixing their order in the written element.
    content.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk())
      return null;
    content.add(AR_PACKAGES.write(node, options, status));
    if (!status.isOk())
      return null;

    // Attributes are set last, after both children succeeded.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
      return null;

    // A null return lets write skip this node, which may then trigger the min-occurrence error.
    return content.isEmpty() ? null : content;

  }

  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
      OperationStatus status) {

    return lorlara.tresos.autosar2.parser.asc431.customizing.hooks.nodes.AUTOSAR.INSTANCE.getXSDAttributes(node,
        value, options, status);

  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status) {

    return s_attributes.get(attrName);

  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;

    String name = null;
    // Without a NAME attribute the node is created with a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    try {
      // A missing TYPE attribute falls back to "AUTOSAR", so plain files still map to the expected
      // node type.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        // A VALUE is applied only to value nodes and limited to 1024 characters; for a
        // ContainerDataNode this branch does not run.
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }
      }

      ret = node;

    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
    return ret;
  }

  /**
   * @return a copy of the child readers by tag name
   */
  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned so callers cannot alter the shared reader map.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
