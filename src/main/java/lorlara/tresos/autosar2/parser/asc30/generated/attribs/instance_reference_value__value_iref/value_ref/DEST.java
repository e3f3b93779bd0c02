/*
 * Handles the DEST attribute of a value reference when writing and reading a model. For writing,
 * getValues asks DEST_IDENTIFIABLE for candidate values, then passes each through verifyValue
 * against RESTRICTION, keeping only the accepted ones. For reading, endAttribute turns one
 * non-empty string value into a data model attribute. All three methods report problems through
 * the OperationStatus they are handed, and getValues stops and returns null as soon as that status
 * is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.attribs.instance_reference_value__value_iref.value_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_IDENTIFIABLE;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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
	 * One shared instance; the class keeps no per-instance state, so one object serves every
	 * caller.
	 */
	public static final DEST INSTANCE = new DEST();
	/** Tag of the DEST attribute */
	public static final String TAG = "DEST";
	/** Attribute name of the DEST attribute */
	public static final String ATTR_NAME = "";
	/** Datatype restriction of the DEST attribute */
	public static final Restriction RESTRICTION = 
		new Restriction("[ACTUATOR-HW   ADC   APPLICATION-ERROR   APPLICATION-SOFTWARE-COMPONENT-TYPE   AR-PACKAGE   ARGUMENT-PROTOTYPE   ARRAY-ELEMENT   ARRAY-SPECIFICATION   ARRAY-TYPE   ASSEMBLY-CONNECTOR-PROTOTYPE   ASSEMBLY-HW-CONNECTION   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   BOOLEAN-LITERAL   BOOLEAN-PARAM-DEF   BOOLEAN-TYPE   BSW-BEHAVIOR   BSW-CYCLIC-EVENT   BSW-IMPLEMENTATION   BSW-INTERRUPT-ENTITY   BSW-MODULE-DEPENDENCY   BSW-MODULE-DESCRIPTION   BSW-MODULE-ENTITY   BSW-MODULE-ENTRY   BSW-SCHEDULABLE-ENTITY   BSW-SPORADIC-EVENT   CALPRM-ACCESS   CALPRM-COMPONENT-TYPE   CALPRM-ELEMENT-PROTOTYPE   CALPRM-INTERFACE   CAN-CLUSTER   CAN-COMMUNICATION-CONTROLLER   CAN-FRAME-TRIGGERING   CCU   CHAR-LITERAL   CHAR-TYPE   CHOICE-CONTAINER-DEF   CHOICE-REFERENCE-PARAM-DEF   CLIENT-SERVER-INTERFACE   CLOCK   CODE   COM-MGR-USER-NEEDS   COMMUNICATION-CLUSTER   COMMUNICATION-CONNECTOR   COMMUNICATION-CONTROLLER   COMMUNICATION-HW-PORT   COMMUNICATION-PERIPHERAL   COMMUNICATION-PROTOCOL   COMMUNICATION-TRANSCEIVER   COMPILER   COMPLEX-DEVICE-DRIVER-COMPONENT-TYPE   COMPONENT-PROTOTYPE   COMPOSITION-TYPE   COMPU-METHOD   CONSTANT-REFERENCE   CONSTANT-SPECIFICATION   CONTAINER   DAC   DATA-CONSTR   DATA-ELEMENT-PROTOTYPE   DATA-READ-ACCESS   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVE-POINT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-SEND-POINT   DATA-WRITE-ACCESS   DCM-I-PDU   DELEGATION-CONNECTOR-PROTOTYPE   DELEGATION-HW-CONNECTION   DEPENDENCY-ON-FILE   DEPENDENCY-ON-LIBRARY   DERIVED-BOOLEAN-PARAM-DEF   DERIVED-ENUMERATION-PARAM-DEF   DERIVED-FLOAT-PARAM-DEF   DERIVED-INTEGER-PARAM-DEF   DERIVED-STRING-PARAM-DEF   DIAGNOSTIC-COMMUNICATION-NEEDS   DIAGNOSTIC-EVENT-NEEDS   DIGITAL-IO   DISCRETE-ECU-ELECTRONICS   DISPLAY-HW   ECU   ECU-ABSTRACTION-COMPONENT-TYPE   ECU-COMMUNICATION-PORT   ECU-CONFIGURATION   ECU-INSTANCE   ECU-MAPPING   ECU-PARAMETER-DEFINITION   ECU-STATE-MGR-USER-NEEDS   ECU-SW-COMPOSITION   ENUMERATION-LITERAL-DEF   ENUMERATION-PARAM-DEF   EXCLUSIVE-AREA   EXECUTION-TIME   FLEX-RAY-COMMUNICATION-CONNECTOR   FLEXRAY-CLUSTER   FLEXRAY-COMMUNICATION-CONTROLLER   FLEXRAY-FRAME-TRIGGERING   FLOAT-PARAM-DEF   FOREIGN-REFERENCE-PARAM-DEF   FRAME   FRAME-PORT   FUNCTION-INHIBITION-NEEDS   FUNCTION-NAME-DEF   GATEWAY   HW-CONTAINER   HW-PIN   HW-PORT   I-PDU-GROUP   I-PDU-PORT   I-PDU-TRIGGERING   I-SIGNAL   I-SIGNAL-TO-I-PDU-MAPPING   I-SIGNAL-TRIGGERING   IMPLEMENTATION   INSTANCE-REFERENCE-PARAM-DEF   INTEGER-LITERAL   INTEGER-PARAM-DEF   INTEGER-TYPE   INTER-RUNNABLE-VARIABLE   INTERNAL-BEHAVIOR   INTERRUPT-CONSUME-HW-PORT   INTERRUPT-PRODUCE-HW-PORT   LIN-CLUSTER   LIN-FRAME-TRIGGERING   LIN-MASTER   LIN-SCHEDULE-TABLE   LIN-SLAVE   LINKER   LINKER-SYMBOL-DEF   MEASURED-EXECUTION-TIME   MEASURED-HEAP-USAGE   MEASURED-STACK-USAGE   MEMORY-MAPPED-ASSEMBLY-HW-CONNECTION   MEMORY-MAPPED-DELEGATION-HW-CONNECTION   MEMORY-MAPPED-HW-PORT   MEMORY-SECTION   MODE-DECLARATION   MODE-DECLARATION-GROUP   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-SWITCH-EVENT   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODULE-CONFIGURATION   MODULE-DEF   MULTIPLEXED-I-PDU   N-PDU   NM-PDU   NV-BLOCK-NEEDS   OPAQUE-LITERAL   OPAQUE-TYPE   OPERATION-INVOKED-EVENT   OPERATION-PROTOTYPE   OSCILLATOR   P-PORT-PROTOTYPE   PARAM-CONF-CONTAINER-DEF   PER-INSTANCE-MEMORY   PERIPHERAL   PERIPHERAL-HW-PORT   PHYSICAL-CHANNEL   PHYSICAL-DIMENSION   POWER-DRIVER-HW-ELEMENT   POWER-DRIVER-HW-PORT   POWER-SUPPLY-HW-ELEMENT   POWER-SUPPLY-HW-PORT   PROCESSING-UNIT   PROVIDED-MEMORY-SEGMENT   PROVIDED-NV-MEMORY-SEGMENT   PWD   PWM   R-PORT-PROTOTYPE   REAL-LITERAL   REAL-TYPE   RECORD-ELEMENT   RECORD-SPECIFICATION   RECORD-TYPE   REFERENCE-PARAM-DEF   RESOURCE-CONSUMPTION   ROUGH-ESTIMATE-HEAP-USAGE   ROUGH-ESTIMATE-OF-EXECUTION-TIME   ROUGH-ESTIMATE-STACK-USAGE   RUNNABLE-ENTITY   SDG-CAPTION   SENDER-RECEIVER-INTERFACE   SENSOR-ACTUATOR-SOFTWARE-COMPONENT-TYPE   SENSOR-HW   SERVICE-COMPONENT-PROTOTYPE   SERVICE-COMPONENT-TYPE   SERVICE-CONNECTOR-PROTOTYPE   SERVICE-NEEDS   SIGNAL-I-PDU   SIGNAL-PORT   SIMULATED-EXECUTION-TIME   SOFTWARE-COMPOSITION   STD   STRING-LITERAL   STRING-PARAM-DEF   STRING-TYPE   SUBSTITUTION-FRAME   SUPERVISED-ENTITY-NEEDS   SUPPORTED-DATA-TYPE   SW-ADDR-METHOD   SW-AXIS-TYPE   SW-BASE-TYPE   SW-CALPRM   SW-CALPRM-PROTOTYPE   SW-CLASS   SW-CLASS-ATTR-IMPL   SW-CLASS-INSTANCE   SW-CLASS-PROTOTYPE   SW-CODE-SYNTAX   SW-GENERIC-AXIS-PARAM-TYPE   SW-RECORD-LAYOUT   SW-SERVICE   SW-SERVICE-ARG   SW-SERVICE-PROTOTYPE   SW-VARIABLE   SW-VARIABLE-PROTOTYPE   SWC-COM-MGR-USER-NEEDS   SWC-DIAGNOSTIC-COMMUNICATION-NEEDS   SWC-DIAGNOSTIC-EVENT-NEEDS   SWC-ECU-STATE-MGR-USER-NEEDS   SWC-FUNCTION-INHIBITION-NEEDS   SWC-IMPLEMENTATION   SWC-NV-BLOCK-NEEDS   SWC-SUPERVISED-ENTITY-NEEDS   SWC-TO-ECU-MAPPING   SWC-TO-IMPL-MAPPING   SYMBOLIC-NAME-REFERENCE-PARAM-DEF   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   SYSTEM-MAPPING   SYSTEM-SIGNAL   SYSTEM-SIGNAL-GROUP   TIMER   TIMING-EVENT   UNIT   UNIT-GROUP   WAIT-POINT   WATCH-DOG   WORST-CASE-EXECUTION-TIME   WORST-CASE-HEAP-USAGE   WORST-CASE-STACK-USAGE   XDOC   XFILE   XREF-TARGET   ]", 
	"", -1);
	
	
	/**
	 * Collects the DEST values for containerNode and filters them, returning null on any status
	 * failure, the unchanged null when the lookup finds nothing, or the same CommentedValues
	 * holding only the accepted values.
	 */
	public static CommentedValues getValues(
											INode containerNode,
											WriterOptions options, 
											OperationStatus status)
	{
		CommentedValues cValues = 
			DEST_IDENTIFIABLE.INSTANCE.getValues(containerNode, ATTR_NAME, 
				RESTRICTION, options, status);
		
		// Even if the lookup built a result, a failed status makes the whole call return null, so
		// callers never see partially resolved values.
		if (!status.isOk())
		{
			return null;
		}
		else
		{
			// A null result from the lookup is passed back as is, without verification.
			if (cValues != null)
			{
				List<String> verifiedValues = new ArrayList<String>();
				String[] values = cValues.getValues();
				// When the lookup gives no value array, the list stays empty and an empty array is
				// set below, so callers get an empty array rather than null.
				if (values != null)
				{
					for (String value : values)
					{
						// TAG is passed as the attribute name, so violation messages name DEST.
						// Suppose values are {"ECU", "FOO"} and the restriction accepts only
						// "ECU": "ECU" is kept, while "FOO" is dropped and a violation is added to
						// status.
						if (verifyValue(containerNode, TAG, value, options, status))
						{
							verifiedValues.add(value);
						}
						// Checked after every value because verifyValue may add a failing status;
						// if "FOO" above leaves status not ok, null is returned, otherwise the
						// result is {"ECU"}.
						if (!status.isOk())
						{
							return null;
						}
					}
				}					
				
				// Replaces the values inside the same CommentedValues object, keeping the original
				// order of the accepted ones.
				cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
			}
		}

		return cValues;		
	}
	
	/**
	 * Returns whether value is allowed. With validation off, every value passes and the
	 * restriction is never consulted. Otherwise, a rejected value adds a VIOLATED_RESTRICTION
	 * entry naming the node, attribute, value and restriction text, and returns false.
	 */
	public static boolean verifyValue(
			INode containerNode,
			String attribName,
			String value,
			AbstractWriterOptions options,
			OperationStatus status)
	{
		// With validation disabled, nothing is recorded in status, so getValues keeps every value.
		if (!options.isValidationEnabled()) return true;
		
		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(containerNode, attribName, value, 
				RESTRICTION.toString()));
			return false;
		}	
		return true;		
	}
	
	/**
	 * Called when the reader finishes an attribute; it returns the new attribute or null, and only
	 * an attribute creation failure adds anything to status.
	 */
	@Override
	public Object endAttribute(
							   String localName, 
							   String stringValue,
			                   XMLNode currentXMLNode, 
			                   AbstractReaderOptions options, 
			                   OperationStatus status) 
	{				
		// A name that differs from ATTR_NAME, a null value or an empty value gives null with no
		// status entry, so such input is skipped quietly.
		if (ATTR_NAME.equals(localName)
			&& stringValue != null
			&& !"".equals(stringValue))
		{					
				try 
				{
					// Wraps the single string in a one-element array because the factory takes the
					// attribute's values as an array.
					return ASDataModelFactory.INSTANCE.createAttribute(localName, new String[]{stringValue});
				}
				catch (InvalidOperationException ex) 
				{
					// The exception's status is recorded and null returned, so a creation failure
					// does not propagate to the caller as an exception.
					status.addStatus(ex.getStatus());
					return null;
				}
		}
		return null;		
	}
}
