package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_value_collection.ecu_extract_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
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
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Schema reader class for ECU-EXTRACT-REF node.
 */
@Customized
public class ECU_EXTRACT_REF implements IGenericReader, IXSDAttributeContainer
{

  /**
   * @brief The singleton instance of the schema reader.
   */
  public final static ECU_EXTRACT_REF INSTANCE = new ECU_EXTRACT_REF();
  
  /**
   * @brief The XML tag name of the node.
   */
  public final static String TAG = "ECU-EXTRACT-REF";

  /**
   * @brief The data node class for the node.
   */
  public final static Class<? extends INode> CLASS = ReferenceDataNode.class;

  /**
   * @brief The CDM type of the node.
   */
  public final static String TYPE = "ECU_EXTRACT";

  /**
   * @brief The restriction for the node.
   */
  public final static Restriction RESTRICTION = new Restriction("",
    "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);  // final static

  /**
   * @brief Map with the reader instances for the attributes.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = 
    new HashMap<String, IXSDAttributeReader>(8);

  /**
   * Attributes S, T and BASE are read but ignored, and INDEX is routed to a reader that reports
   * indexed references as unsupported; only DEST is kept.
   */
  static
  {
    s_attributes.put(
        "DEST",
        DEST.INSTANCE
      );  // static

    s_attributes.put(
        "S",
        ASParserFactory.IGNORE_ELEMENT
      );  // static

    s_attributes.put(
        "T",
        ASParserFactory.IGNORE_ELEMENT
      );  // static

    s_attributes.put(
        "BASE",
        ASParserFactory.IGNORE_ELEMENT
      );  // static

    s_attributes.put(
        "INDEX",
        ASParserFactory.INDEXED_REF_NOT_SUPPORTED
      );  // static
  }  // static

  /**
   * @brief Constructor of the singleton instance of the schema reader.
   */
  protected ECU_EXTRACT_REF()
  {
  }  // protected ECU_EXTRACT_REF()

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

    List<INode> nodes = getNodesFromParent(parent, options, status);

    if (!status.isOk())
      return null;

    Content content;
    for (INode node : nodes)
    {
      content = doWrite(node, options, status);

      if (!status.isOk())
        return null;

      if (content != null && !content.isEmpty())
      {
        if (ret == null)
          ret = new Content();

        ret.add(content);
      }  // if
    }  // for

    // ECU-EXTRACT-REF may occur only once under a parent; two non-empty references, even found in
    // nested lists, fail with a max-occurrence status and null.
    if (ret != null && ret.length() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
          ECU_EXTRACT_REF.TAG, 1, parent));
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

      // Nodes the options exclude are skipped before the list check, so an excluded list hides
      // everything beneath it.
      if (!options.shouldBeWritten(node))
        continue;

