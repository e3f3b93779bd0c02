/*
 * Converts a data-model node to and from an IMPLEMENTATION-CONFIG-CLASSES XML element. write takes
 * the given node as its only candidate, doWrite wraps whatever
 * ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.write emits for that same node, and write drops the
 * result with a max-occurrence status when more than one entry was gathered. On reading, the
 * shared INSTANCE passes ECUC-IMPLEMENTATION-CONFIGURATION-CLASS children to their reader, and
 * endElement returns no value. A non-ok OperationStatus ends writing with null.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.implementation_config_classes.ECUC_IMPLEMENTATION_CONFIGURATION_CLASS;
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
 * Tag-Name: IMPLEMENTATION-CONFIG-CLASSES
 */
public class IMPLEMENTATION_CONFIG_CLASSES implements IGenericReader {

  protected IMPLEMENTATION_CONFIG_CLASSES() {
  }

  public static final IMPLEMENTATION_CONFIG_CLASSES INSTANCE = new IMPLEMENTATION_CONFIG_CLASSES();

  public static final String TAG = "IMPLEMENTATION-CONFIG-CLASSES";

  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);



  static {
    // Only this child name is resolved; startElement returns null for any other local name.
    s_children.put("ECUC-IMPLEMENTATION-CONFIGURATION-CLASS", ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.INSTANCE);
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
      // Null or empty output from doWrite is skipped, and myContent is created only once something
      // was produced, so write returns null when nothing is written.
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
    // A length above one breaks the one-occurrence limit, so the status gets a violation and all
    // output is discarded.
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

    for (INode node : new INode[] {parentNode}) {
      if (shallWrite(node, options, status)) {
        retList.add(node);
      }
      // The status is checked after the node is added, so a failing status still returns the list
      // holding the parent node.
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
    // The child writer gets this same node, not a sub-node, and decides itself which entries to
    // emit.
    myContent.add(ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Returning null instead of an empty element keeps write from emitting a bare
    // IMPLEMENTATION-CONFIG-CLASSES tag.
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
    return new HashMap<String, IGenericReader>(s_children);
  }
}
