/*
 * Converts a data-model node to and from a DESTINATION-REFS XML element. write takes the given
 * node as its only candidate, doWrite wraps what DESTINATION_REF.write produces for that same
 * node, and write discards the result with a max-occurrence status if more than one entry was
 * collected. When reading, the shared INSTANCE resolves DESTINATION-REF children and yields no
 * value of its own. Each writer step returns null once the shared OperationStatus is not ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_choice_reference_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_choice_reference_def.destination_refs.DESTINATION_REF;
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
 * Tag-Name: DESTINATION-REFS
 */
public class DESTINATION_REFS implements IGenericReader {

  protected DESTINATION_REFS() {
  }

  public static final DESTINATION_REFS INSTANCE = new DESTINATION_REFS();

  public static final String TAG = "DESTINATION-REFS";

  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);



  static {
    // DESTINATION-REF is the only child name the reader resolves; startElement returns null for
    // any other local name.
    s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
  }

  /**
   * Writes an input node and its children.
   */
  public static Content write(INode parentNode, WriterOptions options, OperationStatus status) {
    Content myContent = null;
    List<INode> nodes = getNodesFromParent(parentNode, options, status);
    if (!status.isOk()) {
      return null;
    }
    for (INode node : nodes) {
      // Null or empty output is skipped, and myContent is only created once something was
      // produced, so write returns null when nothing is written.
      Content tempContent = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      } else if (tempContent != null && !tempContent.isEmpty()) {
        if (myContent == null) {
          myContent = new Content();
        }
        myContent.add(tempContent);
      }
    }
    // The element may occur at most once under its parent, so more than one collected entry
    // records a max-occurrence violation and discards all output.
    if (myContent != null && myContent.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parentNode));
      return null;
    }
    return myContent;
  }

  /**
   * Computes child nodes to be written for the given parent node.
   */
  public static List<INode> getNodesFromParent(INode parentNode, WriterOptions options, OperationStatus status) {
    List<INode> retList = new ArrayList<INode>();

    // The parent node is the only candidate; since shallWrite always returns true, the list holds
    // exactly that node.
    for (INode node : new INode[] {parentNode}) {
      if (shallWrite(node, options, status)) {
        retList.add(node);
      }
      if (!status.isOk()) {
        return retList;
      }
    }
    return retList;
  }

  /**
   * Returns whether this node shall be written.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return true;
  }

  /**
   * Writes the given node as one element with its child elements.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int index = -1;

    Content myContent = new Content(TAG, index);
    myContent.add(DESTINATION_REF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Returning null for an element without children lets write omit an empty DESTINATION-REFS
    // tag.
    return myContent.isEmpty() ? null : myContent;
  }

  /************************ Reader Methods *******************************/
  
  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    return s_children.get(node.getLocalName());
  }
  
  public Object endElement(IXMLParser xmlParser, XMLNode node, AbstractReaderOptions rOptions, OperationStatus status) {
    return null;
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned so callers cannot alter the shared static child table.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
