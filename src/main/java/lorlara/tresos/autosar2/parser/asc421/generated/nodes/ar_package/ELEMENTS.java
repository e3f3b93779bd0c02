/*
 * Converts the ELEMENTS XML element of an AR package to and from data-model nodes. When reading,
 * startElement maps each child tag's local name to a reader through the static s_children table,
 * and endElement turns the closed element into a ListDataNode built from its NAME, TYPE and VALUE
 * attributes. When writing, write gathers the parent's children that shallWrite accepts, doWrite
 * renders each one by calling four child writers in a fixed order, and write then enforces that at
 * most one ELEMENTS chunk results. Every write step shares one OperationStatus and checks it after
 * each call, returning null as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ar_package.elements.ECUC_DEFINITION_COLLECTION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ar_package.elements.ECUC_MODULE_CONFIGURATION_VALUES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ar_package.elements.ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ar_package.elements.ECUC_VALUE_COLLECTION;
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
 * Stateless apart from the static tables, so the one INSTANCE can be shared by every parse; the
 * reader methods are instance methods for the IGenericReader contract, while the writer methods
 * are static.
 */
public class ELEMENTS
implements lorlara.tresos.autosar2.parser.IGenericReader {

	/**
	 * Shared instance of this reader; the protected constructor leaves creating further instances
	 * to this package and to subclasses.
	 */
	public static final ELEMENTS INSTANCE = new ELEMENTS();

	/**
	 * Tag name of the element this class handles; the same string appears as a literal in the
	 * write, shallWrite and doWrite methods.
	 */
	public final static String TAG = "ELEMENTS";

	/**
	 * Node class handed to ASDataModelFactory.createNode in endElement; shallWrite tests for
	 * ListDataNode directly instead of reading this field, so the two must be kept in step by
	 * hand.
	 */
	public final static Class<? extends INode> CLASS = ListDataNode.class;

	/**
	 * Node type given to new nodes when the XML carries no TYPE attribute; endElement and
	 * shallWrite use the equal literal "ELEMENTS" rather than this constant.
	 */
	public static final String TYPE = "ELEMENTS";

	/**
	 * Lookup table from a child element's XML local name to the reader that handles it, filled
	 * once in the static block and never changed afterwards. Its initial capacity of 512 with the
	 * default load factor of 0.75 gives a resize threshold of 384, above the number of entries put
	 * here, so it never rehashes. A tag that is absent from the table makes startElement return
	 * null.
	 */
	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(512);
	static {
		// Only these first four tags get readers of their own, and they match the four writers
		// that doWrite calls; every tag from here on maps to the one shared
		// ASParserFactory.IGNORE_ELEMENT reader instead.
		s_children.put("ECUC-DEFINITION-COLLECTION", ECUC_DEFINITION_COLLECTION.INSTANCE);
		s_children.put("ECUC-MODULE-CONFIGURATION-VALUES", ECUC_MODULE_CONFIGURATION_VALUES.INSTANCE);
		s_children.put("ECUC-MODULE-DEF", ECUC_MODULE_DEF.INSTANCE);
		s_children.put("ECUC-VALUE-COLLECTION", ECUC_VALUE_COLLECTION.INSTANCE);
		// Element kinds from here to the end of the block are listed so they are recognised as
		// known children; all of them share the IGNORE_ELEMENT reader, and adding a dedicated
		// reader means replacing its entry here and adding the matching writer call in doWrite.
		s_children.put("ACL-OBJECT-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ACL-OPERATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ACL-PERMISSION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ACL-ROLE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ALIAS-NAME-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-ARRAY-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-PRIMITIVE-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-RECORD-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BLUEPRINT-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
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
		s_children.put("DATA-TRANSFORMATION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DATA-TYPE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DCM-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ACCESS-PERMISSION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-AGING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-DIAGNOSTIC-INFORMATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-DIAGNOSTIC-INFORMATION-CLASS", ASParserFactory.IGNORE_ELEMENT);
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
		s_children.put("DIAGNOSTIC-ECU-RESET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ECU-RESET-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ENABLE-CONDITION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ENABLE-CONDITION-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ENABLE-CONDITION-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-DEBOUNCE-ALGORITHM-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-ENABLE-CONDITION-GROUP-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-OPERATION-CYCLE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-STORAGE-CONDITION-GROUP-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-TROUBLE-CODE-UDS-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EXTENDED-DATA-RECORD", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FREEZE-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-IO-CONTROL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-INDICATOR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-IO-CONTROL-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-MIRROR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-PRIMARY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-USER-DEFINED", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-OPERATION-CYCLE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-OPERATION-CYCLE-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DTC-INFORMATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DTC-INFORMATION-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-IDENTIFIER-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-PERIODIC-ID", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-PERIODIC-ID-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-MEMORY-BY-ADDRESS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-MEMORY-BY-ADDRESS-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-DOWNLOAD", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-DOWNLOAD-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-FILE-TRANSFER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-FILE-TRANSFER-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-UPLOAD", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-UPLOAD-CLASS", ASParserFactory.IGNORE_ELEMENT);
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
		s_children.put("DIAGNOSTIC-TRANSFER-EXIT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TRANSFER-EXIT-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-J-1939", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-OBD", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-UDS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-DATA-BY-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-DATA-BY-IDENTIFIER-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-MEMORY-BY-ADDRESS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-MEMORY-BY-ADDRESS-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DOCUMENTATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECU-ABSTRACTION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECU-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECU-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECUC-DESTINATION-URI-DEF-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("END-TO-END-PROTECTION-SET", ASParserFactory.IGNORE_ELEMENT);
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
		s_children.put("I-SIGNAL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL-I-PDU-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IEEE-1722-TP-ETHERNET-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IMPLEMENTATION-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTERPOLATION-ROUTINE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("J-1939-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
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
		s_children.put("SECURED-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SENDER-RECEIVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SENSOR-ACTUATOR-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERIALIZATION-TECHNOLOGY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-PROXY-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SO-AD-ROUTING-GROUP", ASParserFactory.IGNORE_ELEMENT);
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
     * Kept non-public so that callers use INSTANCE.
     */
    protected ELEMENTS() {
    	/* do nothing */;
    }

    /**
     * Returns the combined content of every ELEMENTS child of parent, or null when there is
     * nothing to write, when any step sets an error, or when the maximum-occurrence rule is
     * broken. Callers must check status to tell an error apart from empty output.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status){
    	// Stays null until a child produces non-empty content, so a parent with no matching or
    	// only empty children yields null rather than an empty Content.
    	Content result = null;
    	List<INode> chList = getNodesFromParent(parent, options, status);
    	// getNodesFromParent can return a partial list once status fails, so its result must not
    	// be used in that case.
    	if(!status.isOk()) {return null;}

    	for(INode node : chList) {
    		Content nodeChunk = doWrite( node, options, status);
    		// A failing child write aborts the whole result; content already gathered from earlier
    		// children is discarded.
    		if(!status.isOk()) {return null;} // an error occurred

    		// Children that render nothing are skipped without counting toward the occurrence
    		// check below.
    		if(nodeChunk==null || nodeChunk.isEmpty()) {continue;}
    		if(result==null) {result = new Content();}
    		result.add(nodeChunk);
    	}
    	
       	// check MaxOccurence Attribute
    	if(result!=null && result.length()>1){
    		// The schema allows one ELEMENTS per parent, so more than one contributing child is
    		// reported with the limit 1 and the parent for context, and no partial output is
    		// returned. For example, two ELEMENTS children that both render non-empty content are
    		// both added here and then rejected together.
    		status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ELEMENTS", 1, parent));
    		return null;
    	}    	
    	
    	// Either null or content from non-empty child renders only.
    	return result;
    }

    /**
     * Filters the parent's children, taken from Helper.getChildren with the writer's
     * write-all-variants flag, down to those shallWrite accepts, in the order the helper returns
     * them. On a status error it returns what it has collected so far, so the caller must check
     * status before using the list.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    	List<INode> children = new ArrayList<INode>();
    	for (INode child : Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status)) {
    		// Checked before shallWrite so that an error raised while iterating the helper's
    		// children stops the loop at once.
    		if (!status.isOk()) return children; 
    		if (shallWrite(child, options, status)) {
    			children.add(child);
    		}
    		// Checked again because shallWrite receives the status too; today's shallWrite never
    		// touches it, but the loop still stops if it does.
    		if (!status.isOk()) return children; 
    	}
    	return children;
    }

    /**
     * Accepts a node only when it is a ListDataNode and its node type equals "ELEMENTS"; a
     * ListDataNode of another type, or any other node class with this type, is rejected. The
     * options and status are ignored, so this never fails.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return (node instanceof ListDataNode && "ELEMENTS".equals(node.getNodeType()));
    }

    /**
     * Renders one ELEMENTS node by letting each of the four child writers pick out its own
     * children of node and add their content under an ELEMENTS tag. The call order fixes the order
     * of the child groups in the output. Any failing child write makes this return null with the
     * error left in status.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // Wrapper content carrying the ELEMENTS tag; -1 is passed through to Content unchanged.
        Content result = new Content("ELEMENTS", -1);
     	// Child write methods return null when they have nothing to write, and the result is still
     	// added, so Content.add receives null in that case.
     	result.add(ECUC_DEFINITION_COLLECTION.write(node, options, status));
    	if(!status.isOk()) {return null;}
     	result.add(ECUC_MODULE_CONFIGURATION_VALUES.write(node, options, status));
    	if(!status.isOk()) {return null;}
     	result.add(ECUC_MODULE_DEF.write(node, options, status));
    	if(!status.isOk()) {return null;}
     	result.add(ECUC_VALUE_COLLECTION.write(node, options, status));
    	if(!status.isOk()) {return null;}


        // When none of the four writers contributed anything the node is dropped, which lets write
        // skip it instead of emitting an empty ELEMENTS tag.
        if(result.isEmpty()) return null;
        else return result;
    }
    
    /**
     * Chooses the reader for a child element by its local name alone, so a namespace prefix does
     * not change the lookup. Unlisted tags yield null, and the options and status are not used
     * here.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Builds the data-model node for a closed ELEMENTS element from its attributes; the parser
     * argument is unused. Returns null and leaves the error in status when node creation or
     * setting the value fails.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name=null;
		// NAME is optional, so the node is created with a null name when the attribute is missing.
		if(xmlNode.hasAttribute("NAME")) name=xmlNode.getAttribute("NAME");

		INode node;
		try {
			// An absent TYPE attribute falls back to "ELEMENTS", so a bare <ELEMENTS> element
			// becomes a node that shallWrite will accept on writing.
			String type = xmlNode.getAttribute("TYPE");
			if(type==null) type = "ELEMENTS";
			// Always requests the ListDataNode class; the factory can refuse with
			// InvalidOperationException, which is handled below.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Only value-carrying nodes take the VALUE attribute; for other node classes it is
			// ignored even when present.
			if (node instanceof IValueNode) {
				String value=null;
				if(xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					// setValue reports problems through status rather than by throwing, so the
					// check is needed to avoid returning a node whose value was rejected.
					if(!status.isOk()) return null;	
				}
			}
		}

		catch (InvalidOperationException e) {
			// The exception's own status is merged into the shared status so the caller sees why
			// creation failed, and null is returned instead of a node.
			status.addStatus(e.getStatus());
			return null;
		}

		// The created node is returned as a plain Object, as the IGenericReader contract requires.
		ret = (node);
		return ret;
    }

	/**
	 * Returns a fresh HashMap filled from the static table, so callers may change their copy
	 * without altering the lookups startElement performs.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// we return a copy here because the s_children Map
		// is read/write and the consumer of this map won't like it to be changed
		return new HashMap<String, IGenericReader>(s_children);
	}
}
