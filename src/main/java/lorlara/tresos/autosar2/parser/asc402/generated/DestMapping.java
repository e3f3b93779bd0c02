/*
 * Keeps a fixed two-way table between camel-case names and upper-case, hyphen-separated DEST
 * strings, and answers lookups in both directions for the IDestMapping interface. The static block
 * fills one shared BidirectionalMap while the class initializes. Nothing in this class writes to
 * the map after that. getName reads the table from the DEST side through getKey, and getDESTValue
 * reads it from the name side through getValue. Callers reach the table only through INSTANCE,
 * because the constructor is private and this class builds just that one object.
 */
package lorlara.tresos.autosar2.parser.asc402.generated;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.lib2.util.BidirectionalMap;

/**
 * 
 * The mapping between generated DEST and class names.
 * 
 */
public class DestMapping implements IDestMapping {

    /**
     * Holds the whole table, with camel-case names as keys and DEST strings as values. It is
     * static and final, so every caller of INSTANCE reads this one map. Only the static block
     * below calls put on it. Reads in both directions go through the same object, so a pair added
     * here can be found from either side without any second table to keep in step.
     */
    private static final BidirectionalMap<String, String> NAME_TO_DEST = 
            new BidirectionalMap<>();

    static {
        // Each put pairs a name with a DEST string. The DEST string usually splits the name before
        // each capitalized word, upper-cases each part and joins the parts with hyphens. A leading
        // run of capitals stays together as one part, so "ARPackage" becomes "AR-PACKAGE" rather
        // than "A-R-PACKAGE". The rule has exceptions further down, which is why every pair is
        // written out here instead of being computed at lookup time.
        NAME_TO_DEST.put("ARPackage", "AR-PACKAGE");
        // A simple case of the usual rule: the four capitalized words become four parts, giving
        // "SINGLE-LANGUAGE-REFERRABLE".
        NAME_TO_DEST.put("ReferenceBase", "REFERENCE-BASE");
        NAME_TO_DEST.put("SingleLanguageReferrable", "SINGLE-LANGUAGE-REFERRABLE");
        NAME_TO_DEST.put("Identifiable", "IDENTIFIABLE");
        NAME_TO_DEST.put("AutosarEngineeringObject", "AUTOSAR-ENGINEERING-OBJECT");
        NAME_TO_DEST.put("EngineeringObject", "ENGINEERING-OBJECT");
        NAME_TO_DEST.put("GeneralAnnotation", "GENERAL-ANNOTATION");
        // A single-word name turns into one part with no hyphen at all, so "Collection" maps to
        // "COLLECTION".
        NAME_TO_DEST.put("Collection", "COLLECTION");
        NAME_TO_DEST.put("TimeValue", "TIME-VALUE");
        NAME_TO_DEST.put("InterpolationRoutine", "INTERPOLATION-ROUTINE");
        NAME_TO_DEST.put("InterpolationRoutineMapping", "INTERPOLATION-ROUTINE-MAPPING");
        NAME_TO_DEST.put("InterpolationRoutineMappingSet", "INTERPOLATION-ROUTINE-MAPPING-SET");
        NAME_TO_DEST.put("CalibrationParameterValue", "CALIBRATION-PARAMETER-VALUE");
        NAME_TO_DEST.put("CalibrationParameterValueSet", "CALIBRATION-PARAMETER-VALUE-SET");
        NAME_TO_DEST.put("ApplicationCompositeDataType", "APPLICATION-COMPOSITE-DATA-TYPE");
        NAME_TO_DEST.put("ApplicationDataType", "APPLICATION-DATA-TYPE");
        NAME_TO_DEST.put("AutosarDataType", "AUTOSAR-DATA-TYPE");
        NAME_TO_DEST.put("DataTypeMap", "DATA-TYPE-MAP");
        NAME_TO_DEST.put("DataTypeMappingSet", "DATA-TYPE-MAPPING-SET");
        NAME_TO_DEST.put("ApplicationPrimitiveDataType", "APPLICATION-PRIMITIVE-DATA-TYPE");
        NAME_TO_DEST.put("ApplicationArrayDataType", "APPLICATION-ARRAY-DATA-TYPE");
        NAME_TO_DEST.put("ApplicationRecordDataType", "APPLICATION-RECORD-DATA-TYPE");
        // "Unit" and "UnitGroup" show that a name and a longer name sharing its prefix get
        // separate entries. Looking up "UNIT-GROUP" with getName returns "UnitGroup", not "Unit".
        NAME_TO_DEST.put("Unit", "UNIT");
        NAME_TO_DEST.put("UnitGroup", "UNIT-GROUP");
        NAME_TO_DEST.put("PhysicalDimension", "PHYSICAL-DIMENSION");
        // "Compu" has no inner capital, so it stays one part. The longer "Compu..." names that
        // follow add only their later capitalized words as new parts, for example
        // "COMPU-RATIONAL-COEFFS".
        NAME_TO_DEST.put("Compu", "COMPU");
        NAME_TO_DEST.put("CompuConst", "COMPU-CONST");
        NAME_TO_DEST.put("CompuMethod", "COMPU-METHOD");
        NAME_TO_DEST.put("CompuNominatorDenominator", "COMPU-NOMINATOR-DENOMINATOR");
        NAME_TO_DEST.put("CompuRationalCoeffs", "COMPU-RATIONAL-COEFFS");
        NAME_TO_DEST.put("CompuScale", "COMPU-SCALE");
        NAME_TO_DEST.put("SwRecordLayoutGroup", "SW-RECORD-LAYOUT-GROUP");
        // A trailing single capital letter becomes its own part. "SwRecordLayoutV" therefore ends
        // in "-V", while "SwRecordLayout" on the next line has no such suffix.
        NAME_TO_DEST.put("SwRecordLayoutV", "SW-RECORD-LAYOUT-V");
        NAME_TO_DEST.put("SwRecordLayout", "SW-RECORD-LAYOUT");
        NAME_TO_DEST.put("VariableDataPrototype", "VARIABLE-DATA-PROTOTYPE");
        NAME_TO_DEST.put("AutosarDataPrototype", "AUTOSAR-DATA-PROTOTYPE");
        NAME_TO_DEST.put("ApplicationCompositeElementDataPrototype", "APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE");
        NAME_TO_DEST.put("ApplicationArrayElement", "APPLICATION-ARRAY-ELEMENT");
        NAME_TO_DEST.put("ApplicationRecordElement", "APPLICATION-RECORD-ELEMENT");
        NAME_TO_DEST.put("ParameterDataPrototype", "PARAMETER-DATA-PROTOTYPE");
        // A leading single capital followed by a capitalized word is split off as its own part, so
        // "PPortPrototype" gives "P-PORT-PROTOTYPE". The same pattern gives "R-PORT-PROTOTYPE" for
        // "RPortPrototype".
        NAME_TO_DEST.put("PPortPrototype", "P-PORT-PROTOTYPE");
        NAME_TO_DEST.put("RPortPrototype", "R-PORT-PROTOTYPE");
        NAME_TO_DEST.put("PortPrototype", "PORT-PROTOTYPE");
        NAME_TO_DEST.put("ServiceProxySwComponentType", "SERVICE-PROXY-SW-COMPONENT-TYPE");
        NAME_TO_DEST.put("AtomicSwComponentType", "ATOMIC-SW-COMPONENT-TYPE");
        NAME_TO_DEST.put("SwComponentType", "SW-COMPONENT-TYPE");
        NAME_TO_DEST.put("PortGroup", "PORT-GROUP");
        NAME_TO_DEST.put("ApplicationSwComponentType", "APPLICATION-SW-COMPONENT-TYPE");
        NAME_TO_DEST.put("ComplexDeviceDriverSwComponentType", "COMPLEX-DEVICE-DRIVER-SW-COMPONENT-TYPE");
        NAME_TO_DEST.put("EcuAbstractionSwComponentType", "ECU-ABSTRACTION-SW-COMPONENT-TYPE");
        NAME_TO_DEST.put("NvBlockSwComponentType", "NV-BLOCK-SW-COMPONENT-TYPE");
        NAME_TO_DEST.put("ParameterSwComponentType", "PARAMETER-SW-COMPONENT-TYPE");
        NAME_TO_DEST.put("SensorActuatorSwComponentType", "SENSOR-ACTUATOR-SW-COMPONENT-TYPE");
        NAME_TO_DEST.put("ServiceSwComponentType", "SERVICE-SW-COMPONENT-TYPE");
        // This name spells the middle part "Swc". The next entry spells it "SWC". Both DEST
        // strings still contain "-ATOMIC-SWC-INSTANCE-REF", so the DEST side does not show which
        // capitalization the name uses, and a name must be passed exactly as it is written in its
        // own pair.
        NAME_TO_DEST.put("PModeGroupInAtomicSwcInstanceRef", "P-MODE-GROUP-IN-ATOMIC-SWC-INSTANCE-REF");
        // The name uses the capital run "SWC" where the previous entry uses "Swc". The run stays
        // one part, giving "-SWC-" in the DEST string just as the mixed-case form does.
        NAME_TO_DEST.put("RModeGroupInAtomicSWCInstanceRef", "R-MODE-GROUP-IN-ATOMIC-SWC-INSTANCE-REF");
        NAME_TO_DEST.put("RModeInAtomicSwcInstanceRef", "R-MODE-IN-ATOMIC-SWC-INSTANCE-REF");
        NAME_TO_DEST.put("InnerPortGroupInCompositionInstanceRef", "INNER-PORT-GROUP-IN-COMPOSITION-INSTANCE-REF");
        NAME_TO_DEST.put("ModeGroupInAtomicSwcInstanceRef", "MODE-GROUP-IN-ATOMIC-SWC-INSTANCE-REF");
        NAME_TO_DEST.put("RPortComSpec", "R-PORT-COM-SPEC");
        NAME_TO_DEST.put("ModeSwitchedAckRequest", "MODE-SWITCHED-ACK-REQUEST");
        NAME_TO_DEST.put("SenderComSpec", "SENDER-COM-SPEC");
        NAME_TO_DEST.put("TransmissionAcknowledgementRequest", "TRANSMISSION-ACKNOWLEDGEMENT-REQUEST");
        NAME_TO_DEST.put("QueuedSenderComSpec", "QUEUED-SENDER-COM-SPEC");
        NAME_TO_DEST.put("ServerComSpec", "SERVER-COM-SPEC");
        NAME_TO_DEST.put("ReceiverComSpec", "RECEIVER-COM-SPEC");
        NAME_TO_DEST.put("QueuedReceiverComSpec", "QUEUED-RECEIVER-COM-SPEC");
        NAME_TO_DEST.put("ClientComSpec", "CLIENT-COM-SPEC");
        NAME_TO_DEST.put("PPortComSpec", "P-PORT-COM-SPEC");
        NAME_TO_DEST.put("ModeSwitchReceiverComSpec", "MODE-SWITCH-RECEIVER-COM-SPEC");
        NAME_TO_DEST.put("ModeSwitchSenderComSpec", "MODE-SWITCH-SENDER-COM-SPEC");
        NAME_TO_DEST.put("NvRequireComSpec", "NV-REQUIRE-COM-SPEC");
        NAME_TO_DEST.put("ParameterProvideComSpec", "PARAMETER-PROVIDE-COM-SPEC");
        NAME_TO_DEST.put("ParameterRequireComSpec", "PARAMETER-REQUIRE-COM-SPEC");
        // "Nonqueued" is written as one word with no inner capital, so it stays a single
        // "NONQUEUED" part rather than "NON-QUEUED".
        NAME_TO_DEST.put("NonqueuedSenderComSpec", "NONQUEUED-SENDER-COM-SPEC");
        NAME_TO_DEST.put("NonqueuedReceiverComSpec", "NONQUEUED-RECEIVER-COM-SPEC");
        NAME_TO_DEST.put("ApplicationError", "APPLICATION-ERROR");
        NAME_TO_DEST.put("PortInterface", "PORT-INTERFACE");
        NAME_TO_DEST.put("ClientServerInterface", "CLIENT-SERVER-INTERFACE");
        NAME_TO_DEST.put("SenderReceiverInterface", "SENDER-RECEIVER-INTERFACE");
        NAME_TO_DEST.put("DataInterface", "DATA-INTERFACE");
        NAME_TO_DEST.put("ParameterInterface", "PARAMETER-INTERFACE");
        NAME_TO_DEST.put("ClientServerOperation", "CLIENT-SERVER-OPERATION");
        NAME_TO_DEST.put("ArgumentDataPrototype", "ARGUMENT-DATA-PROTOTYPE");
        NAME_TO_DEST.put("PortInterfaceMapping", "PORT-INTERFACE-MAPPING");
        NAME_TO_DEST.put("NvDataInterface", "NV-DATA-INTERFACE");
        NAME_TO_DEST.put("InvalidationPolicy", "INVALIDATION-POLICY");
        NAME_TO_DEST.put("ModeSwitchInterface", "MODE-SWITCH-INTERFACE");
        NAME_TO_DEST.put("TriggerInterface", "TRIGGER-INTERFACE");
        NAME_TO_DEST.put("PortInterfaceMappingSet", "PORT-INTERFACE-MAPPING-SET");
        NAME_TO_DEST.put("VariableAndParameterInterfaceMapping", "VARIABLE-AND-PARAMETER-INTERFACE-MAPPING");
        NAME_TO_DEST.put("DataPrototypeMapping", "DATA-PROTOTYPE-MAPPING");
        NAME_TO_DEST.put("TextTableMapping", "TEXT-TABLE-MAPPING");
        NAME_TO_DEST.put("TextTableValuePair", "TEXT-TABLE-VALUE-PAIR");
        NAME_TO_DEST.put("ModeInterfaceMapping", "MODE-INTERFACE-MAPPING");
        NAME_TO_DEST.put("ClientServerInterfaceMapping", "CLIENT-SERVER-INTERFACE-MAPPING");
        NAME_TO_DEST.put("ClientServerOperationMapping", "CLIENT-SERVER-OPERATION-MAPPING");
        NAME_TO_DEST.put("TriggerInterfaceMapping", "TRIGGER-INTERFACE-MAPPING");
        NAME_TO_DEST.put("PerInstanceMemorySize", "PER-INSTANCE-MEMORY-SIZE");
        NAME_TO_DEST.put("SwcImplementation", "SWC-IMPLEMENTATION");
        NAME_TO_DEST.put("RunnableEntity", "RUNNABLE-ENTITY");
        NAME_TO_DEST.put("SwcInternalBehavior", "SWC-INTERNAL-BEHAVIOR");
        // A capital run in the middle of a name stays together and is split from the next
        // capitalized word. "PortAPIOption" becomes "PORT-API-OPTION", and "RTEEvent" further down
        // becomes "RTE-EVENT" the same way.
        NAME_TO_DEST.put("PortAPIOption", "PORT-API-OPTION");
        NAME_TO_DEST.put("PortDefinedArgumentValue", "PORT-DEFINED-ARGUMENT-VALUE");
        NAME_TO_DEST.put("ModeSwitchedAckEvent", "MODE-SWITCHED-ACK-EVENT");
        NAME_TO_DEST.put("AsynchronousServerCallReturnsEvent", "ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT");
        NAME_TO_DEST.put("DataSendCompletedEvent", "DATA-SEND-COMPLETED-EVENT");
        NAME_TO_DEST.put("DataReceivedEvent", "DATA-RECEIVED-EVENT");
        NAME_TO_DEST.put("DataReceiveErrorEvent", "DATA-RECEIVE-ERROR-EVENT");
        NAME_TO_DEST.put("TimingEvent", "TIMING-EVENT");
        NAME_TO_DEST.put("OperationInvokedEvent", "OPERATION-INVOKED-EVENT");
        NAME_TO_DEST.put("WaitPoint", "WAIT-POINT");
        NAME_TO_DEST.put("RTEEvent", "RTE-EVENT");
        NAME_TO_DEST.put("BackgroundEvent", "BACKGROUND-EVENT");
        NAME_TO_DEST.put("DataWriteCompletedEvent", "DATA-WRITE-COMPLETED-EVENT");
        NAME_TO_DEST.put("ExternalTriggerOccurredEvent", "EXTERNAL-TRIGGER-OCCURRED-EVENT");
        NAME_TO_DEST.put("InternalTriggerOccurredEvent", "INTERNAL-TRIGGER-OCCURRED-EVENT");
        NAME_TO_DEST.put("SwcModeSwitchEvent", "SWC-MODE-SWITCH-EVENT");
        NAME_TO_DEST.put("ModeSwitchPoint", "MODE-SWITCH-POINT");
        NAME_TO_DEST.put("ModeAccessPoint", "MODE-ACCESS-POINT");
        NAME_TO_DEST.put("ServerCallPoint", "SERVER-CALL-POINT");
        NAME_TO_DEST.put("SynchronousServerCallPoint", "SYNCHRONOUS-SERVER-CALL-POINT");
        NAME_TO_DEST.put("AsynchronousServerCallPoint", "ASYNCHRONOUS-SERVER-CALL-POINT");
        NAME_TO_DEST.put("AsynchronousServerCallResultPoint", "ASYNCHRONOUS-SERVER-CALL-RESULT-POINT");
        // The name starts with "Ar" in mixed case, while the first entry uses "AR". Both produce
        // the DEST prefix "AR-", so the DEST string again hides the name's capitalization.
        NAME_TO_DEST.put("ArVariableInImplementationDataInstanceRef", "AR-VARIABLE-IN-IMPLEMENTATION-DATA-INSTANCE-REF");
        NAME_TO_DEST.put("AutosarParameterRef", "AUTOSAR-PARAMETER-REF");
        NAME_TO_DEST.put("ParameterAccess", "PARAMETER-ACCESS");
        NAME_TO_DEST.put("AutosarVariableRef", "AUTOSAR-VARIABLE-REF");
        NAME_TO_DEST.put("VariableAccess", "VARIABLE-ACCESS");
        // Uses the capital run "SWC" inside the name. It becomes the part "-SWC-" in
        // "VARIABLE-IN-ATOMIC-SWC-TYPE-INSTANCE-REF".
        NAME_TO_DEST.put("VariableInAtomicSWCTypeInstanceRef", "VARIABLE-IN-ATOMIC-SWC-TYPE-INSTANCE-REF");
        NAME_TO_DEST.put("ParameterInAtomicSWCTypeInstanceRef", "PARAMETER-IN-ATOMIC-SWC-TYPE-INSTANCE-REF");
        NAME_TO_DEST.put("RoleBasedDataAssignment", "ROLE-BASED-DATA-ASSIGNMENT");
        NAME_TO_DEST.put("SwcServiceDependency", "SWC-SERVICE-DEPENDENCY");
        NAME_TO_DEST.put("RoleBasedPortAssignment", "ROLE-BASED-PORT-ASSIGNMENT");
        NAME_TO_DEST.put("PerInstanceMemory", "PER-INSTANCE-MEMORY");
        NAME_TO_DEST.put("InternalTriggeringPoint", "INTERNAL-TRIGGERING-POINT");
        NAME_TO_DEST.put("ExternalTriggeringPoint", "EXTERNAL-TRIGGERING-POINT");
        NAME_TO_DEST.put("InstantiationDataDefProps", "INSTANTIATION-DATA-DEF-PROPS");
        NAME_TO_DEST.put("IncludedDataTypeSet", "INCLUDED-DATA-TYPE-SET");
        NAME_TO_DEST.put("CompositionSwComponentType", "COMPOSITION-SW-COMPONENT-TYPE");
        NAME_TO_DEST.put("SwConnector", "SW-CONNECTOR");
        NAME_TO_DEST.put("AssemblySwConnector", "ASSEMBLY-SW-CONNECTOR");
        NAME_TO_DEST.put("DelegationSwConnector", "DELEGATION-SW-CONNECTOR");
        NAME_TO_DEST.put("SwComponentPrototype", "SW-COMPONENT-PROTOTYPE");
        NAME_TO_DEST.put("PPortInCompositionInstanceRef", "P-PORT-IN-COMPOSITION-INSTANCE-REF");
        NAME_TO_DEST.put("RPortInCompositionInstanceRef", "R-PORT-IN-COMPOSITION-INSTANCE-REF");
        NAME_TO_DEST.put("ComponentInCompositionInstanceRef", "COMPONENT-IN-COMPOSITION-INSTANCE-REF");
        NAME_TO_DEST.put("PortInCompositionTypeInstanceRef", "PORT-IN-COMPOSITION-TYPE-INSTANCE-REF");
        NAME_TO_DEST.put("NvBlockDataMapping", "NV-BLOCK-DATA-MAPPING");
        NAME_TO_DEST.put("NvBlockDescriptor", "NV-BLOCK-DESCRIPTOR");
        NAME_TO_DEST.put("EndToEndDescription", "END-TO-END-DESCRIPTION");
        NAME_TO_DEST.put("EndToEndProtectionSet", "END-TO-END-PROTECTION-SET");
        NAME_TO_DEST.put("EndToEndProtection", "END-TO-END-PROTECTION");
        NAME_TO_DEST.put("EndToEndProtectionVariablePrototype", "END-TO-END-PROTECTION-VARIABLE-PROTOTYPE");
        NAME_TO_DEST.put("DataFilter", "DATA-FILTER");
        NAME_TO_DEST.put("ExclusiveArea", "EXCLUSIVE-AREA");
        NAME_TO_DEST.put("ExecutableEntity", "EXECUTABLE-ENTITY");
        NAME_TO_DEST.put("InternalBehavior", "INTERNAL-BEHAVIOR");
        // "ComMgr" splits into two short parts, "COM-MGR". Abbreviated words are treated like any
        // other capitalized word.
        NAME_TO_DEST.put("ComMgrUserNeeds", "COM-MGR-USER-NEEDS");
        NAME_TO_DEST.put("ServiceNeeds", "SERVICE-NEEDS");
        NAME_TO_DEST.put("DiagnosticEventNeeds", "DIAGNOSTIC-EVENT-NEEDS");
        NAME_TO_DEST.put("EcuStateMgrUserNeeds", "ECU-STATE-MGR-USER-NEEDS");
        NAME_TO_DEST.put("FunctionInhibitionNeeds", "FUNCTION-INHIBITION-NEEDS");
        NAME_TO_DEST.put("NvBlockNeeds", "NV-BLOCK-NEEDS");
        NAME_TO_DEST.put("ObdControlServiceNeeds", "OBD-CONTROL-SERVICE-NEEDS");
        NAME_TO_DEST.put("ObdInfoServiceNeeds", "OBD-INFO-SERVICE-NEEDS");
        NAME_TO_DEST.put("ObdMonitorServiceNeeds", "OBD-MONITOR-SERVICE-NEEDS");
        NAME_TO_DEST.put("ObdPidServiceNeeds", "OBD-PID-SERVICE-NEEDS");
        NAME_TO_DEST.put("ObdRatioServiceNeeds", "OBD-RATIO-SERVICE-NEEDS");
        NAME_TO_DEST.put("SupervisedEntityNeeds", "SUPERVISED-ENTITY-NEEDS");
        NAME_TO_DEST.put("CryptoServiceNeeds", "CRYPTO-SERVICE-NEEDS");
        NAME_TO_DEST.put("DiagEventDebounceAlgorithm", "DIAG-EVENT-DEBOUNCE-ALGORITHM");
        NAME_TO_DEST.put("DiagnosticEventManagerNeeds", "DIAGNOSTIC-EVENT-MANAGER-NEEDS");
        NAME_TO_DEST.put("DiagnosticCapabilityElement", "DIAGNOSTIC-CAPABILITY-ELEMENT");
        NAME_TO_DEST.put("DltUserNeeds", "DLT-USER-NEEDS");
        NAME_TO_DEST.put("SyncTimeBaseMgrUserNeeds", "SYNC-TIME-BASE-MGR-USER-NEEDS");
        NAME_TO_DEST.put("DiagnosticCommunicationManagerNeeds", "DIAGNOSTIC-COMMUNICATION-MANAGER-NEEDS");
        NAME_TO_DEST.put("DiagnosticIoControlNeeds", "DIAGNOSTIC-IO-CONTROL-NEEDS");
        NAME_TO_DEST.put("DiagnosticRoutineNeeds", "DIAGNOSTIC-ROUTINE-NEEDS");
        NAME_TO_DEST.put("DiagnosticValueNeeds", "DIAGNOSTIC-VALUE-NEEDS");
        NAME_TO_DEST.put("DiagEventDebounceCounterBased", "DIAG-EVENT-DEBOUNCE-COUNTER-BASED");
        NAME_TO_DEST.put("DiagEventDebounceMonitorInternal", "DIAG-EVENT-DEBOUNCE-MONITOR-INTERNAL");
        NAME_TO_DEST.put("DiagEventDebounceTimeBased", "DIAG-EVENT-DEBOUNCE-TIME-BASED");
        // From here, several single-word names such as "Code", "Compiler" and "Linker" map to
        // single-part DEST strings with no hyphen.
        NAME_TO_DEST.put("Code", "CODE");
        NAME_TO_DEST.put("Implementation", "IMPLEMENTATION");
        NAME_TO_DEST.put("Compiler", "COMPILER");
        NAME_TO_DEST.put("Linker", "LINKER");
        NAME_TO_DEST.put("ResourceConsumption", "RESOURCE-CONSUMPTION");
        NAME_TO_DEST.put("HardwareConfiguration", "HARDWARE-CONFIGURATION");
        NAME_TO_DEST.put("SoftwareContext", "SOFTWARE-CONTEXT");
        NAME_TO_DEST.put("MemorySection", "MEMORY-SECTION");
        NAME_TO_DEST.put("MeasuredStackUsage", "MEASURED-STACK-USAGE");
        NAME_TO_DEST.put("StackUsage", "STACK-USAGE");
        NAME_TO_DEST.put("RoughEstimateStackUsage", "ROUGH-ESTIMATE-STACK-USAGE");
        NAME_TO_DEST.put("WorstCaseStackUsage", "WORST-CASE-STACK-USAGE");
        NAME_TO_DEST.put("HeapUsage", "HEAP-USAGE");
        NAME_TO_DEST.put("MeasuredHeapUsage", "MEASURED-HEAP-USAGE");
        NAME_TO_DEST.put("RoughEstimateHeapUsage", "ROUGH-ESTIMATE-HEAP-USAGE");
        NAME_TO_DEST.put("WorstCaseHeapUsage", "WORST-CASE-HEAP-USAGE");
        NAME_TO_DEST.put("AnalyzedExecutionTime", "ANALYZED-EXECUTION-TIME");
        NAME_TO_DEST.put("ExecutionTime", "EXECUTION-TIME");
        NAME_TO_DEST.put("MemorySectionLocation", "MEMORY-SECTION-LOCATION");
        NAME_TO_DEST.put("MeasuredExecutionTime", "MEASURED-EXECUTION-TIME");
        // A short lower-case-started word inside the name still gets its own part when it is
        // capitalized. "RoughEstimateOfExecutionTime" keeps "-OF-" between "ESTIMATE" and
        // "EXECUTION".
        NAME_TO_DEST.put("RoughEstimateOfExecutionTime", "ROUGH-ESTIMATE-OF-EXECUTION-TIME");
        NAME_TO_DEST.put("SimulatedExecutionTime", "SIMULATED-EXECUTION-TIME");
        NAME_TO_DEST.put("SwAddrMethod", "SW-ADDR-METHOD");
        NAME_TO_DEST.put("SwDataDefProps", "SW-DATA-DEF-PROPS");
        NAME_TO_DEST.put("SwDataDependency", "SW-DATA-DEPENDENCY");
        NAME_TO_DEST.put("SwDataDependencyArgs", "SW-DATA-DEPENDENCY-ARGS");
        NAME_TO_DEST.put("SwPointerTargetProps", "SW-POINTER-TARGET-PROPS");
        NAME_TO_DEST.put("SwTextProps", "SW-TEXT-PROPS");
        NAME_TO_DEST.put("SwBaseType", "SW-BASE-TYPE");
        NAME_TO_DEST.put("ApplicationValueSpecification", "APPLICATION-VALUE-SPECIFICATION");
        NAME_TO_DEST.put("ValueSpecification", "VALUE-SPECIFICATION");
        NAME_TO_DEST.put("ArrayValueSpecification", "ARRAY-VALUE-SPECIFICATION");
        NAME_TO_DEST.put("ConstantReference", "CONSTANT-REFERENCE");
        NAME_TO_DEST.put("ConstantSpecification", "CONSTANT-SPECIFICATION");
        NAME_TO_DEST.put("ConstantSpecificationMapping", "CONSTANT-SPECIFICATION-MAPPING");
        NAME_TO_DEST.put("ConstantSpecificationMappingSet", "CONSTANT-SPECIFICATION-MAPPING-SET");
        NAME_TO_DEST.put("NumericalValueSpecification", "NUMERICAL-VALUE-SPECIFICATION");
        NAME_TO_DEST.put("RecordValueSpecification", "RECORD-VALUE-SPECIFICATION");
        NAME_TO_DEST.put("ReferenceValueSpecification", "REFERENCE-VALUE-SPECIFICATION");
        NAME_TO_DEST.put("TextValueSpecification", "TEXT-VALUE-SPECIFICATION");
        NAME_TO_DEST.put("ModeDeclaration", "MODE-DECLARATION");
        NAME_TO_DEST.put("ModeDeclarationGroup", "MODE-DECLARATION-GROUP");
        NAME_TO_DEST.put("ModeDeclarationGroupPrototype", "MODE-DECLARATION-GROUP-PROTOTYPE");
        NAME_TO_DEST.put("ModeDeclarationGroupPrototypeMapping", "MODE-DECLARATION-GROUP-PROTOTYPE-MAPPING");
        NAME_TO_DEST.put("ModeRequestTypeMap", "MODE-REQUEST-TYPE-MAP");
        NAME_TO_DEST.put("EcuTiming", "ECU-TIMING");
        NAME_TO_DEST.put("TimingExtension", "TIMING-EXTENSION");
        NAME_TO_DEST.put("BswModuleTiming", "BSW-MODULE-TIMING");
        NAME_TO_DEST.put("SwcTiming", "SWC-TIMING");
        NAME_TO_DEST.put("SystemTiming", "SYSTEM-TIMING");
        NAME_TO_DEST.put("VfbTiming", "VFB-TIMING");
        NAME_TO_DEST.put("TimingConstraint", "TIMING-CONSTRAINT");
        NAME_TO_DEST.put("BurstPatternEventTriggering", "BURST-PATTERN-EVENT-TRIGGERING");
        NAME_TO_DEST.put("EventTriggeringConstraint", "EVENT-TRIGGERING-CONSTRAINT");
        NAME_TO_DEST.put("ConfidenceInterval", "CONFIDENCE-INTERVAL");
        NAME_TO_DEST.put("ArbitraryEventTriggering", "ARBITRARY-EVENT-TRIGGERING");
        NAME_TO_DEST.put("ConcretePatternEventTriggering", "CONCRETE-PATTERN-EVENT-TRIGGERING");
        NAME_TO_DEST.put("PeriodicEventTriggering", "PERIODIC-EVENT-TRIGGERING");
        NAME_TO_DEST.put("SporadicEventTriggering", "SPORADIC-EVENT-TRIGGERING");
        NAME_TO_DEST.put("LatencyTimingConstraint", "LATENCY-TIMING-CONSTRAINT");
        NAME_TO_DEST.put("OffsetTimingConstraint", "OFFSET-TIMING-CONSTRAINT");
        NAME_TO_DEST.put("SynchronizationTimingConstraint", "SYNCHRONIZATION-TIMING-CONSTRAINT");
        // A leading capital run before a capitalized word stays together. "EOCExecutableEntityRef"
        // yields "EOC-EXECUTABLE-ENTITY-REF".
        NAME_TO_DEST.put("EOCExecutableEntityRef", "EOC-EXECUTABLE-ENTITY-REF");
        NAME_TO_DEST.put("ExecutionOrderConstraint", "EXECUTION-ORDER-CONSTRAINT");
        NAME_TO_DEST.put("TimingDescription", "TIMING-DESCRIPTION");
        NAME_TO_DEST.put("TimingDescriptionEventChain", "TIMING-DESCRIPTION-EVENT-CHAIN");
        NAME_TO_DEST.put("TimingDescriptionEvent", "TIMING-DESCRIPTION-EVENT");
        // The "TDEvent" prefix splits as the capital run "TD" followed by "Event", so every name
        // in this group starts its DEST string with "TD-EVENT-".
        NAME_TO_DEST.put("TDEventModeDeclaration", "TD-EVENT-MODE-DECLARATION");
        NAME_TO_DEST.put("TDEventVfb", "TD-EVENT-VFB");
        NAME_TO_DEST.put("TDEventOperation", "TD-EVENT-OPERATION");
        NAME_TO_DEST.put("TDEventVariableDataPrototype", "TD-EVENT-VARIABLE-DATA-PROTOTYPE");
        NAME_TO_DEST.put("TDEventSwcInternalBehavior", "TD-EVENT-SWC-INTERNAL-BEHAVIOR");
        NAME_TO_DEST.put("TDEventCycleStart", "TD-EVENT-CYCLE-START");
        NAME_TO_DEST.put("TDEventCom", "TD-EVENT-COM");
        // The run "TTCan" splits into "TT" and "CAN", giving "TD-EVENT-TT-CAN-CYCLE-START".
        // Compare the "Ttcan" names further down, which stay one "TTCAN" part.
        NAME_TO_DEST.put("TDEventTTCanCycleStart", "TD-EVENT-TT-CAN-CYCLE-START");
        NAME_TO_DEST.put("TDEventFrame", "TD-EVENT-FRAME");
        NAME_TO_DEST.put("TDEventFrClusterCycleStart", "TD-EVENT-FR-CLUSTER-CYCLE-START");
        // "IPdu" splits into the single capital "I" and the word "Pdu", giving "I-PDU". This is
        // the same rule as "P-PORT" above, and it recurs in every "IPdu" and "ISignal" name.
        NAME_TO_DEST.put("TDEventIPdu", "TD-EVENT-I-PDU");
        NAME_TO_DEST.put("TDEventISignal", "TD-EVENT-I-SIGNAL");
        NAME_TO_DEST.put("TDEventBsw", "TD-EVENT-BSW");
        NAME_TO_DEST.put("TDEventBswModeDeclaration", "TD-EVENT-BSW-MODE-DECLARATION");
        NAME_TO_DEST.put("TDEventBswModule", "TD-EVENT-BSW-MODULE");
        NAME_TO_DEST.put("TDEventBswInternalBehavior", "TD-EVENT-BSW-INTERNAL-BEHAVIOR");
        NAME_TO_DEST.put("ImplementationDataTypeElement", "IMPLEMENTATION-DATA-TYPE-ELEMENT");
        NAME_TO_DEST.put("ImplementationDataType", "IMPLEMENTATION-DATA-TYPE");
        NAME_TO_DEST.put("DataConstrRule", "DATA-CONSTR-RULE");
        NAME_TO_DEST.put("InternalConstrs", "INTERNAL-CONSTRS");
        NAME_TO_DEST.put("PhysConstrs", "PHYS-CONSTRS");
        NAME_TO_DEST.put("DataConstr", "DATA-CONSTR");
        NAME_TO_DEST.put("TriggerMapping", "TRIGGER-MAPPING");
        NAME_TO_DEST.put("Trigger", "TRIGGER");
        NAME_TO_DEST.put("System", "SYSTEM");
        NAME_TO_DEST.put("SystemMapping", "SYSTEM-MAPPING");
        NAME_TO_DEST.put("RootSwCompositionPrototype", "ROOT-SW-COMPOSITION-PROTOTYPE");
        NAME_TO_DEST.put("SwcToEcuMapping", "SWC-TO-ECU-MAPPING");
        NAME_TO_DEST.put("SwcToImplMapping", "SWC-TO-IMPL-MAPPING");
        NAME_TO_DEST.put("EcuPartition", "ECU-PARTITION");
        NAME_TO_DEST.put("ComponentClustering", "COMPONENT-CLUSTERING");
        NAME_TO_DEST.put("MappingConstraint", "MAPPING-CONSTRAINT");
        NAME_TO_DEST.put("ComponentSeparation", "COMPONENT-SEPARATION");
        NAME_TO_DEST.put("SwcToEcuMappingConstraint", "SWC-TO-ECU-MAPPING-CONSTRAINT");
        NAME_TO_DEST.put("EcuResourceEstimation", "ECU-RESOURCE-ESTIMATION");
        NAME_TO_DEST.put("CanFrameTriggering", "CAN-FRAME-TRIGGERING");
        NAME_TO_DEST.put("CanFrame", "CAN-FRAME");
        NAME_TO_DEST.put("CanCommunicationController", "CAN-COMMUNICATION-CONTROLLER");
        NAME_TO_DEST.put("AbstractCanCommunicationConnector", "ABSTRACT-CAN-COMMUNICATION-CONNECTOR");
        NAME_TO_DEST.put("AbstractCanCommunicationController", "ABSTRACT-CAN-COMMUNICATION-CONTROLLER");
        NAME_TO_DEST.put("AbstractCanCommunicationControllerAttributes", "ABSTRACT-CAN-COMMUNICATION-CONTROLLER-ATTRIBUTES");
        NAME_TO_DEST.put("AbstractCanPhysicalChannel", "ABSTRACT-CAN-PHYSICAL-CHANNEL");
        NAME_TO_DEST.put("CanControllerConfiguration", "CAN-CONTROLLER-CONFIGURATION");
        NAME_TO_DEST.put("CanControllerConfigurationRequirements", "CAN-CONTROLLER-CONFIGURATION-REQUIREMENTS");
        NAME_TO_DEST.put("AbstractCanCluster", "ABSTRACT-CAN-CLUSTER");
        NAME_TO_DEST.put("FlexrayFrameTriggering", "FLEXRAY-FRAME-TRIGGERING");
        NAME_TO_DEST.put("FlexrayAbsolutelyScheduledTiming", "FLEXRAY-ABSOLUTELY-SCHEDULED-TIMING");
        NAME_TO_DEST.put("FlexrayFrame", "FLEXRAY-FRAME");
        NAME_TO_DEST.put("FlexrayCluster", "FLEXRAY-CLUSTER");
        NAME_TO_DEST.put("FlexrayCommunicationController", "FLEXRAY-COMMUNICATION-CONTROLLER");
        NAME_TO_DEST.put("FlexrayPhysicalChannel", "FLEXRAY-PHYSICAL-CHANNEL");
        NAME_TO_DEST.put("FlexrayCommunicationConnector", "FLEXRAY-COMMUNICATION-CONNECTOR");
        NAME_TO_DEST.put("FlexrayFifoConfiguration", "FLEXRAY-FIFO-CONFIGURATION");
        NAME_TO_DEST.put("FlexrayFifoRange", "FLEXRAY-FIFO-RANGE");
        NAME_TO_DEST.put("LinScheduleTable", "LIN-SCHEDULE-TABLE");
        NAME_TO_DEST.put("LinFrameTriggering", "LIN-FRAME-TRIGGERING");
        NAME_TO_DEST.put("FreeFormat", "FREE-FORMAT");
        NAME_TO_DEST.put("ApplicationEntry", "APPLICATION-ENTRY");
        NAME_TO_DEST.put("ScheduleTableEntry", "SCHEDULE-TABLE-ENTRY");
        NAME_TO_DEST.put("AssignFrameId", "ASSIGN-FRAME-ID");
        NAME_TO_DEST.put("LinConfigurationEntry", "LIN-CONFIGURATION-ENTRY");
        NAME_TO_DEST.put("LinErrorResponse", "LIN-ERROR-RESPONSE");
        NAME_TO_DEST.put("AssignFrameIdRange", "ASSIGN-FRAME-ID-RANGE");
        NAME_TO_DEST.put("AssignNad", "ASSIGN-NAD");
        NAME_TO_DEST.put("ConditionalChangeNad", "CONDITIONAL-CHANGE-NAD");
        NAME_TO_DEST.put("DataDumpEntry", "DATA-DUMP-ENTRY");
        NAME_TO_DEST.put("FreeFormatEntry", "FREE-FORMAT-ENTRY");
        NAME_TO_DEST.put("LinEventTriggeredFrame", "LIN-EVENT-TRIGGERED-FRAME");
        NAME_TO_DEST.put("LinFrame", "LIN-FRAME");
        NAME_TO_DEST.put("LinUnconditionalFrame", "LIN-UNCONDITIONAL-FRAME");
        NAME_TO_DEST.put("LinSporadicFrame", "LIN-SPORADIC-FRAME");
        NAME_TO_DEST.put("SaveConfigurationEntry", "SAVE-CONFIGURATION-ENTRY");
        NAME_TO_DEST.put("UnassignFrameId", "UNASSIGN-FRAME-ID");
        NAME_TO_DEST.put("FramePid", "FRAME-PID");
        NAME_TO_DEST.put("LinCluster", "LIN-CLUSTER");
        NAME_TO_DEST.put("LinMaster", "LIN-MASTER");
        NAME_TO_DEST.put("LinSlave", "LIN-SLAVE");
        NAME_TO_DEST.put("LinCommunicationController", "LIN-COMMUNICATION-CONTROLLER");
        NAME_TO_DEST.put("LinCommunicationConnector", "LIN-COMMUNICATION-CONNECTOR");
        NAME_TO_DEST.put("LinConfigurableFrame", "LIN-CONFIGURABLE-FRAME");
        NAME_TO_DEST.put("LinPhysicalChannel", "LIN-PHYSICAL-CHANNEL");
        NAME_TO_DEST.put("LinOrderedConfigurableFrame", "LIN-ORDERED-CONFIGURABLE-FRAME");
        NAME_TO_DEST.put("DefaultValueElement", "DEFAULT-VALUE-ELEMENT");
        NAME_TO_DEST.put("FrameMapping", "FRAME-MAPPING");
        NAME_TO_DEST.put("Gateway", "GATEWAY");
        // A name that starts with "IPdu" produces the DEST prefix "I-PDU-".
        // getName("I-PDU-MAPPING") therefore returns "IPduMapping".
        NAME_TO_DEST.put("IPduMapping", "I-PDU-MAPPING");
        NAME_TO_DEST.put("PduMappingDefaultValue", "PDU-MAPPING-DEFAULT-VALUE");
        NAME_TO_DEST.put("TargetIPduRef", "TARGET-I-PDU-REF");
        NAME_TO_DEST.put("ISignalMapping", "I-SIGNAL-MAPPING");
        // The word "Dcm" before "IPdu" stays one part, giving "DCM-I-PDU".
        NAME_TO_DEST.put("DcmIPdu", "DCM-I-PDU");
        NAME_TO_DEST.put("IPdu", "I-PDU");
        NAME_TO_DEST.put("Pdu", "PDU");
        NAME_TO_DEST.put("DynamicPart", "DYNAMIC-PART");
        NAME_TO_DEST.put("MultiplexedPart", "MULTIPLEXED-PART");
        NAME_TO_DEST.put("IPduTiming", "I-PDU-TIMING");
        // Two "I"-prefixed words in one name each split off their "I", giving
        // "I-SIGNAL-TO-I-PDU-MAPPING".
        NAME_TO_DEST.put("ISignalToIPduMapping", "I-SIGNAL-TO-I-PDU-MAPPING");
        NAME_TO_DEST.put("ISignal", "I-SIGNAL");
        NAME_TO_DEST.put("Frame", "FRAME");
        NAME_TO_DEST.put("PduToFrameMapping", "PDU-TO-FRAME-MAPPING");
        NAME_TO_DEST.put("FramePort", "FRAME-PORT");
        NAME_TO_DEST.put("IPduPort", "I-PDU-PORT");
        NAME_TO_DEST.put("ISignalTriggering", "I-SIGNAL-TRIGGERING");
        NAME_TO_DEST.put("MultiplexedIPdu", "MULTIPLEXED-I-PDU");
        NAME_TO_DEST.put("StaticPart", "STATIC-PART");
        NAME_TO_DEST.put("NmPdu", "NM-PDU");
        // "NPdu" follows the single-capital rule and gives "N-PDU". It sits next to "NmPdu", which
        // gives "NM-PDU" because "Nm" is a normal word.
        NAME_TO_DEST.put("NPdu", "N-PDU");
        NAME_TO_DEST.put("SystemSignal", "SYSTEM-SIGNAL");
        NAME_TO_DEST.put("SystemSignalGroup", "SYSTEM-SIGNAL-GROUP");
        NAME_TO_DEST.put("FrameTriggering", "FRAME-TRIGGERING");
        NAME_TO_DEST.put("SegmentPosition", "SEGMENT-POSITION");
        NAME_TO_DEST.put("DynamicPartAlternative", "DYNAMIC-PART-ALTERNATIVE");
        // "ISignalIPdu" contains two single-capital splits and maps to "I-SIGNAL-I-PDU".
        NAME_TO_DEST.put("ISignalIPdu", "I-SIGNAL-I-PDU");
        NAME_TO_DEST.put("SignalIPduReplication", "SIGNAL-I-PDU-REPLICATION");
        NAME_TO_DEST.put("ISignalGroup", "I-SIGNAL-GROUP");
        NAME_TO_DEST.put("SignalIPduCounter", "SIGNAL-I-PDU-COUNTER");
        NAME_TO_DEST.put("ISignalPort", "I-SIGNAL-PORT");
        NAME_TO_DEST.put("ISignalIPduGroup", "I-SIGNAL-I-PDU-GROUP");
        // "Pdur" is one word followed by "IPdu", so it yields "PDUR-I-PDU-GROUP" rather than a
        // split inside "Pdur".
        NAME_TO_DEST.put("PdurIPduGroup", "PDUR-I-PDU-GROUP");
        NAME_TO_DEST.put("XcpPdu", "XCP-PDU");
        NAME_TO_DEST.put("PduTriggering", "PDU-TRIGGERING");
        NAME_TO_DEST.put("AbsoluteTolerance", "ABSOLUTE-TOLERANCE");
        NAME_TO_DEST.put("TimeRangeTypeTolerance", "TIME-RANGE-TYPE-TOLERANCE");
        NAME_TO_DEST.put("CyclicTiming", "CYCLIC-TIMING");
        NAME_TO_DEST.put("TimeRangeType", "TIME-RANGE-TYPE");
        NAME_TO_DEST.put("EventControlledTiming", "EVENT-CONTROLLED-TIMING");
        NAME_TO_DEST.put("RelativeTolerance", "RELATIVE-TOLERANCE");
        NAME_TO_DEST.put("TransmissionModeCondition", "TRANSMISSION-MODE-CONDITION");
        NAME_TO_DEST.put("TransmissionModeDeclaration", "TRANSMISSION-MODE-DECLARATION");
        NAME_TO_DEST.put("TransmissionModeTiming", "TRANSMISSION-MODE-TIMING");
        NAME_TO_DEST.put("CommConnectorPort", "COMM-CONNECTOR-PORT");
        NAME_TO_DEST.put("CommunicationCluster", "COMMUNICATION-CLUSTER");
        NAME_TO_DEST.put("PhysicalChannel", "PHYSICAL-CHANNEL");
        NAME_TO_DEST.put("CommunicationConnector", "COMMUNICATION-CONNECTOR");
        NAME_TO_DEST.put("CommunicationController", "COMMUNICATION-CONTROLLER");
        NAME_TO_DEST.put("EcuInstance", "ECU-INSTANCE");
        NAME_TO_DEST.put("CommunicationCycle", "COMMUNICATION-CYCLE");
        NAME_TO_DEST.put("CycleCounter", "CYCLE-COUNTER");
        NAME_TO_DEST.put("CycleRepetition", "CYCLE-REPETITION");
        NAME_TO_DEST.put("CanCluster", "CAN-CLUSTER");
        NAME_TO_DEST.put("CanCommunicationConnector", "CAN-COMMUNICATION-CONNECTOR");
        NAME_TO_DEST.put("CanPhysicalChannel", "CAN-PHYSICAL-CHANNEL");
        // "Ttcan" is written as one word with no inner capital, so it stays a single "TTCAN" part.
        // This differs from the "TT-CAN" produced by "TTCan" earlier.
        NAME_TO_DEST.put("TtcanCluster", "TTCAN-CLUSTER");
        NAME_TO_DEST.put("TtcanCommunicationConnector", "TTCAN-COMMUNICATION-CONNECTOR");
        NAME_TO_DEST.put("TtcanCommunicationController", "TTCAN-COMMUNICATION-CONTROLLER");
        NAME_TO_DEST.put("TtcanPhysicalChannel", "TTCAN-PHYSICAL-CHANNEL");
        NAME_TO_DEST.put("TtcanAbsolutelyScheduledTiming", "TTCAN-ABSOLUTELY-SCHEDULED-TIMING");
        NAME_TO_DEST.put("EthernetFrame", "ETHERNET-FRAME");
        NAME_TO_DEST.put("EthernetFrameTriggering", "ETHERNET-FRAME-TRIGGERING");
        NAME_TO_DEST.put("LogicAddress", "LOGIC-ADDRESS");
        // "SoAd" is two capitalized words, so it becomes "SO-AD" in "SO-AD-CONFIG".
        NAME_TO_DEST.put("SoAdConfig", "SO-AD-CONFIG");
        NAME_TO_DEST.put("SocketAddress", "SOCKET-ADDRESS");
        NAME_TO_DEST.put("SocketConnection", "SOCKET-CONNECTION");
        // "Ipdu" has no inner capital here, so it stays one "IPDU" part. Compare "IPduPort", which
        // gives "I-PDU-PORT". Different spellings of the same letters produce different DEST
        // strings.
        NAME_TO_DEST.put("SocketConnectionIpduIdentifier", "SOCKET-CONNECTION-IPDU-IDENTIFIER");
        NAME_TO_DEST.put("EthernetCluster", "ETHERNET-CLUSTER");
        NAME_TO_DEST.put("EthernetCommunicationController", "ETHERNET-COMMUNICATION-CONTROLLER");
        NAME_TO_DEST.put("EthernetPhysicalChannel", "ETHERNET-PHYSICAL-CHANNEL");
        NAME_TO_DEST.put("EthernetCommunicationConnector", "ETHERNET-COMMUNICATION-CONNECTOR");
        NAME_TO_DEST.put("CanTpAddress", "CAN-TP-ADDRESS");
        NAME_TO_DEST.put("CanTpChannel", "CAN-TP-CHANNEL");
        NAME_TO_DEST.put("CanTpConfig", "CAN-TP-CONFIG");
        NAME_TO_DEST.put("TpConfig", "TP-CONFIG");
        NAME_TO_DEST.put("CanTpNode", "CAN-TP-NODE");
        NAME_TO_DEST.put("CanTpConnection", "CAN-TP-CONNECTION");
        NAME_TO_DEST.put("FlexrayTpConfig", "FLEXRAY-TP-CONFIG");
        NAME_TO_DEST.put("TpAddress", "TP-ADDRESS");
        NAME_TO_DEST.put("FlexrayTpConnection", "FLEXRAY-TP-CONNECTION");
        NAME_TO_DEST.put("FlexrayTpPduPool", "FLEXRAY-TP-PDU-POOL");
        NAME_TO_DEST.put("FlexrayTpNode", "FLEXRAY-TP-NODE");
        NAME_TO_DEST.put("FlexrayTpConnectionControl", "FLEXRAY-TP-CONNECTION-CONTROL");
        // Digits are split off as their own part between hyphens. "J1939TpConfig" becomes
        // "J-1939-TP-CONFIG", and the next two entries follow the same pattern.
        NAME_TO_DEST.put("J1939TpConfig", "J-1939-TP-CONFIG");
        NAME_TO_DEST.put("J1939TpNode", "J-1939-TP-NODE");
        NAME_TO_DEST.put("J1939TpConnection", "J-1939-TP-CONNECTION");
        NAME_TO_DEST.put("LinTpConfig", "LIN-TP-CONFIG");
        NAME_TO_DEST.put("LinTpNode", "LIN-TP-NODE");
        NAME_TO_DEST.put("LinTpConnection", "LIN-TP-CONNECTION");
        NAME_TO_DEST.put("CanTpEcu", "CAN-TP-ECU");
        NAME_TO_DEST.put("FlexrayTpEcu", "FLEXRAY-TP-ECU");
        NAME_TO_DEST.put("ApplicationErrorMapping", "APPLICATION-ERROR-MAPPING");
        NAME_TO_DEST.put("ClientIdMapping", "CLIENT-ID-MAPPING");
        NAME_TO_DEST.put("ClientServerArrayElementMapping", "CLIENT-SERVER-ARRAY-ELEMENT-MAPPING");
        NAME_TO_DEST.put("ClientServerCompositeTypeMapping", "CLIENT-SERVER-COMPOSITE-TYPE-MAPPING");
        NAME_TO_DEST.put("IndexedArrayElement", "INDEXED-ARRAY-ELEMENT");
        NAME_TO_DEST.put("ClientServerArrayTypeMapping", "CLIENT-SERVER-ARRAY-TYPE-MAPPING");
        NAME_TO_DEST.put("ClientServerPrimitiveTypeMapping", "CLIENT-SERVER-PRIMITIVE-TYPE-MAPPING");
        NAME_TO_DEST.put("ClientServerRecordElementMapping", "CLIENT-SERVER-RECORD-ELEMENT-MAPPING");
        NAME_TO_DEST.put("ClientServerRecordTypeMapping", "CLIENT-SERVER-RECORD-TYPE-MAPPING");
        NAME_TO_DEST.put("ClientServerToSignalGroupMapping", "CLIENT-SERVER-TO-SIGNAL-GROUP-MAPPING");
        NAME_TO_DEST.put("EmptySignalMapping", "EMPTY-SIGNAL-MAPPING");
        NAME_TO_DEST.put("SequenceCounterMapping", "SEQUENCE-COUNTER-MAPPING");
        NAME_TO_DEST.put("SenderRecArrayElementMapping", "SENDER-REC-ARRAY-ELEMENT-MAPPING");
        NAME_TO_DEST.put("SenderRecCompositeTypeMapping", "SENDER-REC-COMPOSITE-TYPE-MAPPING");
        NAME_TO_DEST.put("SenderRecArrayTypeMapping", "SENDER-REC-ARRAY-TYPE-MAPPING");
        NAME_TO_DEST.put("SenderReceiverToSignalGroupMapping", "SENDER-RECEIVER-TO-SIGNAL-GROUP-MAPPING");
        NAME_TO_DEST.put("SenderReceiverToSignalMapping", "SENDER-RECEIVER-TO-SIGNAL-MAPPING");
        NAME_TO_DEST.put("SenderRecRecordElementMapping", "SENDER-REC-RECORD-ELEMENT-MAPPING");
        NAME_TO_DEST.put("SenderRecRecordTypeMapping", "SENDER-REC-RECORD-TYPE-MAPPING");
        NAME_TO_DEST.put("DataMapping", "DATA-MAPPING");
        NAME_TO_DEST.put("HwPortMapping", "HW-PORT-MAPPING");
        NAME_TO_DEST.put("CommunicationControllerMapping", "COMMUNICATION-CONTROLLER-MAPPING");
        // The capital run "ECU" before "Mapping" gives "ECU-MAPPING". Mixed-case names such as
        // "EcuInstance" also give an "ECU-" prefix, so the DEST prefix is the same for both
        // spellings.
        NAME_TO_DEST.put("ECUMapping", "ECU-MAPPING");
        NAME_TO_DEST.put("ComponentInSystemInstanceRef", "COMPONENT-IN-SYSTEM-INSTANCE-REF");
        NAME_TO_DEST.put("VariableDataPrototypeInSystemInstanceRef", "VARIABLE-DATA-PROTOTYPE-IN-SYSTEM-INSTANCE-REF");
        NAME_TO_DEST.put("OperationInSystemInstanceRef", "OPERATION-IN-SYSTEM-INSTANCE-REF");
        NAME_TO_DEST.put("EndToEndProtectionISignalIPdu", "END-TO-END-PROTECTION-I-SIGNAL-I-PDU");
        // "Busspecific" has no inner capital and stays one "BUSSPECIFIC" part.
        NAME_TO_DEST.put("BusspecificNmEcu", "BUSSPECIFIC-NM-ECU");
        NAME_TO_DEST.put("CanNmCluster", "CAN-NM-CLUSTER");
        NAME_TO_DEST.put("NmCluster", "NM-CLUSTER");
        NAME_TO_DEST.put("NmNode", "NM-NODE");
        NAME_TO_DEST.put("NmEcu", "NM-ECU");
        NAME_TO_DEST.put("NmCoordinator", "NM-COORDINATOR");
        NAME_TO_DEST.put("CanNmClusterCoupling", "CAN-NM-CLUSTER-COUPLING");
        NAME_TO_DEST.put("NmClusterCoupling", "NM-CLUSTER-COUPLING");
        NAME_TO_DEST.put("CanNmEcu", "CAN-NM-ECU");
        NAME_TO_DEST.put("CanNmNode", "CAN-NM-NODE");
        NAME_TO_DEST.put("CanNmRangeConfig", "CAN-NM-RANGE-CONFIG");
        NAME_TO_DEST.put("FlexrayNmCluster", "FLEXRAY-NM-CLUSTER");
        NAME_TO_DEST.put("FlexrayNmClusterCoupling", "FLEXRAY-NM-CLUSTER-COUPLING");
        NAME_TO_DEST.put("FlexrayNmEcu", "FLEXRAY-NM-ECU");
        NAME_TO_DEST.put("FlexrayNmNode", "FLEXRAY-NM-NODE");
        NAME_TO_DEST.put("NmConfig", "NM-CONFIG");
        NAME_TO_DEST.put("UdpNmCluster", "UDP-NM-CLUSTER");
        NAME_TO_DEST.put("UdpNmClusterCoupling", "UDP-NM-CLUSTER-COUPLING");
        NAME_TO_DEST.put("UdpNmEcu", "UDP-NM-ECU");
        NAME_TO_DEST.put("UdpNmNode", "UDP-NM-NODE");
        NAME_TO_DEST.put("CommonSignalPath", "COMMON-SIGNAL-PATH");
        NAME_TO_DEST.put("SwcToSwcOperationArguments", "SWC-TO-SWC-OPERATION-ARGUMENTS");
        NAME_TO_DEST.put("SwcToSwcSignal", "SWC-TO-SWC-SIGNAL");
        NAME_TO_DEST.put("ForbiddenSignalPath", "FORBIDDEN-SIGNAL-PATH");
        NAME_TO_DEST.put("PermissibleSignalPath", "PERMISSIBLE-SIGNAL-PATH");
        NAME_TO_DEST.put("SeparateSignalPath", "SEPARATE-SIGNAL-PATH");
        NAME_TO_DEST.put("SignalPathConstraint", "SIGNAL-PATH-CONSTRAINT");
        // A name that is all capitals maps to itself. getName("AUTOSAR") returns "AUTOSAR", and
        // getDESTValue("AUTOSAR") returns "AUTOSAR".
        NAME_TO_DEST.put("AUTOSAR", "AUTOSAR");
        // The "Bsw" group uses "Bsw" as an ordinary word, so every entry from here to the end of
        // the block starts its DEST string with "BSW-".
        NAME_TO_DEST.put("BswBackgroundEvent", "BSW-BACKGROUND-EVENT");
        NAME_TO_DEST.put("BswEvent", "BSW-EVENT");
        NAME_TO_DEST.put("BswSchedulableEntity", "BSW-SCHEDULABLE-ENTITY");
        NAME_TO_DEST.put("BswModuleEntity", "BSW-MODULE-ENTITY");
        NAME_TO_DEST.put("BswInternalTriggeringPoint", "BSW-INTERNAL-TRIGGERING-POINT");
        NAME_TO_DEST.put("BswInternalBehavior", "BSW-INTERNAL-BEHAVIOR");
        NAME_TO_DEST.put("BswModeReceiverPolicy", "BSW-MODE-RECEIVER-POLICY");
        NAME_TO_DEST.put("BswTriggerDirectImplementation", "BSW-TRIGGER-DIRECT-IMPLEMENTATION");
        NAME_TO_DEST.put("BswModeSenderPolicy", "BSW-MODE-SENDER-POLICY");
        NAME_TO_DEST.put("BswModeSwitchAckRequest", "BSW-MODE-SWITCH-ACK-REQUEST");
        NAME_TO_DEST.put("BswCalledEntity", "BSW-CALLED-ENTITY");
        NAME_TO_DEST.put("BswExternalTriggerOccurredEvent", "BSW-EXTERNAL-TRIGGER-OCCURRED-EVENT");
        NAME_TO_DEST.put("BswInternalTriggerOccurredEvent", "BSW-INTERNAL-TRIGGER-OCCURRED-EVENT");
        NAME_TO_DEST.put("BswInterruptEntity", "BSW-INTERRUPT-ENTITY");
        NAME_TO_DEST.put("BswModeSwitchedAckEvent", "BSW-MODE-SWITCHED-ACK-EVENT");
        NAME_TO_DEST.put("BswModeSwitchEvent", "BSW-MODE-SWITCH-EVENT");
        NAME_TO_DEST.put("BswTimingEvent", "BSW-TIMING-EVENT");
        NAME_TO_DEST.put("BswModuleDescription", "BSW-MODULE-DESCRIPTION");
        // The "Bsw" word can also appear in the middle of a name.
        // "ModeInBswModuleDescriptionInstanceRef" gives
        // "MODE-IN-BSW-MODULE-DESCRIPTION-INSTANCE-REF".
        NAME_TO_DEST.put("ModeInBswModuleDescriptionInstanceRef", "MODE-IN-BSW-MODULE-DESCRIPTION-INSTANCE-REF");
        NAME_TO_DEST.put("BswDebugInfo", "BSW-DEBUG-INFO");
        NAME_TO_DEST.put("BswImplementation", "BSW-IMPLEMENTATION");
        NAME_TO_DEST.put("BswModuleDependency", "BSW-MODULE-DEPENDENCY");
        // This is the last put. Once the block ends, the table is complete and nothing in this
        // class adds to it or removes from it again.
        NAME_TO_DEST.put("BswModuleEntry", "BSW-MODULE-ENTRY");
    }

