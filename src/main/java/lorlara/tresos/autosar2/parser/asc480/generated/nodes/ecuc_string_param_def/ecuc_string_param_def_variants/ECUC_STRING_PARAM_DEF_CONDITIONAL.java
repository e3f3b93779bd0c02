/*
 * Writes and reads the conditional block of a string parameter definition, which can hold a
 * default value, maximum and minimum length, and a regular expression. On writing, write gets the
 * parent node from getNodesFromParent and runs doWrite on it, and doWrite asks the four attribute
 * writers, in a fixed order, to turn the same node into child elements. On reading, startElement
 * and startAttribute look up readers by tag or attribute name in the static maps. Each write step
 * checks the shared OperationStatus after every call and returns null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

public class ECUC_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
  public static final ECUC_STRING_PARAM_DEF_CONDITIONAL INSTANCE = 
    new ECUC_STRING_PARAM_DEF_CONDITIONAL();
  public static final String TAG = "ECUC-STRING-PARAM-DEF-CONDITIONAL";
  /**
   * Attribute readers keyed by name; S and T are both read and discarded.
   */
  private static final Map<String,IXSDAttributeReader> s_attributes = 
    new HashMap<String,IXSDAttributeReader>(2);
  /**
   * Child readers by local tag name. VARIATION-POINT is recognized on reading only, and the write
   * path never emits it.
   */
  private static final Map<String,IGenericReader> s_children;
  
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    
    s_children = new HashMap<String,IGenericReader>(8);
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
    s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
    s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
    s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }
  
  protected ECUC_STRING_PARAM_DEF_CONDITIONAL( ) { }
  
  public static Content write(final INode parent, final WriterOptions options, 
    final OperationStatus status) {
    // Null until a non-empty entry appears, so a node with no string settings writes nothing.
    Content content = null;
    final List<INode> nodes = ECUC_STRING_PARAM_DEF_CONDITIONAL.getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;        
    for (final INode node : nodes) {
      final Content entry = ECUC_STRING_PARAM_DEF_CONDITIONAL.doWrite(node, options, status);        
      if (!status.isOk())
        return null;        
      if ((null != entry) && (!entry.isEmpty())) {
        if (null == content)
          content = new Content();
        content.add(entry);
      }
    }
    // Unlike the wrapper classes, write does no max-occurrence check, so whatever was collected is
    // returned.
    return content;
  }
  
  public static List<INode> getNodesFromParent(final INode parent, 
    final WriterOptions options, final OperationStatus status) {
    final List<INode> children = new ArrayList<INode>();    
    // A single-element array means the parent is the only node considered.
    for (final INode child : new INode[]{ parent }) {        
      if (ECUC_STRING_PARAM_DEF_CONDITIONAL.shallWrite(child, options, status)) 
        children.add(child);        
      if (!status.isOk())
        return children;        
    }
    return children;
  }
  
  public static boolean shallWrite(final INode node, final WriterOptions options, 
    final OperationStatus status) {
    // Always true, with no filtering by options or node content.
    return true;
  }
  
  public static Content doWrite(final INode node, final WriterOptions options, 
    final OperationStatus status) {      
    // The element index comes from the node through Helper, while the enclosing wrapper uses a
    // fixed -1.
    final int desiredIndex = Helper.getDesiredIndex(node);
    final Content content = new Content(TAG, desiredIndex);    
    // The children are written in the order default value, max length, min length, regular
    // expression, and that order is kept in the output. Each writer reads from the same node.
    content.add(DEFAULT_VALUE.write(node, options, status));
    if (!status.isOk())
      return null;        
    content.add(MAX_LENGTH.write(node, options, status));
    if (!status.isOk())
      return null;        
    content.add(MIN_LENGTH.write(node, options, status));
    if (!status.isOk())
      return null;        
    content.add(REGULAR_EXPRESSION.write(node, options, status));
    if (!status.isOk())
      return null;        
    // If none of the four attributes produced output, null is returned, so the parent write skips
    // this element.
    return (content.isEmpty()) ? null : content;
  }
  
  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, 
    final OperationStatus status) {
    // Unregistered tag names give null.
    return ECUC_STRING_PARAM_DEF_CONDITIONAL.s_children.get(xmlNode.getLocalName());
  }
  
  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, 
    final AbstractReaderOptions options, final OperationStatus status) {
    // Any attribute other than S or T gets a null reader.
    return ECUC_STRING_PARAM_DEF_CONDITIONAL.s_attributes.get(attrName);
  }
  
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, 
    final AbstractReaderOptions options, final OperationStatus status) {
    // No result object is produced when the element closes.
    return null;
  }
  
  public Map<String,IGenericReader> getChildReaders( ) {
    // A fresh copy is returned, which keeps the static table from being altered by callers.
    return new HashMap<String,IGenericReader>(ECUC_STRING_PARAM_DEF_CONDITIONAL.s_children);
  }
}
