/*
 * Supplies and checks the values of one XML attribute when writing, and turns a read attribute
 * back into a data-model attribute when parsing. On the write side, getValues asks the customizing
 * hook DEST_ECUC_REFERENCE_VALUE_VALUE_REF for a node's candidate values, then passes each one to
 * verifyValue. verifyValue tests a value against the shared static RESTRICTION only when the
 * writer options enable validation, and records any violation in the operation status. On the read
 * side, endAttribute, reached through the IXSDAttributeReader interface, builds an attribute with
 * ASDataModelFactory for a non-empty value whose name matches ATTR_NAME. Problems are reported
 * through the passed OperationStatus rather than thrown, and the methods return null in those
 * cases.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_reference_value.value_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_REFERENCE_VALUE_VALUE_REF;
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
 * Parses and formats the DEST attribute of an ECUC reference value.
 */
@Customized
public class DEST implements IXSDAttributeReader {
    /** unique instance. */
    public static final DEST INSTANCE = new DEST();
    
    /** tag name. */
    public static final String TAG = "DEST";
    
    /** attribute name. */
    public static final String ATTR_NAME = "";
    
    /** restriction for DEST. */
    public static final Restriction RESTRICTION = new Restriction("[ABSTRACT-CAN-CLUSTER   ABSTRACT-CAN-COMMUNICATION-CONNECTOR   ABSTRACT-CAN-COMMUNICATION-CONTROLLER   ABSTRACT-CAN-PHYSICAL-CHANNEL   ALIAS-NAME-SET   ANALYZED-EXECUTION-TIME   APPLICATION-ARRAY-DATA-TYPE   APPLICATION-ARRAY-ELEMENT   APPLICATION-COMPOSITE-DATA-TYPE   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-DATA-TYPE   APPLICATION-ERROR   APPLICATION-PRIMITIVE-DATA-TYPE   APPLICATION-RECORD-DATA-TYPE   APPLICATION-RECORD-ELEMENT   APPLICATION-SW-COMPONENT-TYPE   AR-ELEMENT   AR-PACKAGE   ARBITRARY-EVENT-TRIGGERING   ARGUMENT-DATA-PROTOTYPE   ASSEMBLY-SW-CONNECTOR   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RESULT-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATOMIC-SW-COMPONENT-TYPE   ATP-BLUEPRINT   ATP-BLUEPRINTABLE   ATP-CLASSIFIER   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   ATP-TYPE   AUTOSAR-DATA-PROTOTYPE   AUTOSAR-DATA-TYPE   BACKGROUND-EVENT   BASE-TYPE   BLUEPRINT-MAPPING-SET   BSW-BACKGROUND-EVENT   BSW-CALLED-ENTITY   BSW-DEBUG-INFO   BSW-EVENT   BSW-EXTERNAL-TRIGGER-OCCURRED-EVENT   BSW-IMPLEMENTATION   BSW-INTERNAL-BEHAVIOR   BSW-INTERNAL-TRIGGER-OCCURRED-EVENT   BSW-INTERNAL-TRIGGERING-POINT   BSW-INTERRUPT-ENTITY   BSW-MODE-SWITCH-EVENT   BSW-MODE-SWITCHED-ACK-EVENT   BSW-MODULE-DEPENDENCY   BSW-MODULE-DESCRIPTION   BSW-MODULE-ENTITY   BSW-MODULE-ENTRY   BSW-MODULE-TIMING   BSW-SCHEDULABLE-ENTITY   BSW-TIMING-EVENT   BURST-PATTERN-EVENT-TRIGGERING   CALIBRATION-PARAMETER-VALUE-SET   CAN-CLUSTER   CAN-COMMUNICATION-CONNECTOR   CAN-COMMUNICATION-CONTROLLER   CAN-FRAME   CAN-FRAME-TRIGGERING   CAN-NM-CLUSTER   CAN-NM-NODE   CAN-PHYSICAL-CHANNEL   CAN-TP-ADDRESS   CAN-TP-CHANNEL   CAN-TP-CONFIG   CAN-TP-NODE   CHAPTER   CLIENT-SERVER-INTERFACE   CLIENT-SERVER-INTERFACE-MAPPING   CLIENT-SERVER-OPERATION   CODE   COLLECTABLE-ELEMENT   COLLECTION   COM-MGR-USER-NEEDS   COMM-CONNECTOR-PORT   COMMUNICATION-CLUSTER   COMMUNICATION-CONNECTOR   COMMUNICATION-CONTROLLER   COMPILER   COMPLEX-DEVICE-DRIVER-SW-COMPONENT-TYPE   COMPOSITION-SW-COMPONENT-TYPE   COMPU-METHOD   CONCRETE-PATTERN-EVENT-TRIGGERING   CONSTANT-SPECIFICATION   CONSTANT-SPECIFICATION-MAPPING-SET   CRYPTO-SERVICE-NEEDS   DATA-CONSTR   DATA-INTERFACE   DATA-PROTOTYPE   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-TYPE-MAPPING-SET   DATA-WRITE-COMPLETED-EVENT   DCM-I-PDU   DELEGATION-SW-CONNECTOR   DEPENDENCY-ON-ARTIFACT   DIAG-EVENT-DEBOUNCE-ALGORITHM   DIAG-EVENT-DEBOUNCE-COUNTER-BASED   DIAG-EVENT-DEBOUNCE-MONITOR-INTERNAL   DIAG-EVENT-DEBOUNCE-TIME-BASED   DIAGNOSTIC-CAPABILITY-ELEMENT   DIAGNOSTIC-COMMUNICATION-MANAGER-NEEDS   DIAGNOSTIC-EVENT-MANAGER-NEEDS   DIAGNOSTIC-EVENT-NEEDS   DIAGNOSTIC-IO-CONTROL-NEEDS   DIAGNOSTIC-ROUTINE-NEEDS   DIAGNOSTIC-VALUE-NEEDS   DLT-USER-NEEDS   DOCUMENTATION   ECU-ABSTRACTION-SW-COMPONENT-TYPE   ECU-INSTANCE   ECU-MAPPING   ECU-PARTITION   ECU-STATE-MGR-USER-NEEDS   ECU-TIMING   ECUC-ABSTRACT-REFERENCE-DEF   ECUC-ABSTRACT-STRING-PARAM-DEF   ECUC-ADD-INFO-PARAM-DEF   ECUC-BOOLEAN-PARAM-DEF   ECUC-CHOICE-CONTAINER-DEF   ECUC-CHOICE-REFERENCE-DEF   ECUC-COMMON-ATTRIBUTES   ECUC-CONTAINER-DEF   ECUC-CONTAINER-VALUE   ECUC-DEFINITION-COLLECTION   ECUC-DEFINITION-ELEMENT   ECUC-ENUMERATION-LITERAL-DEF   ECUC-ENUMERATION-PARAM-DEF   ECUC-FLOAT-PARAM-DEF   ECUC-FOREIGN-REFERENCE-DEF   ECUC-FUNCTION-NAME-DEF   ECUC-INSTANCE-REFERENCE-DEF   ECUC-INTEGER-PARAM-DEF   ECUC-LINKER-SYMBOL-DEF   ECUC-MODULE-CONFIGURATION-VALUES   ECUC-MODULE-DEF   ECUC-MULTILINE-STRING-PARAM-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ECUC-PARAMETER-DEF   ECUC-QUERY   ECUC-REFERENCE-DEF   ECUC-STRING-PARAM-DEF   ECUC-SYMBOLIC-NAME-REFERENCE-DEF   ECUC-VALUE-COLLECTION   END-TO-END-PROTECTION   END-TO-END-PROTECTION-SET   EOC-EXECUTABLE-ENTITY-REF   ETHERNET-CLUSTER   ETHERNET-COMMUNICATION-CONNECTOR   ETHERNET-COMMUNICATION-CONTROLLER   ETHERNET-FRAME   ETHERNET-FRAME-TRIGGERING   ETHERNET-PHYSICAL-CHANNEL   EVALUATED-VARIANT-SET   EVENT-TRIGGERING-CONSTRAINT   EXCLUSIVE-AREA   EXECUTABLE-ENTITY   EXECUTION-ORDER-CONSTRAINT   EXECUTION-TIME   EXTERNAL-TRIGGER-OCCURRED-EVENT   FIBEX-ELEMENT   FLAT-INSTANCE-DESCRIPTOR   FLAT-MAP   FLEXRAY-CLUSTER   FLEXRAY-COMMUNICATION-CONNECTOR   FLEXRAY-COMMUNICATION-CONTROLLER   FLEXRAY-FRAME   FLEXRAY-FRAME-TRIGGERING   FLEXRAY-NM-CLUSTER   FLEXRAY-NM-NODE   FLEXRAY-PHYSICAL-CHANNEL   FLEXRAY-TP-CONFIG   FLEXRAY-TP-CONNECTION-CONTROL   FLEXRAY-TP-NODE   FLEXRAY-TP-PDU-POOL   FRAME   FRAME-PORT   FRAME-TRIGGERING   FUNCTION-INHIBITION-NEEDS   GATEWAY   GENERAL-PARAMETER   HEAP-USAGE   HW-ATTRIBUTE-DEF   HW-ATTRIBUTE-LITERAL-DEF   HW-CATEGORY   HW-ELEMENT   HW-PIN   HW-PIN-GROUP   HW-TYPE   I-PDU   I-PDU-PORT   I-SIGNAL   I-SIGNAL-GROUP   I-SIGNAL-I-PDU   I-SIGNAL-I-PDU-GROUP   I-SIGNAL-PORT   I-SIGNAL-TO-I-PDU-MAPPING   I-SIGNAL-TRIGGERING   IDENTIFIABLE   IMPLEMENTATION   IMPLEMENTATION-DATA-TYPE   IMPLEMENTATION-DATA-TYPE-ELEMENT   INTERNAL-BEHAVIOR   INTERNAL-TRIGGER-OCCURRED-EVENT   INTERNAL-TRIGGERING-POINT   INTERPOLATION-ROUTINE-MAPPING-SET   J-1939-TP-CONFIG   J-1939-TP-NODE   KEYWORD   KEYWORD-SET   LATENCY-TIMING-CONSTRAINT   LIN-CLUSTER   LIN-COMMUNICATION-CONNECTOR   LIN-COMMUNICATION-CONTROLLER   LIN-EVENT-TRIGGERED-FRAME   LIN-FRAME   LIN-FRAME-TRIGGERING   LIN-MASTER   LIN-PHYSICAL-CHANNEL   LIN-SCHEDULE-TABLE   LIN-SLAVE   LIN-SPORADIC-FRAME   LIN-TP-CONFIG   LIN-TP-NODE   LIN-UNCONDITIONAL-FRAME   LINKER   LOGIC-ADDRESS   MC-DATA-INSTANCE   MEASURED-EXECUTION-TIME   MEASURED-HEAP-USAGE   MEASURED-STACK-USAGE   MEMORY-SECTION   MODE-DECLARATION   MODE-DECLARATION-GROUP   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-INTERFACE-MAPPING   MODE-SWITCH-INTERFACE   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MULTIPLEXED-I-PDU   N-PDU   NM-CLUSTER   NM-CONFIG   NM-ECU   NM-NODE   NM-PDU   NV-BLOCK-DESCRIPTOR   NV-BLOCK-NEEDS   NV-BLOCK-SW-COMPONENT-TYPE   NV-DATA-INTERFACE   OBD-CONTROL-SERVICE-NEEDS   OBD-INFO-SERVICE-NEEDS   OBD-MONITOR-SERVICE-NEEDS   OBD-PID-SERVICE-NEEDS   OBD-RATIO-SERVICE-NEEDS   OFFSET-TIMING-CONSTRAINT   OPERATION-INVOKED-EVENT   P-PORT-PROTOTYPE   PACKAGEABLE-ELEMENT   PARAMETER-ACCESS   PARAMETER-DATA-PROTOTYPE   PARAMETER-INTERFACE   PARAMETER-SW-COMPONENT-TYPE   PDU   PDU-TO-FRAME-MAPPING   PDU-TRIGGERING   PDUR-I-PDU-GROUP   PER-INSTANCE-MEMORY   PERIODIC-EVENT-TRIGGERING   PHYSICAL-CHANNEL   PHYSICAL-DIMENSION   PORT-GROUP   PORT-INTERFACE   PORT-INTERFACE-MAPPING   PORT-INTERFACE-MAPPING-SET   PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   POST-BUILD-VARIANT-CRITERION   POST-BUILD-VARIANT-CRITERION-VALUE-SET   PREDEFINED-VARIANT   R-PORT-PROTOTYPE   RESOURCE-CONSUMPTION   ROOT-SW-COMPOSITION-PROTOTYPE   ROUGH-ESTIMATE-HEAP-USAGE   ROUGH-ESTIMATE-OF-EXECUTION-TIME   ROUGH-ESTIMATE-STACK-USAGE   RTE-EVENT   RUNNABLE-ENTITY   SENDER-RECEIVER-INTERFACE   SENSOR-ACTUATOR-SW-COMPONENT-TYPE   SERVER-CALL-POINT   SERVICE-NEEDS   SERVICE-PROXY-SW-COMPONENT-TYPE   SERVICE-SW-COMPONENT-TYPE   SIMULATED-EXECUTION-TIME   SOCKET-ADDRESS   SPORADIC-EVENT-TRIGGERING   STACK-USAGE   SUPERVISED-ENTITY-NEEDS   SW-ADDR-METHOD   SW-AXIS-TYPE   SW-BASE-TYPE   SW-CALIBRATION-METHOD   SW-COMPONENT-PROTOTYPE   SW-COMPONENT-TYPE   SW-CONNECTOR   SW-GENERIC-AXIS-PARAM-TYPE   SW-RECORD-LAYOUT   SW-SERVICE-ARG   SW-SYSTEMCONST   SW-SYSTEMCONSTANT-VALUE-SET   SWC-BSW-MAPPING   SWC-IMPLEMENTATION   SWC-INTERNAL-BEHAVIOR   SWC-MODE-SWITCH-EVENT   SWC-SERVICE-DEPENDENCY   SWC-TIMING   SWC-TO-ECU-MAPPING   SWC-TO-IMPL-MAPPING   SYNC-TIME-BASE-MGR-USER-NEEDS   SYNCHRONIZATION-TIMING-CONSTRAINT   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   SYSTEM-MAPPING   SYSTEM-SIGNAL   SYSTEM-SIGNAL-GROUP   SYSTEM-TIMING   TD-EVENT-BSW   TD-EVENT-BSW-INTERNAL-BEHAVIOR   TD-EVENT-BSW-MODE-DECLARATION   TD-EVENT-BSW-MODULE   TD-EVENT-COM   TD-EVENT-CYCLE-START   TD-EVENT-FR-CLUSTER-CYCLE-START   TD-EVENT-FRAME   TD-EVENT-I-PDU   TD-EVENT-I-SIGNAL   TD-EVENT-MODE-DECLARATION   TD-EVENT-OPERATION   TD-EVENT-SWC-INTERNAL-BEHAVIOR   TD-EVENT-TT-CAN-CYCLE-START   TD-EVENT-VARIABLE-DATA-PROTOTYPE   TD-EVENT-VFB   TIMING-CONSTRAINT   TIMING-DESCRIPTION   TIMING-DESCRIPTION-EVENT   TIMING-DESCRIPTION-EVENT-CHAIN   TIMING-EVENT   TIMING-EXTENSION   TOPIC-1   TP-ADDRESS   TP-CONFIG   TRIGGER   TRIGGER-INTERFACE   TRIGGER-INTERFACE-MAPPING   TTCAN-CLUSTER   TTCAN-COMMUNICATION-CONNECTOR   TTCAN-COMMUNICATION-CONTROLLER   TTCAN-PHYSICAL-CHANNEL   UDP-NM-CLUSTER   UDP-NM-NODE   UNIT   UNIT-GROUP   VARIABLE-ACCESS   VARIABLE-AND-PARAMETER-INTERFACE-MAPPING   VARIABLE-DATA-PROTOTYPE   VARIATION-POINT-PROXY   VFB-TIMING   WAIT-POINT   WORST-CASE-HEAP-USAGE   WORST-CASE-STACK-USAGE   XCP-PDU   ]",
            "", -1);
    
