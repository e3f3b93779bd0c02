package lorlara.tresos.autosar2.parser.asc21.generated.nodes.instance_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.instance_reference_value__value_iref.CONTEXT_REF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.instance_reference_value__value_iref.VALUE_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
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

/**
 * Reader and writer for a VALUE-IREF element. It holds no value of its own and only delegates to
 * its CONTEXT-REF and VALUE-REF children. The single shared INSTANCE keeps no per-parse state.
 */
public class VALUE_IREF 
                extends Object 
                implements IGenericReader, IXSDAttributeContainer {
  
  /** The instance of the reader for this element. */
  public static final VALUE_IREF INSTANCE 
               = new VALUE_IREF();
  
  /** The xml tag to be parsed by this reader. */
  public static final String TAG = "VALUE-IREF";
  
  /** A map for all xsd attributes. */
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  
  /** A map for all children. */
  private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
  
  static {
    
    // attributes
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    // Attributes S and T are accepted, but their content is ignored instead of being stored on a
    // node.
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    
    // children readers
    s_children.put(CONTEXT_REF.TAG, CONTEXT_REF.INSTANCE);
    // Child tags that are not in this map make startElement return null, so only these two child
    // readers are ever dispatched.
    s_children.put(VALUE_REF.TAG, VALUE_REF.INSTANCE);
  
  }

  /**
   * The default constructor.
   */
  protected VALUE_IREF() {
    super();
  }
  
  /**
   * Generates the content for the given node.
   * 
   * @param parent   the parsed node.
   * @param options  the ASC writer options.
   * @param status   the operation status.
   * @return         the generated content.
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    Content ret = null;
    // This returns only the parent itself when shallWrite accepts it, so the element is written at
    // the level of the parent node rather than for its children.
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    for (final INode node : nodes) {
      final Content content = doWrite(node, options, status);
      if (!status.isOk()) return null;
      if ((content != null) && (!content.isEmpty())) {
        if (ret == null) ret = new Content();
        ret.add(content);
      }
    }
    // At most one VALUE-IREF may be produced per parent. Two or more contents add a max-occurrence
    // status and drop the whole result.
    if ((ret != null) && (ret.length() > 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return ret;
  }
  
  /**
   * Searches and returns the nodes to be generated.
   * 
   * @param parent   the parsed node.
   * @param options  the ASC writer options.
   * @param status   the operation status.
   * @return         the list of nodes to be generated.
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    // The work list starts with only the parent and nothing is ever added to it, so the loop runs
    // once and yields at most one node.
    INode child;
    boolean match;
    final List<INode> ret = new ArrayList<INode>();
    final List<INode> children = new ArrayList<INode>();
    children.add(parent);
    while (!children.isEmpty()) {
      child = children.remove(0);
      
      match = shallWrite(child, options, status);
      if (match) ret.add(child);
      // Nodes matched before a failure stay in the returned list, so callers must check the status
      // and not just the list.
      if (!status.isOk()) return ret;
    }
    return ret;
  }
  
  /**
   * Can be customized to decide whether to write this node or not.
   * 
   * @param node     the node.
   * @param options  the ASC writer options.
   * @param status   the operation status.
   * @return         true or false.
   */
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    /* begin of customized part */
    return true;
    /* end of customized part */
  }
  
  /**
   * Generates the content and attributes for the given node.
   * 
   * @param node     the node.
   * @param options  the ASC writer options.
   * @param status   the operation status.
   * @return         the generated content.
   */
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    final String tagName = TAG;
    int desiredIndex = -1;
    final Content ret = new Content(tagName, desiredIndex);
    // CONTEXT-REF is written before VALUE-REF, which fixes the child order in the output. Either
    // child may return null; a null child is passed straight to ret.add.
    ret.add(CONTEXT_REF.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(VALUE_REF.write(node, options, status));
    if (!status.isOk()) return null;
    // When neither child produced content, null is returned so that write skips an empty
    // VALUE-IREF tag.
    return ret.isEmpty() ? null : ret;
  }

  /**
   * {@inheritDoc}
   * 
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, 
                                     final OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * {@inheritDoc}
   * 
   * @see lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
                                             final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(attrName);
  }
  
  /**
   * {@inheritDoc}
   * 
   * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
   */
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, 
                           final OperationStatus status) {
    // This element yields no node of its own, so its end always returns null.
    return null;
  }

  /**
   * Getter for the child readers.
   * 
   * @return the child readers.
   */
  public Map<String, IGenericReader> getChildReaders() {
    // This returns a copy, so callers cannot change the shared static map.
    return new HashMap<String, IGenericReader>(s_children);
  }
  
}
