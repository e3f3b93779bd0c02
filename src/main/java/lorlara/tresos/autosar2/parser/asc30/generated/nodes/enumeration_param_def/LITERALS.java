package lorlara.tresos.autosar2.parser.asc30.generated.nodes.enumeration_param_def;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.enumeration_param_def.literals.ENUMERATION_LITERAL_DEF;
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

/** LITERALS ::= ENUMERATION_LITERAL_DEF ::= IDENTIFIABLE */
@Customized
public class LITERALS implements IGenericReader {

  /**
   * Wrapper for the LITERALS element, which only groups ENUMERATION-LITERAL-DEF children and has
   * no attributes or node of its own.
   */
  public static final LITERALS INSTANCE = new LITERALS();
  public static final String TAG = "LITERALS";

  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

  static {
    s_children.put(ENUMERATION_LITERAL_DEF.TAG, ENUMERATION_LITERAL_DEF.INSTANCE);
  }

  protected LITERALS() {}

  /**
   * Write node to XML.
   * 
   * @param parent
   * @param options
   * @param status
   * @return the written content.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    // Writing is delegated entirely to the customizing hook; doWrite and getNodesFromParent are
    // not used by this method.
    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.LITERALS.INSTANCE.write(parent,
        options, status);
  }

  /**
   * Get all nodes to be written to XML with the given parent.
   * 
   * @param parent
   * @param options
   * @param status
   * @return List of nodes to write.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // The parent itself is the only candidate, so the result is either the parent alone or empty.
    for (INode child : new INode[] { parent }) {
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
   * Check if node shall be written.
   * @param node
   * @param options
   * @param status
   * @return true if node shall be written, otherwise false.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Always true, so getNodesFromParent always returns exactly the parent.
    return true;
  }

  /**
   * Write node to XML.
   * 
   * @param node
   * @param options
   * @param status
   * @return the written content, or null if it is empty.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // No desired index: the wrapper has no node of its own to take a position from.
    int desiredIndex = -1;
    Content content = new Content(TAG, desiredIndex);

    Comments comments_ENUMERATION_LITERAL_DEF = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF.INSTANCE.getComments(node, options, status);
    Content content_ENUMERATION_LITERAL_DEF = ENUMERATION_LITERAL_DEF.write(node, options, status);
    if (comments_ENUMERATION_LITERAL_DEF != null && content_ENUMERATION_LITERAL_DEF != null) {
      // Comments are attached only when the literal write returned content.
      content_ENUMERATION_LITERAL_DEF.addPreComment(comments_ENUMERATION_LITERAL_DEF.getPreComment());
      content_ENUMERATION_LITERAL_DEF.addPostComment(comments_ENUMERATION_LITERAL_DEF.getPostComment());
    }
    content.add(content_ENUMERATION_LITERAL_DEF);

    return content.isEmpty() ? null : content;
  }


  // ============================================================
  // IGenericReader
  // ============================================================
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Only ENUMERATION-LITERAL-DEF children are handled; any other child name gets no reader.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Creates no node; the literals read by the child readers are what carry the data.
    return null;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy so callers cannot change the shared reader table.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
