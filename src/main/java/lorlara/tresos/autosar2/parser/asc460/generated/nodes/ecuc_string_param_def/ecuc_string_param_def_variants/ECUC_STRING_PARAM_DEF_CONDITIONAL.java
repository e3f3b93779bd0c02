/*
 * Writes and reads ECUC-STRING-PARAM-DEF-CONDITIONAL, the element that carries a string
 * parameter's default value, length limits and regular expression. write treats the parent node as
 * its only candidate. doWrite gathers the output of the four attribute writers in a fixed order
 * under this tag, at an index derived from the node. Unlike its wrapper, write applies no
 * max-occurrence limit. Reading maps the four child names to the matching attribute readers, sends
 * VARIATION-POINT to the not-supported reader and ignores the S and T attributes.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

  public static final String TAG = "ECUC-STRING-PARAM-DEF-CONDITIONAL";
  
  public static final ECUC_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_STRING_PARAM_DEF_CONDITIONAL();
  
  protected ECUC_STRING_PARAM_DEF_CONDITIONAL(){}
  
  /**
   * Accumulates entries with no occurrence check, so the result is either null or the one entry
   * built from the parent node.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status){
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent,options,status);
    if(!status.isOk()) return null;
    for(INode node : nodes){
      Content entry = doWrite(node,options,status);
      if(!status.isOk()) return null;
      // Null or empty entries are skipped, so an element with no attributes leaves content null.
      if(entry!=null&&!entry.isEmpty()){
        if(content==null) content = new Content();
        content.add(entry);
      }
    }
    return content;
  }
  
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
    List<INode> children = new ArrayList<INode>();
    // A one-element array holding the parent; since shallWrite always returns true, the list is
    // exactly the parent.
    for(INode child : new INode[]{parent}){
      if(shallWrite(child,options,status))
        children.add(child);
      if(!status.isOk()) return children;
    }
    return children;
  }
  
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status){
    return true;
  }
  
  public static Content doWrite(INode node,WriterOptions options, OperationStatus status){
    // The index is derived from the node by Helper.getDesiredIndex instead of the fixed -1 that
    // the wrapper uses.
    final int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content("ECUC-STRING-PARAM-DEF-CONDITIONAL",desiredIndex);
    
    // Attributes are added in this order: default value, max length, min length, regular
    // expression; the first failed status discards the whole element.
    content.add(DEFAULT_VALUE.write(node,options,status));
    if(!status.isOk()) return null;
    
    content.add(MAX_LENGTH.write(node,options,status));
    if(!status.isOk()) return null;
    
    content.add(MIN_LENGTH.write(node,options,status));
    if(!status.isOk()) return null;
    
    content.add(REGULAR_EXPRESSION.write(node,options,status));
    if(!status.isOk()) return null;
    
    
    // With none of the four attributes present, null is returned and write skips this node.
    if(content.isEmpty()) return null;
    return content;    
  }
  
  private static final Map<String, IGenericReader> s_children;
  private static final Map<String, IXSDAttributeReader> s_attributes;
  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    // S and T are accepted and ignored rather than returning null as unknown attributes do.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    
    s_children = new HashMap<String, IGenericReader>(8);
    s_children.put("DEFAULT-VALUE",DEFAULT_VALUE.INSTANCE);
    s_children.put("MAX-LENGTH",MAX_LENGTH.INSTANCE);
    s_children.put("MIN-LENGTH",MIN_LENGTH.INSTANCE);
    s_children.put("REGULAR-EXPRESSION",REGULAR_EXPRESSION.INSTANCE);
    // VARIATION-POINT children are routed to the not-supported reader.
    s_children.put("VARIATION-POINT",ASParserFactory.VARIATION_NOT_SUPPORTED);
  }
  
  public IGenericReader startElement(XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    // Names not in s_children return null.
    return s_children.get(xmlNode.getLocalName());
  }
  
  public IXSDAttributeReader startAttribute(final String attrName, XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(attrName);
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so callers cannot alter the static table.
    return new HashMap<String,IGenericReader>(s_children);
  }
  
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    return null;
  }
}
