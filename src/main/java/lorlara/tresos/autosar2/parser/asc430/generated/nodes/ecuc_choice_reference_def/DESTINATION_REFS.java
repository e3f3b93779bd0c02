package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_choice_reference_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_choice_reference_def.destination_refs.DESTINATION_REF;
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
 * class DESTINATION_REFS
 * Generated generic reader and writer for XML element DESTINATION-REFS.
 */
public class DESTINATION_REFS implements IGenericReader {

  /**
   * Permanently available instance of class DESTINATION_REFS.
   * Class does not maintain any state data.
   */
  public static final DESTINATION_REFS INSTANCE = new DESTINATION_REFS();

  /**
   * Name of corresponding XML tag.
   */
  public static final String TAG = "DESTINATION-REFS";

  /*
   * define child nodes
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
  static {
    // Only DESTINATION-REF is recognised as a child; startElement returns null for any other local
    // name, so unknown children get no reader.
    s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
  }

  /**
   * Protected Constructor
   */
  protected DESTINATION_REFS() {
    super();
  }

  /**
   * Writing method for node DESTINATION_REFS.
   *
   * @param parent parent node from which additional information may be gathered
   * @param options object of WriterOptions class which is used during writing operation
   * @param status operation status of writing operation
   * @return a XML Content node for further processing
   */
  @SuppressWarnings("null")
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {

    Content ret = null;

    /* gather list of nodes to write */
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    /* write every matching node */
    for (INode child : nodes) {
      // Children are written in list order, and the first failure discards everything gathered so
      // far instead of returning partial content.
      Content content = doWrite(child, options, status);
      if (!status.isOk()) {
        return null;
      }
      // A child that yields null or empty content is skipped, so ret stays null when nothing was
      // written and no empty DESTINATION-REFS tag is emitted.
      if ((content != null) && (!content.isEmpty())) {
        if (ret == null) {
          ret = new Content();
        }
        ret.add(content);
      }
    }

    /* check multiplicity */
    final int maxOcc = 1;
    // The node list holds only the parent, so at most one DESTINATION-REFS block is produced; this
    // check reports a violation and drops all output if more ever appear.
    if ((ret != null) && (ret.length() > maxOcc)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DESTINATION-REFS", maxOcc, parent));
      return null;
    }

    /* everything is ok, so report back content */
    return ret;
  }

  /**
   * Helper function to collect nodes from parent which shall be written using current generic reader.
   *
   * @param parent parent node from which matching nodes shall be collected
   * @param options object of WriterOptions class which is used during writing operation
   * @param status operation status of writing operation
   * @return the list of nodes for further handling (including the parent itself)
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

    List<INode> ret = new ArrayList<INode>();

    /* in case of child-only-generic reader just take parent as specified */
    INode[] nodes = new INode[] {parent};

    /* check each and every node and build up list of all matching ones */
    for (INode node : nodes) {
      // shallWrite always accepts, so the list is exactly the parent; the status check after it
      // still stops early if the status was already failed on entry.
      if (shallWrite(node, options, status)) {
        ret.add(node);
      }
      if (!status.isOk()) {
        return ret;
      }
    }

    /* everything is ok, so report back all allowed matching children */
    return ret;
  }

  /**
   * Helper function to check all constraints and conditions of corresponding nodes to be written.
   *
   * @param node single node which has to be checked for writing
   * @param options object of WriterOptions class which is used during writing operation
   * @param status operation status of writing operation
   * @return true if node shall be write using current generic reader else false
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

    return true;
  }

  /**
   * Writing method for corresponding single child matching this generic definition.
   *
   * @param node node to be written
   * @param options object of WriterOptions class which is used during writing operation
   * @param status operation status of writing operation
   * @return a XML Content node for further processing
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    /* position in parent node */
    final int desiredIndex = -1;
    /* create result */
    Content ret = new Content(TAG, desiredIndex);
    /* add content of child element DESTINATION-REF */
    ret.add(DESTINATION_REF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // If DESTINATION-REF wrote nothing, the wrapper tag alone is suppressed by returning null,
    // which write then skips.
    return (ret.isEmpty()) ? null : ret;
  }

  /**
   * Looks up the reader for a child element.
   *
   * @param xnode XML node of the child element
   * @param options reader options
   * @param status operation status of reading operation
   * @return the reader for the child element or null if the element is unknown
   */
  @Override
  public IGenericReader startElement(XMLNode xnode, AbstractReaderOptions options, OperationStatus status) {
    // Lookup is by local name, so a namespace prefix on the child element does not affect
    // matching.
    return s_children.get(xnode.getLocalName());
  }

  /**
   * Finishes reading of this element; no result object is produced.
   *
   * @param parser actual XML parser used for handling this grammar
   * @param xnode XML node whose reading ends
   * @param options reader options
   * @param status operation status of reading operation
   * @return always null
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xnode, AbstractReaderOptions options, OperationStatus status) {
    // Reading this element builds no object of its own; child readers carry the data.
    return null;
  }

  /**
   * Access the child reader map.
   *
   * @return a copy of the child reader map
   */
  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned so callers cannot change the shared static reader map used by every
    // instance.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
