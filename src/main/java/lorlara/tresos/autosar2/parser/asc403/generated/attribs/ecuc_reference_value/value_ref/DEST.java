/*
 * Collects, filters and reads values of the DEST attribute of reference values, checking them
 * against a Restriction built from a bracketed, space-separated list of element kind names.
 * Writing goes through the static getValues, which asks the DEST_ECUC_REFERENCE_VALUE_VALUE_REF
 * hook for candidate values, runs each through verifyValue and writes the surviving subset back
 * into the same CommentedValues object. Both methods report into one caller-supplied
 * OperationStatus, and getValues returns null whenever that status stops being ok, so callers must
 * check for null as well as status. Reading goes through the singleton INSTANCE, whose
 * endAttribute builds a single-valued data-model attribute from a matching name and value.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_reference_value.value_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_REFERENCE_VALUE_VALUE_REF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
     * A single shared reader, assigned in the static block below; the class has no instance
     * fields, so one object serves every caller.
     */
    public static final DEST INSTANCE;
    /**
     * getValues passes this as the attribute name in restriction-violation messages, so reports
     * name DEST rather than ATTR_NAME.
     */
    public static final String TAG = "DEST";
    /**
     * It is the attribute name handed to the hook, and in endAttribute it is both the name a
     * parsed attribute must match and the value it must differ from.
     */
    public static final String ATTR_NAME = "";
    /**
     * verifyValue tests each value against this restriction with isValid, and its toString text is
     * copied into every VIOLATED_RESTRICTION status, so a report shows the full list the value was
     * checked against.
     */
    public static final Restriction RESTRICTION = new Restriction(
            "[ABSTRACT-CAN-CLUSTER   ABSTRACT-CAN-COMMUNICATION-CONNECTOR   ABSTRACT-CAN-COMMUNICATION-CONTROLLER   ABSTRACT-CAN-PHYSICAL-CHANNEL   AGE-CONSTRAINT   ALIAS-NAME-SET   ANALYZED-EXECUTION-TIME   APPLICATION-ARRAY-DATA-TYPE   APPLICATION-ARRAY-ELEMENT   APPLICATION-COMPOSITE-DATA-TYPE   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-DATA-TYPE   APPLICATION-ERROR   APPLICATION-PRIMITIVE-DATA-TYPE   APPLICATION-RECORD-DATA-TYPE   APPLICATION-RECORD-ELEMENT   APPLICATION-SW-COMPONENT-TYPE   AR-ELEMENT   AR-PACKAGE   ARBITRARY-EVENT-TRIGGERING   ARGUMENT-DATA-PROTOTYPE   ASSEMBLY-SW-CONNECTOR   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RESULT-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATOMIC-SW-COMPONENT-TYPE   ATP-BLUEPRINT   ATP-BLUEPRINTABLE   ATP-CLASSIFIER   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   ATP-TYPE   AUTOSAR-DATA-PROTOTYPE   AUTOSAR-DATA-TYPE   AUTOSAR-OPERATION-ARGUMENT-INSTANCE   AUTOSAR-VARIABLE-INSTANCE   BACKGROUND-EVENT   BASE-TYPE   BLUEPRINT-MAPPING-SET   BSW-BACKGROUND-EVENT   BSW-CALLED-ENTITY   BSW-DEBUG-INFO   BSW-EVENT   BSW-EXTERNAL-TRIGGER-OCCURRED-EVENT   BSW-IMPLEMENTATION   BSW-INTERNAL-BEHAVIOR   BSW-INTERNAL-TRIGGER-OCCURRED-EVENT   BSW-INTERNAL-TRIGGERING-POINT   BSW-INTERRUPT-ENTITY   BSW-MGR-NEEDS   BSW-MODE-SWITCH-EVENT   BSW-MODE-SWITCHED-ACK-EVENT   BSW-MODULE-DEPENDENCY   BSW-MODULE-DESCRIPTION   BSW-MODULE-ENTITY   BSW-MODULE-ENTRY   BSW-MODULE-TIMING   BSW-SCHEDULABLE-ENTITY   BSW-TIMING-EVENT   BURST-PATTERN-EVENT-TRIGGERING   CALIBRATION-PARAMETER-VALUE-SET   CAN-CLUSTER   CAN-COMMUNICATION-CONNECTOR   CAN-COMMUNICATION-CONTROLLER   CAN-FRAME   CAN-FRAME-TRIGGERING   CAN-NM-CLUSTER   CAN-NM-NODE   CAN-PHYSICAL-CHANNEL   CAN-TP-ADDRESS   CAN-TP-CHANNEL   CAN-TP-CONFIG   CAN-TP-NODE   CHAPTER   CLIENT-SERVER-INTERFACE   CLIENT-SERVER-INTERFACE-MAPPING   CLIENT-SERVER-OPERATION   CODE   COLLECTABLE-ELEMENT   COLLECTION   COM-MGR-USER-NEEDS   COMM-CONNECTOR-PORT   COMMUNICATION-CLUSTER   COMMUNICATION-CONNECTOR   COMMUNICATION-CONTROLLER   COMPILER   COMPLEX-DEVICE-DRIVER-SW-COMPONENT-TYPE   COMPOSITION-SW-COMPONENT-TYPE   COMPU-METHOD   CONCRETE-PATTERN-EVENT-TRIGGERING   CONSTANT-SPECIFICATION   CONSTANT-SPECIFICATION-MAPPING-SET   CRYPTO-SERVICE-NEEDS   DATA-CONSTR   DATA-INTERFACE   DATA-PROTOTYPE   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-TYPE-MAPPING-SET   DATA-WRITE-COMPLETED-EVENT   DCM-I-PDU   DELEGATION-SW-CONNECTOR   DEPENDENCY-ON-ARTIFACT   DIAG-EVENT-DEBOUNCE-ALGORITHM   DIAG-EVENT-DEBOUNCE-COUNTER-BASED   DIAG-EVENT-DEBOUNCE-MONITOR-INTERNAL   DIAG-EVENT-DEBOUNCE-TIME-BASED   DIAGNOSTIC-CAPABILITY-ELEMENT   DIAGNOSTIC-COMMUNICATION-MANAGER-NEEDS   DIAGNOSTIC-EVENT-MANAGER-NEEDS   DIAGNOSTIC-EVENT-NEEDS   DIAGNOSTIC-IO-CONTROL-NEEDS   DIAGNOSTIC-ROUTINE-NEEDS   DIAGNOSTIC-VALUE-NEEDS   DLT-USER-NEEDS   DOCUMENTATION   ECU-ABSTRACTION-SW-COMPONENT-TYPE   ECU-INSTANCE   ECU-MAPPING   ECU-PARTITION   ECU-STATE-MGR-USER-NEEDS   ECU-TIMING   ECUC-ABSTRACT-REFERENCE-DEF   ECUC-ABSTRACT-STRING-PARAM-DEF   ECUC-ADD-INFO-PARAM-DEF   ECUC-BOOLEAN-PARAM-DEF   ECUC-CHOICE-CONTAINER-DEF   ECUC-CHOICE-REFERENCE-DEF   ECUC-COMMON-ATTRIBUTES   ECUC-CONTAINER-DEF   ECUC-CONTAINER-VALUE   ECUC-DEFINITION-COLLECTION   ECUC-DEFINITION-ELEMENT   ECUC-ENUMERATION-LITERAL-DEF   ECUC-ENUMERATION-PARAM-DEF   ECUC-FLOAT-PARAM-DEF   ECUC-FOREIGN-REFERENCE-DEF   ECUC-FUNCTION-NAME-DEF   ECUC-INSTANCE-REFERENCE-DEF   ECUC-INTEGER-PARAM-DEF   ECUC-LINKER-SYMBOL-DEF   ECUC-MODULE-CONFIGURATION-VALUES   ECUC-MODULE-DEF   ECUC-MULTILINE-STRING-PARAM-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ECUC-PARAMETER-DEF   ECUC-QUERY   ECUC-REFERENCE-DEF   ECUC-STRING-PARAM-DEF   ECUC-SYMBOLIC-NAME-REFERENCE-DEF   ECUC-VALUE-COLLECTION   END-TO-END-PROTECTION   END-TO-END-PROTECTION-SET   EOC-EXECUTABLE-ENTITY-REF   ETHERNET-CLUSTER   ETHERNET-COMMUNICATION-CONNECTOR   ETHERNET-COMMUNICATION-CONTROLLER   ETHERNET-FRAME   ETHERNET-FRAME-TRIGGERING   ETHERNET-PHYSICAL-CHANNEL   EVALUATED-VARIANT-SET   EVENT-TRIGGERING-CONSTRAINT   EXCLUSIVE-AREA   EXECUTABLE-ENTITY   EXECUTION-ORDER-CONSTRAINT   EXECUTION-TIME   EXECUTION-TIME-CONSTRAINT   EXTERNAL-TRIGGER-OCCURRED-EVENT   FIBEX-ELEMENT   FLAT-INSTANCE-DESCRIPTOR   FLAT-MAP   FLEXRAY-AR-TP-CONFIG   FLEXRAY-AR-TP-NODE   FLEXRAY-CLUSTER   FLEXRAY-COMMUNICATION-CONNECTOR   FLEXRAY-COMMUNICATION-CONTROLLER   FLEXRAY-FRAME   FLEXRAY-FRAME-TRIGGERING   FLEXRAY-NM-CLUSTER   FLEXRAY-NM-NODE   FLEXRAY-PHYSICAL-CHANNEL   FLEXRAY-TP-CONFIG   FLEXRAY-TP-CONNECTION-CONTROL   FLEXRAY-TP-NODE   FLEXRAY-TP-PDU-POOL   FRAME   FRAME-PORT   FRAME-TRIGGERING   FUNCTION-INHIBITION-NEEDS   GATEWAY   GENERAL-PARAMETER   HEAP-USAGE   HW-ATTRIBUTE-DEF   HW-ATTRIBUTE-LITERAL-DEF   HW-CATEGORY   HW-ELEMENT   HW-PIN   HW-PIN-GROUP   HW-TYPE   I-PDU   I-PDU-PORT   I-SIGNAL   I-SIGNAL-GROUP   I-SIGNAL-I-PDU   I-SIGNAL-I-PDU-GROUP   I-SIGNAL-PORT   I-SIGNAL-TO-I-PDU-MAPPING   I-SIGNAL-TRIGGERING   IDENTIFIABLE   IMPLEMENTATION   IMPLEMENTATION-DATA-TYPE   IMPLEMENTATION-DATA-TYPE-ELEMENT   INTERNAL-BEHAVIOR   INTERNAL-TRIGGER-OCCURRED-EVENT   INTERNAL-TRIGGERING-POINT   INTERPOLATION-ROUTINE-MAPPING-SET   J-1939-TP-CONFIG   J-1939-TP-NODE   KEYWORD   KEYWORD-SET   LATENCY-TIMING-CONSTRAINT   LIN-CLUSTER   LIN-COMMUNICATION-CONNECTOR   LIN-COMMUNICATION-CONTROLLER   LIN-EVENT-TRIGGERED-FRAME   LIN-FRAME   LIN-FRAME-TRIGGERING   LIN-MASTER   LIN-PHYSICAL-CHANNEL   LIN-SCHEDULE-TABLE   LIN-SLAVE   LIN-SPORADIC-FRAME   LIN-TP-CONFIG   LIN-TP-NODE   LIN-UNCONDITIONAL-FRAME   LINKER   LOGIC-ADDRESS   MC-DATA-INSTANCE   MEASURED-EXECUTION-TIME   MEASURED-HEAP-USAGE   MEASURED-STACK-USAGE   MEMORY-SECTION   MODE-DECLARATION   MODE-DECLARATION-GROUP   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-INTERFACE-MAPPING   MODE-SWITCH-INTERFACE   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MULTIPLEXED-I-PDU   N-PDU   NM-CLUSTER   NM-CONFIG   NM-ECU   NM-NODE   NM-PDU   NV-BLOCK-DESCRIPTOR   NV-BLOCK-NEEDS   NV-BLOCK-SW-COMPONENT-TYPE   NV-DATA-INTERFACE   OBD-CONTROL-SERVICE-NEEDS   OBD-INFO-SERVICE-NEEDS   OBD-MONITOR-SERVICE-NEEDS   OBD-PID-SERVICE-NEEDS   OBD-RATIO-SERVICE-NEEDS   OFFSET-TIMING-CONSTRAINT   OPERATION-INVOKED-EVENT   P-PORT-PROTOTYPE   PACKAGEABLE-ELEMENT   PARAMETER-ACCESS   PARAMETER-DATA-PROTOTYPE   PARAMETER-INTERFACE   PARAMETER-SW-COMPONENT-TYPE   PDU   PDU-TO-FRAME-MAPPING   PDU-TRIGGERING   PDUR-I-PDU-GROUP   PER-INSTANCE-MEMORY   PERIODIC-EVENT-TRIGGERING   PHYSICAL-CHANNEL   PHYSICAL-DIMENSION   PORT-GROUP   PORT-INTERFACE   PORT-INTERFACE-MAPPING   PORT-INTERFACE-MAPPING-SET   PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   POST-BUILD-VARIANT-CRITERION   POST-BUILD-VARIANT-CRITERION-VALUE-SET   PREDEFINED-VARIANT   R-PORT-PROTOTYPE   RESOURCE-CONSUMPTION   ROOT-SW-COMPOSITION-PROTOTYPE   ROUGH-ESTIMATE-HEAP-USAGE   ROUGH-ESTIMATE-OF-EXECUTION-TIME   ROUGH-ESTIMATE-STACK-USAGE   RTE-EVENT   RUNNABLE-ENTITY   SENDER-RECEIVER-INTERFACE   SENSOR-ACTUATOR-SW-COMPONENT-TYPE   SERVER-CALL-POINT   SERVICE-NEEDS   SERVICE-PROXY-SW-COMPONENT-TYPE   SERVICE-SW-COMPONENT-TYPE   SIMULATED-EXECUTION-TIME   SOCKET-ADDRESS   SPORADIC-EVENT-TRIGGERING   STACK-USAGE   SUPERVISED-ENTITY-NEEDS   SW-ADDR-METHOD   SW-AXIS-TYPE   SW-BASE-TYPE   SW-COMPONENT-PROTOTYPE   SW-COMPONENT-TYPE   SW-CONNECTOR   SW-GENERIC-AXIS-PARAM-TYPE   SW-RECORD-LAYOUT   SW-SERVICE-ARG   SW-SYSTEMCONST   SW-SYSTEMCONSTANT-VALUE-SET   SWC-BSW-MAPPING   SWC-IMPLEMENTATION   SWC-INTERNAL-BEHAVIOR   SWC-MODE-SWITCH-EVENT   SWC-SERVICE-DEPENDENCY   SWC-TIMING   SWC-TO-ECU-MAPPING   SWC-TO-IMPL-MAPPING   SYNC-TIME-BASE-MGR-USER-NEEDS   SYNCHRONIZATION-TIMING-CONSTRAINT   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   SYSTEM-MAPPING   SYSTEM-SIGNAL   SYSTEM-SIGNAL-GROUP   SYSTEM-TIMING   TD-EVENT-BSW   TD-EVENT-BSW-INTERNAL-BEHAVIOR   TD-EVENT-BSW-MODE-DECLARATION   TD-EVENT-BSW-MODULE   TD-EVENT-COM   TD-EVENT-COMPLEX   TD-EVENT-CYCLE-START   TD-EVENT-FR-CLUSTER-CYCLE-START   TD-EVENT-FRAME   TD-EVENT-I-PDU   TD-EVENT-I-SIGNAL   TD-EVENT-MODE-DECLARATION   TD-EVENT-OPERATION   TD-EVENT-SWC-INTERNAL-BEHAVIOR   TD-EVENT-TT-CAN-CYCLE-START   TD-EVENT-VARIABLE-DATA-PROTOTYPE   TD-EVENT-VFB   TIMING-CONSTRAINT   TIMING-DESCRIPTION   TIMING-DESCRIPTION-EVENT   TIMING-DESCRIPTION-EVENT-CHAIN   TIMING-EVENT   TIMING-EXTENSION   TOPIC-1   TP-ADDRESS   TP-CONFIG   TRIGGER   TRIGGER-INTERFACE   TRIGGER-INTERFACE-MAPPING   TTCAN-CLUSTER   TTCAN-COMMUNICATION-CONNECTOR   TTCAN-COMMUNICATION-CONTROLLER   TTCAN-PHYSICAL-CHANNEL   UDP-NM-CLUSTER   UDP-NM-NODE   UNIT   UNIT-GROUP   USER-DEFINED-I-PDU   USER-DEFINED-PDU   VARIABLE-ACCESS   VARIABLE-AND-PARAMETER-INTERFACE-MAPPING   VARIABLE-DATA-PROTOTYPE   VARIATION-POINT-PROXY   VFB-TIMING   WAIT-POINT   WORST-CASE-HEAP-USAGE   WORST-CASE-STACK-USAGE   XCP-PDU   ]",
            "", -1);

    static {
        // This runs once at class initialisation, after the constants above are set, so INSTANCE
        // is ready before any code outside the class can read it.
        INSTANCE = new DEST();
    }

    /**
     * Returns one of three things: the hook's CommentedValues with its values replaced by those
     * that pass verifyValue, the hook's own null result unchanged, or null on any status failure.
     * For example, the hook returns [A, B] with validation on, and B fails the restriction.
     * verifyValue adds a violation for B. If that leaves status not ok, the method returns null;
     * otherwise the object comes back holding [A].
     */
    public static CommentedValues getValues(INode element, WriterOptions wOptions, OperationStatus status) {
        // These are local aliases of the class constants, passed on to the hook and to
        // verifyValue.
        Restriction r = RESTRICTION;
        String attribTag = TAG;
        // The hook receives the restriction and the same status object, so any problem it records
        // is seen by the check just below.
        CommentedValues cValues = DEST_ECUC_REFERENCE_VALUE_VALUE_REF.INSTANCE.getValues(element, ATTR_NAME, r,
                wOptions, status);
        // Stops before filtering when the hook itself has left status in a failed state.
        if (!status.isOk()) {
            return null;
        }
        // A null result from the hook is returned as is, with nothing verified.
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            // A null values array skips the loop, so setValues below stores an empty array rather
            // than null.
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(element, attribTag, value, wOptions, status)) {
                        verifiedValues.add(value);
                    }
                    // This is checked after every value, not once at the end. The first value
                    // whose check leaves status not ok discards the whole result, and later values
                    // are never checked.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // Overwrites the array inside the hook's object instead of building a new one, so the
            // caller gets the same CommentedValues instance with rejected values dropped and the
            // original order kept.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Returns whether value may be kept; attribName is used only in the violation message.
     */
    public static boolean verifyValue(INode element, String attribName, String value, AbstractWriterOptions wOptions,
            OperationStatus status) {
        // When the writer options disable validation, every value is accepted, null included,
        // without consulting RESTRICTION and without touching status.
        if (!wOptions.isValidationEnabled()) {
            return true;
        }
        // For example, with validation on, a value the restriction rejects yields false plus one
        // status entry carrying element, attribName, the value and the restriction text; an
        // accepted value yields true with no entry.
        if (!RESTRICTION.isValid(value)) {
            // Whether this entry stops getValues depends on whether it makes status report not ok;
            // otherwise the value is only dropped.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(element, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * Called for attributes of a parsed element; elem and rOptions are not consulted.
     */
    @Override
    public Object endAttribute(String name, String value, XMLNode elem, AbstractReaderOptions rOptions,
            OperationStatus status) {
        // Only a name equal to ATTR_NAME with a non-null value that differs from ATTR_NAME
        // produces an attribute; anything else falls through to null with status untouched.
        if (ATTR_NAME.equals(name) && value != null && !ATTR_NAME.equals(value)) {
            try {
                // The single value is wrapped in a one-element array, the form createAttribute
                // takes for attribute values.
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
            } catch (InvalidOperationException ex) {
                // Creation failures are not rethrown. The exception's status is merged into the
                // caller's status and null is returned, the same result as a non-matching
                // attribute, so callers can tell the two apart only through status.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return null;
    }
}
