package lorlara.tresos.autosar2.parser.asc31.generated.nodes.container.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc31.generated.values.string_value.VALUE;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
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
 * Reader and writer for STRING-VALUE elements, shared through INSTANCE; all state is in static
 * maps filled once at class load, so one instance serves every parse.
 */
public class STRING_VALUE
    implements IGenericReader, IXSDAttributeContainer {
  /** Singleton instance. */
  public static final STRING_VALUE INSTANCE = new STRING_VALUE();

  /** The xml tag for STRING_VALUE. */
  public static final String TAG = "STRING-VALUE";

  /** The class created for elements of this type. */
  public static final Class<? extends INode> CLASS = VariableDataNode.class;

  /** The value of the type attribute for elements of this type. */
  public static final String TYPE = "STRING";

  /** The attributes for STRING_VALUE. */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
  static {
    // Attributes S and T are accepted but discarded, so their values never reach the created node.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /** The children for STRING_VALUE. */
  private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
  static {
    // Only these two child tags get a reader; startElement returns null for any other local name.
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    s_children.put("VALUE", VALUE.INSTANCE);
  }

  /**
   * Constructor.
   */
  protected STRING_VALUE() {
    super();
  }

  /**
   * Write a whole tree of STRING node.
   * @param parent   the parent node
   * @param options  customizing options
   * @param status   the operation status
   * @return the content to output
   */
  public static Content write(INode parent, final WriterOptions options, OperationStatus status) {
    Content ret = null;

    // The status is checked after every step because failures are reported through it and not
    // thrown; any error drops the whole result and returns null.
    for (INode current : getNodesFromParent(parent, options, status)) {
      if (!status.isOk()) {
        return null;
      }
      Content tmp = doWrite(current, options, status);
      if (!status.isOk()) {
        return null;
      }
      // The outer Content is created lazily, so a parent with no matching child yields null rather
      // than an empty wrapper.
      if (tmp != null && !tmp.isEmpty()) {
        if (ret == null) {
          ret = new Content();
        }
        ret.add(tmp);
      }
    }

    return ret;
  }

  /**
   * Fetch all appropriate nodes from parent.
   * @param parent   the parent node
   * @param options  customizing options
   * @param status   the operation status
   * @return list of nodes to write
   */
  public static List<INode> getNodesFromParent(INode parent, final WriterOptions options,
      OperationStatus status) {
    List<INode> nodes = new ArrayList<>();

    // The variant flag decides whether children of all variants or only the active ones are
    // visited.
    for (INode current : Helper.getChildren(parent, options.getAscWriterOptions()
            .isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return nodes;
      }
      if (!options.shouldBeWritten(current)) {
        continue;
      }
      // List nodes are not written themselves; their children are flattened into the result by
      // recursion, keeping document order.
      if (current instanceof ListDataNode || current instanceof ListSchemaNode) {
        nodes.addAll(getNodesFromParent(current, options, status));
        if (!status.isOk()) {
          return nodes;
        }
      } else {
        if (shallWrite(current, options, status)) {
          nodes.add(current);
        }
        if (!status.isOk()) {
          return nodes;
        }
      }
    }

    return nodes;
  }

  /**
   * Decide, if a STRING_VALUE node should be written.
   * @param node     the node to check
   * @param options  customizing options
   * @param status   the operation status
   * @return true to write, false otherwise
   */
  public static boolean shallWrite(INode node, final WriterOptions options,
      OperationStatus status) {
    // Both the node class and the type string must match, so a VariableDataNode of another type is
    // left to a different writer.
    return (node instanceof VariableDataNode) && TYPE.equals(node.getNodeType());
  }

  /**
   * Write a STRING-VALUE node.
   * @param node     the current node
   * @param options  customizing options
   * @param status   the operation status
   * @return The filled content
   */
  public static Content doWrite(INode node, final WriterOptions options, OperationStatus status) {
    Content toAdd;

    // The desired index lets the Content be placed at the node's original position among its
    // siblings.
    int idx = Helper.getDesiredIndex(node);
    Content ret = new Content(TAG, idx);

    toAdd = DEFINITION_REF.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    ret.add(toAdd);

    toAdd = VALUE.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    ret.add(toAdd);

    // A node whose children produced nothing is dropped by returning null, which write then skips.
    return ret.isEmpty() ? null : ret;
  }

  @Override
  public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options,
      final OperationStatus status) {
    return s_children.get(node.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(final String name, final XMLNode node,
          final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(name);
  }

  /**
   * Called when a STRING_VALUE tag was parsed.
   * @param parser   the parser used
   * @param node     the current node
   * @param options  customizing options
   * @param status   the operation status
   * @return the read object
   */
  @Override
  public Object endElement(IXMLParser parser, final XMLNode node, final AbstractReaderOptions options,
      final OperationStatus status) {

    Object ret = null;

    String name = null;
    // With no NAME attribute the node is created with a null name.
    if (node.hasAttribute("NAME")) {
      name = node.getAttribute("NAME");
    }
    try {
      // A missing TYPE attribute falls back to "STRING".
      String type = node.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      INode newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // VALUE is only applied when the factory returns an IValueNode; otherwise it is ignored
      // silently.
      if (newNode instanceof IValueNode) {
        String value = null;
        if (node.hasAttribute("VALUE")) {
          value = node.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode)newNode).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }
      }
      ret = newNode;
    } catch (InvalidOperationException ex) {
      // Factory failures are moved into the status instead of propagating, so callers only need to
      // check the status.
      status.addStatus(ex.getStatus());
      return null;
    }

    return ret;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned so callers cannot change the shared child table.
    return new HashMap<>(s_children);
  }
}
