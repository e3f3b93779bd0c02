/*
 * Reads and writes the MULTIPLICITY-CONFIG-CLASSES wrapper, whose only known child is
 * ECUC-MULTIPLICITY-CONFIGURATION-CLASS. Reading resolves each child tag through a static
 * name-to-reader map and yields no value when the wrapper closes. Writing takes the parent node as
 * the single candidate and lets doWrite put everything ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write
 * returns for it inside one MULTIPLICITY-CONFIG-CLASSES tag. Output holding more than one such
 * wrapper is rejected, and a non-ok OperationStatus after any call ends the write with null.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_def.multiplicity_config_classes.ECUC_MULTIPLICITY_CONFIGURATION_CLASS;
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
 * MULTIPLICITY-CONFIG-CLASSES
 */
public class MULTIPLICITY_CONFIG_CLASSES implements IGenericReader {

  /**
   * Single shared instance; the class keeps no per-parse state, so one object serves every use.
   */
  public static final MULTIPLICITY_CONFIG_CLASSES INSTANCE = new MULTIPLICITY_CONFIG_CLASSES();

  public static final String TAG = "MULTIPLICITY-CONFIG-CLASSES";

  /**
   * Child readers keyed by local name, populated only in the static block below.
   */
  private static final Map<String, IGenericReader> s_children;

  static {
    s_children = new HashMap<String, IGenericReader>(2);
    // -- children
    //  ECUC-MULTIPLICITY-CONFIGURATION-CLASS children
    s_children.put("ECUC-MULTIPLICITY-CONFIGURATION-CLASS", ECUC_MULTIPLICITY_CONFIGURATION_CLASS.INSTANCE);
  }

  /**
   * Protected constructor. Use {@link #INSTANCE}.
   */
  protected MULTIPLICITY_CONFIG_CLASSES() {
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
    // shallWrite accepts every node, so the list is exactly the parent.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;

    for (INode node: nodes) {

      Content child = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // add lower tag level contents to upper level
      if (child != null && !child.isEmpty()) {
        // Created only when a non-empty child appears, so an empty result stays null for the
        // caller to skip.
        if (retVal == null) {
          retVal = new Content();
        }
        retVal.add(child);
      }
    } 
    // At most one MULTIPLICITY-CONFIG-CLASSES element is allowed per parent; exceeding that adds a
    // violation to status and returns null instead of partial content.
    if (retVal != null && retVal.length() > 1) {
      // upper occurrence exceeded
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }

    return retVal;

  }

  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    List<INode> result = new ArrayList<INode>();
    // A one-element array around the parent; status is checked after each shallWrite call.
    for (INode node: new INode[]{parent}) {

      if (shallWrite(node, options, status)) {
        result.add(node);
      }
      if (!status.isOk()) return result;
    }    
    return result;
  }

  public static boolean shallWrite(final INode node, final WriterOptions writerOptions, final OperationStatus status) {
    // No condition applies, so every parent is a candidate.
    return true;
  }	

  public static Content doWrite(final INode node, final WriterOptions writerOptions, final OperationStatus status) {
    // The order number is fixed at -1 rather than derived from the node.
    int orderNumber = -1;
    Content content = new Content(TAG, orderNumber);    

    // child element 'ECUC-MULTIPLICITY-CONFIGURATION-CLASS'      
    // for Attributes content is outputted to stream with attribute writers
    // for children content is added to parent

    content.add(ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write(node, writerOptions, status));
    if (!status.isOk()) return null;


    // An empty wrapper becomes null, so no bare MULTIPLICITY-CONFIG-CLASSES tag is emitted.
    return (content.isEmpty()) ? null : content;
  }

  /**
   * callback IGenericReader.
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions customizingOptions, OperationStatus status) {
    // A name missing from the map gives null.
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * callback IGenericReader.
   */
  public Object endElement(IXMLParser parser, final XMLNode xmlNode,
      AbstractReaderOptions customizingOptions, OperationStatus status) {

    // The wrapper contributes no object of its own on close.
    return null;
  }

  @SuppressWarnings("unchecked")
  public Map<String, IGenericReader> getChildReaders() {
    // Hands out a shallow copy so the shared static map stays unchanged; the cast relies on
    // s_children being a HashMap.
    return (Map<String, IGenericReader>)((HashMap<String, IGenericReader>)s_children).clone();
  }
}
