package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.multiplicity_config_classes.ECUC_MULTIPLICITY_CONFIGURATION_CLASS;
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
 * class MULTIPLICITY_CONFIG_CLASSES
 * Generated generic reader and writer for XML element MULTIPLICITY-CONFIG-CLASSES.
 */
public class MULTIPLICITY_CONFIG_CLASSES implements IGenericReader {

  /**
   * Permanently available instance of class MULTIPLICITY_CONFIG_CLASSES.
   * Class does not maintain any state data.
   */
  public static final MULTIPLICITY_CONFIG_CLASSES INSTANCE = new MULTIPLICITY_CONFIG_CLASSES();

  /**
   * Name of corresponding XML tag.
   */
  public static final String TAG = "MULTIPLICITY-CONFIG-CLASSES";

  /*
   * define child nodes
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
  static {
    // Only ECUC-MULTIPLICITY-CONFIGURATION-CLASS is recognised as a child; other names get no
    // reader.
    s_children.put("ECUC-MULTIPLICITY-CONFIGURATION-CLASS", ECUC_MULTIPLICITY_CONFIGURATION_CLASS.INSTANCE);
  }

  /**
   * Protected Constructor
   */
  protected MULTIPLICITY_CONFIG_CLASSES() {
    super();
  }

  /**
   * Writing method for node MULTIPLICITY_CONFIG_CLASSES.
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
      // The first failure aborts the write with null, with no partial content.
      Content content = doWrite(child, options, status);
      if (!status.isOk()) {
        return null;
      }
      // Null or empty child content is skipped, leaving ret null if nothing was written.
      if ((content != null) && (!content.isEmpty())) {
        if (ret == null) {
          ret = new Content();
        }
        ret.add(content);
      }
    }

    /* check multiplicity */
    final int maxOcc = 1;
    // Because only the parent is in the node list, exceeding one block is reported and all output
    // dropped only if more nodes ever appear.
    if ((ret != null) && (ret.length() > maxOcc)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("MULTIPLICITY-CONFIG-CLASSES", maxOcc, parent));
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
      // shallWrite always returns true; the status check guards against a status that was already
      // failed.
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
    /* add content of child element ECUC-MULTIPLICITY-CONFIGURATION-CLASS */
    ret.add(ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // If the child wrote nothing, the empty MULTIPLICITY-CONFIG-CLASSES wrapper is suppressed.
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
    // Lookup is by local name only.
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
    // This element contributes no result object of its own.
    return null;
  }

  /**
   * Access the child reader map.
   *
   * @return a copy of the child reader map
   */
  public Map<String, IGenericReader> getChildReaders() {
    // A copy prevents callers from changing the shared reader map.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
