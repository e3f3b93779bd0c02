/*
 * Reads and writes the DESTINATION-URI-REFS wrapper, whose only known child is
 * DESTINATION-URI-REF. On reading, the shared INSTANCE resolves each child tag through a static
 * name-to-reader map and yields nothing of its own at endElement. On writing, the parent node is
 * the single candidate, and doWrite wraps whatever DESTINATION_URI_REF.write returns for it in one
 * DESTINATION-URI-REFS tag. Each step checks the shared OperationStatus and returns null once it
 * is not ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.destination_uri_refs.DESTINATION_URI_REF;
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
 * DESTINATION-URI-REFS
 */
public class DESTINATION_URI_REFS implements IGenericReader {

  /**
   * Shared stateless instance used as the reader for this tag; the protected constructor steers
   * callers to it.
   */
  public static final DESTINATION_URI_REFS INSTANCE = new DESTINATION_URI_REFS();

  public static final String TAG = "DESTINATION-URI-REFS";

  /**
   * Maps a child's local name to its reader; it is filled once in the static block, and
   * getChildReaders hands out copies rather than this map.
   */
  private static final Map<String, IGenericReader> s_children;

  static {
    s_children = new HashMap<String, IGenericReader>(2);
    // -- children
    //  DESTINATION-URI-REF children
    s_children.put("DESTINATION-URI-REF", DESTINATION_URI_REF.INSTANCE);
  }

  /**
   * Protected constructor. Use {@link #INSTANCE}.
   */
  protected DESTINATION_URI_REFS() {
    // no children to instantiate
  }

  /**
   * Writes the child elements of this element.
   * 
   * @param parent
   * @param options
   * @param status
   * @return see doWrite()
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    Content retVal = null;
    // The candidate list holds at most the parent itself, as getNodesFromParent builds it from a
    // one-element array.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;

    for (INode node: nodes) {

      Content child = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // add lower tag level contents to upper level
      if (child != null && !child.isEmpty()) {
        // The container is created lazily, so when no candidate yields non-empty content, write
        // returns null rather than an empty Content.
        if (retVal == null) {
          retVal = new Content();
        }
        retVal.add(child);
      }
    } 
    // The wrapper may occur at most once: more than one collected entry records a max-occurrence
    // violation against the parent and discards the whole output.
    if (retVal != null && retVal.length() > 1) {
      // upper occurrence exceeded
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }

    return retVal;

  }

  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    List<INode> result = new ArrayList<INode>();
    for (INode node: new INode[]{parent}) {

      if (shallWrite(node, options, status)) {
        result.add(node);
      }
      if (!status.isOk()) return result;
    }    
    return result;
  }

  public static boolean shallWrite(final INode node, final WriterOptions writerOptions, final OperationStatus status) {
    return true;
  }	

  public static Content doWrite(final INode node, final WriterOptions writerOptions, final OperationStatus status) {
    // A fixed order number of -1 is used here instead of an index read from the node.
    int orderNumber = -1;
    Content content = new Content(TAG, orderNumber);    

    // child element 'DESTINATION-URI-REF'      
    // for Attributes content is outputted to stream with attribute writers
    // for children content is added to parent

    content.add(DESTINATION_URI_REF.write(node, writerOptions, status));
    if (!status.isOk()) return null;


    // If the DESTINATION-URI-REF writer produced nothing, the wrapper is dropped by returning
    // null, which write then skips.
    return (content.isEmpty()) ? null : content;
  }

  /**
   * callback IGenericReader.
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions customizingOptions, OperationStatus status) {
    // An unknown local name gets null from the map lookup.
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * callback IGenericReader.
   */
  public Object endElement(IXMLParser parser, final XMLNode xmlNode,
      AbstractReaderOptions customizingOptions, OperationStatus status) {

    return null;
  }

  @SuppressWarnings("unchecked")
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a shallow copy, so callers can change the map without altering the shared static
    // one; the cast holds because s_children is created as a HashMap.
    return (Map<String, IGenericReader>)((HashMap<String, IGenericReader>)s_children).clone();
  }
}
