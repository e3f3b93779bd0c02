/*
 * Converts between the data model's ELEMENTS list node and the XML ELEMENTS element, in both
 * directions. Writing starts at write, which uses getNodesFromParent and shallWrite to pick the
 * ListDataNode children of type ELEMENTS. For each one, doWrite builds a Content tagged ELEMENTS
 * by asking four child writers in a fixed order. Reading goes through the single shared INSTANCE:
 * startElement hands each child tag to the reader registered in the static s_children map, and
 * endElement turns the element's attributes into a new node. Every step checks the shared
 * OperationStatus and returns null once it is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.ar_package.elements.ECU_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.ar_package.elements.ECU_PARAMETER_DEFINITION;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.ar_package.elements.MODULE_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.ar_package.elements.MODULE_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
 * Stateless apart from the static s_children map, so the single INSTANCE can serve every ELEMENTS
 * element the parser meets.
 */
public class ELEMENTS implements IGenericReader
{
  // #################################
  // singleton pattern
  // #################################
  
  /**
   * singleton instance.
   */
  public final static ELEMENTS INSTANCE = new ELEMENTS();
  
  /**
   * protected constructor prevends direct instantiation.
   */
  protected ELEMENTS()
  {
  }
  
  // #################################
  // static meta data
  // #################################
  
  /**
   * element tag. 
   */
  public final static String TAG = "ELEMENTS";

  /**
   * node class. 
   */
  public final static Class<? extends INode> CLASS = ListDataNode.class;

  /**
   * node type. 
   */
  public final static String TYPE = "ELEMENTS";

  // #################################
  // static helper methods
  // #################################

