/*
 * Reads and writes the DEST attribute of a value reference, with values limited to a fixed list of
 * element kinds. On write, getValues asks the DEST_IDENTIFIABLE hook for the node's values and
 * passes each one through verifyValue. verifyValue checks a value against RESTRICTION only when
 * the writer options enable validation. On read, endAttribute turns one parsed XML attribute value
 * into a data-model attribute. Each path reports problems through the caller's OperationStatus,
 * and getValues returns null as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.reference_value.value_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_IDENTIFIABLE;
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

/**
 * Keeps no instance state: the work is done by static members or by stateless code on the shared
 * INSTANCE, so one reader can serve every caller.
 */
@Customized
public class DEST implements IXSDAttributeReader {

	/**
	 * Shared reader handed to the parser so that callers never need to construct one.
	 */
	public static final DEST INSTANCE = new DEST();

	/**
	 * getValues passes this as the attribute name, so restriction violations are reported under
	 * TAG rather than under ATTR_NAME.
	 */
	public static final String TAG = "DEST";	
	public static final String ATTR_NAME = "";
	/**
	 * The first argument lists the accepted element kinds inside brackets, separated by spaces;
	 * verifyValue relies only on isValid and on toString for its error text.
	 */
	public static final Restriction RESTRICTION = new Restriction("[ACTUATOR-HW   ADC   APPLICATION-ERROR   AR-PACKAGE   ARGUMENT-PROTOTYPE   ARRAY-ELEMENT   ARRAY-SPECIFICATION   ARRAY-TYPE   ASSEMBLY-CONNECTOR-PROTOTYPE   ASSEMBLY-HW-CONNECTION   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATOMIC-SOFTWARE-COMPONENT-TYPE   BOOLEAN-LITERAL   BOOLEAN-PARAM-DEF   BOOLEAN-TYPE   BSW-MODULE-DESCRIPTION   CALPRM-ACCESS   CALPRM-COMPONENT-TYPE   CALPRM-ELEMENT-PROTOTYPE   CALPRM-INTERFACE   CAN-BUS   CAN-COMMUNICATION-PORT-INSTANCE   CAN-FRAME   CAPTION   CCU   CHAR-LITERAL   CHAR-TYPE   CHOICE-CONTAINER-DEF   CHOICE-REFERENCE-DEF   CLIENT-SERVER-INTERFACE   CLOCK   CLUSTER-SIGNAL   CODE   COMM-PROTOCOL-ELEMENT   COMM-PROTOCOL-FRAME-ROLE   COMM-PROTOCOL-INSTANCE   COMM-PROTOCOL-SIGNAL-GROUP-ROLE   COMM-PROTOCOL-SIGNAL-ROLE   COMM-PROTOCOL-TYPE   COMMUNICATION-HW-PORT   COMMUNICATION-MATRIX-TYPE   COMMUNICATION-PERIPHERAL   COMMUNICATION-PROTOCOL   COMMUNICATION-TRANSCEIVER   COMPILER   COMPONENT-PROTOTYPE   COMPOSITION-TYPE   COMPU-METHOD   CONNECTOR   CONSTANT-REFERENCE   CONSTANT-SPECIFICATION   CONTAINER   DAC   DATA-CONSTR   DATA-ELEMENT-PROTOTYPE   DATA-READ-ACCESS   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVE-POINT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-SEND-POINT   DATA-WRITE-ACCESS   DELEGATION-CONNECTOR-PROTOTYPE   DELEGATION-HW-CONNECTION   DEPENDENCY-ON-FILE   DEPENDENCY-ON-LIBRARY   DERIVED-BOOLEAN-PARAM-DEF   DERIVED-ENUMERATION-PARAM-DEF   DERIVED-FLOAT-PARAM-DEF   DERIVED-INTEGER-PARAM-DEF   DERIVED-STRING-PARAM-DEF   DIGITAL-IO   DISCRETE-ECU-ELECTRONICS   DISPLAY-HW   ECU   ECU-COMMUNICATION-PORT   ECU-COMMUNICATION-PORT-INSTANCE   ECU-CONFIGURATION   ECU-INSTANCE   ECU-PARAMETER-DEFINITION   ECU-SW-COMPOSITION   ECUC-ELEMENT   ENUMERATION-LITERAL-DEF   ENUMERATION-PARAM-DEF   EXCLUSIVE-AREA   EXECUTION-TIME   FLEXRAY-CLUSTER   FLEXRAY-COMMUNICATION-PORT-INSTANCE   FLEXRAY-FRAME   FLOAT-PARAM-DEF   FOREIGN-REFERENCE-DEF   FRAME   FUNCTION-NAME-DEF   GATEWAY-TYPE   HUB   HW-CONTAINER   HW-PIN   HW-PORT   IMPLEMENTATION   INSTANCE-REFERENCE-DEF   INTEGER-LITERAL   INTEGER-PARAM-DEF   INTEGER-TYPE   INTER-RUNNABLE-VARIABLE   INTERNAL-BEHAVIOR   INTERRUPT-CONSUME-HW-PORT   INTERRUPT-PRODUCE-HW-PORT   LIN-COMMUNICATION-PORT-INSTANCE   LIN-FRAME   LIN-SCHEDULING-TABLE   LIN-SUB-BUS   LINKER-SYMBOL-DEF   MEASURABLE   MEASURED-EXECUTION-TIME   MEMORY-MAPPED-ASSEMBLY-HW-CONNECTION   MEMORY-MAPPED-DELEGATION-HW-CONNECTION   MEMORY-MAPPED-HW-PORT   MODE-DECLARATION   MODE-DECLARATION-GROUP   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-SWITCH-EVENT   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODULE-CONFIGURATION   MODULE-DEF   NVRAM-MAPPING   OBJECT-FILE-SECTION   OPAQUE-LITERAL   OPAQUE-TYPE   OPERATION-INVOKED-EVENT   OPERATION-PROTOTYPE   OSCILLATOR   P-PORT-PROTOTYPE   PARAM-CONF-CONTAINER-DEF   PDU-TYPE   PER-INSTANCE-MEMORY   PER-INSTANCE-MEMORY-VARIABLE   PERIPHERAL   PERIPHERAL-HW-PORT   PHYSICAL-CHANNEL   PHYSICAL-DIMENSION   POWER-DRIVER-HW-ELEMENT   POWER-DRIVER-HW-PORT   POWER-SUPPLY-HW-ELEMENT   POWER-SUPPLY-HW-PORT   PROCESSING-UNIT   PROVIDED-MEMORY-SEGMENT   PROVIDED-NV-MEMORY-SEGMENT   PWD   PWM   R-PORT-PROTOTYPE   REAL-LITERAL   REAL-TYPE   RECORD-ELEMENT   RECORD-SPECIFICATION   RECORD-TYPE   REFERENCE-DEF   RESOURCE-CONSUMPTION   ROUGH-ESTIMATE-OF-EXECUTION-TIME   RUNNABLE-ENTITY   SENDER-RECEIVER-INTERFACE   SENSOR-ACTUATOR-SOFTWARE-COMPONENT-TYPE   SENSOR-HW   SERVICE-COMPONENT-PROTOTYPE   SERVICE-COMPONENT-TYPE   SERVICE-CONNECTOR-PROTOTYPE   SIGNAL-POSITION   SIMULATED-EXECUTION-TIME   SOFTWARE-COMPOSITION   STD   STRING-LITERAL   STRING-PARAM-DEF   STRING-TYPE   SUPPORTED-DATA-TYPE   SW-ADDR-METHOD   SW-AXIS-TYPE   SW-BASE-TYPE   SW-CALPRM   SW-CODE-SYNTAX   SW-COMP-TO-ECU-MAPPING   SW-COMP-TO-IMPL-MAPPING   SW-GENERIC-AXIS-PARAM-TYPE   SW-RECORD-LAYOUT   SW-VARIABLE   SYMBOLIC-NAME-REFERENCE-DEF   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   SYSTEM-MAPPING   SYSTEM-SIGNAL   SYSTEM-SIGNAL-GROUP   SYSTEM-TOPOLOGY-INSTANCE   SYSTEM-TOPOLOGY-TYPE   TIMER   TIMING-EVENT   UNIT   UNIT-GROUP   UNSPECIFIED-CONNECTION   WAIT-POINT   WATCH-DOG   WORST-CASE-EXECUTION-TIME   XDOC   XFILE   XREF-TARGET   ]",""
,-1); 	

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		// The hook receives ATTR_NAME and RESTRICTION along with the options, so collecting the
		// values and choosing them is left to the hook.
		CommentedValues cValues = DEST_IDENTIFIABLE.INSTANCE.getValues(node,ATTR_NAME,RESTRICTION,options,status);
		// A failure inside the hook leaves status not ok, and returning null here stops any values
		// from being written.
		if (!status.isOk()) return null;
		if (cValues!=null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			// A null array leaves verifiedValues empty, so cValues comes back with an empty array
			// rather than as null.
			if (values!=null)
				for (String value : values) {
				   	// A rejected value is left out. For example, with the values {"ECU", "X"},
				   	// "ECU" is kept and "X" is dropped. If the status recorded for "X" makes
				   	// isOk() false, the next line returns null for the whole call.
				   	if (verifyValue(node,TAG,value,options,status)) verifiedValues.add(value);
				   	if (!status.isOk()) return null;
				}
			// Writes the filtered values back into the object returned by the hook, so the caller
			// gets that same object.
			cValues.setValues( verifiedValues.toArray(new String[verifiedValues.size()]) );
		}
		return cValues;
	}

	/**
	 * With validation off, every value passes and nothing is added to status.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) return true;
		// A failed check records which node, attribute and value broke the restriction, together
		// with the restriction's text, and then rejects the value.
		if (!RESTRICTION.isValid(value)) { status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName,value,RESTRICTION.toString())); return false; }
		return true;
	}

	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Only a non-empty value under ATTR_NAME produces an attribute; other names and null or
		// empty values fall through and return null.
		if (ATTR_NAME.equals(name)&&(value!=null)&&!"".equals(value)) try {
			// Wraps the value in a one-element array, the form createAttribute takes.
			return ASDataModelFactory.INSTANCE.createAttribute(name,new String[]{value});
		} catch (InvalidOperationException ex) {
			// Passes the factory's own status on to the caller, so the reason for the failure is
			// not lost when null is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		return null;
	}
	
}