    /**
     * returns the attributes value for writer.
     * @param node will be used for validation and Hooks.
     * @param options The writer options.
     * @param status The operation status.
     * @return the verified attribute values for writer, or
     *         <code>null</code> if no attribute should be set or the status is not ok.
     */
    public static CommentedValues getValues(INode node,
                                            WriterOptions options,
                                            OperationStatus status) {
        // The shared restriction is handed to the hook, so the hook receives the same rule that
        // verifyValue enforces afterwards.
        Restriction restriction = RESTRICTION;
        // call hook method for customizing.
        CommentedValues cValues = DEST_ECUC_REFERENCE_VALUE_VALUE_REF.INSTANCE.getValues(node,
                                                                                   ATTR_NAME, restriction,
                                                                                   options, status);
        // When the hook has recorded an error in status, the lookup stops here. Any values the
        // hook returned are discarded rather than verified.
        if (!status.isOk()) {
            return null;
        }
        
        // verify values.
        if (cValues != null) {
            // This list collects only the values that pass verification, in the hook's order.
            // Example: the hook returns {"A","B"}, validation is on, and RESTRICTION rejects "B".
            // A VIOLATED_RESTRICTION entry is then added to status. If status is still ok
            // afterwards, the list ends as {"A"}; otherwise getValues returns null.
            List<String> verifiedValues = new ArrayList<>();
            // The values come from the same CommentedValues object that will be updated and
            // returned.
            String[] values = cValues.getValues();
            // A null array from the hook counts as no values, so the values end up replaced by an
            // empty array below.
            if (values != null) {
                for (String value : values) {
                    // Each value is checked with TAG as the reported attribute name, not
                    // ATTR_NAME, so any violation recorded in status names the tag.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // Status is checked after every value, including valid ones, because
                    // verifyValue may add a status entry. The first value that leaves status not
                    // ok stops the loop and drops all values, including those already verified.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // Overwrites the hook's values on the same CommentedValues object, which is then
            // returned. When no value passes, the array is empty rather than null.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        
        // A null here means the hook supplied nothing. Callers can tell this apart from the null
        // error returns above only by looking at status.
        return cValues;
    }
    
    /**
     * Verifies the attribute.
     * @param node the Node. (XML node)
     * @param attribName the attribute name.
     * @param value the value.
     * @param options The writing options.
     * @param status The Operation Status.
     * @return <code>true</code> if the value is valid. else <code>false</code>.
     */
    public static boolean verifyValue(INode node,
                                      String attribName,
                                      String value,
                                      AbstractWriterOptions options,
                                      OperationStatus status) {
        // With validation switched off, every value is accepted, even one the restriction would
        // reject, and status is left untouched.
        if (!options.isValidationEnabled()) {
            return true;
        }

        // Only RESTRICTION decides validity here. The node and options play no part in the check
        // itself.
        if (!RESTRICTION.isValid(value)) {
            // The violation entry carries the node, the reported name, the rejected value and the
            // restriction's text form, so the message can show what was allowed.
            status.addStatus(ParserOperationStatus
                             .VIOLATED_RESTRICTION(node, attribName, value,
                                                   RESTRICTION.toString()));
            // Returning false leaves the value out of the verified list in getValues. Whether
            // writing stops depends on whether this status entry makes status not ok.
            return false;
        }
        return true;
    }
    
    
    /** {@inheritDoc} */
    @Override
    public Object endAttribute(String name,
                               String value,
                               XMLNode xmlNode,
                               AbstractReaderOptions options,
                               OperationStatus status) {
        // Every path below assigns result exactly once, and null means no attribute is created.
        Object result;
        
        // Any name other than ATTR_NAME, including null, produces no attribute. Because equals is
        // called on the constant, a null name cannot throw.
        if (!ATTR_NAME.equals(name)) {
            result = null;
        } else if ((value == null) || "".equals(value)) {
            result = null;
        } else {
            // Values that are null or empty never reach this branch.
            try {
                // The value is wrapped as a single-element array, the same String[] form that
                // getValues works with on the write side.
                result = ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
            } catch (InvalidOperationException ex) {
                // A factory failure is not rethrown. Its status is added to the caller's status
                // and null is returned, so the failure surfaces only through status.
                status.addStatus(ex.getStatus());
                result = null;
            }
        }
        // A null result here covers three cases: a non-matching name, a missing or empty value,
        // and a failed attribute creation.
        return result;
    }
}
