/*
 * Produces and reads the DEST attribute values. On the writing side, getValues asks the
 * DEST_IDENTIFIABLE hook for the node's values and passes each one through verifyValue.
 * verifyValue tests a value against RESTRICTION and records a violation in the shared
 * OperationStatus. That status is checked after each step, so a fatal entry stops the work with
 * null. On the reading side, endAttribute turns a parsed attribute value into a data-model
 * attribute. The class keeps no per-call state, so the single INSTANCE serves every occurrence.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.attribs.instance_reference_value__value_iref.context_ref;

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

/**
 * <code> DEST </code>:
 * <p> Special DEST class, that supports all AUTOSAR elements.
 */
@Customized
public class DEST implements IXSDAttributeReader 
{
	/**
	 * The instance.
	 * <p> This reader is stateless. Therefore, we can use one instance for all occurrences.</p>
	 */
	public static final DEST INSTANCE = new DEST();
	
	/**
	 * getValues passes TAG to verifyValue as the attribute name, so any recorded restriction
	 * violation is reported under this name.
	 */
	public static final String TAG = "DEST";
	public static final String ATTR_NAME = "";
	
	/**
	 * Holds the allowed values. It is handed to the hook in getValues and tested in verifyValue,
	 * and its toString text is copied into each violation message.
	 */
	public static final Restriction RESTRICTION = 
		new Restriction("[ACTUATOR-HW   ADC   APPLICATION-ERROR   APPLICATION-SOFTWARE-COMPONENT-TYPE   AR-PACKAGE   ARGUMENT-PROTOTYPE   ARRAY-ELEMENT   ARRAY-SPECIFICATION   ARRAY-TYPE   ASSEMBLY-CONNECTOR-PROTOTYPE   ASSEMBLY-HW-CONNECTION   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   BOOLEAN-LITERAL   BOOLEAN-PARAM-DEF   BOOLEAN-TYPE   BSW-BEHAVIOR   BSW-CYCLIC-EVENT   BSW-IMPLEMENTATION   BSW-INTERRUPT-ENTITY   BSW-MODULE-DEPENDENCY   BSW-MODULE-DESCRIPTION   BSW-MODULE-ENTITY   BSW-MODULE-ENTRY   BSW-SCHEDULABLE-ENTITY   BSW-SPORADIC-EVENT   CALPRM-ACCESS   CALPRM-COMPONENT-TYPE   CALPRM-ELEMENT-PROTOTYPE   CALPRM-INTERFACE   CAN-CLUSTER   CAN-COMMUNICATION-CONTROLLER   CAN-FRAME-TRIGGERING   CCU   CHAR-LITERAL   CHAR-TYPE   CHOICE-CONTAINER-DEF   CHOICE-REFERENCE-PARAM-DEF   CLIENT-SERVER-INTERFACE   CLOCK   CODE   COM-MGR-USER-NEEDS   COMMUNICATION-CLUSTER   COMMUNICATION-CONNECTOR   COMMUNICATION-CONTROLLER   COMMUNICATION-HW-PORT   COMMUNICATION-PERIPHERAL   COMMUNICATION-PROTOCOL   COMMUNICATION-TRANSCEIVER   COMPILER   COMPLEX-DEVICE-DRIVER-COMPONENT-TYPE   COMPONENT-PROTOTYPE   COMPOSITION-TYPE   COMPU-METHOD   CONSTANT-REFERENCE   CONSTANT-SPECIFICATION   CONTAINER   DAC   DATA-CONSTR   DATA-ELEMENT-PROTOTYPE   DATA-READ-ACCESS   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVE-POINT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-SEND-POINT   DATA-WRITE-ACCESS   DCM-I-PDU   DELEGATION-CONNECTOR-PROTOTYPE   DELEGATION-HW-CONNECTION   DEPENDENCY-ON-FILE   DEPENDENCY-ON-LIBRARY   DERIVED-BOOLEAN-PARAM-DEF   DERIVED-ENUMERATION-PARAM-DEF   DERIVED-FLOAT-PARAM-DEF   DERIVED-INTEGER-PARAM-DEF   DERIVED-STRING-PARAM-DEF   DIAGNOSTIC-COMMUNICATION-NEEDS   DIAGNOSTIC-EVENT-NEEDS   DIGITAL-IO   DISCRETE-ECU-ELECTRONICS   DISPLAY-HW   ECU   ECU-ABSTRACTION-COMPONENT-TYPE   ECU-COMMUNICATION-PORT   ECU-CONFIGURATION   ECU-INSTANCE   ECU-MAPPING   ECU-PARAMETER-DEFINITION   ECU-STATE-MGR-USER-NEEDS   ECU-SW-COMPOSITION   ENUMERATION-LITERAL-DEF   ENUMERATION-PARAM-DEF   EXCLUSIVE-AREA   EXECUTION-TIME   FLEX-RAY-COMMUNICATION-CONNECTOR   FLEXRAY-CLUSTER   FLEXRAY-COMMUNICATION-CONTROLLER   FLEXRAY-FRAME-TRIGGERING   FLOAT-PARAM-DEF   FOREIGN-REFERENCE-PARAM-DEF   FRAME   FRAME-PORT   FUNCTION-INHIBITION-NEEDS   FUNCTION-NAME-DEF   GATEWAY   HW-CONTAINER   HW-PIN   HW-PORT   I-PDU-GROUP   I-PDU-PORT   I-PDU-TRIGGERING   I-SIGNAL   I-SIGNAL-TO-I-PDU-MAPPING   I-SIGNAL-TRIGGERING   IMPLEMENTATION   INSTANCE-REFERENCE-PARAM-DEF   INTEGER-LITERAL   INTEGER-PARAM-DEF   INTEGER-TYPE   INTER-RUNNABLE-VARIABLE   INTERNAL-BEHAVIOR   INTERRUPT-CONSUME-HW-PORT   INTERRUPT-PRODUCE-HW-PORT   LIN-CLUSTER   LIN-FRAME-TRIGGERING   LIN-MASTER   LIN-SCHEDULE-TABLE   LIN-SLAVE   LINKER   LINKER-SYMBOL-DEF   MEASURED-EXECUTION-TIME   MEASURED-HEAP-USAGE   MEASURED-STACK-USAGE   MEMORY-MAPPED-ASSEMBLY-HW-CONNECTION   MEMORY-MAPPED-DELEGATION-HW-CONNECTION   MEMORY-MAPPED-HW-PORT   MEMORY-SECTION   MODE-DECLARATION   MODE-DECLARATION-GROUP   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-SWITCH-EVENT   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODULE-CONFIGURATION   MODULE-DEF   MULTIPLEXED-I-PDU   N-PDU   NM-PDU   NV-BLOCK-NEEDS   OPAQUE-LITERAL   OPAQUE-TYPE   OPERATION-INVOKED-EVENT   OPERATION-PROTOTYPE   OSCILLATOR   P-PORT-PROTOTYPE   PARAM-CONF-CONTAINER-DEF   PER-INSTANCE-MEMORY   PERIPHERAL   PERIPHERAL-HW-PORT   PHYSICAL-CHANNEL   PHYSICAL-DIMENSION   POWER-DRIVER-HW-ELEMENT   POWER-DRIVER-HW-PORT   POWER-SUPPLY-HW-ELEMENT   POWER-SUPPLY-HW-PORT   PROCESSING-UNIT   PROVIDED-MEMORY-SEGMENT   PROVIDED-NV-MEMORY-SEGMENT   PWD   PWM   R-PORT-PROTOTYPE   REAL-LITERAL   REAL-TYPE   RECORD-ELEMENT   RECORD-SPECIFICATION   RECORD-TYPE   REFERENCE-PARAM-DEF   RESOURCE-CONSUMPTION   ROUGH-ESTIMATE-HEAP-USAGE   ROUGH-ESTIMATE-OF-EXECUTION-TIME   ROUGH-ESTIMATE-STACK-USAGE   RUNNABLE-ENTITY   SDG-CAPTION   SENDER-RECEIVER-INTERFACE   SENSOR-ACTUATOR-SOFTWARE-COMPONENT-TYPE   SENSOR-HW   SERVICE-COMPONENT-PROTOTYPE   SERVICE-COMPONENT-TYPE   SERVICE-CONNECTOR-PROTOTYPE   SERVICE-NEEDS   SIGNAL-I-PDU   SIGNAL-PORT   SIMULATED-EXECUTION-TIME   SOFTWARE-COMPOSITION   STD   STRING-LITERAL   STRING-PARAM-DEF   STRING-TYPE   SUBSTITUTION-FRAME   SUPERVISED-ENTITY-NEEDS   SUPPORTED-DATA-TYPE   SW-ADDR-METHOD   SW-AXIS-TYPE   SW-BASE-TYPE   SW-CALPRM   SW-CALPRM-PROTOTYPE   SW-CLASS   SW-CLASS-ATTR-IMPL   SW-CLASS-INSTANCE   SW-CLASS-PROTOTYPE   SW-CODE-SYNTAX   SW-GENERIC-AXIS-PARAM-TYPE   SW-RECORD-LAYOUT   SW-SERVICE   SW-SERVICE-ARG   SW-SERVICE-PROTOTYPE   SW-VARIABLE   SW-VARIABLE-PROTOTYPE   SWC-COM-MGR-USER-NEEDS   SWC-DIAGNOSTIC-COMMUNICATION-NEEDS   SWC-DIAGNOSTIC-EVENT-NEEDS   SWC-ECU-STATE-MGR-USER-NEEDS   SWC-FUNCTION-INHIBITION-NEEDS   SWC-IMPLEMENTATION   SWC-NV-BLOCK-NEEDS   SWC-SUPERVISED-ENTITY-NEEDS   SWC-TO-ECU-MAPPING   SWC-TO-IMPL-MAPPING   SYMBOLIC-NAME-REFERENCE-PARAM-DEF   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   SYSTEM-MAPPING   SYSTEM-SIGNAL   SYSTEM-SIGNAL-GROUP   TIMER   TIMING-EVENT   UNIT   UNIT-GROUP   WAIT-POINT   WATCH-DOG   WORST-CASE-EXECUTION-TIME   WORST-CASE-HEAP-USAGE   WORST-CASE-STACK-USAGE   XDOC   XFILE   XREF-TARGET   ]", "", -1);	
	
	
	//
	// Static writing interface for non-generic readers:
	//
	
