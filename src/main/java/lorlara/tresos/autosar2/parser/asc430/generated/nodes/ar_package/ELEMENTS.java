/*
 * Maps the XML element ELEMENTS to a list node in the data model and back. On reading, a parser
 * asks startElement which reader handles each child tag, using the static s_children table, and
 * then calls endElement to build the ELEMENTS node itself from its NAME, TYPE and VALUE
 * attributes. On writing, write gathers the matching child nodes of a parent through
 * getNodesFromParent and shallWrite, renders each with doWrite into Content, and enforces that
 * ELEMENTS appears at most once under that parent. Every step shares a single OperationStatus, and
 * each stage stops and returns early as soon as that status stops being OK.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ar_package.elements.ECUC_DEFINITION_COLLECTION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ar_package.elements.ECUC_MODULE_CONFIGURATION_VALUES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ar_package.elements.ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ar_package.elements.ECUC_VALUE_COLLECTION;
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
 * Reader and writer for the ELEMENTS tag. All state is static or final, so the single INSTANCE can
 * be shared by every parse; the write side is exposed as static methods that need no instance.
 */
public class ELEMENTS implements IGenericReader
{
    /**
     * Shared instance; the protected constructor means other code normally reaches the reader
     * through this field or through a subclass.
     */
    public static final ELEMENTS INSTANCE = new ELEMENTS();

    /**
     * Tag name used for the Content built by doWrite and in the max-occurrence error raised by
     * write.
     */
    public static final String TAG = "ELEMENTS";

    /**
     * Node class handed to ASDataModelFactory in endElement, and the class that shallWrite
     * requires, so nodes created on reading are the kind the writer looks for.
     */
    public static final Class<? extends INode> CLASS = ListDataNode.class;
    /**
     * Default node type: endElement uses it when the XML has no TYPE attribute, and shallWrite
     * only accepts nodes whose type equals it, so reading and writing stay symmetric for the
     * default case.
     */
    public static final String TYPE = "ELEMENTS";

