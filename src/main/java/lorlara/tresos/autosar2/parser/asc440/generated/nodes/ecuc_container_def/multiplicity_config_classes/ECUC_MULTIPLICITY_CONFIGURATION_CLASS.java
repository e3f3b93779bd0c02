/*
 * Writes and reads one ECUC-MULTIPLICITY-CONFIGURATION-CLASS element per matching node, with
 * CONFIG-CLASS and CONFIG-VARIANT as children. Node selection, end-of-element handling and the
 * parent-parsed callbacks are all handed to the shared MULTIPLICITY_CONFIG_CLASS hook instance, so
 * the element-specific rules live there. This class only builds the XML layout and dispatches
 * child elements and attributes. Each write step checks the shared OperationStatus and abandons
 * output with null on the first failure. Unlike its wrapper, this element has no upper limit on
 * how many times it is written.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_def.multiplicity_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.MULTIPLICITY_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_MULTIPLICITY_CONFIGURATION_CLASS
    implements
      IGenericReader,
      IXSDAttributeContainer,
      IParentParsedHook
{

  /**
   * Accessor to instance
   **/
  public static final ECUC_MULTIPLICITY_CONFIGURATION_CLASS INSTANCE = new ECUC_MULTIPLICITY_CONFIGURATION_CLASS();
  public static final String                                TAG      = "ECUC-MULTIPLICITY-CONFIGURATION-CLASS";

  /**
   * XSD-Attributes
   **/
  private static final Map<String, IXSDAttributeReader>     s_attributes;
  /**
   * The attributes S and T are accepted but mapped to the ignore reader, so their values are not
   * kept while reading.
   */
  static
  {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

  }

  /**
   * Child readers by local name; children outside CONFIG-CLASS and CONFIG-VARIANT get no reader.
   */
  static private final Map<String, IGenericReader>          s_children;
  static
  {
    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
    s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);

  }

  /**
   * Protected constructor to avoid multiple instances
   **/
  protected ECUC_MULTIPLICITY_CONFIGURATION_CLASS()
  {

  }

  /**
   * Builds one element per node that the hook selects and joins them all, without any
   * maximum-occurrence check. It returns null on a status failure or when every element is empty.
   */
  public static Content write(INode parent, WriterOptions options,
      OperationStatus status)
  {
    Content content = null;

    List<? extends INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
    {
      return null;
    }

    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
      {
        return null;
      }
      // Empty elements are left out, and content is only created once something real exists, so
      // null means nothing to write.
      if (entry != null && !entry.isEmpty())
      {
        if (content == null)
          content = new Content();
        content.add(entry);
      }
    }

    return content;
  }

  public static List<INode> getNodesFromParent(INode parent,
      WriterOptions options, OperationStatus status)
  {
    // Which child nodes of the parent become elements is decided entirely by the customizing hook.
    // The two null arguments are passed through unchanged.
    return MULTIPLICITY_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent, null, null, options, status);
  }

  public static Content doWrite(INode node, WriterOptions options,
      OperationStatus status)
  {
    // Unlike the wrappers, which use -1, the output position here comes from the node itself
    // through Helper.getDesiredIndex.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);

    Content temp = null;
    // CONFIG-CLASS is written before CONFIG-VARIANT, and this call order sets the order of the two
    // children in the output. Each call is followed by a status check, so a failure in either
    // drops the whole element.
    temp = CONFIG_CLASS.write(node, options, status);
    if (!status.isOk())
      return null;
    content.add(temp);
    temp = CONFIG_VARIANT.write(node, options, status);
    if (!status.isOk())
      return null;
    content.add(temp);

    // If neither child produced content, the element becomes null and write leaves it out.
    return (content.isEmpty() ? null : content);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // Unknown attribute names return null from the table; only S and T have a reader.
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // No result is built locally; null is handed to the hook, which decides what the finished
    // element yields.
    Object ret = null;

    /** call custom end method **/
    return MULTIPLICITY_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode,options, status);
  }

  @Override
  public Object parentParsedPre(Object result, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // Before-parent callback, handled entirely by the shared hook instance.
    return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }

  @Override
  public Object parentParsedPost(Object result, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // After-parent callback, also passed straight to the hook with the same arguments.
    return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }

  /**
   * Hands out a copy, so the static child table stays unchanged.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
