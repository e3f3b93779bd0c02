/*
 * Reads, validates and creates the DEST values of an instance-reference value. On the writing
 * side, getValues hands the read to the shared DEST_IDENTIFIABLE hook and then passes each
 * returned value through verifyValue. verifyValue checks each value against the static RESTRICTION
 * whitelist. On the reading side, endAttribute turns a non-empty attribute value into a data-model
 * attribute. Errors are never thrown to callers: they are added to the caller's OperationStatus,
 * and a null result means either nothing was produced or the status reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.instance_reference_value__value_iref.value_ref;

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

/**
 * Holds no per-instance state, only static constants, so the single INSTANCE can be shared. The
 * static methods serve writing and the instance method endAttribute serves reading.
 */
@Customized
public class DEST implements IXSDAttributeReader {

  public static final DEST INSTANCE = new DEST();

  public static final String TAG = "DEST";

  public static final java.lang.String ATTR_NAME = "";

  /**
   * Whitelist of element tag names accepted as DEST values. When validation is enabled, a value
   * outside this list is reported as VIOLATED_RESTRICTION and is left out of the written values.
   */
  public static final Restriction RESTRICTION = new Restriction("[ACTUATOR-HW   ADC   APPLICATION-ERROR   APPLICATION-SOFTWARE-COMPONENT-TYPE   AR-PACKAGE   ARGUMENT-PROTOTYPE   ARRAY-ELEMENT   ARRAY-SPECIFICATION   ARRAY-TYPE   ASSEMBLY-CONNECTOR-PROTOTYPE   ASSEMBLY-HW-CONNECTION   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   BOOLEAN-LITERAL   BOOLEAN-PARAM-DEF   BOOLEAN-TYPE   BSW-BEHAVIOR   BSW-CYCLIC-EVENT   BSW-IMPLEMENTATION   BSW-INTERRUPT-ENTITY   BSW-MODULE-DEPENDENCY   BSW-MODULE-DESCRIPTION   BSW-MODULE-ENTITY   BSW-MODULE-ENTRY   BSW-SCHEDULABLE-ENTITY   BSW-SPORADIC-EVENT   CALPRM-ACCESS   CALPRM-COMPONENT-TYPE   CALPRM-ELEMENT-PROTOTYPE   CALPRM-INTERFACE   CAN-CLUSTER   CAN-COMMUNICATION-CONNECTOR   CAN-COMMUNICATION-CONTROLLER   CAN-FRAME-TRIGGERING   CAN-TP-NODE   CCU   CHAR-LITERAL   CHAR-TYPE   CHOICE-CONTAINER-DEF   CHOICE-REFERENCE-PARAM-DEF   CLIENT-SERVER-INTERFACE   CLOCK   CODE   COM-MGR-USER-NEEDS   COMMUNICATION-CLUSTER   COMMUNICATION-CONNECTOR   COMMUNICATION-CONTROLLER   COMMUNICATION-HW-PORT   COMMUNICATION-PERIPHERAL   COMMUNICATION-PROTOCOL   COMMUNICATION-TRANSCEIVER   COMPILER   COMPLEX-DEVICE-DRIVER-COMPONENT-TYPE   COMPONENT-PROTOTYPE   COMPOSITION-TYPE   COMPU-METHOD   CONSTANT-REFERENCE   CONSTANT-SPECIFICATION   CONTAINER   DAC   DATA-CONSTR   DATA-ELEMENT-PROTOTYPE   DATA-READ-ACCESS   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVE-POINT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-SEND-POINT   DATA-WRITE-ACCESS   DCM-I-PDU   DELEGATION-CONNECTOR-PROTOTYPE   DELEGATION-HW-CONNECTION   DEPENDENCY-ON-FILE   DEPENDENCY-ON-LIBRARY   DERIVED-BOOLEAN-PARAM-DEF   DERIVED-ENUMERATION-PARAM-DEF   DERIVED-FLOAT-PARAM-DEF   DERIVED-INTEGER-PARAM-DEF   DERIVED-STRING-PARAM-DEF   DIAGNOSTIC-COMMUNICATION-NEEDS   DIAGNOSTIC-EVENT-NEEDS   DIGITAL-IO   DISCRETE-ECU-ELECTRONICS   DISPLAY-HW   ECU   ECU-ABSTRACTION-COMPONENT-TYPE   ECU-COMMUNICATION-PORT   ECU-CONFIGURATION   ECU-INSTANCE   ECU-MAPPING   ECU-PARAMETER-DEFINITION   ECU-STATE-MGR-USER-NEEDS   ECU-SW-COMPOSITION   END-TO-END-PROTECTION   END-TO-END-PROTECTION-SET   ENUMERATION-LITERAL-DEF   ENUMERATION-PARAM-DEF   EXCLUSIVE-AREA   EXECUTION-TIME   FLEX-RAY-COMMUNICATION-CONNECTOR   FLEXRAY-CLUSTER   FLEXRAY-COMMUNICATION-CONTROLLER   FLEXRAY-FRAME-TRIGGERING   FLEXRAY-ISO-TP-CONNECTION-CONTROL   FLEXRAY-ISO-TP-NODE   FLEXRAY-ISO-TP-PDU-POOL   FLEXRAY-PHYSICAL-CHANNEL   FLEXRAY-TP-NODE   FLOAT-PARAM-DEF   FOREIGN-REFERENCE-PARAM-DEF   FRAME   FRAME-PORT   FUNCTION-INHIBITION-NEEDS   FUNCTION-NAME-DEF   GATEWAY   HW-CONTAINER   HW-PIN   HW-PORT   I-PDU-GROUP   I-PDU-PORT   I-PDU-TRIGGERING   I-SIGNAL   I-SIGNAL-TO-I-PDU-MAPPING   I-SIGNAL-TRIGGERING   IMPLEMENTATION   IMPLEMENTATION-PROPS   INSTANCE-REFERENCE-PARAM-DEF   INTEGER-LITERAL   INTEGER-PARAM-DEF   INTEGER-TYPE   INTER-RUNNABLE-VARIABLE   INTERNAL-BEHAVIOR   INTERRUPT-CONSUME-HW-PORT   INTERRUPT-PRODUCE-HW-PORT   LIN-CLUSTER   LIN-FRAME-TRIGGERING   LIN-MASTER   LIN-SCHEDULE-TABLE   LIN-SLAVE   LIN-TP-NODE   LINKER   LINKER-SYMBOL-DEF   MEASURED-EXECUTION-TIME   MEASURED-HEAP-USAGE   MEASURED-STACK-USAGE   MEMORY-MAPPED-ASSEMBLY-HW-CONNECTION   MEMORY-MAPPED-DELEGATION-HW-CONNECTION   MEMORY-MAPPED-HW-PORT   MEMORY-SECTION   MODE-DECLARATION   MODE-DECLARATION-GROUP   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-SWITCH-EVENT   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODULE-CONFIGURATION   MODULE-DEF   MULTIPLEXED-I-PDU   N-PDU   NM-PDU   NV-BLOCK-DATA-PROTOTYPE   NV-BLOCK-DESCRIPTOR   NV-BLOCK-NEEDS   NV-BLOCK-SW-COMPONENT-TYPE   NV-DATA-INTERFACE   OBD-CONTROL-SERVICE-NEEDS   OBD-INFO-SERVICE-NEEDS   OBD-MONITOR-SERVICE-NEEDS   OBD-PID-SERVICE-NEEDS   OBD-RATIO-SERVICE-NEEDS   OPAQUE-LITERAL   OPAQUE-TYPE   OPERATION-INVOKED-EVENT   OPERATION-PROTOTYPE   OSCILLATOR   P-PORT-PROTOTYPE   PARAM-CONF-CONTAINER-DEF   PDU-TO-FRAME-MAPPING   PDUR-I-PDU-GROUP   PER-INSTANCE-MEMORY   PERIPHERAL   PERIPHERAL-HW-PORT   PHYSICAL-CHANNEL   PHYSICAL-DIMENSION   PNC-MAPPING   PORT-GROUP   POWER-DRIVER-HW-ELEMENT   POWER-DRIVER-HW-PORT   POWER-SUPPLY-HW-ELEMENT   POWER-SUPPLY-HW-PORT   PROCESSING-UNIT   PROVIDED-MEMORY-SEGMENT   PROVIDED-NV-MEMORY-SEGMENT   PWD   PWM   R-PORT-PROTOTYPE   REAL-LITERAL   REAL-TYPE   RECORD-ELEMENT   RECORD-SPECIFICATION   RECORD-TYPE   REFERENCE-PARAM-DEF   RESOURCE-CONSUMPTION   ROUGH-ESTIMATE-HEAP-USAGE   ROUGH-ESTIMATE-OF-EXECUTION-TIME   ROUGH-ESTIMATE-STACK-USAGE   RUNNABLE-ENTITY   SDG-CAPTION   SENDER-RECEIVER-INTERFACE   SENSOR-ACTUATOR-SOFTWARE-COMPONENT-TYPE   SENSOR-HW   SERVICE-COMPONENT-PROTOTYPE   SERVICE-COMPONENT-TYPE   SERVICE-CONNECTOR-PROTOTYPE   SERVICE-NEEDS   SIGNAL-I-PDU   SIGNAL-PORT   SIMULATED-EXECUTION-TIME   SOFTWARE-COMPOSITION   STD   STRING-LITERAL   STRING-PARAM-DEF   STRING-TYPE   SUBSTITUTION-FRAME   SUPERVISED-ENTITY-NEEDS   SUPPORTED-DATA-TYPE   SW-ADDR-METHOD   SW-AXIS-TYPE   SW-BASE-TYPE   SW-CALPRM-PROTOTYPE   SW-CLASS-ATTR-IMPL   SW-CLASS-INSTANCE   SW-CLASS-PROTOTYPE   SW-CODE-SYNTAX   SW-GENERIC-AXIS-PARAM-TYPE   SW-RECORD-LAYOUT   SW-SERVICE   SW-SERVICE-ARG   SW-SERVICE-PROTOTYPE   SW-VARIABLE-PROTOTYPE   SWC-COM-MGR-USER-NEEDS   SWC-DIAGNOSTIC-COMMUNICATION-NEEDS   SWC-DIAGNOSTIC-EVENT-NEEDS   SWC-ECU-STATE-MGR-USER-NEEDS   SWC-FUNCTION-INHIBITION-NEEDS   SWC-IMPLEMENTATION   SWC-NV-BLOCK-NEEDS   SWC-OBD-CONTROL-SERVICE-NEEDS   SWC-OBD-INFO-SERVICE-NEEDS   SWC-OBD-MONITOR-SERVICE-NEEDS   SWC-OBD-PID-SERVICE-NEEDS   SWC-OBD-RATIO-SERVICE-NEEDS   SWC-SUPERVISED-ENTITY-NEEDS   SWC-TO-ECU-MAPPING   SWC-TO-IMPL-MAPPING   SYMBOL-PROPS   SYMBOLIC-NAME-REFERENCE-PARAM-DEF   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   SYSTEM-MAPPING   SYSTEM-SIGNAL   SYSTEM-SIGNAL-GROUP   TIMER   TIMING-EVENT   TP-ADDRESS   UNIT   UNIT-GROUP   USER-DEFINED-I-PDU   USER-DEFINED-PDU   WAIT-POINT   WATCH-DOG   WORST-CASE-EXECUTION-TIME   WORST-CASE-HEAP-USAGE   WORST-CASE-STACK-USAGE   XDOC   XFILE-SO   XREF-TARGET   ]", "", -1);

