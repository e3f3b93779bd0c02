/*
 * Checks and reads the DEST attribute of a value reference against a fixed list of allowed target
 * kinds. On writing, getValues asks the DEST_IDENTIFIABLE hook for the raw values, passing it this
 * class's restriction and attribute name, then keeps only the values that verifyValue accepts,
 * logging rejections on the shared OperationStatus. On reading, endAttribute turns a matching name
 * and a non-empty value into a one-element attribute through ASDataModelFactory. Both paths report
 * problems on the caller's status and return null when something fails, rather than throwing.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.attribs.reference_value.value_ref;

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
 * Class representing DEST attribute.
 * Possible values are restricted. 
 */
@Customized
public class DEST implements IXSDAttributeReader{

   /**
    * Shared instance; the class declares no instance fields, so one object can serve every caller
    * of endAttribute.
    */
   public static final DEST INSTANCE = new DEST();   
   /**
    * Passed by getValues to verifyValue as the tag that appears in violation reports.
    */
   public static final String TAG = "DEST";
   
   /**
    * Both the delegate call in getValues and the name check in endAttribute use this constant, so
    * changing it changes both what is written and which read attributes are accepted.
    */
   public static final String ATTR_NAME = "";
   
   /**
    * Allowed values, given to Restriction as one bracketed, space-separated text. The same object
    * checks each value in verifyValue and is handed to the delegate, and its toString text goes
    * into violation reports.
    */
   public static final Restriction RESTRICTION = 
      new Restriction(
               "[ACTUATOR-HW   ADC   APPLICATION-ERROR   APPLICATION-SOFTWARE-COMPONENT-TYPE   AR-PACKAGE   ARGUMENT-PROTOTYPE   ARRAY-ELEMENT   ARRAY-SPECIFICATION   ARRAY-TYPE   ASSEMBLY-CONNECTOR-PROTOTYPE   ASSEMBLY-HW-CONNECTION   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   BOOLEAN-LITERAL   BOOLEAN-PARAM-DEF   BOOLEAN-TYPE   BSW-BEHAVIOR   BSW-CYCLIC-EVENT   BSW-IMPLEMENTATION   BSW-INTERRUPT-ENTITY   BSW-MODULE-DEPENDENCY   BSW-MODULE-DESCRIPTION   BSW-MODULE-ENTITY   BSW-MODULE-ENTRY   BSW-SCHEDULABLE-ENTITY   BSW-SPORADIC-EVENT   CALPRM-ACCESS   CALPRM-COMPONENT-TYPE   CALPRM-ELEMENT-PROTOTYPE   CALPRM-INTERFACE   CAN-CLUSTER   CAN-COMMUNICATION-CONTROLLER   CAN-FRAME-TRIGGERING   CCU   CHAR-LITERAL   CHAR-TYPE   CHOICE-CONTAINER-DEF   CHOICE-REFERENCE-PARAM-DEF   CLIENT-SERVER-INTERFACE   CLOCK   CODE   COM-MGR-USER-NEEDS   COMMUNICATION-CLUSTER   COMMUNICATION-CONNECTOR   COMMUNICATION-CONTROLLER   COMMUNICATION-HW-PORT   COMMUNICATION-PERIPHERAL   COMMUNICATION-PROTOCOL   COMMUNICATION-TRANSCEIVER   COMPILER   COMPLEX-DEVICE-DRIVER-COMPONENT-TYPE   COMPONENT-PROTOTYPE   COMPOSITION-TYPE   COMPU-METHOD   CONSTANT-REFERENCE   CONSTANT-SPECIFICATION   CONTAINER   DAC   DATA-CONSTR   DATA-ELEMENT-PROTOTYPE   DATA-READ-ACCESS   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVE-POINT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-SEND-POINT   DATA-WRITE-ACCESS   DCM-I-PDU   DELEGATION-CONNECTOR-PROTOTYPE   DELEGATION-HW-CONNECTION   DEPENDENCY-ON-FILE   DEPENDENCY-ON-LIBRARY   DERIVED-BOOLEAN-PARAM-DEF   DERIVED-ENUMERATION-PARAM-DEF   DERIVED-FLOAT-PARAM-DEF   DERIVED-INTEGER-PARAM-DEF   DERIVED-STRING-PARAM-DEF   DIAGNOSTIC-COMMUNICATION-NEEDS   DIAGNOSTIC-EVENT-NEEDS   DIGITAL-IO   DISCRETE-ECU-ELECTRONICS   DISPLAY-HW   ECU   ECU-ABSTRACTION-COMPONENT-TYPE   ECU-COMMUNICATION-PORT   ECU-CONFIGURATION   ECU-INSTANCE   ECU-MAPPING   ECU-PARAMETER-DEFINITION   ECU-STATE-MGR-USER-NEEDS   ECU-SW-COMPOSITION   ENUMERATION-LITERAL-DEF   ENUMERATION-PARAM-DEF   EXCLUSIVE-AREA   EXECUTION-TIME   FLEX-RAY-COMMUNICATION-CONNECTOR   FLEXRAY-CLUSTER   FLEXRAY-COMMUNICATION-CONTROLLER   FLEXRAY-FRAME-TRIGGERING   FLOAT-PARAM-DEF   FOREIGN-REFERENCE-PARAM-DEF   FRAME   FRAME-PORT   FUNCTION-INHIBITION-NEEDS   FUNCTION-NAME-DEF   GATEWAY   HW-CONTAINER   HW-PIN   HW-PORT   I-PDU-GROUP   I-PDU-PORT   I-PDU-TRIGGERING   I-SIGNAL   I-SIGNAL-TO-I-PDU-MAPPING   I-SIGNAL-TRIGGERING   IMPLEMENTATION   INSTANCE-REFERENCE-PARAM-DEF   INTEGER-LITERAL   INTEGER-PARAM-DEF   INTEGER-TYPE   INTER-RUNNABLE-VARIABLE   INTERNAL-BEHAVIOR   INTERRUPT-CONSUME-HW-PORT   INTERRUPT-PRODUCE-HW-PORT   LIN-CLUSTER   LIN-FRAME-TRIGGERING   LIN-MASTER   LIN-SCHEDULE-TABLE   LIN-SLAVE   LINKER   LINKER-SYMBOL-DEF   MEASURED-EXECUTION-TIME   MEASURED-HEAP-USAGE   MEASURED-STACK-USAGE   MEMORY-MAPPED-ASSEMBLY-HW-CONNECTION   MEMORY-MAPPED-DELEGATION-HW-CONNECTION   MEMORY-MAPPED-HW-PORT   MEMORY-SECTION   MODE-DECLARATION   MODE-DECLARATION-GROUP   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-SWITCH-EVENT   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODULE-CONFIGURATION   MODULE-DEF   MULTIPLEXED-I-PDU   N-PDU   NM-PDU   NV-BLOCK-NEEDS   OPAQUE-LITERAL   OPAQUE-TYPE   OPERATION-INVOKED-EVENT   OPERATION-PROTOTYPE   OSCILLATOR   P-PORT-PROTOTYPE   PARAM-CONF-CONTAINER-DEF   PER-INSTANCE-MEMORY   PERIPHERAL   PERIPHERAL-HW-PORT   PHYSICAL-CHANNEL   PHYSICAL-DIMENSION   POWER-DRIVER-HW-ELEMENT   POWER-DRIVER-HW-PORT   POWER-SUPPLY-HW-ELEMENT   POWER-SUPPLY-HW-PORT   PROCESSING-UNIT   PROVIDED-MEMORY-SEGMENT   PROVIDED-NV-MEMORY-SEGMENT   PWD   PWM   R-PORT-PROTOTYPE   REAL-LITERAL   REAL-TYPE   RECORD-ELEMENT   RECORD-SPECIFICATION   RECORD-TYPE   REFERENCE-PARAM-DEF   RESOURCE-CONSUMPTION   ROUGH-ESTIMATE-HEAP-USAGE   ROUGH-ESTIMATE-OF-EXECUTION-TIME   ROUGH-ESTIMATE-STACK-USAGE   RUNNABLE-ENTITY   SDG-CAPTION   SENDER-RECEIVER-INTERFACE   SENSOR-ACTUATOR-SOFTWARE-COMPONENT-TYPE   SENSOR-HW   SERVICE-COMPONENT-PROTOTYPE   SERVICE-COMPONENT-TYPE   SERVICE-CONNECTOR-PROTOTYPE   SERVICE-NEEDS   SIGNAL-I-PDU   SIGNAL-PORT   SIMULATED-EXECUTION-TIME   SOFTWARE-COMPOSITION   STD   STRING-LITERAL   STRING-PARAM-DEF   STRING-TYPE   SUBSTITUTION-FRAME   SUPERVISED-ENTITY-NEEDS   SUPPORTED-DATA-TYPE   SW-ADDR-METHOD   SW-AXIS-TYPE   SW-BASE-TYPE   SW-CALPRM   SW-CALPRM-PROTOTYPE   SW-CLASS   SW-CLASS-ATTR-IMPL   SW-CLASS-INSTANCE   SW-CLASS-PROTOTYPE   SW-CODE-SYNTAX   SW-GENERIC-AXIS-PARAM-TYPE   SW-RECORD-LAYOUT   SW-SERVICE   SW-SERVICE-ARG   SW-SERVICE-PROTOTYPE   SW-VARIABLE   SW-VARIABLE-PROTOTYPE   SWC-COM-MGR-USER-NEEDS   SWC-DIAGNOSTIC-COMMUNICATION-NEEDS   SWC-DIAGNOSTIC-EVENT-NEEDS   SWC-ECU-STATE-MGR-USER-NEEDS   SWC-FUNCTION-INHIBITION-NEEDS   SWC-IMPLEMENTATION   SWC-NV-BLOCK-NEEDS   SWC-SUPERVISED-ENTITY-NEEDS   SWC-TO-ECU-MAPPING   SWC-TO-IMPL-MAPPING   SYMBOLIC-NAME-REFERENCE-PARAM-DEF   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   SYSTEM-MAPPING   SYSTEM-SIGNAL   SYSTEM-SIGNAL-GROUP   TIMER   TIMING-EVENT   UNIT   UNIT-GROUP   WAIT-POINT   WATCH-DOG   WORST-CASE-EXECUTION-TIME   WORST-CASE-HEAP-USAGE   WORST-CASE-STACK-USAGE   XDOC   XFILE   XREF-TARGET   ]",
               "",
                -1);      

