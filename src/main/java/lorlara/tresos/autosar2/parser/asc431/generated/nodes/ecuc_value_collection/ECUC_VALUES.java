/*
 * Converts between the ECUC-VALUES XML element and list nodes in the data model. On writing, write
 * gathers matching child nodes of a parent through getNodesFromParent and shallWrite, then renders
 * each with doWrite, which takes its body from the
 * ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL writer, and rejects more than one result. On
 * parsing, the shared INSTANCE acts as an IGenericReader: startElement hands each child element to
 * the reader registered for its local name, and endElement builds the list node for the element
 * itself. The static child-reader map is filled once when the class loads and is shared by every
 * caller.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_value_collection.ecuc_values.ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_VALUES implements IGenericReader {

  /**
   * Single shared reader; the class keeps no per-instance state, so one instance can serve every
   * parse.
   */
  public static final ECUC_VALUES INSTANCE = new ECUC_VALUES();
  
  public static final String TAG = "ECUC-VALUES";
  public static final Class<? extends INode> CLASS = ListDataNode.class;
  public static final String TYPE = "";
  /**
   * Maps a child element's local name to its reader; only the module-configuration reference
   * element is registered, so any other child name gets null from startElement.
   */
  private static final Map<String, IGenericReader> s_children;
  
  static {
    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL", ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.INSTANCE);
  }
    
  protected ECUC_VALUES() {}

  /* **************************************************
   * WRITER SPECIFIC CODE
   * **************************************************/
  public static Content write(INode parent,
                             WriterOptions options,
                             OperationStatus status) {
    Content result = null;
    // Collection errors are reported only through status, so status must be checked before the
    // returned list is used.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if(!status.isOk()) {
      return null;
    }
    for(INode node : nodes) {
      Content nodeContent = doWrite(node, options, status);
      if(!status.isOk()) {
        return null;
      }
      // Nodes that render to nothing are dropped, and result stays null until the first non-empty
      // output, so a parent with no matching children makes write return null.
      if(nodeContent != null && !nodeContent.isEmpty()) {
        if(result == null) {
          result = new Content();
        }
        result.add(nodeContent);
      }
    }
    // The element may occur at most once under its parent: if two matching list nodes both produce
    // output, a max-occurrence violation is recorded and everything is discarded.
    if(result != null && result.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return result;
  }    
    
  public static List<INode> getNodesFromParent(INode parent,
                                               WriterOptions options, 
                                               OperationStatus status) {
    List<INode> result = new ArrayList<INode>();
    // Only direct children are scanned, with no recursion; the write-all-variants option is
    // forwarded to Helper.getChildren.
    Iterator<INode> nodeIter = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).iterator();
    while(nodeIter.hasNext()) {
      if(!status.isOk()) {
        return result;
      }
      INode currNode = nodeIter.next();
      if(shallWrite(currNode, options, status)) {
        result.add(currNode);
      }
      if(!status.isOk()) {
        return result;
      }
    }
    return result;
  }

  public static boolean shallWrite(final INode node,
                                   final WriterOptions options, 
                                   final OperationStatus status) {
    // Selection rests on the node class and on the node type equalling the TYPE constant; options
    // and status play no part.
    return (node instanceof ListDataNode &&
            TYPE.equals(node.getNodeType()));
  }
  
  public static Content doWrite(INode node,
                                WriterOptions options,
                                OperationStatus status) {
    // The wrapper element gets its content solely from the nested reference writer; if that adds
    // nothing, isEmpty holds and null is returned, so the caller skips the element.
    Content result = new Content(TAG, -1);
    result.add(ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.write(node, options, status));
    if(!status.isOk()) {
      return null;
    }
    return (result.isEmpty()) ? null : result;
  }

  /* **************************************************
   * PARSER SPECIFIC CODE
   * **************************************************/    
  @Override
  public IGenericReader startElement(XMLNode node,
                                     AbstractReaderOptions options, 
                                     OperationStatus status) {
    // Returns null for child names that are not registered.
    return s_children.get(node.getLocalName());
  }
  
  @Override
  public Object endElement(IXMLParser parser, 
                           XMLNode node,
                           AbstractReaderOptions options,
                           OperationStatus status) {
    Object ret = null;
    // The node name comes from the MODULE_REFS hook rather than from a NAME attribute, and a
    // failure there aborts before any node is created.
    String name = MODULE_REFS.INSTANCE.getNodeName(node, options, status);
    if(!status.isOk()) {
      return null;
    }
    INode result = null;
    try {
      // An explicit TYPE attribute overrides the class default.
      String type = node.getAttribute("TYPE");
      if(type == null) {
        type = TYPE;
      }
      result = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if(result instanceof IValueNode) {
        String value = null;
        if(node.hasAttribute("VALUE")) {
          value = node.getAttribute("VALUE");
        }
        // A value is stored only when the element carries a VALUE attribute; a failing setValue
        // aborts with null.
        if(value != null) {
          ((IValueNode)result).setValue(value,
                                        1024,
                                        status);
          if(!status.isOk()) {
            return null;
          }
        }    
      }
    } catch (InvalidOperationException e) {
      // Factory or value errors become status entries, so the parser sees a null result together
      // with the reason.
      status.addStatus(e.getStatus());
      return null;
    }
    ret = result;
    return ret;
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so callers cannot change the shared static map.
    return new HashMap<String, IGenericReader>(s_children);
  }
  
}
