/*
 * Reads and writes the DERIVATION element of a parameter definition. When reading, a parser hands
 * each child tag and attribute name to the instance, which looks up the reader registered in the
 * static maps; unknown names get null. When writing, write asks getNodesFromParent for the nodes
 * to emit, which is just the parent node, and doWrite turns that node into a DERIVATION element
 * whose children come from ECUC_QUERYS and then INFORMAL_FORMULA. Every writing step checks the
 * shared OperationStatus after each call and returns null as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_derivation_specification.INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_derivation_specification.ECUC_QUERYS;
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

public class DERIVATION implements IGenericReader, IXSDAttributeContainer {
  /**
   * Shared reader instance; the protected constructor keeps other code from making extra copies
   * outside subclasses and this package.
   */
  public static final DERIVATION INSTANCE = new DERIVATION();
  public static final String TAG = "DERIVATION";
  /**
   * Attribute readers by XML attribute name; both S and T are matched and ignored.
   */
  private static final Map<String,IXSDAttributeReader> s_attributes = 
    new HashMap<String,IXSDAttributeReader>(2);
  /**
   * Child element readers by local tag name; they are filled in the static block before any
   * lookup.
   */
  private static final Map<String,IGenericReader> s_children;
  
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    
    s_children = new HashMap<String,IGenericReader>(4);
    s_children.put("ECUC-QUERYS", ECUC_QUERYS.INSTANCE);
    s_children.put("INFORMAL-FORMULA", INFORMAL_FORMULA.INSTANCE);
    // CALCULATION-FORMULA is only recognized on reading and goes to the unsupported-variation
    // reader; doWrite never emits it.
    s_children.put("CALCULATION-FORMULA", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }
  
  protected DERIVATION( ) { }
  
  public static Content write(final INode parent, final WriterOptions options, 
    final OperationStatus status) {
    // Content stays null until a non-empty entry arrives, so a parent with nothing to write yields
    // null instead of an empty wrapper.
    Content content = null;
    final List<INode> nodes = DERIVATION.getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;        
    for (final INode node : nodes) {
      final Content entry = DERIVATION.doWrite(node, options, status);        
      if (!status.isOk())
        return null;        
      if ((null != entry) && (!entry.isEmpty())) {
        if (null == content)
          content = new Content();
        content.add(entry);
      }
    }
    // DERIVATION may occur at most once; for example, two non-empty entries make length 2, so the
    // status records a max-occurrence violation against the parent and nothing is returned.
    if ((null != content) && (1 < content.length())) {
      status.addStatus(ParserOperationStatus.
        VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DERIVATION.TAG, 1, parent));
      return null;  
    }
    return content;
  }
  
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, 
    final OperationStatus status) {
    final List<INode> children = new ArrayList<INode>();    
    // Iterates over a one-element array, so the result is either empty or holds exactly the
    // parent.
    for (final INode child : new INode[] {parent}) {        
      if (DERIVATION.shallWrite(child, options, status)) 
        children.add(child);        
      if (!status.isOk())
        return children;        
    }
    return children;
  }
  
  /**
   * No filter is applied: every node is written, and the status is never touched here.
   */
  public static boolean shallWrite(final INode node, final WriterOptions options, 
    final OperationStatus status) {
    return true;
  }
  
  public static Content doWrite(final INode node, final WriterOptions options, 
    final OperationStatus status) {      
    // A fixed index of -1 is passed to the element, unlike the conditional writers, which ask
    // Helper for one.
    final int desiredIndex = -1;
    final Content content = new Content(TAG, desiredIndex);    
    // Children are added in the order queries, then formula, which fixes their order in the
    // written element.
    content.add(ECUC_QUERYS.write(node, options, status));
    if (!status.isOk())
      return null;        
    content.add(INFORMAL_FORMULA.write(node, options, status));
    if (!status.isOk())
      return null;        
    // An element with no children is dropped, so write does not add it.
    return (content.isEmpty()) ? null : content;
  }
  
  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, 
    final OperationStatus status) {
    // Returns null for tag names not registered in the children map.
    return DERIVATION.s_children.get(xmlNode.getLocalName());
  }
  
  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, 
    final AbstractReaderOptions options, final OperationStatus status) {
    // Only S and T get a reader; any other attribute name gives null.
    return DERIVATION.s_attributes.get(attrName);
  }
  
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, 
    final AbstractReaderOptions options, final OperationStatus status) {
    // No value is built when the element closes.
    return null;
  }
  
  public Map<String,IGenericReader> getChildReaders( ) {
    // Returns a new map so callers cannot change the shared child table.
    return new HashMap<String,IGenericReader>(DERIVATION.s_children);
  }
}
