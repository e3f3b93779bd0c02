package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_def.multiplicity_config_classes.ECUC_MULTIPLICITY_CONFIGURATION_CLASS;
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
 * Reader / Writer for Nodes represented by Tag {@link #TAG} .<br>
 * <br>
 * <b>Tag</b>: {@value #TAG} <br>
 * <b>Type</b>: none <br>
 * <b>Attributes</b>: <br>
 * <b>Generated</b> by the Autosar-Parser-Generator <br>
 * <b>DO NOT</b> change! <br>
 * <br>
 * shall not be instantiated! Access reader / writer by {@link #INSTANCE}
 */
public class MULTIPLICITY_CONFIG_CLASSES implements IGenericReader {

  /**
   * Single instance of this reader/writer class
   */
  public static final MULTIPLICITY_CONFIG_CLASSES INSTANCE = new MULTIPLICITY_CONFIG_CLASSES();

  /**
   * Name of XML-Element handled by this reader / writer
   */
  public static final String TAG = "MULTIPLICITY-CONFIG-CLASSES";

  /**
   * Mapping of all child reader handled by this reader. Key: xml-tag of child, value IReader
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
  static {
    // Initialize mapping between xml-tag and reader
    s_children.put(ECUC_MULTIPLICITY_CONFIGURATION_CLASS.TAG, ECUC_MULTIPLICITY_CONFIGURATION_CLASS.INSTANCE);
  }

  /**
   * constructor
   */
  protected MULTIPLICITY_CONFIG_CLASSES() {
    // nothing to do here
  }

  /**
   * Generated method to write current node as element with tag {@link #TAG}
   * 
   * @param parent
   *         node of parent element, the content of current elements shall be written to
   * @param options
   *         {@link WriterOptions} describing the writer
   * @param status
   *         OperationStatus
   * @return {@link Content} to be inserted to parent parent content
   */

  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    // The parent node is the only candidate, so this wrapper is written at most once; any failed
    // status returns null instead of partial content.
    Content result = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    for (INode node : nodes) {
      Content current = MULTIPLICITY_CONFIG_CLASSES.doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // Null or empty content is skipped, so a parent without configuration classes produces no
      // empty wrapper element.
      if ((current == null) || current.isEmpty()) {
        continue;
      }
      if (result == null) {
        result = new Content();
      }
      result.add(current);
    }
    // At most one wrapper element is allowed per parent; a second piece of content records a
    // max-occurrence violation and returns null.
    if ((result != null) && (result.length() > 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return result;
  }

  
  /**
   * Generated method to retrieve all child nodes to be written from parent node.
   * 
   * @param parent
   *         the parent node to retrieve the child nodes from.
   * @param writerOptions
   *         {@link WriterOptions} describing the writer
   * @param status
   *         OperationStatus
   * @return {@link List} of child nodes to be written.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions writerOptions, OperationStatus status) {
    List<INode> result = new ArrayList<INode>();
    // The wrapper has no data-model node of its own and is written from the parent's node, which
    // is the single candidate.
    INode[] candidates = new INode[]{parent};
    for (INode candidate : candidates) {
      if (shallWrite(candidate, writerOptions, status)) {
        result.add(candidate);
      }
      // Checked after each candidate so a failure reported by shallWrite ends the loop early.
      if (!status.isOk()) {
        return result;
      }
    }
    return result;
  }

    
  /**
   * Generated method to decide, if the candidate is to be written.
   * 
   * @param candidate
   *         the candidate to check against conditions.
   * @param writerOptions
   *         WriterOptions describing the writer.
   * @param status
   *         OperationStatus
   * @return <code>true</code>, if the Node is to be written. <code>false</code> otherwise
   */
  public static boolean shallWrite(INode candidate, WriterOptions writerOptions, OperationStatus status) {

    // All candidates are accepted; the nested class writer decides whether anything is emitted.
    return true;
  }


  /**
   * Generated method to handle write of a single Node
   * 
   * @param node
   *         the node to write the content from
   * @param options
   *         {@link WriterOptions}
   * @param status
   *         {@link OperationStatus}
   * @return the generated {@link Content}
   */

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    Content result = null;
    // An index of -1 is used because the wrapper itself has no desired ordering position.
    int idx = -1;
    result = new Content(TAG, idx);
        result.add(ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Null on empty lets write leave the wrapper out when no configuration class was written.
    return result.isEmpty() ? null : result;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Only the one nested class tag has a reader; any other tag gives null.
    
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // No object is produced for the wrapper; nested entries are handled by their own reader.
    
    
    return null;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A copy keeps the static mapping from being changed by callers.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
