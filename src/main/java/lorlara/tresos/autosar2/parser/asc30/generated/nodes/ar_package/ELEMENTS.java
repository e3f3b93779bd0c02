package lorlara.tresos.autosar2.parser.asc30.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.ar_package.elements.ECU_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.ar_package.elements.ECU_PARAMETER_DEFINITION;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.ar_package.elements.MODULE_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.ar_package.elements.MODULE_DEF;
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
 * DO NOT EDIT.
 * 
 * Automatically generated.
 * 
 * ELEMENTS - reader
 *
 */
public class ELEMENTS implements IGenericReader {

  public static final ELEMENTS INSTANCE = new ELEMENTS();
  
  public static final String TAG = "ELEMENTS";
  public static final Class<? extends INode> CLASS = ListDataNode.class;
  public static final String TYPE = "ELEMENTS";

  /**
   * All IGenericReader beans representing a child of ELEMENTS. 
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(128);
  static {
        s_children.put("ECU-CONFIGURATION", ECU_CONFIGURATION.INSTANCE);
        s_children.put("ECU-PARAMETER-DEFINITION", ECU_PARAMETER_DEFINITION.INSTANCE);
        s_children.put("MODULE-CONFIGURATION", MODULE_CONFIGURATION.INSTANCE);
        s_children.put("MODULE-DEF", MODULE_DEF.INSTANCE);
        s_children.put("ADC", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ACTUATOR-HW", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("APPLICATION-SOFTWARE-COMPONENT-TYPE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ARRAY-TYPE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("BOOLEAN-TYPE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("BSW-BEHAVIOR", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("BSW-IMPLEMENTATION", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("BSW-MODULE-DESCRIPTION", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("BSW-MODULE-ENTRY", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CCU", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CALPRM-COMPONENT-TYPE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CALPRM-INTERFACE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CAN-CLUSTER", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CHAR-TYPE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CLIENT-SERVER-INTERFACE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CLOCK", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("COMMUNICATION-CLUSTER", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("COMMUNICATION-PERIPHERAL", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("COMMUNICATION-TRANSCEIVER", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("COMPLEX-DEVICE-DRIVER-COMPONENT-TYPE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("COMPOSITION-TYPE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("COMPU-METHOD", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CONSTANT-SPECIFICATION", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DAC", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DATA-CONSTR", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DCM-I-PDU", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIGITAL-IO", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DISCRETE-ECU-ELECTRONICS", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DISPLAY-HW", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ECU", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ECU-ABSTRACTION-COMPONENT-TYPE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ECU-INSTANCE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ECU-SW-COMPOSITION", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("FLEXRAY-CLUSTER", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("FRAME", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("GATEWAY", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("HW-CONTAINER", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("I-PDU-GROUP", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("I-SIGNAL", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("IMPLEMENTATION", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTEGER-TYPE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTERNAL-BEHAVIOR", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("LIN-CLUSTER", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("MODE-DECLARATION-GROUP", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("MULTIPLEXED-I-PDU", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("N-PDU", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("NM-PDU", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("OPAQUE-TYPE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("OSCILLATOR", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PWD", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PWM", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PERIPHERAL", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PHYSICAL-DIMENSION", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("POWER-DRIVER-HW-ELEMENT", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("POWER-SUPPLY-HW-ELEMENT", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PROCESSING-UNIT", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PROVIDED-MEMORY-SEGMENT", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PROVIDED-NV-MEMORY-SEGMENT", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("REAL-TYPE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RECORD-TYPE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SENDER-RECEIVER-INTERFACE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SENSOR-ACTUATOR-SOFTWARE-COMPONENT-TYPE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SENSOR-HW", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SERVICE-COMPONENT-TYPE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SIGNAL-I-PDU", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("STRING-TYPE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SUBSTITUTION-FRAME", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-ADDR-METHOD", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-AXIS-TYPE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-BASE-TYPE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-CALPRM", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-CLASS", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-CLASS-INSTANCE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-CODE-SYNTAX", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-RECORD-LAYOUT", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-SERVICE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-VARIABLE", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SWC-IMPLEMENTATION", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SYSTEM", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SYSTEM-SIGNAL", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SYSTEM-SIGNAL-GROUP", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("TIMER", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("UNIT", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_children.put("WATCH-DOG", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
    }

    protected ELEMENTS() {
        // use INSTANCE
    }
    
    public static Content write(INode parentNode, WriterOptions options, OperationStatus status) {
        Content content = null;
        
        List<INode> nodes = getNodesFromParent(parentNode, options, status);
        if (!status.isOk()) { return null; }

        for (INode node : nodes) {
            Content elementContent = doWrite(node, options, status);
            if (!status.isOk()) { return null; }

            if ((elementContent != null) && !elementContent.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(elementContent);
            }
        }
        
        if ((content != null) && (content.length() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parentNode));
            
            return null;
        }
        
        return content;
    }

    public static List<INode> getNodesFromParent(INode parentNode, WriterOptions options, OperationStatus status) {
        List<INode> nodes = new ArrayList<INode>();

        for (INode node : Helper.getChildren(parentNode, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) { return nodes; }

            // check if write
            if (shallWrite(node, options, status)) {
                nodes.add(node);
            }
            if (!status.isOk()) { return nodes; }
        }
        
        return nodes;
    }
    
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return (node instanceof ListDataNode) && TYPE.equals(node.getNodeType());
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);

        content.add(ECU_CONFIGURATION.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(ECU_PARAMETER_DEFINITION.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(MODULE_CONFIGURATION.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(MODULE_DEF.write(node, options, status));
        if (!status.isOk()) { return null; }
        
        return (content.isEmpty()) ? null : content;
    }
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }


    @Override
    public Object endElement(IXMLParser xmlParser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object returnValue = null;
        
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
           name = xmlNode.getAttribute("NAME");
        }

        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                   value = xmlNode.getAttribute("VALUE");
                }
                
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) { return null; }
                }
            }
            
            returnValue = node;
        } catch (InvalidOperationException e) {
            status.addStatus(e.getStatus());
            return null;
        }
        
        return returnValue;
    }

    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