  /**
   * Returns the values as read by the delegate, minus any that fail the restriction. It returns
   * null when the delegate returns null or when the status stops being ok at any point, so callers
   * must check status and not only the result.
   */
  public static CommentedValues getValues(INode node,
                                          WriterOptions options,
                                          OperationStatus status) {
    // read the attribute value from the underlying implementation
    Restriction restriction = RESTRICTION;

    // The local restriction is passed to the delegate as well, so the same whitelist governs both
    // the read and the later check.
    CommentedValues cvalues = DEST_IDENTIFIABLE.INSTANCE.getValues(node, "", restriction, options, status);

    // Stops before filtering if the delegate already reported an error, rather than returning
    // partly read values.
    if (!status.isOk()) {
      return null;
    }

    if (cvalues != null) {

      // Collects only the accepted values, keeping their original order.
      java.util.List<String> list = new java.util.ArrayList<>();

      String[] values = cvalues.getValues();
      // A null values array falls through to an empty array at the setValues call below.
      if (values != null) {
        for (String value : values) {
          // verify and store read value
          if (verifyValue(node, TAG, value, options, status)) {
            list.add(value);
          }
          if (!status.isOk()) {
            return null;
          }
        }
      }

      // Overwrites the values on the same CommentedValues object the delegate returned, instead of
      // building a new one.
      cvalues.setValues(list.toArray(new String[list.size()]));
    }

    return cvalues;
  }

