package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_def.containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_module_def.containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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
 * This class implements a data model reader and writer for the AUTOSAR nodes
 * "CONTAINERS"
 * <p>
 * Use the static method <code>write()</code> to write the node type.
 */
public class CONTAINERS implements IGenericReader {
  public static final CONTAINERS                          INSTANCE    = new CONTAINERS();
  public static final String                              TAG         = "CONTAINERS";

  /**
   * The child readers of <code>CONTAINERS</code> node.
   */
  private static final Map<String, IGenericReader>        s_children  = new HashMap<String, IGenericReader>(2);
  static {
    // Child element names mapped to readers; a name not listed here yields null from startElement.
    s_children.put("ECUC-CHOICE-CONTAINER-DEF", ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
    s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
  }

  /**
   * Constructor
   */
  protected CONTAINERS() {
    // no constructor requierd
  }

  /**
   * This method writes the contents of a data model node into a {@link Content}.
   * 
   * @param parent The parent node that contains the data for this attribute element
   * @param options The options to be used for the export
   * @param status The {@link OperationStatus}Information is added to this object.
   * @return The {@link Content} object filled with the data from the <code>node</code> or
   *         <code>null</code> when the node
   *         contains no information for this attribute or an error occurred.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content ret = null;
    // check, if CONTAINERS may be written from a variant
    List<INode> nodesToWrite = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }

    for (INode currentNode : nodesToWrite) {
      Content currentOutput = doWrite(currentNode, options, status);
      if (!status.isOk()) {
        return null;
      }
      else if ((currentOutput != null) && !currentOutput.isEmpty()) {
        if (ret == null) {
          ret = new Content();
        }
        ret.add(currentOutput);
      }
    }
    // check if more than one CONTAINERS would be written
    if ((ret != null) && (ret.length() > 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("CONTAINERS",
        1, parent));
      return null;
    }
    return ret;
  }

  /**
   * This method returns, if nodes of the description <code>parent</code> can be exported under
   * current circumstances (e.g. for example variants are not supported by schema).
   * 
   * @param parent parent node
   * @param options writer options
   * @param status operation status
   * @return list of children to write
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> ret = new ArrayList<INode>();
    for (INode currentNode : new INode[] { parent }) {
      if (shallWrite(currentNode, options, status)) {
        ret.add(currentNode);
      }
      if (!status.isOk()) {
        return ret;
      }
    }
    return ret;
  }

  /**
   * This method returns, if the node shall be written; every node is accepted.
   * 
   * @param node node that shall be written
   * @param options writer options
   * @param status operation status
   * @return always <code>true</code>
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Every node passes, so a CONTAINERS element is always attempted and is only dropped later if
    // it ends up empty.
    return true;
  }

  /**
   * This method performs the actual /real export of the data.
   * 
   * @param node the node to export
   * @param options writer options
   * @param status operation status
   * @return {@link Content} object if write was successful, <code>null</code> on error (error is
   *         returned in status) or if nothing should be
   *         written
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = -1;
    Content ret = new Content(TAG, desiredIndex);

    Content content;

    // Choice containers are written before parameter containers, and that is the order they take
    // in the output.
    content = ECUC_CHOICE_CONTAINER_DEF.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    // The child write returns null when there is nothing to write; the final isEmpty check decides
    // whether CONTAINERS itself is written.
    ret.add(content);

    content = ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    ret.add(content);

    // A CONTAINERS element with no children is left out instead of being written as an empty
    // element.
    return ((ret != null) && ret.isEmpty()) ? null : ret;
  }

  @Override
  public IGenericReader startElement(XMLNode element, AbstractReaderOptions currentOptions,
    OperationStatus status) {
    return (s_children.get(element.getLocalName()));
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode element, AbstractReaderOptions currentOptions,
    OperationStatus status) {
    // This reader creates no node of its own, so the element yields null.
    return null;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned so callers cannot change the shared reader table.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
