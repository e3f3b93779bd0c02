/*
 * Converts the ELEMENTS level in both directions, between the data model and the XML. To write,
 * write asks getNodesFromParent for the parent's children that shallWrite accepts. doWrite then
 * builds one ELEMENTS Content per node from four child writers, and write rejects the result when
 * more than one non-empty entry remains. To read, startElement picks a nested tag's reader from
 * the static s_children table, which the static block fills once, and endElement builds a
 * ListDataNode from the NAME, TYPE and VALUE attributes. Every step reports failure through the
 * shared OperationStatus and returns null or stops once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ar_package.elements.ECUC_DEFINITION_COLLECTION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ar_package.elements.ECUC_MODULE_CONFIGURATION_VALUES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ar_package.elements.ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ar_package.elements.ECUC_VALUE_COLLECTION;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Instances hold no state of their own. All tag routing lives in the static s_children table, so
 * every instance, INSTANCE included, reads the same children. The static write methods and the
 * instance reader methods never call each other. They share only the constants TAG, TYPE and
 * CLASS, so a change to one of those affects both directions.
 */
public class ELEMENTS implements IGenericReader {

	/**
	 * Shared reader for any place that needs an ELEMENTS reader. Static fields are initialized in
	 * textual order, so this instance is built before s_children is assigned. The constructor must
	 * therefore never touch s_children, because at that moment it would still be null.
	 */
	public static final ELEMENTS INSTANCE = new ELEMENTS();
	/**
	 * Element name given to each Content that doWrite creates, and reported in the max-occurrence
	 * status from write.
	 */
	public static final String TAG = "ELEMENTS";
	/**
	 * Node class that endElement asks the factory to create. shallWrite tests ListDataNode
	 * directly instead of this field, so changing one without the other would make reading and
	 * writing disagree about which node class belongs here.
	 */
	public static final Class<? extends INode> CLASS = ListDataNode.class;
	/**
	 * Node type that shallWrite requires on the write side. endElement also uses it when the XML
	 * element has no TYPE attribute, so an element read without TYPE produces a node that
	 * shallWrite accepts again, as long as the factory keeps the type it was given as the node's
	 * type.
	 */
	public static final String TYPE = "ELEMENTS";

	/**
	 * Maps each local tag name to its child reader. The initial capacity of 1024 gives a resize
	 * threshold of 768 under the default load factor of 0.75, which is above the number of entries
	 * put in the static block, so filling it never rehashes. The map is written only in the static
	 * block and only read afterwards. getChildReaders hands out copies, so no caller can change
	 * this table.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(1024);


	/**
	 * Protected, so only classes in this package and subclasses can construct an instance. Other
	 * code gets an instance through INSTANCE. The constructor does nothing beyond super(), which
	 * keeps it independent of the static fields that are not yet assigned when INSTANCE is built.
	 */
	protected ELEMENTS()	{
		super();
	}


