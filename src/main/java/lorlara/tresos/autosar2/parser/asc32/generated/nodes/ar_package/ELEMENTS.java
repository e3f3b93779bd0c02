/*
 * Converts between ListDataNode data nodes of type "ELEMENTS" and the ELEMENTS XML element, in
 * both directions. When writing, write picks the parent's matching children through
 * getNodesFromParent and shallWrite, and doWrite renders each one by calling the four child
 * writers in a fixed order. When reading, the parser asks startElement for the reader of each
 * nested tag and calls endElement to build the data node. Every step records failures in the one
 * OperationStatus it is handed and stops as soon as that status is no longer ok, so callers must
 * check it before using a result.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.ar_package.elements.ECU_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.ar_package.elements.ECU_PARAMETER_DEFINITION;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.ar_package.elements.MODULE_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.ar_package.elements.MODULE_DEF;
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

public class ELEMENTS implements IGenericReader {

  /**
   * Shared stateless instance; the child map stores this kind of INSTANCE, and the protected
   * constructor keeps other code from making more.
   */
  public static final ELEMENTS INSTANCE = new ELEMENTS();
  public static final String TAG = "ELEMENTS";
  /**
   * Node class passed to the factory in endElement, so every node read here is created as a
   * ListDataNode.
   */
  public static final Class< ? extends INode> CLASS = ListDataNode.class;
  /**
   * Default node type for endElement when the XML has no TYPE attribute; shallWrite matches the
   * same literal when writing.
   */
  public static final String TYPE = "ELEMENTS";

  /**
   * Maps a child tag's local name to its reader; startElement returns null for any name not listed
   * here.
   */
  private static final Map<String, IGenericReader> s_children =
    new HashMap<String, IGenericReader>(128);

  static {
    // Only these four tags have their own readers and are also written back by doWrite.
    s_children.put("ECU-CONFIGURATION", ECU_CONFIGURATION.INSTANCE);
    s_children.put("ECU-PARAMETER-DEFINITION", ECU_PARAMETER_DEFINITION.INSTANCE);
    s_children.put("MODULE-CONFIGURATION", MODULE_CONFIGURATION.INSTANCE);
    s_children.put("MODULE-DEF", MODULE_DEF.INSTANCE);
    // Every tag from here to the end of the block is mapped to the factory's ignore reader, so it
    // is recognised but only the four tags above reach a dedicated reader.
    s_children.put("ADC", ASParserFactory.IGNORE_ELEMENT);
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
    s_children.put("END-TO-END-PROTECTION-SET", ASParserFactory.IGNORE_ELEMENT);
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
    s_children.put("NV-BLOCK-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("NV-DATA-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("OPAQUE-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("OSCILLATOR", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PWD", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PWM", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PDUR-I-PDU-GROUP", ASParserFactory.IGNORE_ELEMENT);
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
    s_children.put("SW-CLASS-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-CODE-SYNTAX", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-RECORD-LAYOUT", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-SERVICE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SWC-IMPLEMENTATION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SYSTEM", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SYSTEM-SIGNAL", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SYSTEM-SIGNAL-GROUP", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("TIMER", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("UNIT", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("UNIT-GROUP", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("USER-DEFINED-I-PDU", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("USER-DEFINED-PDU", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("WATCH-DOG", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Protected so the shared INSTANCE is the usual way in, while subclasses can still extend it.
   */
  protected ELEMENTS() {
  }

  //------------------------------------------------------------------------------------------------------
  // writing
  /**
   * Writes the Content
   * @param parent the INode (parent) which provides IData to parse
   * @param status the result status
   * @return the Content
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {

    // Stays null until the first non-empty entry, so a parent with no matching or no non-empty
    // nodes makes write return null instead of an empty Content.
    Content content = null;

    //get valid child nodes
    List<INode> nodes = getNodesFromParent(parent, options, status);
    // getNodesFromParent reports failure only through status, and its partial list must not be
    // written.
    if (! status.isOk()) {
      return null;
    }

    //for each node do write
    Content entry;
    for (INode node : nodes) {
      //do write
      entry = doWrite(node,options,status);

      // A failing child writer leaves the status not ok, and the whole write is dropped rather
      // than returning partial content.
      if (! status.isOk()) {
        return null;
      }

      // doWrite returns null when none of the four child writers produced anything, and such nodes
      // add nothing here.
      if (entry != null && ! entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }

    //check n * maxOccurence attribute
    if (content != null && content.length() > 1) {
    	// ELEMENTS may appear at most once under a parent: if the collected Content's length()
    	// exceeds 1, the violation is recorded and null is returned instead of the content.
    	status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ELEMENTS", 1, parent));
    	return null;
    }

    return content;
  }

  /**
   * Returns the child nodes from parent.
   * Removes the nodes which shall not be parsed.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

    // Returned even on failure, so the caller gets a list (possibly partial) and must rely on
    // status to know whether it is complete.
    ArrayList<INode> children = new ArrayList<INode>();

    // The writer option chooses whether Helper.getChildren returns all variants of the children or
    // not, and that list is what gets filtered here.
    List<INode> nodes = Helper.getChildren(parent,
    		options.getAscWriterOptions().isWriteAllVariants(), status);
    if (! status.isOk()) {
    	return children;
    }
    //filter nodes
    for (INode node : nodes) {
    	// Only nodes accepted by shallWrite are kept; the others are left out without any status
    	// entry.
    	if (shallWrite(node, options, status)) {
    		children.add(node);
    	}

      if (! status.isOk()) {
        return children;
      }
    }

    return children;
  }

  /**
   * Returns true, if node shall be parsed
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Decides from the node alone: it must be a ListDataNode and have node type "ELEMENTS"; the
    // options and status arguments are not consulted.
    return (node instanceof ListDataNode &&
    		"ELEMENTS".equals(node.getNodeType()));
  }

  /**
   * Returns the Content for a given IData node
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

    int desiredIndex = -1;
    // Wraps the children in an ELEMENTS tag; -1 is passed as the desired index.
    Content content = new Content(TAG, desiredIndex);

    // The children are added in this fixed order, and status is checked after each call, so a
    // failure in an earlier writer stops the later ones from running.
    content.add(ECU_CONFIGURATION.write(node, options, status));
    if (! status.isOk()) {
    	return null;
    }

    content.add(ECU_PARAMETER_DEFINITION.write(node, options, status));
    if (! status.isOk()) {
    	return null;
    }

    content.add(MODULE_CONFIGURATION.write(node, options, status));
    if (! status.isOk()) {
    	return null;
    }

    content.add(MODULE_DEF.write(node, options, status));
    if (! status.isOk()) {
    	return null;
    }

    // return null if no children exists
    return (content.isEmpty()) ? null : content;
  }

  //------------------------------------------------------------------------------------------------------
  // reading

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Lookup is by local name only, so a namespace prefix on the tag does not affect which reader
    // is chosen.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;

    String name = null;
    // NAME is optional; without it the node is created with a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }

    INode node;

    try {
      // An explicit TYPE attribute overrides the default type; only a missing attribute (null)
      // falls back to TYPE.
      String type = xmlNode.getAttribute("TYPE");
      if(type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // A VALUE attribute is applied only when the created node is an IValueNode and the attribute
      // is present; otherwise it is ignored.
      if(node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if(value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          // A rejected value makes the method return null, and the node created above is
          // discarded.
          if(!status.isOk()) {
            return null;
          }
        }
      }
    }
    catch (InvalidOperationException ex) {
      // Node creation or value errors raised as InvalidOperationException are turned into status
      // entries instead of propagating.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;

    return ret;
  }


  public Map<String, IGenericReader> getChildReaders() {
    // Returns a fresh copy, so callers can change the returned map without altering the shared
    // static table.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
