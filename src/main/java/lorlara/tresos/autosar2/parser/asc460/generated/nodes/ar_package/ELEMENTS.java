/*
 * Maps the ELEMENTS list node of the data model to and from XML content with the same tag. On
 * reading, startElement looks up each child element's local name in a static table. That table
 * sends four names to their own readers and a long list of other names to one shared ignore
 * reader. endElement then builds the node for the ELEMENTS tag itself from its NAME, TYPE and
 * VALUE attributes. On writing, write collects the parent's ELEMENTS-typed list children, has
 * doWrite run the four child writers on each in a fixed order, and rejects more than one non-empty
 * result. write, doWrite and endElement all return null once the shared OperationStatus is not ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ar_package.elements.ECUC_DEFINITION_COLLECTION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ar_package.elements.ECUC_MODULE_CONFIGURATION_VALUES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ar_package.elements.ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ar_package.elements.ECUC_VALUE_COLLECTION;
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
 * Acessor class for ELEMENTS.
 */
public class ELEMENTS implements IGenericReader {

	/**
	 * Singleton instance.
	 */
	public static final ELEMENTS INSTANCE = new ELEMENTS();


	/**
	 * Reader tag for the manually defined reader.
	 */
	public static final String TAG = "ELEMENTS";

	/**
	 * Data node class.
	 */
	public static final Class<? extends INode> CLASS = ListDataNode.class;

	/**
	 * Data node type.
	 */
	public static final String TYPE = "ELEMENTS";


