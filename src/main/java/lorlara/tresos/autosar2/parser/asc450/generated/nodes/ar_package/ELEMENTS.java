/*
 * Reads and writes the ELEMENTS section of an AUTOSAR package for this parser. On reading,
 * startElement looks up each child tag in a static table of readers, and endElement turns the
 * ELEMENTS tag itself into a ListDataNode, taking its name, type and optional value from XML
 * attributes. On writing, write gathers the parent's children that shallWrite accepts and lets
 * doWrite build one ELEMENTS block per child by calling the four ECUC child writers in a fixed
 * order. It then rejects the result if its length exceeds one block. All steps share one
 * OperationStatus, and endElement, write and doWrite return null as soon as a call they make
 * leaves that status not ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ar_package.elements.ECUC_DEFINITION_COLLECTION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ar_package.elements.ECUC_MODULE_CONFIGURATION_VALUES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ar_package.elements.ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ar_package.elements.ECUC_VALUE_COLLECTION;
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
 * Holds no per-instance state: the reader table and constants are static, so the single INSTANCE
 * can serve every parse and every write.
 */
public class ELEMENTS implements IGenericReader
{

  /**
   * Shared instance. The constructor is protected, so code outside this package and its subclasses
   * uses this field rather than creating readers of its own.
   */
  public static final ELEMENTS        INSTANCE   = new ELEMENTS();
  /**
   * Tag name passed to new Content(TAG, ...) in doWrite. It also names the element in the
   * max-occurrence error that write reports.
   */
  public static final String          TAG        = "ELEMENTS";
  /**
   * Node class handed to createNode when reading. shallWrite accepts only ListDataNode when
   * writing, so nodes created here have the class the write filter looks for.
   */
  public static final Class<? extends INode> CLASS                             = ListDataNode.class;
  /**
   * Default node type used when the XML has no TYPE attribute. shallWrite requires getNodeType()
   * to equal this same string, so writing picks up a node only when its type matches this value.
   */
  public static final String              TYPE                              = "ELEMENTS";
  
  /**
   * Protected and empty: there is nothing to set up, because all the reader's data lives in static
   * fields.
   */
  protected ELEMENTS()
  {
    
  }
  
