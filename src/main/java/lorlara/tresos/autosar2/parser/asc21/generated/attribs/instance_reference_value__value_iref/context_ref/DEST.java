/*
 * Converts the DEST attribute between the data model and XML. On the writing side, getValues gets
 * a node's values from the shared DEST_IDENTIFIABLE hook and keeps only those that verifyValue
 * accepts against RESTRICTION. On the reading side, endAttribute turns one value read from XML
 * into a model attribute. Both sides report failures through the caller's OperationStatus instead
 * of throwing. getValues returns null once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.instance_reference_value__value_iref.context_ref;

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
 * endAttribute serves the reading side through IXSDAttributeReader. The static getValues and
 * verifyValue serve the writing side and need no instance.
 */
@Customized
public class DEST implements IXSDAttributeReader
{
  public static final DEST INSTANCE = new DEST();

  /**
   * getValues passes this to verifyValue as the attribute name, so violations are reported under
   * this tag rather than ATTR_NAME.
   */
  public static final String TAG = "DEST";

  /**
   * The name handed to the DEST_IDENTIFIABLE hook, and the only name endAttribute accepts; any
   * other name read from XML yields null.
   */
  public static final String ATTR_NAME = "";

  /**
   * Permitted values, given as a bracketed, space-separated list of element type names such as
   * AR-PACKAGE or ECU. verifyValue checks each value against it and quotes its toString text in
   * violation reports.
   */
  public static final Restriction RESTRICTION =
      new Restriction("[ACTUATOR-HW   ADC   APPLICATION-ERROR   AR-PACKAGE   ARGUMENT-PROTOTYPE   ARRAY-ELEMENT   ARRAY-SPECIFICATION   ARRAY-TYPE   ASSEMBLY-CONNECTOR-PROTOTYPE   ASSEMBLY-HW-CONNECTION   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATOMIC-SOFTWARE-COMPONENT-TYPE   BOOLEAN-LITERAL   BOOLEAN-PARAM-DEF   BOOLEAN-TYPE   BSW-MODULE-DESCRIPTION   CALPRM-ACCESS   CALPRM-COMPONENT-TYPE   CALPRM-ELEMENT-PROTOTYPE   CALPRM-INTERFACE   CAN-BUS   CAN-COMMUNICATION-PORT-INSTANCE   CAN-FRAME   CAPTION   CCU   CHAR-LITERAL   CHAR-TYPE   CHOICE-CONTAINER-DEF   CHOICE-REFERENCE-DEF   CLIENT-SERVER-INTERFACE   CLOCK   CLUSTER-SIGNAL   CODE   COMM-PROTOCOL-ELEMENT   COMM-PROTOCOL-FRAME-ROLE   COMM-PROTOCOL-INSTANCE   COMM-PROTOCOL-SIGNAL-GROUP-ROLE   COMM-PROTOCOL-SIGNAL-ROLE   COMM-PROTOCOL-TYPE   COMMUNICATION-HW-PORT   COMMUNICATION-MATRIX-TYPE   COMMUNICATION-PERIPHERAL   COMMUNICATION-PROTOCOL   COMMUNICATION-TRANSCEIVER   COMPILER   COMPONENT-PROTOTYPE   COMPOSITION-TYPE   COMPU-METHOD   CONNECTOR   CONSTANT-REFERENCE   CONSTANT-SPECIFICATION   CONTAINER   DAC   DATA-CONSTR   DATA-ELEMENT-PROTOTYPE   DATA-READ-ACCESS   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVE-POINT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-SEND-POINT   DATA-WRITE-ACCESS   DELEGATION-CONNECTOR-PROTOTYPE   DELEGATION-HW-CONNECTION   DEPENDENCY-ON-FILE   DEPENDENCY-ON-LIBRARY   DERIVED-BOOLEAN-PARAM-DEF   DERIVED-ENUMERATION-PARAM-DEF   DERIVED-FLOAT-PARAM-DEF   DERIVED-INTEGER-PARAM-DEF   DERIVED-STRING-PARAM-DEF   DIGITAL-IO   DISCRETE-ECU-ELECTRONICS   DISPLAY-HW   ECU   ECU-COMMUNICATION-PORT   ECU-COMMUNICATION-PORT-INSTANCE   ECU-CONFIGURATION   ECU-INSTANCE   ECU-PARAMETER-DEFINITION   ECU-SW-COMPOSITION   ECUC-ELEMENT   ENUMERATION-LITERAL-DEF   ENUMERATION-PARAM-DEF   EXCLUSIVE-AREA   EXECUTION-TIME   FLEXRAY-CLUSTER   FLEXRAY-COMMUNICATION-PORT-INSTANCE   FLEXRAY-FRAME   FLOAT-PARAM-DEF   FOREIGN-REFERENCE-DEF   FRAME   FUNCTION-NAME-DEF   GATEWAY-TYPE   HUB   HW-CONTAINER   HW-PIN   HW-PORT   IMPLEMENTATION   INSTANCE-REFERENCE-DEF   INTEGER-LITERAL   INTEGER-PARAM-DEF   INTEGER-TYPE   INTER-RUNNABLE-VARIABLE   INTERNAL-BEHAVIOR   INTERRUPT-CONSUME-HW-PORT   INTERRUPT-PRODUCE-HW-PORT   LIN-COMMUNICATION-PORT-INSTANCE   LIN-FRAME   LIN-SCHEDULING-TABLE   LIN-SUB-BUS   LINKER-SYMBOL-DEF   MEASURABLE   MEASURED-EXECUTION-TIME   MEMORY-MAPPED-ASSEMBLY-HW-CONNECTION   MEMORY-MAPPED-DELEGATION-HW-CONNECTION   MEMORY-MAPPED-HW-PORT   MODE-DECLARATION   MODE-DECLARATION-GROUP   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-SWITCH-EVENT   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODULE-CONFIGURATION   MODULE-DEF   NVRAM-MAPPING   OBJECT-FILE-SECTION   OPAQUE-LITERAL   OPAQUE-TYPE   OPERATION-INVOKED-EVENT   OPERATION-PROTOTYPE   OSCILLATOR   P-PORT-PROTOTYPE   PARAM-CONF-CONTAINER-DEF   PDU-TYPE   PER-INSTANCE-MEMORY   PER-INSTANCE-MEMORY-VARIABLE   PERIPHERAL   PERIPHERAL-HW-PORT   PHYSICAL-CHANNEL   PHYSICAL-DIMENSION   POWER-DRIVER-HW-ELEMENT   POWER-DRIVER-HW-PORT   POWER-SUPPLY-HW-ELEMENT   POWER-SUPPLY-HW-PORT   PROCESSING-UNIT   PROVIDED-MEMORY-SEGMENT   PROVIDED-NV-MEMORY-SEGMENT   PWD   PWM   R-PORT-PROTOTYPE   REAL-LITERAL   REAL-TYPE   RECORD-ELEMENT   RECORD-SPECIFICATION   RECORD-TYPE   REFERENCE-DEF   RESOURCE-CONSUMPTION   ROUGH-ESTIMATE-OF-EXECUTION-TIME   RUNNABLE-ENTITY   SENDER-RECEIVER-INTERFACE   SENSOR-ACTUATOR-SOFTWARE-COMPONENT-TYPE   SENSOR-HW   SERVICE-COMPONENT-PROTOTYPE   SERVICE-COMPONENT-TYPE   SERVICE-CONNECTOR-PROTOTYPE   SIGNAL-POSITION   SIMULATED-EXECUTION-TIME   SOFTWARE-COMPOSITION   STD   STRING-LITERAL   STRING-PARAM-DEF   STRING-TYPE   SUPPORTED-DATA-TYPE   SW-ADDR-METHOD   SW-AXIS-TYPE   SW-BASE-TYPE   SW-CALPRM   SW-CODE-SYNTAX   SW-COMP-TO-ECU-MAPPING   SW-COMP-TO-IMPL-MAPPING   SW-GENERIC-AXIS-PARAM-TYPE   SW-RECORD-LAYOUT   SW-VARIABLE   SYMBOLIC-NAME-REFERENCE-DEF   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   SYSTEM-MAPPING   SYSTEM-SIGNAL   SYSTEM-SIGNAL-GROUP   SYSTEM-TOPOLOGY-INSTANCE   SYSTEM-TOPOLOGY-TYPE   TIMER   TIMING-EVENT   UNIT   UNIT-GROUP   UNSPECIFIED-CONNECTION   WAIT-POINT   WATCH-DOG   WORST-CASE-EXECUTION-TIME   XDOC   XFILE   XREF-TARGET   ]",
          "", -1);

