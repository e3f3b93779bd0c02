/*
 * Reads and writes the ECUC-STRING-PARAM-DEF-VARIANTS wrapper element. Its only known child is
 * ECUC-STRING-PARAM-DEF-CONDITIONAL, and it has no attribute map. On writing, write takes the
 * parent node as the only candidate and doWrite wraps whatever the conditional writer produces for
 * that same node. write also rejects a result longer than one entry, and every step returns null
 * once the shared OperationStatus is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants.ECUC_STRING_PARAM_DEF_CONDITIONAL;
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

public class ECUC_STRING_PARAM_DEF_VARIANTS
  implements
    IGenericReader
{
  public final static ECUC_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_STRING_PARAM_DEF_VARIANTS();
  /**
   * The only lookup used by startElement; any other local name yields null.
   */
  private final static Map<String, IGenericReader> s_children;
  public final static String TAG = "ECUC-STRING-PARAM-DEF-VARIANTS";
    
  static{
    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put( "ECUC-STRING-PARAM-DEF-CONDITIONAL", ECUC_STRING_PARAM_DEF_CONDITIONAL.INSTANCE );
  }
  
  protected ECUC_STRING_PARAM_DEF_VARIANTS(){}
  
  /**
   * Collects non-empty doWrite results and returns them when their length is at most one; a longer
   * result is reported as a max occurrence violation with limit 1, and null is returned.
   */
  public static Content write(final INode parent,
                    final WriterOptions options,
                    final OperationStatus status){
    Content content = null;
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if(!status.isOk()){
      return null;
    }
    for (final INode node : nodes){
      final Content entry = doWrite(node, options, status);
      if(!status.isOk()){
        return null;
      }
      if(entry == null || entry.isEmpty()){
        continue;
      }
      if(content == null){
        content = new Content();
      }
      content.add(entry);
    }
    // A null content means nothing was written for this node, and it passes through without any
    // status entry.
    if(null == content || content.length() <= 1){
      return content;
    }
    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,parent));
    return null;
  }
  
  /**
   * The candidate list holds at most the parent itself, since the array has a single element and
   * shallWrite returns true.
   */
  public static List<INode> getNodesFromParent(final INode parent,
                               final WriterOptions options,
                               final OperationStatus status){
    final List<INode> children = new ArrayList<INode>();
    for (final INode child:new INode []{parent}){
      if(shallWrite(child,options,status)){
        children.add(child);
      }
      if(!status.isOk()){
        return children;
      }
    }
    return children;
  }
  
  public static boolean shallWrite(final INode node,
                                   final WriterOptions options,
                                   final OperationStatus status){
    return true;
  }

  /**
   * Gives the conditional writer the same node, so the wrapper and its single child both describe
   * one node. The fixed index of -1 is passed to Content.
   */
  public static Content doWrite(final INode node,
                             final WriterOptions options,
                             final OperationStatus status){
    final int desiredIndex = -1;
    Content content = new Content(TAG, desiredIndex);
    content.add(ECUC_STRING_PARAM_DEF_CONDITIONAL.write(node, options, status));
    if(!status.isOk()){
      return null;
    }
    // An empty wrapper becomes null, so write leaves out the variants tag when the conditional
    // part produced nothing.
    return content.isEmpty() ? null :content;
  }
  
  @Override
  public IGenericReader startElement(final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
      final AbstractReaderOptions options, final OperationStatus status) {
    // Closing this wrapper yields no value.
    return null;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A copy, so changes by callers do not reach the static map.
    return new HashMap<String, IGenericReader>(s_children);
  }
  
}
