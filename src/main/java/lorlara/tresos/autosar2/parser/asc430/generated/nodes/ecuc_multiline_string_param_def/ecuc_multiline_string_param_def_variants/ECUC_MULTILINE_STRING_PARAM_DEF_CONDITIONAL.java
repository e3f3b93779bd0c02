/*
 * Writes and reads the ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL element, whose children are
 * DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH and REGULAR-EXPRESSION. write turns the parent node into
 * at most one element through getNodesFromParent and doWrite. doWrite passes each child to its own
 * writer in a fixed order and stops at the first failure recorded in the shared OperationStatus.
 * To read, startElement and startAttribute look up child tags and attribute names in static maps.
 * VARIATION-POINT maps to ASParserFactory.VARIATION_NOT_SUPPORTED, and the attributes S and T map
 * to ASParserFactory.IGNORE_ELEMENT.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer
{
  public static final ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL();
  public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL";

  /**
   * Lists the attribute names this element accepts, both mapped to the ignoring reader. Any other
   * name makes startAttribute return null.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
  /**
   * Holds the child tag readers. It has five entries, below the resize threshold of 6 that a
   * capacity of 8 gives at the default 0.75 load factor. VARIATION-POINT is registered for reading
   * only, because doWrite never writes it.
   */
  private final static Map<String, IGenericReader> s_children;
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_children = new HashMap<>(8);
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
    s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
    s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
    s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }

  protected ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL()
  {
  }

  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
    {
      return null;
    }

    // The list holds just the parent, so this runs once. Null or empty entries are dropped, and
    // content stays null if nothing was written.
    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
      {
        return null;
      }
      if ((entry != null) && (!entry.isEmpty()))
      {
        if (content == null)
        {
          content = new Content();
        }
        content.add(entry);
      }

    }

    // Unlike the VARIANTS writer that wraps it, this writer checks no occurrence limit. The result
    // is null, or a Content holding the single element built from the parent.
    return content;
  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    // Wrapping parent in a one-element array makes it the only candidate. A failed status returns
    // the list as it stands.
    List<INode> children = new ArrayList<>();
    INode[] temp =
      { parent };
    for (INode child : temp)
    {
      if (shallWrite(child, options, status))
      {
        children.add(child);
      }
      if (!status.isOk())
      {
        return children;
      }
    }

    return children;
  }

  /**
   * Accepts every node, so filtering never removes the parent.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    return true;
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The element's position comes from the node through Helper.getDesiredIndex, not from the -1
    // used by the container writers.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content("ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL", desiredIndex);
    // The four child writers run in this fixed order on the same node, each followed by a status
    // check. For example, if MAX_LENGTH.write fails, MIN_LENGTH and REGULAR_EXPRESSION are never
    // asked and the partly built element is discarded.
    content.add(DEFAULT_VALUE.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(MAX_LENGTH.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(MIN_LENGTH.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(REGULAR_EXPRESSION.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // If the built element reports empty, null is returned, and write then adds no element for
    // this node.
    return (content.isEmpty()) ? null : content;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // A tag outside the five registered names gives null from the map lookup.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Only S and T are known here. Every other attribute name gives null.
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Closing this element yields no object of its own.
    return null;
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy, so changes made by a caller do not reach the static map.
    return new HashMap<>(s_children);
  }
}
