/*
 * Reads and writes the SUB-PACKAGES XML element, whose data-model counterpart is a ListDataNode of
 * type TOP-LEVEL-PACKAGES rather than one named after the tag. Reading hands each AR-PACKAGE child
 * to the AR_PACKAGE reader and builds the list node in endElement. Writing picks matching list
 * children of the parent and wraps AR_PACKAGE output in a SUB-PACKAGES block, allowing at most one
 * such block per parent. Failures are carried in the shared OperationStatus, which each step
 * checks before going on.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.ar_package.sub_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
import java.util.List;
import java.util.Map;

public class SUB_PACKAGES implements IGenericReader {
  
  public final static SUB_PACKAGES INSTANCE = new SUB_PACKAGES(); 
  public final static String TAG = "SUB-PACKAGES";
  public final static Class<? extends INode> CLASS = ListDataNode.class;
  /**
   * The tag and the node type differ. Nodes are created with this type when TYPE is missing, and
   * shallWrite selects only this type, so a node read from SUB-PACKAGES is written back under the
   * same tag.
   */
  public final static String TYPE = "TOP-LEVEL-PACKAGES";
  
  private static final Map<String, IGenericReader> s_children;
  
  static {
      // Only AR-PACKAGE has a reader; startElement returns null for any other child tag, including
      // the tags that ELEMENTS maps to IGNORE_ELEMENT.
      s_children = new HashMap<String, IGenericReader>(2);
        
      s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
        
  } 
  
  protected SUB_PACKAGES() {
  
  }
  
  /**
   * Blocks that doWrite returns as null or empty are dropped before the occurrence check. A
   * content.length() above 1 is reported as a max-occurrence violation for SUB-PACKAGES with limit
   * 1, and null is returned.
   */
  public static Content write(INode parent,
                              WriterOptions options,
                              OperationStatus status) {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    
    for(INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }      
      if (entry != null && !entry.isEmpty()) {
        if(content == null) {
          content = new Content();
        }
        content.add(entry);  
      }
    }
    
    // occurence check
    if ((content != null) && (content.length() > 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
      		"SUB-PACKAGES", 1, parent));
      return null;
    }
    return content;
  }
  
  /**
   * Returns matching children in Helper.getChildren order, or the partial list as soon as the
   * status reports a failure.
   */
  public static List<INode> getNodesFromParent(INode parent,
                                               WriterOptions options,
                                               OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    for (INode child : Helper.getChildren(parent,
                                          options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return children;
      }
      if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if (!status.isOk()) {
        return children;
      }
    }
    return children;
  }
  
  /**
   * Matches on the node type TOP-LEVEL-PACKAGES, not on the tag name; options and status are
   * unused.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
  	return (node instanceof ListDataNode) && "TOP-LEVEL-PACKAGES".equals(node.getNodeType());
  }
  
  /**
   * Wraps whatever AR_PACKAGE.write produces for node. If that adds nothing, the block is empty
   * and null is returned, so write skips it.
   */
  public static Content doWrite(INode node,
                                WriterOptions options,
                                OperationStatus status) {
    int                 desiredIndex = -1;
    
    final Content  content = new Content("SUB-PACKAGES", desiredIndex);
          Content  child;
          
    child = AR_PACKAGE.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(child);
    
    return content.isEmpty() ? null : content;
  }
  
  @Override
  public IGenericReader startElement(XMLNode    xmlNode,
                                     AbstractReaderOptions     options,
                                     OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }
  
  
  /**
   * Creates the list node with the NAME attribute as its name and the TYPE attribute, if present,
   * as its type, otherwise TOP-LEVEL-PACKAGES. A factory error is moved into status and gives
   * null.
   */
  @Override
  /**
   * Will be called at the end of the xmlElement.
   * @param xmlNode
   * @param status
   */
  public Object endElement(final IXMLParser parser,
                           final XMLNode    xmlNode, 
                           final AbstractReaderOptions     options, 
                           final OperationStatus status) {
    Object     ret   = null;
    
    // prepare generic attribute values
    String name = null;    
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");// NOSONAR
    }
    
    INode node = null;
    
    
      try {
        String type = xmlNode.getAttribute("TYPE");
        if (type == null) {
          type = TYPE;
        }
        node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
                
        if (node instanceof IValueNode) {
          String value = null;
          if (xmlNode.hasAttribute("VALUE")) {
            value = xmlNode.getAttribute("VALUE");// NOSONAR
          }
          if(value != null) {
            ((IValueNode)node).setValue(value, 1024, status);
            if(!status.isOk()) {
              return null;
            }
          }
        }
      }
      catch(InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;      
      }
    
    ret = node;
    
    return ret;
  }
  
/**
 * Returns a fresh copy, so changing it leaves the static table untouched.
 */
public Map<String, IGenericReader> getChildReaders() {
	return new HashMap<String, IGenericReader>(s_children);
}
  
}
