/*
 * Maps the ELEMENTS XML element to and from a ListDataNode. On reading, the parser asks
 * startElement for a reader for each child tag using the static tag table, then calls endElement
 * to build the list node from the NAME, TYPE and VALUE attributes. On writing, write selects the
 * parent's children that are list nodes of type ELEMENTS and turns each into an ELEMENTS content
 * block through doWrite, which delegates to five child writers in a fixed order. It rejects the
 * result when more than one non-empty block comes out. Failures are carried in the shared
 * OperationStatus, and each step checks it before going on.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.ar_package.elements.BSW_MODULE_DESCRIPTION;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.ar_package.elements.ECU_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.ar_package.elements.ECU_PARAMETER_DEFINITION;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.ar_package.elements.MODULE_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.ar_package.elements.MODULE_DEF;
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
   * Shared instance used as the reader for this element; the constructor is protected, so other
   * instances can only come from this package or from subclasses.
   */
  public final static ELEMENTS INSTANCE = new ELEMENTS(); 
  public final static String TAG = "ELEMENTS";
  /**
   * Node class handed to the data model factory in endElement; shallWrite checks for the same
   * class when writing.
   */
  public final static Class<? extends INode> CLASS = ListDataNode.class;
  /**
   * Default node type for nodes read without a TYPE attribute, and the same type that shallWrite
   * accepts when writing.
   */
  public final static String TYPE = "ELEMENTS";
  
  /**
   * Maps a child tag name to its reader; it is filled once in the static block, and
   * getChildReaders hands out copies rather than this map.
   */
  private static final Map<String, IGenericReader> s_children;
  
  static {
      s_children = new HashMap<String, IGenericReader>(128);
        
      // Only these five tags get a reader of their own; every tag below maps to the shared
      // IGNORE_ELEMENT reader, and a tag absent from the table makes startElement return null.
      s_children.put("BSW-MODULE-DESCRIPTION", BSW_MODULE_DESCRIPTION.INSTANCE);
      s_children.put("ECU-CONFIGURATION", ECU_CONFIGURATION.INSTANCE);
      s_children.put("ECU-PARAMETER-DEFINITION", ECU_PARAMETER_DEFINITION.INSTANCE);
      s_children.put("MODULE-CONFIGURATION", MODULE_CONFIGURATION.INSTANCE);
      s_children.put("MODULE-DEF", MODULE_DEF.INSTANCE);
        
      s_children.put("ADC", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("ACTUATOR-HW", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("ARRAY-TYPE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("ATOMIC-SOFTWARE-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("BOOLEAN-TYPE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("CCU", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("CHAR-TYPE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("CLIENT-SERVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("CLOCK", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("COMM-PROTOCOL-TYPE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("COMMUNICATION-MATRIX-TYPE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("COMMUNICATION-PERIPHERAL", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("COMMUNICATION-TRANSCEIVER", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("COMPOSITION-TYPE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("COMPU-METHOD", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("CONSTANT-SPECIFICATION", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("DAC", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("DIGITAL-IO", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("DISCRETE-ECU-ELECTRONICS", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("DISPLAY-HW", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("ECU", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("FRAME-TYPE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("GATEWAY-TYPE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("HW-CONTAINER", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("IMPLEMENTATION", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("INTEGER-TYPE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("INTERNAL-BEHAVIOR", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("MODE-DECLARATION-GROUP", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("MOST-NETWORK-TYPE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("OPAQUE-TYPE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("OSCILLATOR", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("PWD", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("PWM", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("PERIPHERAL", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("PHYSICAL-DIMENSION", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("POWER-DRIVER-HW-ELEMENT", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("POWER-SUPPLY-HW-ELEMENT", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("PRIMITIVE-TYPE-WITH-SEMANTICS", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("PROCESSING-UNIT", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("PROVIDED-MEMORY-SEGMENT", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("PROVIDED-NV-MEMORY-SEGMENT", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("REAL-TYPE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("RECORD-TYPE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("SENDER-RECEIVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("SENSOR-ACTUATOR-SOFTWARE-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("SENSOR-HW", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("STRING-TYPE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("SYSTEM", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("SYSTEM-SIGNAL", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("SYSTEM-TOPOLOGY-TYPE", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("TIMER", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("UNIT", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("UNIT-SPEC", ASParserFactory.IGNORE_ELEMENT);
        
      s_children.put("WATCH-DOG", ASParserFactory.IGNORE_ELEMENT);
        
  } 
  
  protected ELEMENTS() {
  
  }
  
  /**
   * Returns the single ELEMENTS block for parent, or null when no matching child produces output
   * or any step fails. Blocks that doWrite returns as null or empty are dropped before the
   * occurrence check, so two matching children where one writes nothing still pass. The result is
   * rejected with a max-occurrence status, limit 1, when content.length() is above 1.
   */
  public static Content write(INode parent,
                              WriterOptions options,
                              OperationStatus status) {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    // A failure while collecting children leaves a partial list, so it is discarded here rather
    // than written.
    if (!status.isOk()) {
      return null;
    }
    
    for(INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }      
      if (entry != null && !entry.isEmpty()) {
        // Content is created lazily, so a parent without matching non-empty children yields null
        // rather than an empty container.
        if(content == null) {
          content = new Content();
        }
        content.add(entry);  
      }
    }
    
    // occurence check
    if ((content != null) && (content.length() > 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
      		"ELEMENTS", 1, parent));
      return null;
    }
    return content;
  }
  
  /**
   * Collects the children of parent that shallWrite accepts, in the order Helper.getChildren
   * returns them, and forwards the writeAllVariants option to it. If the status turns bad, the
   * list gathered so far is returned at once, so callers must check the status before using it.
   */
  public static List<INode> getNodesFromParent(INode parent,
                                               WriterOptions options,
                                               OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    for (INode child : Helper.getChildren(parent,
                                          options.getAscWriterOptions().isWriteAllVariants(), status)) {
      // Checked before each child because Helper.getChildren reports into the same status.
      if (!status.isOk()) {
        return children;
      }
      if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if (!status.isOk()) {
        return children;
      }
    }
    return children;
  }
  
  /**
   * Selects by both node class and node type, and ignores options and status. A ListDataNode of
   * another type, such as TOP-LEVEL-PACKAGES, is rejected here.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
  	return (node instanceof ListDataNode) && "ELEMENTS".equals(node.getNodeType());
  }
  
  /**
   * Builds one ELEMENTS block from node by appending the output of the five child writers in a
   * fixed order, which sets the order of their sections in the written block. The first failing
   * child writer makes the whole block null. A block that ends up with nothing in it is also
   * returned as null, which write then skips.
   */
  public static Content doWrite(INode node,
                                WriterOptions options,
                                OperationStatus status) {
    int                 desiredIndex = -1;
    
    final Content  content = new Content("ELEMENTS", desiredIndex);
          Content  child;
          
    child = BSW_MODULE_DESCRIPTION.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(child);
    
    child = ECU_CONFIGURATION.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(child);
    
    child = ECU_PARAMETER_DEFINITION.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(child);
    
    child = MODULE_CONFIGURATION.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(child);
    
    child = MODULE_DEF.write(node, options, status);
    if (!status.isOk()) {
      return null;
    }
    content.add(child);
    
    return content.isEmpty() ? null : content;
  }
  
  /**
   * Looks the reader up by the tag's local name only; options and status are not used, and unknown
   * tags give null.
   */
  @Override
  public IGenericReader startElement(XMLNode    xmlNode,
                                     AbstractReaderOptions     options,
                                     OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }
  
  
  /**
   * Builds the list node for a finished ELEMENTS tag, leaving the name null when NAME is absent.
   * TYPE overrides the default type, so a tag with TYPE="X" yields a ListDataNode of type X, which
   * shallWrite will not pick later for writing. A factory error is moved into status and gives
   * null.
   */
  @Override
  /**
   * Will be called at the end of the xmlElement.
   * @param xmlNode
   * @param status
   */
  public Object endElement(final IXMLParser parser,
                           final XMLNode    xmlNode, 
                           final AbstractReaderOptions     options, 
                           final OperationStatus status) {
    Object     ret   = null;
    
    // prepare generic attribute values
    String name = null;    
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");// NOSONAR
    }
    
    INode node = null;
    
    
      try {
        String type = xmlNode.getAttribute("TYPE");
        if (type == null) {
          type = TYPE;
        }
        node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
                
        // The value branch runs only when the factory returns an IValueNode; a failed setValue
        // makes the whole result null even though the node was created.
        if (node instanceof IValueNode) {
          String value = null;
          if (xmlNode.hasAttribute("VALUE")) {
            value = xmlNode.getAttribute("VALUE");// NOSONAR
          }
          if(value != null) {
            ((IValueNode)node).setValue(value, 1024, status);
            if(!status.isOk()) {
              return null;
            }
          }
        }
      }
      catch(InvalidOperationException ex) {
        status.addStatus(ex.getStatus());
        return null;      
      }
    
    ret = node;
    
    return ret;
  }
  
public Map<String, IGenericReader> getChildReaders() {
	// A new map is built on each call, so callers may change it without touching the static table;
	// the reader instances inside are still the shared ones.
	return new HashMap<String, IGenericReader>(s_children);
}
  
}