  /**
   * Returns true when the value may be written. With validation disabled, every value passes
   * without consulting RESTRICTION. A rejected value produces a status entry and false, never an
   * exception.
   */
  public static boolean verifyValue(INode node,
                                    String attribName,
                                    String value,
                                    AbstractWriterOptions options,
                                    OperationStatus status) {
    if (!options.isValidationEnabled()) {
      return true;
    }

    if (!RESTRICTION.isValid(value)) {
      // The message carries the attribute name from the caller (TAG when called from getValues),
      // the rejected value and the full restriction text.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /**
   * Reader callback that runs when an attribute ends. It builds an attribute only for the name
   * compared below. Other names, missing or empty values and creation failures all yield null.
   */
  @Override
  public Object endAttribute(String name,
                             String value,
                             XMLNode node,
                             AbstractReaderOptions options,
                             OperationStatus status) {
    if ("".equals(name)) {
      // A null or empty value creates no attribute at all, rather than an attribute holding an
      // empty string.
      if ((value!=null)&&(!"".equals(value))) {
        try {
          // Wraps the single value in a one-element array, the form the factory takes for
          // attribute values.
          return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
        } catch (InvalidOperationException e) {
          // A failure in the factory becomes a status entry, so parsing can go on and the caller
          // decides how severe it is.
          status.addStatus(e.getStatus());
          return null;
        }
      }
    }
    // Reached for any non-matching name or any empty value. Nothing is created in those cases.
    return null;
  }
}