      // List nodes are not written themselves but searched recursively, so references nested at
      // any list depth under the parent are collected in order.
      if ((node instanceof ListDataNode) || (node instanceof ListSchemaNode))
        ret.addAll(getNodesFromParent(node, options, status));
      else
      {
        if (shallWrite(node, options, status))
          ret.add(node);  // if
      }  // if-else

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
    // Only reference nodes typed ECU_EXTRACT are written; other reference types in the same
    // subtree are left to their own readers.
    return node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType());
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
    Content content = new Content(ECU_EXTRACT_REF.TAG, -1);

    // Attributes are set before the value so a DEST error stops the write before the value hook
    // runs.
    content.setAttributes(getXSDAttributes(node, null, options, status));

    if (!status.isOk())
      return null;

    CommentedValue val = getValue(node, options, status);

    if (!status.isOk())
      return null;

    if (val != null)
      content.setValue(val.getValue());

    return content.isEmpty() ? null : content;
  }  // doWrite

  /**
   * @brief Returns the value of the node bound to the reader as CommentedValue.
   * @param node the data node
   * @param options the writer options
   * @param status the operation status
   * @return the commented value
   */
  public static CommentedValue getValue(INode node, final WriterOptions options, 
    final OperationStatus status)
  {
    // The stored value is obtained through the 4.0.2 hook and then checked against this schema's
    // restriction.
    CommentedValue val =
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE
            .getValue(node, options, status);

    if (!status.isOk())
      return null;

    // Validation receives the node name as the attribute name for the restriction message; a null
    // value skips validation.
    verifyValue(node, node.getName(), val != null ? val.getValue() : null, options, status);
    if (!status.isOk())
      return null;

    return val;
  }  // getValue

  /**
   * @brief Checks the value of the node bound to the reader for validity
   * according to the schema definition.
   * @param node the data node
   * @param attribName the name of the node, or null
   * @param value the value of the data node
   * @param options the writer options
   * @param status the operation status
   */
  public static void verifyValue(INode node, String attribName, String value,
    final WriterOptions options, final OperationStatus status)
  {
    if (value == null)
      return;

    // With validation disabled, any value is written unchecked.
    if (!options.isValidationEnabled())
      return;

    // The pattern accepts an optional leading slash and slash-separated segments that start with a
    // letter followed by letters, digits or underscores, e.g. "/Pkg/Ecu_1" passes while "Pkg//Ecu"
    // and "1Ecu" do not.
    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName,
          value, RESTRICTION.toString()));
    }  // if
  }  // verifyValue

  /**
   * @brief Returns the XSD attributes according to the node bound to the reader.
   * @param node the data node
   * @param value the value of the node, or null
   * @param options the writer options
   * @param status the operation status
   * @return the XSD attributes as Map
   */
  public static Map<String, String> getXSDAttributes(INode node, String value,
    final WriterOptions options, final OperationStatus status)
  {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values;

    values = DEST.getValues(node, options, status);
    if (!status.isOk())
      return attributes;

    // No DEST value leaves the attribute off; more than one is a max-occurrence error and returns
    // without DEST.
    if ((values != null) && (values.size() > 0))
    {
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
            "DEST", 1, node));
        return attributes;
      }  // if

      // The map keeps insertion order, so attributes appear in the written element in the order
      // they are added.
      attributes.put("DEST", values.getValues()[0]);
    }  // if

    return attributes;
  }  // getXSDAttributes

  /**
   * @brief Called when a child element is started.
   * @param xmlNode the XML node instance of the child element
   * @param options the reader options
   * @param status the operation status
   * @return the reader instance for the child element, or null in this case
   */
  public IGenericReader startElement(final XMLNode xmlNode, 
    final AbstractReaderOptions options, final OperationStatus status)
  {
    // A reference element has no child elements, so every child is left unhandled.
    return null;
  }  // startElement

  /**
   * @brief Called when an attribute is started.
   * @param attrName the attribute's name
   * @param xmlNode the XML node instance of the parent element
   * @param options the reader options
   * @param status the operation status
   * @return the reader instance for the attribute
   */
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, 
    final AbstractReaderOptions options, final OperationStatus status)
  {
    // Attribute names outside the map yield null, i.e. no reader for that attribute.
    return s_attributes.get(attrName);
  }  // startAttribute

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

    String name = null;
    // The name is optional here; without a NAME attribute the node is created with a null name.
    if (xmlNode.hasAttribute("NAME"))
      name = xmlNode.getAttribute("NAME");
    INode node;

    try
    {
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
        type = TYPE;
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode)
      {
        // A VALUE attribute takes precedence over the element's text content as the reference
        // value.
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
          value = xmlNode.getAttribute("VALUE");
        else
          value = xmlNode.getContent();
        // The raw value passes through the 4.0.2 hook before being stored, and a failure there
        // drops the node.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF
            .INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk())
          return null;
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
      // Creation errors become a status entry and null, so callers rely on the status alone.
      status.addStatus(ex.getStatus());
      return null;
    }  // try-catch

    ret = node;

    return ret;
  }  // endElement

}  // class ECU_EXTRACT_REF
