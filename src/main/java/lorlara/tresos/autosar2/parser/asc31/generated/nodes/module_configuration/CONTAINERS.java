/*
 * Maps the CONTAINERS XML element in both directions. On writing, it wraps the given parent node
 * itself in one CONTAINERS element, and the content of that element is whatever CONTAINER.write
 * yields for that node. On reading, it only routes CONTAINER child elements to the CONTAINER
 * reader and builds no node of its own. The write path runs write, then getNodesFromParent, then
 * doWrite, and each step returns null once the shared OperationStatus is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.module_configuration;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.module_configuration.containers.CONTAINER;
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

public class CONTAINERS implements IGenericReader {

  public static final CONTAINERS INSTANCE = new CONTAINERS();
  public static final String TAG = "CONTAINERS";

  /**
   * Child element readers keyed by XML local name. Only CONTAINER is registered, so startElement
   * returns null for any other name.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
  static {
    s_children.put("CONTAINER", CONTAINER.INSTANCE);
  }

  protected CONTAINERS() {

  }

  
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) return null;
      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    // getNodesFromParent yields at most the parent node, so content normally holds zero or one
    // entry. More than one is still reported as a max-occurrence violation, and nothing is
    // written.
    if (content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return content;
  }
  
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // this element wraps its parent node itself
    for (INode child: new INode[] {parent}) {
      if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if (!status.isOk()) return children;
    }
    return children;
  }
  
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return true;
  }
  
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // No index is looked up for the wrapper; -1 is used, whereas CONTAINER asks Helper for an
    // index per node.
    int desiredIndex = -1;
    
    Content content = new Content(TAG, desiredIndex);
    content.add(CONTAINER.write(node, options, status));
    if (!status.isOk()) return null;
    // When CONTAINER.write adds nothing, the wrapper stays empty and null is returned, so write
    // omits the CONTAINERS element entirely.
    return content.isEmpty() ? null : content;
  }
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // No data node is built for CONTAINERS itself.
    return null;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so callers cannot change the shared static map.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
