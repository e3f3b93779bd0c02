/*
 * Converts the DEST attribute between XML and the data model. On read, endAttribute turns a
 * non-empty value into a one-value data-model attribute. On write, getValues gets the values
 * through DEST_IDENTIFIABLE, then keeps only those that verifyValue accepts against RESTRICTION.
 * All three methods report problems through the caller's OperationStatus rather than throwing.
 * getValues and verifyValue are static and share the constants below. endAttribute is reached
 * through INSTANCE.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.instance_reference_value__value_iref.value_ref;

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
public class DEST implements IXSDAttributeReader {

    /**
     * Shared singleton used wherever an IXSDAttributeReader is needed; the class holds no instance
     * fields, so one object can serve every caller.
     */
    public final static DEST INSTANCE = new DEST();
    
    /**
     * Passed as the tag argument to verifyValue, so it appears in any restriction-violation status
     * raised while writing.
     */
    public final static String TAG = "DEST";
    
    /**
     * Name handed to createAttribute for every attribute built in endAttribute.
     */
    public final static String ATTR_NAME = "";
    
    /**
     * Whitespace-separated list of the element type names DEST may hold; RESTRICTION.isValid
     * checks each written value against it, and getValues also passes it to DEST_IDENTIFIABLE.
     */
    public final static Restriction RESTRICTION = new Restriction("[ACTUATOR-HW   ADC   APPLICATION-ERROR   APPLICATION-SOFTWARE-COMPONENT-TYPE   AR-PACKAGE   ARGUMENT-PROTOTYPE   ARRAY-ELEMENT   ARRAY-SPECIFICATION   ARRAY-TYPE   ASSEMBLY-CONNECTOR-PROTOTYPE   ASSEMBLY-HW-CONNECTION   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   BOOLEAN-LITERAL   BOOLEAN-PARAM-DEF   BOOLEAN-TYPE   BSW-BEHAVIOR   BSW-CYCLIC-EVENT   BSW-IMPLEMENTATION   BSW-INTERRUPT-ENTITY   BSW-MODULE-DEPENDENCY   BSW-MODULE-DESCRIPTION   BSW-MODULE-ENTITY   BSW-MODULE-ENTRY   BSW-SCHEDULABLE-ENTITY   BSW-SPORADIC-EVENT   CALPRM-ACCESS   CALPRM-COMPONENT-TYPE   CALPRM-ELEMENT-PROTOTYPE   CALPRM-INTERFACE   CAN-CLUSTER   CAN-COMMUNICATION-CONTROLLER   CAN-FRAME-TRIGGERING   CCU   CHAR-LITERAL   CHAR-TYPE   CHOICE-CONTAINER-DEF   CHOICE-REFERENCE-PARAM-DEF   CLIENT-SERVER-INTERFACE   CLOCK   CODE   COM-MGR-USER-NEEDS   COMMUNICATION-CLUSTER   COMMUNICATION-CONNECTOR   COMMUNICATION-CONTROLLER   COMMUNICATION-HW-PORT   COMMUNICATION-PERIPHERAL   COMMUNICATION-PROTOCOL   COMMUNICATION-TRANSCEIVER   COMPILER   COMPLEX-DEVICE-DRIVER-COMPONENT-TYPE   COMPONENT-PROTOTYPE   COMPOSITION-TYPE   COMPU-METHOD   CONSTANT-REFERENCE   CONSTANT-SPECIFICATION   CONTAINER   DAC   DATA-CONSTR   DATA-ELEMENT-PROTOTYPE   DATA-READ-ACCESS   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVE-POINT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-SEND-POINT   DATA-WRITE-ACCESS   DCM-I-PDU   DELEGATION-CONNECTOR-PROTOTYPE   DELEGATION-HW-CONNECTION   DEPENDENCY-ON-FILE   DEPENDENCY-ON-LIBRARY   DERIVED-BOOLEAN-PARAM-DEF   DERIVED-ENUMERATION-PARAM-DEF   DERIVED-FLOAT-PARAM-DEF   DERIVED-INTEGER-PARAM-DEF   DERIVED-STRING-PARAM-DEF   DIAGNOSTIC-COMMUNICATION-NEEDS   DIAGNOSTIC-EVENT-NEEDS   DIGITAL-IO   DISCRETE-ECU-ELECTRONICS   DISPLAY-HW   ECU   ECU-ABSTRACTION-COMPONENT-TYPE   ECU-COMMUNICATION-PORT   ECU-CONFIGURATION   ECU-INSTANCE   ECU-MAPPING   ECU-PARAMETER-DEFINITION   ECU-STATE-MGR-USER-NEEDS   ECU-SW-COMPOSITION   ENUMERATION-LITERAL-DEF   ENUMERATION-PARAM-DEF   EXCLUSIVE-AREA   EXECUTION-TIME   FLEX-RAY-COMMUNICATION-CONNECTOR   FLEXRAY-CLUSTER   FLEXRAY-COMMUNICATION-CONTROLLER   FLEXRAY-FRAME-TRIGGERING   FLEXRAY-PHYSICAL-CHANNEL   FLOAT-PARAM-DEF   FOREIGN-REFERENCE-PARAM-DEF   FRAME   FRAME-PORT   FUNCTION-INHIBITION-NEEDS   FUNCTION-NAME-DEF   GATEWAY   HW-CONTAINER   HW-PIN   HW-PORT   I-PDU-GROUP   I-PDU-PORT   I-PDU-TRIGGERING   I-SIGNAL   I-SIGNAL-TO-I-PDU-MAPPING   I-SIGNAL-TRIGGERING   IMPLEMENTATION   INSTANCE-REFERENCE-PARAM-DEF   INTEGER-LITERAL   INTEGER-PARAM-DEF   INTEGER-TYPE   INTER-RUNNABLE-VARIABLE   INTERNAL-BEHAVIOR   INTERRUPT-CONSUME-HW-PORT   INTERRUPT-PRODUCE-HW-PORT   LIN-CLUSTER   LIN-FRAME-TRIGGERING   LIN-MASTER   LIN-SCHEDULE-TABLE   LIN-SLAVE   LINKER   LINKER-SYMBOL-DEF   MEASURED-EXECUTION-TIME   MEASURED-HEAP-USAGE   MEASURED-STACK-USAGE   MEMORY-MAPPED-ASSEMBLY-HW-CONNECTION   MEMORY-MAPPED-DELEGATION-HW-CONNECTION   MEMORY-MAPPED-HW-PORT   MEMORY-SECTION   MODE-DECLARATION   MODE-DECLARATION-GROUP   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-SWITCH-EVENT   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODULE-CONFIGURATION   MODULE-DEF   MULTIPLEXED-I-PDU   N-PDU   NM-PDU   NV-BLOCK-NEEDS   OBD-CONTROL-SERVICE-NEEDS   OBD-INFO-SERVICE-NEEDS   OBD-MONITOR-SERVICE-NEEDS   OBD-PID-SERVICE-NEEDS   OBD-RATIO-SERVICE-NEEDS   OPAQUE-LITERAL   OPAQUE-TYPE   OPERATION-INVOKED-EVENT   OPERATION-PROTOTYPE   OSCILLATOR   P-PORT-PROTOTYPE   PARAM-CONF-CONTAINER-DEF   PDU-TO-FRAME-MAPPING   PER-INSTANCE-MEMORY   PERIPHERAL   PERIPHERAL-HW-PORT   PHYSICAL-CHANNEL   PHYSICAL-DIMENSION   POWER-DRIVER-HW-ELEMENT   POWER-DRIVER-HW-PORT   POWER-SUPPLY-HW-ELEMENT   POWER-SUPPLY-HW-PORT   PROCESSING-UNIT   PROVIDED-MEMORY-SEGMENT   PROVIDED-NV-MEMORY-SEGMENT   PWD   PWM   R-PORT-PROTOTYPE   REAL-LITERAL   REAL-TYPE   RECORD-ELEMENT   RECORD-SPECIFICATION   RECORD-TYPE   REFERENCE-PARAM-DEF   RESOURCE-CONSUMPTION   ROUGH-ESTIMATE-HEAP-USAGE   ROUGH-ESTIMATE-OF-EXECUTION-TIME   ROUGH-ESTIMATE-STACK-USAGE   RUNNABLE-ENTITY   SDG-CAPTION   SENDER-RECEIVER-INTERFACE   SENSOR-ACTUATOR-SOFTWARE-COMPONENT-TYPE   SENSOR-HW   SERVICE-COMPONENT-PROTOTYPE   SERVICE-COMPONENT-TYPE   SERVICE-CONNECTOR-PROTOTYPE   SERVICE-NEEDS   SIGNAL-I-PDU   SIGNAL-PORT   SIMULATED-EXECUTION-TIME   SOFTWARE-COMPOSITION   STD   STRING-LITERAL   STRING-PARAM-DEF   STRING-TYPE   SUBSTITUTION-FRAME   SUPERVISED-ENTITY-NEEDS   SUPPORTED-DATA-TYPE   SW-ADDR-METHOD   SW-AXIS-TYPE   SW-BASE-TYPE   SW-CALPRM   SW-CALPRM-PROTOTYPE   SW-CLASS   SW-CLASS-ATTR-IMPL   SW-CLASS-INSTANCE   SW-CLASS-PROTOTYPE   SW-CODE-SYNTAX   SW-GENERIC-AXIS-PARAM-TYPE   SW-RECORD-LAYOUT   SW-SERVICE   SW-SERVICE-ARG   SW-SERVICE-PROTOTYPE   SW-VARIABLE   SW-VARIABLE-PROTOTYPE   SWC-COM-MGR-USER-NEEDS   SWC-DIAGNOSTIC-COMMUNICATION-NEEDS   SWC-DIAGNOSTIC-EVENT-NEEDS   SWC-ECU-STATE-MGR-USER-NEEDS   SWC-FUNCTION-INHIBITION-NEEDS   SWC-IMPLEMENTATION   SWC-NV-BLOCK-NEEDS   SWC-OBD-CONTROL-SERVICE-NEEDS   SWC-OBD-INFO-SERVICE-NEEDS   SWC-OBD-MONITOR-SERVICE-NEEDS   SWC-OBD-PID-SERVICE-NEEDS   SWC-OBD-RATIO-SERVICE-NEEDS   SWC-SUPERVISED-ENTITY-NEEDS   SWC-TO-ECU-MAPPING   SWC-TO-IMPL-MAPPING   SYMBOLIC-NAME-REFERENCE-PARAM-DEF   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   SYSTEM-MAPPING   SYSTEM-SIGNAL   SYSTEM-SIGNAL-GROUP   TIMER   TIMING-EVENT   UNIT   UNIT-GROUP   WAIT-POINT   WATCH-DOG   WORST-CASE-EXECUTION-TIME   WORST-CASE-HEAP-USAGE   WORST-CASE-STACK-USAGE   XDOC   XFILE   XREF-TARGET   ]","",-1);
    
    /**
     * Returns a new attribute only when the qualified name is empty and the value is non-null and
     * non-empty; for example, an attribValue of "SW-BASE-TYPE" yields an attribute whose single
     * value is "SW-BASE-TYPE", while a null or empty value yields null with no status added.
     */
    @Override
    public Object endAttribute(String qname, String attribValue, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        //found in TAG
        if("".equals(qname) && attribValue!=null && !"".equals(attribValue)) {
            try {
                // The value is wrapped in a one-element array, so the created attribute always
                // carries exactly one value on read.
                return ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {attribValue});
            } catch (InvalidOperationException ex) {
                // The factory's failure status is merged into the caller's status, so the caller
                // gets null but the error is still recorded.
                status.addStatus(ex.getStatus());
                // Null here is indistinguishable from the not-found branch; callers must inspect
                // status to tell them apart.
                return null;
            }
        } else {
          //not found in tag
          return null;
        }
    }

    /**
     * Produces the values to write for attribNode, or null if the lookup or any per-value check
     * leaves status not ok.
     */
    public static CommentedValues getValues(INode attribNode, WriterOptions options, OperationStatus status) {
        // The lookup receives the same RESTRICTION that verifyValue applies later, so both stages
        // work from one list of names.
        CommentedValues cValues = DEST_IDENTIFIABLE.INSTANCE.getValues(attribNode, "", RESTRICTION, options, status);
        // Bail out before filtering, so no partial value set is returned after a failed lookup.
        if (!status.isOk()) {
            return null;
        }
        
        // A null result from the lookup passes through unchanged as null.
        if(cValues!=null) {
            List<String> verifiedValues = new ArrayList<String>();
            // The returned array is filtered into a new list rather than edited in place.
            String[] values = cValues.getValues();
            // With a null array, verifiedValues stays empty and the values are reset to a
            // zero-length array, not left null.
            if (values!=null) {
                for (String value : values) {
                    // Values that fail verification are dropped. With validation on,
                    // ["AR-PACKAGE", "FOO"] keeps only "AR-PACKAGE", as long as the status added
                    // for "FOO" leaves status ok.
                    if (DEST.verifyValue(attribNode, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // Checked after each value, so the first check that leaves status not ok
                    // aborts the whole call with null.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // Replaces the values on the same CommentedValues object, keeping the accepted values
            // in their original order.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    /**
     * Accepts every value when validation is disabled. Otherwise it rejects any value RESTRICTION
     * does not allow, adding a VIOLATED_RESTRICTION status with the node, tag, value and
     * restriction text, and returns false.
     */
    public static boolean verifyValue(INode attribNode, String tag, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }
        // The tag parameter is used only in the status message; the check itself depends on the
        // value alone.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(attribNode, tag, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
}
