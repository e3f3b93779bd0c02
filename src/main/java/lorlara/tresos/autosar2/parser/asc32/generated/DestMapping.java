/*
 * Translates in both directions between metamodel class names and their upper-case, hyphenated
 * DEST strings, using one static bidirectional table filled once when the class is initialised.
 * Callers reach the table only through the shared INSTANCE, since the constructor is private.
 * getDESTValue looks a name up on the key side, and getName looks a DEST string up on the value
 * side. Both methods read the same table and neither writes to it, so after static initialisation
 * the table only changes if BidirectionalMap itself allows it.
 */
package lorlara.tresos.autosar2.parser.asc32.generated;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.lib2.util.BidirectionalMap;

/**
 * Singleton implementation of IDestMapping with no instance state. Every answer comes from the
 * class-wide NAME_TO_DEST table, so all callers holding INSTANCE see the same mapping, and extra
 * instances would add nothing.
 */
public class DestMapping implements IDestMapping {

	// Metamodel class names mapped to their DEST attribute values
	private final static BidirectionalMap<String, String> NAME_TO_DEST = new BidirectionalMap<String, String>();

	static {
		// The static block runs once, before any method can be called, because it sits above
		// INSTANCE in the text and Java runs static initialisers in textual order. Each put adds
		// one pair, with the class name as the key and the DEST string as the value. A reverse
		// lookup by DEST string should lead back to a single class name, so a new row should
		// repeat neither a key nor a value already in the table. What BidirectionalMap does with a
		// repeat is not defined here.
		NAME_TO_DEST.put("Identifiable",  "IDENTIFIABLE");
		NAME_TO_DEST.put("ARPackage",  "AR-PACKAGE");
		NAME_TO_DEST.put("AUTOSAR",  "AUTOSAR");
		// These short entries follow the same rule as the longer ones. Each capital letter starts
		// a new word, words are upper-cased, and hyphens join them. For example,
		// "MaskedNewDiffersMaskedOld" becomes MASKED, NEW, DIFFERS, MASKED, OLD, joined as
		// "MASKED-NEW-DIFFERS-MASKED-OLD", which is exactly the value on the next line.
		NAME_TO_DEST.put("Always",  "ALWAYS");
		NAME_TO_DEST.put("DataFilter",  "DATA-FILTER");
		NAME_TO_DEST.put("MaskedNewDiffersMaskedOld",  "MASKED-NEW-DIFFERS-MASKED-OLD");
		NAME_TO_DEST.put("MaskedNewDiffersX",  "MASKED-NEW-DIFFERS-X");
		NAME_TO_DEST.put("MaskedNewEqualsX",  "MASKED-NEW-EQUALS-X");
		NAME_TO_DEST.put("Never",  "NEVER");
		NAME_TO_DEST.put("NewIsOutside",  "NEW-IS-OUTSIDE");
		NAME_TO_DEST.put("NewIsWithin",  "NEW-IS-WITHIN");
		NAME_TO_DEST.put("OneEveryN",  "ONE-EVERY-N");
		NAME_TO_DEST.put("ExclusiveArea",  "EXCLUSIVE-AREA");
		NAME_TO_DEST.put("ExecutableEntity",  "EXECUTABLE-ENTITY");
		NAME_TO_DEST.put("ComMgrUserNeeds",  "COM-MGR-USER-NEEDS");
		NAME_TO_DEST.put("ServiceNeeds",  "SERVICE-NEEDS");
		NAME_TO_DEST.put("DiagnosticCommunicationNeeds",  "DIAGNOSTIC-COMMUNICATION-NEEDS");
		NAME_TO_DEST.put("DiagnosticEventNeeds",  "DIAGNOSTIC-EVENT-NEEDS");
		NAME_TO_DEST.put("EcuStateMgrUserNeeds",  "ECU-STATE-MGR-USER-NEEDS");
		NAME_TO_DEST.put("FunctionInhibitionNeeds",  "FUNCTION-INHIBITION-NEEDS");
		NAME_TO_DEST.put("NvBlockNeeds",  "NV-BLOCK-NEEDS");
		NAME_TO_DEST.put("ObdControlServiceNeeds",  "OBD-CONTROL-SERVICE-NEEDS");
		NAME_TO_DEST.put("ObdInfoServiceNeeds",  "OBD-INFO-SERVICE-NEEDS");
		NAME_TO_DEST.put("ObdMonitorServiceNeeds",  "OBD-MONITOR-SERVICE-NEEDS");
		NAME_TO_DEST.put("ObdPidServiceNeeds",  "OBD-PID-SERVICE-NEEDS");
		NAME_TO_DEST.put("ObdRatioServiceNeeds",  "OBD-RATIO-SERVICE-NEEDS");
		NAME_TO_DEST.put("SupervisedEntityNeeds",  "SUPERVISED-ENTITY-NEEDS");
		NAME_TO_DEST.put("Code",  "CODE");
		NAME_TO_DEST.put("Implementation",  "IMPLEMENTATION");
		NAME_TO_DEST.put("SwDataDefProps",  "SW-DATA-DEF-PROPS");
		// The rule splits only at capital letters, so "SwArraysize" yields "SW-ARRAYSIZE" rather
		// than separating "size". A new name must be written with the same capitals as the DEST
		// string expects, or the explicit value must be typed by hand.
		NAME_TO_DEST.put("SwArraysize",  "SW-ARRAYSIZE");
		NAME_TO_DEST.put("SwDataDependency",  "SW-DATA-DEPENDENCY");
		NAME_TO_DEST.put("SwDataDependencyArgs",  "SW-DATA-DEPENDENCY-ARGS");
		NAME_TO_DEST.put("SwPointer",  "SW-POINTER");
		NAME_TO_DEST.put("SwTextProps",  "SW-TEXT-PROPS");
		NAME_TO_DEST.put("SwVariableRef",  "SW-VARIABLE-REF");
		NAME_TO_DEST.put("SwRecordLayoutGroup",  "SW-RECORD-LAYOUT-GROUP");
		NAME_TO_DEST.put("SwAddrMethod",  "SW-ADDR-METHOD");
		NAME_TO_DEST.put("SwRecordLayout",  "SW-RECORD-LAYOUT");
		NAME_TO_DEST.put("SwRecordLayoutV",  "SW-RECORD-LAYOUT-V");
		NAME_TO_DEST.put("SwBaseType",  "SW-BASE-TYPE");
		NAME_TO_DEST.put("ByteOrder",  "BYTE-ORDER");
		NAME_TO_DEST.put("SwServiceAccessedElementSet",  "SW-SERVICE-ACCESSED-ELEMENT-SET");
		NAME_TO_DEST.put("SwServiceArg",  "SW-SERVICE-ARG");
		NAME_TO_DEST.put("SwServiceProps",  "SW-SERVICE-PROPS");
		NAME_TO_DEST.put("SwService",  "SW-SERVICE");
		NAME_TO_DEST.put("DataConstrRule",  "DATA-CONSTR-RULE");
		NAME_TO_DEST.put("InternalConstrs",  "INTERNAL-CONSTRS");
		NAME_TO_DEST.put("PhysConstrs",  "PHYS-CONSTRS");
		NAME_TO_DEST.put("DataConstr",  "DATA-CONSTR");
		// These rows put a single space after the comma instead of two. That spacing has no effect
		// on the stored strings, and "EndToEndProtectionDataElementPrototype" still follows the
		// capital-letter rule to give END, TO, END, PROTECTION, DATA, ELEMENT, PROTOTYPE.
		NAME_TO_DEST.put("EndToEndDescription", "END-TO-END-DESCRIPTION");
		NAME_TO_DEST.put("EndToEndProtection", "END-TO-END-PROTECTION");
		NAME_TO_DEST.put("EndToEndProtectionDataElementPrototype", "END-TO-END-PROTECTION-DATA-ELEMENT-PROTOTYPE");
		NAME_TO_DEST.put("EndToEndProtectionSet", "END-TO-END-PROTECTION-SET");
		NAME_TO_DEST.put("ApplicationError",  "APPLICATION-ERROR");
		NAME_TO_DEST.put("ModeDeclarationGroupPrototype",  "MODE-DECLARATION-GROUP-PROTOTYPE");
		NAME_TO_DEST.put("PortInterface",  "PORT-INTERFACE");
		NAME_TO_DEST.put("OperationPrototype",  "OPERATION-PROTOTYPE");
		NAME_TO_DEST.put("ArgumentPrototype",  "ARGUMENT-PROTOTYPE");
		NAME_TO_DEST.put("ClientServerInterface",  "CLIENT-SERVER-INTERFACE");
		NAME_TO_DEST.put("SenderReceiverInterface",  "SENDER-RECEIVER-INTERFACE");
		NAME_TO_DEST.put("DataElementPrototype",  "DATA-ELEMENT-PROTOTYPE");
		NAME_TO_DEST.put("NvDataInterface",  "NV-DATA-INTERFACE");
		NAME_TO_DEST.put("ModeDeclaration",  "MODE-DECLARATION");
		NAME_TO_DEST.put("ModeDisablingDependency",  "MODE-DISABLING-DEPENDENCY");
		NAME_TO_DEST.put("ModeDeclarationGroup",  "MODE-DECLARATION-GROUP");
		NAME_TO_DEST.put("DataPrototypeRef",  "DATA-PROTOTYPE-REF");
		NAME_TO_DEST.put("CalprmAccess",  "CALPRM-ACCESS");
		NAME_TO_DEST.put("CalprmInterface",  "CALPRM-INTERFACE");
		NAME_TO_DEST.put("CalprmElementPrototype",  "CALPRM-ELEMENT-PROTOTYPE");
		NAME_TO_DEST.put("ArraySpecification",  "ARRAY-SPECIFICATION");
		NAME_TO_DEST.put("ValueSpecification",  "VALUE-SPECIFICATION");
		NAME_TO_DEST.put("PrimitiveSpecification",  "PRIMITIVE-SPECIFICATION");
		NAME_TO_DEST.put("BooleanLiteral",  "BOOLEAN-LITERAL");
		NAME_TO_DEST.put("CharLiteral",  "CHAR-LITERAL");
		NAME_TO_DEST.put("ConstantReference",  "CONSTANT-REFERENCE");
		NAME_TO_DEST.put("ConstantSpecification",  "CONSTANT-SPECIFICATION");
		NAME_TO_DEST.put("IntegerLiteral",  "INTEGER-LITERAL");
		NAME_TO_DEST.put("OpaqueLiteral",  "OPAQUE-LITERAL");
		NAME_TO_DEST.put("RealLiteral",  "REAL-LITERAL");
		NAME_TO_DEST.put("RecordSpecification",  "RECORD-SPECIFICATION");
		NAME_TO_DEST.put("StringLiteral",  "STRING-LITERAL");
		// A two-letter name such as "Vf" has one capital, so it becomes a single word and maps to
		// "VF" with no hyphen.
		NAME_TO_DEST.put("Vf",  "VF");
		NAME_TO_DEST.put("Compu",  "COMPU");
		NAME_TO_DEST.put("CompuConst",  "COMPU-CONST");
		NAME_TO_DEST.put("CompuMethod",  "COMPU-METHOD");
		NAME_TO_DEST.put("CompuNominatorDenominator",  "COMPU-NOMINATOR-DENOMINATOR");
		NAME_TO_DEST.put("CompuRationalCoeffs",  "COMPU-RATIONAL-COEFFS");
		NAME_TO_DEST.put("CompuScale",  "COMPU-SCALE");
		NAME_TO_DEST.put("Unit",  "UNIT");
		NAME_TO_DEST.put("PhysicalDimension",  "PHYSICAL-DIMENSION");
		NAME_TO_DEST.put("Datatype",  "DATATYPE");
		// A leading run of capitals stays together as one word when the next capital begins a
		// lower-case word. "ARLimit" splits into AR and Limit to give "AR-LIMIT", the same way
		// "ARPackage" gave "AR-PACKAGE" earlier. This is why each pair is written out explicitly
		// rather than derived by a simple per-capital split, which would produce "A-R-LIMIT".
		NAME_TO_DEST.put("ARLimit",  "AR-LIMIT");
		NAME_TO_DEST.put("ArrayElement",  "ARRAY-ELEMENT");
		NAME_TO_DEST.put("BooleanType",  "BOOLEAN-TYPE");
		NAME_TO_DEST.put("PrimitiveType",  "PRIMITIVE-TYPE");
		NAME_TO_DEST.put("CompositeType",  "COMPOSITE-TYPE");
		NAME_TO_DEST.put("OpaqueType",  "OPAQUE-TYPE");
		NAME_TO_DEST.put("Range",  "RANGE");
		NAME_TO_DEST.put("StringType",  "STRING-TYPE");
		NAME_TO_DEST.put("IntegerType",  "INTEGER-TYPE");
		NAME_TO_DEST.put("RealType",  "REAL-TYPE");
		NAME_TO_DEST.put("CharType",  "CHAR-TYPE");
		NAME_TO_DEST.put("ArrayType",  "ARRAY-TYPE");
		NAME_TO_DEST.put("RecordType",  "RECORD-TYPE");
		NAME_TO_DEST.put("RecordElement",  "RECORD-ELEMENT");
		NAME_TO_DEST.put("ServiceConnectorPrototype",  "SERVICE-CONNECTOR-PROTOTYPE");
		NAME_TO_DEST.put("ConnectorPrototype",  "CONNECTOR-PROTOTYPE");
		NAME_TO_DEST.put("CompositionType",  "COMPOSITION-TYPE");
		NAME_TO_DEST.put("AssemblyConnectorPrototype",  "ASSEMBLY-CONNECTOR-PROTOTYPE");
		NAME_TO_DEST.put("DelegationConnectorPrototype",  "DELEGATION-CONNECTOR-PROTOTYPE");
		NAME_TO_DEST.put("ComponentPrototype",  "COMPONENT-PROTOTYPE");
		NAME_TO_DEST.put("ModeSwitchComSpec",  "MODE-SWITCH-COM-SPEC");
		NAME_TO_DEST.put("ModeSwitchedAckRequest",  "MODE-SWITCHED-ACK-REQUEST");
		NAME_TO_DEST.put("ParameterProvideComSpec",  "PARAMETER-PROVIDE-COM-SPEC");
		NAME_TO_DEST.put("ParameterRequireComSpec",  "PARAMETER-REQUIRE-COM-SPEC");
		// A single-letter prefix becomes its own word. "RPortComSpec" splits into R, Port, Com,
		// Spec and maps to "R-PORT-COM-SPEC", and "PPortComSpec" further down gives
		// "P-PORT-COM-SPEC".
		NAME_TO_DEST.put("RPortComSpec",  "R-PORT-COM-SPEC");
		NAME_TO_DEST.put("SenderComSpec",  "SENDER-COM-SPEC");
		NAME_TO_DEST.put("TransmissionAcknowledgementRequest",  "TRANSMISSION-ACKNOWLEDGEMENT-REQUEST");
		NAME_TO_DEST.put("UnqueuedSenderComSpec",  "UNQUEUED-SENDER-COM-SPEC");
		NAME_TO_DEST.put("QueuedSenderComSpec",  "QUEUED-SENDER-COM-SPEC");
		NAME_TO_DEST.put("ServerComSpec",  "SERVER-COM-SPEC");
		NAME_TO_DEST.put("ReceiverComSpec",  "RECEIVER-COM-SPEC");
		NAME_TO_DEST.put("UnqueuedReceiverComSpec",  "UNQUEUED-RECEIVER-COM-SPEC");
		NAME_TO_DEST.put("QueuedReceiverComSpec",  "QUEUED-RECEIVER-COM-SPEC");
		NAME_TO_DEST.put("ClientComSpec",  "CLIENT-COM-SPEC");
		NAME_TO_DEST.put("PPortComSpec",  "P-PORT-COM-SPEC");
		NAME_TO_DEST.put("NvProvideComSpec",  "NV-PROVIDE-COM-SPEC");
		NAME_TO_DEST.put("NvRequireComSpec",  "NV-REQUIRE-COM-SPEC");
		NAME_TO_DEST.put("InternalBehavior",  "INTERNAL-BEHAVIOR");
		NAME_TO_DEST.put("RunnableEntity",  "RUNNABLE-ENTITY");
		NAME_TO_DEST.put("InterRunnableVariable",  "INTER-RUNNABLE-VARIABLE");
		NAME_TO_DEST.put("ModeSwitchedAckEvent",  "MODE-SWITCHED-ACK-EVENT");
		NAME_TO_DEST.put("AsynchronousServerCallReturnsEvent",  "ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT");
		NAME_TO_DEST.put("DataSendCompletedEvent",  "DATA-SEND-COMPLETED-EVENT");
		NAME_TO_DEST.put("DataReceivedEvent",  "DATA-RECEIVED-EVENT");
		NAME_TO_DEST.put("DataReceiveErrorEvent",  "DATA-RECEIVE-ERROR-EVENT");
		NAME_TO_DEST.put("TimingEvent",  "TIMING-EVENT");
		NAME_TO_DEST.put("OperationInvokedEvent",  "OPERATION-INVOKED-EVENT");
		NAME_TO_DEST.put("WaitPoint",  "WAIT-POINT");
		NAME_TO_DEST.put("ModeSwitchEvent",  "MODE-SWITCH-EVENT");
		// "RTEEvent" keeps the run of three capitals RTE together and starts a new word at the E
		// that begins "Event", so the value is "RTE-EVENT" and not "R-T-E-EVENT" or "RTEE-VENT".
		NAME_TO_DEST.put("RTEEvent",  "RTE-EVENT");
		NAME_TO_DEST.put("ModeSwitchPoint",  "MODE-SWITCH-POINT");
		NAME_TO_DEST.put("ServerCallPoint",  "SERVER-CALL-POINT");
		NAME_TO_DEST.put("SynchronousServerCallPoint",  "SYNCHRONOUS-SERVER-CALL-POINT");
		NAME_TO_DEST.put("AsynchronousServerCallPoint",  "ASYNCHRONOUS-SERVER-CALL-POINT");
		NAME_TO_DEST.put("DataReceivePoint",  "DATA-RECEIVE-POINT");
		NAME_TO_DEST.put("DataReadAccess",  "DATA-READ-ACCESS");
		NAME_TO_DEST.put("DataWriteAccess",  "DATA-WRITE-ACCESS");
		NAME_TO_DEST.put("DataSendPoint",  "DATA-SEND-POINT");
		NAME_TO_DEST.put("PerInstanceMemory",  "PER-INSTANCE-MEMORY");
		// An acronym in the middle of a name is handled like a leading one. "PortAPIOption" splits
		// into Port, API, Option, giving "PORT-API-OPTION".
		NAME_TO_DEST.put("PortAPIOption",  "PORT-API-OPTION");
		NAME_TO_DEST.put("RoleBasedPPortAssignment",  "ROLE-BASED-P-PORT-ASSIGNMENT");
		NAME_TO_DEST.put("RoleBasedRPortAssignment",  "ROLE-BASED-R-PORT-ASSIGNMENT");
		NAME_TO_DEST.put("SwcComMgrUserNeeds",  "SWC-COM-MGR-USER-NEEDS");
		NAME_TO_DEST.put("SwcDiagnosticCommunicationNeeds",  "SWC-DIAGNOSTIC-COMMUNICATION-NEEDS");
		NAME_TO_DEST.put("SwcDiagnosticEventNeeds",  "SWC-DIAGNOSTIC-EVENT-NEEDS");
		NAME_TO_DEST.put("SwcEcuStateMgrUserNeeds",  "SWC-ECU-STATE-MGR-USER-NEEDS");
		NAME_TO_DEST.put("SwcFunctionInhibitionNeeds",  "SWC-FUNCTION-INHIBITION-NEEDS");
		NAME_TO_DEST.put("SwcNvBlockNeeds",  "SWC-NV-BLOCK-NEEDS");
		NAME_TO_DEST.put("SwcObdControlServiceNeeds",  "SWC-OBD-CONTROL-SERVICE-NEEDS");
		NAME_TO_DEST.put("SwcObdInfoServiceNeeds",  "SWC-OBD-INFO-SERVICE-NEEDS");
		NAME_TO_DEST.put("SwcObdMonitorServiceNeeds",  "SWC-OBD-MONITOR-SERVICE-NEEDS");
		NAME_TO_DEST.put("SwcObdPidServiceNeeds",  "SWC-OBD-PID-SERVICE-NEEDS");
		NAME_TO_DEST.put("SwcObdRatioServiceNeeds",  "SWC-OBD-RATIO-SERVICE-NEEDS");
		NAME_TO_DEST.put("SwcSupervisedEntityNeeds",  "SWC-SUPERVISED-ENTITY-NEEDS");
		NAME_TO_DEST.put("RoleBasedPortAssignment",  "ROLE-BASED-PORT-ASSIGNMENT");
		NAME_TO_DEST.put("LocalParameterInitValueAssignment",  "LOCAL-PARAMETER-INIT-VALUE-ASSIGNMENT");
		NAME_TO_DEST.put("RunnableEntityArgument",  "RUNNABLE-ENTITY-ARGUMENT");
		NAME_TO_DEST.put("ServiceComponentPrototype",  "SERVICE-COMPONENT-PROTOTYPE");
		// "EcuSwComposition" uses mixed case for the acronym, so it splits at each capital into
		// Ecu, Sw, Composition and maps to "ECU-SW-COMPOSITION". Compare "ECUMapping" below, where
		// the all-capital form gives the same leading word "ECU".
		NAME_TO_DEST.put("EcuSwComposition",  "ECU-SW-COMPOSITION");
		NAME_TO_DEST.put("PerInstanceMemorySize",  "PER-INSTANCE-MEMORY-SIZE");
		NAME_TO_DEST.put("SwcImplementation",  "SWC-IMPLEMENTATION");
		NAME_TO_DEST.put("RPortPrototype",  "R-PORT-PROTOTYPE");
		NAME_TO_DEST.put("PortPrototype",  "PORT-PROTOTYPE");
		NAME_TO_DEST.put("PPortPrototype",  "P-PORT-PROTOTYPE");
		NAME_TO_DEST.put("ServiceComponentType",  "SERVICE-COMPONENT-TYPE");
		NAME_TO_DEST.put("AtomicSoftwareComponentType",  "ATOMIC-SOFTWARE-COMPONENT-TYPE");
		NAME_TO_DEST.put("PortGroup",  "PORT-GROUP");
		NAME_TO_DEST.put("ApplicationSoftwareComponentType",  "APPLICATION-SOFTWARE-COMPONENT-TYPE");
		NAME_TO_DEST.put("CalprmComponentType",  "CALPRM-COMPONENT-TYPE");
		NAME_TO_DEST.put("ComplexDeviceDriverComponentType",  "COMPLEX-DEVICE-DRIVER-COMPONENT-TYPE");
		NAME_TO_DEST.put("EcuAbstractionComponentType",  "ECU-ABSTRACTION-COMPONENT-TYPE");
		NAME_TO_DEST.put("SensorActuatorSoftwareComponentType",  "SENSOR-ACTUATOR-SOFTWARE-COMPONENT-TYPE");
		NAME_TO_DEST.put("ComponentType",  "COMPONENT-TYPE");
		NAME_TO_DEST.put("SymbolProps",  "SYMBOL-PROPS");
		NAME_TO_DEST.put("NvBlockSwComponentType",  "NV-BLOCK-SW-COMPONENT-TYPE");
		NAME_TO_DEST.put("NvBlockDescriptor",  "NV-BLOCK-DESCRIPTOR");
		NAME_TO_DEST.put("NvBlockDataMapping",  "NV-BLOCK-DATA-MAPPING");
		NAME_TO_DEST.put("NvRamBlockDataPrototypeRef",  "NV-RAM-BLOCK-DATA-PROTOTYPE-REF");
		NAME_TO_DEST.put("NvBlockDataPrototype",  "NV-BLOCK-DATA-PROTOTYPE");
		NAME_TO_DEST.put("BswImplementation",  "BSW-IMPLEMENTATION");
		NAME_TO_DEST.put("BswModuleDescription",  "BSW-MODULE-DESCRIPTION");
		NAME_TO_DEST.put("BswModuleDependency",  "BSW-MODULE-DEPENDENCY");
		NAME_TO_DEST.put("BswModuleEntry",  "BSW-MODULE-ENTRY");
		NAME_TO_DEST.put("BswBehavior",  "BSW-BEHAVIOR");
		NAME_TO_DEST.put("BswEvent",  "BSW-EVENT");
		NAME_TO_DEST.put("BswSchedulableEntity",  "BSW-SCHEDULABLE-ENTITY");
		NAME_TO_DEST.put("BswCyclicEvent",  "BSW-CYCLIC-EVENT");
		NAME_TO_DEST.put("BswInterruptEntity",  "BSW-INTERRUPT-ENTITY");
		NAME_TO_DEST.put("BswSporadicEvent",  "BSW-SPORADIC-EVENT");
		NAME_TO_DEST.put("BswModuleEntity",  "BSW-MODULE-ENTITY");
		NAME_TO_DEST.put("SoftwareComposition",  "SOFTWARE-COMPOSITION");
		NAME_TO_DEST.put("SystemMapping",  "SYSTEM-MAPPING");
		NAME_TO_DEST.put("System",  "SYSTEM");
		NAME_TO_DEST.put("CommunicationControllerMapping",  "COMMUNICATION-CONTROLLER-MAPPING");
		// "HWPortMapping" shows the acronym rule again. HW stays together because the P of "Port"
		// opens the next word, so the value is "HW-PORT-MAPPING". On the next line, "ECUMapping"
		// likewise becomes "ECU-MAPPING".
		NAME_TO_DEST.put("HWPortMapping",  "HW-PORT-MAPPING");
		NAME_TO_DEST.put("ECUMapping",  "ECU-MAPPING");
		NAME_TO_DEST.put("CanFrameTriggering",  "CAN-FRAME-TRIGGERING");
		NAME_TO_DEST.put("RxIdentifierRange",  "RX-IDENTIFIER-RANGE");
		NAME_TO_DEST.put("AbstractCanCommunicationControllerAttributes",  "ABSTRACT-CAN-COMMUNICATION-CONTROLLER-ATTRIBUTES");
		NAME_TO_DEST.put("CanCluster",  "CAN-CLUSTER");
		NAME_TO_DEST.put("CanCommunicationConnector",  "CAN-COMMUNICATION-CONNECTOR");
		NAME_TO_DEST.put("CanCommunicationController",  "CAN-COMMUNICATION-CONTROLLER");
		NAME_TO_DEST.put("CanControllerConfiguration",  "CAN-CONTROLLER-CONFIGURATION");
		NAME_TO_DEST.put("CanControllerConfigurationRequirements",  "CAN-CONTROLLER-CONFIGURATION-REQUIREMENTS");
		NAME_TO_DEST.put("CommunicationCycle",  "COMMUNICATION-CYCLE");
		NAME_TO_DEST.put("CycleCounter",  "CYCLE-COUNTER");
		NAME_TO_DEST.put("CycleRepetition",  "CYCLE-REPETITION");
		NAME_TO_DEST.put("AbsolutelyScheduledTiming",  "ABSOLUTELY-SCHEDULED-TIMING");
		NAME_TO_DEST.put("FlexrayFrameTriggering",  "FLEXRAY-FRAME-TRIGGERING");
		NAME_TO_DEST.put("FlexrayCluster",  "FLEXRAY-CLUSTER");
		// The capitalisation of the key decides the hyphens. "FlexRayCommunicationConnector" has a
		// capital R and becomes "FLEX-RAY-COMMUNICATION-CONNECTOR", while the neighbouring
		// "FlexrayCluster" keeps "FLEXRAY" as one word. A lookup must use the exact spelling
		// stored here, because the two forms are different keys and different values.
		NAME_TO_DEST.put("FlexRayCommunicationConnector",  "FLEX-RAY-COMMUNICATION-CONNECTOR");
		NAME_TO_DEST.put("FlexrayCommunicationController",  "FLEXRAY-COMMUNICATION-CONTROLLER");
		NAME_TO_DEST.put("FlexrayFifoConfiguration",  "FLEXRAY-FIFO-CONFIGURATION");
		NAME_TO_DEST.put("FlexrayPhysicalChannel",  "FLEXRAY-PHYSICAL-CHANNEL");
		NAME_TO_DEST.put("FlexrayFifoRange",  "FLEXRAY-FIFO-RANGE");
		NAME_TO_DEST.put("AssignFrameIdTiming",  "ASSIGN-FRAME-ID-TIMING");
		NAME_TO_DEST.put("AssignmentTimingType",  "ASSIGNMENT-TIMING-TYPE");
		NAME_TO_DEST.put("RelativelyScheduledTiming",  "RELATIVELY-SCHEDULED-TIMING");
		NAME_TO_DEST.put("LinScheduleTable",  "LIN-SCHEDULE-TABLE");
		NAME_TO_DEST.put("LinErrorResponse",  "LIN-ERROR-RESPONSE");
		NAME_TO_DEST.put("LinFrameTriggering",  "LIN-FRAME-TRIGGERING");
		NAME_TO_DEST.put("AssignNadTiming",  "ASSIGN-NAD-TIMING");
		NAME_TO_DEST.put("DataTiming",  "DATA-TIMING");
		NAME_TO_DEST.put("FreeFormat",  "FREE-FORMAT");
		NAME_TO_DEST.put("SubstitutionFrame",  "SUBSTITUTION-FRAME");
		NAME_TO_DEST.put("UnassignFrameIdTiming",  "UNASSIGN-FRAME-ID-TIMING");
		NAME_TO_DEST.put("LinCluster",  "LIN-CLUSTER");
		NAME_TO_DEST.put("LinMaster",  "LIN-MASTER");
		NAME_TO_DEST.put("LinSlave",  "LIN-SLAVE");
		NAME_TO_DEST.put("LinCommunicationController",  "LIN-COMMUNICATION-CONTROLLER");
		NAME_TO_DEST.put("LinSlaveConfig",  "LIN-SLAVE-CONFIG");
		NAME_TO_DEST.put("DefaultValueElement",  "DEFAULT-VALUE-ELEMENT");
		NAME_TO_DEST.put("FrameMapping",  "FRAME-MAPPING");
		NAME_TO_DEST.put("Gateway",  "GATEWAY");
		NAME_TO_DEST.put("IPduMapping",  "I-PDU-MAPPING");
		NAME_TO_DEST.put("TargetIPduRef",  "TARGET-I-PDU-REF");
		NAME_TO_DEST.put("PduMappingDefaultValue",  "PDU-MAPPING-DEFAULT-VALUE");
		NAME_TO_DEST.put("SourceIPduRef",  "SOURCE-I-PDU-REF");
		NAME_TO_DEST.put("SignalMapping",  "SIGNAL-MAPPING");
		NAME_TO_DEST.put("AbstractSignal",  "ABSTRACT-SIGNAL");
		NAME_TO_DEST.put("DcmIPdu",  "DCM-I-PDU");
		NAME_TO_DEST.put("IPdu",  "I-PDU");
		NAME_TO_DEST.put("Pdu",  "PDU");
		NAME_TO_DEST.put("DynamicPart",  "DYNAMIC-PART");
		NAME_TO_DEST.put("MultiplexedPart",  "MULTIPLEXED-PART");
		NAME_TO_DEST.put("SegmentPosition",  "SEGMENT-POSITION");
		NAME_TO_DEST.put("DynamicPartAlternative",  "DYNAMIC-PART-ALTERNATIVE");
		NAME_TO_DEST.put("SignalIPdu",  "SIGNAL-I-PDU");
		NAME_TO_DEST.put("IPduTiming",  "I-PDU-TIMING");
		// Two single-letter prefixes in one name each get their own hyphen. "ISignalToIPduMapping"
		// splits into I, Signal, To, I, Pdu, Mapping, giving "I-SIGNAL-TO-I-PDU-MAPPING".
		NAME_TO_DEST.put("ISignalToIPduMapping",  "I-SIGNAL-TO-I-PDU-MAPPING");
		NAME_TO_DEST.put("ISignal",  "I-SIGNAL");
		NAME_TO_DEST.put("Frame",  "FRAME");
		NAME_TO_DEST.put("PduToFrameMapping",  "PDU-TO-FRAME-MAPPING");
		NAME_TO_DEST.put("FramePort",  "FRAME-PORT");
		NAME_TO_DEST.put("IPduGroup",  "I-PDU-GROUP");
		NAME_TO_DEST.put("IPduPort",  "I-PDU-PORT");
		NAME_TO_DEST.put("IPduTriggering",  "I-PDU-TRIGGERING");
		NAME_TO_DEST.put("ISignalTriggering",  "I-SIGNAL-TRIGGERING");
		NAME_TO_DEST.put("SignalPort",  "SIGNAL-PORT");
		NAME_TO_DEST.put("MultiplexedIPdu",  "MULTIPLEXED-I-PDU");
		NAME_TO_DEST.put("StaticPart",  "STATIC-PART");
		NAME_TO_DEST.put("NmPdu",  "NM-PDU");
		// "NPdu" and "NmPdu" on the line above differ only in the case of one letter. They map to
		// "N-PDU" and "NM-PDU", which shows again that the case in each key fixes where the
		// hyphens fall.
		NAME_TO_DEST.put("NPdu",  "N-PDU");
		NAME_TO_DEST.put("PdurIPduGroup",  "PDUR-I-PDU-GROUP");
		NAME_TO_DEST.put("SystemSignal",  "SYSTEM-SIGNAL");
		NAME_TO_DEST.put("SystemSignalGroup",  "SYSTEM-SIGNAL-GROUP");
		NAME_TO_DEST.put("UserDefinedIPdu",  "USER-DEFINED-I-PDU");
		NAME_TO_DEST.put("UserDefinedPdu",  "USER-DEFINED-PDU");
		NAME_TO_DEST.put("FrameTriggering",  "FRAME-TRIGGERING");
		NAME_TO_DEST.put("AbsoluteTolerance",  "ABSOLUTE-TOLERANCE");
		NAME_TO_DEST.put("TimeRangeTypeTolerance",  "TIME-RANGE-TYPE-TOLERANCE");
		NAME_TO_DEST.put("CyclicTiming",  "CYCLIC-TIMING");
		NAME_TO_DEST.put("TimeRangeType",  "TIME-RANGE-TYPE");
		NAME_TO_DEST.put("EventControlledTiming",  "EVENT-CONTROLLED-TIMING");
		NAME_TO_DEST.put("RelativeTolerance",  "RELATIVE-TOLERANCE");
		NAME_TO_DEST.put("TransmissionModeCondition",  "TRANSMISSION-MODE-CONDITION");
		NAME_TO_DEST.put("TransmissionModeDeclaration",  "TRANSMISSION-MODE-DECLARATION");
		NAME_TO_DEST.put("TransmissionModeFalseTiming",  "TRANSMISSION-MODE-FALSE-TIMING");
		NAME_TO_DEST.put("RequestControlledTiming",  "REQUEST-CONTROLLED-TIMING");
		NAME_TO_DEST.put("CommConnectorPort",  "COMM-CONNECTOR-PORT");
		NAME_TO_DEST.put("CommunicationCluster",  "COMMUNICATION-CLUSTER");
		NAME_TO_DEST.put("PhysicalChannel",  "PHYSICAL-CHANNEL");
		NAME_TO_DEST.put("EcuInstance",  "ECU-INSTANCE");
		NAME_TO_DEST.put("CommunicationConnector",  "COMMUNICATION-CONNECTOR");
		NAME_TO_DEST.put("CommunicationController",  "COMMUNICATION-CONTROLLER");
		NAME_TO_DEST.put("CanTpConnectionChannel",  "CAN-TP-CONNECTION-CHANNEL");
		NAME_TO_DEST.put("TpChannel",  "TP-CHANNEL");
		NAME_TO_DEST.put("TpAddress",  "TP-ADDRESS");
		NAME_TO_DEST.put("CanTpNode",  "CAN-TP-NODE");
		NAME_TO_DEST.put("FlexrayIsoTpConnection",  "FLEXRAY-ISO-TP-CONNECTION");
		NAME_TO_DEST.put("FlexrayIsoTpNode",  "FLEXRAY-ISO-TP-NODE");
		NAME_TO_DEST.put("FlexrayIsoTpPduPool",  "FLEXRAY-ISO-TP-PDU-POOL");
		NAME_TO_DEST.put("FlexrayIsoTpConnectionControl",  "FLEXRAY-ISO-TP-CONNECTION-CONTROL");
		NAME_TO_DEST.put("FlexrayIsoTpEcu",  "FLEXRAY-ISO-TP-ECU");
		NAME_TO_DEST.put("FlexrayTpChannel",  "FLEXRAY-TP-CHANNEL");
		// This is the second key spelled "FlexRay" with a capital R. Its value is
		// "FLEX-RAY-TP-CONNECTION", while the other transport rows around it use "Flexray" and
		// yield "FLEXRAY-TP-CHANNEL" and "FLEXRAY-TP-NODE".
		NAME_TO_DEST.put("FlexRayTpConnection",  "FLEX-RAY-TP-CONNECTION");
		NAME_TO_DEST.put("FlexrayTpNode",  "FLEXRAY-TP-NODE");
		NAME_TO_DEST.put("LinTpChannel",  "LIN-TP-CHANNEL");
		NAME_TO_DEST.put("LinTpNode",  "LIN-TP-NODE");
		NAME_TO_DEST.put("TpNode",  "TP-NODE");
		NAME_TO_DEST.put("ComponentClustering",  "COMPONENT-CLUSTERING");
		NAME_TO_DEST.put("MappingConstraint",  "MAPPING-CONSTRAINT");
		NAME_TO_DEST.put("ComponentSeparation",  "COMPONENT-SEPARATION");
		NAME_TO_DEST.put("EcuResourceEstimation",  "ECU-RESOURCE-ESTIMATION");
		NAME_TO_DEST.put("SwcToEcuMapping",  "SWC-TO-ECU-MAPPING");
		NAME_TO_DEST.put("SwcToEcuMappingConstraint",  "SWC-TO-ECU-MAPPING-CONSTRAINT");
		NAME_TO_DEST.put("SwcToImplMapping",  "SWC-TO-IMPL-MAPPING");
		NAME_TO_DEST.put("PncMapping",  "PNC-MAPPING");
		NAME_TO_DEST.put("CommonSignalPath",  "COMMON-SIGNAL-PATH");
		NAME_TO_DEST.put("SwcToSwcOperationArguments",  "SWC-TO-SWC-OPERATION-ARGUMENTS");
		NAME_TO_DEST.put("SwcToSwcSignal",  "SWC-TO-SWC-SIGNAL");
		NAME_TO_DEST.put("ForbiddenSignalPath",  "FORBIDDEN-SIGNAL-PATH");
		NAME_TO_DEST.put("PermissibleSignalPath",  "PERMISSIBLE-SIGNAL-PATH");
		NAME_TO_DEST.put("SeparateSignalPath",  "SEPARATE-SIGNAL-PATH");
		NAME_TO_DEST.put("SignalPathConstraint",  "SIGNAL-PATH-CONSTRAINT");
		NAME_TO_DEST.put("ApplicationErrorMapping",  "APPLICATION-ERROR-MAPPING");
		NAME_TO_DEST.put("ClientIdMapping",  "CLIENT-ID-MAPPING");
		NAME_TO_DEST.put("ClientServerArrayElementMapping",  "CLIENT-SERVER-ARRAY-ELEMENT-MAPPING");
		NAME_TO_DEST.put("ClientServerCompositeTypeMapping",  "CLIENT-SERVER-COMPOSITE-TYPE-MAPPING");
		NAME_TO_DEST.put("IndexedArrayElement",  "INDEXED-ARRAY-ELEMENT");
		NAME_TO_DEST.put("ClientServerArrayTypeMapping",  "CLIENT-SERVER-ARRAY-TYPE-MAPPING");
		NAME_TO_DEST.put("ClientServerPrimitiveTypeMapping",  "CLIENT-SERVER-PRIMITIVE-TYPE-MAPPING");
		NAME_TO_DEST.put("ClientServerRecordElementMapping",  "CLIENT-SERVER-RECORD-ELEMENT-MAPPING");
		NAME_TO_DEST.put("ClientServerRecordTypeMapping",  "CLIENT-SERVER-RECORD-TYPE-MAPPING");
		NAME_TO_DEST.put("ClientServerToSignalGroupMapping",  "CLIENT-SERVER-TO-SIGNAL-GROUP-MAPPING");
		NAME_TO_DEST.put("EmptySignalMapping",  "EMPTY-SIGNAL-MAPPING");
		NAME_TO_DEST.put("SequenceCounterMapping",  "SEQUENCE-COUNTER-MAPPING");
		NAME_TO_DEST.put("SenderRecArrayElementMapping",  "SENDER-REC-ARRAY-ELEMENT-MAPPING");
		NAME_TO_DEST.put("SenderRecCompositeTypeMapping",  "SENDER-REC-COMPOSITE-TYPE-MAPPING");
		NAME_TO_DEST.put("SenderRecArrayTypeMapping",  "SENDER-REC-ARRAY-TYPE-MAPPING");
		NAME_TO_DEST.put("SenderReceiverToSignalGroupMapping",  "SENDER-RECEIVER-TO-SIGNAL-GROUP-MAPPING");
		NAME_TO_DEST.put("SenderReceiverToSignalMapping",  "SENDER-RECEIVER-TO-SIGNAL-MAPPING");
		NAME_TO_DEST.put("SenderRecRecordElementMapping",  "SENDER-REC-RECORD-ELEMENT-MAPPING");
		NAME_TO_DEST.put("SenderRecRecordTypeMapping",  "SENDER-REC-RECORD-TYPE-MAPPING");
		NAME_TO_DEST.put("DataMapping",  "DATA-MAPPING");
		NAME_TO_DEST.put("EndToEndProtectionISignalIPdu", "END-TO-END-PROTECTION-I-SIGNAL-I-PDU");
	}

