package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def.destination_uri_refs.DESTINATION_URI_REF;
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
public class DESTINATION_URI_REFS implements IGenericReader {

  /**
   * Single instance of this reader/writer class
   */
  public static final DESTINATION_URI_REFS INSTANCE = new DESTINATION_URI_REFS();

  /**
   * Name of XML-Element handled by this reader / writer
   */
  public static final String TAG = "DESTINATION-URI-REFS";

  /**
   * Mapping of all child reader handled by this reader. Key: xml-tag of child, value IReader
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
  static {
    // Initialize mapping between xml-tag and reader
    s_children.put("DESTINATION-URI-REF", DESTINATION_URI_REF.INSTANCE);
  }

  /**
   * constructor
   */
  protected DESTINATION_URI_REFS() {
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
    // The parent itself is the only candidate, so at most one wrapper element is produced; a
    // failed status returns null rather than partial content.
    Content result = null;
    List<INode> children = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    for (INode child : children) {
      Content current = DESTINATION_URI_REFS.doWrite(child, options, status);
      if (!status.isOk()) {
        return null;
      }
      // Empty or null content is skipped, so a parent with no references yields null and no empty
      // wrapper element is written.
      if ((current == null) || current.isEmpty()) {
        continue;
      }
      if (result == null) {
        result = new Content();
      }
      result.add(current);
    }
    // The wrapper may occur at most once under its parent; more than one piece of content records
    // a max-occurrence violation and returns null.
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
    // The wrapper has no node of its own in the data model; it is written from the same node as
    // its parent, so the parent is the single candidate.
    INode[] candidates = new INode[]{parent};
    for (INode candidate : candidates) {
      if (shallWrite(candidate, writerOptions, status)) {
        result.add(candidate);
      }
      // Status is checked after each candidate so a failure from shallWrite stops the loop and
      // returns what was gathered so far.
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

    // Every candidate is accepted; filtering happens in the child writer, which decides whether
    // any reference content exists.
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
    // An index of -1 is passed because the wrapper has no desired position of its own among
    // siblings.
    int idx = -1;
    result = new Content(TAG, idx);
        result.add(DESTINATION_URI_REF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // Returning null when the child wrote nothing lets write skip the wrapper entirely.
    return result.isEmpty() ? null : result;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Unknown child tags map to null, which is returned as is to the parser.
    
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // The wrapper yields no object of its own; its children are attached by their own readers.
    
    
    return null;
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A copy is returned so callers cannot alter the shared static mapping.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