  /**
   * Returns theNode's values with every value that fails verifyValue removed. Returns null if
   * status is not ok after the hook or after any value, and passes a null result from the hook
   * through unchanged.
   */
  public static CommentedValues getValues(INode theNode, WriterOptions options,
      OperationStatus status)
  {
    Restriction r = RESTRICTION;
    // The hook receives ATTR_NAME, the restriction and the same status object that is checked just
    // below.
    CommentedValues cValues =
        DEST_IDENTIFIABLE.INSTANCE.getValues(theNode, ATTR_NAME, r, options,
            status);
    // Checked before the result is used, so values produced alongside a failed status are never
    // filtered or returned.
    if (!status.isOk()) return null;
    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<>();
      String[] values = cValues.getValues();
      // A null array is treated like an empty one: the loop is skipped and cValues ends up holding
      // an empty array, not null.
      if (values != null)
      {
        for (String value : values)
        {
          // With validation disabled every value passes, so {"ECU", "X"} is kept whole. With
          // validation enabled, a value that fails the restriction is dropped and reported.
          if (verifyValue(theNode, TAG, value, options, status))
          {
            verifiedValues.add(value);
          }
          // Checked after every value, so if recording a violation leaves status not ok, the whole
          // result is discarded rather than only that value being dropped.
          if (!status.isOk()) return null;
        }
      }
      // The filtered values, in their original order, replace the array inside the object the hook
      // returned, and that same object is returned.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues
          .size()]));
    }
    return cValues;
  }

  /**
   * Verifies that the value complies with the restriction. Always true when
   * validation is disabled.
   */
  public static boolean verifyValue(INode theNode, String attribName,
      String value, AbstractWriterOptions options, OperationStatus status)
  {
    // Leaves status untouched, so nothing is reported while validation is off.
    if (!options.isValidationEnabled()) return true;

    // does it comply to the restriction?
    if (!RESTRICTION.isValid(value))
    {
      // Records the node, attribute name, offending value and restriction text, then rejects the
      // value; the caller decides from status whether to stop.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(theNode,
          attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object endAttribute(String name, String value, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // Stays null unless creation succeeds, so null covers both a non-matching name and a failed
    // creation.
    Object nodeData = null;
    // Only a name equal to ATTR_NAME with a non-null, non-empty value produces an attribute; an
    // empty value is ignored rather than stored.
    if (ATTR_NAME.equals(name) && value != null && !"".equals(value))
    {
      try
      {
        // The single XML value is wrapped in a one-element array because the factory takes an
        // array of values.
        nodeData =
            ASDataModelFactory.INSTANCE.createAttribute(name,
                new String[] { value });
      }
      catch (InvalidOperationException ex)
      {
        // The creation error goes into status instead of propagating, and nodeData remains null.
        status.addStatus(ex.getStatus());
      }
    }
    return nodeData;
  }

}
