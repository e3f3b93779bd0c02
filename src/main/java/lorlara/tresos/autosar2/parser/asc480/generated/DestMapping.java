/*
 * Converts model names written in CamelCase into uppercase, hyphen-separated destination strings
 * and back, using one fixed table; for example, ARPackage pairs with AR-PACKAGE. The static block
 * fills the BidirectionalMap when the class is initialized. Java runs static initializers in
 * textual order, so the table is complete before INSTANCE is constructed below it. getDESTValue
 * reads each pair forward from name to string, and getName reads the same pair backward from
 * string to name, so a pair added once serves both directions. The constructor is private, so
 * callers work through INSTANCE as an IDestMapping.
 */
package lorlara.tresos.autosar2.parser.asc480.generated;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.lib2.util.BidirectionalMap;

/**
 * Holds no per-instance state: both methods read only the static table, so every use of INSTANCE
 * sees the same pairs. Changing the mapping means changing the static block, not the methods,
 * because the methods only forward to the map.
 */
public class DestMapping implements IDestMapping {

  /**
   * Stores each pair with the model name as key and the destination string as value; getDESTValue
   * looks up by key and getName looks up by value. The field is private and static, and in this
   * class only the static block calls put, so after class initialization the methods only read it.
   * Each name and each destination string should appear once. getName asks for the key that
   * belongs to a value, and a value shared by two names would leave that answer to however
   * BidirectionalMap treats the clash.
   */
  private static final BidirectionalMap<String, String> NAME_TO_DEST = new BidirectionalMap<String, String>();

