/*
 * Writes and reads the ECUC-STRING-PARAM-DEF-VARIANTS wrapper, whose only child is
 * ECUC-STRING-PARAM-DEF-CONDITIONAL. write takes the parent node as its sole candidate and lets
 * doWrite wrap whatever the conditional writer produces. If the result is longer than one, write
 * reports a max-occurrence violation with limit 1. Reading resolves the single child name through
 * a static table; unlike its child, this class keeps no attribute table.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants.ECUC_STRING_PARAM_DEF_CONDITIONAL;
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

public class ECUC_STRING_PARAM_DEF_VARIANTS implements IGenericReader {

  public static final String TAG = "ECUC-STRING-PARAM-DEF-VARIANTS";
  
  public static final ECUC_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_STRING_PARAM_DEF_VARIANTS();
  
  protected ECUC_STRING_PARAM_DEF_VARIANTS(){}
  
  public static Content write(INode parent, WriterOptions options, OperationStatus status){
    Content content = null;
    // A non-ok status after any call stops writing and returns null, dropping any content built so
    // far.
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
    // The wrapper may occur only once under its parent; anything longer is reported and nothing is
    // returned.
    if(content!=null&&content.length()>1){
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ECUC-STRING-PARAM-DEF-VARIANTS",1,parent));
      return null;
    }
    return content;
  }
  
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
    List<INode> children = new ArrayList<INode>();
    // The parent itself is the only candidate, and shallWrite accepts it without condition.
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
    // Fixed index -1, unlike the conditional child, which takes its index from the node.
    final int desiredIndex = -1;
    Content content = new Content("ECUC-STRING-PARAM-DEF-VARIANTS",desiredIndex);
    
    // The wrapper's only content comes from the conditional writer; without it, the isEmpty check
    // below returns null.
    content.add(ECUC_STRING_PARAM_DEF_CONDITIONAL.write(node,options,status));
    if(!status.isOk()) return null;
    
    
    if(content.isEmpty()) return null;
    return content;    
  }
  
  private static final Map<String, IGenericReader> s_children;
  static {
    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put("ECUC-STRING-PARAM-DEF-CONDITIONAL",ECUC_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
  }
  
  public IGenericReader startElement(XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    // Any name other than ECUC-STRING-PARAM-DEF-CONDITIONAL returns null.
    return s_children.get(xmlNode.getLocalName());
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so the static table stays unchanged.
    return new HashMap<String,IGenericReader>(s_children);
  }
  
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    return null;
  }
}
