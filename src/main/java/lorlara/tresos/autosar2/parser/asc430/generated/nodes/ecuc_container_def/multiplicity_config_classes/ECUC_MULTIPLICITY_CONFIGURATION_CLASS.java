package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_def.multiplicity_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.MULTIPLICITY_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT;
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
 * Reader / Writer for Nodes represented by Tag {@link #TAG} .<br>
 * <br>
 * <b>Tag</b>: {@value #TAG} <br>
 * <b>Type</b>: none <br>
 * <b>Attributes</b>: [T , S ] <br>
 * <b>Generated</b> by the Autosar-Parser-Generator <br>
 * <b>DO NOT</b> change! <br>
 * <br>
 * shall not be instantiated! Access reader / writer by {@link #INSTANCE}
 */
@Customized
public class ECUC_MULTIPLICITY_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook
{

  /**
   * Single instance of this reader/writer class
   */
  public static final ECUC_MULTIPLICITY_CONFIGURATION_CLASS INSTANCE = new ECUC_MULTIPLICITY_CONFIGURATION_CLASS();

  /**
   * Name of XML-Element handled by this reader / writer
   */
  public static final String TAG = "ECUC-MULTIPLICITY-CONFIGURATION-CLASS";

  /**
   * Mapping of all attributes handled by this parser / writer. Key: name of attribute, value reader or writer.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  /**
   * Mapping of all child reader handled by this reader. Key: xml-tag of child, value IReader
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
  static {
    // Initialize mapping between attribute-names and readers / writers
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    // Both attributes are registered with the ignore reader, so their values are accepted but not
    // stored in the node.
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    // Initialize mapping between xml-tag and reader
    s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
    // These two tags are the only children with readers; any other child tag makes startElement
    // return null.
    s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);

  }

  /**
   * constructor
   */
  protected ECUC_MULTIPLICITY_CONFIGURATION_CLASS() {
    // nothing to do here
  }

  /**
   * Generated method to write current node as element with tag {@link #TAG}
   * 
   * @param parent
   *         node of parent element, the content of current elements shall be written to
   * @param options
   *         {@link WriterOptions} describing the writer
   * @param status
   *         OperationStatus
   * @return {@link Content} to be inserted to parent parent content
   */

  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    // Unlike the wrappers, this element may repeat: no max-occurrence check is made and every
    // non-empty content is added in list order.
    Content result = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    for (INode node : nodes) {
      Content current = ECUC_MULTIPLICITY_CONFIGURATION_CLASS.doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // Nodes whose content is null or empty are skipped so no empty element is emitted.
      if ((current == null) || current.isEmpty()) {
        continue;
      }
      if (result == null) {
        result = new Content();
      }
      result.add(current);
    }
   return result;
  }

  
  /**
   * Generated method to retrieve all child nodes to be written from parent node.
   * 
   * @param parent
   *         the parent node to retrieve the child nodes from.
   * @param writerOptions
   *         {@link WriterOptions} describing the writer
   * @param status
   *         OperationStatus
   * @return {@link List} of child nodes to be written.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions writerOptions, OperationStatus status) {
      // Node selection is delegated to the customizing hook; the two null arguments are passed
      // through as the hook's own parameters and the result list drives how many elements are
      // written.
      return MULTIPLICITY_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent, null, null, writerOptions, status);
    }

    
  /**
   * Generated method to handle write of a single Node
   * 
   * @param node
   *         the node to write the content from
   * @param options
   *         {@link WriterOptions}
   * @param status
   *         {@link OperationStatus}
   * @return the generated {@link Content}
   */

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    Content result = null;
    // Unlike the wrappers, each element carries the node's desired index so repeated entries keep
    // their order among siblings.
    int idx = Helper.getDesiredIndex(node);
    result = new Content(TAG, idx);
        // The class element is written before the variant, fixing their order inside the element;
        // a failure after either stops with null.
        result.add(CONFIG_CLASS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
        result.add(CONFIG_VARIANT.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Null is returned when neither child produced content, so write skips this node.
    return result.isEmpty() ? null : result;
  }

  /**
   * Generated method to get reader for the elements child node.<br>
   * 
   * @param xmlNode
   *         the current xmlNode of parent node
   * @param options
   *         {@link AbstractReaderOptions}
   * @param status
   *         {@link OperationStatus}
   * @return the appropriate {@link IGenericReader} to continue with at current node.
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // A tag outside the two registered children yields null.
    IGenericReader result = s_children.get(xmlNode.getLocalName());
    if (result == null)
    {
      return null;
    }
    return result;
  }
  /**
   * Generated method to get reader for the attribute.
   * 
   * @param attrName
   *         name of attribute as it is used in XML
   * @param xmlNode
   *         the current xmlNode of parent node
   * @param options
   *         {@link AbstractReaderOptions}
   * @param status
   *         {@link OperationStatus}
   * @return the {@link IXSDAttributeReader} to update the node.<br>
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Only the two registered attribute names have readers; any other name yields null.
    IXSDAttributeReader result =
      s_attributes.get(attrName);
    if (result == null)
    {
      return null;
    }
    return result;
  }

  /**
   * Generated method to get finish parsing a node. 
   * 
   * @param parser
   *          the parser in use
   * @param xmlNode
   *          the {@link XMLNode} to be parsed
   * @param options
   *          the current {@link AbstractReaderOptions}.
   * @param status
   *          the {@link OperationStatus}.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // The hook receives a null result and decides what object the finished element becomes.
    Object result = null;
    return MULTIPLICITY_CONFIG_CLASS.INSTANCE.endElement(result, xmlNode, options, status);
  }

  /**
   * Generated method to upate node before parents postprocess method is invoked.
   * 
   * @param result
   *         The object representing the parsed node.
   * @param xmlNode
   *         The XMLNode the parser just finished reading.
   * @param status
   *         The current parsing status.
   * @return the parent node to add result to.
   */
  @Override
  public Object parentParsedPre(Object result, XMLNode xmlNode,
    AbstractReaderOptions options, OperationStatus status)
  {
    // Runs before the parent's postprocessing; the hook chooses which parent the result is added
    // to.
    return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }
  
  /**
   * Generated method to upate parent after child node was added by parents postprocess method.
   * 
   * @param node
   *         The parent node this child was added to.
   * @param xmlNode
   *         The XMLNode the parser just finished reading.
   * @param status
   *         The current parsing status.
   * @return the parent to add result to.
   */
  @Override
  public Object parentParsedPost(Object node, XMLNode xmlNode,
    AbstractReaderOptions options, OperationStatus status)
  {
    // Runs after the parent has added the child, letting the hook adjust the parent.
    return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPost(node, xmlNode, options, status);
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned so the shared static mapping stays unchanged.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
