package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_module_def.containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_module_def.containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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
 * Wrapper element for CONTAINERS; on reading it only hands child elements to their readers and
 * creates no node of its own.
 */
public class CONTAINERS implements IGenericReader {
  /**
   * the static instance of this class, usually used in this way, that each class does never store per-use-data in instances
   * of themselves, so only one instance per class is necessary to process the reading or writing
   */
  public static final CONTAINERS INSTANCE = new CONTAINERS();
  
  /**
   * object tag in xml code
   */
  public static final String TAG = "CONTAINERS";

  /**
   * mapping from xml tags of child elements to Reader instances
   */
  private static final Map<String,IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
  static {
    // Only these two child tags are dispatched; any other tag gets null from startElement.
    s_children.put("ECUC-CHOICE-CONTAINER-DEF", ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
    s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
  }
  
  
//===========================================================================
//=====================       Constructors                    ===============
//===========================================================================

  /**
   * hide constructor because only one instance allowed
   */
  protected CONTAINERS() { super(); }
  
  
//===========================================================================
//===================== writing                           ===================
//===========================================================================

  /**
   * 
   * write a Content instance with its whole tree of children for the given node
   * 
   * @param parent  object within a tree of INode objects for which a Content object should be written
   * @param options information about what and how to write the source code
   * @param status  standardized state of several operations
   * @return        null, if no Content object could be generated, or the generated Content object
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null; 
    List<INode> nodes = getNodesFromParent(parent,options,status);
    if (!status.isOk()) return null;
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) return null;
      if (null != entry && !entry.isEmpty()) {
        if (null == content) content = new Content();
        content.add(entry);
      }
    }
    // This check never fires here, because one node gives at most one entry.
    if (null != content && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("CONTAINERS", 1, parent));
      return null;
    }
    return content;
  }
  
  /**
   * returns the parent itself, if it matches the node type
   * for which this reader is designed
   *  
   * @param parent object within a tree of INode objects for which a Content object should be written
   * @param options information about what and how to write the source code
   * @param status  standardized state of several operations
   * @return        possibly empty list of nodes to be written
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // The wrapper is always written for the parent itself, so exactly one node is passed to
    // doWrite.
    INode[] childrenContainer = new INode[] { parent };
    for (INode child : childrenContainer) {
      if (shallWrite(child,options,status)) children.add(child);
      if (!status.isOk()) return children;
    }
    return children;
  }

  /**
   * checks, whether a node could be written with this reader; this wrapper
   * element accepts every node
   * 
   * @param node    object within a tree of INode objects for which a Content object could be written
   * @param options information about what and how to write the source code
   * @param status  standardized state of several operations
   * @return        always true
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // The wrapper accepts any node; whether it appears depends only on whether its children
    // produce content.
    return true;
  }
  
  /**
   * write a Content instance with its whole tree of children for the given node
   * 
   * @param node    object within a tree of INode objects for which a Content object should be written
   * @param options information about what and how to write the source code
   * @param status  standardized state of several operations
   * @return        null, if no Content object could be generated, or the generated Content object
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = -1;
    Content content = new Content("CONTAINERS", desiredIndex);
    Content entry;
    // Choice containers are added before param-conf containers, which fixes the order of children
    // in the output.
    entry = ECUC_CHOICE_CONTAINER_DEF.write(node, options, status);
    if (!status.isOk()) return null;
    // Content.add receives the entry even when it is null, so Content must tolerate a null entry.
    content.add(entry);

    entry = ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status);
    if (!status.isOk()) return null;
    content.add(entry);
    // A CONTAINERS element with no containers is omitted rather than written empty.
    return content.isEmpty() ? null : content;
  }

  
//===========================================================================
//===================== implementation of IGenericReader  ===================
//===========================================================================

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Returns no node, since the children's results are handled by the child readers.
    return null;
  }
  
  
//===========================================================================
//===================== various getter              =========================
//===========================================================================
 
  public Map<String, IGenericReader> getChildReaders() { return new HashMap<String, IGenericReader>(s_children); }

  
}