	/**
	 * This is the only instance, created after the static block has filled the table, and it is
	 * exposed as the IDestMapping interface type. Code that needs the mapping should hold this
	 * reference rather than depend on the concrete class.
	 */
	public final static IDestMapping INSTANCE = new DestMapping();

	/**
	 * The constructor is private and empty, so no other instance can be made from outside, and
	 * creating one does nothing to the shared table.
	 */
	private DestMapping() {
	}

	/**
	 * Reverse lookup that turns a DEST string back into its metamodel class name. For example,
	 * "R-PORT-COM-SPEC" leads back to "RPortComSpec". The argument must match the stored value
	 * exactly, including case and hyphens.
	 */
	@Override
	public String getName(String destValue) {
		// A null argument is handled here and never reaches the map, so the result for null does
		// not depend on how BidirectionalMap treats null.
		if (destValue != null) {
			// The value is looked up on the value side of the table. Because no DEST string is
			// entered twice, a match can name only one class. For example, passing
			// "FLEX-RAY-TP-CONNECTION" gives "FlexRayTpConnection", and passing
			// "FLEXRAY-TP-CHANNEL" gives "FlexrayTpChannel".
			return NAME_TO_DEST.getKey(destValue);
		} else {
			// Callers that pass null get null back, so they should check the result before using
			// it.
			return null;
		}
	}

	/**
	 * Forward lookup from a metamodel class name to its DEST string. For example, "PortAPIOption"
	 * gives "PORT-API-OPTION" and "Vf" gives "VF". The name must use the exact capitals stored in
	 * the table.
	 */
	@Override
	public String getDESTValue(String name) {
		// Unlike getName, there is no null check here. The name, null included, goes straight to
		// the map, so the result for null, and for a name that is not in the table, is whatever
		// BidirectionalMap.getValue returns.
		return NAME_TO_DEST.getValue(name);
	}


}