  /**
   * Maps a child tag's local name to the reader that handles it. It is filled once in the static
   * block below and is private, and getChildReaders hands out copies, so no code here changes it
   * afterwards. A capacity of 1024 with HashMap's default 0.75 load factor gives a resize
   * threshold of 768, which is above the number of puts below, so filling it never rehashes.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(1024);
  /**
   * Runs once when the class is initialised, before INSTANCE can be used to read. If a key were
   * put twice, the later value would silently replace the earlier one.
   */
  static
  {
    // Only these four ECUC tags get dedicated readers with their own node logic. Each is also the
    // only kind of child that doWrite writes back.
    s_children.put("ECUC-DEFINITION-COLLECTION", ECUC_DEFINITION_COLLECTION.INSTANCE);
    s_children.put("ECUC-MODULE-CONFIGURATION-VALUES", ECUC_MODULE_CONFIGURATION_VALUES.INSTANCE);
    s_children.put("ECUC-MODULE-DEF", ECUC_MODULE_DEF.INSTANCE);
    s_children.put("ECUC-VALUE-COLLECTION", ECUC_VALUE_COLLECTION.INSTANCE);
    // From here on, every tag maps to the same ASParserFactory.IGNORE_ELEMENT reader, so this
    // class does no node building of its own for them. A listed tag still gets a non-null reader
    // from startElement, while a tag missing from the table gets null. To give one of these tags
    // real handling, replace its value with a dedicated reader; writing it back would also need a
    // call in doWrite.
    s_children.put("ACL-OBJECT-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ACL-OPERATION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ACL-PERMISSION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ACL-ROLE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ADAPTIVE-APPLICATION-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ALIAS-NAME-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ALLOCATOR",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("AP-APPLICATION-ERROR",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("AP-APPLICATION-ERROR-DOMAIN",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("AP-APPLICATION-ERROR-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("APPLICATION-ARRAY-DATA-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("APPLICATION-ASSOC-MAP-DATA-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("APPLICATION-PARTITION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("APPLICATION-PRIMITIVE-DATA-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("APPLICATION-RECORD-DATA-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("APPLICATION-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BLUEPRINT-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BSW-COMPOSITION-TIMING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BSW-ENTRY-RELATIONSHIP-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BSW-IMPLEMENTATION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BSW-MODULE-DESCRIPTION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BSW-MODULE-ENTRY",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BSW-MODULE-TIMING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BUILD-ACTION-MANIFEST",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BUS-MIRROR-CHANNEL-MAPPING-CAN",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BUS-MIRROR-CHANNEL-MAPPING-FLEXRAY",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BUS-MIRROR-CHANNEL-MAPPING-IP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BUS-MIRROR-CHANNEL-MAPPING-USER-DEFINED",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CALIBRATION-PARAMETER-VALUE-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CAN-CLUSTER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CAN-FRAME",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CAN-TP-CONFIG",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CLIENT-ID-DEFINITION-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CLIENT-SERVER-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CLIENT-SERVER-INTERFACE-TO-BSW-MODULE-ENTRY-BLUEPRINT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COLLECTION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COM-EVENT-GRANT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COM-EVENT-GRANT-DESIGN",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COM-FIELD-GRANT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COM-FIELD-GRANT-DESIGN",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COM-FIND-SERVICE-GRANT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COM-FIND-SERVICE-GRANT-DESIGN",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COM-METHOD-GRANT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COM-METHOD-GRANT-DESIGN",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COM-OFFER-SERVICE-GRANT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COM-OFFER-SERVICE-GRANT-DESIGN",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COMPLEX-DEVICE-DRIVER-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COMPOSITE-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COMPOSITION-P-PORT-TO-EXECUTABLE-P-PORT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COMPOSITION-R-PORT-TO-EXECUTABLE-R-PORT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COMPOSITION-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COMPU-METHOD",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CONSISTENCY-NEEDS-BLUEPRINT-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CONSTANT-SPECIFICATION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CONSTANT-SPECIFICATION-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CONSUMED-PROVIDED-SERVICE-INSTANCE-GROUP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CONTAINER-I-PDU",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COUPLING-ELEMENT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CRYPTO-NEED-TO-PORT-PROTOTYPE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CRYPTO-SERVICE-CERTIFICATE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CRYPTO-SERVICE-KEY",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CRYPTO-SERVICE-PRIMITIVE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CRYPTO-SERVICE-QUEUE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CUSTOM-CPP-IMPLEMENTATION-DATA-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DATA-CONSTR",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DATA-EXCHANGE-POINT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DATA-TRANSFORMATION-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DATA-TYPE-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DCM-I-PDU",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DDS-PROVIDED-SERVICE-INSTANCE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DDS-REQUIRED-SERVICE-INSTANCE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DDS-SERVICE-INSTANCE-TO-MACHINE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DDS-SERVICE-INTERFACE-DEPLOYMENT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DETERMINISTIC-CLIENT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-ACCESS-PERMISSION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-AGING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-CLEAR-CONDITION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-CLEAR-CONDITION-GROUP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-CLEAR-CONDITION-PORT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-CLEAR-DIAGNOSTIC-INFORMATION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-CLEAR-DIAGNOSTIC-INFORMATION-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-CLEAR-RESET-EMISSION-RELATED-INFO",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-CLEAR-RESET-EMISSION-RELATED-INFO-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-COM-CONTROL",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-COM-CONTROL-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-CONDITION-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-CONNECTION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-CONTRIBUTION-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-CONTROL-DTC-SETTING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-CONTROL-DTC-SETTING-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-CUSTOM-SERVICE-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-CUSTOM-SERVICE-INSTANCE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-DTC-INFORMATION-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-DATA-ELEMENT-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-DATA-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-DATA-IDENTIFIER-GENERIC-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-DATA-IDENTIFIER-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-DATA-IDENTIFIER-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-DATA-TRANSFER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-DATA-TRANSFER-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-DEM-PROVIDED-DATA-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-DO-IP-ACTIVATION-LINE-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-DO-IP-GROUP-IDENTIFICATION-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-DO-IP-POWER-MODE-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-DO-IP-TRIGGER-VEHICLE-ANNOUNCEMENT-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-DOWNLOAD-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-DYNAMIC-DATA-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-DYNAMICALLY-DEFINE-DATA-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-DYNAMICALLY-DEFINE-DATA-IDENTIFIER-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-ECU-INSTANCE-PROPS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-ECU-RESET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-ECU-RESET-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-ENABLE-CONDITION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-ENABLE-CONDITION-GROUP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-ENABLE-CONDITION-PORT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-ENVIRONMENTAL-CONDITION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-EVENT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-EVENT-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-EVENT-PORT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-EVENT-TO-DEBOUNCE-ALGORITHM-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-EVENT-TO-ENABLE-CONDITION-GROUP-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-EVENT-TO-OPERATION-CYCLE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-EVENT-TO-STORAGE-CONDITION-GROUP-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-EVENT-TO-TROUBLE-CODE-J-1939-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-EVENT-TO-TROUBLE-CODE-UDS-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-EXTENDED-DATA-RECORD",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-FIM-ALIAS-EVENT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-FIM-ALIAS-EVENT-GROUP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-FIM-ALIAS-EVENT-GROUP-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-FIM-ALIAS-EVENT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-FIM-EVENT-GROUP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-FIM-FUNCTION-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-FREEZE-FRAME",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-FUNCTION-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-FUNCTION-IDENTIFIER-INHIBIT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-GENERIC-UDS-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-GENERIC-UDS-PORT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-IO-CONTROL",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-INDICATOR",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-INDICATOR-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-INDICATOR-PORT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-INFO-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-INHIBIT-SOURCE-EVENT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-IO-CONTROL-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-IUMPR",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-IUMPR-DENOMINATOR-GROUP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-IUMPR-GROUP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-J-1939-EXPANDED-FREEZE-FRAME",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-J-1939-FREEZE-FRAME",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-J-1939-NODE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-J-1939-SPN",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-J-1939-SPN-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-J-1939-SW-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-MASTER-TO-SLAVE-EVENT-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-MEASUREMENT-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-MIRROR",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-PORT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-PRIMARY",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-USER-DEFINED",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-MEMORY-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-MONITOR-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-OPERATION-CYCLE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-OPERATION-CYCLE-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-OPERATION-CYCLE-PORT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-PARAMETER-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-POWERTRAIN-FREEZE-FRAME",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-PROTOCOL",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-PROVIDED-DATA-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-READ-DTC-INFORMATION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-READ-DTC-INFORMATION-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-READ-DATA-BY-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-READ-DATA-BY-IDENTIFIER-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-READ-DATA-BY-PERIODIC-ID",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-READ-DATA-BY-PERIODIC-ID-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-READ-MEMORY-BY-ADDRESS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-READ-MEMORY-BY-ADDRESS-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-READ-SCALING-DATA-BY-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-READ-SCALING-DATA-BY-IDENTIFIER-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-CONTROL-OF-ON-BOARD-DEVICE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-CONTROL-OF-ON-BOARD-DEVICE-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-CURRENT-POWERTRAIN-DATA",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-CURRENT-POWERTRAIN-DATA-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-DOWNLOAD",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-DOWNLOAD-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC-PERMANENT-STATUS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC-PERMANENT-STATUS-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-FILE-TRANSFER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-FILE-TRANSFER-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-ON-BOARD-MONITORING-TEST-RESULTS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-ON-BOARD-MONITORING-TEST-RESULTS-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-POWERTRAIN-FREEZE-FRAME-DATA",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-POWERTRAIN-FREEZE-FRAME-DATA-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-UPLOAD",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-UPLOAD-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-VEHICLE-INFO",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-REQUEST-VEHICLE-INFO-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-RESPONSE-ON-EVENT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-RESPONSE-ON-EVENT-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-ROUTINE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-ROUTINE-CONTROL",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-ROUTINE-CONTROL-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-ROUTINE-GENERIC-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-ROUTINE-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-SECURITY-ACCESS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-SECURITY-ACCESS-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-SECURITY-LEVEL",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-SECURITY-LEVEL-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-SECURITY-LEVEL-PORT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-SERVICE-DATA-IDENTIFIER-PORT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-SERVICE-DATA-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-SERVICE-SW-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-SERVICE-TABLE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-SERVICE-VALIDATION-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-SESSION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-SESSION-CONTROL",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-SESSION-CONTROL-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-SOFTWARE-CLUSTER-PROPS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-STORAGE-CONDITION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-STORAGE-CONDITION-GROUP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-STORAGE-CONDITION-PORT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-TEST-RESULT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-TEST-ROUTINE-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-TRANSFER-EXIT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-TRANSFER-EXIT-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-TROUBLE-CODE-GROUP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-TROUBLE-CODE-J-1939",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-TROUBLE-CODE-OBD",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-TROUBLE-CODE-PROPS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-TROUBLE-CODE-UDS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-TROUBLE-CODE-UDS-TO-CLEAR-CONDITION-GROUP-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-TROUBLE-CODE-UDS-TO-TROUBLE-CODE-OBD-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-UPLOAD-DOWNLOAD-PORT-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-UPLOAD-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-WRITE-DATA-BY-IDENTIFIER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-WRITE-DATA-BY-IDENTIFIER-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-WRITE-MEMORY-BY-ADDRESS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DIAGNOSTIC-WRITE-MEMORY-BY-ADDRESS-CLASS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DLT-MESSAGE-COLLECTION-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DO-IP-TP-CONFIG",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DOCUMENTATION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("E-2-E-PROFILE-CONFIGURATION-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ECU-ABSTRACTION-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ECU-INSTANCE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ECU-TIMING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ECUC-DESTINATION-URI-DEF-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("END-TO-END-PROTECTION-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ENUMERATION-MAPPING-TABLE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ETH-TP-CONFIG",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ETHERNET-CLUSTER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ETHERNET-FRAME",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ETHERNET-RAW-DATA-STREAM-GRANT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ETHERNET-RAW-DATA-STREAM-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("EVALUATED-VARIANT-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("EXECUTABLE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("FM-FEATURE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("FM-FEATURE-MAP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("FM-FEATURE-MODEL",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("FM-FEATURE-SELECTION-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("FLAT-MAP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("FLEXRAY-AR-TP-CONFIG",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("FLEXRAY-CLUSTER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("FLEXRAY-FRAME",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("FLEXRAY-TP-CONFIG",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("GATEWAY",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("GENERAL-PURPOSE-CONNECTION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("GENERAL-PURPOSE-I-PDU",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("GENERAL-PURPOSE-PDU",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("GENERIC-ETHERNET-FRAME",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("GLOBAL-TIME-DOMAIN",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("HW-CATEGORY",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("HW-ELEMENT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("HW-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("IP-SEC-CONFIG-PROPS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("I-PV-6-EXT-HEADER-FILTER-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("I-SIGNAL",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("I-SIGNAL-GROUP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("I-SIGNAL-I-PDU",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("I-SIGNAL-I-PDU-GROUP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("IEEE-1722-TP-ETHERNET-FRAME",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("IMPLEMENTATION-DATA-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTERFACE-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTERPOLATION-ROUTINE-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("J-1939-CLUSTER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("J-1939-CONTROLLER-APPLICATION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("J-1939-DCM-I-PDU",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("J-1939-TP-CONFIG",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("KEYWORD-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("LIFE-CYCLE-INFO-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("LIFE-CYCLE-STATE-DEFINITION-GROUP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("LIN-CLUSTER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("LIN-EVENT-TRIGGERED-FRAME",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("LIN-SPORADIC-FRAME",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("LIN-TP-CONFIG",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("LIN-UNCONDITIONAL-FRAME",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("MACHINE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("MACHINE-DESIGN",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("MC-FUNCTION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("MC-GROUP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("MODE-DECLARATION-GROUP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("MODE-DECLARATION-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("MODE-SWITCH-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("MULTIPLEXED-I-PDU",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("N-PDU",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("NM-CONFIG",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("NM-PDU",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("NV-BLOCK-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("NV-DATA-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PARAMETER-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PARAMETER-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PDUR-I-PDU-GROUP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PERSISTENCY-FILE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PERSISTENCY-FILE-ARRAY",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PERSISTENCY-FILE-PROXY-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PERSISTENCY-KEY-VALUE-DATABASE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PERSISTENCY-KEY-VALUE-DATABASE-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PERSISTENCY-PORT-PROTOTYPE-TO-FILE-ARRAY-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PERSISTENCY-PORT-PROTOTYPE-TO-KEY-VALUE-DATABASE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PHM-CONTRIBUTION-TO-MACHINE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PHM-HEALTH-CHANNEL-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PHM-RECOVERY-ACTION-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PHM-SUPERVISED-ENTITY-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PHYSICAL-DIMENSION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PHYSICAL-DIMENSION-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PLATFORM-HEALTH-MANAGEMENT-CONTRIBUTION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PORT-INTERFACE-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PORT-INTERFACE-TO-DATA-TYPE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PORT-PROTOTYPE-BLUEPRINT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("POST-BUILD-VARIANT-CRITERION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("POST-BUILD-VARIANT-CRITERION-VALUE-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PREDEFINED-VARIANT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PROCESS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PROCESS-DESIGN",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PROCESS-DESIGN-TO-MACHINE-DESIGN-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PROCESS-TO-MACHINE-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PROVIDED-SERVICE-INSTANCE-TO-SW-CLUSTER-DESIGN-P-PORT-PROTOTYPE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PROVIDED-SOMEIP-SERVICE-INSTANCE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PROVIDED-USER-DEFINED-SERVICE-INSTANCE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RAPID-PROTOTYPING-SCENARIO",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RAW-DATA-STREAM-DEPLOYMENT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RAW-DATA-STREAM-GRANT-DESIGN",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RAW-DATA-STREAM-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RECOVERY-VIA-APPLICATION-ACTION-TO-CLIENT-SERVER-OPERATION-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("REQUIRED-SERVICE-INSTANCE-TO-SW-CLUSTER-DESIGN-R-PORT-PROTOTYPE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("REQUIRED-SOMEIP-SERVICE-INSTANCE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("REQUIRED-USER-DEFINED-SERVICE-INSTANCE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("REST-HTTP-PORT-PROTOTYPE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("REST-SERVICE-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SDG-DEF",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SECURE-COM-PROPS-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SECURE-COMMUNICATION-PROPS-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SECURED-I-PDU",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SENDER-RECEIVER-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SENSOR-ACTUATOR-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SERIALIZATION-TECHNOLOGY",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SERVICE-INSTANCE-COLLECTION-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SERVICE-INSTANCE-TO-PORT-PROTOTYPE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SERVICE-INSTANCE-TO-SIGNAL-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SERVICE-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SERVICE-INTERFACE-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SERVICE-INTERFACE-PEDIGREE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SERVICE-PROXY-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SERVICE-SW-COMPONENT-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SIGNAL-SERVICE-TRANSLATION-PROPS-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SO-AD-ROUTING-GROUP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SOCKET-CONNECTION-IPDU-IDENTIFIER-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SOFTWARE-CLUSTER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SOFTWARE-CLUSTER-DESIGN",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SOFTWARE-PACKAGE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SOMEIP-DATA-PROTOTYPE-TRANSFORMATION-PROPS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SOMEIP-SD-CLIENT-EVENT-GROUP-TIMING-CONFIG",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SOMEIP-SD-CLIENT-SERVICE-INSTANCE-CONFIG",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SOMEIP-SD-SERVER-EVENT-GROUP-TIMING-CONFIG",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SOMEIP-SD-SERVER-SERVICE-INSTANCE-CONFIG",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SOMEIP-SERVICE-INSTANCE-TO-MACHINE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SOMEIP-SERVICE-INTERFACE-DEPLOYMENT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SOMEIP-TP-CONFIG",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("STARTUP-CONFIG-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("STD-CPP-IMPLEMENTATION-DATA-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-ADDR-METHOD",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-AXIS-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-BASE-TYPE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-RECORD-LAYOUT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-SYSTEMCONST",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-SYSTEMCONSTANT-VALUE-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SWC-BSW-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SWC-IMPLEMENTATION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SWC-TIMING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SYSTEM",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SYSTEM-SIGNAL",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SYSTEM-SIGNAL-GROUP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SYSTEM-TIMING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("TCP-OPTION-FILTER-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("TIME-SYNC-PORT-PROTOTYPE-TO-TIME-BASE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("TIME-SYNCHRONIZATION-MASTER-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("TIME-SYNCHRONIZATION-PURE-LOCAL-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("TIME-SYNCHRONIZATION-SLAVE-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("TLV-DATA-ID-DEFINITION-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("TRANSFORMATION-PROPS-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("TRANSFORMATION-PROPS-TO-SERVICE-INTERFACE-ELEMENT-MAPPING-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("TRIGGER-INTERFACE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("TTCAN-CLUSTER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("UNIT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("UNIT-GROUP",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("USER-DEFINED-CLUSTER",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("USER-DEFINED-ETHERNET-FRAME",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("USER-DEFINED-I-PDU",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("USER-DEFINED-PDU",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("USER-DEFINED-SERVICE-INSTANCE-TO-MACHINE-MAPPING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("USER-DEFINED-SERVICE-INTERFACE-DEPLOYMENT",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("VEHICLE-PACKAGE",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("VFB-TIMING",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("VIEW-MAP-SET",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("XCP-PDU",ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Looks up the child's local name in s_children and does not use options or status. HashMap
   * String keys are matched exactly and case-sensitively: "ECUC-MODULE-DEF" returns
   * ECUC_MODULE_DEF.INSTANCE, while a tag absent from the table returns null. What a null reader
   * means is up to the calling parser.
   */
  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
  {
      // No fallback reader is supplied here, so the table is the only place that decides which
      // children are recognised.
      return s_children.get(xmlNode.getLocalName());
  }

  /**
   * Builds the data-model node once the ELEMENTS tag has been read. For example, <ELEMENTS> with
   * no attributes gives name null and type "ELEMENTS", so createNode(null, ListDataNode.class,
   * "ELEMENTS") is called; with TYPE="X" the node is created with type "X" instead. It returns the
   * node as Object, or null when node creation or setting the value fails, with the reason added
   * to status.
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
  {
      // name stays null unless a NAME attribute exists, and createNode receives that null as is.
      // ret is only assigned the node after every step has succeeded.
      Object ret = null;
      INode node = null;
      String name = null;
      if ( xmlNode.hasAttribute("NAME") )
      {
          // hasAttribute is checked first, so a tag without NAME never causes a getAttribute call
          // for it.
          name = xmlNode.getAttribute("NAME");
      }

      try
      {
        // Unlike NAME, TYPE is read without a hasAttribute check. A null result is what triggers
        // the fallback below.
        String type = xmlNode.getAttribute("TYPE");
          if ( type == null )
          {
              // The fallback keeps nodes read without TYPE compatible with shallWrite, which only
              // writes nodes whose type equals TYPE.
              type = TYPE;
          }
        // This call is inside the try, so an InvalidOperationException raised while creating the
        // node or setting its value is caught below and turned into a status entry.
        node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
        // Only value-carrying nodes take the VALUE attribute. When the created node is not an
        // IValueNode, a VALUE attribute is ignored and the node is returned without it.
        if ( node instanceof IValueNode )
        {
            String value = null;
            if ( xmlNode.hasAttribute("VALUE") )
            {
              // Guarded by hasAttribute like NAME, so value is null when the attribute is missing,
              // and in that case setValue is never called.
              value = xmlNode.getAttribute("VALUE");
            }
            // setValue's outcome is read from status, not from a return value, so the status check
            // right after it is what detects a failed value. The 1024 argument is passed through
            // unchanged.
            if ( value != null )
            {
              ((IValueNode)node).setValue(value, 1024, status);
              // On failure, the new node is dropped and null is returned. The error details stay
              // in status for the caller.
              if ( ! status.isOk() )
              {
                  return null;
              }
            }
        }
      } catch ( InvalidOperationException ex )
      {
          // Copies the exception's status into the shared status so the caller can see why no node
          // was produced. Returning null, with no exception, is how failure is signalled.
          status.addStatus(ex.getStatus());
          return null;
      }
      // Reached only when creation succeeded and either no value was set or setValue left status
      // ok.
      ret = node;

      return ret;
  }
  /**
   * Returns a fresh copy of the tag-to-reader table, so callers can add or remove entries without
   * affecting s_children or other callers. The reader objects inside are the same shared
   * instances.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    // Copying on every call costs one map of all entries per call, so callers that look up often
    // should keep the returned map rather than call this repeatedly.
    return new HashMap<String, IGenericReader>(s_children);
  }  
  
  
  /**
   * Entry point for writing. It collects the parent's ELEMENTS children, renders each with
   * doWrite, and combines the non-empty results. It returns null when status fails while
   * collecting or rendering, when no child produced output, or when the combined content's length
   * exceeds 1. For example, a parent with one matching child whose doWrite returns a block yields
   * a Content holding that block.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
      // Stays null until the first non-empty entry, so a parent with no matching children, or with
      // only empty ones, returns null rather than an empty Content.
      Content content = null;
      
    // On failure the helper may return a partly filled list. That list is discarded by returning
    // null.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if ( ! status.isOk() )
    {
        return null;
    }
    
    // Children are rendered in the order getNodesFromParent returned them, which is the order
    // Helper.getChildren yielded.
    for(INode node : nodes)
    {
        // Any doWrite failure aborts the whole write, and entries already collected for earlier
        // children are dropped with it.
        Content entry = doWrite(node, options, status);
        if ( ! status.isOk() )
        {
            return null;
        }
        
        // doWrite returns null for a block with no child content, so such nodes contribute nothing
        // and do not count toward the occurrence limit checked below.
        if ( entry == null || entry.isEmpty() )
        {
            continue;
        }
        
        // Created lazily, on the first entry worth keeping, so that the null-when-nothing-to-write
        // result above holds.
        if ( content == null )
        {
            content = new Content();
        }
      
        // Each kept entry is a complete ELEMENTS block from doWrite, added in child order.
        content.add(entry);
    }
    
    // ELEMENTS may appear at most once under its parent. The check runs after the loop, so every
    // matching child is rendered before the limit is applied; two children that each produce a
    // block push length() above 1 and fail here.
    if ( (content != null ) && ( content.length() > 1 ) )
    {
        // Reports the tag, the allowed maximum of 1 and the parent node, then returns null rather
        // than keeping only the first block.
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ELEMENTS.TAG, 1, parent));
        return null;
    }
 
    // Either null or content that passed the single-occurrence check.
    return content;
  }

    /**
     * Filters the parent's children to those shallWrite accepts, keeping the order in which
     * Helper.getChildren yields them. The isWriteAllVariants option is handed to
     * Helper.getChildren unchanged and is the only option used here. On a failed status, the list
     * gathered so far is returned instead of null, so callers must check status themselves, as
     * write does.
     */
    public static List<INode> getNodesFromParent(final INode parent, WriterOptions options, final OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // Helper.getChildren receives status too, so it can report failure before or while the
        // children are being iterated.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // Checked at the top of each pass, so a failure left by getChildren or by the previous
            // shallWrite stops the loop before more children are added.
            if (!status.isOk()) {
                return children;
            }
            // Only accepted children are kept; rejected ones are simply skipped and leave no trace
            // in status.
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            // shallWrite is passed status, so status is checked again right after each call, and a
            // failure returns the children gathered up to that point.
            if (!status.isOk()) {
                return children;
            }
        }
        // With no children, or none accepted, this is an empty list rather than null, and write
        // then returns null because content never gets created.
        return children;
    }
    
    /**
     * Accepts a node only when it is a ListDataNode and its node type equals "ELEMENTS", matching
     * the defaults that endElement uses when reading. options and status are ignored. A
     * ListDataNode with type "ELEMENTS" is written; a ListDataNode with any other type, or a node
     * of any other class, is skipped.
     */
    public static boolean shallWrite(final INode node, WriterOptions options, final OperationStatus status) 
    {
        // The instanceof test comes first, so a null node gives false. Calling equals on the
        // constant TYPE also gives false rather than an exception when getNodeType() returns null.
        return ((node instanceof ListDataNode) && (TYPE.equals(node.getNodeType())));
    }

  /**
   * Renders one ELEMENTS block from a node. The four ECUC writers each get this node as their
   * parent and add their output in a fixed order: definition collection, module configuration
   * values, module definition, value collection. That order sets the order of those sections in
   * the output. The tags that the reader table maps to IGNORE_ELEMENT are not written here.
   */
  public static Content doWrite(INode node, WriterOptions options, final OperationStatus status)
  {

    // The value -1 goes to the Content constructor together with TAG, and nothing in this method
    // changes it.
    int desiredIndex = -1;
    // The block's wrapper is created before any child is written, so children are added into it
    // one after another.
    Content content = new Content(TAG, desiredIndex);

    // Each child writer reports failure through status. Checking after every call keeps the
    // remaining writers from running and returns null, discarding this whole block.
    Content cDefinitionCollection = ECUC_DEFINITION_COLLECTION.write(node, options, status);
    if ( ! status.isOk() )
    {
        return null;
    }
    // The child result is added whatever it holds, including null or empty output. Whether the
    // block as a whole counts as empty is checked once, at the end.
    content.add(cDefinitionCollection);

    // Module configuration values come second. Moving this call would change the order of the
    // sections in the written file.
    Content cModuleConfigurationValues = ECUC_MODULE_CONFIGURATION_VALUES.write(node, options, status);
    if ( ! status.isOk() )
    {
        return null;
    }
    content.add(cModuleConfigurationValues);

    // Module definitions come third, with the same stop-on-failure check.
    Content cModuleDef = ECUC_MODULE_DEF.write(node, options, status);
    if ( ! status.isOk() )
    {
        return null;
    }
    content.add(cModuleDef);

    // Value collections come last, and a failure here still discards the three sections already
    // added.
    Content cValueCollection = ECUC_VALUE_COLLECTION.write(node, options, status);
    if ( ! status.isOk() )
    {
        return null;
    }
    content.add(cValueCollection);

    // An empty block becomes null, which write treats as nothing to write and skips, so a node
    // with no ECUC content produces no ELEMENTS tag at all.
    return content.isEmpty() ? null : content;
  }


}
