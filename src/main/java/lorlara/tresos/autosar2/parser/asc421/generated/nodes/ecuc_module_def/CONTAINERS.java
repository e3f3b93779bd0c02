package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_module_def.containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_module_def.containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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

/**
 *  CONTAINERS lorlara.tresos.autosar2.parser.asc421.generated.nodes
 */
public class CONTAINERS implements IGenericReader {
  
  /**
   *  Singleton of the reader.
   */
  public static final CONTAINERS INSTANCE = new CONTAINERS();
  /**
   * XML element name. It is used in the max-occurrence error when write would produce more than
   * one element.
   */
  public static final String TAG = "CONTAINERS";
  
  /**
   *  Child element readers by element name.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2
  );
  
  static {
    // These are the only child elements recognised. startElement returns null for any other local
    // name.
    s_children.put("ECUC-CHOICE-CONTAINER-DEF", ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
    s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
    
  }
  
  protected CONTAINERS () {
    // nothing to do
  }
  
  /**
   *  @param parent root-node of type lorlara.tresos.autosar2.parser.asc421.generated.nodes
   *  @param options options of type lorlara.tresos.autosar2.parser.asc421.customizing
   *  @param status wraps all information about the success of the writing process.
   *  @return Content wraps an own node of type lorlara.tresos.autosar2.parser.asc421.generated.nodes
   */
  public static Content write (INode parent, WriterOptions options, OperationStatus status) {
    
    Content c = null;
    // The parent is the only candidate, and shallWrite accepts any node, so write always tries the
    // parent.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    for (INode node : nodes) {
      Content child = doWrite(node, options, status);
      if (!status.isOk()) return null;
      if (child != null && !child.isEmpty()) {
        if (c == null) c = new Content();
        c.add(child);
      }
    }

    // At most one CONTAINERS element is allowed, so more than one collected child is reported as a
    // violation.
    if (c != null && c.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }

    return c;
  }
  
  /**
   * Generic write method to get a list of nodes which are children of relativeRoot and filtered according options and state.
   * @param relativeRoot Relative root node of type lorlara.tresos.autosar2.parser.asc421.generated.nodes to start evaluation of valid nodes from.
   * @param options the writer options to filter nodes and children to write.
   * @param status wraps all information about the writing process.
   * @return List of INode wrapping nodes of type lorlara.tresos.autosar2.parser.asc421.generated.nodes which are children of relativeRoot or the root itself and are valid for writing according options and state
   */
  public static List<INode> getNodesFromParent(INode relativeRoot, WriterOptions options, OperationStatus status) {
    List<INode> result = new ArrayList<INode>();
    INode[] candidates = { relativeRoot };
    for (INode node : candidates) {
      if (shallWrite(node, options, status)) result.add(node);
      if (!status.isOk()) return result;
    }
    
    return result;
  }
  
  /**
   * 
   * @param node current node of type lorlara.tresos.autosar2.parser.asc421.generated.nodes
   * @param options current writerOptions of type lorlara.tresos.autosar2.parser.asc421.customizing
   * @param status wraps all information about the writing process.
   * @return true if node shall be written; false otherwise.
   */
  public static boolean shallWrite (INode node, WriterOptions options, OperationStatus status) {
    // There is no type filter here; the parent node is always written as a CONTAINERS wrapper.
    return true;
  }
  
  /**
   *  @param node root-node of type lorlara.tresos.autosar2.parser.asc421.generated.nodes
   *  @param options options of type lorlara.tresos.autosar2.parser.asc421.customizing
   *  @param status wraps all information about the success of the writing process.
   *  @return Content wraps an own node of type lorlara.tresos.autosar2.parser.asc421.generated.nodes
   */
  public static Content doWrite (INode node, WriterOptions options, OperationStatus status) {
    
    Content content = new Content(TAG, -1);
    // Choice containers are written before parameter containers, and this fixes their order inside
    // the element. Each writer walks the same node.
    content.add(ECUC_CHOICE_CONTAINER_DEF.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));
    if (!status.isOk()) return null;

    // If neither container writer produced anything, the wrapper element is left out.
    return (content.isEmpty() ? null : content);
  }
  
  /**
   * returns next reader to parse childElements of current element. If no xml-child readers can be specified use <code>return null;</code> here
   *  
   * @return the appropriate reader for child elements of the current element if its a complex type. null otherwise
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }
  
  /**
   * creates no node for this element; always returns null
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // CONTAINERS is only a grouping element, so no data node is created for it.
    return null;
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned, so callers cannot change the static reader map.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
