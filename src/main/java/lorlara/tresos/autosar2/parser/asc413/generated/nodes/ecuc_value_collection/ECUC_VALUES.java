package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_value_collection.ecuc_values.ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

/**
 * This class contains the parser and writer implementations for the
 * >ECUC-VALUES< container.
 * 
 * <ul>
 * <li>Parser: {@link ECUC_VALUES#startElement(XMLNode, AbstractReaderOptions, OperationStatus)} and
 * {@link ECUC_VALUES#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)}</li>
 * <li>Writer: {@link ECUC_VALUES#write(INode, WriterOptions, OperationStatus)}</li>
 * <li>Node type: {@link ListDataNode}</li>
 * </ul>
 */
@Customized
public class ECUC_VALUES implements IGenericReader {

  /**
   * this value object represents all features within this class.
   */
  public static final ECUC_VALUES INSTANCE = new ECUC_VALUES();
  /**
   * Contains the XML element name.
   */
  public static final String TAG = "ECUC-VALUES"; //$NON-NLS-1$
  /**
   * Contains the corresponding Node class.
   */
  public static final Class<? extends INode> CLASS = ListDataNode.class;
  /**
   * Contains the node type for its data. Internally used to identify this node type within the parser.
   */
  public static final String TYPE = ""; //$NON-NLS-1$
  /**
   * Contains all available child elements.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

  static {
    // Only this child element name gets a reader; any other child tag makes startElement return
    // null, so the parser gets no handler for it.
    s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL", ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.INSTANCE); //$NON-NLS-1$
  }

  protected ECUC_VALUES() {
    // nothing to do here
  }

  /**
   * This method handles the writing of a container node.
   * 
   * @param parent
   *          represents the parent node which represents the customer configuration
   * @param ascWriterOptions
   *          represents options for the writer
   * @param operationStatus
   *          we use this to collect affected nodes and to inform the caller if an operation failed.
   * @return may be null or a valid content instance. Note, if you return null you must add the error info to the operation status.
   */
  public static Content write(INode parent, WriterOptions ascWriterOptions, OperationStatus operationStatus) {
    Content content = null;
    // we handle the parent as a group and evaluate all possible children
    List<INode> nodes = getNodesFromParent(parent, ascWriterOptions, operationStatus);
    // either the getNodesFromParent method was not successful
    if (!operationStatus.isOk()) {
      // The status can already carry an error from collecting children; returning null here keeps
      // a partly collected list from being written.
      return null;
    }
    for (INode node : nodes) {
      Content c = doWrite(node, ascWriterOptions, operationStatus);
      // check for errors
      if (!operationStatus.isOk()) {
        // Stops at the first child that fails, discarding content already gathered for earlier
        // nodes.
        return null;
      }
      // Empty or null results are skipped without error, so a node with nothing to write does not
      // count towards the single-occurrence limit.
      if (c == null || c.isEmpty()) {
        // nothing to do
        continue;
      }
      if (content == null) {
        content = new Content();
      }
      content.add(c);
    }
    // The schema allows at most one ECUC-VALUES element per parent, so a second non-empty node is
    // reported as a max-occurrence violation and nothing is written, not even the first.
    if (content != null && content.length() > 1) {
      operationStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return content;
  }

  /**
   * this method collects all children of the parent node which shall be written. Each occurred problem is added to the operation
   * status.
   * 
   * @param parent
   *          represents the parent node which represents the customer configuration
   * @param ascWriterOptions
   *          represents options for the writer
   * @param status
   *          is used to collect all handled nodes and to report any occurred problem.
   * @return the list with touched nodes.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions ascWriterOptions, OperationStatus status) {
    // we handle the parent as a group and evaluate all possible children
    // this list contains all elements which must be written
    List<INode> nodes = new ArrayList<INode>();
    for (INode node : Helper.getChildren(parent, ascWriterOptions.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        // This check runs before shallWrite because Helper.getChildren may already have put an
        // error into the status; the nodes gathered so far are returned, but callers must check
        // the status before using them.
        return nodes; // we return here, as there is an error which shall gate a status to be ok.
      }
      if (shallWrite(node, ascWriterOptions, status)) {
        nodes.add(node);
      }
      if (!status.isOk()) {
        return nodes; // we return here, as there is an error which shall gate a status to be ok.
      }
    }
    return nodes;
  }

  /**
   * This method does a simple check to be used to determine if a node shall be written.
   * 
   * @param node
   *          represents a node which shall be checked
   * @param ascWriterOptions
   *          represents options for the writer
   * @param status
   *          is used to collect error associated with shall be written
   * @return true if the node will be written and false otherwise.
   */
  public static boolean shallWrite(INode node, WriterOptions ascWriterOptions, OperationStatus status) {
    // Both the class and the node type must match; TYPE is the empty string here, so only list
    // nodes created with that type are chosen.
    if (node instanceof ListDataNode) {
      if (TYPE.equals(node.getNodeType())) {
        return true;
      }
    }
    return false;
  }

  /**
   * This method write the given node to a content object, which will be used to write it out. Should only be called if {@link #shallWrite(INode, WriterOptions, OperationStatus)} was
   * called on the node and the result was <code>true</code>.
   * 
   * @param node
   *          this node shall be written to the output
   * @param ascWriterOptions
   *          represents options for the writer
   * @param operationStatus
   *          we use this to collect affected nodes and to inform the caller if an operation failed.
   * @return may be null or a valid content instance. Note if you return null you must add the error info to the operation status.
   */
  public static Content doWrite(INode node, WriterOptions ascWriterOptions, OperationStatus operationStatus) {
    // The -1 is passed unchanged to the Content constructor; the element stays empty unless the
    // child writer returns something.
    Content content = new Content(TAG, -1);
    content.add(ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.write(node, ascWriterOptions, operationStatus));
    if (!operationStatus.isOk()) {
      return null;
    }
    // Null rather than an empty element is returned, so write() leaves out an ECUC-VALUES element
    // that has no module references.
    return content.isEmpty() ? null : content;
  }

  @Override
  public IGenericReader startElement(XMLNode currentNode, AbstractReaderOptions options, OperationStatus operationStatus) {
    // Readers are looked up by local name, so a namespace prefix on the child tag does not affect
    // matching.
    return s_children.get(currentNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode currentNode, AbstractReaderOptions options, OperationStatus operationStatus) {
    Object ret = null;
    // The node name comes from the MODULE_REFS hook rather than a NAME attribute, unlike the
    // reference element readers.
    String name = MODULE_REFS.INSTANCE.getNodeName(currentNode, options, operationStatus);
    if (!operationStatus.isOk()) {
      return null;
    }
    INode node = null;
    try {
      String type = currentNode.getAttribute("TYPE");
      if (type == null) {
        // With no TYPE attribute the node is created with the empty type, which is the same value
        // shallWrite checks when writing.
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        // set value
        String sValue = null;
        // The value is only taken from a VALUE attribute; element text is ignored here.
        if (currentNode.hasAttribute("VALUE")) {
          sValue = currentNode.getAttribute("VALUE");
        }
        if (sValue != null) {
          ((IValueNode) node).setValue(sValue, 1024, operationStatus);
          if (!operationStatus.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException e) {
      // Model creation errors are turned into status entries, so callers see a null result plus
      // the error instead of an exception.
      operationStatus.addStatus(e.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so callers that change the map do not change the readers shared by every
    // parse.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