	/**
	 * Gets the values of the attribute and keeps only those that pass the check against
	 * the <code>RESTRICTION</code> attribute.
	 * @param node The node to apply the attribute to.
	 * @param options The writer options.
	 * @param status The <code> OperationStatus</code> to store occured errors and warnings and to check for fatal errors.
	 * @return If any fatal error occured, then <code>null</code> will be returned. Otherwise the checked values are returned.
	 * @see lorlara.tresos.lib2.util.Restriction
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = RESTRICTION;
		// The hook gets the node, the restriction and the writer options, and may itself add
		// entries to status, which is why status is checked before its result is used.
		final CommentedValues cValues = DEST_IDENTIFIABLE.INSTANCE.getValues(node, "", restriction, options, status);
		if (!status.isOk()) {
			// A failed hook call yields null even if the hook returned values, so callers cannot
			// tell a fatal error from a missing value by the result alone.
			return null;
		}
		else if (null != cValues)
		{
			// Gathers the accepted values in their original order so that the list written back
			// keeps the hook's ordering.
			List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			// A CommentedValues object without a value array still passes through the loop, and
			// setValues then gives it an empty array.
			if (values != null)
			{
				for (final String value : values)
				{
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// Checked after every value because verifyValue may add a violation that makes
					// status not ok. In that case the remaining values are skipped and null is
					// returned rather than a partly filtered set.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The object returned by the hook is changed in place and returned. For example, if
			// the hook yields two values and only the second fails the restriction without making
			// status fatal, the result holds just the first.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	/**
	 * Returns true to keep a value and false to drop it. Only a rejected value adds an entry to
	 * status, and that entry names the node, the attribute, the value and the restriction.
	 */
	public static boolean verifyValue(
			final INode node, final String attribName, final String value, 
			final AbstractWriterOptions options, OperationStatus status) {
		
		// When validation is turned off, every value is accepted as it is and nothing is recorded
		// in status.
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * Used on the reading path. It gives back the created attribute object, or null when nothing
	 * was created.
	 */
	@Override
	public Object endAttribute(String attrName, String attrValue, XMLNode curNode, AbstractReaderOptions options, OperationStatus opStatus)
	{
		// Acts only when the attribute name equals the text used for ATTR_NAME and the value is
		// neither null nor empty. Any other input skips creation entirely.
		if (("".equals(attrName)) && (null != attrValue) && ("".equals(attrValue) == false))
		{
			try
			{
				// The value is wrapped in a one-element array, so each parsed attribute yields
				// exactly one value in the data model.
				return ASDataModelFactory.INSTANCE.createAttribute(attrName, new String[]{attrValue});
			}
			catch (InvalidOperationException e)
			{ 
				// A creation failure is not thrown on. Its status is added to opStatus, and the
				// method then falls through to return null.
				opStatus.addStatus(e.getStatus());
			}
		}
		
		// Null is returned here for a non-matching name, a null or empty value, or a failed
		// creation.
		return null;
	}
}
