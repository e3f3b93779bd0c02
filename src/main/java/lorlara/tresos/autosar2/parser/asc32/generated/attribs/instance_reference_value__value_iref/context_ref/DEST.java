/*
 * Checks and reads DEST attribute values, which name the element type that a context reference
 * points to. getValues asks the asc21 DEST_IDENTIFIABLE hook for the node's values together with
 * RESTRICTION, then filters them through verifyValue and keeps only the accepted ones.
 * endAttribute handles the reading direction, turning a parsed attribute into a data-model
 * attribute through ASDataModelFactory. Problems are reported through the passed OperationStatus
 * rather than thrown, and the class keeps no mutable state.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.instance_reference_value__value_iref.context_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_IDENTIFIABLE;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

@Customized
public class DEST
implements IXSDAttributeReader {

	/**
	 * Single shared instance; the static methods do not use it, so it serves callers that need an
	 * IXSDAttributeReader object.
	 */
	public final static DEST 
		INSTANCE = new DEST();
	
	/** symbolic tag field */
	public final static String
		TAG = "DEST";
	
	/** symbolic attribute name field */
	public final static String
		ATTR_NAME = "";
	
	/**
	 * Element type tags accepted as a DEST value, separated by spaces inside the brackets;
	 * verifyValue tests each value against this list and quotes it in violation messages.
	 */
	public final static Restriction
		RESTRICTION = new Restriction("[ACTUATOR-HW   ADC   APPLICATION-ERROR   APPLICATION-SOFTWARE-COMPONENT-TYPE   AR-PACKAGE   ARGUMENT-PROTOTYPE   ARRAY-ELEMENT   ARRAY-SPECIFICATION   ARRAY-TYPE   ASSEMBLY-CONNECTOR-PROTOTYPE   ASSEMBLY-HW-CONNECTION   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   BOOLEAN-LITERAL   BOOLEAN-PARAM-DEF   BOOLEAN-TYPE   BSW-BEHAVIOR   BSW-CYCLIC-EVENT   BSW-IMPLEMENTATION   BSW-INTERRUPT-ENTITY   BSW-MODULE-DEPENDENCY   BSW-MODULE-DESCRIPTION   BSW-MODULE-ENTITY   BSW-MODULE-ENTRY   BSW-SCHEDULABLE-ENTITY   BSW-SPORADIC-EVENT   CALPRM-ACCESS   CALPRM-COMPONENT-TYPE   CALPRM-ELEMENT-PROTOTYPE   CALPRM-INTERFACE   CAN-CLUSTER   CAN-COMMUNICATION-CONNECTOR   CAN-COMMUNICATION-CONTROLLER   CAN-FRAME-TRIGGERING   CAN-TP-NODE   CCU   CHAR-LITERAL   CHAR-TYPE   CHOICE-CONTAINER-DEF   CHOICE-REFERENCE-PARAM-DEF   CLIENT-SERVER-INTERFACE   CLOCK   CODE   COM-MGR-USER-NEEDS   COMMUNICATION-CLUSTER   COMMUNICATION-CONNECTOR   COMMUNICATION-CONTROLLER   COMMUNICATION-HW-PORT   COMMUNICATION-PERIPHERAL   COMMUNICATION-PROTOCOL   COMMUNICATION-TRANSCEIVER   COMPILER   COMPLEX-DEVICE-DRIVER-COMPONENT-TYPE   COMPONENT-PROTOTYPE   COMPOSITION-TYPE   COMPU-METHOD   CONSTANT-REFERENCE   CONSTANT-SPECIFICATION   CONTAINER   DAC   DATA-CONSTR   DATA-ELEMENT-PROTOTYPE   DATA-READ-ACCESS   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVE-POINT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-SEND-POINT   DATA-WRITE-ACCESS   DCM-I-PDU   DELEGATION-CONNECTOR-PROTOTYPE   DELEGATION-HW-CONNECTION   DEPENDENCY-ON-FILE   DEPENDENCY-ON-LIBRARY   DERIVED-BOOLEAN-PARAM-DEF   DERIVED-ENUMERATION-PARAM-DEF   DERIVED-FLOAT-PARAM-DEF   DERIVED-INTEGER-PARAM-DEF   DERIVED-STRING-PARAM-DEF   DIAGNOSTIC-COMMUNICATION-NEEDS   DIAGNOSTIC-EVENT-NEEDS   DIGITAL-IO   DISCRETE-ECU-ELECTRONICS   DISPLAY-HW   ECU   ECU-ABSTRACTION-COMPONENT-TYPE   ECU-COMMUNICATION-PORT   ECU-CONFIGURATION   ECU-INSTANCE   ECU-MAPPING   ECU-PARAMETER-DEFINITION   ECU-STATE-MGR-USER-NEEDS   ECU-SW-COMPOSITION   END-TO-END-PROTECTION   END-TO-END-PROTECTION-SET   ENUMERATION-LITERAL-DEF   ENUMERATION-PARAM-DEF   EXCLUSIVE-AREA   EXECUTION-TIME   FLEX-RAY-COMMUNICATION-CONNECTOR   FLEXRAY-CLUSTER   FLEXRAY-COMMUNICATION-CONTROLLER   FLEXRAY-FRAME-TRIGGERING   FLEXRAY-ISO-TP-CONNECTION-CONTROL   FLEXRAY-ISO-TP-NODE   FLEXRAY-ISO-TP-PDU-POOL   FLEXRAY-PHYSICAL-CHANNEL   FLEXRAY-TP-NODE   FLOAT-PARAM-DEF   FOREIGN-REFERENCE-PARAM-DEF   FRAME   FRAME-PORT   FUNCTION-INHIBITION-NEEDS   FUNCTION-NAME-DEF   GATEWAY   HW-CONTAINER   HW-PIN   HW-PORT   I-PDU-GROUP   I-PDU-PORT   I-PDU-TRIGGERING   I-SIGNAL   I-SIGNAL-TO-I-PDU-MAPPING   I-SIGNAL-TRIGGERING   IMPLEMENTATION   IMPLEMENTATION-PROPS   INSTANCE-REFERENCE-PARAM-DEF   INTEGER-LITERAL   INTEGER-PARAM-DEF   INTEGER-TYPE   INTER-RUNNABLE-VARIABLE   INTERNAL-BEHAVIOR   INTERRUPT-CONSUME-HW-PORT   INTERRUPT-PRODUCE-HW-PORT   LIN-CLUSTER   LIN-FRAME-TRIGGERING   LIN-MASTER   LIN-SCHEDULE-TABLE   LIN-SLAVE   LIN-TP-NODE   LINKER   LINKER-SYMBOL-DEF   MEASURED-EXECUTION-TIME   MEASURED-HEAP-USAGE   MEASURED-STACK-USAGE   MEMORY-MAPPED-ASSEMBLY-HW-CONNECTION   MEMORY-MAPPED-DELEGATION-HW-CONNECTION   MEMORY-MAPPED-HW-PORT   MEMORY-SECTION   MODE-DECLARATION   MODE-DECLARATION-GROUP   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-SWITCH-EVENT   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODULE-CONFIGURATION   MODULE-DEF   MULTIPLEXED-I-PDU   N-PDU   NM-PDU   NV-BLOCK-DATA-PROTOTYPE   NV-BLOCK-DESCRIPTOR   NV-BLOCK-NEEDS   NV-BLOCK-SW-COMPONENT-TYPE   NV-DATA-INTERFACE   OBD-CONTROL-SERVICE-NEEDS   OBD-INFO-SERVICE-NEEDS   OBD-MONITOR-SERVICE-NEEDS   OBD-PID-SERVICE-NEEDS   OBD-RATIO-SERVICE-NEEDS   OPAQUE-LITERAL   OPAQUE-TYPE   OPERATION-INVOKED-EVENT   OPERATION-PROTOTYPE   OSCILLATOR   P-PORT-PROTOTYPE   PARAM-CONF-CONTAINER-DEF   PDU-TO-FRAME-MAPPING   PDUR-I-PDU-GROUP   PER-INSTANCE-MEMORY   PERIPHERAL   PERIPHERAL-HW-PORT   PHYSICAL-CHANNEL   PHYSICAL-DIMENSION   PNC-MAPPING   PORT-GROUP   POWER-DRIVER-HW-ELEMENT   POWER-DRIVER-HW-PORT   POWER-SUPPLY-HW-ELEMENT   POWER-SUPPLY-HW-PORT   PROCESSING-UNIT   PROVIDED-MEMORY-SEGMENT   PROVIDED-NV-MEMORY-SEGMENT   PWD   PWM   R-PORT-PROTOTYPE   REAL-LITERAL   REAL-TYPE   RECORD-ELEMENT   RECORD-SPECIFICATION   RECORD-TYPE   REFERENCE-PARAM-DEF   RESOURCE-CONSUMPTION   ROUGH-ESTIMATE-HEAP-USAGE   ROUGH-ESTIMATE-OF-EXECUTION-TIME   ROUGH-ESTIMATE-STACK-USAGE   RUNNABLE-ENTITY   SDG-CAPTION   SENDER-RECEIVER-INTERFACE   SENSOR-ACTUATOR-SOFTWARE-COMPONENT-TYPE   SENSOR-HW   SERVICE-COMPONENT-PROTOTYPE   SERVICE-COMPONENT-TYPE   SERVICE-CONNECTOR-PROTOTYPE   SERVICE-NEEDS   SIGNAL-I-PDU   SIGNAL-PORT   SIMULATED-EXECUTION-TIME   SOFTWARE-COMPOSITION   STD   STRING-LITERAL   STRING-PARAM-DEF   STRING-TYPE   SUBSTITUTION-FRAME   SUPERVISED-ENTITY-NEEDS   SUPPORTED-DATA-TYPE   SW-ADDR-METHOD   SW-AXIS-TYPE   SW-BASE-TYPE   SW-CALPRM-PROTOTYPE   SW-CLASS-ATTR-IMPL   SW-CLASS-INSTANCE   SW-CLASS-PROTOTYPE   SW-CODE-SYNTAX   SW-GENERIC-AXIS-PARAM-TYPE   SW-RECORD-LAYOUT   SW-SERVICE   SW-SERVICE-ARG   SW-SERVICE-PROTOTYPE   SW-VARIABLE-PROTOTYPE   SWC-COM-MGR-USER-NEEDS   SWC-DIAGNOSTIC-COMMUNICATION-NEEDS   SWC-DIAGNOSTIC-EVENT-NEEDS   SWC-ECU-STATE-MGR-USER-NEEDS   SWC-FUNCTION-INHIBITION-NEEDS   SWC-IMPLEMENTATION   SWC-NV-BLOCK-NEEDS   SWC-OBD-CONTROL-SERVICE-NEEDS   SWC-OBD-INFO-SERVICE-NEEDS   SWC-OBD-MONITOR-SERVICE-NEEDS   SWC-OBD-PID-SERVICE-NEEDS   SWC-OBD-RATIO-SERVICE-NEEDS   SWC-SUPERVISED-ENTITY-NEEDS   SWC-TO-ECU-MAPPING   SWC-TO-IMPL-MAPPING   SYMBOL-PROPS   SYMBOLIC-NAME-REFERENCE-PARAM-DEF   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   SYSTEM-MAPPING   SYSTEM-SIGNAL   SYSTEM-SIGNAL-GROUP   TIMER   TIMING-EVENT   TP-ADDRESS   UNIT   UNIT-GROUP   USER-DEFINED-I-PDU   USER-DEFINED-PDU   WAIT-POINT   WATCH-DOG   WORST-CASE-EXECUTION-TIME   WORST-CASE-HEAP-USAGE   WORST-CASE-STACK-USAGE   XDOC   XFILE-SO   XREF-TARGET   ]", ATTR_NAME, -1);
	
	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
		final Restriction
			restriction = RESTRICTION;
		// The hook receives the restriction together with ATTR_NAME and the writer options; a null
		// result means the node has no DEST attribute.
		final CommentedValues
			cValues = DEST_IDENTIFIABLE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		// Stops before filtering once the hook has left status not ok, so partially read values
		// are not returned.
		if(!status.isOk()) {
			return null;
		}
		
		if(cValues != null) {
			final List<String> 
				verifiedValues = new ArrayList<String>();
			final String[]
				values = cValues.getValues();
			if(values != null) {
				for(String value : values) {
					// Each value is checked on its own; for example, [ECU, FOO] with validation
					// enabled keeps ECU and records a VIOLATED_RESTRICTION for FOO, which is then
					// dropped.
					if(verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// Checked after every value, so the first failure that leaves status not ok
					// ends the loop and discards the whole result, including values already
					// accepted.
					if(!status.isOk()) {
						return null;
					}
				}
			}
			// Writes the filtered array back into the same CommentedValues object, so its comments
			// stay attached; if the hook supplied no values, the result holds an empty array.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	/**
	 * The attribName parameter is used only in the violation message; getValues passes TAG.
	 */
	public static boolean verifyValue(
			final INode node, final String attribName, final String value, 
			final AbstractWriterOptions options, final OperationStatus status) {
		// When validation is disabled, the restriction is skipped and nothing is added to status.
		if(!options.isValidationEnabled()) {
			return true;
		}
		if(!RESTRICTION.isValid(value)) {
			// Records the violation with the rejected value and the full allowed list, then
			// returns false so the caller drops the value.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
	/**
	 * Builds the data-model attribute for a DEST attribute read from XML and returns it, or
	 * returns null.
	 */
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

		// Accepts only an empty attribute name with a non-null, non-empty value; any other name,
		// or a missing or empty value, yields null without touching status, and RESTRICTION is not
		// consulted here.
		if ("".equals(name) && value != null && !"".equals(value)) {
			try {
				// The single value is wrapped in a one-element array because createAttribute is
				// called with an array of values.
				return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
			} catch (InvalidOperationException ex) {
				// A factory failure becomes a status entry and a null result instead of a thrown
				// exception.
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		return null;
	}
}
