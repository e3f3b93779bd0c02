/*
 * Reads and writes the ECUC-VALUE-CONFIGURATION-CLASS element, with the same structure as its
 * multiplicity counterpart but backed by the VALUE_CONFIG_CLASS hook. To write, write takes from
 * that hook the nodes to emit under a parent, and doWrite turns each one into a tagged Content
 * holding its CONFIG-CLASS and CONFIG-VARIANT output. To read, startElement and startAttribute
 * resolve readers from static maps filled once at class load. endElement and both parent-parsed
 * callbacks delegate to the hook. Any step that leaves status bad turns the write result into
 * null.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.value_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.VALUE_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT;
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

/**
 * Holds no instance state; the readers it hands out come from static maps, so the single INSTANCE
 * is shared.
 */
@Customized
public class ECUC_VALUE_CONFIGURATION_CLASS
  extends Object
  implements IGenericReader, IXSDAttributeContainer, IParentParsedHook
{
  public static final ECUC_VALUE_CONFIGURATION_CLASS INSTANCE = new ECUC_VALUE_CONFIGURATION_CLASS();
  public static final String TAG = "ECUC-VALUE-CONFIGURATION-CLASS";
  
  /**
   * Only the S and T attributes are recognised, each mapped to ASParserFactory.IGNORE_ELEMENT; any
   * other name yields null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
  private static final Map<String, IGenericReader> s_children;
  
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    
    // Keyed by XML local name; startElement reads it and getChildReaders copies it.
    s_children = new HashMap<>(2);
    s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
    s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);
  }
  
  protected ECUC_VALUE_CONFIGURATION_CLASS() {}
  
  /**
   * Collects the non-empty output of doWrite for each selected node and returns null when there is
   * none. It returns null right after any bad status, even if entries were already gathered. For
   * example, two nodes that both write something give a Content with two entries.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      if ((entry != null) && (!entry.isEmpty()))
      {
        // Allocated only once a real entry exists, so write keeps its null result when there is
        // nothing to write.
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    return content;
  }
  
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    // Which nodes are written is decided entirely by the hook, which receives null for its two
    // middle arguments.
    return VALUE_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent, null, null, options, status);
  }
  
  /**
   * Child output is added in a fixed order, CONFIG-CLASS first and then CONFIG-VARIANT, under a
   * tag carrying the index from Helper.getDesiredIndex.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content("ECUC-VALUE-CONFIGURATION-CLASS", desiredIndex);
    content.add(CONFIG_CLASS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(CONFIG_VARIANT.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Null here tells write to leave this node out.
    return content.isEmpty() ? null : content;
  }
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // A child name missing from the map yields null.
    return s_children.get(xmlNode.getLocalName());
  }
  
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }
  
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Starting from null means the hook alone decides the parsed value.
    Object ret = null;
    

    ret = VALUE_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode, options, status);
    
    return ret;
  }
  
  @Override
  public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // The pre and post callbacks pass the result through the hook unchanged in form.
    return VALUE_CONFIG_CLASS.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }
  
  @Override
  public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return VALUE_CONFIG_CLASS.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }
  
  public Map<String, IGenericReader> getChildReaders()
  {
    // A copy, so edits by the caller never reach the shared static map.
    return new HashMap<>(s_children);
  }
}
