package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_configuration_class_affection.AFFECTION_KIND;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_configuration_class_affection.AFFECTED_REFS;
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
 * class CONFIGURATION_CLASS_AFFECTION
 * Generated generic reader and writer for XML element CONFIGURATION-CLASS-AFFECTION.
 */
public class CONFIGURATION_CLASS_AFFECTION implements IGenericReader, IXSDAttributeContainer {

  /**
   * Permanently available instance of class CONFIGURATION_CLASS_AFFECTION.
   * Class does not maintain any state data.
   */
  public static final CONFIGURATION_CLASS_AFFECTION INSTANCE = new CONFIGURATION_CLASS_AFFECTION();

  /**
   * Name of corresponding XML tag.
   */
  public static final String TAG = "CONFIGURATION-CLASS-AFFECTION";

  /*
   * define XML attributes, which are ignored
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  static {
    // The S and T attributes are mapped to the ignore reader, so they are accepted and dropped
    // rather than treated as unknown; any other attribute name yields null from startAttribute.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /*
   * define child nodes
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
  static {
    // Both children are looked up by local name; on writing, AFFECTED-REFS is always emitted
    // before AFFECTION-KIND, as fixed by the order in doWrite.
    s_children.put("AFFECTED-REFS", AFFECTED_REFS.INSTANCE);
    s_children.put("AFFECTION-KIND", AFFECTION_KIND.INSTANCE);
  }

  /**
   * Protected Constructor
   */
  protected CONFIGURATION_CLASS_AFFECTION() {
    super();
  }

  /**
   * Writing method for node CONFIGURATION_CLASS_AFFECTION.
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
      // The first failing child aborts the whole write and returns null, with no partial content.
      Content content = doWrite(child, options, status);
      if (!status.isOk()) {
        return null;
      }
      // Null or empty child content is skipped, so ret remains null if nothing was written.
      if ((content != null) && (!content.isEmpty())) {
        if (ret == null) {
          ret = new Content();
        }
        ret.add(content);
      }
    }

    /* check multiplicity */
    final int maxOcc = 1;
    // With a single-element node list this limit of one can only trip if the list ever holds more
    // nodes; on violation the status is set and all content is dropped.
    if ((ret != null) && (ret.length() > maxOcc)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("CONFIGURATION-CLASS-AFFECTION", maxOcc, parent));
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
      // shallWrite always returns true; the status test still ends the loop early if the status
      // was already failed.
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
    /* add content of child element AFFECTED-REFS */
    ret.add(AFFECTED_REFS.write(node, options, status));
    // A failure in AFFECTED-REFS stops before AFFECTION-KIND is written, so a half-built element
    // is never returned.
    if (!status.isOk()) {
      return null;
    }
    /* add content of child element AFFECTION-KIND */
    ret.add(AFFECTION_KIND.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // When neither child produced anything the bare CONFIGURATION-CLASS-AFFECTION tag is
    // suppressed by returning null.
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
    return s_children.get(xnode.getLocalName());
  }

  /**
   * Looks up the reader for an XML attribute of this element.
   *
   * @param attrName name of attribute
   * @param xnode XML node the attribute belongs to
   * @param options reader options
   * @param status operation status of reading operation
   * @return the attribute reader or null if the attribute is unknown
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xnode, AbstractReaderOptions options,
                                            OperationStatus status) {
    // Attribute lookup is by exact name; unlisted names return null.
    return s_attributes.get(attrName);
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
    // This element yields no result object; its children carry the data.
    return null;
  }

  /**
   * Access the child reader map.
   *
   * @return a copy of the child reader map
   */
  public Map<String, IGenericReader> getChildReaders() {
    // A copy protects the static map shared by all callers.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