  static {
    // Names are written in CamelCase on the left, and the right side breaks them into words at
    // each capital that starts a new word, joined by hyphens and put in capitals. AnyInstanceRef
    // splits into Any, Instance and Ref and becomes ANY-INSTANCE-REF. Both sides are plain
    // literals, so a typo on either side yields a pair that neither lookup finds from the correct
    // spelling.
    NAME_TO_DEST.put("AnyInstanceRef", "ANY-INSTANCE-REF");
    // A run of capitals counts as one word, ending where the last capital of the run starts the
    // next word. In ARPackage the run ARP is followed by lowercase letters, so P begins Package
    // and AR stays together, giving AR-PACKAGE rather than A-R-PACKAGE.
    NAME_TO_DEST.put("ARPackage", "AR-PACKAGE");
    NAME_TO_DEST.put("ReferenceBase", "REFERENCE-BASE");
    NAME_TO_DEST.put("SingleLanguageReferrable", "SINGLE-LANGUAGE-REFERRABLE");
    // Single-word names have no inner capital, so the value is simply the name in capitals with no
    // hyphen: Identifiable gives IDENTIFIABLE and Referrable gives REFERRABLE. The mixed-case name
    // is stored as a key rather than rebuilt from the value, so getName("IDENTIFIABLE") can only
    // yield the spelling put here.
    NAME_TO_DEST.put("Identifiable", "IDENTIFIABLE");
    NAME_TO_DEST.put("Referrable", "REFERRABLE");
    // Autosar written with one capital is a single word and becomes AUTOSAR, so this value starts
    // with the same segment as the stand-alone AUTOSAR entry further down. The two values are
    // still different strings, AUTOSAR-ENGINEERING-OBJECT and AUTOSAR, so the reverse lookup keeps
    // them apart.
    NAME_TO_DEST.put("AutosarEngineeringObject", "AUTOSAR-ENGINEERING-OBJECT");
    NAME_TO_DEST.put("EngineeringObject", "ENGINEERING-OBJECT");
    NAME_TO_DEST.put("GeneralAnnotation", "GENERAL-ANNOTATION");
    NAME_TO_DEST.put("Collection", "COLLECTION");
    // This pair does not follow the word-splitting pattern. TimeValue would split into TIME-VALUE,
    // but the table stores MULTIDIMENSIONAL-TIME. getDESTValue("TimeValue") therefore returns
    // MULTIDIMENSIONAL-TIME, and TIME-VALUE is not among the values, so getName cannot map it back
    // to TimeValue. Because of pairs like this one, replacing the table with a case-conversion
    // rule would change results for existing callers.
    NAME_TO_DEST.put("TimeValue", "MULTIDIMENSIONAL-TIME");
    NAME_TO_DEST.put("TagWithOptionalValue", "TAG-WITH-OPTIONAL-VALUE");
    NAME_TO_DEST.put("AbstractValueRestriction", "ABSTRACT-VALUE-RESTRICTION");
    NAME_TO_DEST.put("AbstractVariationRestriction", "ABSTRACT-VARIATION-RESTRICTION");
    NAME_TO_DEST.put("AbstractMultiplicityRestriction", "ABSTRACT-MULTIPLICITY-RESTRICTION");
    // Systemconstant has no inner capital, so it stays one segment, SYSTEMCONSTANT, and the value
    // has four segments: SW-SYSTEMCONSTANT-VALUE-SET. The next entry spells the word Systemconst
    // and yields SW-SYSTEMCONST-VALUE. The spelling in the name decides the segment, so both forms
    // coexist as distinct values.
    NAME_TO_DEST.put("SwSystemconstantValueSet", "SW-SYSTEMCONSTANT-VALUE-SET");
    NAME_TO_DEST.put("SwSystemconstValue", "SW-SYSTEMCONST-VALUE");
    NAME_TO_DEST.put("PredefinedVariant", "PREDEFINED-VARIANT");
    NAME_TO_DEST.put("SwSystemconstDependentFormula", "SW-SYSTEMCONST-DEPENDENT-FORMULA");
    // These three names share the prefix PostBuildVariantCriterion, but each pair is its own entry
    // and nothing derives one from another. For example, POST-BUILD-VARIANT-CRITERION-VALUE maps
    // back to PostBuildVariantCriterionValue only because that exact pair is put here.
    NAME_TO_DEST.put("PostBuildVariantCriterionValueSet", "POST-BUILD-VARIANT-CRITERION-VALUE-SET");
    NAME_TO_DEST.put("PostBuildVariantCriterionValue", "POST-BUILD-VARIANT-CRITERION-VALUE");
    NAME_TO_DEST.put("PostBuildVariantCriterion", "POST-BUILD-VARIANT-CRITERION");
    // The variation-point names differ only in their leading words, and each value keeps those
    // words as its first segments. PositiveIntegerValueVariationPoint splits into Positive,
    // Integer, Value, Variation and Point and becomes POSITIVE-INTEGER-VALUE-VARIATION-POINT. A
    // value with one segment fewer, such as INTEGER-VALUE-VARIATION-POINT, belongs to the
    // different entry IntegerValueVariationPoint.
    NAME_TO_DEST.put("AttributeValueVariationPoint", "ATTRIBUTE-VALUE-VARIATION-POINT");
    NAME_TO_DEST.put("BooleanValueVariationPoint", "BOOLEAN-VALUE-VARIATION-POINT");
    NAME_TO_DEST.put("FloatValueVariationPoint", "FLOAT-VALUE-VARIATION-POINT");
    NAME_TO_DEST.put("IntegerValueVariationPoint", "INTEGER-VALUE-VARIATION-POINT");
    NAME_TO_DEST.put("NumericalValueVariationPoint", "NUMERICAL-VALUE-VARIATION-POINT");
    NAME_TO_DEST.put("PositiveIntegerValueVariationPoint", "POSITIVE-INTEGER-VALUE-VARIATION-POINT");
    NAME_TO_DEST.put("UnlimitedIntegerValueVariationPoint", "UNLIMITED-INTEGER-VALUE-VARIATION-POINT");
    NAME_TO_DEST.put("FormulaExpression", "FORMULA-EXPRESSION");
    NAME_TO_DEST.put("InterpolationRoutine", "INTERPOLATION-ROUTINE");
    NAME_TO_DEST.put("InterpolationRoutineMapping", "INTERPOLATION-ROUTINE-MAPPING");
    NAME_TO_DEST.put("InterpolationRoutineMappingSet", "INTERPOLATION-ROUTINE-MAPPING-SET");
    NAME_TO_DEST.put("CalibrationParameterValue", "CALIBRATION-PARAMETER-VALUE");
    NAME_TO_DEST.put("CalibrationParameterValueSet", "CALIBRATION-PARAMETER-VALUE-SET");
    // ApplicationCompositeDataType and ApplicationDataType are separate pairs whose values differ
    // only by the COMPOSITE segment. Neither lookup relates a longer name to a shorter one, so
    // every subtype needs its own put, even when its name extends a name already listed.
    NAME_TO_DEST.put("ApplicationCompositeDataType", "APPLICATION-COMPOSITE-DATA-TYPE");
    NAME_TO_DEST.put("ApplicationDataType", "APPLICATION-DATA-TYPE");
    NAME_TO_DEST.put("AutosarDataType", "AUTOSAR-DATA-TYPE");
    NAME_TO_DEST.put("DataTypeMap", "DATA-TYPE-MAP");
    NAME_TO_DEST.put("DataTypeMappingSet", "DATA-TYPE-MAPPING-SET");
    NAME_TO_DEST.put("ApplicationPrimitiveDataType", "APPLICATION-PRIMITIVE-DATA-TYPE");
    NAME_TO_DEST.put("ApplicationArrayDataType", "APPLICATION-ARRAY-DATA-TYPE");
    NAME_TO_DEST.put("ApplicationRecordDataType", "APPLICATION-RECORD-DATA-TYPE");
    NAME_TO_DEST.put("VariableDataPrototype", "VARIABLE-DATA-PROTOTYPE");
    NAME_TO_DEST.put("AutosarDataPrototype", "AUTOSAR-DATA-PROTOTYPE");
    // Long names split the same way as short ones. ApplicationCompositeElementDataPrototype has
    // six capitals that start words, giving the six segments
    // APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE.
    NAME_TO_DEST.put("ApplicationCompositeElementDataPrototype", "APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE");
    NAME_TO_DEST.put("ApplicationArrayElement", "APPLICATION-ARRAY-ELEMENT");
    NAME_TO_DEST.put("ApplicationRecordElement", "APPLICATION-RECORD-ELEMENT");
    NAME_TO_DEST.put("ParameterDataPrototype", "PARAMETER-DATA-PROTOTYPE");
    // A single capital followed directly by another capitalised word stands alone. In
    // PPortPrototype the second P starts Port, so the first P becomes its own segment:
    // P-PORT-PROTOTYPE. RPortPrototype gives R-PORT-PROTOTYPE in the same way.
    NAME_TO_DEST.put("PPortPrototype", "P-PORT-PROTOTYPE");
    NAME_TO_DEST.put("RPortPrototype", "R-PORT-PROTOTYPE");
    NAME_TO_DEST.put("PortPrototype", "PORT-PROTOTYPE");
    // Short words such as Sw become their own segment, SW, just like longer words.
    // ServiceProxySwComponentType becomes SERVICE-PROXY-SW-COMPONENT-TYPE, and the
    // SW-COMPONENT-TYPE ending repeats for every component-type entry that follows.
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
    NAME_TO_DEST.put("SymbolProps", "SYMBOL-PROPS");
    // Abstract is a leading word like any other. AbstractProvidedPortPrototype becomes
    // ABSTRACT-PROVIDED-PORT-PROTOTYPE and is an ordinary pair, looked up exactly like concrete
    // names.
    NAME_TO_DEST.put("AbstractProvidedPortPrototype", "ABSTRACT-PROVIDED-PORT-PROTOTYPE");
    NAME_TO_DEST.put("AbstractRequiredPortPrototype", "ABSTRACT-REQUIRED-PORT-PROTOTYPE");
    // Here the capital run is PRP. Its last capital starts Port, so PR stays together and the
    // value is PR-PORT-PROTOTYPE, not P-R-PORT-PROTOTYPE.
    NAME_TO_DEST.put("PRPortPrototype", "PR-PORT-PROTOTYPE");
    // Swc written with one capital is one segment, SWC. The first P stands alone because Mode
    // follows it, giving P-MODE-GROUP-IN-ATOMIC-SWC-INSTANCE-REF.
    NAME_TO_DEST.put("PModeGroupInAtomicSwcInstanceRef", "P-MODE-GROUP-IN-ATOMIC-SWC-INSTANCE-REF");
    NAME_TO_DEST.put("POperationInAtomicSwcInstanceRef", "P-OPERATION-IN-ATOMIC-SWC-INSTANCE-REF");
    NAME_TO_DEST.put("PTriggerInAtomicSwcTypeInstanceRef", "P-TRIGGER-IN-ATOMIC-SWC-TYPE-INSTANCE-REF");
    // This name writes SWC in capitals, yet the value shows the same SWC segment that Swc produced
    // in the entries above. getName("R-MODE-GROUP-IN-ATOMIC-SWC-INSTANCE-REF") returns the name
    // with capital SWC as put here, so callers cannot expect one casing convention across related
    // names.
    NAME_TO_DEST.put("RModeGroupInAtomicSWCInstanceRef", "R-MODE-GROUP-IN-ATOMIC-SWC-INSTANCE-REF");
    NAME_TO_DEST.put("ROperationInAtomicSwcInstanceRef", "R-OPERATION-IN-ATOMIC-SWC-INSTANCE-REF");
    NAME_TO_DEST.put("RTriggerInAtomicSwcInstanceRef", "R-TRIGGER-IN-ATOMIC-SWC-INSTANCE-REF");
    NAME_TO_DEST.put("RVariableInAtomicSwcInstanceRef", "R-VARIABLE-IN-ATOMIC-SWC-INSTANCE-REF");
    NAME_TO_DEST.put("RModeInAtomicSwcInstanceRef", "R-MODE-IN-ATOMIC-SWC-INSTANCE-REF");
    NAME_TO_DEST.put("InnerPortGroupInCompositionInstanceRef", "INNER-PORT-GROUP-IN-COMPOSITION-INSTANCE-REF");
    NAME_TO_DEST.put("ModeGroupInAtomicSwcInstanceRef", "MODE-GROUP-IN-ATOMIC-SWC-INSTANCE-REF");
    // Com is a three-letter word that becomes its own segment. RPortComSpec splits into R, Port,
    // Com and Spec and gives R-PORT-COM-SPEC. The ComSpec entries below differ only in their
    // leading words.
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
    // Nonqueued has no inner capital and stays one segment, NONQUEUED, while QueuedSenderComSpec
    // above starts with QUEUED. As a result, NONQUEUED-SENDER-COM-SPEC and QUEUED-SENDER-COM-SPEC
    // are unrelated values that lead back to different names.
    NAME_TO_DEST.put("NonqueuedSenderComSpec", "NONQUEUED-SENDER-COM-SPEC");
    NAME_TO_DEST.put("NonqueuedReceiverComSpec", "NONQUEUED-RECEIVER-COM-SPEC");
    NAME_TO_DEST.put("NvProvideComSpec", "NV-PROVIDE-COM-SPEC");
    NAME_TO_DEST.put("CompositeNetworkRepresentation", "COMPOSITE-NETWORK-REPRESENTATION");
    // Props becomes PROPS like any other word. TransformationComSpecProps gives
    // TRANSFORMATION-COM-SPEC-PROPS, and the user-defined variant on the next line only adds the
    // segments USER-DEFINED in front.
    NAME_TO_DEST.put("TransformationComSpecProps", "TRANSFORMATION-COM-SPEC-PROPS");
    NAME_TO_DEST.put("UserDefinedTransformationComSpecProps", "USER-DEFINED-TRANSFORMATION-COM-SPEC-PROPS");
    NAME_TO_DEST.put("ReceptionComSpecProps", "RECEPTION-COM-SPEC-PROPS");
    NAME_TO_DEST.put("TransmissionComSpecProps", "TRANSMISSION-COM-SPEC-PROPS");
    NAME_TO_DEST.put("ApplicationError", "APPLICATION-ERROR");
    NAME_TO_DEST.put("PortInterface", "PORT-INTERFACE");
    NAME_TO_DEST.put("ClientServerInterface", "CLIENT-SERVER-INTERFACE");
    NAME_TO_DEST.put("SenderReceiverInterface", "SENDER-RECEIVER-INTERFACE");
    NAME_TO_DEST.put("DataInterface", "DATA-INTERFACE");
    NAME_TO_DEST.put("ParameterInterface", "PARAMETER-INTERFACE");
    NAME_TO_DEST.put("ClientServerOperation", "CLIENT-SERVER-OPERATION");
    NAME_TO_DEST.put("ArgumentDataPrototype", "ARGUMENT-DATA-PROTOTYPE");
    // PortInterfaceMapping and PortInterfaceMappingSet further down are separate pairs.
    // PORT-INTERFACE-MAPPING-SET maps back to the Set name only because it is put as its own
    // entry.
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
    // The put call spans two lines because the value is long; it is still a single pair,
    // ApplicationCompositeDataTypeSubElementRef with
    // APPLICATION-COMPOSITE-DATA-TYPE-SUB-ELEMENT-REF. The same wrapping appears in other long
    // entries below.
    NAME_TO_DEST.put("ApplicationCompositeDataTypeSubElementRef",
        "APPLICATION-COMPOSITE-DATA-TYPE-SUB-ELEMENT-REF");
    NAME_TO_DEST.put("SubElementRef", "SUB-ELEMENT-REF");
    NAME_TO_DEST.put("ImplementationDataTypeSubElementRef", "IMPLEMENTATION-DATA-TYPE-SUB-ELEMENT-REF");
    NAME_TO_DEST.put("SubElementMapping", "SUB-ELEMENT-MAPPING");
    NAME_TO_DEST.put("ModeDeclarationMappingSet", "MODE-DECLARATION-MAPPING-SET");
    NAME_TO_DEST.put("ModeDeclarationMapping", "MODE-DECLARATION-MAPPING");
    NAME_TO_DEST.put("ClientServerApplicationErrorMapping", "CLIENT-SERVER-APPLICATION-ERROR-MAPPING");
    // MetaData splits at the capital D, so MetaDataItemSet becomes META-DATA-ITEM-SET and
    // MetaDataItem becomes META-DATA-ITEM.
    NAME_TO_DEST.put("MetaDataItemSet", "META-DATA-ITEM-SET");
    NAME_TO_DEST.put("MetaDataItem", "META-DATA-ITEM");
    NAME_TO_DEST.put("ApplicationCompositeElementInPortInterfaceInstanceRef",
        "APPLICATION-COMPOSITE-ELEMENT-IN-PORT-INTERFACE-INSTANCE-REF");
    // PerInstanceMemorySize and the PerInstanceMemory entry further down are independent pairs.
    // Their values share the prefix PER-INSTANCE-MEMORY, but each value leads back only to its own
    // name.
    NAME_TO_DEST.put("PerInstanceMemorySize", "PER-INSTANCE-MEMORY-SIZE");
    // Swc as one word gives SWC, so SwcImplementation becomes SWC-IMPLEMENTATION. The same segment
    // begins the internal-behaviour, policy and feature entries that follow.
    NAME_TO_DEST.put("SwcImplementation", "SWC-IMPLEMENTATION");
    NAME_TO_DEST.put("RunnableEntity", "RUNNABLE-ENTITY");
    NAME_TO_DEST.put("SwcInternalBehavior", "SWC-INTERNAL-BEHAVIOR");
    NAME_TO_DEST.put("SwcExclusiveAreaPolicy", "SWC-EXCLUSIVE-AREA-POLICY");
    // The capital run APIO ends where its last capital O starts Option, so API stays together and
    // the value is PORT-API-OPTION.
    NAME_TO_DEST.put("PortAPIOption", "PORT-API-OPTION");
    NAME_TO_DEST.put("PortDefinedArgumentValue", "PORT-DEFINED-ARGUMENT-VALUE");
    NAME_TO_DEST.put("CommunicationBufferLocking", "COMMUNICATION-BUFFER-LOCKING");
    NAME_TO_DEST.put("SwcSupportedFeature", "SWC-SUPPORTED-FEATURE");
    // The event entries follow the plain splitting rule. ModeSwitchedAckEvent gives
    // MODE-SWITCHED-ACK-EVENT, and AsynchronousServerCallReturnsEvent gives
    // ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT.
    NAME_TO_DEST.put("ModeSwitchedAckEvent", "MODE-SWITCHED-ACK-EVENT");
    NAME_TO_DEST.put("AsynchronousServerCallReturnsEvent", "ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT");
    NAME_TO_DEST.put("DataSendCompletedEvent", "DATA-SEND-COMPLETED-EVENT");
    NAME_TO_DEST.put("DataReceivedEvent", "DATA-RECEIVED-EVENT");
    NAME_TO_DEST.put("DataReceiveErrorEvent", "DATA-RECEIVE-ERROR-EVENT");
    NAME_TO_DEST.put("TimingEvent", "TIMING-EVENT");
    NAME_TO_DEST.put("OperationInvokedEvent", "OPERATION-INVOKED-EVENT");
    NAME_TO_DEST.put("WaitPoint", "WAIT-POINT");
    // The run is RTEE followed by lowercase letters, so the last E starts Event and RTE remains
    // one segment: RTEEvent becomes RTE-EVENT.
    NAME_TO_DEST.put("RTEEvent", "RTE-EVENT");
    NAME_TO_DEST.put("BackgroundEvent", "BACKGROUND-EVENT");
    NAME_TO_DEST.put("DataWriteCompletedEvent", "DATA-WRITE-COMPLETED-EVENT");
    NAME_TO_DEST.put("ExternalTriggerOccurredEvent", "EXTERNAL-TRIGGER-OCCURRED-EVENT");
    NAME_TO_DEST.put("InternalTriggerOccurredEvent", "INTERNAL-TRIGGER-OCCURRED-EVENT");
    NAME_TO_DEST.put("SwcModeSwitchEvent", "SWC-MODE-SWITCH-EVENT");
    NAME_TO_DEST.put("InitEvent", "INIT-EVENT");
    NAME_TO_DEST.put("SwcModeManagerErrorEvent", "SWC-MODE-MANAGER-ERROR-EVENT");
    NAME_TO_DEST.put("TransformerHardErrorEvent", "TRANSFORMER-HARD-ERROR-EVENT");
    // Os is one two-letter word, so OsTaskExecutionEvent becomes OS-TASK-EXECUTION-EVENT.
    NAME_TO_DEST.put("OsTaskExecutionEvent", "OS-TASK-EXECUTION-EVENT");
    NAME_TO_DEST.put("ModeSwitchPoint", "MODE-SWITCH-POINT");
    NAME_TO_DEST.put("ModeAccessPoint", "MODE-ACCESS-POINT");
    NAME_TO_DEST.put("IncludedModeDeclarationGroupSet", "INCLUDED-MODE-DECLARATION-GROUP-SET");
    NAME_TO_DEST.put("ServerCallPoint", "SERVER-CALL-POINT");
    NAME_TO_DEST.put("SynchronousServerCallPoint", "SYNCHRONOUS-SERVER-CALL-POINT");
    NAME_TO_DEST.put("AsynchronousServerCallPoint", "ASYNCHRONOUS-SERVER-CALL-POINT");
    NAME_TO_DEST.put("AsynchronousServerCallResultPoint", "ASYNCHRONOUS-SERVER-CALL-RESULT-POINT");
    // Ar written with one capital yields AR, the same segment that the capital run in ARPackage
    // produced. In this table, AR-VARIABLE-IN-IMPLEMENTATION-DATA-INSTANCE-REF maps back to the
    // name spelled with Ar.
    NAME_TO_DEST.put("ArVariableInImplementationDataInstanceRef",
        "AR-VARIABLE-IN-IMPLEMENTATION-DATA-INSTANCE-REF");
    NAME_TO_DEST.put("AutosarParameterRef", "AUTOSAR-PARAMETER-REF");
    NAME_TO_DEST.put("ParameterAccess", "PARAMETER-ACCESS");
    NAME_TO_DEST.put("AutosarVariableRef", "AUTOSAR-VARIABLE-REF");
    NAME_TO_DEST.put("VariableAccess", "VARIABLE-ACCESS");
    NAME_TO_DEST.put("ArParameterInImplementationDataInstanceRef",
        "AR-PARAMETER-IN-IMPLEMENTATION-DATA-INSTANCE-REF");
    // The run SWCT ends where T starts Type, so SWC stays together:
    // VARIABLE-IN-ATOMIC-SWC-TYPE-INSTANCE-REF. The parameter entry on the next line splits the
    // same way.
    NAME_TO_DEST.put("VariableInAtomicSWCTypeInstanceRef", "VARIABLE-IN-ATOMIC-SWC-TYPE-INSTANCE-REF");
    NAME_TO_DEST.put("ParameterInAtomicSWCTypeInstanceRef", "PARAMETER-IN-ATOMIC-SWC-TYPE-INSTANCE-REF");
    NAME_TO_DEST.put("SwcServiceDependency", "SWC-SERVICE-DEPENDENCY");
    NAME_TO_DEST.put("RoleBasedPortAssignment", "ROLE-BASED-PORT-ASSIGNMENT");
    NAME_TO_DEST.put("RoleBasedDataTypeAssignment", "ROLE-BASED-DATA-TYPE-ASSIGNMENT");
    NAME_TO_DEST.put("PerInstanceMemory", "PER-INSTANCE-MEMORY");
    NAME_TO_DEST.put("InternalTriggeringPoint", "INTERNAL-TRIGGERING-POINT");
    NAME_TO_DEST.put("ExternalTriggeringPoint", "EXTERNAL-TRIGGERING-POINT");
    NAME_TO_DEST.put("VariationPointProxy", "VARIATION-POINT-PROXY");
    NAME_TO_DEST.put("InstantiationDataDefProps", "INSTANTIATION-DATA-DEF-PROPS");
    NAME_TO_DEST.put("IncludedDataTypeSet", "INCLUDED-DATA-TYPE-SET");
    NAME_TO_DEST.put("RunnableEntityArgument", "RUNNABLE-ENTITY-ARGUMENT");
    NAME_TO_DEST.put("AccessCount", "ACCESS-COUNT");
    NAME_TO_DEST.put("AccessCountSet", "ACCESS-COUNT-SET");
    NAME_TO_DEST.put("AbstractAccessPoint", "ABSTRACT-ACCESS-POINT");
    // CompositionSwComponentType gives COMPOSITION-SW-COMPONENT-TYPE. The connector entries that
    // follow end in SW-CONNECTOR, with SW again a segment of its own.
    NAME_TO_DEST.put("CompositionSwComponentType", "COMPOSITION-SW-COMPONENT-TYPE");
    NAME_TO_DEST.put("SwConnector", "SW-CONNECTOR");
    NAME_TO_DEST.put("AssemblySwConnector", "ASSEMBLY-SW-CONNECTOR");
    NAME_TO_DEST.put("DelegationSwConnector", "DELEGATION-SW-CONNECTOR");
    NAME_TO_DEST.put("SwComponentPrototype", "SW-COMPONENT-PROTOTYPE");
    // The run RTEE inside the name splits as in RTEEvent. InstantiationRTEEventProps becomes
    // INSTANTIATION-RTE-EVENT-PROPS.
    NAME_TO_DEST.put("InstantiationRTEEventProps", "INSTANTIATION-RTE-EVENT-PROPS");
    NAME_TO_DEST.put("InstantiationTimingEventProps", "INSTANTIATION-TIMING-EVENT-PROPS");
    NAME_TO_DEST.put("PassThroughSwConnector", "PASS-THROUGH-SW-CONNECTOR");
    NAME_TO_DEST.put("PPortInCompositionInstanceRef", "P-PORT-IN-COMPOSITION-INSTANCE-REF");
    NAME_TO_DEST.put("RPortInCompositionInstanceRef", "R-PORT-IN-COMPOSITION-INSTANCE-REF");
    NAME_TO_DEST.put("ComponentInCompositionInstanceRef", "COMPONENT-IN-COMPOSITION-INSTANCE-REF");
    NAME_TO_DEST.put("PortInCompositionTypeInstanceRef", "PORT-IN-COMPOSITION-TYPE-INSTANCE-REF");
    NAME_TO_DEST.put("InstanceEventInCompositionInstanceRef",
        "INSTANCE-EVENT-IN-COMPOSITION-INSTANCE-REF");
    NAME_TO_DEST.put("NvBlockDataMapping", "NV-BLOCK-DATA-MAPPING");
    NAME_TO_DEST.put("NvBlockDescriptor", "NV-BLOCK-DESCRIPTOR");
    NAME_TO_DEST.put("ModeSwitchEventTriggeredActivity", "MODE-SWITCH-EVENT-TRIGGERED-ACTIVITY");
    NAME_TO_DEST.put("BulkNvDataDescriptor", "BULK-NV-DATA-DESCRIPTOR");
    // Short connecting words keep their own segment. EndToEnd splits into End, To and End, so
    // EndToEndDescription becomes END-TO-END-DESCRIPTION.
    NAME_TO_DEST.put("EndToEndDescription", "END-TO-END-DESCRIPTION");
    NAME_TO_DEST.put("EndToEndProtectionSet", "END-TO-END-PROTECTION-SET");
    NAME_TO_DEST.put("EndToEndProtection", "END-TO-END-PROTECTION");
    NAME_TO_DEST.put("EndToEndProtectionVariablePrototype", "END-TO-END-PROTECTION-VARIABLE-PROTOTYPE");
    NAME_TO_DEST.put("ExternalTriggeringPointIdent", "EXTERNAL-TRIGGERING-POINT-IDENT");
    NAME_TO_DEST.put("ModeAccessPointIdent", "MODE-ACCESS-POINT-IDENT");
    NAME_TO_DEST.put("DataPrototypeGroup", "DATA-PROTOTYPE-GROUP");
    NAME_TO_DEST.put("RunnableEntityGroup", "RUNNABLE-ENTITY-GROUP");
    NAME_TO_DEST.put("ConsistencyNeeds", "CONSISTENCY-NEEDS");
    NAME_TO_DEST.put("InnerDataPrototypeGroupInCompositionInstanceRef",
        "INNER-DATA-PROTOTYPE-GROUP-IN-COMPOSITION-INSTANCE-REF");
    NAME_TO_DEST.put("InnerRunnableEntityGroupInCompositionInstanceRef",
        "INNER-RUNNABLE-ENTITY-GROUP-IN-COMPOSITION-INSTANCE-REF");
    NAME_TO_DEST.put("RunnableEntityInCompositionInstanceRef", "RUNNABLE-ENTITY-IN-COMPOSITION-INSTANCE-REF");
    NAME_TO_DEST.put("VariableDataPrototypeInCompositionInstanceRef",
        "VARIABLE-DATA-PROTOTYPE-IN-COMPOSITION-INSTANCE-REF");
    NAME_TO_DEST.put("DataFilter", "DATA-FILTER");
    NAME_TO_DEST.put("ExclusiveArea", "EXCLUSIVE-AREA");
    NAME_TO_DEST.put("ExecutableEntity", "EXECUTABLE-ENTITY");
    NAME_TO_DEST.put("InternalBehavior", "INTERNAL-BEHAVIOR");
    NAME_TO_DEST.put("AbstractEvent", "ABSTRACT-EVENT");
    NAME_TO_DEST.put("ExecutableEntityActivationReason", "EXECUTABLE-ENTITY-ACTIVATION-REASON");
    NAME_TO_DEST.put("ExclusiveAreaNestingOrder", "EXCLUSIVE-AREA-NESTING-ORDER");
    // Mgr is one word, so ComMgrUserNeeds becomes COM-MGR-USER-NEEDS. The Needs entries that
    // follow all end in the NEEDS segment, but each is a separate pair.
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
    // Dlt is one segment: DltUserNeeds gives DLT-USER-NEEDS.
    NAME_TO_DEST.put("DltUserNeeds", "DLT-USER-NEEDS");
    NAME_TO_DEST.put("SyncTimeBaseMgrUserNeeds", "SYNC-TIME-BASE-MGR-USER-NEEDS");
    NAME_TO_DEST.put("DiagnosticCommunicationManagerNeeds", "DIAGNOSTIC-COMMUNICATION-MANAGER-NEEDS");
    NAME_TO_DEST.put("DiagnosticIoControlNeeds", "DIAGNOSTIC-IO-CONTROL-NEEDS");
    NAME_TO_DEST.put("DiagnosticRoutineNeeds", "DIAGNOSTIC-ROUTINE-NEEDS");
    NAME_TO_DEST.put("DiagnosticValueNeeds", "DIAGNOSTIC-VALUE-NEEDS");
    NAME_TO_DEST.put("DiagEventDebounceCounterBased", "DIAG-EVENT-DEBOUNCE-COUNTER-BASED");
    NAME_TO_DEST.put("DiagEventDebounceMonitorInternal", "DIAG-EVENT-DEBOUNCE-MONITOR-INTERNAL");
    NAME_TO_DEST.put("DiagEventDebounceTimeBased", "DIAG-EVENT-DEBOUNCE-TIME-BASED");
    NAME_TO_DEST.put("BswMgrNeeds", "BSW-MGR-NEEDS");
    NAME_TO_DEST.put("RoleBasedDataAssignment", "ROLE-BASED-DATA-ASSIGNMENT");
    NAME_TO_DEST.put("DiagnosticEnableConditionNeeds", "DIAGNOSTIC-ENABLE-CONDITION-NEEDS");
    NAME_TO_DEST.put("DiagnosticEventInfoNeeds", "DIAGNOSTIC-EVENT-INFO-NEEDS");
    NAME_TO_DEST.put("DiagnosticOperationCycleNeeds", "DIAGNOSTIC-OPERATION-CYCLE-NEEDS");
    // This name starts with Diagnostics, with a final s, and the value keeps it as
    // DIAGNOSTICS-COMMUNICATION-SECURITY-NEEDS. DIAGNOSTIC-COMMUNICATION-SECURITY-NEEDS without
    // the s is not among the values.
    NAME_TO_DEST.put("DiagnosticsCommunicationSecurityNeeds", "DIAGNOSTICS-COMMUNICATION-SECURITY-NEEDS");
    NAME_TO_DEST.put("DiagnosticStorageConditionNeeds", "DIAGNOSTIC-STORAGE-CONDITION-NEEDS");
    NAME_TO_DEST.put("DoIpActivationLineNeeds", "DO-IP-ACTIVATION-LINE-NEEDS");
    NAME_TO_DEST.put("DoIpServiceNeeds", "DO-IP-SERVICE-NEEDS");
    NAME_TO_DEST.put("DoIpGidNeeds", "DO-IP-GID-NEEDS");
    NAME_TO_DEST.put("DoIpGidSynchronizationNeeds", "DO-IP-GID-SYNCHRONIZATION-NEEDS");
    NAME_TO_DEST.put("DoIpPowerModeStatusNeeds", "DO-IP-POWER-MODE-STATUS-NEEDS");
    NAME_TO_DEST.put("DoIpRoutingActivationAuthenticationNeeds", "DO-IP-ROUTING-ACTIVATION-AUTHENTICATION-NEEDS");
    NAME_TO_DEST.put("DoIpRoutingActivationConfirmationNeeds", "DO-IP-ROUTING-ACTIVATION-CONFIRMATION-NEEDS");
    NAME_TO_DEST.put("DtcStatusChangeNotificationNeeds", "DTC-STATUS-CHANGE-NOTIFICATION-NEEDS");
    NAME_TO_DEST.put("WarningIndicatorRequestedBitNeeds", "WARNING-INDICATOR-REQUESTED-BIT-NEEDS");
    NAME_TO_DEST.put("SymbolicNameProps", "SYMBOLIC-NAME-PROPS");
    NAME_TO_DEST.put("DevelopmentError", "DEVELOPMENT-ERROR");
    NAME_TO_DEST.put("TracedFailure", "TRACED-FAILURE");
    NAME_TO_DEST.put("DiagnosticComponentNeeds", "DIAGNOSTIC-COMPONENT-NEEDS");
    NAME_TO_DEST.put("DiagnosticControlNeeds", "DIAGNOSTIC-CONTROL-NEEDS");
    NAME_TO_DEST.put("DiagnosticResponseOnEventNeeds", "DIAGNOSTIC-RESPONSE-ON-EVENT-NEEDS");
    NAME_TO_DEST.put("ErrorTracerNeeds", "ERROR-TRACER-NEEDS");
    NAME_TO_DEST.put("GlobalSupervisionNeeds", "GLOBAL-SUPERVISION-NEEDS");
    // Digits form their own segment, separated from the letters on both sides. J1939Rm splits into
    // J, 1939 and Rm, so the value begins J-1939-RM.
    NAME_TO_DEST.put("J1939RmIncomingRequestServiceNeeds", "J-1939-RM-INCOMING-REQUEST-SERVICE-NEEDS");
    NAME_TO_DEST.put("J1939RmOutgoingRequestServiceNeeds", "J-1939-RM-OUTGOING-REQUEST-SERVICE-NEEDS");
    NAME_TO_DEST.put("PossibleErrorReaction", "POSSIBLE-ERROR-REACTION");
    NAME_TO_DEST.put("RuntimeError", "RUNTIME-ERROR");
    NAME_TO_DEST.put("SecureOnBoardCommunicationNeeds", "SECURE-ON-BOARD-COMMUNICATION-NEEDS");
    NAME_TO_DEST.put("SupervisedEntityCheckpointNeeds", "SUPERVISED-ENTITY-CHECKPOINT-NEEDS");
    NAME_TO_DEST.put("TransientFault", "TRANSIENT-FAULT");
    // A digit between letters produces three segments. In V2xFacUserNeeds, V, then 2, then the
    // lowercase x after the digit each become a segment, giving V-2-X-FAC-USER-NEEDS.
    NAME_TO_DEST.put("V2xFacUserNeeds", "V-2-X-FAC-USER-NEEDS");
    NAME_TO_DEST.put("V2xMUserNeeds", "V-2-X-M-USER-NEEDS");
    NAME_TO_DEST.put("VendorSpecificServiceNeeds", "VENDOR-SPECIFIC-SERVICE-NEEDS");
    NAME_TO_DEST.put("FunctionInhibitionAvailabilityNeeds", "FUNCTION-INHIBITION-AVAILABILITY-NEEDS");
    NAME_TO_DEST.put("FurtherActionByteNeeds", "FURTHER-ACTION-BYTE-NEEDS");
    NAME_TO_DEST.put("CryptoServiceJobNeeds", "CRYPTO-SERVICE-JOB-NEEDS");
    NAME_TO_DEST.put("DiagnosticRequestFileTransferNeeds", "DIAGNOSTIC-REQUEST-FILE-TRANSFER-NEEDS");
    NAME_TO_DEST.put("DiagnosticUploadDownloadNeeds", "DIAGNOSTIC-UPLOAD-DOWNLOAD-NEEDS");
    NAME_TO_DEST.put("HardwareTestNeeds", "HARDWARE-TEST-NEEDS");
    NAME_TO_DEST.put("IndicatorStatusNeeds", "INDICATOR-STATUS-NEEDS");
    NAME_TO_DEST.put("ObdRatioDenominatorNeeds", "OBD-RATIO-DENOMINATOR-NEEDS");
    NAME_TO_DEST.put("CryptoKeyManagementNeeds", "CRYPTO-KEY-MANAGEMENT-NEEDS");
    NAME_TO_DEST.put("IdsMgrCustomTimestampNeeds", "IDS-MGR-CUSTOM-TIMESTAMP-NEEDS");
    NAME_TO_DEST.put("IdsMgrNeeds", "IDS-MGR-NEEDS");
    // Both digit groups are split out. J1939DcmDm19Support gives J-1939-DCM-DM-19-SUPPORT, where
    // 19 sits between the DM and SUPPORT segments.
    NAME_TO_DEST.put("J1939DcmDm19Support", "J-1939-DCM-DM-19-SUPPORT");
    NAME_TO_DEST.put("V2xDataManagerNeeds", "V-2-X-DATA-MANAGER-NEEDS");
    // Code, Implementation, Compiler and Linker are single words, so their values are the names in
    // capitals without hyphens. getName("CODE") returns Code.
    NAME_TO_DEST.put("Code", "CODE");
    NAME_TO_DEST.put("Implementation", "IMPLEMENTATION");
    NAME_TO_DEST.put("Compiler", "COMPILER");
    NAME_TO_DEST.put("Linker", "LINKER");
    NAME_TO_DEST.put("ImplementationProps", "IMPLEMENTATION-PROPS");
    NAME_TO_DEST.put("ResourceConsumption", "RESOURCE-CONSUMPTION");
    NAME_TO_DEST.put("HardwareConfiguration", "HARDWARE-CONFIGURATION");
    NAME_TO_DEST.put("SoftwareContext", "SOFTWARE-CONTEXT");
    NAME_TO_DEST.put("MemorySection", "MEMORY-SECTION");
    NAME_TO_DEST.put("SectionNamePrefix", "SECTION-NAME-PREFIX");
    // StackUsage and its Measured, RoughEstimate and WorstCase variants are four separate pairs.
    // WorstCaseStackUsage splits into four words and gives WORST-CASE-STACK-USAGE.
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
    // Of keeps its own segment, so RoughEstimateOfExecutionTime becomes
    // ROUGH-ESTIMATE-OF-EXECUTION-TIME. Dropping the OF segment gives a value that is not in the
    // table.
    NAME_TO_DEST.put("RoughEstimateOfExecutionTime", "ROUGH-ESTIMATE-OF-EXECUTION-TIME");
    NAME_TO_DEST.put("SimulatedExecutionTime", "SIMULATED-EXECUTION-TIME");
    // Addr is one segment, so SwAddrMethod becomes SW-ADDR-METHOD. The following Sw entries
    // likewise keep SW as their first segment.
    NAME_TO_DEST.put("SwAddrMethod", "SW-ADDR-METHOD");
    NAME_TO_DEST.put("SwDataDefProps", "SW-DATA-DEF-PROPS");
    NAME_TO_DEST.put("ValueList", "VALUE-LIST");
    NAME_TO_DEST.put("SwDataDependency", "SW-DATA-DEPENDENCY");
    NAME_TO_DEST.put("SwDataDependencyArgs", "SW-DATA-DEPENDENCY-ARGS");
    NAME_TO_DEST.put("SwPointerTargetProps", "SW-POINTER-TARGET-PROPS");
    NAME_TO_DEST.put("SwTextProps", "SW-TEXT-PROPS");
    NAME_TO_DEST.put("SwBitRepresentation", "SW-BIT-REPRESENTATION");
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
    NAME_TO_DEST.put("AbstractRuleBasedValueSpecification", "ABSTRACT-RULE-BASED-VALUE-SPECIFICATION");
    NAME_TO_DEST.put("ApplicationRuleBasedValueSpecification", "APPLICATION-RULE-BASED-VALUE-SPECIFICATION");
    // Cont is one word: RuleBasedValueCont becomes RULE-BASED-VALUE-CONT, and RuleBasedAxisCont
    // further down becomes RULE-BASED-AXIS-CONT.
    NAME_TO_DEST.put("RuleBasedValueCont", "RULE-BASED-VALUE-CONT");
    NAME_TO_DEST.put("RuleBasedValueSpecification", "RULE-BASED-VALUE-SPECIFICATION");
    NAME_TO_DEST.put("RuleArguments", "RULE-ARGUMENTS");
    NAME_TO_DEST.put("NumericalOrText", "NUMERICAL-OR-TEXT");
    NAME_TO_DEST.put("RuleBasedAxisCont", "RULE-BASED-AXIS-CONT");
    NAME_TO_DEST.put("NumericalRuleBasedValueSpecification", "NUMERICAL-RULE-BASED-VALUE-SPECIFICATION");
    NAME_TO_DEST.put("CompositeValueSpecification", "COMPOSITE-VALUE-SPECIFICATION");
    NAME_TO_DEST.put("CompositeRuleBasedValueSpecification", "COMPOSITE-RULE-BASED-VALUE-SPECIFICATION");
    NAME_TO_DEST.put("NotAvailableValueSpecification", "NOT-AVAILABLE-VALUE-SPECIFICATION");
    // ModeDeclaration, ModeDeclarationGroup and ModeDeclarationGroupPrototype are nested names,
    // but each has its own pair, and each value adds one or more segments to the previous one.
    NAME_TO_DEST.put("ModeDeclaration", "MODE-DECLARATION");
    NAME_TO_DEST.put("ModeDeclarationGroup", "MODE-DECLARATION-GROUP");
    NAME_TO_DEST.put("ModeDeclarationGroupPrototype", "MODE-DECLARATION-GROUP-PROTOTYPE");
    NAME_TO_DEST.put("ModeDeclarationGroupPrototypeMapping", "MODE-DECLARATION-GROUP-PROTOTYPE-MAPPING");
    NAME_TO_DEST.put("ModeRequestTypeMap", "MODE-REQUEST-TYPE-MAP");
    NAME_TO_DEST.put("ModeErrorBehavior", "MODE-ERROR-BEHAVIOR");
    NAME_TO_DEST.put("ModeTransition", "MODE-TRANSITION");
    // Swc and Bsw are each one segment, so SwcBswRunnableMapping becomes SWC-BSW-RUNNABLE-MAPPING.
    NAME_TO_DEST.put("SwcBswRunnableMapping", "SWC-BSW-RUNNABLE-MAPPING");
    NAME_TO_DEST.put("SwcBswSynchronizedModeGroupPrototype", "SWC-BSW-SYNCHRONIZED-MODE-GROUP-PROTOTYPE");
    NAME_TO_DEST.put("SwcBswSynchronizedTrigger", "SWC-BSW-SYNCHRONIZED-TRIGGER");
    NAME_TO_DEST.put("SwcBswMapping", "SWC-BSW-MAPPING");
    NAME_TO_DEST.put("ImplementationDataTypeElement", "IMPLEMENTATION-DATA-TYPE-ELEMENT");
    NAME_TO_DEST.put("ImplementationDataType", "IMPLEMENTATION-DATA-TYPE");
    NAME_TO_DEST.put("ImplementationElementInParameterInstanceRef",
        "IMPLEMENTATION-ELEMENT-IN-PARAMETER-INSTANCE-REF");
    // Mc is a two-letter word: McParameterElementGroup gives MC-PARAMETER-ELEMENT-GROUP.
    NAME_TO_DEST.put("McParameterElementGroup", "MC-PARAMETER-ELEMENT-GROUP");
    NAME_TO_DEST.put("McSupportData", "MC-SUPPORT-DATA");
    NAME_TO_DEST.put("McSwEmulationMethodSupport", "MC-SW-EMULATION-METHOD-SUPPORT");
    NAME_TO_DEST.put("McDataInstance", "MC-DATA-INSTANCE");
    NAME_TO_DEST.put("McDataAccessDetails", "MC-DATA-ACCESS-DETAILS");
    NAME_TO_DEST.put("RoleBasedMcDataAssignment", "ROLE-BASED-MC-DATA-ASSIGNMENT");
    NAME_TO_DEST.put("McFunction", "MC-FUNCTION");
    NAME_TO_DEST.put("RteEventInEcuInstanceRef", "RTE-EVENT-IN-ECU-INSTANCE-REF");
    NAME_TO_DEST.put("VariableAccessInEcuInstanceRef", "VARIABLE-ACCESS-IN-ECU-INSTANCE-REF");
    // Rpt is one segment, so RptComponent becomes RPT-COMPONENT, and the other Rpt names start
    // with RPT in the same way.
    NAME_TO_DEST.put("RptComponent", "RPT-COMPONENT");
    NAME_TO_DEST.put("RptExecutionContext", "RPT-EXECUTION-CONTEXT");
    NAME_TO_DEST.put("RptExecutableEntity", "RPT-EXECUTABLE-ENTITY");
    NAME_TO_DEST.put("RptExecutableEntityEvent", "RPT-EXECUTABLE-ENTITY-EVENT");
    NAME_TO_DEST.put("RptServicePoint", "RPT-SERVICE-POINT");
    NAME_TO_DEST.put("RptSwPrototypingAccess", "RPT-SW-PROTOTYPING-ACCESS");
    NAME_TO_DEST.put("McFunctionDataRefSet", "MC-FUNCTION-DATA-REF-SET");
    NAME_TO_DEST.put("RptSupportData", "RPT-SUPPORT-DATA");
    NAME_TO_DEST.put("SwValues", "SW-VALUES");
    NAME_TO_DEST.put("ValueGroup", "VALUE-GROUP");
    NAME_TO_DEST.put("SwValueCont", "SW-VALUE-CONT");
    NAME_TO_DEST.put("SwAxisCont", "SW-AXIS-CONT");
    // SwSystemconst gives SW-SYSTEMCONST. This value is shorter than, and different from,
    // SW-SYSTEMCONSTANT-VALUE-SET and SW-SYSTEMCONST-VALUE near the top, so getName tells the
    // three apart.
    NAME_TO_DEST.put("SwSystemconst", "SW-SYSTEMCONST");
    NAME_TO_DEST.put("SwAxisGeneric", "SW-AXIS-GENERIC");
    NAME_TO_DEST.put("SwAxisType", "SW-AXIS-TYPE");
    NAME_TO_DEST.put("SwGenericAxisParam", "SW-GENERIC-AXIS-PARAM");
    NAME_TO_DEST.put("SwAxisGrouped", "SW-AXIS-GROUPED");
    NAME_TO_DEST.put("SwAxisIndividual", "SW-AXIS-INDIVIDUAL");
    NAME_TO_DEST.put("SwGenericAxisParamType", "SW-GENERIC-AXIS-PARAM-TYPE");
    // Calprm has no inner capital and stays one segment, so SwCalprmAxis becomes SW-CALPRM-AXIS
    // and SwCalprmAxisSet becomes SW-CALPRM-AXIS-SET.
    NAME_TO_DEST.put("SwCalprmAxis", "SW-CALPRM-AXIS");
    NAME_TO_DEST.put("SwCalprmAxisSet", "SW-CALPRM-AXIS-SET");
    NAME_TO_DEST.put("SwCalprmAxisTypeProps", "SW-CALPRM-AXIS-TYPE-PROPS");
    NAME_TO_DEST.put("DataConstrRule", "DATA-CONSTR-RULE");
    NAME_TO_DEST.put("InternalConstrs", "INTERNAL-CONSTRS");
    NAME_TO_DEST.put("ScaleConstr", "SCALE-CONSTR");
    NAME_TO_DEST.put("PhysConstrs", "PHYS-CONSTRS");
    NAME_TO_DEST.put("DataConstr", "DATA-CONSTR");
    NAME_TO_DEST.put("TriggerMapping", "TRIGGER-MAPPING");
    NAME_TO_DEST.put("Trigger", "TRIGGER");
    // FlatInstanceDescriptor gives FLAT-INSTANCE-DESCRIPTOR, and FlatMap on the next line gives
    // FLAT-MAP.
    NAME_TO_DEST.put("FlatInstanceDescriptor", "FLAT-INSTANCE-DESCRIPTOR");
    NAME_TO_DEST.put("FlatMap", "FLAT-MAP");
    NAME_TO_DEST.put("RtePluginProps", "RTE-PLUGIN-PROPS");
    NAME_TO_DEST.put("SwServiceArg", "SW-SERVICE-ARG");
    NAME_TO_DEST.put("McGroup", "MC-GROUP");
    NAME_TO_DEST.put("McGroupDataRefSet", "MC-GROUP-DATA-REF-SET");
    NAME_TO_DEST.put("SignalServiceTranslationElementProps", "SIGNAL-SERVICE-TRANSLATION-ELEMENT-PROPS");
    NAME_TO_DEST.put("SignalServiceTranslationEventProps", "SIGNAL-SERVICE-TRANSLATION-EVENT-PROPS");
    NAME_TO_DEST.put("SignalServiceTranslationProps", "SIGNAL-SERVICE-TRANSLATION-PROPS");
    NAME_TO_DEST.put("SignalServiceTranslationPropsSet", "SIGNAL-SERVICE-TRANSLATION-PROPS-SET");
    // System is a single word whose value is SYSTEM. The next entry, SystemMapping, gives
    // SYSTEM-MAPPING, which is a separate value.
    NAME_TO_DEST.put("System", "SYSTEM");
    NAME_TO_DEST.put("SystemMapping", "SYSTEM-MAPPING");
    NAME_TO_DEST.put("RootSwCompositionPrototype", "ROOT-SW-COMPOSITION-PROTOTYPE");
    NAME_TO_DEST.put("ClientIdDefinition", "CLIENT-ID-DEFINITION");
    NAME_TO_DEST.put("ClientIdDefinitionSet", "CLIENT-ID-DEFINITION-SET");
    // The digit rule applies again: J1939SharedAddressCluster gives J-1939-SHARED-ADDRESS-CLUSTER.
    NAME_TO_DEST.put("J1939SharedAddressCluster", "J-1939-SHARED-ADDRESS-CLUSTER");
    NAME_TO_DEST.put("ComManagementMapping", "COM-MANAGEMENT-MAPPING");
    NAME_TO_DEST.put("PortElementToCommunicationResourceMapping",
        "PORT-ELEMENT-TO-COMMUNICATION-RESOURCE-MAPPING");
    NAME_TO_DEST.put("SwcToEcuMapping", "SWC-TO-ECU-MAPPING");
    NAME_TO_DEST.put("SwcToImplMapping", "SWC-TO-IMPL-MAPPING");
    NAME_TO_DEST.put("EcuPartition", "ECU-PARTITION");
    NAME_TO_DEST.put("ComponentClustering", "COMPONENT-CLUSTERING");
    NAME_TO_DEST.put("MappingConstraint", "MAPPING-CONSTRAINT");
    NAME_TO_DEST.put("ComponentSeparation", "COMPONENT-SEPARATION");
    NAME_TO_DEST.put("SwcToEcuMappingConstraint", "SWC-TO-ECU-MAPPING-CONSTRAINT");
    NAME_TO_DEST.put("EcuResourceEstimation", "ECU-RESOURCE-ESTIMATION");
    NAME_TO_DEST.put("ApplicationPartition", "APPLICATION-PARTITION");
    NAME_TO_DEST.put("ApplicationPartitionToEcuPartitionMapping",
        "APPLICATION-PARTITION-TO-ECU-PARTITION-MAPPING");
    NAME_TO_DEST.put("J1939ControllerApplication", "J-1939-CONTROLLER-APPLICATION");
    // Both occurrences of J1939 are split: J1939ControllerApplicationToJ1939NmNodeMapping becomes
    // J-1939-CONTROLLER-APPLICATION-TO-J-1939-NM-NODE-MAPPING.
    NAME_TO_DEST.put("J1939ControllerApplicationToJ1939NmNodeMapping",
        "J-1939-CONTROLLER-APPLICATION-TO-J-1939-NM-NODE-MAPPING");
    NAME_TO_DEST.put("SwcToApplicationPartitionMapping", "SWC-TO-APPLICATION-PARTITION-MAPPING");
    NAME_TO_DEST.put("CanFrameTriggering", "CAN-FRAME-TRIGGERING");
    NAME_TO_DEST.put("CanFrame", "CAN-FRAME");
    NAME_TO_DEST.put("RxIdentifierRange", "RX-IDENTIFIER-RANGE");
    // Xl is one segment, so CanXlFrameTriggeringProps becomes CAN-XL-FRAME-TRIGGERING-PROPS.
    NAME_TO_DEST.put("CanXlFrameTriggeringProps", "CAN-XL-FRAME-TRIGGERING-PROPS");
    NAME_TO_DEST.put("CanCluster", "CAN-CLUSTER");
    NAME_TO_DEST.put("CanCommunicationController", "CAN-COMMUNICATION-CONTROLLER");
    NAME_TO_DEST.put("AbstractCanCommunicationConnector", "ABSTRACT-CAN-COMMUNICATION-CONNECTOR");
    NAME_TO_DEST.put("AbstractCanCommunicationController", "ABSTRACT-CAN-COMMUNICATION-CONTROLLER");
    NAME_TO_DEST.put("AbstractCanCommunicationControllerAttributes",
        "ABSTRACT-CAN-COMMUNICATION-CONTROLLER-ATTRIBUTES");
    NAME_TO_DEST.put("AbstractCanPhysicalChannel", "ABSTRACT-CAN-PHYSICAL-CHANNEL");
    NAME_TO_DEST.put("CanControllerConfiguration", "CAN-CONTROLLER-CONFIGURATION");
    NAME_TO_DEST.put("CanControllerConfigurationRequirements", "CAN-CONTROLLER-CONFIGURATION-REQUIREMENTS");
    NAME_TO_DEST.put("AbstractCanCluster", "ABSTRACT-CAN-CLUSTER");
    NAME_TO_DEST.put("CanCommunicationConnector", "CAN-COMMUNICATION-CONNECTOR");
    NAME_TO_DEST.put("CanPhysicalChannel", "CAN-PHYSICAL-CHANNEL");
    // Fd is one segment, so CanControllerFdConfiguration becomes CAN-CONTROLLER-FD-CONFIGURATION.
    NAME_TO_DEST.put("CanControllerFdConfiguration", "CAN-CONTROLLER-FD-CONFIGURATION");
    NAME_TO_DEST.put("J1939Cluster", "J-1939-CLUSTER");
    NAME_TO_DEST.put("CanControllerFdConfigurationRequirements", "CAN-CONTROLLER-FD-CONFIGURATION-REQUIREMENTS");
    NAME_TO_DEST.put("CanClusterBusOffRecovery", "CAN-CLUSTER-BUS-OFF-RECOVERY");
    NAME_TO_DEST.put("CanControllerXlConfigurationRequirements", "CAN-CONTROLLER-XL-CONFIGURATION-REQUIREMENTS");
    NAME_TO_DEST.put("CanControllerXlConfiguration", "CAN-CONTROLLER-XL-CONFIGURATION");
    // Flexray has no inner capital and gives the single segment FLEXRAY, so FlexrayFrameTriggering
    // becomes FLEXRAY-FRAME-TRIGGERING.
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
    // Nad is one word, so AssignNad becomes ASSIGN-NAD and ConditionalChangeNad becomes
    // CONDITIONAL-CHANGE-NAD.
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
    NAME_TO_DEST.put("LinSlaveConfig", "LIN-SLAVE-CONFIG");
    NAME_TO_DEST.put("LinSlaveConfigIdent", "LIN-SLAVE-CONFIG-IDENT");
    NAME_TO_DEST.put("DefaultValueElement", "DEFAULT-VALUE-ELEMENT");
    NAME_TO_DEST.put("FrameMapping", "FRAME-MAPPING");
    NAME_TO_DEST.put("Gateway", "GATEWAY");
    NAME_TO_DEST.put("IPduMapping", "I-PDU-MAPPING");
    NAME_TO_DEST.put("PduMappingDefaultValue", "PDU-MAPPING-DEFAULT-VALUE");
    NAME_TO_DEST.put("TargetIPduRef", "TARGET-I-PDU-REF");
    NAME_TO_DEST.put("ISignalMapping", "I-SIGNAL-MAPPING");
    NAME_TO_DEST.put("DcmIPdu", "DCM-I-PDU");
    NAME_TO_DEST.put("IPdu", "I-PDU");
    NAME_TO_DEST.put("Pdu", "PDU");
    NAME_TO_DEST.put("DynamicPart", "DYNAMIC-PART");
    NAME_TO_DEST.put("MultiplexedPart", "MULTIPLEXED-PART");
    NAME_TO_DEST.put("IPduTiming", "I-PDU-TIMING");
    NAME_TO_DEST.put("ISignalToIPduMapping", "I-SIGNAL-TO-I-PDU-MAPPING");
    NAME_TO_DEST.put("ISignal", "I-SIGNAL");
    NAME_TO_DEST.put("Frame", "FRAME");
    NAME_TO_DEST.put("PduToFrameMapping", "PDU-TO-FRAME-MAPPING");
    NAME_TO_DEST.put("FramePort", "FRAME-PORT");
    NAME_TO_DEST.put("IPduPort", "I-PDU-PORT");
    NAME_TO_DEST.put("ISignalTriggering", "I-SIGNAL-TRIGGERING");
    NAME_TO_DEST.put("MultiplexedIPdu", "MULTIPLEXED-I-PDU");
    NAME_TO_DEST.put("StaticPart", "STATIC-PART");
    // NmPdu gives NM-PDU, while NPdu on the next line gives N-PDU. The single capital N before Pdu
    // becomes its own segment.
    NAME_TO_DEST.put("NmPdu", "NM-PDU");
    NAME_TO_DEST.put("NPdu", "N-PDU");
    NAME_TO_DEST.put("SystemSignal", "SYSTEM-SIGNAL");
    NAME_TO_DEST.put("SystemSignalGroup", "SYSTEM-SIGNAL-GROUP");
    NAME_TO_DEST.put("FrameTriggering", "FRAME-TRIGGERING");
    NAME_TO_DEST.put("SegmentPosition", "SEGMENT-POSITION");
    NAME_TO_DEST.put("DynamicPartAlternative", "DYNAMIC-PART-ALTERNATIVE");
    // Both runs split the same way. ISignalIPdu becomes I-SIGNAL-I-PDU.
    NAME_TO_DEST.put("ISignalIPdu", "I-SIGNAL-I-PDU");
    NAME_TO_DEST.put("SignalIPduReplication", "SIGNAL-I-PDU-REPLICATION");
    NAME_TO_DEST.put("ISignalGroup", "I-SIGNAL-GROUP");
    NAME_TO_DEST.put("SignalIPduCounter", "SIGNAL-I-PDU-COUNTER");
    NAME_TO_DEST.put("ISignalPort", "I-SIGNAL-PORT");
    NAME_TO_DEST.put("ISignalIPduGroup", "I-SIGNAL-I-PDU-GROUP");
    // Pdur has no inner capital and stays one segment, so PdurIPduGroup becomes PDUR-I-PDU-GROUP.
    NAME_TO_DEST.put("PdurIPduGroup", "PDUR-I-PDU-GROUP");
    NAME_TO_DEST.put("XcpPdu", "XCP-PDU");
    NAME_TO_DEST.put("PduTriggering", "PDU-TRIGGERING");
    NAME_TO_DEST.put("ISignalProps", "I-SIGNAL-PROPS");
    NAME_TO_DEST.put("UserDefinedIPdu", "USER-DEFINED-I-PDU");
    NAME_TO_DEST.put("UserDefinedPdu", "USER-DEFINED-PDU");
    NAME_TO_DEST.put("GeneralPurposeIPdu", "GENERAL-PURPOSE-I-PDU");
    NAME_TO_DEST.put("GeneralPurposePdu", "GENERAL-PURPOSE-PDU");
    NAME_TO_DEST.put("J1939DcmIPdu", "J-1939-DCM-I-PDU");
    NAME_TO_DEST.put("ContainedIPduProps", "CONTAINED-I-PDU-PROPS");
    NAME_TO_DEST.put("ContainerIPdu", "CONTAINER-I-PDU");
    NAME_TO_DEST.put("SecureCommunicationProps", "SECURE-COMMUNICATION-PROPS");
    NAME_TO_DEST.put("SecuredIPdu", "SECURED-I-PDU");
    NAME_TO_DEST.put("SecureCommunicationAuthenticationProps", "SECURE-COMMUNICATION-AUTHENTICATION-PROPS");
    NAME_TO_DEST.put("SecureCommunicationFreshnessProps", "SECURE-COMMUNICATION-FRESHNESS-PROPS");
    NAME_TO_DEST.put("SecureCommunicationPropsSet", "SECURE-COMMUNICATION-PROPS-SET");
    NAME_TO_DEST.put("AbsoluteTolerance", "ABSOLUTE-TOLERANCE");
    NAME_TO_DEST.put("TimeRangeTypeTolerance", "TIME-RANGE-TYPE-TOLERANCE");
    NAME_TO_DEST.put("CyclicTiming", "CYCLIC-TIMING");
    NAME_TO_DEST.put("TimeRangeType", "TIME-RANGE-TYPE");
    NAME_TO_DEST.put("EventControlledTiming", "EVENT-CONTROLLED-TIMING");
    NAME_TO_DEST.put("RelativeTolerance", "RELATIVE-TOLERANCE");
    NAME_TO_DEST.put("TransmissionModeCondition", "TRANSMISSION-MODE-CONDITION");
    NAME_TO_DEST.put("TransmissionModeDeclaration", "TRANSMISSION-MODE-DECLARATION");
    NAME_TO_DEST.put("TransmissionModeTiming", "TRANSMISSION-MODE-TIMING");
    NAME_TO_DEST.put("ModeDrivenTransmissionModeCondition", "MODE-DRIVEN-TRANSMISSION-MODE-CONDITION");
    NAME_TO_DEST.put("TriggerIPduSendCondition", "TRIGGER-I-PDU-SEND-CONDITION");
    NAME_TO_DEST.put("CommConnectorPort", "COMM-CONNECTOR-PORT");
    NAME_TO_DEST.put("CommunicationCluster", "COMMUNICATION-CLUSTER");
    NAME_TO_DEST.put("PhysicalChannel", "PHYSICAL-CHANNEL");
    NAME_TO_DEST.put("CommunicationConnector", "COMMUNICATION-CONNECTOR");
    NAME_TO_DEST.put("CommunicationController", "COMMUNICATION-CONTROLLER");
    NAME_TO_DEST.put("EcuInstance", "ECU-INSTANCE");
    NAME_TO_DEST.put("CommunicationCycle", "COMMUNICATION-CYCLE");
    NAME_TO_DEST.put("CycleCounter", "CYCLE-COUNTER");
    NAME_TO_DEST.put("CycleRepetition", "CYCLE-REPETITION");
    NAME_TO_DEST.put("ClientIdRange", "CLIENT-ID-RANGE");
    NAME_TO_DEST.put("EcuInstanceProps", "ECU-INSTANCE-PROPS");
    // Ttcan is one segment, so TtcanCluster becomes TTCAN-CLUSTER.
    NAME_TO_DEST.put("TtcanCluster", "TTCAN-CLUSTER");
    NAME_TO_DEST.put("TtcanCommunicationConnector", "TTCAN-COMMUNICATION-CONNECTOR");
    NAME_TO_DEST.put("TtcanCommunicationController", "TTCAN-COMMUNICATION-CONTROLLER");
    NAME_TO_DEST.put("TtcanPhysicalChannel", "TTCAN-PHYSICAL-CHANNEL");
    NAME_TO_DEST.put("TtcanAbsolutelyScheduledTiming", "TTCAN-ABSOLUTELY-SCHEDULED-TIMING");
    NAME_TO_DEST.put("EthernetCluster", "ETHERNET-CLUSTER");
    NAME_TO_DEST.put("EthernetCommunicationController", "ETHERNET-COMMUNICATION-CONTROLLER");
    NAME_TO_DEST.put("EthernetPhysicalChannel", "ETHERNET-PHYSICAL-CHANNEL");
    NAME_TO_DEST.put("EthernetCommunicationConnector", "ETHERNET-COMMUNICATION-CONNECTOR");
    NAME_TO_DEST.put("NetworkEndpoint", "NETWORK-ENDPOINT");
    NAME_TO_DEST.put("NetworkEndpointAddress", "NETWORK-ENDPOINT-ADDRESS");
    NAME_TO_DEST.put("InfrastructureServices", "INFRASTRUCTURE-SERVICES");
    NAME_TO_DEST.put("DhcpServerConfiguration", "DHCP-SERVER-CONFIGURATION");
    // Ipv has no inner capital and becomes IPV, and the digit splits off after it.
    // Ipv4DhcpServerConfiguration therefore becomes IPV-4-DHCP-SERVER-CONFIGURATION.
    NAME_TO_DEST.put("Ipv4DhcpServerConfiguration", "IPV-4-DHCP-SERVER-CONFIGURATION");
    NAME_TO_DEST.put("Ipv6DhcpServerConfiguration", "IPV-6-DHCP-SERVER-CONFIGURATION");
    NAME_TO_DEST.put("DoIpEntity", "DO-IP-ENTITY");
    NAME_TO_DEST.put("TimeSynchronization", "TIME-SYNCHRONIZATION");
    NAME_TO_DEST.put("TimeSyncClientConfiguration", "TIME-SYNC-CLIENT-CONFIGURATION");
    NAME_TO_DEST.put("OrderedMaster", "ORDERED-MASTER");
    NAME_TO_DEST.put("TimeSyncServerConfiguration", "TIME-SYNC-SERVER-CONFIGURATION");
    NAME_TO_DEST.put("ApplicationEndpoint", "APPLICATION-ENDPOINT");
    NAME_TO_DEST.put("TransportProtocolConfiguration", "TRANSPORT-PROTOCOL-CONFIGURATION");
    NAME_TO_DEST.put("CouplingElement", "COUPLING-ELEMENT");
    NAME_TO_DEST.put("CouplingPort", "COUPLING-PORT");
    NAME_TO_DEST.put("MacMulticastGroup", "MAC-MULTICAST-GROUP");
    NAME_TO_DEST.put("VlanMembership", "VLAN-MEMBERSHIP");
    NAME_TO_DEST.put("VlanConfig", "VLAN-CONFIG");
    NAME_TO_DEST.put("CouplingPortConnection", "COUPLING-PORT-CONNECTION");
    NAME_TO_DEST.put("GenericTp", "GENERIC-TP");
    NAME_TO_DEST.put("HttpTp", "HTTP-TP");
    NAME_TO_DEST.put("TcpTp", "TCP-TP");
    NAME_TO_DEST.put("TcpUdpConfig", "TCP-UDP-CONFIG");
    NAME_TO_DEST.put("TpPort", "TP-PORT");
    NAME_TO_DEST.put("Ieee1722Tp", "IEEE-1722-TP");
    NAME_TO_DEST.put("Ipv4Configuration", "IPV-4-CONFIGURATION");
    NAME_TO_DEST.put("Ipv6Configuration", "IPV-6-CONFIGURATION");
    NAME_TO_DEST.put("MacMulticastConfiguration", "MAC-MULTICAST-CONFIGURATION");
    NAME_TO_DEST.put("RtpTp", "RTP-TP");
    NAME_TO_DEST.put("UdpTp", "UDP-TP");
    NAME_TO_DEST.put("CouplingPortDetails", "COUPLING-PORT-DETAILS");
    NAME_TO_DEST.put("CouplingPortStructuralElement", "COUPLING-PORT-STRUCTURAL-ELEMENT");
    NAME_TO_DEST.put("EthernetPriorityRegeneration", "ETHERNET-PRIORITY-REGENERATION");
    NAME_TO_DEST.put("CouplingPortScheduler", "COUPLING-PORT-SCHEDULER");
    NAME_TO_DEST.put("CouplingPortTrafficClassAssignment", "COUPLING-PORT-TRAFFIC-CLASS-ASSIGNMENT");
    NAME_TO_DEST.put("CouplingPortFifo", "COUPLING-PORT-FIFO");
    NAME_TO_DEST.put("CouplingPortShaper", "COUPLING-PORT-SHAPER");
    NAME_TO_DEST.put("CouplingPortRatePolicy", "COUPLING-PORT-RATE-POLICY");
    NAME_TO_DEST.put("GlobalTimeCouplingPortProps", "GLOBAL-TIME-COUPLING-PORT-PROPS");
    NAME_TO_DEST.put("EthIpProps", "ETH-IP-PROPS");
    NAME_TO_DEST.put("Ipv4Props", "IPV-4-PROPS");
    NAME_TO_DEST.put("Ipv4ArpProps", "IPV-4-ARP-PROPS");
    NAME_TO_DEST.put("Ipv4AutoIpProps", "IPV-4-AUTO-IP-PROPS");
    NAME_TO_DEST.put("Ipv4FragmentationProps", "IPV-4-FRAGMENTATION-PROPS");
    NAME_TO_DEST.put("Ipv6Props", "IPV-6-PROPS");
    // Dhcpv is one word followed by a digit, so Dhcpv6Props becomes DHCPV-6-PROPS.
    NAME_TO_DEST.put("Dhcpv6Props", "DHCPV-6-PROPS");
    NAME_TO_DEST.put("Ipv6NdpProps", "IPV-6-NDP-PROPS");
    NAME_TO_DEST.put("Ipv6FragmentationProps", "IPV-6-FRAGMENTATION-PROPS");
    NAME_TO_DEST.put("EthTcpIpProps", "ETH-TCP-IP-PROPS");
    NAME_TO_DEST.put("TcpProps", "TCP-PROPS");
    NAME_TO_DEST.put("UdpProps", "UDP-PROPS");
    NAME_TO_DEST.put("EthTcpIpIcmpProps", "ETH-TCP-IP-ICMP-PROPS");
    // Icmpv splits off its digit in the same way, so TcpIpIcmpv6Props becomes
    // TCP-IP-ICMPV-6-PROPS.
    NAME_TO_DEST.put("TcpIpIcmpv6Props", "TCP-IP-ICMPV-6-PROPS");
    NAME_TO_DEST.put("TcpIpIcmpv4Props", "TCP-IP-ICMPV-4-PROPS");
    NAME_TO_DEST.put("EthernetWakeupSleepOnDatalineConfig", "ETHERNET-WAKEUP-SLEEP-ON-DATALINE-CONFIG");
    NAME_TO_DEST.put("PlcaProps", "PLCA-PROPS");
    NAME_TO_DEST.put("EthernetWakeupSleepOnDatalineConfigSet", "ETHERNET-WAKEUP-SLEEP-ON-DATALINE-CONFIG-SET");
    NAME_TO_DEST.put("AbstractServiceInstance", "ABSTRACT-SERVICE-INSTANCE");
    NAME_TO_DEST.put("PduActivationRoutingGroup", "PDU-ACTIVATION-ROUTING-GROUP");
    // In this name IPdu has a capital P, so it gives I-PDU: SO-CON-I-PDU-IDENTIFIER. The
    // socket-connection entries further down spell Ipdu with one capital and get the single
    // segment IPDU. The value a caller must pass to getName therefore depends on how the name was
    // spelled.
    NAME_TO_DEST.put("SoConIPduIdentifier", "SO-CON-I-PDU-IDENTIFIER");
    NAME_TO_DEST.put("ConsumedEventGroup", "CONSUMED-EVENT-GROUP");
    NAME_TO_DEST.put("SomeipSdClientEventGroupTimingConfig", "SOMEIP-SD-CLIENT-EVENT-GROUP-TIMING-CONFIG");
    NAME_TO_DEST.put("RequestResponseDelay", "REQUEST-RESPONSE-DELAY");
    NAME_TO_DEST.put("InitialSdDelayConfig", "INITIAL-SD-DELAY-CONFIG");
    NAME_TO_DEST.put("SocketAddress", "SOCKET-ADDRESS");
    NAME_TO_DEST.put("StaticSocketConnection", "STATIC-SOCKET-CONNECTION");
    NAME_TO_DEST.put("ConsumedProvidedServiceInstanceGroup", "CONSUMED-PROVIDED-SERVICE-INSTANCE-GROUP");
    NAME_TO_DEST.put("ConsumedServiceInstance", "CONSUMED-SERVICE-INSTANCE");
    NAME_TO_DEST.put("SomeipServiceVersion", "SOMEIP-SERVICE-VERSION");
    NAME_TO_DEST.put("SomeipSdClientServiceInstanceConfig", "SOMEIP-SD-CLIENT-SERVICE-INSTANCE-CONFIG");
    NAME_TO_DEST.put("ProvidedServiceInstance", "PROVIDED-SERVICE-INSTANCE");
    NAME_TO_DEST.put("EventHandler", "EVENT-HANDLER");
    NAME_TO_DEST.put("SomeipSdServerEventGroupTimingConfig", "SOMEIP-SD-SERVER-EVENT-GROUP-TIMING-CONFIG");
    NAME_TO_DEST.put("SomeipSdServerServiceInstanceConfig", "SOMEIP-SD-SERVER-SERVICE-INSTANCE-CONFIG");
    // SoAd splits at the capital A, so SoAdConfig becomes SO-AD-CONFIG.
    NAME_TO_DEST.put("SoAdConfig", "SO-AD-CONFIG");
    NAME_TO_DEST.put("ServiceInstanceCollectionSet", "SERVICE-INSTANCE-COLLECTION-SET");
    NAME_TO_DEST.put("SocketConnectionIpduIdentifierSet", "SOCKET-CONNECTION-IPDU-IDENTIFIER-SET");
    NAME_TO_DEST.put("DiscoveryTechnology", "DISCOVERY-TECHNOLOGY");
    NAME_TO_DEST.put("LogicAddress", "LOGIC-ADDRESS");
    NAME_TO_DEST.put("RemotingTechnology", "REMOTING-TECHNOLOGY");
    NAME_TO_DEST.put("SdClientConfig", "SD-CLIENT-CONFIG");
    NAME_TO_DEST.put("SdServerConfig", "SD-SERVER-CONFIG");
    NAME_TO_DEST.put("SocketConnection", "SOCKET-CONNECTION");
    NAME_TO_DEST.put("SocketConnectionBundle", "SOCKET-CONNECTION-BUNDLE");
    NAME_TO_DEST.put("SocketConnectionIpduIdentifier", "SOCKET-CONNECTION-IPDU-IDENTIFIER");
    NAME_TO_DEST.put("SoAdRoutingGroup", "SO-AD-ROUTING-GROUP");
    NAME_TO_DEST.put("IPv6ExtHeaderFilterSet", "I-PV-6-EXT-HEADER-FILTER-SET");
    NAME_TO_DEST.put("IPv6ExtHeaderFilterList", "I-PV-6-EXT-HEADER-FILTER-LIST");
    NAME_TO_DEST.put("TcpOptionFilterSet", "TCP-OPTION-FILTER-SET");
    NAME_TO_DEST.put("TcpOptionFilterList", "TCP-OPTION-FILTER-LIST");
    NAME_TO_DEST.put("AbstractEthernetFrame", "ABSTRACT-ETHERNET-FRAME");
    NAME_TO_DEST.put("EthernetFrame", "ETHERNET-FRAME");
    NAME_TO_DEST.put("EthernetFrameTriggering", "ETHERNET-FRAME-TRIGGERING");
    NAME_TO_DEST.put("GenericEthernetFrame", "GENERIC-ETHERNET-FRAME");
    // Digits after a lowercase run are split off. Ieee1722TpEthernetFrame becomes
    // IEEE-1722-TP-ETHERNET-FRAME.
    NAME_TO_DEST.put("Ieee1722TpEthernetFrame", "IEEE-1722-TP-ETHERNET-FRAME");
    NAME_TO_DEST.put("UserDefinedEthernetFrame", "USER-DEFINED-ETHERNET-FRAME");
    NAME_TO_DEST.put("UserDefinedCluster", "USER-DEFINED-CLUSTER");
    NAME_TO_DEST.put("UserDefinedCommunicationConnector", "USER-DEFINED-COMMUNICATION-CONNECTOR");
    NAME_TO_DEST.put("UserDefinedCommunicationController", "USER-DEFINED-COMMUNICATION-CONTROLLER");
    NAME_TO_DEST.put("UserDefinedPhysicalChannel", "USER-DEFINED-PHYSICAL-CHANNEL");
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
    NAME_TO_DEST.put("J1939TpConfig", "J-1939-TP-CONFIG");
    NAME_TO_DEST.put("J1939TpNode", "J-1939-TP-NODE");
    NAME_TO_DEST.put("J1939TpConnection", "J-1939-TP-CONNECTION");
    NAME_TO_DEST.put("LinTpConfig", "LIN-TP-CONFIG");
    NAME_TO_DEST.put("LinTpNode", "LIN-TP-NODE");
    NAME_TO_DEST.put("LinTpConnection", "LIN-TP-CONNECTION");
    NAME_TO_DEST.put("CanTpEcu", "CAN-TP-ECU");
    NAME_TO_DEST.put("FlexrayTpEcu", "FLEXRAY-TP-ECU");
    // Ar with one capital gives AR here too, so FlexrayArTpChannel becomes FLEXRAY-AR-TP-CHANNEL.
    NAME_TO_DEST.put("FlexrayArTpChannel", "FLEXRAY-AR-TP-CHANNEL");
    NAME_TO_DEST.put("FlexrayArTpConnection", "FLEXRAY-AR-TP-CONNECTION");
    NAME_TO_DEST.put("FlexrayArTpNode", "FLEXRAY-AR-TP-NODE");
    NAME_TO_DEST.put("FlexrayArTpConfig", "FLEXRAY-AR-TP-CONFIG");
    NAME_TO_DEST.put("J1939TpPg", "J-1939-TP-PG");
    NAME_TO_DEST.put("DoIpTpConfig", "DO-IP-TP-CONFIG");
    NAME_TO_DEST.put("DoIpLogicAddress", "DO-IP-LOGIC-ADDRESS");
    NAME_TO_DEST.put("SomeipTpConfig", "SOMEIP-TP-CONFIG");
    NAME_TO_DEST.put("SomeipTpConnection", "SOMEIP-TP-CONNECTION");
    NAME_TO_DEST.put("EthTpConfig", "ETH-TP-CONFIG");
    NAME_TO_DEST.put("EthTpConnection", "ETH-TP-CONNECTION");
    NAME_TO_DEST.put("SomeipTpChannel", "SOMEIP-TP-CHANNEL");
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
    NAME_TO_DEST.put("SerializationTechnology", "SERIALIZATION-TECHNOLOGY");
    NAME_TO_DEST.put("ClientServerToSignalMapping", "CLIENT-SERVER-TO-SIGNAL-MAPPING");
    NAME_TO_DEST.put("SenderReceiverCompositeElementToSignalMapping",
        "SENDER-RECEIVER-COMPOSITE-ELEMENT-TO-SIGNAL-MAPPING");
    NAME_TO_DEST.put("TriggerToSignalMapping", "TRIGGER-TO-SIGNAL-MAPPING");
    NAME_TO_DEST.put("HwPortMapping", "HW-PORT-MAPPING");
    NAME_TO_DEST.put("CommunicationControllerMapping", "COMMUNICATION-CONTROLLER-MAPPING");
    // The run ECUM ends where M starts Mapping, so ECU stays one segment: ECUMapping becomes
    // ECU-MAPPING.
    NAME_TO_DEST.put("ECUMapping", "ECU-MAPPING");
    NAME_TO_DEST.put("ComponentInSystemInstanceRef", "COMPONENT-IN-SYSTEM-INSTANCE-REF");
    NAME_TO_DEST.put("VariableDataPrototypeInSystemInstanceRef",
        "VARIABLE-DATA-PROTOTYPE-IN-SYSTEM-INSTANCE-REF");
    NAME_TO_DEST.put("OperationInSystemInstanceRef", "OPERATION-IN-SYSTEM-INSTANCE-REF");
    NAME_TO_DEST.put("PortGroupInSystemInstanceRef", "PORT-GROUP-IN-SYSTEM-INSTANCE-REF");
    NAME_TO_DEST.put("TriggerInSystemInstanceRef", "TRIGGER-IN-SYSTEM-INSTANCE-REF");
    NAME_TO_DEST.put("ModeDeclarationGroupPrototypeInSystemInstanceRef",
        "MODE-DECLARATION-GROUP-PROTOTYPE-IN-SYSTEM-INSTANCE-REF");
    NAME_TO_DEST.put("ParameterDataPrototypeInSystemInstanceRef",
        "PARAMETER-DATA-PROTOTYPE-IN-SYSTEM-INSTANCE-REF");
    NAME_TO_DEST.put("EndToEndProtectionISignalIPdu", "END-TO-END-PROTECTION-I-SIGNAL-I-PDU");
    // Busspecific has no inner capital and stays one segment, so BusspecificNmEcu becomes
    // BUSSPECIFIC-NM-ECU.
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
    NAME_TO_DEST.put("J1939NmCluster", "J-1939-NM-CLUSTER");
    NAME_TO_DEST.put("J1939NmEcu", "J-1939-NM-ECU");
    NAME_TO_DEST.put("J1939NmNode", "J-1939-NM-NODE");
    NAME_TO_DEST.put("J1939NodeName", "J-1939-NODE-NAME");
    NAME_TO_DEST.put("LinNmCluster", "LIN-NM-CLUSTER");
    NAME_TO_DEST.put("CommonSignalPath", "COMMON-SIGNAL-PATH");
    NAME_TO_DEST.put("SwcToSwcOperationArguments", "SWC-TO-SWC-OPERATION-ARGUMENTS");
    NAME_TO_DEST.put("SwcToSwcSignal", "SWC-TO-SWC-SIGNAL");
    NAME_TO_DEST.put("ForbiddenSignalPath", "FORBIDDEN-SIGNAL-PATH");
    NAME_TO_DEST.put("PermissibleSignalPath", "PERMISSIBLE-SIGNAL-PATH");
    NAME_TO_DEST.put("SeparateSignalPath", "SEPARATE-SIGNAL-PATH");
    NAME_TO_DEST.put("SignalPathConstraint", "SIGNAL-PATH-CONSTRAINT");
    NAME_TO_DEST.put("PncMapping", "PNC-MAPPING");
    NAME_TO_DEST.put("PncMappingIdent", "PNC-MAPPING-IDENT");
    NAME_TO_DEST.put("BufferProperties", "BUFFER-PROPERTIES");
    NAME_TO_DEST.put("DataTransformationSet", "DATA-TRANSFORMATION-SET");
    NAME_TO_DEST.put("TransformationTechnology", "TRANSFORMATION-TECHNOLOGY");
    NAME_TO_DEST.put("TransformationDescription", "TRANSFORMATION-DESCRIPTION");
    NAME_TO_DEST.put("EndToEndTransformationComSpecProps", "END-TO-END-TRANSFORMATION-COM-SPEC-PROPS");
    NAME_TO_DEST.put("EndToEndTransformationISignalProps", "END-TO-END-TRANSFORMATION-I-SIGNAL-PROPS");
    NAME_TO_DEST.put("TransformationISignalProps", "TRANSFORMATION-I-SIGNAL-PROPS");
    // The run SOMEIPT ends where T starts Transformation, giving
    // SOMEIP-TRANSFORMATION-DESCRIPTION. Someip with one capital, as in the service-discovery
    // entries above, produces the same SOMEIP segment.
    NAME_TO_DEST.put("SOMEIPTransformationDescription", "SOMEIP-TRANSFORMATION-DESCRIPTION");
    NAME_TO_DEST.put("SOMEIPTransformationISignalProps", "SOMEIP-TRANSFORMATION-I-SIGNAL-PROPS");
    NAME_TO_DEST.put("UserDefinedTransformationDescription", "USER-DEFINED-TRANSFORMATION-DESCRIPTION");
    NAME_TO_DEST.put("UserDefinedTransformationISignalProps", "USER-DEFINED-TRANSFORMATION-I-SIGNAL-PROPS");
    NAME_TO_DEST.put("EndToEndTransformationDescription", "END-TO-END-TRANSFORMATION-DESCRIPTION");
    NAME_TO_DEST.put("DataTransformation", "DATA-TRANSFORMATION");
    NAME_TO_DEST.put("DataPrototypeInSystemRef", "DATA-PROTOTYPE-IN-SYSTEM-REF");
    NAME_TO_DEST.put("DataPrototypeTransformationProps", "DATA-PROTOTYPE-TRANSFORMATION-PROPS");
    NAME_TO_DEST.put("TransformationProps", "TRANSFORMATION-PROPS");
    NAME_TO_DEST.put("DataPrototypeWithApplicationDataTypeInSystemRef",
        "DATA-PROTOTYPE-WITH-APPLICATION-DATA-TYPE-IN-SYSTEM-REF");
    NAME_TO_DEST.put("ImplementationDataTypeElementInSystemRef",
        "IMPLEMENTATION-DATA-TYPE-ELEMENT-IN-SYSTEM-REF");
    NAME_TO_DEST.put("SOMEIPTransformationProps", "SOMEIP-TRANSFORMATION-PROPS");
    NAME_TO_DEST.put("TransformationPropsSet", "TRANSFORMATION-PROPS-SET");
    NAME_TO_DEST.put("UserDefinedTransformationProps", "USER-DEFINED-TRANSFORMATION-PROPS");
    NAME_TO_DEST.put("DataPrototypeInPortInterfaceRef", "DATA-PROTOTYPE-IN-PORT-INTERFACE-REF");
    NAME_TO_DEST.put("DataPrototypeReference", "DATA-PROTOTYPE-REFERENCE");
    NAME_TO_DEST.put("TlvDataIdDefinitionSet", "TLV-DATA-ID-DEFINITION-SET");
    NAME_TO_DEST.put("TlvDataIdDefinition", "TLV-DATA-ID-DEFINITION");
    // Digits between capitals split both ways, so E2EProfileCompatibilityProps becomes
    // E-2-E-PROFILE-COMPATIBILITY-PROPS.
    NAME_TO_DEST.put("E2EProfileCompatibilityProps", "E-2-E-PROFILE-COMPATIBILITY-PROPS");
    NAME_TO_DEST.put("ApplicationDataPrototypeInSystemInstanceRef",
        "APPLICATION-DATA-PROTOTYPE-IN-SYSTEM-INSTANCE-REF");
    NAME_TO_DEST.put("DataPrototypeInClientServerInterfaceInstanceRef",
        "DATA-PROTOTYPE-IN-CLIENT-SERVER-INTERFACE-INSTANCE-REF");
    NAME_TO_DEST.put("DataPrototypeInSenderReceiverInterfaceInstanceRef",
        "DATA-PROTOTYPE-IN-SENDER-RECEIVER-INTERFACE-INSTANCE-REF");
    NAME_TO_DEST.put("ImplementationDataTypeElementInPortInterfaceRef",
        "IMPLEMENTATION-DATA-TYPE-ELEMENT-IN-PORT-INTERFACE-REF");
    NAME_TO_DEST.put("DataPrototypeInPortInterfaceInstanceRef",
        "DATA-PROTOTYPE-IN-PORT-INTERFACE-INSTANCE-REF");
    NAME_TO_DEST.put("DiagnosticConnection", "DIAGNOSTIC-CONNECTION");
    NAME_TO_DEST.put("TpConnection", "TP-CONNECTION");
    NAME_TO_DEST.put("TpConnectionIdent", "TP-CONNECTION-IDENT");
    NAME_TO_DEST.put("DoIpTpConnection", "DO-IP-TP-CONNECTION");
    NAME_TO_DEST.put("GlobalTimeDomain", "GLOBAL-TIME-DOMAIN");
    NAME_TO_DEST.put("GlobalTimeGateway", "GLOBAL-TIME-GATEWAY");
    NAME_TO_DEST.put("GlobalTimeMaster", "GLOBAL-TIME-MASTER");
    NAME_TO_DEST.put("GlobalTimeSlave", "GLOBAL-TIME-SLAVE");
    NAME_TO_DEST.put("AbstractGlobalTimeDomainProps", "ABSTRACT-GLOBAL-TIME-DOMAIN-PROPS");
    NAME_TO_DEST.put("GlobalTimeCorrectionProps", "GLOBAL-TIME-CORRECTION-PROPS");
    NAME_TO_DEST.put("NetworkSegmentIdentification", "NETWORK-SEGMENT-IDENTIFICATION");
    NAME_TO_DEST.put("GlobalTimeCanMaster", "GLOBAL-TIME-CAN-MASTER");
    NAME_TO_DEST.put("GlobalTimeCanSlave", "GLOBAL-TIME-CAN-SLAVE");
    NAME_TO_DEST.put("CanGlobalTimeDomainProps", "CAN-GLOBAL-TIME-DOMAIN-PROPS");
    NAME_TO_DEST.put("GlobalTimeEthMaster", "GLOBAL-TIME-ETH-MASTER");
    NAME_TO_DEST.put("GlobalTimeEthSlave", "GLOBAL-TIME-ETH-SLAVE");
    NAME_TO_DEST.put("EthGlobalTimeDomainProps", "ETH-GLOBAL-TIME-DOMAIN-PROPS");
    NAME_TO_DEST.put("EthGlobalTimeManagedCouplingPort", "ETH-GLOBAL-TIME-MANAGED-COUPLING-PORT");
    // The run TS ends where S starts Syn, so T stands alone: EthTSynCrcFlags becomes
    // ETH-T-SYN-CRC-FLAGS.
    NAME_TO_DEST.put("EthTSynCrcFlags", "ETH-T-SYN-CRC-FLAGS");
    NAME_TO_DEST.put("EthTSynSubTlvConfig", "ETH-T-SYN-SUB-TLV-CONFIG");
    NAME_TO_DEST.put("GlobalTimeFrMaster", "GLOBAL-TIME-FR-MASTER");
    NAME_TO_DEST.put("GlobalTimeFrSlave", "GLOBAL-TIME-FR-SLAVE");
    NAME_TO_DEST.put("FrGlobalTimeDomainProps", "FR-GLOBAL-TIME-DOMAIN-PROPS");
    NAME_TO_DEST.put("UserDefinedGlobalTimeMaster", "USER-DEFINED-GLOBAL-TIME-MASTER");
    NAME_TO_DEST.put("UserDefinedGlobalTimeSlave", "USER-DEFINED-GLOBAL-TIME-SLAVE");
    NAME_TO_DEST.put("GeneralPurposeConnection", "GENERAL-PURPOSE-CONNECTION");
    NAME_TO_DEST.put("CryptoServiceCertificate", "CRYPTO-SERVICE-CERTIFICATE");
    NAME_TO_DEST.put("CryptoServiceKey", "CRYPTO-SERVICE-KEY");
    NAME_TO_DEST.put("CryptoServiceMapping", "CRYPTO-SERVICE-MAPPING");
    NAME_TO_DEST.put("CryptoServicePrimitive", "CRYPTO-SERVICE-PRIMITIVE");
    NAME_TO_DEST.put("SecOcCryptoServiceMapping", "SEC-OC-CRYPTO-SERVICE-MAPPING");
    NAME_TO_DEST.put("TlsCryptoServiceMapping", "TLS-CRYPTO-SERVICE-MAPPING");
    NAME_TO_DEST.put("TlsCryptoCipherSuite", "TLS-CRYPTO-CIPHER-SUITE");
    NAME_TO_DEST.put("CryptoServiceQueue", "CRYPTO-SERVICE-QUEUE");
    // The run IPS ends where S starts Sec, so IP stays together: IPSecConfig becomes
    // IP-SEC-CONFIG.
    NAME_TO_DEST.put("IPSecConfig", "IP-SEC-CONFIG");
    NAME_TO_DEST.put("IPSecConfigProps", "IP-SEC-CONFIG-PROPS");
    NAME_TO_DEST.put("IPSecRule", "IP-SEC-RULE");
    NAME_TO_DEST.put("TlsPskIdentity", "TLS-PSK-IDENTITY");
    NAME_TO_DEST.put("CryptoEllipticCurveProps", "CRYPTO-ELLIPTIC-CURVE-PROPS");
    NAME_TO_DEST.put("CryptoSignatureScheme", "CRYPTO-SIGNATURE-SCHEME");
    NAME_TO_DEST.put("TlsConnectionGroup", "TLS-CONNECTION-GROUP");
    NAME_TO_DEST.put("TlsCryptoCipherSuiteProps", "TLS-CRYPTO-CIPHER-SUITE-PROPS");
    // MacSec splits into Mac and Sec, so MacSecCipherSuiteConfig becomes
    // MAC-SEC-CIPHER-SUITE-CONFIG.
    NAME_TO_DEST.put("MacSecCipherSuiteConfig", "MAC-SEC-CIPHER-SUITE-CONFIG");
    NAME_TO_DEST.put("MacSecCryptoAlgoConfig", "MAC-SEC-CRYPTO-ALGO-CONFIG");
    NAME_TO_DEST.put("MacSecGlobalKayProps", "MAC-SEC-GLOBAL-KAY-PROPS");
    NAME_TO_DEST.put("MacSecKayParticipant", "MAC-SEC-KAY-PARTICIPANT");
    NAME_TO_DEST.put("MacSecLocalKayProps", "MAC-SEC-LOCAL-KAY-PROPS");
    NAME_TO_DEST.put("MacSecParticipantSet", "MAC-SEC-PARTICIPANT-SET");
    NAME_TO_DEST.put("MacSecProps", "MAC-SEC-PROPS");
    NAME_TO_DEST.put("BusMirrorCanIdRangeMapping", "BUS-MIRROR-CAN-ID-RANGE-MAPPING");
    NAME_TO_DEST.put("BusMirrorCanIdToCanIdMapping", "BUS-MIRROR-CAN-ID-TO-CAN-ID-MAPPING");
    NAME_TO_DEST.put("BusMirrorChannel", "BUS-MIRROR-CHANNEL");
    NAME_TO_DEST.put("BusMirrorChannelMapping", "BUS-MIRROR-CHANNEL-MAPPING");
    NAME_TO_DEST.put("BusMirrorChannelMappingCan", "BUS-MIRROR-CHANNEL-MAPPING-CAN");
    NAME_TO_DEST.put("BusMirrorLinPidToCanIdMapping", "BUS-MIRROR-LIN-PID-TO-CAN-ID-MAPPING");
    NAME_TO_DEST.put("BusMirrorChannelMappingFlexray", "BUS-MIRROR-CHANNEL-MAPPING-FLEXRAY");
    NAME_TO_DEST.put("BusMirrorChannelMappingIp", "BUS-MIRROR-CHANNEL-MAPPING-IP");
    NAME_TO_DEST.put("BusMirrorChannelMappingUserDefined", "BUS-MIRROR-CHANNEL-MAPPING-USER-DEFINED");
    NAME_TO_DEST.put("DltLogChannel", "DLT-LOG-CHANNEL");
    NAME_TO_DEST.put("DltConfig", "DLT-CONFIG");
    NAME_TO_DEST.put("DoIpInterface", "DO-IP-INTERFACE");
    NAME_TO_DEST.put("DoIpConfig", "DO-IP-CONFIG");
    NAME_TO_DEST.put("AbstractDoIpLogicAddressProps", "ABSTRACT-DO-IP-LOGIC-ADDRESS-PROPS");
    NAME_TO_DEST.put("DoIpRoutingActivation", "DO-IP-ROUTING-ACTIVATION");
    NAME_TO_DEST.put("DoIpLogicTargetAddressProps", "DO-IP-LOGIC-TARGET-ADDRESS-PROPS");
    NAME_TO_DEST.put("DoIpLogicTesterAddressProps", "DO-IP-LOGIC-TESTER-ADDRESS-PROPS");
    // CpSoftwareCluster names begin with CP-SOFTWARE-CLUSTER. The CpSwCluster names near the end
    // use Sw instead and begin with CP-SW-CLUSTER.
    NAME_TO_DEST.put("CpSoftwareClusterCommunicationResource", "CP-SOFTWARE-CLUSTER-COMMUNICATION-RESOURCE");
    NAME_TO_DEST.put("CpSoftwareClusterResource", "CP-SOFTWARE-CLUSTER-RESOURCE");
    NAME_TO_DEST.put("RoleBasedResourceDependency", "ROLE-BASED-RESOURCE-DEPENDENCY");
    NAME_TO_DEST.put("CpSoftwareClusterCommunicationResourceProps",
        "CP-SOFTWARE-CLUSTER-COMMUNICATION-RESOURCE-PROPS");
    NAME_TO_DEST.put("CpSoftwareClusterMappingSet", "CP-SOFTWARE-CLUSTER-MAPPING-SET");
    NAME_TO_DEST.put("CpSoftwareClusterResourceToApplicationPartitionMapping",
        "CP-SOFTWARE-CLUSTER-RESOURCE-TO-APPLICATION-PARTITION-MAPPING");
    NAME_TO_DEST.put("CpSoftwareClusterToResourceMapping", "CP-SOFTWARE-CLUSTER-TO-RESOURCE-MAPPING");
    NAME_TO_DEST.put("CpSoftwareClusterServiceResource", "CP-SOFTWARE-CLUSTER-SERVICE-RESOURCE");
    NAME_TO_DEST.put("CpSoftwareClusterResourcePool", "CP-SOFTWARE-CLUSTER-RESOURCE-POOL");
    NAME_TO_DEST.put("CpSoftwareClusterToEcuInstanceMapping",
        "CP-SOFTWARE-CLUSTER-TO-ECU-INSTANCE-MAPPING");
    NAME_TO_DEST.put("DataComProps", "DATA-COM-PROPS");
    NAME_TO_DEST.put("SwComponentPrototypeAssignment", "SW-COMPONENT-PROTOTYPE-ASSIGNMENT");
    NAME_TO_DEST.put("CpSoftwareCluster", "CP-SOFTWARE-CLUSTER");
    NAME_TO_DEST.put("ClientServerOperationComProps", "CLIENT-SERVER-OPERATION-COM-PROPS");
    // BinaryManifest names share the prefix BINARY-MANIFEST, and each variant has its own pair.
    NAME_TO_DEST.put("BinaryManifestAddressableObject", "BINARY-MANIFEST-ADDRESSABLE-OBJECT");
    NAME_TO_DEST.put("BinaryManifestItem", "BINARY-MANIFEST-ITEM");
    NAME_TO_DEST.put("BinaryManifestItemValue", "BINARY-MANIFEST-ITEM-VALUE");
    NAME_TO_DEST.put("BinaryManifestItemDefinition", "BINARY-MANIFEST-ITEM-DEFINITION");
    NAME_TO_DEST.put("BinaryManifestItemNumericalValue", "BINARY-MANIFEST-ITEM-NUMERICAL-VALUE");
    NAME_TO_DEST.put("BinaryManifestItemPointerValue", "BINARY-MANIFEST-ITEM-POINTER-VALUE");
    NAME_TO_DEST.put("BinaryManifestMetaDataField", "BINARY-MANIFEST-META-DATA-FIELD");
    NAME_TO_DEST.put("BinaryManifestProvideResource", "BINARY-MANIFEST-PROVIDE-RESOURCE");
    NAME_TO_DEST.put("BinaryManifestResource", "BINARY-MANIFEST-RESOURCE");
    NAME_TO_DEST.put("BinaryManifestResourceDefinition", "BINARY-MANIFEST-RESOURCE-DEFINITION");
    NAME_TO_DEST.put("BinaryManifestRequireResource", "BINARY-MANIFEST-REQUIRE-RESOURCE");
    NAME_TO_DEST.put("CpSoftwareClusterBinaryManifestDescriptor",
        "CP-SOFTWARE-CLUSTER-BINARY-MANIFEST-DESCRIPTOR");
    NAME_TO_DEST.put("AppOsTaskProxyToEcuTaskProxyMapping", "APP-OS-TASK-PROXY-TO-ECU-TASK-PROXY-MAPPING");
    NAME_TO_DEST.put("RteEventInCompositionSeparation", "RTE-EVENT-IN-COMPOSITION-SEPARATION");
    NAME_TO_DEST.put("RteEventInCompositionToOsTaskProxyMapping",
        "RTE-EVENT-IN-COMPOSITION-TO-OS-TASK-PROXY-MAPPING");
    NAME_TO_DEST.put("RteEventInSystemSeparation", "RTE-EVENT-IN-SYSTEM-SEPARATION");
    NAME_TO_DEST.put("RteEventInSystemToOsTaskProxyMapping", "RTE-EVENT-IN-SYSTEM-TO-OS-TASK-PROXY-MAPPING");
    NAME_TO_DEST.put("SwComponentMappingConstraints", "SW-COMPONENT-MAPPING-CONSTRAINTS");
    NAME_TO_DEST.put("OsTaskProxy", "OS-TASK-PROXY");
    NAME_TO_DEST.put("RteEventInSystemInstanceRef", "RTE-EVENT-IN-SYSTEM-INSTANCE-REF");
    NAME_TO_DEST.put("RteEventInCompositionInstanceRef", "RTE-EVENT-IN-COMPOSITION-INSTANCE-REF");
    // An all-capital name has no split point, so its value equals the name. Both
    // getDESTValue("AUTOSAR") and getName("AUTOSAR") work on the same string.
    NAME_TO_DEST.put("AUTOSAR", "AUTOSAR");
    // Bsw is one segment, so BswBackgroundEvent becomes BSW-BACKGROUND-EVENT, and the Bsw entries
    // that follow start with BSW.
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
    NAME_TO_DEST.put("BswSchedulerNamePrefix", "BSW-SCHEDULER-NAME-PREFIX");
    NAME_TO_DEST.put("BswServiceDependency", "BSW-SERVICE-DEPENDENCY");
    NAME_TO_DEST.put("RoleBasedBswModuleEntryAssignment", "ROLE-BASED-BSW-MODULE-ENTRY-ASSIGNMENT");
    NAME_TO_DEST.put("BswDataReceptionPolicy", "BSW-DATA-RECEPTION-POLICY");
    NAME_TO_DEST.put("BswDistinguishedPartition", "BSW-DISTINGUISHED-PARTITION");
    NAME_TO_DEST.put("BswAsynchronousServerCallPoint", "BSW-ASYNCHRONOUS-SERVER-CALL-POINT");
    NAME_TO_DEST.put("BswModuleCallPoint", "BSW-MODULE-CALL-POINT");
    NAME_TO_DEST.put("BswAsynchronousServerCallResultPoint",
        "BSW-ASYNCHRONOUS-SERVER-CALL-RESULT-POINT");
    NAME_TO_DEST.put("BswAsynchronousServerCallReturnsEvent",
        "BSW-ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT");
    NAME_TO_DEST.put("BswScheduleEvent", "BSW-SCHEDULE-EVENT");
    NAME_TO_DEST.put("BswDataReceivedEvent", "BSW-DATA-RECEIVED-EVENT");
    NAME_TO_DEST.put("BswDirectCallPoint", "BSW-DIRECT-CALL-POINT");
    NAME_TO_DEST.put("BswModeManagerErrorEvent", "BSW-MODE-MANAGER-ERROR-EVENT");
    NAME_TO_DEST.put("BswOperationInvokedEvent", "BSW-OPERATION-INVOKED-EVENT");
    NAME_TO_DEST.put("BswQueuedDataReceptionPolicy", "BSW-QUEUED-DATA-RECEPTION-POLICY");
    NAME_TO_DEST.put("BswSynchronousServerCallPoint", "BSW-SYNCHRONOUS-SERVER-CALL-POINT");
    NAME_TO_DEST.put("BswVariableAccess", "BSW-VARIABLE-ACCESS");
    NAME_TO_DEST.put("BswApiOptions", "BSW-API-OPTIONS");
    NAME_TO_DEST.put("BswInternalTriggeringPointPolicy", "BSW-INTERNAL-TRIGGERING-POINT-POLICY");
    NAME_TO_DEST.put("BswDataSendPolicy", "BSW-DATA-SEND-POLICY");
    NAME_TO_DEST.put("BswParameterPolicy", "BSW-PARAMETER-POLICY");
    NAME_TO_DEST.put("BswReleasedTriggerPolicy", "BSW-RELEASED-TRIGGER-POLICY");
    NAME_TO_DEST.put("BswExclusiveAreaPolicy", "BSW-EXCLUSIVE-AREA-POLICY");
    NAME_TO_DEST.put("BswClientPolicy", "BSW-CLIENT-POLICY");
    NAME_TO_DEST.put("BswPerInstanceMemoryPolicy", "BSW-PER-INSTANCE-MEMORY-POLICY");
    NAME_TO_DEST.put("BswOsTaskExecutionEvent", "BSW-OS-TASK-EXECUTION-EVENT");
    NAME_TO_DEST.put("BswModuleDescription", "BSW-MODULE-DESCRIPTION");
    NAME_TO_DEST.put("ModeInBswModuleDescriptionInstanceRef",
        "MODE-IN-BSW-MODULE-DESCRIPTION-INSTANCE-REF");
    NAME_TO_DEST.put("BswDebugInfo", "BSW-DEBUG-INFO");
    NAME_TO_DEST.put("BswImplementation", "BSW-IMPLEMENTATION");
    NAME_TO_DEST.put("BswModuleDependency", "BSW-MODULE-DEPENDENCY");
    NAME_TO_DEST.put("BswModuleEntry", "BSW-MODULE-ENTRY");
    NAME_TO_DEST.put("BswModuleClientServerEntry", "BSW-MODULE-CLIENT-SERVER-ENTRY");
    NAME_TO_DEST.put("BswEntryRelationship", "BSW-ENTRY-RELATIONSHIP");
    NAME_TO_DEST.put("BswEntryRelationshipSet", "BSW-ENTRY-RELATIONSHIP-SET");
    // Ecuc is one word, so EcucContainerValue becomes ECUC-CONTAINER-VALUE.
    NAME_TO_DEST.put("EcucContainerValue", "ECUC-CONTAINER-VALUE");
    NAME_TO_DEST.put("DiagnosticContributionSet", "DIAGNOSTIC-CONTRIBUTION-SET");
    NAME_TO_DEST.put("DiagnosticServiceTable", "DIAGNOSTIC-SERVICE-TABLE");
    NAME_TO_DEST.put("DiagnosticEcuInstanceProps", "DIAGNOSTIC-ECU-INSTANCE-PROPS");
    NAME_TO_DEST.put("DiagnosticProtocol", "DIAGNOSTIC-PROTOCOL");
    NAME_TO_DEST.put("DiagnosticExtendedDataRecord", "DIAGNOSTIC-EXTENDED-DATA-RECORD");
    NAME_TO_DEST.put("DiagnosticFreezeFrame", "DIAGNOSTIC-FREEZE-FRAME");
    NAME_TO_DEST.put("DiagnosticDataIdentifierSet", "DIAGNOSTIC-DATA-IDENTIFIER-SET");
    NAME_TO_DEST.put("DiagnosticTroubleCode", "DIAGNOSTIC-TROUBLE-CODE");
    NAME_TO_DEST.put("DiagnosticTroubleCodeGroup", "DIAGNOSTIC-TROUBLE-CODE-GROUP");
    // A trailing digit group is split off as well: DiagnosticTroubleCodeJ1939 becomes
    // DIAGNOSTIC-TROUBLE-CODE-J-1939.
    NAME_TO_DEST.put("DiagnosticTroubleCodeJ1939", "DIAGNOSTIC-TROUBLE-CODE-J-1939");
    NAME_TO_DEST.put("DiagnosticTroubleCodeObd", "DIAGNOSTIC-TROUBLE-CODE-OBD");
    NAME_TO_DEST.put("DiagnosticTroubleCodeProps", "DIAGNOSTIC-TROUBLE-CODE-PROPS");
    NAME_TO_DEST.put("DiagnosticTroubleCodeUds", "DIAGNOSTIC-TROUBLE-CODE-UDS");
    NAME_TO_DEST.put("EventObdReadinessGroup", "EVENT-OBD-READINESS-GROUP");
    NAME_TO_DEST.put("DiagnosticAging", "DIAGNOSTIC-AGING");
    NAME_TO_DEST.put("DiagnosticOperationCycle", "DIAGNOSTIC-OPERATION-CYCLE");
    NAME_TO_DEST.put("DiagnosticConnectedIndicator", "DIAGNOSTIC-CONNECTED-INDICATOR");
    NAME_TO_DEST.put("DiagnosticEvent", "DIAGNOSTIC-EVENT");
    NAME_TO_DEST.put("DiagnosticAbstractAliasEvent", "DIAGNOSTIC-ABSTRACT-ALIAS-EVENT");
    NAME_TO_DEST.put("DiagnosticFimAliasEventMapping", "DIAGNOSTIC-FIM-ALIAS-EVENT-MAPPING");
    // Iumpr has no inner capital and stays one segment, giving DIAGNOSTIC-IUMPR.
    NAME_TO_DEST.put("DiagnosticIumpr", "DIAGNOSTIC-IUMPR");
    NAME_TO_DEST.put("DiagnosticIumprDenominatorGroup", "DIAGNOSTIC-IUMPR-DENOMINATOR-GROUP");
    NAME_TO_DEST.put("DiagnosticIumprGroup", "DIAGNOSTIC-IUMPR-GROUP");
    NAME_TO_DEST.put("DiagnosticIumprGroupIdentifier", "DIAGNOSTIC-IUMPR-GROUP-IDENTIFIER");
    NAME_TO_DEST.put("DiagnosticIndicator", "DIAGNOSTIC-INDICATOR");
    NAME_TO_DEST.put("DiagnosticCondition", "DIAGNOSTIC-CONDITION");
    NAME_TO_DEST.put("DiagnosticStorageCondition", "DIAGNOSTIC-STORAGE-CONDITION");
    NAME_TO_DEST.put("DiagnosticEnableCondition", "DIAGNOSTIC-ENABLE-CONDITION");
    NAME_TO_DEST.put("DiagnosticConditionGroup", "DIAGNOSTIC-CONDITION-GROUP");
    NAME_TO_DEST.put("DiagnosticStorageConditionGroup", "DIAGNOSTIC-STORAGE-CONDITION-GROUP");
    NAME_TO_DEST.put("DiagnosticEnableConditionGroup", "DIAGNOSTIC-ENABLE-CONDITION-GROUP");
    NAME_TO_DEST.put("DiagnosticDebounceAlgorithmProps", "DIAGNOSTIC-DEBOUNCE-ALGORITHM-PROPS");
    NAME_TO_DEST.put("DiagnosticMeasurementIdentifier", "DIAGNOSTIC-MEASUREMENT-IDENTIFIER");
    NAME_TO_DEST.put("DiagnosticTestIdentifier", "DIAGNOSTIC-TEST-IDENTIFIER");
    NAME_TO_DEST.put("DiagnosticTestResult", "DIAGNOSTIC-TEST-RESULT");
    NAME_TO_DEST.put("DiagnosticMemoryDestination", "DIAGNOSTIC-MEMORY-DESTINATION");
    NAME_TO_DEST.put("DiagnosticMemoryDestinationMirror", "DIAGNOSTIC-MEMORY-DESTINATION-MIRROR");
    NAME_TO_DEST.put("DiagnosticMemoryDestinationPrimary", "DIAGNOSTIC-MEMORY-DESTINATION-PRIMARY");
    NAME_TO_DEST.put("DiagnosticMemoryDestinationUserDefined",
        "DIAGNOSTIC-MEMORY-DESTINATION-USER-DEFINED");
    NAME_TO_DEST.put("DiagnosticAbstractDataIdentifier", "DIAGNOSTIC-ABSTRACT-DATA-IDENTIFIER");
    NAME_TO_DEST.put("DiagnosticDataElement", "DIAGNOSTIC-DATA-ELEMENT");
    NAME_TO_DEST.put("DiagnosticDataIdentifier", "DIAGNOSTIC-DATA-IDENTIFIER");
    NAME_TO_DEST.put("DiagnosticParameter", "DIAGNOSTIC-PARAMETER");
    NAME_TO_DEST.put("DiagnosticDynamicDataIdentifier", "DIAGNOSTIC-DYNAMIC-DATA-IDENTIFIER");
    NAME_TO_DEST.put("DiagnosticRequestRoutineResults", "DIAGNOSTIC-REQUEST-ROUTINE-RESULTS");
    NAME_TO_DEST.put("DiagnosticRoutine", "DIAGNOSTIC-ROUTINE");
    NAME_TO_DEST.put("DiagnosticStartRoutine", "DIAGNOSTIC-START-ROUTINE");
    NAME_TO_DEST.put("DiagnosticStopRoutine", "DIAGNOSTIC-STOP-ROUTINE");
    NAME_TO_DEST.put("DiagnosticCommonElement", "DIAGNOSTIC-COMMON-ELEMENT");
    NAME_TO_DEST.put("DiagnosticParameterSupportInfo", "DIAGNOSTIC-PARAMETER-SUPPORT-INFO");
    NAME_TO_DEST.put("DiagnosticSupportInfoByte", "DIAGNOSTIC-SUPPORT-INFO-BYTE");
    NAME_TO_DEST.put("DiagnosticInfoType", "DIAGNOSTIC-INFO-TYPE");
    NAME_TO_DEST.put("DiagnosticParameterIdentifier", "DIAGNOSTIC-PARAMETER-IDENTIFIER");
    NAME_TO_DEST.put("DiagnosticRoutineSubfunction", "DIAGNOSTIC-ROUTINE-SUBFUNCTION");
    NAME_TO_DEST.put("DiagnosticParameterIdent", "DIAGNOSTIC-PARAMETER-IDENT");
    NAME_TO_DEST.put("DiagnosticParameterElement", "DIAGNOSTIC-PARAMETER-ELEMENT");
    NAME_TO_DEST.put("SwcServiceDependencyInCompositionInstanceRef",
        "SWC-SERVICE-DEPENDENCY-IN-COMPOSITION-INSTANCE-REF");
    NAME_TO_DEST.put("DataPrototypeInSystemInstanceRef", "DATA-PROTOTYPE-IN-SYSTEM-INSTANCE-REF");
    NAME_TO_DEST.put("PModeInSystemInstanceRef", "P-MODE-IN-SYSTEM-INSTANCE-REF");
    NAME_TO_DEST.put("SwcServiceDependencyInSystemInstanceRef",
        "SWC-SERVICE-DEPENDENCY-IN-SYSTEM-INSTANCE-REF");
    NAME_TO_DEST.put("DiagnosticAccessPermission", "DIAGNOSTIC-ACCESS-PERMISSION");
    NAME_TO_DEST.put("DiagnosticSecurityLevel", "DIAGNOSTIC-SECURITY-LEVEL");
    NAME_TO_DEST.put("DiagnosticSession", "DIAGNOSTIC-SESSION");
    NAME_TO_DEST.put("DiagnosticAuthRole", "DIAGNOSTIC-AUTH-ROLE");
    NAME_TO_DEST.put("DiagnosticClearDiagnosticInformation", "DIAGNOSTIC-CLEAR-DIAGNOSTIC-INFORMATION");
    NAME_TO_DEST.put("DiagnosticClearDiagnosticInformationClass",
        "DIAGNOSTIC-CLEAR-DIAGNOSTIC-INFORMATION-CLASS");
    NAME_TO_DEST.put("DiagnosticComControl", "DIAGNOSTIC-COM-CONTROL");
    NAME_TO_DEST.put("DiagnosticComControlClass", "DIAGNOSTIC-COM-CONTROL-CLASS");
    NAME_TO_DEST.put("DiagnosticComControlSubNodeChannel", "DIAGNOSTIC-COM-CONTROL-SUB-NODE-CHANNEL");
    NAME_TO_DEST.put("DiagnosticComControlSpecificChannel", "DIAGNOSTIC-COM-CONTROL-SPECIFIC-CHANNEL");
    // The run DTCS ends where S starts Setting, so DTC stays together: DiagnosticControlDTCSetting
    // becomes DIAGNOSTIC-CONTROL-DTC-SETTING.
    NAME_TO_DEST.put("DiagnosticControlDTCSetting", "DIAGNOSTIC-CONTROL-DTC-SETTING");
    NAME_TO_DEST.put("DiagnosticControlDTCSettingClass", "DIAGNOSTIC-CONTROL-DTC-SETTING-CLASS");
    NAME_TO_DEST.put("DiagnosticDataByIdentifier", "DIAGNOSTIC-DATA-BY-IDENTIFIER");
    NAME_TO_DEST.put("DiagnosticReadDataByIdentifier", "DIAGNOSTIC-READ-DATA-BY-IDENTIFIER");
    NAME_TO_DEST.put("DiagnosticReadDataByIdentifierClass", "DIAGNOSTIC-READ-DATA-BY-IDENTIFIER-CLASS");
    NAME_TO_DEST.put("DiagnosticWriteDataByIdentifier", "DIAGNOSTIC-WRITE-DATA-BY-IDENTIFIER");
    NAME_TO_DEST.put("DiagnosticWriteDataByIdentifierClass", "DIAGNOSTIC-WRITE-DATA-BY-IDENTIFIER-CLASS");
    NAME_TO_DEST.put("DiagnosticReadScalingDataByIdentifier", "DIAGNOSTIC-READ-SCALING-DATA-BY-IDENTIFIER");
    NAME_TO_DEST.put("DiagnosticReadScalingDataByIdentifierClass",
        "DIAGNOSTIC-READ-SCALING-DATA-BY-IDENTIFIER-CLASS");
    NAME_TO_DEST.put("DiagnosticDynamicallyDefineDataIdentifier",
        "DIAGNOSTIC-DYNAMICALLY-DEFINE-DATA-IDENTIFIER");
    NAME_TO_DEST.put("DiagnosticDynamicallyDefineDataIdentifierClass",
        "DIAGNOSTIC-DYNAMICALLY-DEFINE-DATA-IDENTIFIER-CLASS");
    NAME_TO_DEST.put("DiagnosticEcuReset", "DIAGNOSTIC-ECU-RESET");
    NAME_TO_DEST.put("DiagnosticEcuResetClass", "DIAGNOSTIC-ECU-RESET-CLASS");
    // DiagnosticIOControl writes IO in capitals, and the next entry writes Io, yet both produce
    // the same IO segment. getName returns each name with the casing it was put with.
    NAME_TO_DEST.put("DiagnosticIOControl", "DIAGNOSTIC-IO-CONTROL");
    NAME_TO_DEST.put("DiagnosticIoControlClass", "DIAGNOSTIC-IO-CONTROL-CLASS");
    NAME_TO_DEST.put("DiagnosticControlEnableMaskBit", "DIAGNOSTIC-CONTROL-ENABLE-MASK-BIT");
    NAME_TO_DEST.put("DiagnosticDataTransfer", "DIAGNOSTIC-DATA-TRANSFER");
    NAME_TO_DEST.put("DiagnosticMemoryByAddress", "DIAGNOSTIC-MEMORY-BY-ADDRESS");
    NAME_TO_DEST.put("DiagnosticDataTransferClass", "DIAGNOSTIC-DATA-TRANSFER-CLASS");
    NAME_TO_DEST.put("DiagnosticMemoryAddressableRangeAccess", "DIAGNOSTIC-MEMORY-ADDRESSABLE-RANGE-ACCESS");
    NAME_TO_DEST.put("DiagnosticMemoryIdentifier", "DIAGNOSTIC-MEMORY-IDENTIFIER");
    NAME_TO_DEST.put("DiagnosticReadMemoryByAddress", "DIAGNOSTIC-READ-MEMORY-BY-ADDRESS");
    NAME_TO_DEST.put("DiagnosticReadMemoryByAddressClass", "DIAGNOSTIC-READ-MEMORY-BY-ADDRESS-CLASS");
    NAME_TO_DEST.put("DiagnosticRequestDownload", "DIAGNOSTIC-REQUEST-DOWNLOAD");
    NAME_TO_DEST.put("DiagnosticRequestDownloadClass", "DIAGNOSTIC-REQUEST-DOWNLOAD-CLASS");
    NAME_TO_DEST.put("DiagnosticRequestUpload", "DIAGNOSTIC-REQUEST-UPLOAD");
    NAME_TO_DEST.put("DiagnosticRequestUploadClass", "DIAGNOSTIC-REQUEST-UPLOAD-CLASS");
    NAME_TO_DEST.put("DiagnosticTransferExit", "DIAGNOSTIC-TRANSFER-EXIT");
    NAME_TO_DEST.put("DiagnosticTransferExitClass", "DIAGNOSTIC-TRANSFER-EXIT-CLASS");
    NAME_TO_DEST.put("DiagnosticWriteMemoryByAddress", "DIAGNOSTIC-WRITE-MEMORY-BY-ADDRESS");
    NAME_TO_DEST.put("DiagnosticWriteMemoryByAddressClass", "DIAGNOSTIC-WRITE-MEMORY-BY-ADDRESS-CLASS");
    NAME_TO_DEST.put("DiagnosticPeriodicRate", "DIAGNOSTIC-PERIODIC-RATE");
    // A trailing capital run stays together, so DiagnosticReadDataByPeriodicID becomes
    // DIAGNOSTIC-READ-DATA-BY-PERIODIC-ID.
    NAME_TO_DEST.put("DiagnosticReadDataByPeriodicID", "DIAGNOSTIC-READ-DATA-BY-PERIODIC-ID");
    NAME_TO_DEST.put("DiagnosticReadDataByPeriodicIDClass", "DIAGNOSTIC-READ-DATA-BY-PERIODIC-ID-CLASS");
    NAME_TO_DEST.put("DiagnosticReadDTCInformation", "DIAGNOSTIC-READ-DTC-INFORMATION");
    NAME_TO_DEST.put("DiagnosticReadDTCInformationClass", "DIAGNOSTIC-READ-DTC-INFORMATION-CLASS");
    NAME_TO_DEST.put("DiagnosticDataChangeTrigger", "DIAGNOSTIC-DATA-CHANGE-TRIGGER");
    NAME_TO_DEST.put("DiagnosticResponseOnEventTrigger", "DIAGNOSTIC-RESPONSE-ON-EVENT-TRIGGER");
    NAME_TO_DEST.put("DiagnosticDtcChangeTrigger", "DIAGNOSTIC-DTC-CHANGE-TRIGGER");
    NAME_TO_DEST.put("DiagnosticEventWindow", "DIAGNOSTIC-EVENT-WINDOW");
    NAME_TO_DEST.put("DiagnosticResponseOnEvent", "DIAGNOSTIC-RESPONSE-ON-EVENT");
    NAME_TO_DEST.put("DiagnosticResponseOnEventClass", "DIAGNOSTIC-RESPONSE-ON-EVENT-CLASS");
    NAME_TO_DEST.put("DiagnosticRoutineControl", "DIAGNOSTIC-ROUTINE-CONTROL");
    NAME_TO_DEST.put("DiagnosticRoutineControlClass", "DIAGNOSTIC-ROUTINE-CONTROL-CLASS");
    NAME_TO_DEST.put("DiagnosticSecurityAccess", "DIAGNOSTIC-SECURITY-ACCESS");
    NAME_TO_DEST.put("DiagnosticSecurityAccessClass", "DIAGNOSTIC-SECURITY-ACCESS-CLASS");
    NAME_TO_DEST.put("DiagnosticSessionControl", "DIAGNOSTIC-SESSION-CONTROL");
    NAME_TO_DEST.put("DiagnosticSessionControlClass", "DIAGNOSTIC-SESSION-CONTROL-CLASS");
    NAME_TO_DEST.put("DiagnosticServiceClass", "DIAGNOSTIC-SERVICE-CLASS");
    NAME_TO_DEST.put("DiagnosticCustomServiceClass", "DIAGNOSTIC-CUSTOM-SERVICE-CLASS");
    NAME_TO_DEST.put("DiagnosticServiceInstance", "DIAGNOSTIC-SERVICE-INSTANCE");
    NAME_TO_DEST.put("DiagnosticRequestFileTransfer", "DIAGNOSTIC-REQUEST-FILE-TRANSFER");
    NAME_TO_DEST.put("DiagnosticRequestFileTransferClass", "DIAGNOSTIC-REQUEST-FILE-TRANSFER-CLASS");
    NAME_TO_DEST.put("DiagnosticCustomServiceInstance", "DIAGNOSTIC-CUSTOM-SERVICE-INSTANCE");
    NAME_TO_DEST.put("DiagnosticAuthentication", "DIAGNOSTIC-AUTHENTICATION");
    NAME_TO_DEST.put("DiagnosticAuthenticationClass", "DIAGNOSTIC-AUTHENTICATION-CLASS");
    NAME_TO_DEST.put("DiagnosticAuthenticationConfiguration", "DIAGNOSTIC-AUTHENTICATION-CONFIGURATION");
    NAME_TO_DEST.put("DiagnosticDeAuthentication", "DIAGNOSTIC-DE-AUTHENTICATION");
    NAME_TO_DEST.put("DiagnosticProofOfOwnership", "DIAGNOSTIC-PROOF-OF-OWNERSHIP");
    NAME_TO_DEST.put("DiagnosticVerifyCertificateBidirectional",
        "DIAGNOSTIC-VERIFY-CERTIFICATE-BIDIRECTIONAL");
    NAME_TO_DEST.put("DiagnosticVerifyCertificateUnidirectional",
        "DIAGNOSTIC-VERIFY-CERTIFICATE-UNIDIRECTIONAL");
    NAME_TO_DEST.put("DiagnosticRequestCurrentPowertrainData", "DIAGNOSTIC-REQUEST-CURRENT-POWERTRAIN-DATA");
    NAME_TO_DEST.put("DiagnosticRequestCurrentPowertrainDataClass",
        "DIAGNOSTIC-REQUEST-CURRENT-POWERTRAIN-DATA-CLASS");
    NAME_TO_DEST.put("DiagnosticPowertrainFreezeFrame", "DIAGNOSTIC-POWERTRAIN-FREEZE-FRAME");
    NAME_TO_DEST.put("DiagnosticRequestPowertrainFreezeFrameData",
        "DIAGNOSTIC-REQUEST-POWERTRAIN-FREEZE-FRAME-DATA");
    NAME_TO_DEST.put("DiagnosticRequestPowertrainFreezeFrameDataClass",
        "DIAGNOSTIC-REQUEST-POWERTRAIN-FREEZE-FRAME-DATA-CLASS");
    NAME_TO_DEST.put("DiagnosticRequestEmissionRelatedDTC", "DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC");
    NAME_TO_DEST.put("DiagnosticRequestEmissionRelatedDTCClass",
        "DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC-CLASS");
    NAME_TO_DEST.put("DiagnosticClearResetEmissionRelatedInfo", "DIAGNOSTIC-CLEAR-RESET-EMISSION-RELATED-INFO");
    NAME_TO_DEST.put("DiagnosticClearResetEmissionRelatedInfoClass",
        "DIAGNOSTIC-CLEAR-RESET-EMISSION-RELATED-INFO-CLASS");
    NAME_TO_DEST.put("DiagnosticRequestOnBoardMonitoringTestResults",
        "DIAGNOSTIC-REQUEST-ON-BOARD-MONITORING-TEST-RESULTS");
    NAME_TO_DEST.put("DiagnosticRequestOnBoardMonitoringTestResultsClass",
        "DIAGNOSTIC-REQUEST-ON-BOARD-MONITORING-TEST-RESULTS-CLASS");
    NAME_TO_DEST.put("DiagnosticRequestControlOfOnBoardDevice",
        "DIAGNOSTIC-REQUEST-CONTROL-OF-ON-BOARD-DEVICE");
    NAME_TO_DEST.put("DiagnosticRequestControlOfOnBoardDeviceClass",
        "DIAGNOSTIC-REQUEST-CONTROL-OF-ON-BOARD-DEVICE-CLASS");
    NAME_TO_DEST.put("DiagnosticTestRoutineIdentifier", "DIAGNOSTIC-TEST-ROUTINE-IDENTIFIER");
    NAME_TO_DEST.put("DiagnosticRequestVehicleInfo", "DIAGNOSTIC-REQUEST-VEHICLE-INFO");
    NAME_TO_DEST.put("DiagnosticRequestVehicleInfoClass", "DIAGNOSTIC-REQUEST-VEHICLE-INFO-CLASS");
    NAME_TO_DEST.put("DiagnosticRequestEmissionRelatedDTCPermanentStatus",
        "DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC-PERMANENT-STATUS");
    NAME_TO_DEST.put("DiagnosticRequestEmissionRelatedDTCPermanentStatusClass",
        "DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC-PERMANENT-STATUS-CLASS");
    NAME_TO_DEST.put("DiagnosticEnvBswModeElement", "DIAGNOSTIC-ENV-BSW-MODE-ELEMENT");
    NAME_TO_DEST.put("DiagnosticEnvModeElement", "DIAGNOSTIC-ENV-MODE-ELEMENT");
    NAME_TO_DEST.put("DiagnosticEnvCompareCondition", "DIAGNOSTIC-ENV-COMPARE-CONDITION");
    NAME_TO_DEST.put("DiagnosticEnvConditionFormulaPart", "DIAGNOSTIC-ENV-CONDITION-FORMULA-PART");
    NAME_TO_DEST.put("DiagnosticEnvConditionFormula", "DIAGNOSTIC-ENV-CONDITION-FORMULA");
    NAME_TO_DEST.put("DiagnosticEnvDataCondition", "DIAGNOSTIC-ENV-DATA-CONDITION");
    NAME_TO_DEST.put("DiagnosticEnvDataElementCondition", "DIAGNOSTIC-ENV-DATA-ELEMENT-CONDITION");
    NAME_TO_DEST.put("DiagnosticEnvModeCondition", "DIAGNOSTIC-ENV-MODE-CONDITION");
    NAME_TO_DEST.put("DiagnosticEnvSwcModeElement", "DIAGNOSTIC-ENV-SWC-MODE-ELEMENT");
    NAME_TO_DEST.put("DiagnosticEnvironmentalCondition", "DIAGNOSTIC-ENVIRONMENTAL-CONDITION");
    NAME_TO_DEST.put("DiagnosticCommonProps", "DIAGNOSTIC-COMMON-PROPS");
    NAME_TO_DEST.put("DiagnosticEcuProps", "DIAGNOSTIC-ECU-PROPS");
    NAME_TO_DEST.put("DiagnosticFimAliasEvent", "DIAGNOSTIC-FIM-ALIAS-EVENT");
    NAME_TO_DEST.put("DiagnosticFimAliasEventGroup", "DIAGNOSTIC-FIM-ALIAS-EVENT-GROUP");
    NAME_TO_DEST.put("DiagnosticFimEventGroup", "DIAGNOSTIC-FIM-EVENT-GROUP");
    NAME_TO_DEST.put("DiagnosticFunctionIdentifierInhibit", "DIAGNOSTIC-FUNCTION-IDENTIFIER-INHIBIT");
    NAME_TO_DEST.put("DiagnosticFunctionInhibitSource", "DIAGNOSTIC-FUNCTION-INHIBIT-SOURCE");
    NAME_TO_DEST.put("DiagnosticFunctionIdentifier", "DIAGNOSTIC-FUNCTION-IDENTIFIER");
    NAME_TO_DEST.put("DiagnosticEnableConditionPortMapping", "DIAGNOSTIC-ENABLE-CONDITION-PORT-MAPPING");
    NAME_TO_DEST.put("DiagnosticMapping", "DIAGNOSTIC-MAPPING");
    NAME_TO_DEST.put("DiagnosticEventPortMapping", "DIAGNOSTIC-EVENT-PORT-MAPPING");
    NAME_TO_DEST.put("DiagnosticEventToDebounceAlgorithmMapping",
        "DIAGNOSTIC-EVENT-TO-DEBOUNCE-ALGORITHM-MAPPING");
    NAME_TO_DEST.put("DiagnosticEventToEnableConditionGroupMapping",
        "DIAGNOSTIC-EVENT-TO-ENABLE-CONDITION-GROUP-MAPPING");
    NAME_TO_DEST.put("DiagnosticEventToOperationCycleMapping",
        "DIAGNOSTIC-EVENT-TO-OPERATION-CYCLE-MAPPING");
    NAME_TO_DEST.put("DiagnosticEventToSecurityEventMapping",
        "DIAGNOSTIC-EVENT-TO-SECURITY-EVENT-MAPPING");
    NAME_TO_DEST.put("DiagnosticEventToStorageConditionGroupMapping",
        "DIAGNOSTIC-EVENT-TO-STORAGE-CONDITION-GROUP-MAPPING");
    NAME_TO_DEST.put("DiagnosticEventToTroubleCodeUdsMapping",
        "DIAGNOSTIC-EVENT-TO-TROUBLE-CODE-UDS-MAPPING");
    NAME_TO_DEST.put("DiagnosticIumprToFunctionIdentifierMapping",
        "DIAGNOSTIC-IUMPR-TO-FUNCTION-IDENTIFIER-MAPPING");
    NAME_TO_DEST.put("DiagnosticMasterToSlaveEventMapping", "DIAGNOSTIC-MASTER-TO-SLAVE-EVENT-MAPPING");
    NAME_TO_DEST.put("DiagnosticMasterToSlaveEventMappingSet",
        "DIAGNOSTIC-MASTER-TO-SLAVE-EVENT-MAPPING-SET");
    NAME_TO_DEST.put("DiagnosticOperationCyclePortMapping", "DIAGNOSTIC-OPERATION-CYCLE-PORT-MAPPING");
    NAME_TO_DEST.put("DiagnosticStorageConditionPortMapping", "DIAGNOSTIC-STORAGE-CONDITION-PORT-MAPPING");
    NAME_TO_DEST.put("DiagnosticTroubleCodeUdsToTroubleCodeObdMapping",
        "DIAGNOSTIC-TROUBLE-CODE-UDS-TO-TROUBLE-CODE-OBD-MAPPING");
    NAME_TO_DEST.put("DiagnosticSwMapping", "DIAGNOSTIC-SW-MAPPING");
    NAME_TO_DEST.put("BswServiceDependencyIdent", "BSW-SERVICE-DEPENDENCY-IDENT");
    NAME_TO_DEST.put("DiagnosticDemProvidedDataMapping", "DIAGNOSTIC-DEM-PROVIDED-DATA-MAPPING");
    NAME_TO_DEST.put("DiagnosticFimFunctionMapping", "DIAGNOSTIC-FIM-FUNCTION-MAPPING");
    NAME_TO_DEST.put("DiagnosticSecurityEventReportingModeMapping",
        "DIAGNOSTIC-SECURITY-EVENT-REPORTING-MODE-MAPPING");
    NAME_TO_DEST.put("DiagnosticServiceDataMapping", "DIAGNOSTIC-SERVICE-DATA-MAPPING");
    NAME_TO_DEST.put("DiagnosticServiceSwMapping", "DIAGNOSTIC-SERVICE-SW-MAPPING");
    NAME_TO_DEST.put("DiagnosticParameterElementAccess", "DIAGNOSTIC-PARAMETER-ELEMENT-ACCESS");
    // Sw replaces Software here, so CpSwClusterResourceToDiagDataElemMapping becomes
    // CP-SW-CLUSTER-RESOURCE-TO-DIAG-DATA-ELEM-MAPPING.
    NAME_TO_DEST.put("CpSwClusterResourceToDiagDataElemMapping",
        "CP-SW-CLUSTER-RESOURCE-TO-DIAG-DATA-ELEM-MAPPING");
    NAME_TO_DEST.put("CpSwClusterResourceToDiagFunctionIdMapping",
        "CP-SW-CLUSTER-RESOURCE-TO-DIAG-FUNCTION-ID-MAPPING");
    NAME_TO_DEST.put("CpSwClusterToDiagEventMapping", "CP-SW-CLUSTER-TO-DIAG-EVENT-MAPPING");
    NAME_TO_DEST.put("CpSwClusterToDiagRoutineSubfunctionMapping",
        "CP-SW-CLUSTER-TO-DIAG-ROUTINE-SUBFUNCTION-MAPPING");
    NAME_TO_DEST.put("DiagnosticFimAliasEventGroupMapping", "DIAGNOSTIC-FIM-ALIAS-EVENT-GROUP-MAPPING");
    NAME_TO_DEST.put("DiagnosticInhibitSourceEventMapping", "DIAGNOSTIC-INHIBIT-SOURCE-EVENT-MAPPING");
    NAME_TO_DEST.put("DiagnosticEventToTroubleCodeJ1939Mapping",
        "DIAGNOSTIC-EVENT-TO-TROUBLE-CODE-J-1939-MAPPING");
    NAME_TO_DEST.put("DiagnosticJ1939SpnMapping", "DIAGNOSTIC-J-1939-SPN-MAPPING");
    NAME_TO_DEST.put("DiagnosticJ1939SwMapping", "DIAGNOSTIC-J-1939-SW-MAPPING");
    NAME_TO_DEST.put("DiagnosticJ1939ExpandedFreezeFrame", "DIAGNOSTIC-J-1939-EXPANDED-FREEZE-FRAME");
    NAME_TO_DEST.put("DiagnosticJ1939Spn", "DIAGNOSTIC-J-1939-SPN");
    NAME_TO_DEST.put("DiagnosticJ1939FreezeFrame", "DIAGNOSTIC-J-1939-FREEZE-FRAME");
    NAME_TO_DEST.put("DiagnosticJ1939Node", "DIAGNOSTIC-J-1939-NODE");
    NAME_TO_DEST.put("ApplicationDeferredDataType", "APPLICATION-DEFERRED-DATA-TYPE");
    // This pair does not follow the splitting pattern. CompositeInterface is stored with
    // APPLICATION-INTERFACE, so getName("APPLICATION-INTERFACE") yields CompositeInterface.
    // COMPOSITE-INTERFACE is not among the values.
    NAME_TO_DEST.put("CompositeInterface", "APPLICATION-INTERFACE");
    NAME_TO_DEST.put("AbstractSecurityEventFilter", "ABSTRACT-SECURITY-EVENT-FILTER");
    NAME_TO_DEST.put("AbstractSecurityIdsmInstanceFilter", "ABSTRACT-SECURITY-IDSM-INSTANCE-FILTER");
    NAME_TO_DEST.put("BlockState", "BLOCK-STATE");
    NAME_TO_DEST.put("IdsCommonElement", "IDS-COMMON-ELEMENT");
    NAME_TO_DEST.put("IdsDesign", "IDS-DESIGN");
    NAME_TO_DEST.put("IdsMapping", "IDS-MAPPING");
    NAME_TO_DEST.put("IdsmInstance", "IDSM-INSTANCE");
    NAME_TO_DEST.put("IdsmRateLimitation", "IDSM-RATE-LIMITATION");
    NAME_TO_DEST.put("IdsmTrafficLimitation", "IDSM-TRAFFIC-LIMITATION");
    // Cp and Ap are separate final segments, giving IDSM-SIGNATURE-SUPPORT-CP and
    // IDSM-SIGNATURE-SUPPORT-AP.
    NAME_TO_DEST.put("IdsmSignatureSupportCp", "IDSM-SIGNATURE-SUPPORT-CP");
    NAME_TO_DEST.put("IdsmSignatureSupportAp", "IDSM-SIGNATURE-SUPPORT-AP");
    NAME_TO_DEST.put("IdsmProperties", "IDSM-PROPERTIES");
    NAME_TO_DEST.put("SecurityEventAggregationFilter", "SECURITY-EVENT-AGGREGATION-FILTER");
    NAME_TO_DEST.put("SecurityEventContextData", "SECURITY-EVENT-CONTEXT-DATA");
    NAME_TO_DEST.put("SecurityEventContextMapping", "SECURITY-EVENT-CONTEXT-MAPPING");
    NAME_TO_DEST.put("SecurityEventFilterChain", "SECURITY-EVENT-FILTER-CHAIN");
    NAME_TO_DEST.put("SecurityEventThresholdFilter", "SECURITY-EVENT-THRESHOLD-FILTER");
    // A single capital N followed by Filter becomes its own segment, so
    // SecurityEventOneEveryNFilter becomes SECURITY-EVENT-ONE-EVERY-N-FILTER.
    NAME_TO_DEST.put("SecurityEventOneEveryNFilter", "SECURITY-EVENT-ONE-EVERY-N-FILTER");
    NAME_TO_DEST.put("SecurityEventStateFilter", "SECURITY-EVENT-STATE-FILTER");
    NAME_TO_DEST.put("SecurityEventContextProps", "SECURITY-EVENT-CONTEXT-PROPS");
    NAME_TO_DEST.put("SecurityEventContextMappingApplication", "SECURITY-EVENT-CONTEXT-MAPPING-APPLICATION");
    NAME_TO_DEST.put("SecurityEventContextMappingBswModule", "SECURITY-EVENT-CONTEXT-MAPPING-BSW-MODULE");
    NAME_TO_DEST.put("SecurityEventContextMappingCommConnector",
        "SECURITY-EVENT-CONTEXT-MAPPING-COMM-CONNECTOR");
    NAME_TO_DEST.put("SecurityEventContextMappingFunctionalCluster",
        "SECURITY-EVENT-CONTEXT-MAPPING-FUNCTIONAL-CLUSTER");
    NAME_TO_DEST.put("SecurityEventDefinition", "SECURITY-EVENT-DEFINITION");
    NAME_TO_DEST.put("DltApplication", "DLT-APPLICATION");
    NAME_TO_DEST.put("DltArgument", "DLT-ARGUMENT");
    NAME_TO_DEST.put("DltEcu", "DLT-ECU");
    NAME_TO_DEST.put("DltMessage", "DLT-MESSAGE");
    NAME_TO_DEST.put("DltMessageCollectionSet", "DLT-MESSAGE-COLLECTION-SET");
    NAME_TO_DEST.put("LogAndTraceMessageCollectionSet", "LOG-AND-TRACE-MESSAGE-COLLECTION-SET");
    NAME_TO_DEST.put("DltContext", "DLT-CONTEXT");
    NAME_TO_DEST.put("PrivacyLevel", "PRIVACY-LEVEL");
    NAME_TO_DEST.put("SwRecordLayout", "SW-RECORD-LAYOUT");
    NAME_TO_DEST.put("SwRecordLayoutGroup", "SW-RECORD-LAYOUT-GROUP");
    // A trailing single capital becomes its own segment, so SwRecordLayoutV becomes
    // SW-RECORD-LAYOUT-V.
    NAME_TO_DEST.put("SwRecordLayoutV", "SW-RECORD-LAYOUT-V");
    NAME_TO_DEST.put("PhysicalDimension", "PHYSICAL-DIMENSION");
    NAME_TO_DEST.put("PhysicalDimensionMapping", "PHYSICAL-DIMENSION-MAPPING");
    NAME_TO_DEST.put("PhysicalDimensionMappingSet", "PHYSICAL-DIMENSION-MAPPING-SET");
    // Unit gives UNIT, while UnitGroup on the next line gives UNIT-GROUP.
    NAME_TO_DEST.put("Unit", "UNIT");
    NAME_TO_DEST.put("UnitGroup", "UNIT-GROUP");
    NAME_TO_DEST.put("Compu", "COMPU");
    NAME_TO_DEST.put("CompuConst", "COMPU-CONST");
    NAME_TO_DEST.put("CompuMethod", "COMPU-METHOD");
    NAME_TO_DEST.put("CompuNominatorDenominator", "COMPU-NOMINATOR-DENOMINATOR");
    NAME_TO_DEST.put("CompuRationalCoeffs", "COMPU-RATIONAL-COEFFS");
    // This is the last put, so once the static block finishes the table is complete, before
    // INSTANCE is assigned.
    NAME_TO_DEST.put("CompuScale", "COMPU-SCALE");
  }

