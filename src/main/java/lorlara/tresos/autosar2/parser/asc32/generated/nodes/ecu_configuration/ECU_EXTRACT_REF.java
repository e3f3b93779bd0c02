/*
 * Reads and writes the ECU-EXTRACT-REF element, a reference held as a ReferenceDataNode of type
 * ECU_EXTRACT whose text is a path. write collects the matching references under a parent and
 * renders each with an optional DEST attribute and its path text. It fails if more than one is
 * produced. The path text comes from the asc20 ECU_EXTRACT_REF hook and is checked against
 * RESTRICTION when validation is enabled. On read, endElement takes the VALUE attribute or the
 * element content, passes it through the same hook and stores it in a new node; child elements get
 * no reader.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.ecu_configuration;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.ecu_configuration.ecu_extract_ref.DEST;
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

@Customized
public class ECU_EXTRACT_REF implements IGenericReader, IXSDAttributeContainer
{

  public static final ECU_EXTRACT_REF INSTANCE = new ECU_EXTRACT_REF();

  public static final String TAG = "ECU-EXTRACT-REF";
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  public static final String TYPE = "ECU_EXTRACT";

  /**
   * Pattern for the path: each segment is a slash, a letter, then up to 1024 letters, digits or
   * underscores; for example, "/Ecu/Extract_1" fits the pattern, while "/1Ecu" does not, because a
   * segment must start with a letter.
   */
  public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  /**
   * DEST is the only attribute with a reader; any other name gets null from startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static
  {
    s_attributes.put("DEST", DEST.INSTANCE);
  }

  protected ECU_EXTRACT_REF()
  {
  }

  /**
   * Writes all matching child nodes of the parent, allowing at most one.
   * @return null if nothing was written or on error
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
  {
    Content ret = null;
    final List<INode> toWriteChildren = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;

    for (final INode node : toWriteChildren)
    {
      final Content content = doWrite(node, options, status);
      if (!status.isOk()) return null;

      if (content != null && !content.isEmpty())
      {
        if (ret == null) {
          ret = new Content();
        }
        ret.add(content);
      }
    }

    // At most one reference is allowed: if the combined content holds more than one entry, a
    // violation is recorded against the parent and nothing is returned.
    if (ret != null && ret.length() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ECU-EXTRACT-REF", 1, parent));
      return null;
    }

    return ret;
  }

  /**
   * Descends into list nodes the same way as for containers; returns the partial list once status
   * fails.
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status)
  {
    final List<INode> toWrite = new ArrayList<INode>();
    // list nodes are descended into, other nodes are collected if they match
    for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      if (!status.isOk()) return toWrite;
      if (!options.shouldBeWritten(child)) continue;

      if (child instanceof ListDataNode || child instanceof ListSchemaNode)
      {
        toWrite.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) return toWrite;
      }
      else if (shallWrite(child, options, status)) {
        toWrite.add(child);
      }
      if (!status.isOk()) return toWrite;
    }
    return toWrite;
  }

  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
  {
    // Matches only ReferenceDataNodes whose node type is exactly ECU_EXTRACT; a null type fails
    // the equals check.
    return (node instanceof ReferenceDataNode) && TYPE.equals(node.getNodeType());
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The index is fixed at -1 instead of being read from the node.
    final int idx = -1;
    Content c = new Content(TAG, idx);

    // Attributes are set before the value; an element with neither is dropped as empty.
    c.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) return null;

    final CommentedValue v = getValue(node, options, status);
    if (!status.isOk()) return null;
    if (v != null)
      c.setValue(v.getValue());

    return c.isEmpty() ? null : c;
  }

  public static CommentedValue getValue(final INode node, final WriterOptions options, final OperationStatus status)
  {
    // The written text comes from the asc20 hook, and a null result means no text.
    final CommentedValue v = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(node, options, status);
    if (!status.isOk()) return null;

    //do validations only on written customized value
    verifyValue(node, node.getName(), v != null ? v.getValue() : null, options, status);
    if (!status.isOk()) return null;

    return v;
  }

  /**
   * Skips a null value and skips entirely when validation is off; a mismatch only adds a status,
   * which makes getValue return null right after. attribName receives the node's name.
   */
  public static void verifyValue(final INode node, final String attribName, final String value, final WriterOptions options, final OperationStatus status)
  {
    if (value == null) return;
    if (!options.isValidationEnabled()) return;
    if (!RESTRICTION.isValid(value))
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
  }

  public static Map<String, String> getXSDAttributes(INode node, final String value, WriterOptions options, OperationStatus status)
  {
    final Map<String, String> attributes = new LinkedHashMap<String, String>();

    // DEST may occur at most once: with two values, a violation is recorded and the map is
    // returned without DEST.
    CommentedValues v = DEST.getValues(node, options, status);
    if (!status.isOk()) return attributes;
    if (v != null && v.size() > 0)
    {
      if (v.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return attributes;
      }
      attributes.put("DEST", v.getValues()[0]);
    }

    return attributes;
  }

  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
  {
    // Any child element tag gets null, since this element has no children to read.
    return null;
  }

  @Override
  public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(name);
  }

  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
                           final OperationStatus status)
  {
    Object ret = null;
    String name = null;
    if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
    INode node;
    try
    {
      // Without a TYPE attribute the node type defaults to ECU_EXTRACT.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
        type = TYPE;
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode)
      {
        String value = null;
        // The VALUE attribute takes precedence over the element's text content.
        if (xmlNode.hasAttribute("VALUE"))
          value = xmlNode.getAttribute("VALUE");
        else
          value = xmlNode.getContent();
        // The hook receives the raw text and returns the value to store; if it returns null, the
        // node is left without a value.
        value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) return null;
        if (value != null)
        {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk()) return null;
        }
      }
    }
    catch (InvalidOperationException e)
    {
      // A factory failure is passed on through status, and no node is returned.
      status.addStatus(e.getStatus());
      return null;
    }

    ret = node;
    return ret;
  }

}
