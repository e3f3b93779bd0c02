/*
 * Supplies and reads the DEST attribute of a context reference. On the writing side, getValues
 * asks the asc21 DEST_IDENTIFIABLE hook for the node's values and comments. It then keeps only the
 * values that verifyValue accepts against RESTRICTION, which lists the element kinds allowed as a
 * destination. It stops with null as soon as the status stops being ok. On the reading side,
 * endAttribute turns one non-empty attribute value into a data-model attribute through
 * ASDataModelFactory. Any failure there is recorded in the status rather than thrown. There is no
 * write method, so building the XML output from getValues is left to the caller.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.instance_reference_value__value_iref.context_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_IDENTIFIABLE;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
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
public class DEST implements IXSDAttributeReader
{
	
	/**
	 * Shared instance used as the attribute reader; the static write-side methods do not use it.
	 */
	public static final DEST INSTANCE = new DEST();
	public static final String TAG = "DEST";
	public static final String ATTR_NAME = "";
	/**
	 * The element kinds a DEST value may name. verifyValue accepts a value only if
	 * RESTRICTION.isValid approves it, and the toString form is quoted in the violation status.
	 * Adding a new destination kind means extending this list, or validation will reject it.
	 */
	public static final Restriction RESTRICTION = new Restriction("[ACTUATOR-HW   ADC   APPLICATION-ERROR   APPLICATION-SOFTWARE-COMPONENT-TYPE   AR-PACKAGE   ARGUMENT-PROTOTYPE   ARRAY-ELEMENT   ARRAY-SPECIFICATION   ARRAY-TYPE   ASSEMBLY-CONNECTOR-PROTOTYPE   ASSEMBLY-HW-CONNECTION   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   BOOLEAN-LITERAL   BOOLEAN-PARAM-DEF   BOOLEAN-TYPE   BSW-BEHAVIOR   BSW-CYCLIC-EVENT   BSW-IMPLEMENTATION   BSW-INTERRUPT-ENTITY   BSW-MODULE-DEPENDENCY   BSW-MODULE-DESCRIPTION   BSW-MODULE-ENTITY   BSW-MODULE-ENTRY   BSW-SCHEDULABLE-ENTITY   BSW-SPORADIC-EVENT   CALPRM-ACCESS   CALPRM-COMPONENT-TYPE   CALPRM-ELEMENT-PROTOTYPE   CALPRM-INTERFACE   CAN-CLUSTER   CAN-COMMUNICATION-CONTROLLER   CAN-FRAME-TRIGGERING   CCU   CHAR-LITERAL   CHAR-TYPE   CHOICE-CONTAINER-DEF   CHOICE-REFERENCE-PARAM-DEF   CLIENT-SERVER-INTERFACE   CLOCK   CODE   COM-MGR-USER-NEEDS   COMMUNICATION-CLUSTER   COMMUNICATION-CONNECTOR   COMMUNICATION-CONTROLLER   COMMUNICATION-HW-PORT   COMMUNICATION-PERIPHERAL   COMMUNICATION-PROTOCOL   COMMUNICATION-TRANSCEIVER   COMPILER   COMPLEX-DEVICE-DRIVER-COMPONENT-TYPE   COMPONENT-PROTOTYPE   COMPOSITION-TYPE   COMPU-METHOD   CONSTANT-REFERENCE   CONSTANT-SPECIFICATION   CONTAINER   DAC   DATA-CONSTR   DATA-ELEMENT-PROTOTYPE   DATA-READ-ACCESS   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVE-POINT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-SEND-POINT   DATA-WRITE-ACCESS   DCM-I-PDU   DELEGATION-CONNECTOR-PROTOTYPE   DELEGATION-HW-CONNECTION   DEPENDENCY-ON-FILE   DEPENDENCY-ON-LIBRARY   DERIVED-BOOLEAN-PARAM-DEF   DERIVED-ENUMERATION-PARAM-DEF   DERIVED-FLOAT-PARAM-DEF   DERIVED-INTEGER-PARAM-DEF   DERIVED-STRING-PARAM-DEF   DIAGNOSTIC-COMMUNICATION-NEEDS   DIAGNOSTIC-EVENT-NEEDS   DIGITAL-IO   DISCRETE-ECU-ELECTRONICS   DISPLAY-HW   ECU   ECU-ABSTRACTION-COMPONENT-TYPE   ECU-COMMUNICATION-PORT   ECU-CONFIGURATION   ECU-INSTANCE   ECU-MAPPING   ECU-PARAMETER-DEFINITION   ECU-STATE-MGR-USER-NEEDS   ECU-SW-COMPOSITION   ENUMERATION-LITERAL-DEF   ENUMERATION-PARAM-DEF   EXCLUSIVE-AREA   EXECUTION-TIME   FLEX-RAY-COMMUNICATION-CONNECTOR   FLEXRAY-CLUSTER   FLEXRAY-COMMUNICATION-CONTROLLER   FLEXRAY-FRAME-TRIGGERING   FLEXRAY-PHYSICAL-CHANNEL   FLOAT-PARAM-DEF   FOREIGN-REFERENCE-PARAM-DEF   FRAME   FRAME-PORT   FUNCTION-INHIBITION-NEEDS   FUNCTION-NAME-DEF   GATEWAY   HW-CONTAINER   HW-PIN   HW-PORT   I-PDU-GROUP   I-PDU-PORT   I-PDU-TRIGGERING   I-SIGNAL   I-SIGNAL-TO-I-PDU-MAPPING   I-SIGNAL-TRIGGERING   IMPLEMENTATION   INSTANCE-REFERENCE-PARAM-DEF   INTEGER-LITERAL   INTEGER-PARAM-DEF   INTEGER-TYPE   INTER-RUNNABLE-VARIABLE   INTERNAL-BEHAVIOR   INTERRUPT-CONSUME-HW-PORT   INTERRUPT-PRODUCE-HW-PORT   LIN-CLUSTER   LIN-FRAME-TRIGGERING   LIN-MASTER   LIN-SCHEDULE-TABLE   LIN-SLAVE   LINKER   LINKER-SYMBOL-DEF   MEASURED-EXECUTION-TIME   MEASURED-HEAP-USAGE   MEASURED-STACK-USAGE   MEMORY-MAPPED-ASSEMBLY-HW-CONNECTION   MEMORY-MAPPED-DELEGATION-HW-CONNECTION   MEMORY-MAPPED-HW-PORT   MEMORY-SECTION   MODE-DECLARATION   MODE-DECLARATION-GROUP   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-SWITCH-EVENT   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODULE-CONFIGURATION   MODULE-DEF   MULTIPLEXED-I-PDU   N-PDU   NM-PDU   NV-BLOCK-NEEDS   OBD-CONTROL-SERVICE-NEEDS   OBD-INFO-SERVICE-NEEDS   OBD-MONITOR-SERVICE-NEEDS   OBD-PID-SERVICE-NEEDS   OBD-RATIO-SERVICE-NEEDS   OPAQUE-LITERAL   OPAQUE-TYPE   OPERATION-INVOKED-EVENT   OPERATION-PROTOTYPE   OSCILLATOR   P-PORT-PROTOTYPE   PARAM-CONF-CONTAINER-DEF   PDU-TO-FRAME-MAPPING   PER-INSTANCE-MEMORY   PERIPHERAL   PERIPHERAL-HW-PORT   PHYSICAL-CHANNEL   PHYSICAL-DIMENSION   POWER-DRIVER-HW-ELEMENT   POWER-DRIVER-HW-PORT   POWER-SUPPLY-HW-ELEMENT   POWER-SUPPLY-HW-PORT   PROCESSING-UNIT   PROVIDED-MEMORY-SEGMENT   PROVIDED-NV-MEMORY-SEGMENT   PWD   PWM   R-PORT-PROTOTYPE   REAL-LITERAL   REAL-TYPE   RECORD-ELEMENT   RECORD-SPECIFICATION   RECORD-TYPE   REFERENCE-PARAM-DEF   RESOURCE-CONSUMPTION   ROUGH-ESTIMATE-HEAP-USAGE   ROUGH-ESTIMATE-OF-EXECUTION-TIME   ROUGH-ESTIMATE-STACK-USAGE   RUNNABLE-ENTITY   SDG-CAPTION   SENDER-RECEIVER-INTERFACE   SENSOR-ACTUATOR-SOFTWARE-COMPONENT-TYPE   SENSOR-HW   SERVICE-COMPONENT-PROTOTYPE   SERVICE-COMPONENT-TYPE   SERVICE-CONNECTOR-PROTOTYPE   SERVICE-NEEDS   SIGNAL-I-PDU   SIGNAL-PORT   SIMULATED-EXECUTION-TIME   SOFTWARE-COMPOSITION   STD   STRING-LITERAL   STRING-PARAM-DEF   STRING-TYPE   SUBSTITUTION-FRAME   SUPERVISED-ENTITY-NEEDS   SUPPORTED-DATA-TYPE   SW-ADDR-METHOD   SW-AXIS-TYPE   SW-BASE-TYPE   SW-CALPRM   SW-CALPRM-PROTOTYPE   SW-CLASS   SW-CLASS-ATTR-IMPL   SW-CLASS-INSTANCE   SW-CLASS-PROTOTYPE   SW-CODE-SYNTAX   SW-GENERIC-AXIS-PARAM-TYPE   SW-RECORD-LAYOUT   SW-SERVICE   SW-SERVICE-ARG   SW-SERVICE-PROTOTYPE   SW-VARIABLE   SW-VARIABLE-PROTOTYPE   SWC-COM-MGR-USER-NEEDS   SWC-DIAGNOSTIC-COMMUNICATION-NEEDS   SWC-DIAGNOSTIC-EVENT-NEEDS   SWC-ECU-STATE-MGR-USER-NEEDS   SWC-FUNCTION-INHIBITION-NEEDS   SWC-IMPLEMENTATION   SWC-NV-BLOCK-NEEDS   SWC-OBD-CONTROL-SERVICE-NEEDS   SWC-OBD-INFO-SERVICE-NEEDS   SWC-OBD-MONITOR-SERVICE-NEEDS   SWC-OBD-PID-SERVICE-NEEDS   SWC-OBD-RATIO-SERVICE-NEEDS   SWC-SUPERVISED-ENTITY-NEEDS   SWC-TO-ECU-MAPPING   SWC-TO-IMPL-MAPPING   SYMBOLIC-NAME-REFERENCE-PARAM-DEF   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   SYSTEM-MAPPING   SYSTEM-SIGNAL   SYSTEM-SIGNAL-GROUP   TIMER   TIMING-EVENT   UNIT   UNIT-GROUP   WAIT-POINT   WATCH-DOG   WORST-CASE-EXECUTION-TIME   WORST-CASE-HEAP-USAGE   WORST-CASE-STACK-USAGE   XDOC   XFILE   XREF-TARGET   ]", "", -1);
	/*
	 * <xs:attributeGroup>; DEST; optional=?; occurs=once; multiplicity=0.1
	 */

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		final Restriction restriction = RESTRICTION;
		// The asc21 DEST_IDENTIFIABLE hook is shared with other versions; it receives ATTR_NAME
		// and this file's RESTRICTION and returns the values together with their pre- and
		// post-comments.
		CommentedValues cValues = DEST_IDENTIFIABLE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);		
		// A failure inside the hook ends the call with null before any filtering is done.
		if (!status.isOk())
			return null;
		if (cValues != null) {
			// Collects only the values that pass, keeping their original order.
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, TAG, value, options, status))
						verifiedValues.add(value);
					// Checked after each value so that the first failing check aborts with null
					// instead of returning a partly filtered list; with validation off the status
					// is never touched here.
					if (!status.isOk())
						return null;
				}
			}
			// The filtered values replace the originals on the hook's own object. For example,
			// with values ECU and an unknown kind, the unknown one is dropped or the call aborts,
			// depending on whether the status is still ok after its violation is added.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	/**
	 * Returns true for every value when validation is disabled; otherwise true only if RESTRICTION
	 * accepts the value, and false after adding a VIOLATED_RESTRICTION entry that names the node,
	 * the attribute name passed in and the allowed set.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) return true;
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

    /************************
     *  Reading functions *
     ***********************/
    
	public DEST() {
	}

	/**
	 * @param name the name of the parsed attribute.
	 * @param value the parsed attribute value.
     * @return the created attribute if it has been read in this call, null otherwise
	 */
	@Override
	public Object endAttribute (String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Only an attribute whose name equals the empty string, the same value as ATTR_NAME, is
		// handled; any other name falls through to null.
		if ("".equals(name)) 
		{
			// A null or empty value creates nothing, so an empty DEST attribute yields null rather
			// than an attribute with an empty value.
			if (value != null && !"".equals(value)) {
				try {
					// The attribute is created under the parsed name with a one-element array; for
					// example value ECU gives an attribute holding {"ECU"}. The read value is not
					// checked against RESTRICTION here.
					return ASDataModelFactory.INSTANCE.createAttribute (name, new String[]{value});
				} catch (InvalidOperationException ex) {
					// A failed creation is recorded in the status instead of being thrown, and
					// null is then returned.
					status.addStatus (ex.getStatus());
				}
			}
		}
		
		// Null tells the caller that no attribute was created in this call.
		return null;
	}
	
	
}
