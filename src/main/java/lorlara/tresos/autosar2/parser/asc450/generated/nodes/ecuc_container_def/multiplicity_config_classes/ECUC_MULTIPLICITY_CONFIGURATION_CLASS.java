/*
 * Reads and writes one ECUC-MULTIPLICITY-CONFIGURATION-CLASS entry, made of a CONFIG-CLASS and a
 * CONFIG-VARIANT child, with S and T attribute readers mapped to ASParserFactory.IGNORE_ELEMENT.
 * Choosing which nodes to write, finishing an element on read, and both parent-parsed callbacks
 * are all forwarded to the customized MULTIPLICITY_CONFIG_CLASS hook. write runs doWrite once for
 * each node that hook returns and gathers the non-empty results, with no upper limit on their
 * number. Each writer step gives up with null as soon as the shared OperationStatus is not ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_def.multiplicity_config_classes;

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
 * ECUC-MULTIPLICITY-CONFIGURATION-CLASS
 */
@Customized
public class ECUC_MULTIPLICITY_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {

  /**
   * Shared instance; the constructor is protected, so this is the object registered as reader and
   * hook.
   */
  public static final ECUC_MULTIPLICITY_CONFIGURATION_CLASS INSTANCE = new ECUC_MULTIPLICITY_CONFIGURATION_CLASS();

  public static final String TAG = "ECUC-MULTIPLICITY-CONFIGURATION-CLASS";

  /**
   * Attribute readers by qualified name; only S and T are listed, and both use the factory's
   * IGNORE_ELEMENT reader.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;

  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    // -- attributes
    //  S attribute
    //  T attribute
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

  }

  /**
   * Exactly two child readers are known, one for CONFIG-CLASS and one for CONFIG-VARIANT.
   */
  private static final Map<String, IGenericReader> s_children;

  static {
    s_children = new HashMap<String, IGenericReader>(2);
    // -- children
    //  CONFIG-CLASS children
    s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);

    s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);    
  }

  /**
   * Protected constructor. Use {@link #INSTANCE}.
   */
  protected ECUC_MULTIPLICITY_CONFIGURATION_CLASS() {
    // no children to instantiate
  }

  /**
   * Writes the child elements of this element.
   * 
   * @param parent
   * @param options
   * @param status
   * @return see doWrite()
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    Content retVal = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    // A failure while the hook selects nodes stops the write before any content is built.
    if (!status.isOk()) return null;

    for (INode node: nodes) {

      Content child = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // add lower tag level contents to upper level
      if (child != null && !child.isEmpty()) {
        // The container is created on the first non-empty entry, so write returns null when no
        // node produced content.
        if (retVal == null) {
          retVal = new Content();
        }
        retVal.add(child);
      }
    } 

    // No max-occurrence check is made here, so each selected node can contribute one entry; two
    // selected nodes give a container with two entries.
    return retVal;

  }

  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    // custom implementation!
    return MULTIPLICITY_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent, null, null, options, status);
  }

  public static Content doWrite(final INode node, final WriterOptions writerOptions, final OperationStatus status) {
    // The order number is taken from the node through Helper.getDesiredIndex instead of being
    // fixed.
    int orderNumber = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, orderNumber);
    
    // child element 'CONFIG-CLASS'      
    // for Attributes content is outputted to stream with attribute writers
    // for children content is added to parent

    content.add(CONFIG_CLASS.write(node, writerOptions, status));
    if (!status.isOk()) return null;
    
    // CONFIG-VARIANT content is added after CONFIG-CLASS, and a failure in the first writer
    // returns before the second is called.
    content.add(CONFIG_VARIANT.write(node, writerOptions, status));
    if (!status.isOk()) return null;

    // Returns null when neither child writer produced anything, which write then skips.
    return (content.isEmpty()) ? null : content;
  }


  /**
   * callback IGenericReader.
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions customizingOptions, OperationStatus status) {
    // Child tags other than CONFIG-CLASS and CONFIG-VARIANT get null from the lookup.
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * callback IXSDAttributeReader.
   */
  public IXSDAttributeReader startAttribute(String atvQName, XMLNode xmlNode, AbstractReaderOptions customizingOptions,
      OperationStatus parentStatus) {
    // Any attribute name other than S or T gets null from the lookup.
    return s_attributes.get(atvQName);
  }

  /**
   * callback IGenericReader.
   */
  public Object endElement(IXMLParser parser, final XMLNode xmlNode,
      AbstractReaderOptions customizingOptions, OperationStatus status) {

    // ret stays null and is handed to the hook, whose return value becomes the result of closing
    // this element.
    Object ret = null;
    // custom code
    return MULTIPLICITY_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode, customizingOptions, status);    
  }

  
  /**
   * Callback for manual reader implementation, delegated to the customized hook.
   */
  public Object parentParsedPre(final Object result, final XMLNode xmlNode, 
      final AbstractReaderOptions customizingOptions, final OperationStatus status) {
    // Forwards unchanged to the hook and returns whatever it returns.
    return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPre(result, xmlNode, customizingOptions, status);    
  }

  /**
   * Callback for manual reader implementation, delegated to the customized hook.
   */
  public Object parentParsedPost(final Object result, final XMLNode xmlNode, 
      final AbstractReaderOptions customizingOptions, final OperationStatus status) {
    // Same forwarding as parentParsedPre, for the hook's post step.
    return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPost(result, xmlNode, customizingOptions, status);    
  }
  
  
  @SuppressWarnings("unchecked")
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a shallow copy so callers cannot alter the shared static map; the cast works because
    // s_children is created as a HashMap.
    return (Map<String, IGenericReader>)((HashMap<String, IGenericReader>)s_children).clone();
  }
}
