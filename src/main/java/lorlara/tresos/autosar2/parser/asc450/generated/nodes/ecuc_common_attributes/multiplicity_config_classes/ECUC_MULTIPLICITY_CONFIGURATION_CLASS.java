/*
 * Reads and writes the ECUC-MULTIPLICITY-CONFIGURATION-CLASS element. On the write path, write
 * asks the MULTIPLICITY_CONFIG_CLASS hook which nodes under a parent to write. For each of those
 * nodes, doWrite builds one tagged Content from its CONFIG-CLASS and CONFIG-VARIANT children. On
 * the read path the parser uses the shared INSTANCE: startElement and startAttribute look up
 * readers in two static maps that the static block fills once, and endElement and the
 * parent-parsed callbacks pass their work to the same hook. The status object is checked after
 * each step, and a bad status makes the result null.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.multiplicity_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.MULTIPLICITY_CONFIG_CLASS;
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
 * Instances keep no state of their own; every lookup goes to the static maps, so one INSTANCE can
 * serve all parsing.
 */
@Customized
public class ECUC_MULTIPLICITY_CONFIGURATION_CLASS
  extends Object
  implements IGenericReader, IXSDAttributeContainer, IParentParsedHook
{
  public static final ECUC_MULTIPLICITY_CONFIGURATION_CLASS INSTANCE = new ECUC_MULTIPLICITY_CONFIGURATION_CLASS();
  public static final String TAG = "ECUC-MULTIPLICITY-CONFIGURATION-CLASS";
  
  /**
   * Attribute readers keyed by attribute name; only S and T are listed, both mapped to
   * ASParserFactory.IGNORE_ELEMENT.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
  private static final Map<String, IGenericReader> s_children;
  
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    
    // Child readers keyed by XML local name, consulted by startElement and copied by
    // getChildReaders.
    s_children = new HashMap<>(2);
    s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
    s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);
  }
  
  protected ECUC_MULTIPLICITY_CONFIGURATION_CLASS() {}
  
  /**
   * Returns null instead of an empty Content when no node yields output, and also as soon as
   * status turns bad, which drops entries already gathered. For example, with three nodes where
   * the second writes nothing, the result holds two entries; if the third sets an error, the
   * result is null.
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
        // Created lazily so that the null result for nothing to write is kept.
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
    // Node selection is left wholly to the hook, with the two middle arguments passed as null.
    return MULTIPLICITY_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent, null, null, options, status);
  }
  
  /**
   * Writes CONFIG-CLASS before CONFIG-VARIANT, which fixes their order inside the element, and
   * stores the index from Helper.getDesiredIndex with the tag.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content("ECUC-MULTIPLICITY-CONFIGURATION-CLASS", desiredIndex);
    content.add(CONFIG_CLASS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(CONFIG_VARIANT.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // An element that got neither child comes back as null, so write skips it.
    return content.isEmpty() ? null : content;
  }
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Unknown child names give null, because HashMap.get returns null for a missing key.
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
    // The hook is given null as the prior result, so whatever it returns becomes the parsed value
    // of the element.
    Object ret = null;
    

    ret = MULTIPLICITY_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode, options, status);
    
    return ret;
  }
  
  @Override
  public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Both parent-parsed callbacks hand the result straight to the hook and return what it gives
    // back.
    return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }
  
  @Override
  public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }
  
  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy, so callers can change the map without touching the shared static one.
    return new HashMap<>(s_children);
  }
}
