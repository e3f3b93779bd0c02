/*
 * Writes and reads the DESC element. write works on a single node, wraps the output of L_2.write
 * for it in a DESC element, and allows at most one such element per parent. getNodesFromParent
 * does not look at children; it returns the parent itself, so doWrite receives the node that write
 * was called with. Each step checks the shared OperationStatus and returns null once it is not ok.
 * On read, L-2 children go to L_2.INSTANCE, and element close is handed to the DESC hook in the
 * asc21 customizing package.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.multi_language_overview_paragraph.L_2;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DESC  implements IGenericReader, IXSDAttributeContainer {
  
  public static final DESC INSTANCE = new DESC();

  public static final String TAG = "DESC"; 
  
  /**
   * S and T go to ASParserFactory.IGNORE_ELEMENT; any other attribute name makes startAttribute
   * return null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  static {
    s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
  }

  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
  static {
    s_children.put("L-2", L_2.INSTANCE);
  }

  protected DESC() {
    // nothing to do
  }

  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent,  options,  status);
    if (!status.isOk()) {
      return null;
    }
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    // Enforces a maximum of one: if the collected content reports a length above 1, a
    // max-occurrence status naming TAG, the limit 1 and the parent is added, and null is returned.
    if (content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }

    return content;
  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // the parent node itself carries the DESC content
    for (INode child : new INode[]{parent}) {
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
   * Accepts every node, so the parent is always collected.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return true;
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // A fixed index of -1 is used here rather than one derived from the node.
    int desiredIndex = -1;
    Content content = new Content(TAG, desiredIndex);
    content.add(L_2.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Returns null when L_2 added nothing, so write records no entry for the node.
    return content.isEmpty() ? null : content;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so callers cannot change the static table.
    return new HashMap<String, IGenericReader>(s_children);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    // ret is null here; the hook receives it together with the XML node, and whatever the hook
    // returns is passed back to the parser as this element's result.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.DESC.INSTANCE.endElement(ret, xmlNode, options, status);
  }

}
