package lorlara.tresos.autosar2.parser.asc31.generated;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.lib2.util.BidirectionalMap;

/**
 * DESTMapping: a bidirectional map between parse tag names and DEST values.
 */
public class DestMapping implements IDestMapping
   {
   	
	/** tag name <-> dest value map */
	private static final BidirectionalMap<String, String> NAME_TO_DEST = new BidirectionalMap<String, String>();
	
	
	/**creates and fills the mapping */
	static 
	   {
	      
	      // The static block runs before INSTANCE is created, because INSTANCE is declared below
	      // it and Java runs static initializers in textual order. So the map is already full
	      // whenever getName or getDESTValue is reached through INSTANCE.
	      NAME_TO_DEST.put("GeneralAnnotation", "GENERAL-ANNOTATION"); // parse tag GeneralAnnotation -> DEST value GENERAL-ANNOTATION
	      NAME_TO_DEST.put("Identifiable", "IDENTIFIABLE"); // parse tag Identifiable -> DEST value IDENTIFIABLE
	      // A leading run of capitals counts as a single word. "ARPackage" splits as AR + Package
	      // and becomes "AR-PACKAGE", not "A-R-PACKAGE".
	      NAME_TO_DEST.put("ARPackage", "AR-PACKAGE"); // parse tag ARPackage -> DEST value AR-PACKAGE
	      // A tag that is all capitals maps to itself unchanged.
	      NAME_TO_DEST.put("AUTOSAR", "AUTOSAR"); // parse tag AUTOSAR -> DEST value AUTOSAR
	      NAME_TO_DEST.put("CalprmElementPrototype", "CALPRM-ELEMENT-PROTOTYPE"); // parse tag CalprmElementPrototype -> DEST value CALPRM-ELEMENT-PROTOTYPE
	      NAME_TO_DEST.put("CalprmAccess", "CALPRM-ACCESS"); // parse tag CalprmAccess -> DEST value CALPRM-ACCESS
	      NAME_TO_DEST.put("CalprmInterface", "CALPRM-INTERFACE"); // parse tag CalprmInterface -> DEST value CALPRM-INTERFACE
	      NAME_TO_DEST.put("ARLimit", "AR-LIMIT"); // parse tag ARLimit -> DEST value AR-LIMIT
	      NAME_TO_DEST.put("ArrayElement", "ARRAY-ELEMENT"); // parse tag ArrayElement -> DEST value ARRAY-ELEMENT
	      NAME_TO_DEST.put("Datatype", "DATATYPE"); // parse tag Datatype -> DEST value DATATYPE
	      NAME_TO_DEST.put("BooleanType", "BOOLEAN-TYPE"); // parse tag BooleanType -> DEST value BOOLEAN-TYPE
	      NAME_TO_DEST.put("PrimitiveType", "PRIMITIVE-TYPE"); // parse tag PrimitiveType -> DEST value PRIMITIVE-TYPE
	      NAME_TO_DEST.put("CompositeType", "COMPOSITE-TYPE"); // parse tag CompositeType -> DEST value COMPOSITE-TYPE
	      NAME_TO_DEST.put("OpaqueType", "OPAQUE-TYPE"); // parse tag OpaqueType -> DEST value OPAQUE-TYPE
	      NAME_TO_DEST.put("Range", "RANGE"); // parse tag Range -> DEST value RANGE
	      NAME_TO_DEST.put("RecordElement", "RECORD-ELEMENT"); // parse tag RecordElement -> DEST value RECORD-ELEMENT
	      NAME_TO_DEST.put("StringType", "STRING-TYPE"); // parse tag StringType -> DEST value STRING-TYPE
	      NAME_TO_DEST.put("IntegerType", "INTEGER-TYPE"); // parse tag IntegerType -> DEST value INTEGER-TYPE
	      NAME_TO_DEST.put("RealType", "REAL-TYPE"); // parse tag RealType -> DEST value REAL-TYPE
	      NAME_TO_DEST.put("CharType", "CHAR-TYPE"); // parse tag CharType -> DEST value CHAR-TYPE
	      NAME_TO_DEST.put("ArrayType", "ARRAY-TYPE"); // parse tag ArrayType -> DEST value ARRAY-TYPE
	      NAME_TO_DEST.put("RecordType", "RECORD-TYPE"); // parse tag RecordType -> DEST value RECORD-TYPE
	      NAME_TO_DEST.put("Unit", "UNIT"); // parse tag Unit -> DEST value UNIT
	      NAME_TO_DEST.put("Compu", "COMPU"); // parse tag Compu -> DEST value COMPU
	      NAME_TO_DEST.put("CompuConst", "COMPU-CONST"); // parse tag CompuConst -> DEST value COMPU-CONST
	      NAME_TO_DEST.put("CompuMethod", "COMPU-METHOD"); // parse tag CompuMethod -> DEST value COMPU-METHOD
	      NAME_TO_DEST.put("CompuNominatorDenominator", "COMPU-NOMINATOR-DENOMINATOR"); // parse tag CompuNominatorDenominator -> DEST value COMPU-NOMINATOR-DENOMINATOR
	      NAME_TO_DEST.put("CompuRationalCoeffs", "COMPU-RATIONAL-COEFFS"); // parse tag CompuRationalCoeffs -> DEST value COMPU-RATIONAL-COEFFS
	      NAME_TO_DEST.put("CompuScale", "COMPU-SCALE"); // parse tag CompuScale -> DEST value COMPU-SCALE
	      // A two-letter word is still upper-cased as a whole, so "Vf" becomes "VF".
	      NAME_TO_DEST.put("Vf", "VF"); // parse tag Vf -> DEST value VF
	      NAME_TO_DEST.put("ArraySpecification", "ARRAY-SPECIFICATION"); // parse tag ArraySpecification -> DEST value ARRAY-SPECIFICATION
	      NAME_TO_DEST.put("ValueSpecification", "VALUE-SPECIFICATION"); // parse tag ValueSpecification -> DEST value VALUE-SPECIFICATION
	      NAME_TO_DEST.put("BooleanLiteral", "BOOLEAN-LITERAL"); // parse tag BooleanLiteral -> DEST value BOOLEAN-LITERAL
	      NAME_TO_DEST.put("CharLiteral", "CHAR-LITERAL"); // parse tag CharLiteral -> DEST value CHAR-LITERAL
	      NAME_TO_DEST.put("ConstantReference", "CONSTANT-REFERENCE"); // parse tag ConstantReference -> DEST value CONSTANT-REFERENCE
	      NAME_TO_DEST.put("ConstantSpecification", "CONSTANT-SPECIFICATION"); // parse tag ConstantSpecification -> DEST value CONSTANT-SPECIFICATION
	      NAME_TO_DEST.put("IntegerLiteral", "INTEGER-LITERAL"); // parse tag IntegerLiteral -> DEST value INTEGER-LITERAL
	      NAME_TO_DEST.put("OpaqueLiteral", "OPAQUE-LITERAL"); // parse tag OpaqueLiteral -> DEST value OPAQUE-LITERAL
	      NAME_TO_DEST.put("RealLiteral", "REAL-LITERAL"); // parse tag RealLiteral -> DEST value REAL-LITERAL
	      NAME_TO_DEST.put("RecordSpecification", "RECORD-SPECIFICATION"); // parse tag RecordSpecification -> DEST value RECORD-SPECIFICATION
	      NAME_TO_DEST.put("StringLiteral", "STRING-LITERAL"); // parse tag StringLiteral -> DEST value STRING-LITERAL
	      NAME_TO_DEST.put("PrimitiveSpecification", "PRIMITIVE-SPECIFICATION"); // parse tag PrimitiveSpecification -> DEST value PRIMITIVE-SPECIFICATION
	      NAME_TO_DEST.put("ApplicationSoftwareComponentType", "APPLICATION-SOFTWARE-COMPONENT-TYPE"); // parse tag ApplicationSoftwareComponentType -> DEST value APPLICATION-SOFTWARE-COMPONENT-TYPE
	      NAME_TO_DEST.put("AtomicSoftwareComponentType", "ATOMIC-SOFTWARE-COMPONENT-TYPE"); // parse tag AtomicSoftwareComponentType -> DEST value ATOMIC-SOFTWARE-COMPONENT-TYPE
	      NAME_TO_DEST.put("ComponentType", "COMPONENT-TYPE"); // parse tag ComponentType -> DEST value COMPONENT-TYPE
	      NAME_TO_DEST.put("CalprmComponentType", "CALPRM-COMPONENT-TYPE"); // parse tag CalprmComponentType -> DEST value CALPRM-COMPONENT-TYPE
	      NAME_TO_DEST.put("ComplexDeviceDriverComponentType", "COMPLEX-DEVICE-DRIVER-COMPONENT-TYPE"); // parse tag ComplexDeviceDriverComponentType -> DEST value COMPLEX-DEVICE-DRIVER-COMPONENT-TYPE
	      NAME_TO_DEST.put("EcuAbstractionComponentType", "ECU-ABSTRACTION-COMPONENT-TYPE"); // parse tag EcuAbstractionComponentType -> DEST value ECU-ABSTRACTION-COMPONENT-TYPE
	      NAME_TO_DEST.put("SensorActuatorSoftwareComponentType", "SENSOR-ACTUATOR-SOFTWARE-COMPONENT-TYPE"); // parse tag SensorActuatorSoftwareComponentType -> DEST value SENSOR-ACTUATOR-SOFTWARE-COMPONENT-TYPE
	      NAME_TO_DEST.put("ServiceComponentType", "SERVICE-COMPONENT-TYPE"); // parse tag ServiceComponentType -> DEST value SERVICE-COMPONENT-TYPE
	      // A single capital followed by a capitalised word forms a word on its own.
	      // "PPortPrototype" becomes "P-PORT-PROTOTYPE", which keeps it distinct from
	      // "PORT-PROTOTYPE" on line 73.
	      NAME_TO_DEST.put("PPortPrototype", "P-PORT-PROTOTYPE"); // parse tag PPortPrototype -> DEST value P-PORT-PROTOTYPE
	      NAME_TO_DEST.put("RPortPrototype", "R-PORT-PROTOTYPE"); // parse tag RPortPrototype -> DEST value R-PORT-PROTOTYPE
	      NAME_TO_DEST.put("PortPrototype", "PORT-PROTOTYPE"); // parse tag PortPrototype -> DEST value PORT-PROTOTYPE
	      NAME_TO_DEST.put("ModeSwitchComSpec", "MODE-SWITCH-COM-SPEC"); // parse tag ModeSwitchComSpec -> DEST value MODE-SWITCH-COM-SPEC
	      NAME_TO_DEST.put("RPortComSpec", "R-PORT-COM-SPEC"); // parse tag RPortComSpec -> DEST value R-PORT-COM-SPEC
	      NAME_TO_DEST.put("ModeSwitchedAckRequest", "MODE-SWITCHED-ACK-REQUEST"); // parse tag ModeSwitchedAckRequest -> DEST value MODE-SWITCHED-ACK-REQUEST
	      NAME_TO_DEST.put("SenderComSpec", "SENDER-COM-SPEC"); // parse tag SenderComSpec -> DEST value SENDER-COM-SPEC
	      NAME_TO_DEST.put("TransmissionAcknowledgementRequest", "TRANSMISSION-ACKNOWLEDGEMENT-REQUEST"); // parse tag TransmissionAcknowledgementRequest -> DEST value TRANSMISSION-ACKNOWLEDGEMENT-REQUEST
	      NAME_TO_DEST.put("UnqueuedSenderComSpec", "UNQUEUED-SENDER-COM-SPEC"); // parse tag UnqueuedSenderComSpec -> DEST value UNQUEUED-SENDER-COM-SPEC
	      NAME_TO_DEST.put("QueuedSenderComSpec", "QUEUED-SENDER-COM-SPEC"); // parse tag QueuedSenderComSpec -> DEST value QUEUED-SENDER-COM-SPEC
	      NAME_TO_DEST.put("ServerComSpec", "SERVER-COM-SPEC"); // parse tag ServerComSpec -> DEST value SERVER-COM-SPEC
	      NAME_TO_DEST.put("ReceiverComSpec", "RECEIVER-COM-SPEC"); // parse tag ReceiverComSpec -> DEST value RECEIVER-COM-SPEC
	      NAME_TO_DEST.put("UnqueuedReceiverComSpec", "UNQUEUED-RECEIVER-COM-SPEC"); // parse tag UnqueuedReceiverComSpec -> DEST value UNQUEUED-RECEIVER-COM-SPEC
	      NAME_TO_DEST.put("QueuedReceiverComSpec", "QUEUED-RECEIVER-COM-SPEC"); // parse tag QueuedReceiverComSpec -> DEST value QUEUED-RECEIVER-COM-SPEC
	      NAME_TO_DEST.put("ClientComSpec", "CLIENT-COM-SPEC"); // parse tag ClientComSpec -> DEST value CLIENT-COM-SPEC
	      NAME_TO_DEST.put("PPortComSpec", "P-PORT-COM-SPEC"); // parse tag PPortComSpec -> DEST value P-PORT-COM-SPEC
	      NAME_TO_DEST.put("ParameterProvideComSpec", "PARAMETER-PROVIDE-COM-SPEC"); // parse tag ParameterProvideComSpec -> DEST value PARAMETER-PROVIDE-COM-SPEC
	      NAME_TO_DEST.put("ParameterRequireComSpec", "PARAMETER-REQUIRE-COM-SPEC"); // parse tag ParameterRequireComSpec -> DEST value PARAMETER-REQUIRE-COM-SPEC
	      NAME_TO_DEST.put("ApplicationError", "APPLICATION-ERROR"); // parse tag ApplicationError -> DEST value APPLICATION-ERROR
	      NAME_TO_DEST.put("PortInterface", "PORT-INTERFACE"); // parse tag PortInterface -> DEST value PORT-INTERFACE
	      NAME_TO_DEST.put("ClientServerInterface", "CLIENT-SERVER-INTERFACE"); // parse tag ClientServerInterface -> DEST value CLIENT-SERVER-INTERFACE
	      NAME_TO_DEST.put("OperationPrototype", "OPERATION-PROTOTYPE"); // parse tag OperationPrototype -> DEST value OPERATION-PROTOTYPE
	      NAME_TO_DEST.put("ArgumentPrototype", "ARGUMENT-PROTOTYPE"); // parse tag ArgumentPrototype -> DEST value ARGUMENT-PROTOTYPE
	      NAME_TO_DEST.put("SenderReceiverInterface", "SENDER-RECEIVER-INTERFACE"); // parse tag SenderReceiverInterface -> DEST value SENDER-RECEIVER-INTERFACE
	      NAME_TO_DEST.put("DataElementPrototype", "DATA-ELEMENT-PROTOTYPE"); // parse tag DataElementPrototype -> DEST value DATA-ELEMENT-PROTOTYPE
	      NAME_TO_DEST.put("ModeDeclarationGroupPrototype", "MODE-DECLARATION-GROUP-PROTOTYPE"); // parse tag ModeDeclarationGroupPrototype -> DEST value MODE-DECLARATION-GROUP-PROTOTYPE
	      NAME_TO_DEST.put("ModeDeclaration", "MODE-DECLARATION"); // parse tag ModeDeclaration -> DEST value MODE-DECLARATION
	      NAME_TO_DEST.put("ModeDisablingDependency", "MODE-DISABLING-DEPENDENCY"); // parse tag ModeDisablingDependency -> DEST value MODE-DISABLING-DEPENDENCY
	      NAME_TO_DEST.put("ModeDeclarationGroup", "MODE-DECLARATION-GROUP"); // parse tag ModeDeclarationGroup -> DEST value MODE-DECLARATION-GROUP
	      NAME_TO_DEST.put("PerInstanceMemorySize", "PER-INSTANCE-MEMORY-SIZE"); // parse tag PerInstanceMemorySize -> DEST value PER-INSTANCE-MEMORY-SIZE
	      NAME_TO_DEST.put("SwcImplementation", "SWC-IMPLEMENTATION"); // parse tag SwcImplementation -> DEST value SWC-IMPLEMENTATION
	      NAME_TO_DEST.put("InternalBehavior", "INTERNAL-BEHAVIOR"); // parse tag InternalBehavior -> DEST value INTERNAL-BEHAVIOR
	      NAME_TO_DEST.put("RunnableEntity", "RUNNABLE-ENTITY"); // parse tag RunnableEntity -> DEST value RUNNABLE-ENTITY
	      // A capital run in the middle of a name also stays together. "PortAPIOption" becomes
	      // "PORT-API-OPTION", because the run ends just before the capital that starts "Option".
	      NAME_TO_DEST.put("PortAPIOption", "PORT-API-OPTION"); // parse tag PortAPIOption -> DEST value PORT-API-OPTION
	      NAME_TO_DEST.put("ModeSwitchedAckEvent", "MODE-SWITCHED-ACK-EVENT"); // parse tag ModeSwitchedAckEvent -> DEST value MODE-SWITCHED-ACK-EVENT
	      NAME_TO_DEST.put("AsynchronousServerCallReturnsEvent", "ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT"); // parse tag AsynchronousServerCallReturnsEvent -> DEST value ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT
	      NAME_TO_DEST.put("DataSendCompletedEvent", "DATA-SEND-COMPLETED-EVENT"); // parse tag DataSendCompletedEvent -> DEST value DATA-SEND-COMPLETED-EVENT
	      NAME_TO_DEST.put("DataReceivedEvent", "DATA-RECEIVED-EVENT"); // parse tag DataReceivedEvent -> DEST value DATA-RECEIVED-EVENT
	      NAME_TO_DEST.put("DataReceiveErrorEvent", "DATA-RECEIVE-ERROR-EVENT"); // parse tag DataReceiveErrorEvent -> DEST value DATA-RECEIVE-ERROR-EVENT
	      NAME_TO_DEST.put("TimingEvent", "TIMING-EVENT"); // parse tag TimingEvent -> DEST value TIMING-EVENT
	      NAME_TO_DEST.put("OperationInvokedEvent", "OPERATION-INVOKED-EVENT"); // parse tag OperationInvokedEvent -> DEST value OPERATION-INVOKED-EVENT
	      NAME_TO_DEST.put("WaitPoint", "WAIT-POINT"); // parse tag WaitPoint -> DEST value WAIT-POINT
	      NAME_TO_DEST.put("ModeSwitchEvent", "MODE-SWITCH-EVENT"); // parse tag ModeSwitchEvent -> DEST value MODE-SWITCH-EVENT
	      // "RTEEvent" becomes "RTE-EVENT". The final capital of the run begins the next word.
	      NAME_TO_DEST.put("RTEEvent", "RTE-EVENT"); // parse tag RTEEvent -> DEST value RTE-EVENT
	      NAME_TO_DEST.put("ModeSwitchPoint", "MODE-SWITCH-POINT"); // parse tag ModeSwitchPoint -> DEST value MODE-SWITCH-POINT
	      NAME_TO_DEST.put("ServerCallPoint", "SERVER-CALL-POINT"); // parse tag ServerCallPoint -> DEST value SERVER-CALL-POINT
	      NAME_TO_DEST.put("SynchronousServerCallPoint", "SYNCHRONOUS-SERVER-CALL-POINT"); // parse tag SynchronousServerCallPoint -> DEST value SYNCHRONOUS-SERVER-CALL-POINT
	      NAME_TO_DEST.put("AsynchronousServerCallPoint", "ASYNCHRONOUS-SERVER-CALL-POINT"); // parse tag AsynchronousServerCallPoint -> DEST value ASYNCHRONOUS-SERVER-CALL-POINT
	      NAME_TO_DEST.put("DataReceivePoint", "DATA-RECEIVE-POINT"); // parse tag DataReceivePoint -> DEST value DATA-RECEIVE-POINT
	      NAME_TO_DEST.put("DataReadAccess", "DATA-READ-ACCESS"); // parse tag DataReadAccess -> DEST value DATA-READ-ACCESS
	      NAME_TO_DEST.put("DataWriteAccess", "DATA-WRITE-ACCESS"); // parse tag DataWriteAccess -> DEST value DATA-WRITE-ACCESS
	      NAME_TO_DEST.put("DataSendPoint", "DATA-SEND-POINT"); // parse tag DataSendPoint -> DEST value DATA-SEND-POINT
	      NAME_TO_DEST.put("InterRunnableVariable", "INTER-RUNNABLE-VARIABLE"); // parse tag InterRunnableVariable -> DEST value INTER-RUNNABLE-VARIABLE
	      // "RoleBasedPPortAssignment" shows the single-letter rule inside a name: the P stands
	      // alone, giving "ROLE-BASED-P-PORT-ASSIGNMENT".
	      NAME_TO_DEST.put("RoleBasedPPortAssignment", "ROLE-BASED-P-PORT-ASSIGNMENT"); // parse tag RoleBasedPPortAssignment -> DEST value ROLE-BASED-P-PORT-ASSIGNMENT
	      NAME_TO_DEST.put("RoleBasedRPortAssignment", "ROLE-BASED-R-PORT-ASSIGNMENT"); // parse tag RoleBasedRPortAssignment -> DEST value ROLE-BASED-R-PORT-ASSIGNMENT
	      NAME_TO_DEST.put("SwcComMgrUserNeeds", "SWC-COM-MGR-USER-NEEDS"); // parse tag SwcComMgrUserNeeds -> DEST value SWC-COM-MGR-USER-NEEDS
	      NAME_TO_DEST.put("SwcDiagnosticCommunicationNeeds", "SWC-DIAGNOSTIC-COMMUNICATION-NEEDS"); // parse tag SwcDiagnosticCommunicationNeeds -> DEST value SWC-DIAGNOSTIC-COMMUNICATION-NEEDS
	      NAME_TO_DEST.put("SwcDiagnosticEventNeeds", "SWC-DIAGNOSTIC-EVENT-NEEDS"); // parse tag SwcDiagnosticEventNeeds -> DEST value SWC-DIAGNOSTIC-EVENT-NEEDS
	      NAME_TO_DEST.put("SwcEcuStateMgrUserNeeds", "SWC-ECU-STATE-MGR-USER-NEEDS"); // parse tag SwcEcuStateMgrUserNeeds -> DEST value SWC-ECU-STATE-MGR-USER-NEEDS
	      NAME_TO_DEST.put("SwcFunctionInhibitionNeeds", "SWC-FUNCTION-INHIBITION-NEEDS"); // parse tag SwcFunctionInhibitionNeeds -> DEST value SWC-FUNCTION-INHIBITION-NEEDS
	      NAME_TO_DEST.put("SwcNvBlockNeeds", "SWC-NV-BLOCK-NEEDS"); // parse tag SwcNvBlockNeeds -> DEST value SWC-NV-BLOCK-NEEDS
	      NAME_TO_DEST.put("SwcObdControlServiceNeeds", "SWC-OBD-CONTROL-SERVICE-NEEDS"); // parse tag SwcObdControlServiceNeeds -> DEST value SWC-OBD-CONTROL-SERVICE-NEEDS
	      NAME_TO_DEST.put("SwcObdInfoServiceNeeds", "SWC-OBD-INFO-SERVICE-NEEDS"); // parse tag SwcObdInfoServiceNeeds -> DEST value SWC-OBD-INFO-SERVICE-NEEDS
	      NAME_TO_DEST.put("SwcObdMonitorServiceNeeds", "SWC-OBD-MONITOR-SERVICE-NEEDS"); // parse tag SwcObdMonitorServiceNeeds -> DEST value SWC-OBD-MONITOR-SERVICE-NEEDS
	      NAME_TO_DEST.put("SwcObdPidServiceNeeds", "SWC-OBD-PID-SERVICE-NEEDS"); // parse tag SwcObdPidServiceNeeds -> DEST value SWC-OBD-PID-SERVICE-NEEDS
	      NAME_TO_DEST.put("SwcObdRatioServiceNeeds", "SWC-OBD-RATIO-SERVICE-NEEDS"); // parse tag SwcObdRatioServiceNeeds -> DEST value SWC-OBD-RATIO-SERVICE-NEEDS
	      NAME_TO_DEST.put("SwcSupervisedEntityNeeds", "SWC-SUPERVISED-ENTITY-NEEDS"); // parse tag SwcSupervisedEntityNeeds -> DEST value SWC-SUPERVISED-ENTITY-NEEDS
	      NAME_TO_DEST.put("PerInstanceMemory", "PER-INSTANCE-MEMORY"); // parse tag PerInstanceMemory -> DEST value PER-INSTANCE-MEMORY
	      NAME_TO_DEST.put("LocalParameterInitValueAssignment", "LOCAL-PARAMETER-INIT-VALUE-ASSIGNMENT"); // parse tag LocalParameterInitValueAssignment -> DEST value LOCAL-PARAMETER-INIT-VALUE-ASSIGNMENT
	      NAME_TO_DEST.put("EcuSwComposition", "ECU-SW-COMPOSITION"); // parse tag EcuSwComposition -> DEST value ECU-SW-COMPOSITION
	      NAME_TO_DEST.put("ServiceComponentPrototype", "SERVICE-COMPONENT-PROTOTYPE"); // parse tag ServiceComponentPrototype -> DEST value SERVICE-COMPONENT-PROTOTYPE
	      NAME_TO_DEST.put("AssemblyConnectorPrototype", "ASSEMBLY-CONNECTOR-PROTOTYPE"); // parse tag AssemblyConnectorPrototype -> DEST value ASSEMBLY-CONNECTOR-PROTOTYPE
	      NAME_TO_DEST.put("ConnectorPrototype", "CONNECTOR-PROTOTYPE"); // parse tag ConnectorPrototype -> DEST value CONNECTOR-PROTOTYPE
	      NAME_TO_DEST.put("CompositionType", "COMPOSITION-TYPE"); // parse tag CompositionType -> DEST value COMPOSITION-TYPE
	      NAME_TO_DEST.put("ServiceConnectorPrototype", "SERVICE-CONNECTOR-PROTOTYPE"); // parse tag ServiceConnectorPrototype -> DEST value SERVICE-CONNECTOR-PROTOTYPE
	      NAME_TO_DEST.put("DelegationConnectorPrototype", "DELEGATION-CONNECTOR-PROTOTYPE"); // parse tag DelegationConnectorPrototype -> DEST value DELEGATION-CONNECTOR-PROTOTYPE
	      NAME_TO_DEST.put("ComponentPrototype", "COMPONENT-PROTOTYPE"); // parse tag ComponentPrototype -> DEST value COMPONENT-PROTOTYPE
	      NAME_TO_DEST.put("EndToEndDescription", "END-TO-END-DESCRIPTION"); // parse tag EndToEndDescription -> DEST value END-TO-END-DESCRIPTION
	      NAME_TO_DEST.put("EndToEndProtection", "END-TO-END-PROTECTION"); // parse tag EndToEndProtection -> DEST value END-TO-END-PROTECTION
	      NAME_TO_DEST.put("EndToEndProtectionDataElementPrototype", "END-TO-END-PROTECTION-DATA-ELEMENT-PROTOTYPE"); // parse tag EndToEndProtectionDataElementPrototype -> DEST value END-TO-END-PROTECTION-DATA-ELEMENT-PROTOTYPE
	      NAME_TO_DEST.put("EndToEndProtectionSet", "END-TO-END-PROTECTION-SET"); // parse tag EndToEndProtectionSet -> DEST value END-TO-END-PROTECTION-SET
	      NAME_TO_DEST.put("Always", "ALWAYS"); // parse tag Always -> DEST value ALWAYS
	      NAME_TO_DEST.put("DataFilter", "DATA-FILTER"); // parse tag DataFilter -> DEST value DATA-FILTER
	      NAME_TO_DEST.put("MaskedNewDiffersMaskedOld", "MASKED-NEW-DIFFERS-MASKED-OLD"); // parse tag MaskedNewDiffersMaskedOld -> DEST value MASKED-NEW-DIFFERS-MASKED-OLD
	      NAME_TO_DEST.put("MaskedNewDiffersX", "MASKED-NEW-DIFFERS-X"); // parse tag MaskedNewDiffersX -> DEST value MASKED-NEW-DIFFERS-X
	      NAME_TO_DEST.put("MaskedNewEqualsMaskedOld", "MASKED-NEW-EQUALS-MASKED-OLD"); // parse tag MaskedNewEqualsMaskedOld -> DEST value MASKED-NEW-EQUALS-MASKED-OLD
	      NAME_TO_DEST.put("MaskedNewEqualsX", "MASKED-NEW-EQUALS-X"); // parse tag MaskedNewEqualsX -> DEST value MASKED-NEW-EQUALS-X
	      NAME_TO_DEST.put("Never", "NEVER"); // parse tag Never -> DEST value NEVER
	      NAME_TO_DEST.put("NewIsDifferent", "NEW-IS-DIFFERENT"); // parse tag NewIsDifferent -> DEST value NEW-IS-DIFFERENT
	      NAME_TO_DEST.put("NewIsEqual", "NEW-IS-EQUAL"); // parse tag NewIsEqual -> DEST value NEW-IS-EQUAL
	      NAME_TO_DEST.put("NewIsGreater", "NEW-IS-GREATER"); // parse tag NewIsGreater -> DEST value NEW-IS-GREATER
	      NAME_TO_DEST.put("NewIsGreaterOrEqual", "NEW-IS-GREATER-OR-EQUAL"); // parse tag NewIsGreaterOrEqual -> DEST value NEW-IS-GREATER-OR-EQUAL
	      NAME_TO_DEST.put("NewIsLess", "NEW-IS-LESS"); // parse tag NewIsLess -> DEST value NEW-IS-LESS
	      NAME_TO_DEST.put("NewIsLessOrEqual", "NEW-IS-LESS-OR-EQUAL"); // parse tag NewIsLessOrEqual -> DEST value NEW-IS-LESS-OR-EQUAL
	      NAME_TO_DEST.put("NewIsOutside", "NEW-IS-OUTSIDE"); // parse tag NewIsOutside -> DEST value NEW-IS-OUTSIDE
	      NAME_TO_DEST.put("NewIsWithin", "NEW-IS-WITHIN"); // parse tag NewIsWithin -> DEST value NEW-IS-WITHIN
	      NAME_TO_DEST.put("OneEveryN", "ONE-EVERY-N"); // parse tag OneEveryN -> DEST value ONE-EVERY-N
	      NAME_TO_DEST.put("ExclusiveArea", "EXCLUSIVE-AREA"); // parse tag ExclusiveArea -> DEST value EXCLUSIVE-AREA
	      NAME_TO_DEST.put("ExecutableEntity", "EXECUTABLE-ENTITY"); // parse tag ExecutableEntity -> DEST value EXECUTABLE-ENTITY
	      NAME_TO_DEST.put("ComMgrUserNeeds", "COM-MGR-USER-NEEDS"); // parse tag ComMgrUserNeeds -> DEST value COM-MGR-USER-NEEDS
	      NAME_TO_DEST.put("ServiceNeeds", "SERVICE-NEEDS"); // parse tag ServiceNeeds -> DEST value SERVICE-NEEDS
	      NAME_TO_DEST.put("DiagnosticCommunicationNeeds", "DIAGNOSTIC-COMMUNICATION-NEEDS"); // parse tag DiagnosticCommunicationNeeds -> DEST value DIAGNOSTIC-COMMUNICATION-NEEDS
	      NAME_TO_DEST.put("DiagnosticEventNeeds", "DIAGNOSTIC-EVENT-NEEDS"); // parse tag DiagnosticEventNeeds -> DEST value DIAGNOSTIC-EVENT-NEEDS
	      NAME_TO_DEST.put("EcuStateMgrUserNeeds", "ECU-STATE-MGR-USER-NEEDS"); // parse tag EcuStateMgrUserNeeds -> DEST value ECU-STATE-MGR-USER-NEEDS
	      NAME_TO_DEST.put("FunctionInhibitionNeeds", "FUNCTION-INHIBITION-NEEDS"); // parse tag FunctionInhibitionNeeds -> DEST value FUNCTION-INHIBITION-NEEDS
	      NAME_TO_DEST.put("NvBlockNeeds", "NV-BLOCK-NEEDS"); // parse tag NvBlockNeeds -> DEST value NV-BLOCK-NEEDS
	      NAME_TO_DEST.put("ObdControlServiceNeeds", "OBD-CONTROL-SERVICE-NEEDS"); // parse tag ObdControlServiceNeeds -> DEST value OBD-CONTROL-SERVICE-NEEDS
	      NAME_TO_DEST.put("ObdInfoServiceNeeds", "OBD-INFO-SERVICE-NEEDS"); // parse tag ObdInfoServiceNeeds -> DEST value OBD-INFO-SERVICE-NEEDS
	      NAME_TO_DEST.put("ObdMonitorServiceNeeds", "OBD-MONITOR-SERVICE-NEEDS"); // parse tag ObdMonitorServiceNeeds -> DEST value OBD-MONITOR-SERVICE-NEEDS
	      NAME_TO_DEST.put("ObdPidServiceNeeds", "OBD-PID-SERVICE-NEEDS"); // parse tag ObdPidServiceNeeds -> DEST value OBD-PID-SERVICE-NEEDS
	      NAME_TO_DEST.put("ObdRatioServiceNeeds", "OBD-RATIO-SERVICE-NEEDS"); // parse tag ObdRatioServiceNeeds -> DEST value OBD-RATIO-SERVICE-NEEDS
	      NAME_TO_DEST.put("SupervisedEntityNeeds", "SUPERVISED-ENTITY-NEEDS"); // parse tag SupervisedEntityNeeds -> DEST value SUPERVISED-ENTITY-NEEDS
	      NAME_TO_DEST.put("Code", "CODE"); // parse tag Code -> DEST value CODE
	      NAME_TO_DEST.put("Implementation", "IMPLEMENTATION"); // parse tag Implementation -> DEST value IMPLEMENTATION
	      NAME_TO_DEST.put("ResourceConsumption", "RESOURCE-CONSUMPTION"); // parse tag ResourceConsumption -> DEST value RESOURCE-CONSUMPTION
	      NAME_TO_DEST.put("MemorySection", "MEMORY-SECTION"); // parse tag MemorySection -> DEST value MEMORY-SECTION
	      NAME_TO_DEST.put("SwAddrMethod", "SW-ADDR-METHOD"); // parse tag SwAddrMethod -> DEST value SW-ADDR-METHOD
	      NAME_TO_DEST.put("SwDataDefProps", "SW-DATA-DEF-PROPS"); // parse tag SwDataDefProps -> DEST value SW-DATA-DEF-PROPS
	      NAME_TO_DEST.put("SwBaseType", "SW-BASE-TYPE"); // parse tag SwBaseType -> DEST value SW-BASE-TYPE
	      NAME_TO_DEST.put("System", "SYSTEM"); // parse tag System -> DEST value SYSTEM
	      NAME_TO_DEST.put("SystemMapping", "SYSTEM-MAPPING"); // parse tag SystemMapping -> DEST value SYSTEM-MAPPING
	      NAME_TO_DEST.put("SoftwareComposition", "SOFTWARE-COMPOSITION"); // parse tag SoftwareComposition -> DEST value SOFTWARE-COMPOSITION
	      NAME_TO_DEST.put("SwcToEcuMapping", "SWC-TO-ECU-MAPPING"); // parse tag SwcToEcuMapping -> DEST value SWC-TO-ECU-MAPPING
	      NAME_TO_DEST.put("SwcToImplMapping", "SWC-TO-IMPL-MAPPING"); // parse tag SwcToImplMapping -> DEST value SWC-TO-IMPL-MAPPING
	      NAME_TO_DEST.put("CanFrameTriggering", "CAN-FRAME-TRIGGERING"); // parse tag CanFrameTriggering -> DEST value CAN-FRAME-TRIGGERING
	      NAME_TO_DEST.put("CanCluster", "CAN-CLUSTER"); // parse tag CanCluster -> DEST value CAN-CLUSTER
	      NAME_TO_DEST.put("CanCommunicationController", "CAN-COMMUNICATION-CONTROLLER"); // parse tag CanCommunicationController -> DEST value CAN-COMMUNICATION-CONTROLLER
	      NAME_TO_DEST.put("CommunicationCycle", "COMMUNICATION-CYCLE"); // parse tag CommunicationCycle -> DEST value COMMUNICATION-CYCLE
	      NAME_TO_DEST.put("CycleCounter", "CYCLE-COUNTER"); // parse tag CycleCounter -> DEST value CYCLE-COUNTER
	      NAME_TO_DEST.put("CycleRepetition", "CYCLE-REPETITION"); // parse tag CycleRepetition -> DEST value CYCLE-REPETITION
	      NAME_TO_DEST.put("AbsolutelyScheduledTiming", "ABSOLUTELY-SCHEDULED-TIMING"); // parse tag AbsolutelyScheduledTiming -> DEST value ABSOLUTELY-SCHEDULED-TIMING
	      // The split follows the tag's capitals exactly. "FlexrayFrameTriggering" keeps "FLEXRAY"
	      // as one word, while "FlexRay..." tags, such as the one on line 204, give "FLEX-RAY".
	      // Changing the case of a tag name therefore changes its DEST value.
	      NAME_TO_DEST.put("FlexrayFrameTriggering", "FLEXRAY-FRAME-TRIGGERING"); // parse tag FlexrayFrameTriggering -> DEST value FLEXRAY-FRAME-TRIGGERING
	      NAME_TO_DEST.put("FlexrayCluster", "FLEXRAY-CLUSTER"); // parse tag FlexrayCluster -> DEST value FLEXRAY-CLUSTER
	      // This entry spells the word "FlexRay" with two capitals, unlike the neighbouring
	      // Flexray entries. Its DEST value therefore carries "FLEX-RAY" rather than "FLEXRAY".
	      NAME_TO_DEST.put("FlexRayCommunicationConnector", "FLEX-RAY-COMMUNICATION-CONNECTOR"); // parse tag FlexRayCommunicationConnector -> DEST value FLEX-RAY-COMMUNICATION-CONNECTOR
	      NAME_TO_DEST.put("FlexrayCommunicationController", "FLEXRAY-COMMUNICATION-CONTROLLER"); // parse tag FlexrayCommunicationController -> DEST value FLEXRAY-COMMUNICATION-CONTROLLER
	      NAME_TO_DEST.put("FlexrayPhysicalChannel", "FLEXRAY-PHYSICAL-CHANNEL"); // parse tag FlexrayPhysicalChannel -> DEST value FLEXRAY-PHYSICAL-CHANNEL
	      NAME_TO_DEST.put("AssignFrameIdTiming", "ASSIGN-FRAME-ID-TIMING"); // parse tag AssignFrameIdTiming -> DEST value ASSIGN-FRAME-ID-TIMING
	      NAME_TO_DEST.put("AssignmentTimingType", "ASSIGNMENT-TIMING-TYPE"); // parse tag AssignmentTimingType -> DEST value ASSIGNMENT-TIMING-TYPE
	      NAME_TO_DEST.put("RelativelyScheduledTiming", "RELATIVELY-SCHEDULED-TIMING"); // parse tag RelativelyScheduledTiming -> DEST value RELATIVELY-SCHEDULED-TIMING
	      NAME_TO_DEST.put("LinScheduleTable", "LIN-SCHEDULE-TABLE"); // parse tag LinScheduleTable -> DEST value LIN-SCHEDULE-TABLE
	      NAME_TO_DEST.put("LinFrameTriggering", "LIN-FRAME-TRIGGERING"); // parse tag LinFrameTriggering -> DEST value LIN-FRAME-TRIGGERING
	      NAME_TO_DEST.put("AssignNadTiming", "ASSIGN-NAD-TIMING"); // parse tag AssignNadTiming -> DEST value ASSIGN-NAD-TIMING
	      NAME_TO_DEST.put("DataTiming", "DATA-TIMING"); // parse tag DataTiming -> DEST value DATA-TIMING
	      NAME_TO_DEST.put("FreeFormat", "FREE-FORMAT"); // parse tag FreeFormat -> DEST value FREE-FORMAT
	      NAME_TO_DEST.put("SubstitutionFrame", "SUBSTITUTION-FRAME"); // parse tag SubstitutionFrame -> DEST value SUBSTITUTION-FRAME
	      NAME_TO_DEST.put("UnassignFrameIdTiming", "UNASSIGN-FRAME-ID-TIMING"); // parse tag UnassignFrameIdTiming -> DEST value UNASSIGN-FRAME-ID-TIMING
	      NAME_TO_DEST.put("LinErrorResponse", "LIN-ERROR-RESPONSE"); // parse tag LinErrorResponse -> DEST value LIN-ERROR-RESPONSE
	      NAME_TO_DEST.put("LinCluster", "LIN-CLUSTER"); // parse tag LinCluster -> DEST value LIN-CLUSTER
	      NAME_TO_DEST.put("LinMaster", "LIN-MASTER"); // parse tag LinMaster -> DEST value LIN-MASTER
	      NAME_TO_DEST.put("LinSlave", "LIN-SLAVE"); // parse tag LinSlave -> DEST value LIN-SLAVE
	      NAME_TO_DEST.put("LinCommunicationController", "LIN-COMMUNICATION-CONTROLLER"); // parse tag LinCommunicationController -> DEST value LIN-COMMUNICATION-CONTROLLER
	      NAME_TO_DEST.put("DefaultValueElement", "DEFAULT-VALUE-ELEMENT"); // parse tag DefaultValueElement -> DEST value DEFAULT-VALUE-ELEMENT
	      NAME_TO_DEST.put("FrameMapping", "FRAME-MAPPING"); // parse tag FrameMapping -> DEST value FRAME-MAPPING
	      NAME_TO_DEST.put("Gateway", "GATEWAY"); // parse tag Gateway -> DEST value GATEWAY
	      NAME_TO_DEST.put("SignalMapping", "SIGNAL-MAPPING"); // parse tag SignalMapping -> DEST value SIGNAL-MAPPING
	      // "IPdu" splits into I + Pdu, so tags containing it produce "I-PDU" in their DEST
	      // values.
	      NAME_TO_DEST.put("IPduMapping", "I-PDU-MAPPING"); // parse tag IPduMapping -> DEST value I-PDU-MAPPING
	      NAME_TO_DEST.put("SourceIPduRef", "SOURCE-I-PDU-REF"); // parse tag SourceIPduRef -> DEST value SOURCE-I-PDU-REF
	      NAME_TO_DEST.put("PduMappingDefaultValue", "PDU-MAPPING-DEFAULT-VALUE"); // parse tag PduMappingDefaultValue -> DEST value PDU-MAPPING-DEFAULT-VALUE
	      NAME_TO_DEST.put("TargetIPduRef", "TARGET-I-PDU-REF"); // parse tag TargetIPduRef -> DEST value TARGET-I-PDU-REF
	      NAME_TO_DEST.put("AbstractSignal", "ABSTRACT-SIGNAL"); // parse tag AbstractSignal -> DEST value ABSTRACT-SIGNAL
	      NAME_TO_DEST.put("DcmIPdu", "DCM-I-PDU"); // parse tag DcmIPdu -> DEST value DCM-I-PDU
	      NAME_TO_DEST.put("IPdu", "I-PDU"); // parse tag IPdu -> DEST value I-PDU
	      NAME_TO_DEST.put("Pdu", "PDU"); // parse tag Pdu -> DEST value PDU
	      NAME_TO_DEST.put("DynamicPart", "DYNAMIC-PART"); // parse tag DynamicPart -> DEST value DYNAMIC-PART
	      NAME_TO_DEST.put("MultiplexedPart", "MULTIPLEXED-PART"); // parse tag MultiplexedPart -> DEST value MULTIPLEXED-PART
	      NAME_TO_DEST.put("SignalIPdu", "SIGNAL-I-PDU"); // parse tag SignalIPdu -> DEST value SIGNAL-I-PDU
	      NAME_TO_DEST.put("IPduTiming", "I-PDU-TIMING"); // parse tag IPduTiming -> DEST value I-PDU-TIMING
	      NAME_TO_DEST.put("ISignalToIPduMapping", "I-SIGNAL-TO-I-PDU-MAPPING"); // parse tag ISignalToIPduMapping -> DEST value I-SIGNAL-TO-I-PDU-MAPPING
	      NAME_TO_DEST.put("ISignal", "I-SIGNAL"); // parse tag ISignal -> DEST value I-SIGNAL
	      NAME_TO_DEST.put("Frame", "FRAME"); // parse tag Frame -> DEST value FRAME
	      NAME_TO_DEST.put("PduToFrameMapping", "PDU-TO-FRAME-MAPPING"); // parse tag PduToFrameMapping -> DEST value PDU-TO-FRAME-MAPPING
	      NAME_TO_DEST.put("FramePort", "FRAME-PORT"); // parse tag FramePort -> DEST value FRAME-PORT
	      NAME_TO_DEST.put("IPduGroup", "I-PDU-GROUP"); // parse tag IPduGroup -> DEST value I-PDU-GROUP
	      NAME_TO_DEST.put("IPduPort", "I-PDU-PORT"); // parse tag IPduPort -> DEST value I-PDU-PORT
	      NAME_TO_DEST.put("IPduTriggering", "I-PDU-TRIGGERING"); // parse tag IPduTriggering -> DEST value I-PDU-TRIGGERING
	      NAME_TO_DEST.put("ISignalTriggering", "I-SIGNAL-TRIGGERING"); // parse tag ISignalTriggering -> DEST value I-SIGNAL-TRIGGERING
	      NAME_TO_DEST.put("SignalPort", "SIGNAL-PORT"); // parse tag SignalPort -> DEST value SIGNAL-PORT
	      NAME_TO_DEST.put("MultiplexedIPdu", "MULTIPLEXED-I-PDU"); // parse tag MultiplexedIPdu -> DEST value MULTIPLEXED-I-PDU
	      NAME_TO_DEST.put("StaticPart", "STATIC-PART"); // parse tag StaticPart -> DEST value STATIC-PART
	      NAME_TO_DEST.put("NmPdu", "NM-PDU"); // parse tag NmPdu -> DEST value NM-PDU
	      // "NPdu" becomes "N-PDU", while "NmPdu" on the line above becomes "NM-PDU". The
	      // lower-case m keeps "Nm" together as one word.
	      NAME_TO_DEST.put("NPdu", "N-PDU"); // parse tag NPdu -> DEST value N-PDU
	      NAME_TO_DEST.put("SystemSignal", "SYSTEM-SIGNAL"); // parse tag SystemSignal -> DEST value SYSTEM-SIGNAL
	      NAME_TO_DEST.put("SystemSignalGroup", "SYSTEM-SIGNAL-GROUP"); // parse tag SystemSignalGroup -> DEST value SYSTEM-SIGNAL-GROUP
	      NAME_TO_DEST.put("FrameTriggering", "FRAME-TRIGGERING"); // parse tag FrameTriggering -> DEST value FRAME-TRIGGERING
	      NAME_TO_DEST.put("AbsoluteTolerance", "ABSOLUTE-TOLERANCE"); // parse tag AbsoluteTolerance -> DEST value ABSOLUTE-TOLERANCE
	      NAME_TO_DEST.put("TimeRangeTypeTolerance", "TIME-RANGE-TYPE-TOLERANCE"); // parse tag TimeRangeTypeTolerance -> DEST value TIME-RANGE-TYPE-TOLERANCE
	      NAME_TO_DEST.put("CyclicTiming", "CYCLIC-TIMING"); // parse tag CyclicTiming -> DEST value CYCLIC-TIMING
	      NAME_TO_DEST.put("TimeRangeType", "TIME-RANGE-TYPE"); // parse tag TimeRangeType -> DEST value TIME-RANGE-TYPE
	      NAME_TO_DEST.put("EventControlledTiming", "EVENT-CONTROLLED-TIMING"); // parse tag EventControlledTiming -> DEST value EVENT-CONTROLLED-TIMING
	      NAME_TO_DEST.put("RelativeTolerance", "RELATIVE-TOLERANCE"); // parse tag RelativeTolerance -> DEST value RELATIVE-TOLERANCE
	      NAME_TO_DEST.put("TransmissionModeCondition", "TRANSMISSION-MODE-CONDITION"); // parse tag TransmissionModeCondition -> DEST value TRANSMISSION-MODE-CONDITION
	      NAME_TO_DEST.put("TransmissionModeDeclaration", "TRANSMISSION-MODE-DECLARATION"); // parse tag TransmissionModeDeclaration -> DEST value TRANSMISSION-MODE-DECLARATION
	      NAME_TO_DEST.put("TransmissionModeFalseTiming", "TRANSMISSION-MODE-FALSE-TIMING"); // parse tag TransmissionModeFalseTiming -> DEST value TRANSMISSION-MODE-FALSE-TIMING
	      NAME_TO_DEST.put("RequestControlledTiming", "REQUEST-CONTROLLED-TIMING"); // parse tag RequestControlledTiming -> DEST value REQUEST-CONTROLLED-TIMING
	      NAME_TO_DEST.put("CommConnectorPort", "COMM-CONNECTOR-PORT"); // parse tag CommConnectorPort -> DEST value COMM-CONNECTOR-PORT
	      NAME_TO_DEST.put("CommunicationCluster", "COMMUNICATION-CLUSTER"); // parse tag CommunicationCluster -> DEST value COMMUNICATION-CLUSTER
	      NAME_TO_DEST.put("PhysicalChannel", "PHYSICAL-CHANNEL"); // parse tag PhysicalChannel -> DEST value PHYSICAL-CHANNEL
	      NAME_TO_DEST.put("CommunicationConnector", "COMMUNICATION-CONNECTOR"); // parse tag CommunicationConnector -> DEST value COMMUNICATION-CONNECTOR
	      NAME_TO_DEST.put("CommunicationController", "COMMUNICATION-CONTROLLER"); // parse tag CommunicationController -> DEST value COMMUNICATION-CONTROLLER
	      NAME_TO_DEST.put("EcuInstance", "ECU-INSTANCE"); // parse tag EcuInstance -> DEST value ECU-INSTANCE
	      NAME_TO_DEST.put("CanTpConnectionChannel", "CAN-TP-CONNECTION-CHANNEL"); // parse tag CanTpConnectionChannel -> DEST value CAN-TP-CONNECTION-CHANNEL
	      NAME_TO_DEST.put("FlexRayTpChannel", "FLEX-RAY-TP-CHANNEL"); // parse tag FlexRayTpChannel -> DEST value FLEX-RAY-TP-CHANNEL
	      NAME_TO_DEST.put("FlexRayTpConnection", "FLEX-RAY-TP-CONNECTION"); // parse tag FlexRayTpConnection -> DEST value FLEX-RAY-TP-CONNECTION
	      NAME_TO_DEST.put("LinTpChannel", "LIN-TP-CHANNEL"); // parse tag LinTpChannel -> DEST value LIN-TP-CHANNEL
	      NAME_TO_DEST.put("TpChannel", "TP-CHANNEL"); // parse tag TpChannel -> DEST value TP-CHANNEL
	      NAME_TO_DEST.put("ApplicationErrorMapping", "APPLICATION-ERROR-MAPPING"); // parse tag ApplicationErrorMapping -> DEST value APPLICATION-ERROR-MAPPING
	      NAME_TO_DEST.put("ClientIdMapping", "CLIENT-ID-MAPPING"); // parse tag ClientIdMapping -> DEST value CLIENT-ID-MAPPING
	      NAME_TO_DEST.put("ClientServerArrayElementMapping", "CLIENT-SERVER-ARRAY-ELEMENT-MAPPING"); // parse tag ClientServerArrayElementMapping -> DEST value CLIENT-SERVER-ARRAY-ELEMENT-MAPPING
	      NAME_TO_DEST.put("ClientServerCompositeTypeMapping", "CLIENT-SERVER-COMPOSITE-TYPE-MAPPING"); // parse tag ClientServerCompositeTypeMapping -> DEST value CLIENT-SERVER-COMPOSITE-TYPE-MAPPING
	      NAME_TO_DEST.put("IndexedArrayElement", "INDEXED-ARRAY-ELEMENT"); // parse tag IndexedArrayElement -> DEST value INDEXED-ARRAY-ELEMENT
	      NAME_TO_DEST.put("ClientServerArrayTypeMapping", "CLIENT-SERVER-ARRAY-TYPE-MAPPING"); // parse tag ClientServerArrayTypeMapping -> DEST value CLIENT-SERVER-ARRAY-TYPE-MAPPING
	      NAME_TO_DEST.put("ClientServerPrimitiveTypeMapping", "CLIENT-SERVER-PRIMITIVE-TYPE-MAPPING"); // parse tag ClientServerPrimitiveTypeMapping -> DEST value CLIENT-SERVER-PRIMITIVE-TYPE-MAPPING
	      NAME_TO_DEST.put("ClientServerRecordElementMapping", "CLIENT-SERVER-RECORD-ELEMENT-MAPPING"); // parse tag ClientServerRecordElementMapping -> DEST value CLIENT-SERVER-RECORD-ELEMENT-MAPPING
	      NAME_TO_DEST.put("ClientServerRecordTypeMapping", "CLIENT-SERVER-RECORD-TYPE-MAPPING"); // parse tag ClientServerRecordTypeMapping -> DEST value CLIENT-SERVER-RECORD-TYPE-MAPPING
	      NAME_TO_DEST.put("ClientServerToSignalGroupMapping", "CLIENT-SERVER-TO-SIGNAL-GROUP-MAPPING"); // parse tag ClientServerToSignalGroupMapping -> DEST value CLIENT-SERVER-TO-SIGNAL-GROUP-MAPPING
	      NAME_TO_DEST.put("EmptySignalMapping", "EMPTY-SIGNAL-MAPPING"); // parse tag EmptySignalMapping -> DEST value EMPTY-SIGNAL-MAPPING
	      NAME_TO_DEST.put("SequenceCounterMapping", "SEQUENCE-COUNTER-MAPPING"); // parse tag SequenceCounterMapping -> DEST value SEQUENCE-COUNTER-MAPPING
	      // The abbreviated "Rec" is kept as written, giving "SENDER-REC-...". This differs from
	      // the full "SenderReceiver" form used on lines 291 and 292.
	      NAME_TO_DEST.put("SenderRecArrayElementMapping", "SENDER-REC-ARRAY-ELEMENT-MAPPING"); // parse tag SenderRecArrayElementMapping -> DEST value SENDER-REC-ARRAY-ELEMENT-MAPPING
	      NAME_TO_DEST.put("SenderRecCompositeTypeMapping", "SENDER-REC-COMPOSITE-TYPE-MAPPING"); // parse tag SenderRecCompositeTypeMapping -> DEST value SENDER-REC-COMPOSITE-TYPE-MAPPING
	      NAME_TO_DEST.put("SenderRecArrayTypeMapping", "SENDER-REC-ARRAY-TYPE-MAPPING"); // parse tag SenderRecArrayTypeMapping -> DEST value SENDER-REC-ARRAY-TYPE-MAPPING
	      NAME_TO_DEST.put("SenderReceiverToSignalGroupMapping", "SENDER-RECEIVER-TO-SIGNAL-GROUP-MAPPING"); // parse tag SenderReceiverToSignalGroupMapping -> DEST value SENDER-RECEIVER-TO-SIGNAL-GROUP-MAPPING
	      NAME_TO_DEST.put("SenderReceiverToSignalMapping", "SENDER-RECEIVER-TO-SIGNAL-MAPPING"); // parse tag SenderReceiverToSignalMapping -> DEST value SENDER-RECEIVER-TO-SIGNAL-MAPPING
	      NAME_TO_DEST.put("SenderRecRecordElementMapping", "SENDER-REC-RECORD-ELEMENT-MAPPING"); // parse tag SenderRecRecordElementMapping -> DEST value SENDER-REC-RECORD-ELEMENT-MAPPING
	      NAME_TO_DEST.put("SenderRecRecordTypeMapping", "SENDER-REC-RECORD-TYPE-MAPPING"); // parse tag SenderRecRecordTypeMapping -> DEST value SENDER-REC-RECORD-TYPE-MAPPING
	      NAME_TO_DEST.put("DataMapping", "DATA-MAPPING"); // parse tag DataMapping -> DEST value DATA-MAPPING
	      // This is the last entry. All entries are added before INSTANCE is assigned, and nothing
	      // in this class adds to or removes from the map afterwards.
	      NAME_TO_DEST.put("EndToEndProtectionISignalIPdu", "END-TO-END-PROTECTION-I-SIGNAL-I-PDU"); // parse tag EndToEndProtectionISignalIPdu -> DEST value END-TO-END-PROTECTION-I-SIGNAL-I-PDU

		

	   }
	
	/** singleton instance */
	public static final IDestMapping INSTANCE = new DestMapping();
	

	/** private constructor */
	private DestMapping() {}
	
	/** @inheritDoc */
	@Override
	public String getName(String destValue) 
	   {
		// A null DEST value returns null at once, without ever reaching the map.
		if (destValue == null) { return null; }
		// This is the reverse lookup, from a DEST value back to its tag name. It relies on every
		// DEST value in the table being unique.
		return NAME_TO_DEST.getKey(destValue);
	   }

	/** @inheritDoc */
	@Override
	public String getDESTValue(String name) 
       {
	     // This is the forward lookup, from a tag name to its DEST value. Unlike getName, it has
	     // no null check of its own, so a null name goes straight to the map.
	     return NAME_TO_DEST.getValue(name);
       }
	
	
   }