    /**
     * Static initializers run in the order they appear in the source. The map field and the static
     * block above therefore finish before this instance is built. Any first use of INSTANCE
     * triggers class initialization, so the table is full before any lookup through it can run.
     * The field is typed as IDestMapping, so callers see only the interface methods.
     */
    public static final IDestMapping INSTANCE = new DestMapping();

    /**
     * The private constructor means INSTANCE is the only object this class creates. Since all
     * state is the static map, any instance would read the same table anyway.
     */
    private DestMapping() {
    }

    /**
     * Turns a DEST string back into its name by reading the shared map from the value side. For
     * example, "P-PORT-PROTOTYPE" yields "PPortPrototype".
     */
    @Override
    public String getName(String destValue) {
        // A null DEST value returns null right away without touching the map. A null argument and
        // a null result from a lookup both come back as null to the caller.
        if (destValue == null) {
            return null;
        }
        // getKey does the reverse lookup from a stored value to its key. For instance,
        // "J-1939-TP-NODE" returns "J1939TpNode". What comes back for a string with no pair
        // depends on BidirectionalMap.
        return NAME_TO_DEST.getKey(destValue);
    }

    /**
     * Turns a name into its DEST string by reading the shared map from the key side. For example,
     * "ISignalIPdu" yields "I-SIGNAL-I-PDU".
     */
    @Override
    public String getDESTValue(String name) {
        // Unlike getName, this method has no null check, so the result for a null name, or for a
        // name with no pair, is whatever getValue returns.
        return NAME_TO_DEST.getValue(name);
    }
}
