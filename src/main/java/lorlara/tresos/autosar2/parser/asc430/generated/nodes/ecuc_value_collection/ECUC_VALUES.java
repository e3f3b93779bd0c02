package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_value_collection.ecuc_values.ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL;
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

/**
 * Schema reader class for ECUC-VALUES node.
 */
@Customized
public class ECUC_VALUES implements IGenericReader
{

  /**
   * @brief The singleton instance of the schema reader.
   */
  public final static ECUC_VALUES INSTANCE = new ECUC_VALUES();

  /**
   * @brief The XML tag name of the node.
   */
  public final static String TAG = "ECUC-VALUES";

  /**
   * @brief The data node class for the node.
   */
  public final static Class<? extends INode> CLASS = ListDataNode.class;

  /**
   * @brief The CDM type of the node.
   */
  public final static String TYPE = "";

  /**
   * @brief Map with the reader instances for the child elements.
   */
  private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

  /**
   * The map is filled once at class load and only read afterwards, so startElement and
   * getChildReaders see a fixed set of child readers.
   */
  static
  {
    s_children.put(
        "ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL",
        ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.INSTANCE
      );  // static
  }  // static

  /**
   * @brief Protected constructor for the singleton instance of the class.
   */
  protected ECUC_VALUES()
  {
  }  // protected ECUC_VALUES()

  /**
   * @brief Writes the child nodes of a parent node into a XML content list
   * @param parent the parent node
   * @param options the writer options
   * @param status the operation status
   * @return the XML content or null if the children nodes are empty or the
   * write operation failed
   */
  public static Content write(final INode parent, final WriterOptions options, 
    final OperationStatus status)
  {
    Content ret = null;

    // Any failure in collecting the nodes aborts before anything is written, so the caller gets
    // null rather than content built from an incomplete list.
    List<INode> nodes = getNodesFromParent(parent, options, status);

    if (!status.isOk())
      return null;

    Content content;

    for (INode node : nodes)
    {
      content = doWrite(node, options, status);

      if (!status.isOk())
        return null;

      // Nodes that produce no content are skipped, so a parent whose matches are all empty yields
      // null instead of an empty container.
      if (content != null && !content.isEmpty())
      {
        if (ret == null)
          ret = new Content();

        ret.add(content);
      }  // if
    }  // for

    // At most one ECUC-VALUES element may appear, so a second non-empty element fails the whole
    // write with a max-occurrence status and null, not a partial result.
    if (ret != null && ret.length() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
          ECUC_VALUES.TAG, 1, parent));
      return null;
    }  // if

    return ret;
  }  // write

  /**
   * @brief Returns the child nodes of a parent data node matching the schema
   * node represented by this reader.
   * @param parent the parent node
   * @param options the writer options
   * @param status the operation status
   * @return the list with the matching child node instances
   */
  public static List<INode> getNodesFromParent(final INode parent,
    final WriterOptions options, final OperationStatus status)
  {
    List<INode> ret = new ArrayList<INode>();

    List<INode> children =
        Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);

    if (!status.isOk())
      return ret;

    for (INode node : children)
    {
      if (!status.isOk())
        return ret;

      if (shallWrite(node, options, status))
        ret.add(node);

      if (!status.isOk())
        return ret;
    }  // for
    return ret;
  }  // getNodesFromParent

  /**
   * @brief Checks whether the data node shall be written to the XML
   * configuration file or not.
   * @param node the data node
   * @param options the writer options
   * @param status the operation status
   * @return true if the node shall be written, otherwise false
   */
  public static boolean shallWrite(final INode node, final WriterOptions options, 
    final OperationStatus status)
  {
    // TYPE is the empty string, so only list nodes whose node type equals "" match; a list node
    // with any other type is not written here.
    return node instanceof ListDataNode && TYPE.equals(node.getNodeType());
  }  // shallWrite

  /**
   * @brief Writes the XML content for the data node bound to the reader.
   * @param node the data node
   * @param options the writer options
   * @param status the operation status
   * @return the XML content or null if the write operation failed
   */
  public static Content doWrite(final INode node, final WriterOptions options, 
    final OperationStatus status)
  {
    Content content = new Content(ECUC_VALUES.TAG, -1);

    // The element carries only its conditional module references; if none are written the element
    // is empty and doWrite returns null.
    content.add(ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.write(
        node, options, status));

    if (!status.isOk())
      return null;

    return content.isEmpty() ? null : content;
  }  // doWrite

  /**
   * @brief Called when a child element is started.
   *
   * @param xmlNode the XML node instance of the child element
   * @param options the reader options
   * @param status the operation status
   *
   * @return the reader instance for the child element, or null
   *
   * @see {@link IGenericReader}
   */
  public IGenericReader startElement(final XMLNode xmlNode, 
    final AbstractReaderOptions options, final OperationStatus status)
  {
    // Child elements not in the map yield null, which is the signal that this reader has no
    // handler for them.
    return s_children.get(xmlNode.getLocalName());
  }  // startElement

  /**
   * @brief Finishes reading the element.
   * @param parser the parser instance
   * @param xmlNode the XML node
   * @param options the reader options
   * @param status the operation status
   * @return the data node instance or null
   */
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, 
    final AbstractReaderOptions options, final OperationStatus status) 
  {
    Object ret = null;

    // The node name comes from the MODULE_REFS hook rather than a NAME attribute, and a failure
    // there stops creation of the node.
    String name = MODULE_REFS.INSTANCE.getNodeName(xmlNode, options, status);

    if (!status.isOk())
      return null;

    INode node;

    try
    {
      String type = xmlNode.getAttribute("TYPE");
      // A missing TYPE attribute falls back to the empty TYPE, matching what shallWrite accepts
      // when writing back.
      if (type == null)
        type = TYPE;
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode)
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
          value = xmlNode.getAttribute("VALUE");
        // The value is applied only when a VALUE attribute is present; without it the node keeps
        // its default.
        if (value != null)
        {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }  // if
      }  // if
    }
    catch (InvalidOperationException ex)
    {
      // Creation errors are turned into a status entry and null, so callers only ever check the
      // status, not exceptions.
      status.addStatus(ex.getStatus());
      return null;
    }  // try-catch

    ret = node;

    return ret;
  }  // endElement

  public Map<String, IGenericReader> getChildReaders()
  {
    // A copy is returned so callers cannot alter the shared static map.
    return new HashMap<String, IGenericReader>(s_children);
  }

}  // class ECUC_VALUES