  /**
   * Created after the static block, so any code that reaches INSTANCE first triggers class
   * initialization and finds every pair already in the map. The field is typed as IDestMapping, so
   * callers see only the interface's methods.
   */
  public static final IDestMapping INSTANCE = new DestMapping();

  /**
   * Private, so no other class can create an instance. Any instance would share the same static
   * table anyway.
   */
  private DestMapping() {

  }

  /**
   * Performs the reverse lookup through getKey. Given a destination string such as AR-PACKAGE, it
   * yields the stored name ARPackage. The argument must match a stored value exactly; for example,
   * ar-package is not among the values put above.
   */
  @Override
  public String getName(String destValue) {
    // Returns null at once for a null argument, without consulting the map, so callers must be
    // ready to receive null from this method.
    if (destValue == null) {
      return null;
    }
    // For a value put above, this yields its name. For TIME-VALUE, which is not a value here, the
    // result depends on how getKey handles a value it does not hold.
    return NAME_TO_DEST.getKey(destValue);
  }

  /**
   * Performs the forward lookup through getValue. For example, V2xMUserNeeds gives
   * V-2-X-M-USER-NEEDS and TimeValue gives MULTIDIMENSIONAL-TIME.
   */
  @Override
  public String getDESTValue(String name) {
    // The name must match a stored key exactly; ArPackage, for instance, is not among the keys put
    // above. Unlike getName, there is no null guard before the lookup.
    return NAME_TO_DEST.getValue(name);
  }

}
