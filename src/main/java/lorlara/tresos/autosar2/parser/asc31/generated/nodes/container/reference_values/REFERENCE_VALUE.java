package lorlara.tresos.autosar2.parser.asc31.generated.nodes.container.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.config_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc31.generated.values.reference_value.VALUE_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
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
 * Reader and writer for REFERENCE-VALUE elements producing a ReferenceDataNode of type
 * "REFERENCE"; reading the value goes through a customizing hook.
 */
@Customized
public class REFERENCE_VALUE
    implements IGenericReader, IXSDAttributeContainer {
  /** Singleton instance. */
  public static final REFERENCE_VALUE INSTANCE = new REFERENCE_VALUE();

  /** The xml tag for REFERENCE_VALUE. */
  public static final String TAG = "REFERENCE-VALUE";

  /** The class created for elements of this type. */
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

  /** The value of the type attribute for elements of this type. */
  public static final String TYPE = "REFERENCE";

  /** The attributes for REFERENCE_VALUE. */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
  static {
    // S and T are consumed and ignored.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /** The children for REFERENCE_VALUE. */
  private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
  static {
    // The VALUE-REF reader handles the child element; the node value itself is decided in
    // endElement via the hook.
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    s_children.put("VALUE-REF", VALUE_REF.INSTANCE);
  }

  /**
   * Constructor.
   */
  protected REFERENCE_VALUE() {
    super();
  }

  /**
   * Write a whole tree of REFERENCE node.
   * @param parent   the parent node
   * @param options  customizing options
   * @param status   the operation status
   * @return the content to output
   */
  public static Content write(INode parent, final WriterOptions options, OperationStatus status) {
    Content ret = null;

    // A failed status at any point discards all gathered content and returns null.
    for (INode current : getNodesFromParent(parent, options, status)) {
      if (!status.isOk()) {
        return null;
      }
      Content tmp = doWrite(current, options, status);
      if (!status.isOk()) {
        return null;
      }
      // The wrapper is created only for the first non-empty entry, so no references yields null.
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

    // Children are walked for all variants or only the active ones, depending on the ASC writer
    // options.
    for (INode current : Helper.getChildren(parent, options.getAscWriterOptions()
            .isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return nodes;
      }
      if (!options.shouldBeWritten(current)) {
        continue;
      }
      // List nodes are flattened by recursion; only their ReferenceDataNode children are
      // collected.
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
   * Decide, if a REFERENCE_VALUE node should be written.
   * @param node     the node to check
   * @param options  customizing options
   * @param status   the operation status
   * @return true to write, false otherwise
   */
  public static boolean shallWrite(INode node, final WriterOptions options,
      OperationStatus status) {
    // The node must be a ReferenceDataNode with type exactly "REFERENCE".
    return (node instanceof ReferenceDataNode) && TYPE.equals(node.getNodeType());
  }

  /**
   * Write a REFERENCE-VALUE node.
   * @param node     the current node
   * @param options  customizing options
   * @param status   the operation status
   * @return The filled content
   */
  public static Content doWrite(INode node, final WriterOptions options, OperationStatus status) {
    Content toAdd;

    // The desired index keeps the sibling order of the written element.
    int idx = Helper.getDesiredIndex(node);
    Content ret = new Content(TAG, idx);

    toAdd = DEFINITION_REF.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    ret.add(toAdd);

    toAdd = VALUE_REF.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    ret.add(toAdd);

    // An element with no written children is dropped by returning null.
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
   * Called when a REFERENCE_VALUE tag was parsed.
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
    // The name stays null when the NAME attribute is absent.
    if (node.hasAttribute("NAME")) {
      name = node.getAttribute("NAME");
    }
    try {
      // TYPE falls back to "REFERENCE" when missing.
      String type = node.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      INode newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // Only IValueNode results get a value; for other node kinds the hook is not called.
      if (newNode instanceof IValueNode) {
        String value = null;
        if (node.hasAttribute("VALUE")) {
          value = node.getAttribute("VALUE");
        }
        // let the customizing hook determine the reference value
        value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.REFERENCE_VALUE.INSTANCE
            .getValue(node, value, options, status);
        // The hook reports failures through the status; a failed hook aborts before any value is
        // set, and a null result leaves the node without a value.
        if (!status.isOk()) {
          return null;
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
      // Factory exceptions are added to the status and the element yields null.
      status.addStatus(ex.getStatus());
      return null;
    }

    return ret;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A copy keeps the shared static child table from being changed by callers.
    return new HashMap<>(s_children);
  }
}