	/**
	 * Returns the single ELEMENTS Content for parent, or null when there is nothing to write or
	 * any step fails. A null result has two meanings, so callers must check status.isOk() to tell
	 * a failure from an empty result. Example: parent has two ListDataNode children of type
	 * ELEMENTS. Each goes through doWrite, and each non-empty result is added to content. If
	 * content.length() then exceeds 1, the max-occurrence status with limit 1 is recorded and null
	 * is returned.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null until the first non-empty entry arrives. A parent with no matching children,
		// or only children whose writers produce nothing, therefore yields null instead of an
		// empty Content.
		Content content = null;
		// May return a partial list if status went bad during the scan, which is why the status
		// check directly after it comes before any node is written.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// Helper.getChildren can set an error while returning no children. In that case the loop
		// in getNodesFromParent never runs, and only this check catches the failure.
		if (!status.isOk())	{
			return null;
		}
		// Nodes are written in the order getNodesFromParent listed them, which is the order
		// Helper.getChildren returned them.
		for (INode node : nodes)	{
			// Each node is written on its own. The first node whose write fails aborts the whole
			// call, and the entries gathered so far are discarded.
			Content entry = doWrite(node, options, status);
			if (!status.isOk())	{
				return null;
			}
			// doWrite already turns an empty Content into null, so the isEmpty test is a second
			// guard. Either way, an entry with nothing in it neither creates content nor counts
			// towards the occurrence limit.
			if ((entry != null) && !entry.isEmpty())	{
				if (content == null)	{
					content = new Content();
				}
				content.add(entry);
			}
		}
		// The limit is checked only after every node has been written, so a failure inside a later
		// node's doWrite is reported before any occurrence violation. With the cap at 1, any
		// length() of 2 or more rejects the whole result, including the first valid entry.
		if ((content != null) && (content.length() > 1))	{
			// Passes TAG, the maximum of 1 and parent, so the recorded status carries the element
			// name, the limit and the parent node where the duplicate was found.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		// Reached only when content is null or its length is at most 1 and the status is still ok.
		return content;
	}


	/**
	 * Collects the children of parent that shallWrite accepts, in the order Helper.getChildren
	 * returns them. The isWriteAllVariants flag from the asc writer options is passed on to
	 * Helper.getChildren and decides which children it hands back. On a bad status the list
	 * gathered so far is returned instead of null, so callers must read status, not the list, to
	 * detect failure, as write does.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// A fresh list on every call, so callers may change the returned list without touching the
		// parent's children.
		List<INode> children = new ArrayList<INode>();
		// Helper.getChildren runs once, before the first iteration. Any error it records shows up
		// only through the status checks inside the loop, or through the caller's check when no
		// children come back.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// Catches an error left by Helper.getChildren or by the previous iteration before the
			// next child is tested.
			if (!status.isOk())	{
				return children;
			}
			if (shallWrite(child, options, status))	{
				children.add(child);
			}
			// shallWrite is passed status, so status is read again after it runs. The current
			// shallWrite ignores status, so this check finds the same state as the check above.
			if (!status.isOk())	{
				return children;
			}
		}
		// Returned even when empty. An empty list together with an ok status means no child
		// qualified.
		return children;
	}


	/**
	 * Accepts a node only if it is a ListDataNode and its node type equals TYPE. options and
	 * status are not used. A null node fails the instanceof test, and a null node type fails
	 * TYPE.equals, so both give false instead of an exception. Example: a ListDataNode of type
	 * ELEMENTS is accepted, while a ListDataNode of any other type, or an ELEMENTS-typed node of
	 * another class, is not.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return (node instanceof ListDataNode) && TYPE.equals(node.getNodeType());
	}


	/**
	 * Builds one ELEMENTS Content for node by calling the four child writers in a fixed order.
	 * Each writer gets the same node, options and status, and its result goes to content.add. The
	 * first writer that leaves status not ok ends the sequence: later writers never run and null
	 * is returned. A wrapper with no child output is also returned as null, and write skips it.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// -1 is passed to the Content constructor unchanged as its index argument. Nothing in this
		// method changes it.
		int desiredIndex = -1;
		// A new Content is created for every node, so entries from different nodes never share a
		// wrapper.
		Content content = new Content(TAG, desiredIndex);
		// The order of these calls fixes the order in which child output reaches content.add.
		// Swapping these blocks changes which child output content receives first.
		content.add(ECUC_DEFINITION_COLLECTION.write(node, options, status));
		if (!status.isOk())	{
			return null;
		}
		// Status is checked after each writer, before the next one runs. When a check fails,
		// output already added by earlier writers is dropped as well, because null is returned
		// instead of content.
		content.add(ECUC_MODULE_CONFIGURATION_VALUES.write(node, options, status));
		if (!status.isOk())	{
			return null;
		}
		content.add(ECUC_MODULE_DEF.write(node, options, status));
		if (!status.isOk())	{
			return null;
		}
		content.add(ECUC_VALUE_COLLECTION.write(node, options, status));
		if (!status.isOk())	{
			return null;
		}
		// Returning null for an empty wrapper keeps write from counting it towards the
		// single-occurrence limit and from emitting an ELEMENTS element with no children.
		return content.isEmpty() ? null : content;
	}


	static {
		// Tags that have a dedicated reader in the elements package. startElement returns these
		// instances, so those readers handle the nested content of these tags. Reading each
		// INSTANCE field here makes the JVM initialize those classes during this class's own
		// initialization, because INSTANCE is an object and not a compile-time constant.
		s_children.put("ECUC-DEFINITION-COLLECTION", ECUC_DEFINITION_COLLECTION.INSTANCE);
		s_children.put("ECUC-MODULE-CONFIGURATION-VALUES", ECUC_MODULE_CONFIGURATION_VALUES.INSTANCE);
		s_children.put("ECUC-MODULE-DEF", ECUC_MODULE_DEF.INSTANCE);
		s_children.put("ECUC-VALUE-COLLECTION", ECUC_VALUE_COLLECTION.INSTANCE);
		// From here on, every tag maps to the one shared ASParserFactory.IGNORE_ELEMENT reader
		// instead of a reader in this package, so startElement still returns a non-null reader for
		// them. Keys must match getLocalName exactly, including hyphens and upper case. A misspelt
		// key would leave that tag unmapped, and startElement would return null for it.
		s_children.put("ACL-OBJECT-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ACL-OPERATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ACL-PERMISSION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ACL-ROLE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ADAPTIVE-APPLICATION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ALIAS-NAME-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ALLOCATOR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("AP-APPLICATION-ERROR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("AP-APPLICATION-ERROR-DOMAIN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("AP-APPLICATION-ERROR-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-ARRAY-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-ASSOC-MAP-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-DEFERRED-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-PARTITION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-PRIMITIVE-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-RECORD-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("APPLICATION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ARTIFACT-CHECKSUM-TO-CRYPTO-PROVIDER-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BLUEPRINT-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-COMPOSITION-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-ENTRY-RELATIONSHIP-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-IMPLEMENTATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-MODULE-DESCRIPTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-MODULE-ENTRY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BSW-MODULE-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BUILD-ACTION-MANIFEST", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BUS-MIRROR-CHANNEL-MAPPING-CAN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BUS-MIRROR-CHANNEL-MAPPING-FLEXRAY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BUS-MIRROR-CHANNEL-MAPPING-IP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("BUS-MIRROR-CHANNEL-MAPPING-USER-DEFINED", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CALIBRATION-PARAMETER-VALUE-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CAN-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CAN-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CAN-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CLIENT-ID-DEFINITION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CLIENT-SERVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CLIENT-SERVER-INTERFACE-TO-BSW-MODULE-ENTRY-BLUEPRINT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COLLECTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-CERTIFICATE-TO-CRYPTO-CERTIFICATE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-EVENT-GRANT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-EVENT-GRANT-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-FIELD-GRANT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-FIELD-GRANT-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-FIND-SERVICE-GRANT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-FIND-SERVICE-GRANT-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-KEY-TO-CRYPTO-KEY-SLOT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-METHOD-GRANT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-METHOD-GRANT-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-OFFER-SERVICE-GRANT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-OFFER-SERVICE-GRANT-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-SEC-OC-TO-CRYPTO-KEY-SLOT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COM-TRIGGER-GRANT-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPLEX-DEVICE-DRIVER-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPOSITION-P-PORT-TO-EXECUTABLE-P-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPOSITION-R-PORT-TO-EXECUTABLE-R-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPOSITION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COMPU-METHOD", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSISTENCY-NEEDS-BLUEPRINT-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSTANT-SPECIFICATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSTANT-SPECIFICATION-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONSUMED-PROVIDED-SERVICE-INSTANCE-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CONTAINER-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("COUPLING-ELEMENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CP-SOFTWARE-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CP-SOFTWARE-CLUSTER-BINARY-MANIFEST-DESCRIPTOR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CP-SOFTWARE-CLUSTER-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CP-SOFTWARE-CLUSTER-RESOURCE-POOL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CP-SW-CLUSTER-RESOURCE-TO-DIAG-DATA-ELEM-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CP-SW-CLUSTER-RESOURCE-TO-DIAG-FUNCTION-ID-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CP-SW-CLUSTER-TO-DIAG-EVENT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CP-SW-CLUSTER-TO-DIAG-ROUTINE-SUBFUNCTION-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-CERTIFICATE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-CERTIFICATE-TO-PORT-PROTOTYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-ELLIPTIC-CURVE-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-KEY-SLOT-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-KEY-SLOT-TO-PORT-PROTOTYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-PROVIDER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-PROVIDER-TO-PORT-PROTOTYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-SERVICE-CERTIFICATE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-SERVICE-KEY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-SERVICE-PRIMITIVE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-SERVICE-QUEUE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-SIGNATURE-SCHEME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CRYPTO-TRUST-MASTER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("CUSTOM-CPP-IMPLEMENTATION-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DATA-CONSTR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DATA-EXCHANGE-POINT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DATA-TRANSFORMATION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DATA-TYPE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DCM-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DDS-PROVIDED-SERVICE-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DDS-REQUIRED-SERVICE-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DDS-SECURE-COM-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DDS-SECURE-GOVERNANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DDS-SERVICE-INSTANCE-TO-MACHINE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DDS-SERVICE-INTERFACE-DEPLOYMENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DDS-TOPIC-ACCESS-RULE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DETERMINISTIC-CLIENT", ASParserFactory.IGNORE_ELEMENT);
		// Insertion order has no effect on lookups in a HashMap. The keys are kept in alphabetical
		// order, which makes a repeated key visible by eye. That matters because put silently
		// replaces an earlier mapping for the same key instead of failing.
		s_children.put("DIAGNOSTIC-ACCESS-PERMISSION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-AGING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-AUTH-ROLE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-AUTHENTICATION-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-AUTHENTICATION-CONFIGURATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-AUTHENTICATION-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-AUTHENTICATION-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-CONDITION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-CONDITION-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-CONDITION-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-DIAGNOSTIC-INFORMATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-DIAGNOSTIC-INFORMATION-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-RESET-EMISSION-RELATED-INFO", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CLEAR-RESET-EMISSION-RELATED-INFO-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-COM-CONTROL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-COM-CONTROL-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-COM-CONTROL-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CONDITION-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CONNECTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CONTRIBUTION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CONTROL-DTC-SETTING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CONTROL-DTC-SETTING-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CUSTOM-SERVICE-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-CUSTOM-SERVICE-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-ELEMENT-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-IDENTIFIER-GENERIC-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-IDENTIFIER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-IDENTIFIER-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-TRANSFER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DATA-TRANSFER-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DE-AUTHENTICATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DEM-PROVIDED-DATA-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DO-IP-ACTIVATION-LINE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DO-IP-GROUP-IDENTIFICATION-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DO-IP-POWER-MODE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DO-IP-TRIGGER-VEHICLE-ANNOUNCEMENT-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DOWNLOAD-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DTC-INFORMATION-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DYNAMIC-DATA-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DYNAMICALLY-DEFINE-DATA-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-DYNAMICALLY-DEFINE-DATA-IDENTIFIER-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ECU-INSTANCE-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ECU-RESET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ECU-RESET-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ECU-RESET-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ENABLE-CONDITION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ENABLE-CONDITION-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ENABLE-CONDITION-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ENVIRONMENTAL-CONDITION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-DEBOUNCE-ALGORITHM-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-ENABLE-CONDITION-GROUP-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-OPERATION-CYCLE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-SECURITY-EVENT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-STORAGE-CONDITION-GROUP-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-TROUBLE-CODE-J-1939-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EVENT-TO-TROUBLE-CODE-UDS-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EXTENDED-DATA-RECORD", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EXTERNAL-AUTHENTICATION-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-EXTERNAL-AUTHENTICATION-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FIM-ALIAS-EVENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FIM-ALIAS-EVENT-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FIM-ALIAS-EVENT-GROUP-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FIM-ALIAS-EVENT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FIM-EVENT-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FIM-FUNCTION-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FREEZE-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FUNCTION-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-FUNCTION-IDENTIFIER-INHIBIT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-GENERIC-UDS-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-INDICATOR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-INDICATOR-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-INDICATOR-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-INFO-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-INHIBIT-SOURCE-EVENT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-IO-CONTROL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-IO-CONTROL-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-IUMPR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-IUMPR-DENOMINATOR-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-IUMPR-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-IUMPR-TO-FUNCTION-IDENTIFIER-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-J-1939-EXPANDED-FREEZE-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-J-1939-FREEZE-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-J-1939-NODE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-J-1939-SPN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-J-1939-SPN-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-J-1939-SW-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MASTER-TO-SLAVE-EVENT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MASTER-TO-SLAVE-EVENT-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEASUREMENT-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-MIRROR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-PRIMARY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-DESTINATION-USER-DEFINED", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MEMORY-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MONITOR-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-MONITOR-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-OPERATION-CYCLE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-OPERATION-CYCLE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-OPERATION-CYCLE-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-PARAMETER-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-POWERTRAIN-FREEZE-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-PROOF-OF-OWNERSHIP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-PROTOCOL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-PROVIDED-DATA-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-IDENTIFIER-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-PERIODIC-ID", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DATA-BY-PERIODIC-ID-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DTC-INFORMATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-DTC-INFORMATION-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-MEMORY-BY-ADDRESS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-MEMORY-BY-ADDRESS-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-SCALING-DATA-BY-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-READ-SCALING-DATA-BY-IDENTIFIER-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-CONTROL-OF-ON-BOARD-DEVICE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-CONTROL-OF-ON-BOARD-DEVICE-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-CURRENT-POWERTRAIN-DATA", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-CURRENT-POWERTRAIN-DATA-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-DOWNLOAD", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-DOWNLOAD-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC-PERMANENT-STATUS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-EMISSION-RELATED-DTC-PERMANENT-STATUS-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-FILE-TRANSFER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-FILE-TRANSFER-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-ON-BOARD-MONITORING-TEST-RESULTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-ON-BOARD-MONITORING-TEST-RESULTS-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-POWERTRAIN-FREEZE-FRAME-DATA", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-POWERTRAIN-FREEZE-FRAME-DATA-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-UPLOAD", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-UPLOAD-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-VEHICLE-INFO", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-REQUEST-VEHICLE-INFO-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-RESPONSE-ON-EVENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-RESPONSE-ON-EVENT-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ROUTINE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ROUTINE-CONTROL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ROUTINE-CONTROL-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ROUTINE-GENERIC-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-ROUTINE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SECURITY-ACCESS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SECURITY-ACCESS-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SECURITY-EVENT-REPORTING-MODE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SECURITY-LEVEL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SECURITY-LEVEL-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SECURITY-LEVEL-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SERVICE-DATA-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SERVICE-GENERIC-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SERVICE-SW-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SERVICE-TABLE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SERVICE-VALIDATION-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SERVICE-VALIDATION-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SESSION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SESSION-CONTROL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SESSION-CONTROL-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-SOFTWARE-CLUSTER-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-STORAGE-CONDITION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-STORAGE-CONDITION-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-STORAGE-CONDITION-PORT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TEST-RESULT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TEST-ROUTINE-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TRANSFER-EXIT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TRANSFER-EXIT-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-J-1939", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-OBD", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-UDS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-UDS-TO-CLEAR-CONDITION-GROUP-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-TROUBLE-CODE-UDS-TO-TROUBLE-CODE-OBD-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-UPLOAD-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-VERIFY-CERTIFICATE-BIDIRECTIONAL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-VERIFY-CERTIFICATE-UNIDIRECTIONAL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-DATA-BY-IDENTIFIER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-DATA-BY-IDENTIFIER-CLASS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-MEMORY-BY-ADDRESS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DIAGNOSTIC-WRITE-MEMORY-BY-ADDRESS-CLASS", ASParserFactory.IGNORE_ELEMENT);
		// Supporting another tag takes one more put in this block. To give a listed tag a
		// dedicated reader, its IGNORE_ELEMENT entry must be removed or must come before the new
		// put, since only the later put for a key survives.
		s_children.put("DLT-APPLICATION-TO-PROCESS-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DLT-CONTEXT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DLT-ECU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DLT-LOG-SINK", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DLT-LOG-SINK-TO-PORT-PROTOTYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DLT-MESSAGE-COLLECTION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DO-IP-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("DOCUMENTATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("E-2-E-PROFILE-COMPATIBILITY-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("E-2-E-PROFILE-CONFIGURATION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECU-ABSTRACTION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECU-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECU-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ECUC-DESTINATION-URI-DEF-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("END-TO-END-PROTECTION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ENUMERATION-MAPPING-TABLE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETH-IP-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETH-TCP-IP-ICMP-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETH-TCP-IP-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETH-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETHERNET-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETHERNET-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETHERNET-RAW-DATA-STREAM-CLIENT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETHERNET-RAW-DATA-STREAM-GRANT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETHERNET-RAW-DATA-STREAM-SERVER-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ETHERNET-WAKEUP-SLEEP-ON-DATALINE-CONFIG-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("EVALUATED-VARIANT-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("EXECUTABLE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("EXECUTABLE-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLAT-MAP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-AR-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FLEXRAY-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE-MAP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE-MODEL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FM-FEATURE-SELECTION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("FUNCTION-GROUP-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GATEWAY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GENERAL-PURPOSE-CONNECTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GENERAL-PURPOSE-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GENERAL-PURPOSE-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GENERIC-ETHERNET-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("GLOBAL-TIME-DOMAIN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("HW-CATEGORY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("HW-ELEMENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("HW-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-PV-6-EXT-HEADER-FILTER-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("I-SIGNAL-I-PDU-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IDS-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IDSM-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IDSM-PROPERTIES", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IEEE-1722-TP-ETHERNET-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IMPLEMENTATION-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTERFACE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTERPOLATION-ROUTINE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IP-IAM-REMOTE-SUBJECT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IP-SEC-CONFIG-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("IP-SEC-IAM-REMOTE-SUBJECT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("J-1939-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("J-1939-CONTROLLER-APPLICATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("J-1939-DCM-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("J-1939-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("KEYWORD-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIFE-CYCLE-INFO-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIFE-CYCLE-STATE-DEFINITION-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-EVENT-TRIGGERED-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-SPORADIC-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LIN-UNCONDITIONAL-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LOG-AND-TRACE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("LOG-AND-TRACE-MESSAGE-COLLECTION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MACHINE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MACHINE-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MACHINE-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MC-FUNCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MC-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MODE-DECLARATION-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MODE-DECLARATION-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MODE-SWITCH-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("MULTIPLEXED-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("N-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NM-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NM-HANDLE-TO-FUNCTION-GROUP-STATE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NM-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NV-BLOCK-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("NV-DATA-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("OS-TASK-PROXY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PARAMETER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PARAMETER-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PDUR-I-PDU-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-DEPLOYMENT-ELEMENT-TO-CRYPTO-KEY-SLOT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-DEPLOYMENT-TO-CRYPTO-KEY-SLOT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-DEPLOYMENT-TO-DLT-LOG-SINK-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-FILE-STORAGE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-FILE-STORAGE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-KEY-VALUE-STORAGE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-KEY-VALUE-STORAGE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-PORT-PROTOTYPE-TO-FILE-STORAGE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PERSISTENCY-PORT-PROTOTYPE-TO-KEY-VALUE-STORAGE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHM-CONTRIBUTION-TO-MACHINE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHM-HEALTH-CHANNEL-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHM-HEALTH-CHANNEL-RECOVERY-NOTIFICATION-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHM-RECOVERY-ACTION-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHM-SUPERVISED-ENTITY-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHM-SUPERVISION-RECOVERY-NOTIFICATION-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHYSICAL-DIMENSION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PHYSICAL-DIMENSION-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PLATFORM-HEALTH-MANAGEMENT-CONTRIBUTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PLATFORM-MODULE-ETHERNET-ENDPOINT-CONFIGURATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PORT-INTERFACE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PORT-INTERFACE-TO-DATA-TYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PORT-PROTOTYPE-BLUEPRINT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("POST-BUILD-VARIANT-CRITERION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("POST-BUILD-VARIANT-CRITERION-VALUE-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PREDEFINED-VARIANT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROCESS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROCESS-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROCESS-DESIGN-TO-MACHINE-DESIGN-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROCESS-EXECUTION-ERROR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROCESS-TO-MACHINE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROVIDED-SERVICE-INSTANCE-TO-SW-CLUSTER-DESIGN-P-PORT-PROTOTYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROVIDED-SOMEIP-SERVICE-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("PROVIDED-USER-DEFINED-SERVICE-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RAPID-PROTOTYPING-SCENARIO", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RAW-DATA-STREAM-CLIENT-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RAW-DATA-STREAM-DEPLOYMENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RAW-DATA-STREAM-GRANT-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RAW-DATA-STREAM-SERVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RECOVERY-NOTIFICATION-TO-P-PORT-PROTOTYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("REQUIRED-SERVICE-INSTANCE-TO-SW-CLUSTER-DESIGN-R-PORT-PROTOTYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("REQUIRED-SOMEIP-SERVICE-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("REQUIRED-USER-DEFINED-SERVICE-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
		// The capacity chosen in the s_children declaration still covers all entries here. More
		// entries would cause a rehash only once the count passed 768, which is 1024 times the
		// default load factor of 0.75. A rehash would cost time but would not change any lookup
		// result.
		s_children.put("SDG-DEF", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SEC-OC-SECURE-COM-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURE-COMMUNICATION-PROPS-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURED-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURITY-EVENT-CONTEXT-MAPPING-APPLICATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURITY-EVENT-CONTEXT-MAPPING-BSW-MODULE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURITY-EVENT-CONTEXT-MAPPING-COMM-CONNECTOR", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURITY-EVENT-CONTEXT-MAPPING-FUNCTIONAL-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURITY-EVENT-DEFINITION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURITY-EVENT-FILTER-CHAIN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURITY-EVENT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURITY-EVENT-REPORT-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SECURITY-EVENT-REPORT-TO-SECURITY-EVENT-DEFINITION-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SENDER-RECEIVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SENSOR-ACTUATOR-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERIALIZATION-TECHNOLOGY", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INSTANCE-COLLECTION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INSTANCE-TO-PORT-PROTOTYPE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INSTANCE-TO-SIGNAL-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INTERFACE-EVENT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INTERFACE-FIELD-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INTERFACE-METHOD-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INTERFACE-PEDIGREE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-INTERFACE-TRIGGER-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-PROXY-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SERVICE-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SIGNAL-SERVICE-TRANSLATION-PROPS-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SO-AD-ROUTING-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOCKET-CONNECTION-IPDU-IDENTIFIER-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOFTWARE-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOFTWARE-CLUSTER-DESIGN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOFTWARE-PACKAGE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-DATA-PROTOTYPE-TRANSFORMATION-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-SD-CLIENT-EVENT-GROUP-TIMING-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-SD-CLIENT-SERVICE-INSTANCE-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-SD-SERVER-EVENT-GROUP-TIMING-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-SD-SERVER-SERVICE-INSTANCE-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-SERVICE-INSTANCE-TO-MACHINE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-SERVICE-INTERFACE-DEPLOYMENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SOMEIP-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("STARTUP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("STARTUP-CONFIG-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("STD-CPP-IMPLEMENTATION-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-ADDR-METHOD", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-AXIS-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-BASE-TYPE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-COMPONENT-MAPPING-CONSTRAINTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-RECORD-LAYOUT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-SYSTEMCONST", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SW-SYSTEMCONSTANT-VALUE-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SWC-BSW-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SWC-IMPLEMENTATION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SWC-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYNCHRONIZED-TIME-BASE-CONSUMER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYNCHRONIZED-TIME-BASE-PROVIDER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM-SIGNAL", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM-SIGNAL-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SYSTEM-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TCP-OPTION-FILTER-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TD-CP-SOFTWARE-CLUSTER-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TIME-BASE-PROVIDER-TO-PERSISTENCY-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TIME-SYNC-PORT-PROTOTYPE-TO-TIME-BASE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TLS-CONNECTION-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TLS-IAM-REMOTE-SUBJECT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TLS-SECURE-COM-PROPS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TLV-DATA-ID-DEFINITION-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TRANSFORMATION-PROPS-SET", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TRANSFORMATION-PROPS-TO-SERVICE-INTERFACE-ELEMENT-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TRIGGER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("TTCAN-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("UNIT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("UNIT-GROUP", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-ETHERNET-FRAME", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-I-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-PDU", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-SERVICE-INSTANCE-TO-MACHINE-MAPPING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("USER-DEFINED-SERVICE-INTERFACE-DEPLOYMENT", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VEHICLE-PACKAGE", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VFB-TIMING", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VIEW-MAP-SET", ASParserFactory.IGNORE_ELEMENT);
		// Last entry. Class initialization is complete only when this block ends, and another
		// thread that touches the class, including through INSTANCE, blocks until then. Such a
		// thread therefore never sees a partly filled map.
		s_children.put("XCP-PDU", ASParserFactory.IGNORE_ELEMENT);
	}


	//
	// GenericReader implementation
	//
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Routes a nested XML element by its local name only, so a namespace prefix plays no part
		// in the choice. Any name not registered in s_children gives null, because HashMap.get
		// returns null for an absent key. options and status are neither read nor changed here, so
		// an unknown tag records no status from this method.
		return s_children.get(xmlNode.getLocalName());
	}


	/**
	 * Turns the finished ELEMENTS XML element into a new data-model node of class CLASS. The name
	 * comes from NAME, the type from the TYPE attribute or else the TYPE constant, and, for value
	 * nodes, the value from VALUE. Returns the node, or null with status updated when the factory
	 * throws InvalidOperationException or setting the value fails. Example: an element with no
	 * NAME and no TYPE attribute leads to createNode(null, ListDataNode.class, "ELEMENTS").
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// Stays null when NAME is absent and is passed to createNode as null.
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			// TYPE is read without a hasAttribute check. Only a null result from getAttribute
			// triggers the fallback, so any non-null attribute value is passed to the factory
			// exactly as given.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			// May throw InvalidOperationException, which the catch below handles. CLASS fixes the
			// node class, but the type comes from the XML when present. If the created node
			// reports a type other than ELEMENTS, shallWrite would reject it on a later write.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Only nodes that carry a value take the VALUE attribute. For any other node the
			// attribute is not read at all.
			if (node instanceof IValueNode) {
				String value = null;
				// Checked with hasAttribute first, so an absent VALUE is told apart from a present
				// one.
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				// An absent VALUE leaves the node's value as the factory created it instead of
				// setting null. The 1024 argument is passed to setValue as given. If setValue
				// reports a failure through status, the new node is discarded and null is
				// returned.
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// Copies the exception's status into the caller's status so the failure is reported
			// instead of lost. The node, if any, is discarded and null is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		// Reached only when creation and any value assignment succeeded, so a non-null result
		// always comes with an ok status from this method.
		ret = node;
		return ret;
	}


	/**
	 * Returns a new HashMap copied from s_children, so callers may add or remove entries without
	 * affecting routing in startElement. The reader objects in the copy are the same shared
	 * instances, not copies, because the HashMap copy constructor copies only references. Each
	 * call builds a fresh map, so repeated calls cost a full copy each time.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
