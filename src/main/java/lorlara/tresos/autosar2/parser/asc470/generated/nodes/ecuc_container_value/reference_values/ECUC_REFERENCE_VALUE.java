package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_value.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_reference_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_reference_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.values.ecuc_reference_value.VALUE_REF;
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

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes "ECUC-REFERENCE-VALUE" for ReferenceDataNode nodes of type TYPE. Unlike the
 * instance variant, endElement passes its result through a customizing hook.
 */
@Customized
public class ECUC_REFERENCE_VALUE
implements
IGenericReader,
IXSDAttributeContainer
{

  /**
   * This is the shared reader instance. Its constructor is protected, so this instance is the one
   * meant for use.
   */
  public static final ECUC_REFERENCE_VALUE INSTANCE = new ECUC_REFERENCE_VALUE();

  public static final String TAG = "ECUC-REFERENCE-VALUE";

  /**
   * Returns all nodes from the specified parent node which
   * shall be written in XML structure.
   * This represents the node "ECUC-REFERECE-VALUE"
   * in the XSD.
   *
   * @param parent a node containing zero or more nodes which shall
   *          be written.
   * @param options the options used for writing elements.
   * @param status the status object which stores the current
   *          operation status and possible errors.
   * @return a none-<code>null</null> list containing
   *         all nodes contained in {@link #parent} which shall
   *         be written.
   */
  public static java.util.List<INode> getNodesFromParent(INode parent, WriterOptions options,
      OperationStatus status) {

    java.util.List<INode> children = new java.util.ArrayList<INode>();

    // List nodes are flattened recursively. Their qualifying descendants are returned as one flat
    // list and the list nodes themselves are left out.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {

      // Returns the partial list on the first error, so callers must check status.
      if (!status.isOk()) return children;

      // An excluded child is skipped together with everything beneath it, including the entries of
      // excluded lists.
      if (options.shouldBeWritten(child) == false) continue;

      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {

        children.addAll(getNodesFromParent(child, options, status));

        if (!status.isOk()) return children;

        continue;
      }

      if (shallWrite(child, options, status)) children.add(child);

      if (!status.isOk()) return children;
    }

    return children;
  }

  /**
   * Checks if the specified node can be represented in XML structure.
   * This represents the node "ECUC-REFERENCE-VALUE"
   * in the XSD.
   *
   * @param node a node containing data which shall be written.
   * @param options the options used for writing elements.
   * @param status the status object which stores the current
   *          operation status and possible errors.
   * @return <code>true</code> if {@link #node} can be represented
   *         in XML structure, otherwise <code>false</code>.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

    // Both the Java class and the node type must match before a node is written as this element.
    return ((node instanceof ReferenceDataNode) 
        && TYPE.equals(node.getNodeType()));
  }

  /**
   * Writes the specified node as a single "ECUC-REFERENCE-VALUE"
   * element.
   *
   * @param node the node which shall be written.
   * @param options the options used for writing elements.
   * @param status the status object which stores the current
   *          operation status and possible errors.
   * @return the written element; or <code>null</code> if it is empty
   *         or an error occurred.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

    // The node's desired index is kept, so the element keeps its position among its siblings.
    int desiredIndex = Helper.getDesiredIndex(node);

    Content content = new Content(TAG, desiredIndex);

    // Parts are written in the order INDEX, DEFINITION-REF, ANNOTATIONS, VARIATION-POINT,
    // VALUE-REF. The output follows this order.
    content.add(INDEX.write(node, options, status));

    if (!status.isOk()) return null;

    content.add(DEFINITION_REF.write(node, options, status));

    if (!status.isOk()) return null;

    content.add(ANNOTATIONS.write(node, options, status));

    if (!status.isOk()) return null;

    content.add(VARIATION_POINT.write(node, options, status));

    if (!status.isOk()) return null;

    content.add(VALUE_REF.write(node, options, status));


    if (!status.isOk()) return null;

    // An element with no written parts becomes null and is not emitted.
    return content.isEmpty() == true ? null : content;
  }

  /**
   * Writes all nodes provided by the specified parent node which
   * shall be written in XML structure.
   * This represents the node "ECUC-REFERENCE-VALUE"
   * in the XSD.
   *
   * @param parent node which contains all node which shall be written.
   * @param options the options used for writing elements.
   * @param status the status object which stores the current
   *          operation status and possible errors.
   * @return an DTO object representing all {@link #parent}
   *         nodes which shall be written; or <code>null</code>
   *         if no nodes were written.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {

    // This stays null until a non-empty entry exists, so an empty result is null.
    Content content = null;

    java.util.List<INode> nodes = getNodesFromParent(parent, options, status);

    if (!status.isOk()) return null;

    for (INode node : nodes) {

      // Any failure returns null for the whole write, even if earlier entries succeeded.
      Content entry = doWrite(node, options, status);

      if (!status.isOk()) return null;

      if ((entry != null) && !entry.isEmpty()) {

        if (content == null) content = new Content();

        content.add(entry);
      }
    }

    return content;
  }

  /**
   * Contains common node types which are allowed
   * for {@link #CLASS} node instances.
   * <p>
   * The following is a list of all available node types:
   * </p>
   * <ul>
   * <li>{@link #TYPE}</li>
   * </ul>
   *
   */
  public static final String TYPE = "REFERENCE";

  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;

  /**
   * The "S" and "T" attributes are read and ignored. Any other name gets a null reader.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
  static {
    s_children.put("INDEX"                  , INDEX.INSTANCE);
    s_children.put("DEFINITION-REF"         , DEFINITION_REF.INSTANCE);
    s_children.put("ANNOTATIONS"            , ANNOTATIONS.INSTANCE);
    s_children.put("VARIATION-POINT"        , VARIATION_POINT.INSTANCE);
    s_children.put("VALUE-REF"              , VALUE_REF.INSTANCE);
    // IS-AUTO-VALUE is accepted on read but never written by doWrite.
    s_children.put("IS-AUTO-VALUE"          , ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Constructs an instanceof this class.
   */
  protected ECUC_REFERENCE_VALUE() {

    super();
  }

  /* (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IGenericReader startElement(
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status) {

    return s_children.get(xmlNode.getLocalName());
  }

  /* (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public IXSDAttributeReader startAttribute(
      String attrName, XMLNode  xmlNode, AbstractReaderOptions options, OperationStatus status) {

    return s_attributes.get(attrName);
  }

  /* (non-Javadoc)
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  @Override
  public Object endElement(
      IXMLParser parser,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status) {

    Object ret = null;

    INode node = null;

    String name = null;

    // If NAME is missing, the node is created with a null name.
    if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");

    try {

      String type = xmlNode.getAttribute("TYPE");

      // Without a TYPE attribute the node gets TYPE, which is the type shallWrite accepts when
      // writing.
      if (type == null) type = TYPE;

      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      if (node instanceof IValueNode) {

        String value = null;

        // The value is set only when the node is a value node and VALUE is present.
        if (xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");

        if (value != null) {

          ((IValueNode)node).setValue(value, 1024, status);

          if (!status.isOk()) return null;
        }
      }

    } catch (InvalidOperationException ex) {

      // Errors from node creation or from setting the value go into status, and no node is
      // returned.
      status.addStatus(ex.getStatus());

      return null;
    }

    ret = node;

    // The created node passes through the customizing hook, and its result replaces ret. Whatever
    // the hook returns, including a different object, is what the parser receives.
    ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_REFERENCE_VALUE.INSTANCE.endElement(ret, xmlNode, options, status);

    return ret;
  }

  /**
   * Returns a copy of the child readers of this element.
   */
  public Map<String, IGenericReader> getChildReaders() {

    // A copy is returned, so the static child table cannot be changed from outside.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