  /**
   * get writable content for the specified element from the given parent node.
   * 
   * @param parent parent node.
   * @param options element specific options.
   * @param status operation status.
   * @return writable content or <code>null</code>.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    // Stays null until some matching child produces non-empty output, so a parent with no ELEMENTS
    // child makes write return null rather than an empty Content.
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    // getNodesFromParent may return a partial list after a failure, so the status is checked
    // before any of those nodes are written.
    if (!status.isOk())
      return null;
    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
        return null;
      // doWrite returns null for an ELEMENTS node whose four child writers yield nothing, and such
      // nodes are skipped here.
      if (entry != null && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    // At most one ELEMENTS element may appear under a parent. When length() of the gathered
    // content exceeds 1, a max-occurrence status naming TAG, the limit 1 and the parent is
    // recorded, and nothing is written.
    if (content != null && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;  
    }
    return content;
  }

  /**
   * return all child nodes of parent, that fit to this element.
   * @param parent
   * @param options
   * @param status
   * @return
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    // Keeps the children of parent in the order Helper.getChildren returns them, filtered by
    // shallWrite.
    List<INode> children = new ArrayList<INode>();
    // The writer option isWriteAllVariants is passed through to Helper.getChildren, so it decides
    // which children are considered at all.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      // The status is checked both before and after shallWrite, so the loop stops at the first
      // failure. The list gathered so far is returned, and write then discards it because the
      // status is not OK.
      if (!status.isOk())
        return children;
      if (shallWrite(child, options, status)) 
        children.add(child);
      if (!status.isOk())
        return children;
    }
    return children;
  }

  /**
   * check if node should be written.
   * @param node node.
   * @param options element specific options.
   * @param status operation status.
   * @return <code>true</code> if node should be written.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The options and status are not consulted. Only the node's class and its type string decide
    // whether the node is written.
    if (!(node instanceof ListDataNode))
      return false;
    // A node is selected only when its type equals "ELEMENTS" exactly. A null type yields false
    // because TYPE.equals(null) is false.
    String type = node.getNodeType();
    return (TYPE.equals(type));
  }
  
  /**
   * Produce element text from the given node.
   * 
   * @param node
   * @param options
   * @param status
   * @return the content
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    int desiredIndex = -1;
    // The element is always emitted under TAG. The index -1 is handed unchanged to the Content
    // constructor.
    Content content = new Content(TAG, desiredIndex);
    
    // The order of these four calls fixes the order of the child elements in the output:
    // ECU-CONFIGURATION, then ECU-PARAMETER-DEFINITION, then MODULE-CONFIGURATION, then
    // MODULE-DEF. Each call receives this ELEMENTS node as its parent.
    content.add(ECU_CONFIGURATION.write(node, options, status));
    // A failing child writer aborts the whole ELEMENTS element, so no partially filled Content is
    // returned.
    if (!status.isOk())
      return null;
    
    content.add(ECU_PARAMETER_DEFINITION.write(node, options, status));
    if (!status.isOk())
      return null;
    
    content.add(MODULE_CONFIGURATION.write(node, options, status));
    if (!status.isOk())
      return null;
    
    content.add(MODULE_DEF.write(node, options, status));
    if (!status.isOk())
      return null;
    
    // Returning null for an empty element lets write leave out ELEMENTS nodes that have no
    // writable children.
    return content.isEmpty() ? null : content;
  }
  
  // #################################
  // IGenericReader
  // #################################
  
  /**
   * map: child reader names to child reader objects.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(128);
  
  /**
   * Runs once when the class is initialized and fills the map that both startElement and
   * getChildReaders read. Only the first four keys have dedicated readers. Every other key shares
   * the same ignore reader.
   */
  static
  {
    s_children.put("ECU-CONFIGURATION", ECU_CONFIGURATION.INSTANCE);
    s_children.put("ECU-PARAMETER-DEFINITION", ECU_PARAMETER_DEFINITION.INSTANCE);
    s_children.put("MODULE-CONFIGURATION", MODULE_CONFIGURATION.INSTANCE);
    s_children.put("MODULE-DEF", MODULE_DEF.INSTANCE);

    // the following elements are read but ignored
    s_children.put("ADC", ASParserFactory.IGNORE_ELEMENT);
    // These keys are matched against XML local names exactly, including case. A tag missing from
    // this map, for example a misspelled one, makes startElement return null rather than the
    // ignore reader.
    s_children.put("ACTUATOR-HW", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("APPLICATION-SOFTWARE-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ARRAY-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BOOLEAN-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BSW-BEHAVIOR", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BSW-IMPLEMENTATION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BSW-MODULE-DESCRIPTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BSW-MODULE-ENTRY", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CCU", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CALPRM-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CALPRM-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CAN-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CHAR-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CLIENT-SERVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CLOCK", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COMMUNICATION-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COMMUNICATION-PERIPHERAL", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COMMUNICATION-TRANSCEIVER", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COMPLEX-DEVICE-DRIVER-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COMPOSITION-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COMPU-METHOD", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CONSTANT-SPECIFICATION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DAC", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DATA-CONSTR", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DCM-I-PDU", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIGITAL-IO", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DISCRETE-ECU-ELECTRONICS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DISPLAY-HW", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ECU", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ECU-ABSTRACTION-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ECU-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ECU-SW-COMPOSITION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("FLEXRAY-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("FRAME", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("GATEWAY", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("HW-CONTAINER", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("I-PDU-GROUP", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("I-SIGNAL", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("IMPLEMENTATION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTEGER-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTERNAL-BEHAVIOR", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("LIN-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("MODE-DECLARATION-GROUP", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("MULTIPLEXED-I-PDU", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("N-PDU", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("NM-PDU", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("OPAQUE-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("OSCILLATOR", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PWD", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PWM", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PERIPHERAL", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PHYSICAL-DIMENSION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("POWER-DRIVER-HW-ELEMENT", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("POWER-SUPPLY-HW-ELEMENT", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PROCESSING-UNIT", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PROVIDED-MEMORY-SEGMENT", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PROVIDED-NV-MEMORY-SEGMENT", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("REAL-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RECORD-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SENDER-RECEIVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SENSOR-ACTUATOR-SOFTWARE-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SENSOR-HW", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SERVICE-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SIGNAL-I-PDU", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("STRING-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SUBSTITUTION-FRAME", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-ADDR-METHOD", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-AXIS-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-BASE-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-CALPRM", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-CLASS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-CLASS-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-CODE-SYNTAX", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-RECORD-LAYOUT", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-SERVICE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-VARIABLE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SWC-IMPLEMENTATION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SYSTEM", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SYSTEM-SIGNAL", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SYSTEM-SIGNAL-GROUP", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("TIMER", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("UNIT", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("WATCH-DOG", ASParserFactory.IGNORE_ELEMENT);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Looks up the child reader by local name only, so a namespace prefix does not affect the
    // match. The method returns null for any name that is not registered.
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    String name = null;
    // NAME is optional. Without it, createNode receives a null name.
    if (xmlNode.hasAttribute("NAME")) 
      name = xmlNode.getAttribute("NAME");
    INode node;
    try
    {
      // A TYPE attribute overrides the default type. For example, an ELEMENTS element without
      // attributes becomes a node of class ListDataNode and type "ELEMENTS". That node is exactly
      // what shallWrite later selects, so it can be written back.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
        type = TYPE;
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // VALUE is applied only when the created node is an IValueNode and the attribute is present.
      // Otherwise the node is returned without a value.
      if (node instanceof IValueNode)
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
          value = xmlNode.getAttribute("VALUE");
        if (value != null)
        {
          ((IValueNode)node).setValue(value, 1024, status);
          // A failing setValue records its problem in the status, and the node is then dropped by
          // returning null.
          if (!status.isOk())
            return null;
        }
      }
    } catch (InvalidOperationException ex) {
      // Failures from createNode or setValue arrive as InvalidOperationException. Their status is
      // merged into the caller's status, and null is returned instead of a node.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }
  
  /**
   * {@inheritDoc}
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a fresh copy, so callers that modify the returned map cannot change the shared
    // static table used by startElement.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