   /**
    * Returns the values to write for source, filtered by the restriction, or null if status fails
    * or the delegate gives null. Example: the delegate returns A and B, and only A passes the
    * restriction. A is kept and B is reported, and if status stays OK the returned object holds
    * just A.
    */
   public static CommentedValues getValues(INode source,
                                                    WriterOptions opts,
                                                    OperationStatus status)
   {
      final Restriction r = RESTRICTION;
      // The delegate works out the raw values and may record problems on status. It gets this class's
      // restriction and attribute name, so both sides check against the same list.
      final CommentedValues cVal = DEST_IDENTIFIABLE.INSTANCE.getValues(source, ATTR_NAME, r, opts, status);
      // Any error already on status, including one from the delegate, stops the method before
      // filtering. Callers get null, never a half-checked result.
      if (!status.isOk())
         return null;
      // A null result from the delegate with status still OK is passed through unchanged as null.
      if (cVal != null)
      {
         // A fresh list collects the accepted values in the delegate's order, so rejected values
         // leave no gaps.
         List<String> values = new ArrayList<String>();
         final String[] strings = cVal.getValues();
         // A null array leaves the list empty, so the result ends up carrying an empty array
         // rather than null.
         if (strings != null)
         {
            for (String value : strings)
            {
               // Each value is checked under TAG, not ATTR_NAME, so reports name the element tag.
               if (verifyValue(source, TAG, value, opts, status))
               {
                  values.add(value);
               }
               // verifyValue can add a violation without making status fail. Only when status is no longer
               // OK does the whole result get thrown away, including values already accepted.
               if (!status.isOk())
                  return null;
            }
         }
         // Overwrites the values on the delegate's own object, which is then returned. If every
         // value was rejected, this sets an empty array.
         cVal.setValues(values.toArray(new String[values.size()]));
      }
      return cVal;
   }