	/**
	 * Collection of all children of this node.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(1024);
	
	static {
		// The table is built once, when the class is initialised, before INSTANCE or any static
		// method can be used. The initial capacity of 1024 with HashMap's default load factor
		// gives a resize threshold of 768. The 472 puts in this block stay below that, so the map
		// is never rehashed. These first four entries are the only names handed to a reader that
		// builds data; startElement returns the mapped reader for a matching child tag.
		s_children.put("ECUC-DEFINITION-COLLECTION", ECUC_DEFINITION_COLLECTION.INSTANCE);
		// Each value is the shared INSTANCE of its reader class. The same reader object therefore
		// serves every matching child element in every document parsed through this table.
		s_children.put("ECUC-MODULE-CONFIGURATION-VALUES", ECUC_MODULE_CONFIGURATION_VALUES.INSTANCE);
		// Keys are compared with String equality inside HashMap, so matching is exact and
		// case-sensitive. A tag spelled "ecuc-module-def" would not find this reader and
		// startElement would return null for it.
		s_children.put("ECUC-MODULE-DEF", ECUC_MODULE_DEF.INSTANCE);
		// These four names are the same four child writers that doWrite calls, which keeps reading
		// and writing in step. Making a fifth child readable and writable needs both a put here
		// and a matching write call in doWrite.
		s_children.put("ECUC-VALUE-COLLECTION", ECUC_VALUE_COLLECTION.INSTANCE);

		// Element types that are known at this level but ignored.
		s_children.put("ACL-OBJECT-SET", ASParserFactory.IGNORE_ELEMENT);
		// Every ignored name maps to the same ASParserFactory.IGNORE_ELEMENT object, not to a
		// reader of its own. startElement returns that object for a listed name and null for a
		// name that appears nowhere in this table, so the two cases stay distinguishable to the
		// caller.
		s_children.put("ACL-OPERATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ACL-PERMISSION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ACL-ROLE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ADAPTIVE-APPLICATION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ALIAS-NAME-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ALLOCATOR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("AP-APPLICATION-ERROR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("AP-APPLICATION-ERROR-DOMAIN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("AP-APPLICATION-ERROR-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-ARRAY-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-ASSOC-MAP-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-DEFERRED-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-PARTITION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-PRIMITIVE-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-RECORD-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BLUEPRINT-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-COMPOSITION-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-ENTRY-RELATIONSHIP-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-IMPLEMENTATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-MODULE-DESCRIPTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-MODULE-ENTRY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-MODULE-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BUILD-ACTION-MANIFEST", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BUS-MIRROR-CHANNEL-MAPPING-CAN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BUS-MIRROR-CHANNEL-MAPPING-FLEXRAY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BUS-MIRROR-CHANNEL-MAPPING-IP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BUS-MIRROR-CHANNEL-MAPPING-USER-DEFINED", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CALIBRATION-PARAMETER-VALUE-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CAN-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CAN-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CAN-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CLIENT-ID-DEFINITION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CLIENT-SERVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CLIENT-SERVER-INTERFACE-TO-BSW-MODULE-ENTRY-BLUEPRINT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		// This key is the bare word COLLECTION and is ignored. ECUC-DEFINITION-COLLECTION and
		// ECUC-VALUE-COLLECTION above are read. The lookup matches the whole local name, never a
		// suffix, so the two kinds of tag do not interfere.
		s_children.put("COLLECTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-CERTIFICATE-TO-CRYPTO-CERTIFICATE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-EVENT-GRANT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-EVENT-GRANT-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-FIELD-GRANT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-FIELD-GRANT-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-FIND-SERVICE-GRANT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-FIND-SERVICE-GRANT-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-KEY-TO-CRYPTO-KEY-SLOT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-METHOD-GRANT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-METHOD-GRANT-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-OFFER-SERVICE-GRANT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-OFFER-SERVICE-GRANT-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-SEC-OC-TO-CRYPTO-KEY-SLOT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPLEX-DEVICE-DRIVER-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPOSITE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPOSITION-P-PORT-TO-EXECUTABLE-P-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPOSITION-R-PORT-TO-EXECUTABLE-R-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPOSITION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPU-METHOD", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSISTENCY-NEEDS-BLUEPRINT-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSTANT-SPECIFICATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSTANT-SPECIFICATION-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSUMED-PROVIDED-SERVICE-INSTANCE-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONTAINER-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COUPLING-ELEMENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CP-SOFTWARE-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CP-SOFTWARE-CLUSTER-BINARY-MANIFEST-DESCRIPTOR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CP-SOFTWARE-CLUSTER-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CP-SOFTWARE-CLUSTER-RESOURCE-POOL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-CERTIFICATE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-CERTIFICATE-TO-PORT-PROTOTYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-KEY-SLOT-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-KEY-SLOT-TO-PORT-PROTOTYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-NEED-TO-PORT-PROTOTYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-PROVIDER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-PROVIDER-TO-PORT-PROTOTYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-SERVICE-CERTIFICATE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-SERVICE-KEY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-SERVICE-PRIMITIVE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-SERVICE-QUEUE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-TRUST-MASTER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CUSTOM-CPP-IMPLEMENTATION-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DATA-CONSTR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DATA-EXCHANGE-POINT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DATA-TRANSFORMATION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DATA-TYPE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DCM-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DDS-PROVIDED-SERVICE-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DDS-REQUIRED-SERVICE-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DDS-SERVICE-INSTANCE-TO-MACHINE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DDS-SERVICE-INTERFACE-DEPLOYMENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DETERMINISTIC-CLIENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ACCESS-PERMISSION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-AGING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-CONDITION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-CONDITION-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-CONDITION-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-DIAGNOSTIC-INFORMATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-DIAGNOSTIC-INFORMATION-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-RESET-EMISSION-RELATED-INFO", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-RESET-EMISSION-RELATED-INFO-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-COM-CONTROL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-COM-CONTROL-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CONDITION-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CONNECTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CONTRIBUTION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CONTROL-DTC-SETTING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CONTROL-DTC-SETTING-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CUSTOM-SERVICE-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CUSTOM-SERVICE-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-ELEMENT-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-IDENTIFIER-GENERIC-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-IDENTIFIER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-IDENTIFIER-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-TRANSFER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-TRANSFER-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DEM-PROVIDED-DATA-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DO-IP-ACTIVATION-LINE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DO-IP-GROUP-IDENTIFICATION-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DO-IP-POWER-MODE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DO-IP-TRIGGER-VEHICLE-ANNOUNCEMENT-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DOWNLOAD-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DTC-INFORMATION-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DYNAMIC-DATA-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DYNAMICALLY-DEFINE-DATA-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DYNAMICALLY-DEFINE-DATA-IDENTIFIER-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ECU-INSTANCE-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ECU-RESET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ECU-RESET-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ECU-RESET-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ENABLE-CONDITION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ENABLE-CONDITION-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ENABLE-CONDITION-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ENVIRONMENTAL-CONDITION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-DEBOUNCE-ALGORITHM-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-ENABLE-CONDITION-GROUP-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-OPERATION-CYCLE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-SECURITY-EVENT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-STORAGE-CONDITION-GROUP-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		// Names that contain digits must match the tag spelling exactly, hyphens between letters
		// and digits included. A tag written without one of these hyphens would not find this
		// entry and would get null instead of the ignore reader.
		s_children.put("DIAGNOSTIC-EVENT-TO-TROUBLE-CODE-J-1939-MAPPING", ASParserFactory.IGNORE_ELEMENT);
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
		s_children.put("DIAGNOSTIC-GENERIC-UDS-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-INDICATOR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-INDICATOR-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-INDICATOR-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-INFO-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-INHIBIT-SOURCE-EVENT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-IO-CONTROL", ASParserFactory.IGNORE_ELEMENT);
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
		s_children.put("DIAGNOSTIC-MASTER-TO-SLAVE-EVENT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MASTER-TO-SLAVE-EVENT-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEASUREMENT-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-MIRROR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-PRIMARY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-USER-DEFINED", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MONITOR-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-OPERATION-CYCLE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-OPERATION-CYCLE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-OPERATION-CYCLE-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-PARAMETER-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-POWERTRAIN-FREEZE-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-PROTOCOL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-PROVIDED-DATA-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-IDENTIFIER-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-PERIODIC-ID", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-PERIODIC-ID-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DTC-INFORMATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DTC-INFORMATION-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-MEMORY-BY-ADDRESS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-MEMORY-BY-ADDRESS-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-SCALING-DATA-BY-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-SCALING-DATA-BY-IDENTIFIER-CLASS", ASParserFactory.IGNORE_ELEMENT);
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
		s_children.put("DIAGNOSTIC-ROUTINE-GENERIC-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ROUTINE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SECURITY-ACCESS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SECURITY-ACCESS-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SECURITY-EVENT-REPORTING-MODE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SECURITY-LEVEL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SECURITY-LEVEL-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SECURITY-LEVEL-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SERVICE-DATA-IDENTIFIER-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SERVICE-DATA-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SERVICE-GENERIC-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SERVICE-SW-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SERVICE-TABLE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SERVICE-VALIDATION-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SESSION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SESSION-CONTROL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SESSION-CONTROL-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SOFTWARE-CLUSTER-PROPS", ASParserFactory.IGNORE_ELEMENT);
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
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-UDS-TO-CLEAR-CONDITION-GROUP-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-UDS-TO-TROUBLE-CODE-OBD-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-UPLOAD-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-DATA-BY-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-DATA-BY-IDENTIFIER-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-MEMORY-BY-ADDRESS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-MEMORY-BY-ADDRESS-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DLT-LOG-CHANNEL-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DLT-LOG-CHANNEL-DESIGN-TO-PROCESS-DESIGN-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DLT-LOG-CHANNEL-TO-PROCESS-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DLT-MESSAGE-COLLECTION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DO-IP-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		// A child element with this name is skipped through the ignore reader, the same as every
		// other name in this run. Nothing from its content reaches the node that endElement
		// builds.
		s_children.put("DOCUMENTATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("E-2-E-PROFILE-COMPATIBILITY-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("E-2-E-PROFILE-CONFIGURATION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECU-ABSTRACTION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECU-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECU-TIMING", ASParserFactory.IGNORE_ELEMENT);
		// This name starts with the same ECUC prefix as the four read children but is still
		// ignored. Only the four exact keys at the top of the block get a data-building reader;
		// sharing a prefix grants nothing.
		s_children.put("ECUC-DESTINATION-URI-DEF-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("END-TO-END-PROTECTION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ENUMERATION-MAPPING-TABLE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETH-IP-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETH-TCP-IP-ICMP-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETH-TCP-IP-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETH-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETHERNET-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETHERNET-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETHERNET-RAW-DATA-STREAM-GRANT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETHERNET-RAW-DATA-STREAM-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETHERNET-WAKEUP-SLEEP-ON-DATALINE-CONFIG-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("EVALUATED-VARIANT-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("EXECUTABLE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("EXECUTABLE-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLAT-MAP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-AR-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE-MAP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE-MODEL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE-SELECTION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FUNCTION-GROUP-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GATEWAY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GENERAL-PURPOSE-CONNECTION", ASParserFactory.IGNORE_ELEMENT);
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
		s_children.put("IDS-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IDSM-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IDSM-PROPERTIES", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IEEE-1722-TP-ETHERNET-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IMPLEMENTATION-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTERFACE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTERPOLATION-ROUTINE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IP-IAM-REMOTE-SUBJECT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IP-SEC-CONFIG-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IP-SEC-IAM-REMOTE-SUBJECT", ASParserFactory.IGNORE_ELEMENT);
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
		s_children.put("MACHINE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MACHINE-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MACHINE-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MC-FUNCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MC-GROUP", ASParserFactory.IGNORE_ELEMENT);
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
		s_children.put("PERSISTENCY-DEPLOYMENT-ELEMENT-TO-CRYPTO-KEY-SLOT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-DEPLOYMENT-TO-CRYPTO-KEY-SLOT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-DEPLOYMENT-TO-DLT-LOG-CHANNEL-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-FILE-STORAGE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-FILE-STORAGE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-KEY-VALUE-STORAGE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-KEY-VALUE-STORAGE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-PORT-PROTOTYPE-TO-FILE-STORAGE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-PORT-PROTOTYPE-TO-KEY-VALUE-STORAGE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHM-CONTRIBUTION-TO-MACHINE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHM-HEALTH-CHANNEL-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHM-HEALTH-CHANNEL-RECOVERY-NOTIFICATION-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHM-RECOVERY-ACTION-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHM-SUPERVISED-ENTITY-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHM-SUPERVISION-RECOVERY-NOTIFICATION-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHYSICAL-DIMENSION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHYSICAL-DIMENSION-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PLATFORM-HEALTH-MANAGEMENT-CONTRIBUTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PLATFORM-MODULE-ETHERNET-ENDPOINT-CONFIGURATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PORT-INTERFACE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PORT-INTERFACE-TO-DATA-TYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PORT-PROTOTYPE-BLUEPRINT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("POST-BUILD-VARIANT-CRITERION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("POST-BUILD-VARIANT-CRITERION-VALUE-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PREDEFINED-VARIANT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROCESS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROCESS-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROCESS-DESIGN-TO-MACHINE-DESIGN-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROCESS-EXECUTION-ERROR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROCESS-TO-MACHINE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROVIDED-SERVICE-INSTANCE-TO-SW-CLUSTER-DESIGN-P-PORT-PROTOTYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROVIDED-SOMEIP-SERVICE-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROVIDED-USER-DEFINED-SERVICE-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RAPID-PROTOTYPING-SCENARIO", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RAW-DATA-STREAM-CLIENT-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RAW-DATA-STREAM-DEPLOYMENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RAW-DATA-STREAM-GRANT-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RAW-DATA-STREAM-SERVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RECOVERY-NOTIFICATION-TO-P-PORT-PROTOTYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("REQUIRED-SERVICE-INSTANCE-TO-SW-CLUSTER-DESIGN-R-PORT-PROTOTYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("REQUIRED-SOMEIP-SERVICE-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("REQUIRED-USER-DEFINED-SERVICE-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("REST-HTTP-PORT-PROTOTYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("REST-SERVICE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SDG-DEF", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURE-COM-PROPS-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURE-COMMUNICATION-PROPS-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURED-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURITY-EVENT-CONTEXT-MAPPING-APPLICATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURITY-EVENT-CONTEXT-MAPPING-BSW-MODULE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURITY-EVENT-CONTEXT-MAPPING-COMM-CONNECTOR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURITY-EVENT-CONTEXT-MAPPING-FUNCTIONAL-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURITY-EVENT-DEFINITION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURITY-EVENT-FILTER-CHAIN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURITY-EVENT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURITY-EVENT-REPORT-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURITY-EVENT-REPORT-TO-SECURITY-EVENT-DEFINITION-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SENDER-RECEIVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SENSOR-ACTUATOR-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERIALIZATION-TECHNOLOGY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INSTANCE-COLLECTION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INSTANCE-TO-PORT-PROTOTYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INSTANCE-TO-SIGNAL-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INTERFACE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INTERFACE-PEDIGREE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-PROXY-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SIGNAL-SERVICE-TRANSLATION-PROPS-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SO-AD-ROUTING-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOCKET-CONNECTION-IPDU-IDENTIFIER-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOFTWARE-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOFTWARE-CLUSTER-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOFTWARE-PACKAGE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-DATA-PROTOTYPE-TRANSFORMATION-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-SD-CLIENT-EVENT-GROUP-TIMING-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-SD-CLIENT-SERVICE-INSTANCE-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-SD-SERVER-EVENT-GROUP-TIMING-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-SD-SERVER-SERVICE-INSTANCE-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-SERVICE-INSTANCE-TO-MACHINE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-SERVICE-INTERFACE-DEPLOYMENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("STARTUP-CONFIG-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("STD-CPP-IMPLEMENTATION-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-ADDR-METHOD", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-AXIS-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-BASE-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-RECORD-LAYOUT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-SYSTEMCONST", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-SYSTEMCONSTANT-VALUE-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SWC-BSW-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SWC-IMPLEMENTATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SWC-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYNCHRONIZED-TIME-BASE-CONSUMER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYNCHRONIZED-TIME-BASE-PROVIDER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM-SIGNAL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM-SIGNAL-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TCP-OPTION-FILTER-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TD-CP-SOFTWARE-CLUSTER-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TIME-BASE-PROVIDER-TO-PERSISTENCY-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TIME-SYNC-PORT-PROTOTYPE-TO-TIME-BASE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TLS-IAM-REMOTE-SUBJECT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TLV-DATA-ID-DEFINITION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TRANSFORMATION-PROPS-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TRANSFORMATION-PROPS-TO-SERVICE-INTERFACE-ELEMENT-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TRIGGER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TTCAN-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("UNIT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("UNIT-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-ETHERNET-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-SERVICE-INSTANCE-TO-MACHINE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-SERVICE-INTERFACE-DEPLOYMENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VEHICLE-PACKAGE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VFB-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VIEW-MAP-SET", ASParserFactory.IGNORE_ELEMENT);
		// The puts are in alphabetical order only for ease of reading, since HashMap keeps no
		// order. A repeated key would silently replace the earlier value. To make an ignored name
		// readable, remove its ignore entry, or place the real reader's put after it so the later
		// value wins.
		s_children.put("XCP-PDU", ASParserFactory.IGNORE_ELEMENT);
	}


	/**
	 * Constructor.
	 */
	protected ELEMENTS() {
		// The constructor is protected, so outside code uses the shared INSTANCE. The object
		// carries no fields of its own; every table and constant here is static.
		super();
	}

