/*
 * Writes and reads the ECUC-STRING-PARAM-DEF-VARIANTS wrapper around the conditional content of a
 * string parameter definition. On the write path, the same parent node is passed through
 * getNodesFromParent and doWrite, and then on to ECUC_STRING_PARAM_DEF_CONDITIONAL.write, which
 * builds the inner element from that node. On the read path, startElement routes only the
 * conditional tag to its reader. After each delegated call, the shared OperationStatus is checked
 * and null is returned on failure.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants.ECUC_STRING_PARAM_DEF_CONDITIONAL;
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
  public static final ECUC_STRING_PARAM_DEF_VARIANTS INSTANCE = 
    new ECUC_STRING_PARAM_DEF_VARIANTS();
  public static final String TAG = "ECUC-STRING-PARAM-DEF-VARIANTS";
  /**
   * The only registered child is the conditional element; the class has no attribute table because
   * it does not implement the attribute-container interface.
   */
  private static final Map<String,IGenericReader> s_children = 
    new HashMap<String,IGenericReader>(2);
  
  static {
    s_children.put("ECUC-STRING-PARAM-DEF-CONDITIONAL", ECUC_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
  }
  
  protected ECUC_STRING_PARAM_DEF_VARIANTS( ) { }
  
  public static Content write(final INode parent, final WriterOptions options, 
    final OperationStatus status) {
    // Kept null until some node yields a non-empty wrapper, so an empty definition writes nothing.
    Content content = null;
    final List<INode> nodes = ECUC_STRING_PARAM_DEF_VARIANTS.getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;        
    for (final INode node : nodes) {
      final Content entry = ECUC_STRING_PARAM_DEF_VARIANTS.doWrite(node, options, status);        
      if (!status.isOk())
        return null;        
      if ((null != entry) && (!entry.isEmpty())) {
        if (null == content)
          content = new Content();
        content.add(entry);
      }
    }
    // The wrapper may appear only once per parent; a second non-empty entry makes the status
    // record a max-occurrence violation, and null is returned.
    if ((null != content) && (1 < content.length())) {
      status.addStatus(ParserOperationStatus.
        VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ECUC_STRING_PARAM_DEF_VARIANTS.TAG, 
          1, parent));
      return null;  
    }
    return content;
  }
  
  public static List<INode> getNodesFromParent(final INode parent, 
    final WriterOptions options, final OperationStatus status) {
    final List<INode> children = new ArrayList<INode>();    
    // The only candidate is the parent itself, so the list holds zero or one node.
    for (final INode child : new INode[]{ parent }) {        
      if (ECUC_STRING_PARAM_DEF_VARIANTS.shallWrite(child, options, status)) 
        children.add(child);        
      if (!status.isOk())
        return children;        
    }
    return children;
  }
  
  public static boolean shallWrite(final INode node, final WriterOptions options, 
    final OperationStatus status) {
    // Unconditionally true, so the parent is always passed on to doWrite.
    return true;
  }
  
  public static Content doWrite(final INode node, final WriterOptions options, 
    final OperationStatus status) {      
    // The wrapper is always created with index -1; the conditional child computes its own index.
    final int desiredIndex = -1;
    final Content content = new Content(TAG, desiredIndex);    
    // The node is handed on unchanged, so the conditional writer reads its values from the same
    // INode.
    content.add(ECUC_STRING_PARAM_DEF_CONDITIONAL.write(node, options, status));
    if (!status.isOk())
      return null;        
    // If the conditional writer produced nothing, the wrapper is dropped, and write then returns
    // null.
    return (content.isEmpty()) ? null : content;
  }
  
  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, 
    final OperationStatus status) {
    // Returns null for any tag other than the conditional element.
    return ECUC_STRING_PARAM_DEF_VARIANTS.s_children.get(xmlNode.getLocalName());
  }
  
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, 
    final AbstractReaderOptions options, final OperationStatus status) {
    // The wrapper contributes no value of its own at element end.
    return null;
  }
  
  public Map<String,IGenericReader> getChildReaders( ) {
    // A copy is returned, so changes to it do not reach the shared table.
    return new HashMap<String,IGenericReader>(ECUC_STRING_PARAM_DEF_VARIANTS.s_children);
  }
}
