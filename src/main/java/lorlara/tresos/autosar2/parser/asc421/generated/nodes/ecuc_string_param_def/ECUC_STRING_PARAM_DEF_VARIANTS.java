/*
 * Wraps a string parameter definition's conditional content in one ECUC-STRING-PARAM-DEF-VARIANTS
 * element and, when parsing, maps that element's single known child to its reader. The write path
 * follows the other generated nodes: write gathers the parent via getNodesFromParent, doWrite
 * builds the element around ECUC_STRING_PARAM_DEF_CONDITIONAL output, and a non-ok OperationStatus
 * after any call aborts with null. Unlike its neighbours, this reader declares no attribute
 * handling.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants.ECUC_STRING_PARAM_DEF_CONDITIONAL;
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
  
  public final static ECUC_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_STRING_PARAM_DEF_VARIANTS();
  public final static String TAG = "ECUC-STRING-PARAM-DEF-VARIANTS";
  
  protected ECUC_STRING_PARAM_DEF_VARIANTS () {
  }
  
  /**
   * Yields null for an empty result or any failure, and otherwise a Content holding the single
   * wrapped element.
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    Content content = null;
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    for(final INode node : nodes) {
      final Content entry = doWrite(node, options, status);
      if (!status.isOk()) return null;
      if (entry != null && !entry.isEmpty()) {
        if (content == null) { content = new Content(); }
        content.add(entry);
      }
    }
    
    // Rejects a second variants element under one parent by recording a max-occurrence error and
    // returning null.
    if (content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return content;
  }
  
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    final List<INode> children = new ArrayList<INode>();
    // Only the parent is ever considered, and because shallWrite accepts every node, the list
    // always contains it.
    final INode[] nodes = new INode[] { parent };
    for (INode child : nodes) {
      if (shallWrite(child, options, status)) children.add(child);
      if (!status.isOk()) return children;
    }
    return children;
  }
  
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    return true;
  }
  
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    // The index is fixed at -1, unlike the conditional child, which derives its own index from the
    // node.
    final int desiredIndex = -1;
    final Content content = new Content(TAG, desiredIndex);
    // The conditional writer receives the same node, not a child of it; if it produces nothing,
    // the empty wrapper is discarded below.
    content.add(ECUC_STRING_PARAM_DEF_CONDITIONAL.write(node, options, status));
    if (!status.isOk()) return null;
    return content.isEmpty() ? null : content;
  }
  
  public IGenericReader startElement (final XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    // Unknown tags fall through to null from the map.
    return s_children.get(node.getLocalName());
  }
  
  public Object endElement (IXMLParser parser, XMLNode node, final AbstractReaderOptions options, final OperationStatus status) {
    return null;
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so the shared static table stays unchanged by callers.
    return new HashMap<String, IGenericReader>(s_children);
  }
  
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
  static {
    // The conditional element is the only child tag this reader recognises.
    s_children.put("ECUC-STRING-PARAM-DEF-CONDITIONAL", ECUC_STRING_PARAM_DEF_CONDITIONAL.INSTANCE); 
  };
  
}
