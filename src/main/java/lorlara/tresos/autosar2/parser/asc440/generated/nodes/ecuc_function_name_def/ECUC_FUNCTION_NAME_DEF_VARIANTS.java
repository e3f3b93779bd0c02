package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_function_name_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants.ECUC_FUNCTION_NAME_DEF_CONDITIONAL;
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
 * Object for AUTOSAR object {@code ECUC-FUNCTION-NAME-DEF-VARIANTS}.<br>
 * <i>Please use 2 spaces as tab size to improve readability of this source.</i>
 * <p>
 * ECUC-FUNCTION-NAME-DEF-VARIANTS
 * @generated
 */
public class ECUC_FUNCTION_NAME_DEF_VARIANTS implements IGenericReader {

  /** Singleton instance */
  public static final ECUC_FUNCTION_NAME_DEF_VARIANTS INSTANCE = new ECUC_FUNCTION_NAME_DEF_VARIANTS();

  /** XML tag name */
  public static final String TAG = "ECUC-FUNCTION-NAME-DEF-VARIANTS";

  /** A hash for storing the children */
  private static final Map<String, IGenericReader> s_children;

  static {
    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put("ECUC-FUNCTION-NAME-DEF-CONDITIONAL", ECUC_FUNCTION_NAME_DEF_CONDITIONAL.INSTANCE);
  }

  /** Hidden non-public constructor, singleton pattern */
  protected ECUC_FUNCTION_NAME_DEF_VARIANTS() {
  }

  /**
   * This method produces the XML for this object from a data model.
   *
   * @param parent  the data node from which to take values
   * @param options the writer option instance
   * @param status  an operation status for error occurrence information
   * @return XML importer and nodes (XMLFragmentNodes), which were hooked into this map
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    // for all occurences
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // if occurence was produced
      if ((entry != null) && !entry.isEmpty()) {
        // create buffer on demand
        if (content == null) {
          content = new Content();
        }
        // add value to buffer
        content.add(entry);
      }
    }

    // at most one occurrence is allowed
    if ((content != null) && (content.length() > 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }

    // return XML importer or null
    return content;
  }

  /**
   * Returns all nodes from a parent for this object. This content of this method can be changed in generator hooks.
   *
   * @param parent  the parent node from which to take values
   * @param options the writer option instance
   * @param status  an operation status for error occurrence information
   * @return a list with INode objects that are offered by this parent node for this object
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();

    // the parent itself is the only candidate
    INode[] childNodes = new INode[] {parent};
    for (INode child : childNodes) {
      if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if (!status.isOk()) {
        return children;
      }
    }

    return children;
  }

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Always true for this class.
    return true;
  }

  /**
   * This method produces the XML for this object from a data model.
   * @param node  the data node from which to take values
   * @param options the writer option instance
   * @param status  an operation status for error occurrence information
   * @return XML importer and nodes (XMLFragmentNodes), which were hooked into this map
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = -1;
    Content content = new Content(ECUC_FUNCTION_NAME_DEF_VARIANTS.TAG, desiredIndex);

    // append values for contents of the contents sequence
    content.add(ECUC_FUNCTION_NAME_DEF_CONDITIONAL.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // return generated XML fragment or null
    return content.isEmpty() ? null : content;
  }

  // **************************************** START PARSER CALLBACK METHODS *****************************************
  /**
   * This method is called by the XML Reader when it enters this object.
   *
   * @param xmlNode the XMLNode pointing to the current location in the file
   * @param options the reader options object for AS XML data reading
   * @param status  an operation status for error occurrence information
   * @return the next object, that handles the next tag
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * This method is called by the XML Reader when it leaves this object.
   *
   * @param parser        the XML parser in use
   * @param xmlNode       the XMLNode pointing to the current location in the file
   * @param options       the reader options object for AS XML data reading
   * @param status        an operation status for error occurrence information
   * @return always null
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return null;
  }
  // **************************************** END PARSER CALLBACK METHODS *******************************************

  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }

}