	/**
	 * Write operation.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// content stays null until the first non-empty entry arrives. A parent with no ELEMENTS
		// children, or only children that write nothing, therefore yields null rather than an
		// empty Content.
		Content content 			= null;
		// Only children that pass shallWrite are returned. getNodesFromParent can hand back a
		// partial list after a failure, which is why status is tested straight away instead of
		// trusting the list.
		List<INode> nodes	= getNodesFromParent(parent, options, status);
		// On failure the partial list is dropped and nothing is written for this parent. The error
		// is already recorded in status by the callee.
		if (!status.isOk()) {
			return null;
		}
		
		// Nodes are written in the order getNodesFromParent returned them. That order is the order
		// Helper.getChildren produced, filtered by shallWrite.
		for (INode node : nodes) {
			// doWrite returns null both on failure and when a node writes nothing. The status test
			// comes first so that the two cases are told apart before the null check below.
			Content entry = doWrite(node, options, status);
			// Stopping at the first failing node means later nodes are never written. Whatever was
			// collected so far is discarded instead of being returned half-built.
			if (!status.isOk()) {
				return null;
			}
			// An ELEMENTS node whose four child writers produced nothing is skipped. It then does
			// not count toward the single-occurrence limit checked after the loop.
			if (entry == null || entry.isEmpty()) {
				continue;
			}

			// The wrapper is created lazily, so the null result for an empty parent described at
			// the start of the method is kept.
			if (content == null) {
				content = new Content();
			}

			// Each non-empty entry is one complete ELEMENTS element built by doWrite. It is added
			// as a child of the untagged wrapper created above.
			content.add(entry);
		}

		// At most one ELEMENTS element may be written under a parent. Example: a parent with two
		// ELEMENTS list nodes that both write output gives a wrapper with two entries. That
		// records VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and the parent, and write returns
		// null. Two nodes where one writes nothing pass, because that one was skipped above.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ELEMENTS", 1, parent));
			return null;
		} else {
			// This is either null or a wrapper holding exactly one ELEMENTS entry.
			return content;
		}
	}

	/**
	 * Prepare for writing.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// The list is filled as children are accepted and returned as is on every exit path. After
		// a failure the caller gets the children accepted so far and must consult status to notice
		// the error.
		List<INode> children = new ArrayList<INode>();
		// The writer option isWriteAllVariants is passed straight through to Helper.getChildren.
		// That option alone decides which children are offered to the filter below.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// On the first pass this catches a failure recorded while Helper.getChildren ran. In
			// later passes it repeats the check made after the previous shallWrite call.
			if (!status.isOk()) {
				return children;
			}
			// Only children accepted by shallWrite are kept. Other children of the same parent are
			// left for the writers of their own types.
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			// shallWrite receives status too, so it is checked again after the filter call. No
			// further child is examined once the status is not ok.
			if (!status.isOk()) {
				return children;
			}
		}
		// The list may be empty when the parent has no ELEMENTS children. write then returns null.
		return children;
	}

	/**
	 * Write operation based on node type.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Both tests must hold: the node must be a ListDataNode and its node type must equal
		// "ELEMENTS" exactly. Example: a node built by endElement with TYPE="X" is a ListDataNode
		// of type X and is not written here. options and status are not consulted.
		return (node instanceof ListDataNode && TYPE.equals(node.getNodeType()));
	}

	/**
	 * Do the actual write step.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// One ELEMENTS-tagged element is built per node. The four child writers are each given the
		// same node as their parent, and the result of each is added to this element.
		Content content = new Content(TYPE, -1);

		// The call order fixes the output order for every node. Definition collection, module
		// configuration values, module def and value collection are always written in that
		// sequence, whatever order the children hold in the data model.
		content.add(ECUC_DEFINITION_COLLECTION.write(node, options, status));
		// A failing child writer ends this node at once. The writers after it are not called and
		// the caller sees null together with the recorded error.
		if (!status.isOk()) {
			return null;
		}
		// The same node is passed again, so each child writer picks its own children out of it
		// independently of the others.
		content.add(ECUC_MODULE_CONFIGURATION_VALUES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// The status is re-checked after each writer so that a later writer never runs on top of
		// an error left by an earlier one.
		content.add(ECUC_MODULE_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// This is the last of the four writers. Its result is added like the others before the
		// emptiness test below.
		content.add(ECUC_VALUE_COLLECTION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// If none of the four writers added anything, null is returned. write treats that as an
		// empty node and skips it rather than emitting an empty ELEMENTS tag.
		return content.isEmpty() ? null : content;
	}

	/**
	 * startElement callback method.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The child's local name is the only input; options and status are not used. Listed real
		// names get their reader, listed ignored names get IGNORE_ELEMENT, and any other name gets
		// null from the map.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * endElement callback method.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// ret is only assigned from node after node creation and value setting have both
		// succeeded. Every failure path returns null directly instead.
		Object ret = null;
		// The name is read only when the NAME attribute is present. Otherwise it stays null and
		// createNode receives null as the name.
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			// The TYPE attribute, when given, overrides the default node type. Example: a tag
			// without TYPE gives type "ELEMENTS", which shallWrite later accepts. A tag with
			// TYPE="X" still gets class ListDataNode but type X, and this class will not write it
			// back.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			// The node class is always CLASS, ListDataNode, whatever the TYPE attribute says. Only
			// the type string varies. A failure inside createNode arrives as
			// InvalidOperationException and is handled by the catch below.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// A value is applied only when the created node implements IValueNode. Any other node
			// ignores the VALUE attribute entirely.
			if (node instanceof IValueNode) {
				String value = null;
				// The value is read only when the VALUE attribute is present. It stays null
				// otherwise, and the node is returned without a value being set.
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				// setValue is called only with a non-null value and receives the shared status.
				// The result of that call is judged solely by the status test that follows.
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					// If setting the value failed, the freshly created node is dropped and null is
					// returned. A node is never handed back with a rejected value.
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// The exception's own status is merged into the shared status so the caller sees why
			// creation failed. null is returned in place of a node.
			status.addStatus(ex.getStatus());
			return null;
		}
		// The returned object is the new node, built from this element's attributes only. The
		// child readers looked up in startElement handle the nested elements.
		ret = node;
		return ret;
	}

	/**
	 * Children getter.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A new HashMap is returned on each call, so a caller may add or remove entries without
		// changing the static table used by startElement. The reader objects inside are the same
		// shared instances, not copies.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
