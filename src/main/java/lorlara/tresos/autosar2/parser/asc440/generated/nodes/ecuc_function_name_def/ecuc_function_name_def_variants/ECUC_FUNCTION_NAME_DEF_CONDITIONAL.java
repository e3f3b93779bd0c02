/*
 * Turns a data node into an ECUC-FUNCTION-NAME-DEF-CONDITIONAL element when writing, and when
 * reading routes each child tag of that element to its own reader. On write, write asks
 * getNodesFromParent for the nodes to write. That list holds only the parent itself, because
 * shallWrite always accepts, and doWrite then fills one element from the four child writers. Every
 * step checks the shared OperationStatus and returns null as soon as it is not ok. The static maps
 * are shared by all users of the single INSTANCE.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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
 *         Tag (GenericReader):
 *             ECUC-FUNCTION-NAME-DEF-CONDITIONAL
 * 
 */
public class ECUC_FUNCTION_NAME_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
  
  public static final ECUC_FUNCTION_NAME_DEF_CONDITIONAL INSTANCE = new ECUC_FUNCTION_NAME_DEF_CONDITIONAL();
  
  public static final String TAG = "ECUC-FUNCTION-NAME-DEF-CONDITIONAL";
  
  private static final Map<String, IXSDAttributeReader> s_attributes;
  
  static {
    // Both accepted attribute names map to IGNORE_ELEMENT, and startAttribute returns null for any
    // other name.
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  private static final Map<String, IGenericReader> s_children;
  
  static {
    s_children = new HashMap<String, IGenericReader>(8);
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
    s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
    s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
    // A VARIATION-POINT child is routed to VARIATION_NOT_SUPPORTED rather than to a value reader.
    s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
  }
  
  protected ECUC_FUNCTION_NAME_DEF_CONDITIONAL() {}
  
  /**
   * Writes the data for the given parent.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    // This stays null until the first non-empty entry arrives, so a parent that produces nothing
    // yields null rather than an empty Content.
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;
    
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
        return null;
      
      if ((entry != null) && (!entry.isEmpty())) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    
    return content;
  }
  
  /**
   * Get the nodes that will be written. All results (including VIOLATED_XXX)
   * are added to the passed OperationStatus.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // The parent is wrapped as the only candidate, so doWrite runs on the parent node itself, not
    // on its children.
    INode[] tempCCNodes = new INode[]{
      parent
    };
    
    for (INode child : tempCCNodes) {
      if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if (!status.isOk())
        return children;
      
    }
    return children;
  }
  
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return true;
  }
  
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = Helper.getDesiredIndex(node);
    // The child writers run in a fixed order and are added to this element in that order; a
    // failure in any of them discards the partly built element.
    Content content = new Content(TAG, desiredIndex);
    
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
    
    // If none of the four writers contributed anything, null is returned so that write skips this
    // element.
    return (content.isEmpty()) ? (null) : (content);
  }
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // An unknown child tag name gives null from the map lookup.
    return s_children.get(xmlNode.getLocalName());
  }
  
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }
  
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // No result object is produced for this element itself.
    return null;
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // This returns a copy, so a caller that changes the map cannot alter the shared static table.
    return new HashMap<String, IGenericReader>(s_children);
  }
  
}