   /**
    * Returns whether the value may be written. A violation is also recorded on status, with the tag,
    * the value and the restriction text.
    */
   public static boolean verifyValue(INode source,
                                      String attrTag,
                                      String value,
                                      AbstractWriterOptions opts,
                                      OperationStatus status)
   {
      // Skipping validation accepts any string, including ones outside the list, and adds nothing
      // to status.
      if (!opts.isValidationEnabled())
         return true;
      // The value is handed to isValid unchanged; whether it matches is decided entirely by the
      // restriction text above.
      if (!RESTRICTION.isValid(value))
      {
         status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(source, attrTag, value, RESTRICTION.toString()));
         // False tells getValues to leave this value out of the result.
         return false;
      }
      return true;
   }

   /**
    * Reader callback that builds a data-model attribute holding the single value when the name
    * matches. attrSource and opts play no part in the result.
    */
   public Object endAttribute(String name,
                              String value,
                              XMLNode attrSource,
                              AbstractReaderOptions opts,
                              OperationStatus status)
   {
      // Null and empty values are both skipped, so an empty attribute never creates a data-model
      // entry, and status is left untouched in that case.
      if (ATTR_NAME.equals(name) && value != null && !"".equals(value))
      {
         try
         {
            // The value is wrapped in a one-element array, matching the array form that getValues
            // works with on the writing side.
            return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});         
         }
         catch (InvalidOperationException ex)
         {
            // The factory's failure status is carried into status, and null is returned so the reader
            // gets no attribute.
            status.addStatus(ex.getStatus());
         }
      }
      // Reached on a mismatched name, a missing value or a failed creation. The return value alone
      // cannot tell these apart; only status shows whether creation failed.
      return null;
   }
}
