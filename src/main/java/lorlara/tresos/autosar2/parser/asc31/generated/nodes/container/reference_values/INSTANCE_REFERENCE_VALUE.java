package lorlara.tresos.autosar2.parser.asc31.generated.nodes.container.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.config_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.instance_reference_value.VALUE_IREF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
 * Reader and writer for INSTANCE-REFERENCE-VALUE elements; it builds a ContainerDataNode of type
 * "INSTANCE", and nested content comes from the VALUE-IREF reader.
 */
public class INSTANCE_REFERENCE_VALUE
    implements IGenericReader, IXSDAttributeContainer {
  /** Singleton instance. */
  public static final INSTANCE_REFERENCE_VALUE INSTANCE = new INSTANCE_REFERENCE_VALUE();

  /** The xml tag for INSTANCE_REFERENCE_VALUE. */
  public static final String TAG = "INSTANCE-REFERENCE-VALUE";

  /** The class created for elements of this type. */
  public static final Class<? extends INode> CLASS = ContainerDataNode.class;

  /** The value of the type attribute for elements of this type. */
  public static final String TYPE = "INSTANCE";

  /** The attributes for INSTANCE_REFERENCE_VALUE. */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
  static {
    // S and T are accepted and ignored, so they are neither reported as unknown nor stored.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /** The children for INSTANCE_REFERENCE_VALUE. */
  private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
  static {
    // This DEFINITION-REF comes from the config_reference_value package, not the one used for
    // parameter values.
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    s_children.put("VALUE-IREF", VALUE_IREF.INSTANCE);
  }

  /**
   * Constructor.
   */
  protected INSTANCE_REFERENCE_VALUE() {
    super();
  }

  /**
   * Write a whole tree of INSTANCE node.
   * @param parent   the parent node
   * @param options  customizing options
   * @param status   the operation status
   * @return the content to output
   */
  public static Content write(INode parent, final WriterOptions options, OperationStatus status) {
    Content ret = null;

    // Any error reported during collection or writing discards all content gathered so far and
    // returns null.
    for (INode current : getNodesFromParent(parent, options, status)) {
      if (!status.isOk()) {
        return null;
      }
      Content tmp = doWrite(current, options, status);
      if (!status.isOk()) {
        return null;
      }
      // Empty or null child output is skipped, and the wrapper is only allocated once the first
      // real entry appears, so no matches yields null.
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

    // The variant flag from the ASC writer options decides whether all variants or only active
    // ones are walked.
    for (INode current : Helper.getChildren(parent, options.getAscWriterOptions()
            .isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return nodes;
      }
      if (!options.shouldBeWritten(current)) {
        continue;
      }
      // List data and schema nodes are containers only: recursion collects their matching children
      // in place of the list itself.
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
   * Decide, if a INSTANCE_REFERENCE_VALUE node should be written.
   * @param node     the node to check
   * @param options  customizing options
   * @param status   the operation status
   * @return true to write, false otherwise
   */
  public static boolean shallWrite(INode node, final WriterOptions options,
      OperationStatus status) {
    // Only ContainerDataNodes whose node type is exactly "INSTANCE" are written here; other
    // containers fall through.
    return (node instanceof ContainerDataNode) && TYPE.equals(node.getNodeType());
  }

  /**
   * Write a INSTANCE-REFERENCE-VALUE node.
   * @param node     the current node
   * @param options  customizing options
   * @param status   the operation status
   * @return The filled content
   */
  public static Content doWrite(INode node, final WriterOptions options, OperationStatus status) {
    Content toAdd;

    // The desired index keeps the written element at the node's position among its siblings.
    int idx = Helper.getDesiredIndex(node);
    Content ret = new Content(TAG, idx);

    toAdd = DEFINITION_REF.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    ret.add(toAdd);

    toAdd = VALUE_IREF.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    ret.add(toAdd);

    // Returns null when neither child produced output, so write leaves the element out.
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
   * Called when a INSTANCE_REFERENCE_VALUE tag was parsed.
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
    // No NAME attribute leaves the name null for the factory.
    if (node.hasAttribute("NAME")) {
      name = node.getAttribute("NAME");
    }
    try {
      // TYPE defaults to "INSTANCE" when absent.
      String type = node.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      INode newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // A VALUE attribute is applied only if the created node happens to be an IValueNode.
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
      // Factory exceptions are converted into the status so the parse can keep a single error
      // channel.
      status.addStatus(ex.getStatus());
      return null;
    }

    return ret;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy so the static child table stays unchanged.
    return new HashMap<>(s_children);
  }
}