    /**
     * Lookup table from a child tag's local name to the reader that handles it. It is filled once
     * in the static block and only read afterwards; the initial capacity of 512 keeps the 275 put
     * calls below the HashMap resize threshold of 384 at the default load factor of 0.75, so the
     * table is never rehashed while it is built.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(512);

    /**
     * Runs once when the class is loaded; because it dereferences each child class's INSTANCE,
     * loading this class also loads those four child reader classes.
     */
    static
    {
        // Only these first four tags get a dedicated reader, and they are the same four that
        // doWrite emits, so they are the only child content that can travel in both directions.
        s_children.put("ECUC-DEFINITION-COLLECTION", ECUC_DEFINITION_COLLECTION.INSTANCE);
        s_children.put("ECUC-MODULE-CONFIGURATION-VALUES", ECUC_MODULE_CONFIGURATION_VALUES.INSTANCE);
        s_children.put("ECUC-MODULE-DEF", ECUC_MODULE_DEF.INSTANCE);
        s_children.put("ECUC-VALUE-COLLECTION", ECUC_VALUE_COLLECTION.INSTANCE);
        // Every remaining tag shares the single ASParserFactory.IGNORE_ELEMENT reader instead of a
        // tag-specific one, and no write path exists for any of them. Adding a real reader for one
        // of these tags means replacing its entry here and adding a matching call in doWrite.
        s_children.put("ACL-OBJECT-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ACL-OPERATION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ACL-PERMISSION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ACL-ROLE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ALIAS-NAME-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("APPLICATION-ARRAY-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("APPLICATION-PARTITION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("APPLICATION-PRIMITIVE-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("APPLICATION-RECORD-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("APPLICATION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("BLUEPRINT-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("BSW-ENTRY-RELATIONSHIP-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("BSW-IMPLEMENTATION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("BSW-MODULE-DESCRIPTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("BSW-MODULE-ENTRY", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("BSW-MODULE-TIMING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("BUILD-ACTION-MANIFEST", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CALIBRATION-PARAMETER-VALUE-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CAN-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CAN-FRAME", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CAN-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CLIENT-ID-DEFINITION-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CLIENT-SERVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CLIENT-SERVER-INTERFACE-TO-BSW-MODULE-ENTRY-BLUEPRINT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("COLLECTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("COMPLEX-DEVICE-DRIVER-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("COMPOSITION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("COMPU-METHOD", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CONSISTENCY-NEEDS-BLUEPRINT-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CONSTANT-SPECIFICATION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CONSTANT-SPECIFICATION-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("CONTAINER-I-PDU", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("COUPLING-ELEMENT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DATA-CONSTR", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DATA-EXCHANGE-POINT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DATA-TRANSFORMATION-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DATA-TYPE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DCM-I-PDU", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-ACCESS-PERMISSION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-AGING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-CLEAR-DIAGNOSTIC-INFORMATION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-CLEAR-DIAGNOSTIC-INFORMATION-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-CLEAR-RESET-EMISSION-RELATED-INFO", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-CLEAR-RESET-EMISSION-RELATED-INFO-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-COM-CONTROL", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-COM-CONTROL-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-CONNECTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-CONTRIBUTION-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-CONTROL-DTC-SETTING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-CONTROL-DTC-SETTING-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-CUSTOM-SERVICE-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-DATA-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-DATA-IDENTIFIER-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-DATA-TRANSFER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-DATA-TRANSFER-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-DEM-PROVIDED-DATA-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-DYNAMIC-DATA-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-DYNAMICALLY-DEFINE-DATA-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-DYNAMICALLY-DEFINE-DATA-IDENTIFIER-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-ECU-INSTANCE-PROPS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-ECU-RESET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-ECU-RESET-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-ENABLE-CONDITION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-ENABLE-CONDITION-GROUP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-ENABLE-CONDITION-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-ENVIRONMENTAL-CONDITION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-EVENT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-EVENT-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-EVENT-TO-DEBOUNCE-ALGORITHM-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-EVENT-TO-ENABLE-CONDITION-GROUP-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-EVENT-TO-OPERATION-CYCLE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-EVENT-TO-STORAGE-CONDITION-GROUP-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-EVENT-TO-TROUBLE-CODE-UDS-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-EXTENDED-DATA-RECORD", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-FIM-ALIAS-EVENT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-FIM-ALIAS-EVENT-GROUP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-FIM-ALIAS-EVENT-GROUP-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-FIM-ALIAS-EVENT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-FIM-EVENT-GROUP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-FIM-FUNCTION-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-FREEZE-FRAME", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-FUNCTION-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-FUNCTION-IDENTIFIER-INHIBIT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-IO-CONTROL", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-INDICATOR", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-INFO-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-INHIBIT-SOURCE-EVENT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-IO-CONTROL-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-IUMPR", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-IUMPR-DENOMINATOR-GROUP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-IUMPR-GROUP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-J-1939-EXPANDED-FREEZE-FRAME", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-J-1939-FREEZE-FRAME", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-J-1939-NODE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-J-1939-SPN", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-J-1939-SPN-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-J-1939-SW-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-MEASUREMENT-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-MIRROR", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-PRIMARY", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-USER-DEFINED", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-MEMORY-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-OPERATION-CYCLE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-OPERATION-CYCLE-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-PARAMETER-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-POWERTRAIN-FREEZE-FRAME", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-PROTOCOL", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-READ-DTC-INFORMATION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-READ-DTC-INFORMATION-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-READ-DATA-BY-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-READ-DATA-BY-IDENTIFIER-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-READ-DATA-BY-PERIODIC-ID", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-READ-DATA-BY-PERIODIC-ID-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-READ-MEMORY-BY-ADDRESS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-READ-MEMORY-BY-ADDRESS-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-CONTROL-OF-ON-BOARD-DEVICE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-CONTROL-OF-ON-BOARD-DEVICE-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-CURRENT-POWERTRAIN-DATA", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-CURRENT-POWERTRAIN-DATA-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-DOWNLOAD", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-DOWNLOAD-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC-PERMANENT-STATUS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC-PERMANENT-STATUS-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-FILE-TRANSFER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-FILE-TRANSFER-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-ON-BOARD-MONITORING-TEST-RESULTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-ON-BOARD-MONITORING-TEST-RESULTS-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-POWERTRAIN-FREEZE-FRAME-DATA", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-POWERTRAIN-FREEZE-FRAME-DATA-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-UPLOAD", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-UPLOAD-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-VEHICLE-INFO", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-REQUEST-VEHICLE-INFO-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-RESPONSE-ON-EVENT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-RESPONSE-ON-EVENT-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-ROUTINE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-ROUTINE-CONTROL", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-ROUTINE-CONTROL-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-SECURITY-ACCESS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-SECURITY-ACCESS-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-SECURITY-LEVEL", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-SERVICE-DATA-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-SERVICE-SW-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-SERVICE-TABLE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-SESSION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-SESSION-CONTROL", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-SESSION-CONTROL-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-STORAGE-CONDITION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-STORAGE-CONDITION-GROUP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-STORAGE-CONDITION-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-TEST-RESULT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-TEST-ROUTINE-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-TRANSFER-EXIT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-TRANSFER-EXIT-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-TROUBLE-CODE-GROUP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-TROUBLE-CODE-J-1939", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-TROUBLE-CODE-OBD", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-TROUBLE-CODE-PROPS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-TROUBLE-CODE-UDS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-TROUBLE-CODE-UDS-TO-TROUBLE-CODE-OBD-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-WRITE-DATA-BY-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-WRITE-DATA-BY-IDENTIFIER-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-WRITE-MEMORY-BY-ADDRESS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DIAGNOSTIC-WRITE-MEMORY-BY-ADDRESS-CLASS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DO-IP-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("DOCUMENTATION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ECU-ABSTRACTION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ECU-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ECU-TIMING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ECUC-DESTINATION-URI-DEF-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("END-TO-END-PROTECTION-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ENUMERATION-MAPPING-TABLE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ETHERNET-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("ETHERNET-FRAME", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("EVALUATED-VARIANT-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("FM-FEATURE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("FM-FEATURE-MAP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("FM-FEATURE-MODEL", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("FM-FEATURE-SELECTION-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("FLAT-MAP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("FLEXRAY-AR-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("FLEXRAY-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("FLEXRAY-FRAME", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("FLEXRAY-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("GATEWAY", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("GENERAL-PURPOSE-I-PDU", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("GENERAL-PURPOSE-PDU", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("GENERIC-ETHERNET-FRAME", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("GLOBAL-TIME-DOMAIN", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("HW-CATEGORY", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("HW-ELEMENT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("HW-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("I-PV-6-EXT-HEADER-FILTER-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("I-SIGNAL", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("I-SIGNAL-GROUP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("I-SIGNAL-I-PDU", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("I-SIGNAL-I-PDU-GROUP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("IEEE-1722-TP-ETHERNET-FRAME", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("IMPLEMENTATION-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTERPOLATION-ROUTINE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("J-1939-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("J-1939-CONTROLLER-APPLICATION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("J-1939-DCM-I-PDU", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("J-1939-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("KEYWORD-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("LIFE-CYCLE-INFO-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("LIFE-CYCLE-STATE-DEFINITION-GROUP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("LIN-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("LIN-EVENT-TRIGGERED-FRAME", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("LIN-SPORADIC-FRAME", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("LIN-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("LIN-UNCONDITIONAL-FRAME", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("MC-FUNCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("MODE-DECLARATION-GROUP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("MODE-DECLARATION-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("MODE-SWITCH-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("MULTIPLEXED-I-PDU", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("N-PDU", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("NM-CONFIG", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("NM-PDU", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("NV-BLOCK-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("NV-DATA-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PARAMETER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PARAMETER-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PDUR-I-PDU-GROUP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PHYSICAL-DIMENSION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PHYSICAL-DIMENSION-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PORT-INTERFACE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PORT-PROTOTYPE-BLUEPRINT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("POST-BUILD-VARIANT-CRITERION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("POST-BUILD-VARIANT-CRITERION-VALUE-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("PREDEFINED-VARIANT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RAPID-PROTOTYPING-SCENARIO", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SDG-DEF", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SECURE-COMMUNICATION-PROPS-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SECURED-I-PDU", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SENDER-RECEIVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SENSOR-ACTUATOR-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SERIALIZATION-TECHNOLOGY", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SERVICE-PROXY-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SERVICE-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SO-AD-ROUTING-GROUP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SOMEIP-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-ADDR-METHOD", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-AXIS-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-BASE-TYPE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-RECORD-LAYOUT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-SYSTEMCONST", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SW-SYSTEMCONSTANT-VALUE-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SWC-BSW-MAPPING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SWC-IMPLEMENTATION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SWC-TIMING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SYSTEM", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SYSTEM-SIGNAL", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SYSTEM-SIGNAL-GROUP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SYSTEM-TIMING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("TCP-OPTION-FILTER-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("TRANSFORMATION-PROPS-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("TRIGGER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("TTCAN-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("UNIT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("UNIT-GROUP", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("USER-DEFINED-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("USER-DEFINED-ETHERNET-FRAME", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("USER-DEFINED-I-PDU", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("USER-DEFINED-PDU", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VFB-TIMING", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VIEW-MAP-SET", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("XCP-PDU", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Protected so that only this class, its package and subclasses can create instances; INSTANCE
     * is the shared one.
     */
    protected ELEMENTS()
    {
    }

    /**
     * Writes the ELEMENTS content for one parent node, or returns null when nothing needs writing
     * or an error occurred. It selects matching children, renders each one, and skips results that
     * are null or empty, so a parent without any ELEMENTS child produces null rather than an empty
     * element. For example, two ELEMENTS list children that each render non-empty content give two
     * additions to ret, which trips the at-most-one rule below.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // Created lazily on the first non-empty result, so null here means that no child produced
        // any output.
        Content ret = null;

        // The list may be partial when the status has failed, which is why the status is checked
        // before the list is used.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;

        // Every selected node is written in the order getNodesFromParent returned it; the first
        // failure aborts the loop and discards output already gathered.
        for (INode node : nodes)
        {
            Content tmp = doWrite(node, options, status);
            if (!status.isOk())
                return null;

            // doWrite returns null when all four child writers produced nothing; both null and
            // empty results are skipped here so they neither create ret nor count toward the
            // limit.
            if (tmp == null || tmp.isEmpty())
                continue;

            if (ret == null)
                ret = new Content();

            ret.add(tmp);
        }

        // ELEMENTS may occur at most once under its parent. If more than one rendered piece was
        // collected, the max-occurrence violation is recorded with the tag and the limit of 1, and
        // null is returned instead of the partial content.
        if (ret != null && ret.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return ret;
    }

    /**
     * Collects the children of parent that this writer should emit. The options decide whether
     * Helper.getChildren also visits all variants, and each child is filtered through shallWrite.
     * On a failed status the method returns what it has collected so far, so callers must test the
     * status before trusting the list, as write does.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> ret = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            // Checked before each child because Helper.getChildren shares the same status and may
            // already have recorded a failure.
            if (!status.isOk())
                return ret;

            if (shallWrite(child, options, status))
            {
                ret.add(child);
            }

            // Checked again after shallWrite, which takes the status as a parameter, so that a
            // failure stops the scan before the next child.
            if (!status.isOk())
                return ret;
        }

        return ret;
    }

    /**
     * A node qualifies only if it is a ListDataNode and its node type is exactly ELEMENTS; the
     * options and status are accepted but not consulted. A node read from XML whose TYPE attribute
     * differed from ELEMENTS carries that other type and so fails this test.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        return node instanceof ListDataNode && TYPE.equals(node.getNodeType());
    }

    /**
     * Renders one ELEMENTS node by asking each child writer to render its part from the same node,
     * in a fixed order that decides the order of the children in the output. A failed status from
     * any child writer discards everything and returns null; otherwise the result is null when no
     * child wrote anything, which write then skips.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // A desired index of -1 indicates unspecified.
        int desiredIndex = -1;

        Content ret = new Content(TAG, desiredIndex);

        // Reused for each child writer's result; every result is added to ret directly after its
        // status check.
        Content tmp = null;

        // The definition collection is written first, followed by module configuration values,
        // module definitions and value collections; reordering these calls reorders the written
        // children.
        tmp = ECUC_DEFINITION_COLLECTION.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        ret.add(tmp);

        tmp = ECUC_MODULE_CONFIGURATION_VALUES.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        ret.add(tmp);

        tmp = ECUC_MODULE_DEF.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        ret.add(tmp);

        tmp = ECUC_VALUE_COLLECTION.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        ret.add(tmp);

        // Returning null for empty content lets write drop an ELEMENTS node that has no writable
        // children rather than emit an empty tag.
        return ret.isEmpty() ? null : ret;
    }

    /**
     * Chooses the reader for a child tag by its local name alone, so namespace prefixes do not
     * affect the lookup. A tag absent from s_children yields null from the map; options and status
     * are not used.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Builds the data node for a finished ELEMENTS element. NAME is optional and stays null when
     * absent; TYPE falls back to ELEMENTS; VALUE is applied only when the created node is an
     * IValueNode. Errors are reported through the status and result in a null return, never a
     * thrown exception.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;

        INode node;
        String name = null;
        // hasAttribute is tested first so that a missing NAME leaves name null instead of relying
        // on what getAttribute returns for an absent attribute.
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        try
        {
            // Unlike NAME, TYPE is read directly, and a null result selects the default so that
            // the node gets a type that shallWrite recognises.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }

            // The node class is always CLASS, whatever TYPE says; only the type string can vary
            // between nodes read here.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // Only value nodes can hold a VALUE attribute; for other node kinds the attribute is
            // ignored without any error.
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }

                if (value != null)
                {
                    ((IValueNode) node).setValue(value, 1024, status);
                    // A failed setValue leaves its reason in the status and abandons the new node
                    // instead of returning a node with a partial value.
                    if (!status.isOk())
                        return null;
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            // Covers failures from both createNode and setValue: the exception's status is copied
            // into the caller's status and null is returned, matching the status-driven error
            // style used elsewhere.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;

        return ret;
    }

    /**
     * Returns a new HashMap filled from s_children, so callers can change the returned map without
     * altering the shared static table used by startElement; the reader objects inside are the
     * same shared instances.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
