/*
 * Writes and reads the DERIVATION element of an ECUC parameter definition. On the write side,
 * write takes the parent node as its only candidate, builds it through doWrite from the
 * ECUC-QUERYS and INFORMAL-FORMULA writers, and rejects a result longer than one. On the read
 * side, the shared INSTANCE resolves child element and attribute names through two static tables.
 * Each write step checks the shared OperationStatus right after its call and returns null once the
 * status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_derivation_specification.INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_derivation_specification.ECUC_QUERYS;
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

  public static final String TAG = "DERIVATION";
  
  /**
   * Stateless shared reader; all lookup state lives in the static maps, so this one instance can
   * serve every parse.
   */
  public static final DERIVATION INSTANCE = new DERIVATION();
  
  protected DERIVATION(){}
  
  /**
   * Returns null when nothing is written or any step fails; a content length above one is reported
   * as a max-occurrence violation with limit 1, and null is returned.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status){
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent,options,status);
    if(!status.isOk()) return null;
    for(INode node : nodes){
      Content entry = doWrite(node,options,status);
      if(!status.isOk()) return null;
      if(entry!=null&&!entry.isEmpty()){
        if(content==null) content = new Content();
        content.add(entry);
      }
    }
    if(content!=null&&content.length()>1){
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DERIVATION",1,parent));
      return null;
    }
    return content;
  }
  
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
    List<INode> children = new ArrayList<INode>();
    // Iterates a one-element array holding the parent, so the list has at most one entry; because
    // shallWrite always returns true, that entry is the parent itself.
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
    // Fixed at -1, unlike the conditional string element, which takes its index from
    // Helper.getDesiredIndex.
    final int desiredIndex = -1;
    Content content = new Content("DERIVATION",desiredIndex);
    
    // Children are added with the queries before the informal formula; a failure in either one
    // discards the whole element.
    content.add(ECUC_QUERYS.write(node,options,status));
    if(!status.isOk()) return null;
    
    content.add(INFORMAL_FORMULA.write(node,options,status));
    if(!status.isOk()) return null;
    
    
    // An element with neither child yields null, so write adds nothing for it.
    if(content.isEmpty()) return null;
    return content;    
  }
  
  private static final Map<String, IGenericReader> s_children;
  private static final Map<String, IXSDAttributeReader> s_attributes;
  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    // S and T attributes map to the ignore reader instead of the null that startAttribute returns
    // for unknown names.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    
    s_children = new HashMap<String, IGenericReader>(4);
    s_children.put("ECUC-QUERYS",ECUC_QUERYS.INSTANCE);
    s_children.put("INFORMAL-FORMULA",INFORMAL_FORMULA.INSTANCE);
    // CALCULATION-FORMULA is routed to the not-supported variation reader rather than left
    // unmatched.
    s_children.put("CALCULATION-FORMULA",ASParserFactory.VARIATION_NOT_SUPPORTED);
  }
  
  public IGenericReader startElement(XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    // Any name missing from s_children returns null.
    return s_children.get(xmlNode.getLocalName());
  }
  
  public IXSDAttributeReader startAttribute(final String attrName, XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(attrName);
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so callers cannot change the static table.
    return new HashMap<String,IGenericReader>(s_children);
  }
  
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    return null;
  }
}
