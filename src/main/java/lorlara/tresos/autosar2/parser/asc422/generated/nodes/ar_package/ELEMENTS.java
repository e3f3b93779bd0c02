/*
 * Converts the ELEMENTS XML element to and from a list node in the data model, in both directions.
 * On reading, startElement looks up each child tag's local name in a static table: four ECUC tags
 * go to their own readers, many other known tags go to the factory's IGNORE_ELEMENT reader, and
 * any unlisted tag gets null. endElement then builds the list node for the element itself. On
 * writing, write gathers the parent's ELEMENTS list nodes through getNodesFromParent and
 * shallWrite, and renders each one with doWrite, which hands the node to the four child writers in
 * a fixed order. One OperationStatus runs through every step, and each step is checked before
 * going on, so the first failure ends the work with a null result.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package.elements.ECUC_DEFINITION_COLLECTION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package.elements.ECUC_MODULE_CONFIGURATION_VALUES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package.elements.ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package.elements.ECUC_VALUE_COLLECTION;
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
 * Stateless reader and writer for the ELEMENTS tag. Reading goes through the shared INSTANCE, and
 * writing goes through static methods, so all callers share the lookup table below.
 */
public class ELEMENTS implements IGenericReader {
	/**
	 * Single shared instance. The child table below refers to the four child classes' INSTANCE
	 * fields in the same way.
	 */
	public static final ELEMENTS INSTANCE = new ELEMENTS();
	public static final String TAG = "ELEMENTS";
	/**
	 * Node class passed to the factory in endElement. shallWrite checks for this same class on the
	 * write side, so nodes built here are picked up again when writing.
	 */
	public static final Class<? extends INode> CLASS = ListDataNode.class;
	/**
	 * Node type used when the XML element has no TYPE attribute. It is the same string that
	 * shallWrite requires on the write side.
	 */
	public static final String TYPE = "ELEMENTS";
	/**
	 * Child readers keyed by XML local name, with an initial capacity of 512. The static block
	 * below fills it once when the class loads, and nothing shown changes it after that.
	 * getChildReaders hands out copies of it.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(512);
	static {
		// Only these four tags have dedicated readers, and they are the same four child writers
		// that doWrite calls. A tag that needs both reading and writing must be added in both
		// places.
		s_children.put("ECUC-DEFINITION-COLLECTION",
			lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package.elements.ECUC_DEFINITION_COLLECTION.INSTANCE);
		s_children.put("ECUC-MODULE-CONFIGURATION-VALUES",
			lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package.elements.ECUC_MODULE_CONFIGURATION_VALUES.INSTANCE);
		s_children.put("ECUC-MODULE-DEF",
			lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package.elements.ECUC_MODULE_DEF.INSTANCE);
		s_children.put("ECUC-VALUE-COLLECTION",
			lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package.elements.ECUC_VALUE_COLLECTION.INSTANCE);
		
		// The remaining tags map to IGNORE_ELEMENT instead of being left out. The lookup in
		// startElement then returns that shared reader for them rather than null, which is what
		// any tag absent from this table yields. Each put replaces an earlier value for the same
		// key, so a tag listed twice keeps only its last reader.
		s_children.put("ACL-OBJECT-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ACL-OPERATION",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ACL-PERMISSION",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ACL-ROLE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ALIAS-NAME-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-ARRAY-DATA-TYPE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-PRIMITIVE-DATA-TYPE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-RECORD-DATA-TYPE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-SW-COMPONENT-TYPE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BLUEPRINT-MAPPING-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-IMPLEMENTATION",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-MODULE-DESCRIPTION",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-MODULE-ENTRY",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-MODULE-TIMING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BUILD-ACTION-MANIFEST",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CALIBRATION-PARAMETER-VALUE-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CAN-CLUSTER",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CAN-FRAME",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CAN-TP-CONFIG",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CLIENT-ID-DEFINITION-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CLIENT-SERVER-INTERFACE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COLLECTION",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPLEX-DEVICE-DRIVER-SW-COMPONENT-TYPE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPOSITION-SW-COMPONENT-TYPE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPU-METHOD",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSISTENCY-NEEDS-BLUEPRINT-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSTANT-SPECIFICATION",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSTANT-SPECIFICATION-MAPPING-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONTAINER-I-PDU",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COUPLING-ELEMENT",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DATA-CONSTR",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DATA-TRANSFORMATION-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DATA-TYPE-MAPPING-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DCM-I-PDU",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ACCESS-PERMISSION",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-AGING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-DIAGNOSTIC-INFORMATION",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-DIAGNOSTIC-INFORMATION-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-COM-CONTROL",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-COM-CONTROL-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CONNECTION",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CONTRIBUTION-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CONTROL-DTC-SETTING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CONTROL-DTC-SETTING-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CUSTOM-SERVICE-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-IDENTIFIER",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-IDENTIFIER-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-TRANSFER",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-TRANSFER-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DEM-PROVIDED-DATA-MAPPING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DYNAMIC-DATA-IDENTIFIER",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DYNAMICALLY-DEFINE-DATA-IDENTIFIER",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DYNAMICALLY-DEFINE-DATA-IDENTIFIER-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ECU-RESET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ECU-RESET-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ENABLE-CONDITION",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ENABLE-CONDITION-GROUP",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ENABLE-CONDITION-PORT-MAPPING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-PORT-MAPPING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-DEBOUNCE-ALGORITHM-MAPPING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-ENABLE-CONDITION-GROUP-MAPPING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-OPERATION-CYCLE-MAPPING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-STORAGE-CONDITION-GROUP-MAPPING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-TROUBLE-CODE-UDS-MAPPING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EXTENDED-DATA-RECORD",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FREEZE-FRAME",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-IO-CONTROL",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-INDICATOR",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-IO-CONTROL-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-MIRROR",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-PRIMARY",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-USER-DEFINED",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-IDENTIFIER",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-OPERATION-CYCLE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-OPERATION-CYCLE-PORT-MAPPING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DTC-INFORMATION",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DTC-INFORMATION-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-IDENTIFIER",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-IDENTIFIER-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-PERIODIC-ID",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-PERIODIC-ID-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-MEMORY-BY-ADDRESS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-MEMORY-BY-ADDRESS-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-DOWNLOAD",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-DOWNLOAD-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-FILE-TRANSFER",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-FILE-TRANSFER-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-UPLOAD",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-UPLOAD-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-RESPONSE-ON-EVENT",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-RESPONSE-ON-EVENT-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ROUTINE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ROUTINE-CONTROL",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ROUTINE-CONTROL-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SECURITY-ACCESS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SECURITY-ACCESS-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SECURITY-LEVEL",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SERVICE-DATA-MAPPING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SERVICE-SW-MAPPING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SERVICE-TABLE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SESSION",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SESSION-CONTROL",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SESSION-CONTROL-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-STORAGE-CONDITION",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-STORAGE-CONDITION-GROUP",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-STORAGE-CONDITION-PORT-MAPPING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TRANSFER-EXIT",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TRANSFER-EXIT-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-GROUP",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-J-1939",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-OBD",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-PROPS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-UDS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-DATA-BY-IDENTIFIER",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-DATA-BY-IDENTIFIER-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-MEMORY-BY-ADDRESS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-MEMORY-BY-ADDRESS-CLASS",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DO-IP-TP-CONFIG",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DOCUMENTATION",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECU-ABSTRACTION-SW-COMPONENT-TYPE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECU-INSTANCE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECU-TIMING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECUC-DESTINATION-URI-DEF-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("END-TO-END-PROTECTION-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETHERNET-CLUSTER",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETHERNET-FRAME",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("EVALUATED-VARIANT-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE-MAP",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE-MODEL",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE-SELECTION-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLAT-MAP",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-AR-TP-CONFIG",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-CLUSTER",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-FRAME",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-TP-CONFIG",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GATEWAY",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GENERAL-PURPOSE-I-PDU",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GENERAL-PURPOSE-PDU",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GENERIC-ETHERNET-FRAME",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GLOBAL-TIME-DOMAIN",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("HW-CATEGORY",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("HW-ELEMENT",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("HW-TYPE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL-GROUP",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL-I-PDU",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL-I-PDU-GROUP",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IEEE-1722-TP-ETHERNET-FRAME",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IMPLEMENTATION-DATA-TYPE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTERPOLATION-ROUTINE-MAPPING-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("J-1939-CLUSTER",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("J-1939-DCM-I-PDU",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("J-1939-TP-CONFIG",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("KEYWORD-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIFE-CYCLE-INFO-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIFE-CYCLE-STATE-DEFINITION-GROUP",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-CLUSTER",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-EVENT-TRIGGERED-FRAME",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-SPORADIC-FRAME",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-TP-CONFIG",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-UNCONDITIONAL-FRAME",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MC-FUNCTION",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MODE-DECLARATION-GROUP",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MODE-DECLARATION-MAPPING-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MODE-SWITCH-INTERFACE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MULTIPLEXED-I-PDU",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("N-PDU",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NM-CONFIG",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NM-PDU",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NV-BLOCK-SW-COMPONENT-TYPE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NV-DATA-INTERFACE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PARAMETER-INTERFACE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PARAMETER-SW-COMPONENT-TYPE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PDUR-I-PDU-GROUP",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHYSICAL-DIMENSION",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHYSICAL-DIMENSION-MAPPING-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PORT-INTERFACE-MAPPING-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PORT-PROTOTYPE-BLUEPRINT",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("POST-BUILD-VARIANT-CRITERION",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("POST-BUILD-VARIANT-CRITERION-VALUE-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PREDEFINED-VARIANT",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RAPID-PROTOTYPING-SCENARIO",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURED-I-PDU",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SENDER-RECEIVER-INTERFACE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SENSOR-ACTUATOR-SW-COMPONENT-TYPE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERIALIZATION-TECHNOLOGY",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-PROXY-SW-COMPONENT-TYPE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-SW-COMPONENT-TYPE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SO-AD-ROUTING-GROUP",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-ADDR-METHOD",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-AXIS-TYPE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-BASE-TYPE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-RECORD-LAYOUT",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-SYSTEMCONST",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-SYSTEMCONSTANT-VALUE-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SWC-BSW-MAPPING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SWC-IMPLEMENTATION",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SWC-TIMING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM-SIGNAL",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM-SIGNAL-GROUP",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM-TIMING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TRIGGER-INTERFACE",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TTCAN-CLUSTER",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("UNIT",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("UNIT-GROUP",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-CLUSTER",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-ETHERNET-FRAME",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-I-PDU",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-PDU",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VFB-TIMING",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VIEW-MAP-SET",
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("XCP-PDU",
			ASParserFactory.IGNORE_ELEMENT);
	}
	/**
	 * Protected, so new instances can only be made from this package or a subclass. Normal use
	 * goes through INSTANCE.
	 */
	protected ELEMENTS() {}
	/**
	 * Renders the ELEMENTS list nodes under parent into at most one Content entry. It returns null
	 * in three cases: the status fails, no node produced any content, or more than one node
	 * produced content. For example, two ELEMENTS list nodes that each hold a module definition
	 * give two entries, which breaks the one-occurrence limit and adds a VIOLATED_MAX_OCCURENCE
	 * error.
	 */
	public static Content write(final INode parent,
			final WriterOptions options, final OperationStatus status) {
		Content content = null;
		// getNodesFromParent can return a partial list when the status fails partway, so the
		// status is checked before the list is used.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		// Each node is rendered in the order that getNodesFromParent returned it. A failure on any
		// node drops the whole result, including entries already collected.
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// doWrite returns null for a node with nothing to write, and empty entries are also
			// skipped. Neither counts toward the occurrence limit checked below.
			if (entry != null && !entry.isEmpty()) {
				// The wrapper is created only when the first real entry arrives, so null still
				// means that nothing was written.
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// The limit of one passed to the error matches this check. The error is recorded in the
		// shared status, and the returned null tells the caller to drop the output.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
					"ELEMENTS", 1, parent));
			return null;
		}
		return content;
	}
	/**
	 * Picks, from the parent's children, those that shallWrite accepts, keeping
	 * Helper.getChildren's order. The writer options' write-all-variants flag is passed through to
	 * Helper.getChildren. On a failed status it returns the children collected so far, so callers
	 * must check the status themselves, as write does.
	 */
	public static List<INode> getNodesFromParent(final INode parent,
			WriterOptions options, final OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(),
				status)) {
			// This check at the top of each pass also catches a failure that Helper.getChildren
			// itself recorded before the first child.
			if (!status.isOk()) {
				return children;
			}
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			// Checked again after shallWrite, so a failure recorded during the test stops the loop
			// before the next child is looked at.
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}
	/**
	 * Accepts a node only if it is a ListDataNode and its node type is exactly "ELEMENTS"
	 * (case-sensitive). A ListDataNode of another type, or a node of another class with that type,
	 * is not written here.
	 */
	public static boolean shallWrite(final INode node, WriterOptions options,
			final OperationStatus status) {
		return node instanceof ListDataNode
				&& "ELEMENTS".equals(node.getNodeType());
	}
	/**
	 * Builds one ELEMENTS wrapper and fills it from the four child writers, each given this node
	 * as its parent. The order of the calls sets the order of the child elements in the output:
	 * definition collections, module configuration values, module definitions, then value
	 * collections.
	 */
	public static Content doWrite(final INode node, WriterOptions options,
			final OperationStatus status) {
		Content content = new Content("ELEMENTS", -1);
		// The status is checked after each child writer, so a failure in an earlier writer keeps
		// the later writers from running.
		content.add(ECUC_DEFINITION_COLLECTION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_MODULE_CONFIGURATION_VALUES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_MODULE_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_VALUE_COLLECTION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// A wrapper that none of the child writers filled is returned as null, so write skips it
		// and it does not count toward the occurrence limit.
		return content.isEmpty() ? null : content;
	}
	/**
	 * Picks the reader for a child element by its local name alone, so a namespace prefix does not
	 * affect the lookup. An unlisted tag returns null. The status and options are not used here.
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode,
			final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}
	/**
	 * Builds the data node for a finished ELEMENTS element from its NAME, TYPE and VALUE
	 * attributes. It returns the node, or null after recording a failure in the status.
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
			final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
		String name = null;
		// NAME is optional. Without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			// A missing TYPE attribute is treated as null and falls back to TYPE. A TYPE value
			// that is present but unusual is passed to the factory unchanged.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			// The node class is always CLASS, and only the name and type come from the XML. The
			// factory can throw InvalidOperationException, which the catch below turns into
			// status.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// The VALUE attribute is applied only when the created node implements IValueNode. For
			// any other node the attribute is ignored.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				// A missing VALUE attribute leaves the node's value as the factory created it. A
				// failure while setting the value is reported through the status, and the partly
				// built node is dropped.
				if (value != null) {
					((IValueNode) node).setValue(value,
							1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}
	/**
	 * Returns a new map holding the same reader objects. A caller can add or remove entries
	 * without changing the shared table, but the readers inside are still the shared instances.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
